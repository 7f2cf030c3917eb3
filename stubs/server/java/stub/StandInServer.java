/*
 * Stand-in server: a small working replacement, on this machine (127.0.0.1), for the servers that the
 * app and its SDK talk to, which can't be had here. It serves the data files under stubs/data/. Each
 * part of the API is one class beside this one, registered in ROTAS; this class only holds the HTTP
 * plumbing. Started by the host (stub.Start) and by the tests; `java` can also run it on its own.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** The port of the app's base_url and of the SDK's "in.ubee.server" setting. */
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT;

    /** One part of the API: registers its paths. */
    public interface Rotas {
        void registrar(StandInServer server);
    }

    private static final Rotas[] ROTAS = {
            new BravalinApi(),
        new AdServerApi(),
        new MapsApi(),
        new LocalizacaoApi(),
    };

    private static StandInServer running;

    public final Gson gson = new Gson();
    /** Every request served, as "METHOD path?query", for tests that look at what reached the server. */
    public final List<String> pedidos = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private volatile boolean parado;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        for (Rotas rotas : ROTAS) {
            rotas.registrar(this);
        }
        http.start();
    }

    /** Starts the server once per JVM and points the SDK at it; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException {
        System.setProperty("in.ubee.server", URL);
        if (running != null) {
            running.parado = false;
        }
        // Another JVM (a parallel test run) may hold the port: wait for it, up to ten minutes.
        // (counted: the sandbox's clock stands still)
        for (int tentativas = 0; running == null; tentativas++) {
            try {
                running = new StandInServer();
            } catch (java.net.BindException e) {
                if (tentativas > 1200) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException i) {
                    throw new IOException(i);
                }
            }
        }
        return running;
    }

    /**
     * The server goes down for the app: every connection is closed unanswered until the next
     * start(). This JVM keeps the port meanwhile, so a test run in parallel can't take it over.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.parado = true;
        }
    }

    public void rota(String path, final HttpHandler handler) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (parado) {
                    exchange.close();
                    return;
                }
                String query = exchange.getRequestURI().getRawQuery();
                pedidos.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
                try {
                    handler.handle(exchange);
                } catch (RuntimeException | Error e) {
                    e.printStackTrace();
                    responder(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    /** The folder of the data files. */
    public static File dados(String nome) {
        return new File(System.getProperty("standin.data", "stubs/data"), nome);
    }

    public JsonElement lerJson(String nome) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(dados(nome).toPath()), StandardCharsets.UTF_8), JsonElement.class);
    }

    public static Map<String, String> parametros(String raw) {
        Map<String, String> mapa = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return mapa;
        }
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            try {
                mapa.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return mapa;
    }

    /** Query parameters, and for a form POST its body's too. */
    public static Map<String, String> parametros(HttpExchange exchange) throws IOException {
        Map<String, String> mapa = parametros(exchange.getRequestURI().getRawQuery());
        String tipo = exchange.getRequestHeaders().getFirst("Content-Type");
        if (tipo != null && tipo.startsWith("application/x-www-form-urlencoded")) {
            mapa.putAll(parametros(new String(corpo(exchange), StandardCharsets.UTF_8)));
        }
        return mapa;
    }

    public static byte[] corpo(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void responder(HttpExchange exchange, int status, String tipo, byte[] corpo) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        OutputStream out = exchange.getResponseBody();
        out.write(corpo);
        out.close();
    }

    public void json(HttpExchange exchange, int status, Object objeto) throws IOException {
        responder(exchange, status, "application/json; charset=utf-8", gson.toJson(objeto).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + URL);
    }
}
