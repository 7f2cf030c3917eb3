/*
 * The app's REST API (R.string.base_url), answered from the catalogue: every reply in the app's
 * envelope {"sucesso": bool, "objeto": ...}, unknown ids and names as 404 with sucesso false.
 * Also serves the catalogue's media: covers and photos (PNG made for each image and size) and the
 * songs' audio (a WAV tone as long as the song).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BravalinApi implements StandInServer.Rotas {

    /** Accounts made by /criarConta: GCM id -> user id. */
    public static final Map<String, String> contas = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Playlists saved by /salvePlaylist: name -> the songs as sent. */
    public static final Map<String, JsonElement> playlistsSalvas = Collections.synchronizedMap(new LinkedHashMap<String, JsonElement>());

    private StandInServer server;
    private final Catalogo catalogo = Catalogo.get();

    public interface Resposta {
        void responder(HttpExchange exchange, Map<String, String> p) throws IOException;
    }

    @Override
    public void registrar(StandInServer server) {
        this.server = server;
        get("/apisc/trendss", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                String escopo = p.get("escopo");
                String pais = p.containsKey("p") ? p.get("p") : "";
                List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
                if (!"all".equals(escopo) && !"nacional".equals(escopo) && !"internacional".equals(escopo)) {
                    falha(ex, 404, "escopo desconhecido: " + escopo);
                    return;
                }
                for (Catalogo.Artista artista : catalogo.artistasPorTocadas()) {
                    boolean nacional = artista.pais.equalsIgnoreCase(pais);
                    if ("all".equals(escopo) || nacional == "nacional".equals(escopo)) {
                        lista.add(catalogo.comoArtista(artista));
                    }
                }
                sucesso(ex, lista);
            }
        });
        get("/generos", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
                for (String genero : Catalogo.pagina(catalogo.generos, inteiro(p, "p"))) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("nome", genero);
                    json.put("foto", Catalogo.urlFotoGenero(genero));
                    json.put("qtdeDeMusicas", catalogo.musicasDoGenero(genero).size());
                    // the genre's songs, which its screen (ListaDeMusicasGeneroActivity) lists
                    json.put("musicas", catalogo.comoMusicas(catalogo.musicasDoGenero(genero)));
                    lista.add(json);
                }
                sucesso(ex, lista);
            }
        });
        get("/buscaDeMusicas", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                List<Catalogo.Musica> achadas = new ArrayList<Catalogo.Musica>();
                for (Catalogo.Musica musica : catalogo.buscar(p.get("q"))) {
                    if (musica.baixavel || !"true".equals(p.get("apenasBaixaveis"))) {
                        achadas.add(musica);
                    }
                }
                sucesso(ex, catalogo.comoMusicas(Catalogo.pagina(achadas, inteiro(p, "p"))));
            }
        });
        get("/buscaDeMusicas4Shared", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                List<Map<String, Object>> arquivos = new ArrayList<Map<String, Object>>();
                // "start" is the page the app's search screens count (0, 1, ...), as their paging hands it on.
                for (Catalogo.Musica musica : Catalogo.pagina(catalogo.buscar(p.get("q")), inteiro(p, "start"))) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("id", musica.id);
                    json.put("name", catalogo.artista(musica.artista).nome + " - " + musica.titulo + ".wav");
                    json.put("thumbnailUrl", Catalogo.urlCapaMusica(musica));
                    json.put("downloadPage", Catalogo.urlAudio(musica));
                    json.put("size", Catalogo.tamanhoAudio(musica));
                    arquivos.add(json);
                }
                Map<String, Object> objeto = new HashMap<String, Object>();
                objeto.put("files", arquivos);
                sucesso(ex, objeto);
            }
        });
        get("/autocompleteArtistas", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
                for (Catalogo.Artista artista : catalogo.buscarArtistas(p.get("q"))) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("id", artista.id);
                    json.put("nome", artista.nome);
                    json.put("foto", Catalogo.urlFotoArtista(artista));
                    lista.add(json);
                }
                sucesso(ex, lista);
            }
        });
        get("/musicasSimilares", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                Catalogo.Musica musica = musicaPorIdOuNome(p);
                if (musica == null) {
                    falha(ex, 404, "música desconhecida: " + p.get("id"));
                    return;
                }
                sucesso(ex, catalogo.comoMusicas(Catalogo.pagina(catalogo.similares(musica), inteiro(p, "p"))));
            }
        });
        get("/musicasRestantes", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                String tipo = String.valueOf(p.get("tipo"));
                String parametro = p.get("parametro");
                List<Catalogo.Musica> lista;
                if (tipo.equals("busca")) {
                    lista = catalogo.buscar(parametro);
                } else if (tipo.equals("genero")) {
                    lista = catalogo.musicasDoGenero(parametro);
                } else if (tipo.equals("artista")) {
                    lista = catalogo.musicasDoArtista(parametro);
                } else if (tipo.equals("playlist") && catalogo.playlist(parametro) != null) {
                    lista = catalogo.musicasDaPlaylist(catalogo.playlist(parametro));
                } else if (tipo.equals("similares") && catalogo.musica(parametro) != null) {
                    lista = catalogo.similares(catalogo.musica(parametro));
                } else {
                    falha(ex, 404, "lista desconhecida: " + tipo + " " + parametro);
                    return;
                }
                sucesso(ex, catalogo.comoMusicas(Catalogo.pagina(lista, inteiro(p, "pagina"))));
            }
        });
        get("/musicasDaPlaylistDoBravalin", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                Catalogo.Playlist playlist = catalogo.playlist(p.get("nome"));
                if (playlist == null) {
                    falha(ex, 404, "playlist desconhecida: " + p.get("nome"));
                    return;
                }
                sucesso(ex, catalogo.comoMusicas(Catalogo.pagina(catalogo.musicasDaPlaylist(playlist), inteiro(p, "p"))));
            }
        });
        get("/playlistsDoBravalin", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
                for (Catalogo.Playlist playlist : catalogo.playlists) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("nome", playlist.nome);
                    json.put("descricao", playlist.descricao);
                    json.put("qtdeDeMusicas", playlist.musicas.size());
                    json.put("foto", Catalogo.urlFotoPlaylist(playlist));
                    lista.add(json);
                }
                synchronized (playlistsSalvas) {
                    for (Map.Entry<String, JsonElement> salva : playlistsSalvas.entrySet()) {
                        Map<String, Object> json = new LinkedHashMap<String, Object>();
                        json.put("nome", salva.getKey());
                        json.put("descricao", salva.getKey());
                        json.put("qtdeDeMusicas", salva.getValue().getAsJsonArray().size());
                        lista.add(json);
                    }
                }
                sucesso(ex, lista);
            }
        });
        get("/letra", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                // The lyrics service's own shape: "type" says whether the song was found.
                Catalogo.Musica musica = musicaPorIdOuNome(p);
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                if (musica == null) {
                    json.put("type", "notfound");
                } else if (!catalogo.letras.containsKey(musica.id)) {
                    json.put("type", "song_notfound");
                } else {
                    Map<String, Object> letra = new LinkedHashMap<String, Object>();
                    letra.put("id", musica.id);
                    letra.put("name", musica.titulo);
                    letra.put("text", catalogo.letras.get(musica.id));
                    json.put("type", "exact");
                    json.put("mus", Collections.singletonList(letra));
                }
                sucesso(ex, json);
            }
        });
        get("/nomeArtista", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                // Read whole into RespostaArtista (a RespostaApi): the fields go beside "sucesso".
                Catalogo.Musica musica = catalogo.musicaPorTitulo(p.get("musica"));
                if (musica == null) {
                    falha(ex, 404, "música desconhecida: " + p.get("musica"));
                    return;
                }
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                json.put("sucesso", true);
                json.put("artista", catalogo.artista(musica.artista).nome);
                json.put("album", musica.album);
                json.put("capa", Catalogo.urlCapaMusica(musica));
                server.json(ex, 200, json);
            }
        });
        get("/qualRedeDeAnuncios", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                Map<String, Object> rede = new HashMap<String, Object>();
                rede.put("tipo", catalogo.redeDeAnuncios);
                sucesso(ex, rede);
            }
        });
        post("/criarConta", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                String idGCM = p.get("idGCM");
                if (idGCM == null || idGCM.isEmpty()) {
                    falha(ex, 400, "idGCM ausente");
                    return;
                }
                String id;
                synchronized (contas) {
                    id = contas.get(idGCM);
                    if (id == null) {
                        id = "u" + (contas.size() + 1);
                        contas.put(idGCM, id);
                    }
                }
                Map<String, Object> usuario = new LinkedHashMap<String, Object>();
                usuario.put("id", id);
                usuario.put("idGCM", idGCM);
                sucesso(ex, usuario);
            }
        });
        post("/salvePlaylist", new Resposta() {
            public void responder(HttpExchange ex, Map<String, String> p) throws IOException {
                JsonObject playlist = server.gson.fromJson(new String(StandInServer.corpo(ex), StandardCharsets.UTF_8), JsonObject.class);
                if (playlist == null || !playlist.has("nome") || playlist.get("nome").getAsString().trim().isEmpty()) {
                    falha(ex, 400, "playlist sem nome");
                    return;
                }
                // The app's dialog saves a new playlist by its name alone (no "musicas").
                String nome = playlist.get("nome").getAsString();
                playlistsSalvas.put(nome, playlist.has("musicas") ? playlist.getAsJsonArray("musicas") : new JsonArray());
                Map<String, Object> salva = new LinkedHashMap<String, Object>();
                salva.put("nome", nome);
                salva.put("qtdeDeMusicas", playlistsSalvas.get(nome).getAsJsonArray().size());
                sucesso(ex, salva);
            }
        });
        server.rota("/imagens/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                imagem(ex);
            }
        });
        server.rota("/audio/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Matcher m = Pattern.compile("/audio/([^/]+)\\.wav").matcher(ex.getRequestURI().getPath());
                Catalogo.Musica musica = m.matches() ? catalogo.musica(m.group(1)) : null;
                if (musica == null) {
                    StandInServer.responder(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                StandInServer.responder(ex, 200, "audio/wav", wav(musica));
            }
        });
    }

    // ---- envelope

    public void sucesso(HttpExchange ex, Object objeto) throws IOException {
        Map<String, Object> resposta = new LinkedHashMap<String, Object>();
        resposta.put("sucesso", true);
        resposta.put("objeto", objeto);
        server.json(ex, 200, resposta);
    }

    public void falha(HttpExchange ex, int status, String mensagem) throws IOException {
        Map<String, Object> resposta = new LinkedHashMap<String, Object>();
        resposta.put("sucesso", false);
        resposta.put("objeto", mensagem);
        server.json(ex, status, resposta);
    }

    private void get(String path, Resposta resposta) {
        rota("GET", path, resposta);
    }

    private void post(String path, Resposta resposta) {
        rota("POST", path, resposta);
    }

    /** Only the exact path and method (the server's contexts match by prefix). */
    private void rota(final String metodo, final String path, final Resposta resposta) {
        server.rota(path, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                if (!ex.getRequestURI().getPath().equals(path)) {
                    falha(ex, 404, "caminho desconhecido");
                } else if (!ex.getRequestMethod().equals(metodo)) {
                    falha(ex, 405, "use " + metodo);
                } else {
                    resposta.responder(ex, StandInServer.parametros(ex));
                }
            }
        });
    }

    private static int inteiro(Map<String, String> p, String nome) {
        try {
            return Integer.parseInt(p.get(nome));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Catalogo.Musica musicaPorIdOuNome(Map<String, String> p) {
        Catalogo.Musica musica = catalogo.musica(p.get("id"));
        return musica != null ? musica : catalogo.musicaPorTitulo(p.get("nome"));
    }

    // ---- media

    /** /imagens/{artistas|musicas|generos|playlists}/{id or slug}[-capa|-large|-tNxN].png */
    private void imagem(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("/imagens/(artistas|musicas|generos|playlists)/([a-z0-9-]+?)(-capa|-large|-t(\\d+)x\\d+)?\\.png")
                .matcher(ex.getRequestURI().getPath());
        boolean existe = false;
        if (m.matches()) {
            String tipo = m.group(1);
            String nome = m.group(2);
            if (tipo.equals("artistas")) {
                existe = catalogo.artista(nome) != null;
            } else if (tipo.equals("musicas")) {
                existe = catalogo.musica(nome) != null;
            } else if (tipo.equals("generos")) {
                existe = catalogo.genero(nome) != null;
            } else {
                existe = playlistPorSlug(nome);
            }
        }
        if (!existe) {
            StandInServer.responder(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int lado = m.group(4) != null ? Math.min(500, Integer.parseInt(m.group(4))) : "-large".equals(m.group(3)) ? 100 : 200;
        StandInServer.responder(ex, 200, "image/png", png(m.group(1) + "/" + m.group(2), lado, "-capa".equals(m.group(3))));
    }

    private boolean playlistPorSlug(String slug) {
        for (Catalogo.Playlist playlist : catalogo.playlists) {
            if (Catalogo.slug(playlist.nome).equals(slug)) {
                return true;
            }
        }
        return false;
    }

    /** A square PNG: a diagonal blend of two colours taken from the image's name (wide for a cover). */
    static byte[] png(String nome, int lado, boolean larga) throws IOException {
        int largura = larga ? lado * 2 : lado;
        int h = nome.hashCode() * 0x9E3779B1;
        int[] a = {(h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff};
        int[] b = {255 - a[2], 255 - a[0], 255 - a[1]};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < lado; y++) {
            z.write(0);
            for (int x = 0; x < largura; x++) {
                int t = (x + y) * 255 / (largura + lado);
                for (int c = 0; c < 3; c++) {
                    z.write((a[c] * (255 - t) + b[c] * t) / 255);
                }
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dados = new DataOutputStream(out);
        dados.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(largura);
        d.writeInt(lado);
        d.write(new byte[]{8, 2, 0, 0, 0});
        bloco(dados, "IHDR", ihdr.toByteArray());
        bloco(dados, "IDAT", pixels.toByteArray());
        bloco(dados, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void bloco(DataOutputStream out, String tipo, byte[] dados) throws IOException {
        out.writeInt(dados.length);
        byte[] t = tipo.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(dados);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(dados);
        out.writeInt((int) crc.getValue());
    }

    /** 8-bit mono PCM, a soft tone whose pitch comes from the song's id, as long as the song. */
    static byte[] wav(Catalogo.Musica musica) {
        int n = (int) (Catalogo.tamanhoAudio(musica) - 44);
        byte[] wav = new byte[44 + n];
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        buf.putInt(16).putShort((short) 1).putShort((short) 1).putInt(Catalogo.AMOSTRAS_POR_SEGUNDO).putInt(Catalogo.AMOSTRAS_POR_SEGUNDO)
                .putShort((short) 1).putShort((short) 8);
        buf.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        double hz = 220 + Math.abs(musica.id.hashCode() % 220);
        for (int i = 0; i < n; i++) {
            buf.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / Catalogo.AMOSTRAS_POR_SEGUNDO)));
        }
        return wav;
    }
}
