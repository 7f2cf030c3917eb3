/*
 * Gson deserializer for Album that first maps the JSON with a plain Gson instance. It then
 * rewrites the cover URL through UrlUtils and lets ArtistaUtils adjust the nested artist's image
 * URLs. Both helpers are built once in the constructor and reused on every call.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.bravalin.model.bean.Album;
import com.bravalin.util.ArtistaUtils;
import com.bravalin.util.StringUtils;
import com.bravalin.util.UrlUtils;

import java.lang.reflect.Type;

public class AlbumDeserializer implements JsonDeserializer<Album> {

	private Context context;

	private Gson gson;

    private UrlUtils urlUtils;

    private ArtistaUtils artistaUtils;

	@Override
	public Album deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeAlbum(json, typeOfT, context);
	}

	public AlbumDeserializer(Context context) {
		this.context = context;
		gson = new Gson();
        urlUtils = new UrlUtils(new StringUtils());
        artistaUtils = new ArtistaUtils(urlUtils);
	}

	public Album deserializeAlbum(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		
		// A separate Gson with no adapters is used instead of the context, so this call does not
		// loop back into this deserializer.
		Album album = gson.fromJson(json, typeOfT);
		
		album.setUrlCapa(urlUtils.resolveCoverUrl(album.getUrlCapa()));

        artistaUtils.normalizeImageUrls(album.getArtista());

		return album;
		
	}

}
