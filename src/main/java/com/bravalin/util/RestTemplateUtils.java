/*
 * Builds a Spring RestTemplate whose JSON parsing uses a Gson with custom deserializers for the
 * app's model types. The Gson feeds a RespostaMessageConverter, which is appended together with
 * form and string converters after the template's default converters. Each call creates a new
 * template and new deserializer instances.
 */
package com.bravalin.util;

import android.content.Context;

import br.com.cybereagle.commonlibrary.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravalin.model.bean.Album;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.LetraVagalume;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.Playlist;
import com.bravalin.model.bean.rest.GenerosTrends;
import com.bravalin.model.bean.rest.ListaDeMusicas4Shared;
import com.bravalin.service.rest.RespostaMessageConverter;
import com.bravalin.service.rest.json.AlbumDeserializer;
import com.bravalin.service.rest.json.ArtistaDeserializer;
import com.bravalin.service.rest.json.GenerosTrendsDeserializer;
import com.bravalin.service.rest.json.LetraDeserializer;
import com.bravalin.service.rest.json.ListaDeMusicas4SharedDeserializer;
import com.bravalin.service.rest.json.MusicaDeserializer;
import com.bravalin.service.rest.json.NaturalDeserializer;
import com.bravalin.service.rest.json.PlaylistDeserializer;

import java.util.List;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import roboguice.RoboGuice;

public class RestTemplateUtils {

    public static RestTemplate createRestTemplate(Context context) {
        // A new RestTemplate already holds its default converter list, which the converters below
        // are added to.
        RestTemplate restTemplate = new RestTemplate();

        // Deserializers
        PlaylistDeserializer playlistDeserealizer = new PlaylistDeserializer(context);
        // Fills its injected urlUtils and capaKey (through the application: the request service
        // is no RoboGuice context).
        RoboGuice.getInjector(context.getApplicationContext()).injectMembers(playlistDeserealizer);
        MusicaDeserializer musicaDeserializer = new MusicaDeserializer(context);
        ArtistaDeserializer artistaDeserializer = new ArtistaDeserializer(context);
        AlbumDeserializer albumDeserializer = new AlbumDeserializer(context);
        GenerosTrendsDeserializer generosTrendsDeserializer = new GenerosTrendsDeserializer(context);
        NaturalDeserializer naturalDeserializer = new NaturalDeserializer();
        // Builder
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Playlist.class, playlistDeserealizer);
        gsonBuilder.registerTypeAdapter(Musica.class, musicaDeserializer);
        gsonBuilder.registerTypeAdapter(Artista.class, artistaDeserializer);
        gsonBuilder.registerTypeAdapter(Album.class, albumDeserializer);
        gsonBuilder.registerTypeAdapter(GenerosTrends.class, generosTrendsDeserializer);
        // Registering for Object.class makes Gson use NaturalDeserializer for any value whose
        // declared type is Object.
        gsonBuilder.registerTypeAdapter(Object.class, naturalDeserializer);
        gsonBuilder.registerTypeAdapter(LetraVagalume.class, new LetraDeserializer(context));
        gsonBuilder.registerTypeAdapter(ListaDeMusicas4Shared.class, new ListaDeMusicas4SharedDeserializer(context));
        // The Gson is built once the adapters are registered; adapters added after create would
        // not apply to it.
        Gson gson = gsonBuilder.create();
        GsonUtils gsonUtils = new GsonUtils(gson);
        // Converters
        RespostaMessageConverter respostaMessage = new RespostaMessageConverter(gson, gsonUtils);
        FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();
        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();

        List messageConverters = restTemplate.getMessageConverters();
        // Added after the defaults; RestTemplate uses the first converter able to handle a type,
        // so a default converter that accepts a type is chosen over these.
        messageConverters.add(respostaMessage);
        messageConverters.add(formHttpMessageConverter);
        messageConverters.add(stringHttpMessageConverter);
        // The template is given back the list it returned, now with the three extra converters at
        // its end.
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }
}
