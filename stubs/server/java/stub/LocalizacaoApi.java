/*
 * The location server of the SDK (in.ubee), under the path of its LOC base url (/v2), and the two
 * S3 places it reaches: the remote settings (the *.conf files of stubs/data/localizacao/) and the
 * crowdsourcing uploads (an S3 form POST, kept in `uploads`). A locate request's body is the
 * protobuf ScanData; the answer is the place of its strongest reading whose access point the table
 * (stubs/data/localizacao/pontos.json) knows, or the SDK's error body when it knows none.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.sun.net.httpserver.HttpExchange;

import in.ubee.private_.ScanResult2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalizacaoApi implements StandInServer.Rotas {

    static final String BASE = "/v2";
    static final String CONFIG = "/mobile-api/Android/v1.6/Config/";
    static final String UPLOADS = "/crowdsourcing-logs";
    /** ScanData's field of the readings (repeated ScanResult: access point and level). */
    private static final int CAMPO_LEITURAS = 4;

    /** The files uploaded, by their object key, in the order they came. */
    public static final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    private StandInServer server;
    private JsonArray pontos;

    @Override
    public void registrar(StandInServer server) {
        this.server = server;
        try {
            pontos = server.lerJson("localizacao/pontos.json").getAsJsonObject().getAsJsonArray("pontos");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.rota(BASE + "/location/locate", this::locate);
        server.rota(CONFIG, this::config);
        server.rota(UPLOADS, this::upload);
    }

    private void locate(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            server.json(exchange, 405, erros("location.unimplemented_http_method"));
            return;
        }
        UnknownFieldSet scan;
        try {
            scan = UnknownFieldSet.parseFrom(StandInServer.corpo(exchange));
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            server.json(exchange, 400, erros("location.request_invalid"));
            return;
        }
        JsonObject melhor = null;
        double nivelDoMelhor = -Double.MAX_VALUE;
        if (scan.hasField(CAMPO_LEITURAS)) {
            for (ByteString bytes : scan.getField(CAMPO_LEITURAS).getLengthDelimitedList()) {
                ScanResult2 leitura = ScanResult2.PARSER.parseFrom(bytes);
                JsonObject ponto = ponto(leitura.getAccessPoint().getBssid());
                if (ponto != null && leitura.getLevel() > nivelDoMelhor) {
                    melhor = ponto;
                    nivelDoMelhor = leitura.getLevel();
                }
            }
        }
        if (melhor == null) {
            server.json(exchange, 404, erros("location.unable_to_locate"));
            return;
        }
        JsonObject resposta = new JsonObject();
        for (Map.Entry<String, JsonElement> campo : melhor.entrySet()) {
            if (!"bssid".equals(campo.getKey())) {
                resposta.add(campo.getKey(), campo.getValue());
            }
        }
        server.json(exchange, 200, resposta);
    }

    private JsonObject ponto(String bssid) {
        for (JsonElement ponto : pontos) {
            if (ponto.getAsJsonObject().get("bssid").getAsString().equalsIgnoreCase(bssid)) {
                return ponto.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET of a settings file, as S3 serves it; 404 for one it does not hold. */
    private void config(HttpExchange exchange) throws IOException {
        String nome = exchange.getRequestURI().getPath().substring(CONFIG.length());
        File arquivo = StandInServer.dados("localizacao/" + nome);
        if (!nome.endsWith(".conf") || nome.contains("/") || !arquivo.isFile()) {
            StandInServer.responder(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.responder(exchange, 200, "application/json", Files.readAllBytes(arquivo.toPath()));
    }

    /** An S3 form upload (multipart/form-data: key and the other fields, then file): 204, or 400 without key or file. */
    private void upload(HttpExchange exchange) throws IOException {
        String tipo = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = tipo == null ? -1 : tipo.indexOf("boundary=");
        Map<String, byte[]> partes = b < 0 ? Collections.<String, byte[]>emptyMap()
                : partes(StandInServer.corpo(exchange), tipo.substring(b + "boundary=".length()));
        if (!partes.containsKey("key") || !partes.containsKey("file")) {
            StandInServer.responder(exchange, 400, "application/xml", "<Error><Code>InvalidArgument</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        uploads.put(new String(partes.get("key"), StandardCharsets.UTF_8), partes.get("file"));
        StandInServer.responder(exchange, 204, "text/plain", new byte[0]);
    }

    /** The parts of a multipart body by their name: each part's bytes after its headers' blank line. */
    static Map<String, byte[]> partes(byte[] corpo, String boundary) {
        Map<String, byte[]> partes = new LinkedHashMap<String, byte[]>();
        byte[] separador = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // the body opens with "--boundary" (no CRLF before it)
        int inicio = indice(corpo, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (inicio >= 0) {
            int cabecalho = inicio + separador.length - 2;
            if (cabecalho + 2 > corpo.length || (corpo[cabecalho] == '-' && corpo[cabecalho + 1] == '-')) {
                break;
            }
            int dados = indice(corpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), cabecalho) + 4;
            int fim = indice(corpo, separador, dados);
            if (dados < 4 || fim < 0) {
                break;
            }
            String cabecalhos = new String(corpo, cabecalho, dados - cabecalho, StandardCharsets.ISO_8859_1);
            int n = cabecalhos.indexOf("name=\"");
            if (n >= 0) {
                String nome = cabecalhos.substring(n + 6, cabecalhos.indexOf('"', n + 6));
                byte[] valor = new byte[fim - dados];
                System.arraycopy(corpo, dados, valor, 0, valor.length);
                partes.put(nome, valor);
            }
            inicio = fim + 2;
        }
        return partes;
    }

    private static int indice(byte[] dados, byte[] procurado, int desde) {
        for (int i = Math.max(desde, 0); i <= dados.length - procurado.length; i++) {
            int j = 0;
            while (j < procurado.length && dados[i + j] == procurado[j]) {
                j++;
            }
            if (j == procurado.length) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject erros(String codigo) {
        JsonObject corpo = new JsonObject();
        JsonArray lista = new JsonArray();
        lista.add(new com.google.gson.JsonPrimitive(codigo));
        corpo.add("errors", lista);
        return corpo;
    }
}
