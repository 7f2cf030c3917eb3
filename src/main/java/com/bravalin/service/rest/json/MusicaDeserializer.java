/*
 * Maps a track JSON object into a Musica with a fresh Artista, picking the cover, genre, duration
 * and stream URL. It derives a larger cover URL by swapping the -large size marker for a size
 * chosen from the default display's width. The constructor's Context is used for that width
 * lookup, so it must be able to provide the window service.
 */
package com.bravalin.service.rest.json;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;

import java.lang.reflect.Type;

public class MusicaDeserializer implements JsonDeserializer<Musica> {

    private Context context;

    @Override
    public Musica deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeMusica(json, typeOfT, context);
    }

    public MusicaDeserializer(Context context) {
        this.context = context;
    }

    public Musica deserializeMusica(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Artista artista = new Artista();

        Musica musica = new Musica();
        musica.setArtista(artista);
        JsonObject musicaJson = json.getAsJsonObject();

        // title, id, user.username, stream_url and downloadable are read without null checks, so
        // each must be present.
        musica.setNome(musicaJson.get("title").getAsString());
        musica.setId(musicaJson.get("id").getAsString());
        musica.setNomeUsuario(musicaJson
                .get("user")
                .getAsJsonObject()
                .get("username")
                .getAsString());

        String urlCapa;

        // The artwork_url key must exist; when its value is JSON null, the user's avatar is used
        // as the cover instead.
        if (!musicaJson.get("artwork_url").isJsonNull()) {
            urlCapa = musicaJson.get("artwork_url").getAsString();
        } else {
            urlCapa = musicaJson
                    .get("user")
                    .getAsJsonObject()
                    .get("avatar_url")
                    .getAsString();
        }

        musica.setUrlCapa(urlCapa);

        if (musicaJson.get("genre") != null && !musicaJson.get("genre").isJsonNull()) {
            String genero = musicaJson
                    .get("genre").getAsString();
            // An empty genre string becomes the fixed unknown-genre label, while a missing or null
            // genre leaves the genre unset.
            if (genero.isEmpty()) {
                musica.setGenero("Gênero Desconhecido");
            } else {
                musica.setGenero(genero);
            }
        }

        // Every occurrence of -large is replaced; a URL without it is used unchanged as the large
        // cover.
        musica.setUrlCapaGrande(urlCapa.replaceAll("-large", getThumbnailSizeSuffix()));

        JsonElement duracao = musicaJson.get("duration");
        if (duracao != null && !duracao.isJsonNull()) {
            musica.setDuracao(duracao.getAsLong());
        }
        String clientId = "YOUR_CLIENT_ID";
        musica.setUrlMP3(musicaJson.get("stream_url").getAsString() + "?client_id=" + clientId);
        musica.setPodeBaixar(musicaJson.get("downloadable").getAsBoolean());
        // The download URL reuses the stream URL built above, including its client_id query.
        musica.setUrlDownload(musica.getUrlMP3());

        return musica;

    }
    private String getThumbnailSizeSuffix() {
        Display defDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        defDisplay.getSize(size);
        int x = size.x;
        int y = size.y;

        // Only the width is compared. For example, a width of 320 picks -t200x200, and a width of
        // 540 or more picks -t500x500.
        if (x <= 240) {
            return "-t120x120";
        } else if (x < 360) {
            return "-t200x200";
        } else if (x < 540) {
            return "-t300x300";
        } else {
            return "-t500x500";
        }

    }

}
