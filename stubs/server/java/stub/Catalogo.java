/*
 * The stand-in server's catalogue (stubs/data/catalogo.json): artists, songs, genres, the Bravalin's
 * playlists and lyrics, with the look-ups, searches and paging the API classes answer from, and
 * the JSON shapes the app's deserializers read (songs as the app's MusicaDeserializer expects).
 */
package stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Catalogo {

    /** The app takes a page of fewer than 20 items as the last one. */
    public static final int POR_PAGINA = 20;
    /** Audio of the songs: 8-bit mono WAV at this rate, as long as the song. */
    public static final int AMOSTRAS_POR_SEGUNDO = 8000;

    public static final class Artista {
        public String id;
        public String nome;
        public String pais;
        public int tocadas;
    }

    public static final class Musica {
        public String id;
        public String titulo;
        public String artista;
        public String album;
        public String genero;
        public long duracao;
        public boolean baixavel;
    }

    public static final class Playlist {
        public String nome;
        public String descricao;
        public List<String> musicas;
    }

    public String redeDeAnuncios;
    public List<Artista> artistas;
    public List<String> generos;
    public List<Musica> musicas;
    public List<Playlist> playlists;
    public Map<String, String> letras;

    private static Catalogo carregado;

    public static synchronized Catalogo get() {
        if (carregado == null) {
            Catalogo lido;
            try {
                lido = new Gson().fromJson(new String(Files.readAllBytes(StandInServer.dados("catalogo.json").toPath()),
                        StandardCharsets.UTF_8), Catalogo.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // StandInServer.dados may have loaded StandInServer, whose routes took a catalogue
            // already: keep that one, the one the server answers from.
            if (carregado == null) {
                carregado = lido;
            }
        }
        return carregado;
    }

    // ---- look-ups (null when unknown)

    public Artista artista(String id) {
        for (Artista artista : artistas) {
            if (artista.id.equals(id)) {
                return artista;
            }
        }
        return null;
    }

    public Musica musica(String id) {
        for (Musica musica : musicas) {
            if (musica.id.equals(id)) {
                return musica;
            }
        }
        return null;
    }

    /** By title, ignoring case and accents. */
    public Musica musicaPorTitulo(String titulo) {
        for (Musica musica : musicas) {
            if (normalizar(musica.titulo).equals(normalizar(titulo))) {
                return musica;
            }
        }
        return null;
    }

    public Playlist playlist(String nome) {
        for (Playlist playlist : playlists) {
            if (normalizar(playlist.nome).equals(normalizar(nome))) {
                return playlist;
            }
        }
        return null;
    }

    /** A genre by its name or slug ("Hip+Hop", "hip hop", "hip-hop"). */
    public String genero(String nome) {
        for (String genero : generos) {
            if (slug(genero).equals(slug(nome))) {
                return genero;
            }
        }
        return null;
    }

    // ---- lists

    /** Artists, most played first. */
    public List<Artista> artistasPorTocadas() {
        List<Artista> lista = new ArrayList<Artista>(artistas);
        Collections.sort(lista, new Comparator<Artista>() {
            @Override
            public int compare(Artista a, Artista b) {
                return b.tocadas - a.tocadas;
            }
        });
        return lista;
    }

    public List<Artista> buscarArtistas(String texto) {
        String q = normalizar(texto);
        List<Artista> prefixo = new ArrayList<Artista>();
        List<Artista> contem = new ArrayList<Artista>();
        for (Artista artista : artistasPorTocadas()) {
            String nome = normalizar(artista.nome);
            if (nome.startsWith(q)) {
                prefixo.add(artista);
            } else if (!q.isEmpty() && nome.contains(q)) {
                contem.add(artista);
            }
        }
        prefixo.addAll(contem);
        return prefixo;
    }

    /** Songs whose title, artist, album or genre has every word of the query. */
    public List<Musica> buscar(String texto) {
        List<Musica> achadas = new ArrayList<Musica>();
        String[] palavras = normalizar(texto).split("\\s+");
        if (normalizar(texto).isEmpty()) {
            return achadas;
        }
        for (Musica musica : musicas) {
            String onde = normalizar(musica.titulo + " " + artista(musica.artista).nome + " " + musica.album + " " + musica.genero);
            boolean todas = true;
            for (String palavra : palavras) {
                todas &= onde.contains(palavra);
            }
            if (todas) {
                achadas.add(musica);
            }
        }
        return achadas;
    }

    public List<Musica> musicasDoGenero(String genero) {
        List<Musica> lista = new ArrayList<Musica>();
        for (Musica musica : musicas) {
            if (slug(musica.genero).equals(slug(genero))) {
                lista.add(musica);
            }
        }
        return lista;
    }

    /** By the artist's id or name. */
    public List<Musica> musicasDoArtista(String artista) {
        List<Musica> lista = new ArrayList<Musica>();
        for (Musica musica : musicas) {
            if (musica.artista.equals(artista) || normalizar(artista(musica.artista).nome).equals(normalizar(artista))) {
                lista.add(musica);
            }
        }
        return lista;
    }

    public List<Musica> musicasDaPlaylist(Playlist playlist) {
        List<Musica> lista = new ArrayList<Musica>();
        for (String id : playlist.musicas) {
            lista.add(musica(id));
        }
        return lista;
    }

    /** Same genre first, then the same artist's other songs; never the song itself. */
    public List<Musica> similares(Musica base) {
        List<Musica> lista = new ArrayList<Musica>();
        for (Musica musica : musicasDoGenero(base.genero)) {
            if (musica != base) {
                lista.add(musica);
            }
        }
        for (Musica musica : musicasDoArtista(base.artista)) {
            if (musica != base && !lista.contains(musica)) {
                lista.add(musica);
            }
        }
        return lista;
    }

    public static <T> List<T> pagina(List<T> lista, int pagina) {
        return desde(lista, pagina * POR_PAGINA);
    }

    /** Up to a page of items from an offset. */
    public static <T> List<T> desde(List<T> lista, int inicio) {
        if (inicio < 0 || inicio >= lista.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(lista.subList(inicio, Math.min(lista.size(), inicio + POR_PAGINA)));
    }

    // ---- text

    /** Lower case, without accents, spaces trimmed. */
    public static String normalizar(String texto) {
        if (texto == null) {
            return "";
        }
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    /** The name as it goes in a URL path: "Hip+Hop" -> "hip-hop", "Manhã Tranquila" -> "manha-tranquila". */
    public static String slug(String texto) {
        return normalizar(texto).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    // ---- media addresses (served by BravalinApi)

    public static String urlFotoArtista(Artista artista) {
        return StandInServer.URL + "/imagens/artistas/" + artista.id + ".png";
    }

    public static String urlCapaArtista(Artista artista) {
        return StandInServer.URL + "/imagens/artistas/" + artista.id + "-capa.png";
    }

    /** "-large" is the small size; the app swaps it for a larger one. */
    public static String urlCapaMusica(Musica musica) {
        return StandInServer.URL + "/imagens/musicas/" + musica.id + "-large.png";
    }

    public static String urlFotoGenero(String genero) {
        return StandInServer.URL + "/imagens/generos/" + slug(genero) + ".png";
    }

    public static String urlFotoPlaylist(Playlist playlist) {
        return StandInServer.URL + "/imagens/playlists/" + slug(playlist.nome) + ".png";
    }

    public static String urlAudio(Musica musica) {
        return StandInServer.URL + "/audio/" + musica.id + ".wav";
    }

    public static long tamanhoAudio(Musica musica) {
        return 44 + musica.duracao * AMOSTRAS_POR_SEGUNDO / 1000;
    }

    // ---- JSON shapes the app reads

    public Map<String, Object> comoArtista(Artista artista) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", artista.id);
        json.put("nome", artista.nome);
        json.put("foto", urlFotoArtista(artista));
        json.put("capa", urlCapaArtista(artista));
        return json;
    }

    /** A song as the app's MusicaDeserializer reads it (title, user, artwork_url, stream_url, ...). */
    public Map<String, Object> comoMusica(Musica musica) {
        Artista artista = artista(musica.artista);
        Map<String, Object> usuario = new LinkedHashMap<String, Object>();
        usuario.put("username", artista.nome);
        usuario.put("avatar_url", urlFotoArtista(artista));
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", musica.id);
        json.put("title", musica.titulo);
        json.put("user", usuario);
        json.put("artwork_url", urlCapaMusica(musica));
        json.put("genre", musica.genero);
        json.put("duration", musica.duracao);
        json.put("stream_url", urlAudio(musica));
        json.put("downloadable", musica.baixavel);
        json.put("album", musica.album);
        return json;
    }

    public List<Map<String, Object>> comoMusicas(List<Musica> lista) {
        List<Map<String, Object>> json = new ArrayList<Map<String, Object>>();
        for (Musica musica : lista) {
            json.add(comoMusica(musica));
        }
        return json;
    }
}
