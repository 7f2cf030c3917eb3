/*
 * Maps playlist JSON onto Playlist with a plain Gson pass. It then sets the cover URL from the
 * field named by capaKey and the large cover from the first element of the capas array, each
 * resolved through UrlUtils. urlUtils and capaKey are filled by RoboGuice injection rather than by
 * the constructor, so deserialization needs them injected first.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import br.com.cybereagle.commonlibrary.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.bravalin.R;
import com.bravalin.model.bean.Playlist;
import com.bravalin.util.UrlUtils;

import java.lang.reflect.Type;

import javax.inject.Inject;

import roboguice.inject.InjectResource;

public class PlaylistDeserializer implements JsonDeserializer<Playlist> {

    @Inject
    private UrlUtils urlUtils;

    // Key of the cover field in the playlist JSON
    @InjectResource(R.string.chave_capa_playlist)
    private String capaKey;

    private Context context;

    private Gson gson;

    private GsonUtils gsonUtils;

    @Override
    public Playlist deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        return deserializePlaylist(json, typeOfT, context);

    }

    public PlaylistDeserializer(Context context) {
        this.context = context;
        gson = new Gson();
        gsonUtils = new GsonUtils(gson);
    }

    public Playlist deserializePlaylist(JsonElement json,
                                        Type typeOfT, JsonDeserializationContext context) {

        Playlist playlist = gson.fromJson(json, Playlist.class);

        // capaElement is used without a null check, so the field named by capaKey must hold a
        // string.
        JsonElement capaElement = gsonUtils.getElement(capaKey, json);

        String capa = capaElement.getAsString();

        playlist.setUrlCapa(urlUtils.resolveImageUrl(capa));

        JsonElement capaGrandeElement = null;

        JsonArray capaGrandeArray = gsonUtils.getElement("capas", json).getAsJsonArray();

        // An empty capas array, or a first entry without a non-null foto, leaves the large cover
        // as the Gson pass set it.
        if (capaGrandeArray.size() > 0) {
            capaGrandeElement = capaGrandeArray.get(0).getAsJsonObject().get("foto");
        }

        if (capaGrandeElement != null && !capaGrandeElement.isJsonNull()) {
            String capaGrandeStr = capaGrandeElement.getAsString();
            playlist.setUrlCapaGrande(urlUtils.resolveImageUrl(capaGrandeStr));
        }


        return playlist;
    }
}
