/*
 * Gson deserializer for Artista that does only a plain mapping with its own Gson instance, created
 * in the constructor; deserialize simply forwards to deserializeArtista.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.bravalin.model.bean.Artista;

import java.lang.reflect.Type;

public class ArtistaDeserializer implements JsonDeserializer<Artista> {

	private Context context;

	private Gson gson;

	@Override
	public Artista deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeArtista(json, typeOfT, context);
	}

	public ArtistaDeserializer(Context context) {
		this.context = context;
		gson = new Gson();
	}

	public Artista deserializeArtista(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		
		// This Gson has no adapters, so the call does not recurse into this deserializer, and the
		// supplied context is not used.
		Artista artista = gson.fromJson(json, typeOfT);
		
		return artista;
		
	}

}
