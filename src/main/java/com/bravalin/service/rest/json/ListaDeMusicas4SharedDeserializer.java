/*
 * Builds a ListaDeMusicas4Shared from the files array of a response, converting each entry into a
 * Musica4Shared. The entry supplies the name, thumbnail, download page, id and size. The artist
 * name, user name, duration and download permission are fixed values, not read from the JSON. A
 * null or JSON-null input yields an empty list.
 */
package com.bravalin.service.rest.json;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica4Shared;
import com.bravalin.model.bean.rest.ListaDeMusicas4Shared;

import java.lang.reflect.Type;

public class ListaDeMusicas4SharedDeserializer implements
		JsonDeserializer<ListaDeMusicas4Shared> {

	private Context context;

	@Override
	public ListaDeMusicas4Shared deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		return deserializeMusicas4Shared(json, typeOfT, context);
	}

	public ListaDeMusicas4SharedDeserializer(Context context) {
		this.context = context;
	}

	public ListaDeMusicas4Shared deserializeMusicas4Shared(JsonElement json,
			Type typeOfT, JsonDeserializationContext context) {
		
		ListaDeMusicas4Shared musicas4Shared = new ListaDeMusicas4Shared();
		
		if (json == null || json.isJsonNull()) {
			return musicas4Shared;
		}

		// A non-null input must be an object with a files array; if the files key is missing,
		// getAsJsonArray is called on null and throws.
		JsonArray musicas4SharedJson = json.getAsJsonObject().get("files").getAsJsonArray();

		for (int i = 0; i < musicas4SharedJson.size(); i++) {

			JsonObject musica4SharedJson = musicas4SharedJson.get(i).getAsJsonObject();

			Musica4Shared musica4Shared = new Musica4Shared();
			
			// name, downloadPage, id and size are read without checks, so an entry lacking any of
			// them throws and aborts the whole list.
			musica4Shared.setNome(musica4SharedJson.get("name").getAsString());
			
			JsonElement thumbnailUrlElement = musica4SharedJson
					.get("thumbnailUrl");
			// thumbnailUrl is optional: when it is absent or null this default image is used.
			// Whichever value results feeds both the small and the large cover.
			String thumbnailUrl = "http://media.example/images/stub.png";
			if (thumbnailUrlElement != null && !thumbnailUrlElement.isJsonNull()) {
				thumbnailUrl = thumbnailUrlElement.getAsString();
			}
			musica4Shared.setUrlCapa(thumbnailUrl);
			musica4Shared.setUrlCapaGrande(thumbnailUrl);
			
			musica4Shared.setCaminhoDownload4Shared(musica4SharedJson.get(
					"downloadPage").getAsString());
			musica4Shared.setId(musica4SharedJson.get("id").getAsString());
			musica4Shared.setDuracao(234234L);
			musica4Shared.setTamanho(musica4SharedJson.get("size").getAsLong());

			Artista artista = new Artista();
			artista.setNome("Desconhecido");
			musica4Shared.setArtista(artista);
			musica4Shared.setNomeUsuario("4Shared");
			musica4Shared.setPodeBaixar(true);

			musicas4Shared.add(musica4Shared);
		}

		return musicas4Shared;
	}

}
