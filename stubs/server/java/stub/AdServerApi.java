/*
 * The ads server of the SDK (in.ubee), under the path of its ADS base url (/api/v2): OAuth token for
 * the registered apps of stubs/data/anuncios.json (the manifest's meta-data credentials), ad_for and
 * feed building ads of the requested type from the request and the campaigns of that file (display:
 * an HTML page with the SDK's marker; native and notification: fields and images), the pages,
 * images and landing pages the ads point to, and the impression/click/back-to-app report urls,
 * which it records in `eventos`.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class AdServerApi implements StandInServer.Rotas {

    static final String BASE = "/api/v2";
    /** Width x height in dp of the display types, as the SDK names them. */
    private static final Map<String, int[]> TAMANHOS = new LinkedHashMap<String, int[]>();
    static {
        TAMANHOS.put("display_banner_small", new int[]{320, 50});
        TAMANHOS.put("display_banner_small_landscape", new int[]{480, 32});
        TAMANHOS.put("display_banner_large", new int[]{320, 100});
        TAMANHOS.put("display_banner_full_iab", new int[]{468, 60});
        TAMANHOS.put("display_banner_tablet", new int[]{728, 90});
        TAMANHOS.put("display_tile", new int[]{300, 250});
        TAMANHOS.put("display_fullscreen", new int[]{320, 480});
        TAMANHOS.put("display_fullscreen_landscape", new int[]{480, 320});
        TAMANHOS.put("display_fullscreen_tablet", new int[]{768, 1024});
        TAMANHOS.put("display_fullscreen_tablet_landscape", new int[]{1024, 768});
    }

    /** Every report received, as "visualizacao|clique|retorno <ad id>[ <duration>]". */
    public static final List<String> eventos = Collections.synchronizedList(new ArrayList<String>());
    /** Tokens given out; a request with another token gets 401. */
    private static final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private static final AtomicInteger contador = new AtomicInteger();

    /** Whether this token was given out (and not expired since). */
    static boolean tokenValido(String token) {
        return tokens.contains(token);
    }

    /** Forgets the tokens given out, as when they expire on the server. */
    public static void expirarTokens() {
        tokens.clear();
    }

    private StandInServer server;
    private JsonObject dados;

    @Override
    public void registrar(final StandInServer server) {
        this.server = server;
        try {
            dados = server.lerJson("anuncios.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.rota(BASE + "/oauth/token", this::token);
        // the maps server's token (MapsApi): the same apps and tokens
        server.rota(MapsApi.BASE + "/oauth/token", this::token);
        server.rota(BASE + "/ad_for", exchange -> anuncios(exchange, false));
        server.rota(BASE + "/feed", exchange -> anuncios(exchange, true));
        server.rota(BASE + "/criativos/", this::criativo);
        server.rota(BASE + "/destinos/", this::destino);
        server.rota(BASE + "/imagens/", this::imagem);
        server.rota(BASE + "/eventos/", this::evento);
    }

    /** The landing page an ad's click opens. */
    private void destino(HttpExchange exchange) throws IOException {
        JsonObject campanha = campanha(ultimoSegmento(exchange));
        if (campanha == null) {
            server.json(exchange, 404, erros("advertisement.not_found"));
            return;
        }
        pagina(exchange, "<html><body><h1>" + texto(campanha, "titulo") + "</h1><p>" + texto(campanha, "texto") + "</p></body></html>");
    }

    /** The impression, click and back-to-app reports, recorded. */
    private void evento(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.parametros(exchange);
        String tipo = ultimoSegmento(exchange);
        if (p.get("ad") == null || !tipo.matches("visualizacao|clique|retorno")) {
            server.json(exchange, 400, erros("advertisement.invalid_request_type"));
            return;
        }
        eventos.add(tipo + " " + p.get("ad") + (p.containsKey("duration") ? " " + p.get("duration") : ""));
        server.json(exchange, 200, new JsonObject());
    }

    private void token(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] credenciais = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                credenciais = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            } catch (IllegalArgumentException e) {
                credenciais = null;
            }
        }
        String form = new String(StandInServer.corpo(exchange), StandardCharsets.UTF_8);
        JsonElement segredo = credenciais == null || credenciais.length < 2 ? null : dados.getAsJsonObject("aplicativos").get(credenciais[0]);
        if (!"POST".equals(exchange.getRequestMethod()) || !form.contains("grant_type=client_credentials")) {
            JsonObject erro = new JsonObject();
            erro.addProperty("error", "unsupported_grant_type");
            server.json(exchange, 400, erro);
        } else if (segredo == null || !segredo.getAsString().equals(credenciais[1])) {
            JsonObject erro = new JsonObject();
            erro.addProperty("error", "invalid_client");
            server.json(exchange, 401, erro);
        } else {
            String token = "tk-" + credenciais[0] + "-" + contador.incrementAndGet();
            tokens.add(token);
            JsonObject resposta = new JsonObject();
            resposta.addProperty("access_token", token);
            resposta.addProperty("expires_in", 3600);
            server.json(exchange, 200, resposta);
        }
    }

    private void anuncios(HttpExchange exchange, boolean feed) throws IOException {
        Map<String, String> p = StandInServer.parametros(exchange);
        if (!tokens.contains(p.get("access_token"))) {
            JsonObject erro = new JsonObject();
            erro.addProperty("error", "invalid_token");
            server.json(exchange, 401, erro);
            return;
        }
        String tipo = p.get("type");
        String familia = familia(tipo);
        if (familia == null) {
            server.json(exchange, 400, erros("advertisement.invalid_style_type"));
            return;
        }
        List<JsonObject> campanhas = new ArrayList<JsonObject>();
        for (JsonElement e : dados.getAsJsonArray("campanhas")) {
            JsonObject c = e.getAsJsonObject();
            if (familia.equals(texto(c, "familia")) && atende(c, p.get("keywords"))) {
                campanhas.add(c);
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("next_notification", 3600000L);
        config.addProperty("trusted", true);
        if (campanhas.isEmpty()) {
            JsonObject erro = erros("advertisement.no_ad_available");
            erro.add("config", config);
            server.json(exchange, 404, erro);
            return;
        }
        if (feed) {
            int limite = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : campanhas.size();
            JsonArray ads = new JsonArray();
            for (int i = 0; i < Math.min(limite, campanhas.size()); i++) {
                ads.add(anuncio(campanhas.get(i), tipo));
            }
            JsonObject resposta = new JsonObject();
            resposta.addProperty("feed_token", "feed-" + contador.incrementAndGet());
            resposta.add("ads", ads);
            resposta.add("config", config);
            server.json(exchange, 200, resposta);
        } else {
            JsonObject ad = anuncio(campanhas.get(contador.incrementAndGet() % campanhas.size()), tipo);
            ad.add("config", config);
            server.json(exchange, 200, ad);
        }
    }

    /** One ad of the campaign, in the shape the SDK reads for the requested type. */
    private JsonObject anuncio(JsonObject c, String tipo) {
        String id = texto(c, "id") + "-" + contador.incrementAndGet();
        String base = StandInServer.URL + BASE;
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("type", tipo);
        ad.addProperty("timestamp", System.currentTimeMillis());
        JsonObject curls = new JsonObject();
        for (String chave : new String[]{"banner", "title", "ad_text", "highlight_text", "button_text", "offer_text", "iurl", "icon_url"}) {
            curls.addProperty(chave, base + "/destinos/" + texto(c, "id"));
        }
        ad.add("curls", curls);
        ad.addProperty("viurl", base + "/eventos/visualizacao?ad=" + id);
        ad.addProperty("ccurl", base + "/eventos/clique?ad=" + id);
        ad.addProperty("baurl", base + "/eventos/retorno?ad=" + id);
        if ("display".equals(texto(c, "familia"))) {
            ad.addProperty("html", base + "/criativos/" + texto(c, "id") + "?type=" + tipo);
        } else {
            ad.addProperty("title", texto(c, "titulo"));
            ad.addProperty("ad_text", texto(c, "texto"));
            ad.addProperty("iurl", base + "/imagens/" + texto(c, "id") + ".png");
            if ("native".equals(texto(c, "familia"))) {
                ad.addProperty("highlight_text", texto(c, "destaque"));
                ad.addProperty("button_text", texto(c, "botao"));
                ad.addProperty("offer_text", texto(c, "oferta"));
                ad.addProperty("expiration_text", texto(c, "validade"));
                ad.addProperty("icon_url", base + "/imagens/" + texto(c, "id") + "-icone.png");
            } else {
                ad.addProperty("html", base + "/destinos/" + texto(c, "id"));
            }
        }
        return ad;
    }

    /** The display ad's page: the campaign for the size of the requested type, with the SDK's marker and a link carrying its click key. */
    private void criativo(HttpExchange exchange) throws IOException {
        JsonObject c = campanha(ultimoSegmento(exchange));
        String tipo = StandInServer.parametros(exchange).get("type");
        int[] tamanho = TAMANHOS.get(tipo);
        if (c == null || tamanho == null) {
            server.json(exchange, 404, erros("advertisement.not_found"));
            return;
        }
        pagina(exchange, "<html><head><meta name=\"generator\" content=\"locus://adsdk.example\"></head>"
                + "<body style=\"margin:0\"><a href=\"" + StandInServer.URL + BASE + "/destinos/" + texto(c, "id") + "?key=banner\">"
                + "<div style=\"width:" + tamanho[0] + "px;height:" + tamanho[1] + "px;background:" + texto(c, "cor") + "\">"
                + texto(c, "titulo") + " - " + texto(c, "texto") + "</div></a></body></html>");
    }

    /** A PNG in the campaign's colour; the icon is square, the image 2:1. */
    private void imagem(HttpExchange exchange) throws IOException {
        String nome = ultimoSegmento(exchange).replace(".png", "");
        boolean icone = nome.endsWith("-icone");
        JsonObject c = campanha(icone ? nome.substring(0, nome.length() - 6) : nome);
        if (c == null) {
            server.json(exchange, 404, erros("adv_img_view_token.not_found"));
            return;
        }
        BufferedImage img = new BufferedImage(icone ? 48 : 96, 48, BufferedImage.TYPE_INT_RGB);
        int cor = Color.decode(texto(c, "cor")).getRGB();
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, cor);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StandInServer.responder(exchange, 200, "image/png", out.toByteArray());
    }

    private static String familia(String tipo) {
        if (tipo == null) {
            return null;
        } else if (TAMANHOS.containsKey(tipo)) {
            return "display";
        } else if (tipo.matches("native_(large|small|offer)")) {
            return "native";
        } else if (tipo.equals("notification")) {
            return "notification";
        }
        return null;
    }

    /** With keywords asked, the campaign must have one of them. */
    private static boolean atende(JsonObject campanha, String palavras) {
        if (palavras == null || palavras.isEmpty()) {
            return true;
        }
        for (String palavra : palavras.split(",")) {
            for (JsonElement p : campanha.getAsJsonArray("palavras")) {
                if (p.getAsString().equalsIgnoreCase(palavra.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject campanha(String id) {
        for (JsonElement e : dados.getAsJsonArray("campanhas")) {
            if (texto(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) ? o.get(campo).getAsString() : null;
    }

    private static String ultimoSegmento(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The SDK's error body, {"errors":["domain.code"]}, which its error handlers dispatch by domain. */
    static JsonObject erros(String codigo) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(new com.google.gson.JsonPrimitive(codigo));
        o.add("errors", a);
        return o;
    }

    private static void pagina(HttpExchange exchange, String html) throws IOException {
        StandInServer.responder(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
