/*
 * Turns a flat JSON object of key/name pairs into a GenerosTrends collection, adding one
 * GeneroTrends per member in the order the object's entry set yields them.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalin.model.bean.GeneroTrends;
import com.bravalin.model.bean.rest.GenerosTrends;

import java.lang.reflect.Type;
import java.util.Map.Entry;
import java.util.Set;

public class GenerosTrendsDeserializer implements JsonDeserializer<GenerosTrends> {

	private Context context;

	@Override
	public GenerosTrends deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeGenerosTrends(json, typeOfT, context);
	}

	public GenerosTrendsDeserializer(Context context) {
		this.context = context;
	}

	public GenerosTrends deserializeGenerosTrends(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		
		GenerosTrends generosTrends = new GenerosTrends();
		// The input must be a JSON object; an array or a primitive makes getAsJsonObject throw.
		JsonObject object = json.getAsJsonObject();
		
		Set<Entry<String, JsonElement>> entrySet = object.entrySet();
		
		for (Entry<String, JsonElement> entry : entrySet) {
			GeneroTrends generoTrends = new GeneroTrends();
			generoTrends.setChave(entry.getKey());
			// Each value must be a primitive. For example, {"rock":"Rock"} yields chave rock and
			// nome Rock, while a nested object as a value makes getAsString throw.
			generoTrends.setNome(entry.getValue().getAsString());
			generosTrends.add(generoTrends);
		}
		
		return generosTrends;
		
	}

}
