/*
 * The maps server of the SDK (in.ubee), under the path of its MAPS base url (/api/v1): the retails
 * of stubs/data/maps/retails.json by id, with their retail maps (floors and versions), each map's
 * SVG floor plan (a file beside it), the areas (stores) in the locale asked, the navigation graph
 * and the navigation data. The OAuth token is the ads server's (AdServerApi, same registered apps);
 * a request with another token gets 401, an unknown retail or map the SDK's error codes.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public final class MapsApi implements StandInServer.Rotas {

    static final String BASE = "/api/v1";

    private StandInServer server;
    private JsonArray retails;

    @Override
    public void registrar(final StandInServer server) {
        this.server = server;
        try {
            retails = server.lerJson("maps/retails.json").getAsJsonObject().getAsJsonArray("retails");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.rota(BASE + "/retails/", this::retail);
    }

    /** /retails/{id}/(retail_maps | retail_maps/{map}/image/svg | areas | navigation_graph | navigation_data) */
    private void retail(HttpExchange exchange) throws IOException {
        String[] partes = exchange.getRequestURI().getPath().substring((BASE + "/retails/").length()).split("/");
        Map<String, String> p = StandInServer.parametros(exchange);
        String recurso = partes.length > 1 ? partes[1] : "";
        // navigation_data is the only one the SDK asks without a token
        if (!"navigation_data".equals(recurso) && !AdServerApi.tokenValido(p.get("access_token"))) {
            JsonObject erro = new JsonObject();
            erro.addProperty("error", "invalid_token");
            server.json(exchange, 401, erro);
            return;
        }
        JsonObject retail = porId(retails, partes[0]);
        if (retail == null) {
            server.json(exchange, 404, erros("retail.not_found"));
        } else if ("retail_maps".equals(recurso) && partes.length == 2) {
            JsonObject resposta = new JsonObject();
            resposta.add("retail_maps", retail.getAsJsonArray("retail_maps"));
            server.json(exchange, 200, resposta);
        } else if ("retail_maps".equals(recurso) && partes.length == 5 && "image".equals(partes[3]) && "svg".equals(partes[4])) {
            JsonObject mapa = porId(retail.getAsJsonArray("retail_maps"), partes[2]);
            if (mapa == null) {
                server.json(exchange, 404, erros("retail_map.not_found"));
            } else {
                StandInServer.responder(exchange, 200, "image/svg+xml",
                        Files.readAllBytes(StandInServer.dados("maps/" + mapa.get("svg").getAsString()).toPath()));
            }
        } else if ("areas".equals(recurso)) {
            server.json(exchange, 200, areas(retail, p.get("locale")));
        } else if ("navigation_graph".equals(recurso) && retail.has("navigation_graph")) {
            server.json(exchange, 200, retail.get("navigation_graph"));
        } else if ("navigation_graph".equals(recurso)) {
            server.json(exchange, 404, erros("retail.navigation_graph_not_found"));
        } else if ("navigation_data".equals(recurso)) {
            server.json(exchange, 200, retail.get("navigation_data"));
        } else {
            server.json(exchange, 404, erros("retail.invalid_request"));
        }
    }

    /** The retail's areas, named in the language of the locale ("pt-BR") when the data has it. */
    private static JsonObject areas(JsonObject retail, String locale) {
        String idioma = locale == null ? "" : locale.split("[-_]")[0];
        JsonArray areas = new JsonArray();
        for (JsonElement e : retail.getAsJsonArray("areas")) {
            JsonObject area = new JsonObject();
            for (Map.Entry<String, JsonElement> campo : e.getAsJsonObject().entrySet()) {
                if (!"nomes".equals(campo.getKey())) {
                    area.add(campo.getKey(), campo.getValue());
                } else if (campo.getValue().getAsJsonObject().has(idioma)) {
                    area.add("name", campo.getValue().getAsJsonObject().get(idioma));
                }
            }
            areas.add(area);
        }
        JsonObject resposta = new JsonObject();
        resposta.add("areas", areas);
        return resposta;
    }

    private static JsonObject porId(JsonArray lista, String id) {
        for (JsonElement e : lista) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject erros(String codigo) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(new com.google.gson.JsonPrimitive(codigo));
        o.add("errors", a);
        return o;
    }
}
