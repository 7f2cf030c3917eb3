/*
 * Extracts lyric text into a LetraVagalume. It returns an empty instance when the input is null,
 * has no type, reports a not-found type, has an empty mus array, or its first entry has no text.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalin.model.bean.LetraVagalume;

import java.lang.reflect.Type;

public class LetraDeserializer implements JsonDeserializer<LetraVagalume> {

	private Context context;

	@Override
	public LetraVagalume deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeLetra(json, typeOfT, context);
	}

	public LetraDeserializer(Context context) {
		this.context = context;
	}

	public LetraVagalume deserializeLetra(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		
		LetraVagalume letraVagalume = new LetraVagalume();
		
		if(json == null || json.isJsonNull() || json.getAsJsonObject().get("type")==null) {
			return letraVagalume;
		}
		
		String type = json.getAsJsonObject().get("type").getAsString();
		
		if (type.equals("song_notfound") || type.equals("notfound")) {
			return letraVagalume;
		}
		
		// Any other type is expected to carry a mus array; if that key is missing, get returns
		// null and getAsJsonArray fails.
		JsonArray letrasArray = json.getAsJsonObject().get("mus").getAsJsonArray();
		
		if (letrasArray.size() == 0) {
			return letraVagalume;
		}

		// Only the first song entry is read, and later entries are ignored.
		JsonObject jsonLetra = letrasArray.get(0).getAsJsonObject();
		
		if(jsonLetra.isJsonNull() || jsonLetra.get("text") == null || jsonLetra.get("text").isJsonNull()) {
			return letraVagalume;
		}
		
		letraVagalume.setLetra(jsonLetra.get("text").getAsString());
		
		return letraVagalume;
		
	}

}
