/*
 * Checks how a Playlist is read from the server's JSON reply. The test wraps an object in the
 * reply envelope and passes it to the first message converter of the request service's
 * RestTemplate that accepts the Playlist type. The single test asserts that the cover paths come
 * out as full addresses and that a null picture leaves the large cover empty.
 */
package com.bravalin.service.rest.json;

import static org.junit.Assert.*;

import com.bravalin.model.bean.Playlist;
import com.bravalin.service.rest.BravalinSpiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDeserializerTest {

	/** Reads the reply's object as a Playlist with the converters of the request service's RestTemplate. */
	@SuppressWarnings("unchecked")
	private static Playlist ler(String objeto) throws Exception {
		// The object is spliced into the envelope as given, so the argument must itself be valid
		// JSON. The bytes are UTF-8 so that accented names such as "Manhã" arrive intact.
		final byte[] corpo = ("{\"sucesso\":true,\"objeto\":" + objeto + "}").getBytes(StandardCharsets.UTF_8);
		HttpInputMessage resposta = new HttpInputMessage() {
			public InputStream getBody() {
				return new ByteArrayInputStream(corpo);
			}

			public HttpHeaders getHeaders() {
				return new HttpHeaders();
			}
		};
		// The service is built and created under Robolectric so that createRestTemplate runs with
		// an Android context. Its converters are then tried in list order.
		BravalinSpiceService servico = Robolectric.buildService(BravalinSpiceService.class).create().get();
		for (HttpMessageConverter<?> conversor : servico.createRestTemplate().getMessageConverters()) {
			// The first converter that accepts Playlist wins. The null media type asks whether the
			// converter could read any content type, which fits the empty headers of the message
			// above.
			if (conversor.canRead(Playlist.class, null)) {
				return (Playlist) ((HttpMessageConverter<Object>) conversor).read(Playlist.class, resposta);
			}
		}
		// Reached only when no converter in the list accepts Playlist.
		throw new AssertionError("no converter reads a Playlist");
	}

	@Test
	public void capaPelaChaveDoRecursoEEnderecosResolvidos() throws Exception {
		Playlist playlist = ler("{\"id\":\"p1\",\"nome\":\"Manhã Tranquila\",\"capa\":\"/capas/p1.png\","
				+ "\"capas\":[{\"foto\":\"capas/p1-grande.png\"}]}");
		assertEquals("Manhã Tranquila", playlist.getNome());
		// "capa" was sent as a path with a leading slash and "capas" as a path without one. Both
		// are expected back as absolute addresses under the same media host.
		assertEquals("http://media.example/capas/p1.png", playlist.getUrlCapa());
		assertEquals("http://media.example/capas/p1-grande.png", playlist.getUrlCapaGrande());
		// Without a picture in "capas" there is no large cover.
		assertNull(ler("{\"nome\":\"Vazia\",\"capa\":\"http://127.0.0.1:18080/c.png\",\"capas\":[{\"foto\":null}]}").getUrlCapaGrande());
	}
}
