/*
 * Acts as a RestTemplate message converter for JSON in both directions. Reads parse the body into
 * a Gson tree first, then bind it with the Gson given to the constructor. Writes stream that
 * Gson's output.
 */
package com.bravalin.service.rest;

import br.com.cybereagle.commonlibrary.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.model.exception.ChamadaRestServiceSemSucessoException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;

/**
 * Reads the server's envelope {"sucesso": ..., "objeto": ...}. When a RespostaApi is requested the
 * whole envelope is read into it. Otherwise "objeto" is read as the requested class, and a reply
 * without success or without object throws ChamadaRestServiceSemSucessoException. Writes objects
 * as JSON.
 */
public class RespostaMessageConverter extends AbstractHttpMessageConverter<Object> {

    private Gson gson;
    private GsonUtils gsonUtils;

    public RespostaMessageConverter(Gson gson, GsonUtils gsonUtils) {
        // Declares only application/json, so the base class's media-type checks turn down other
        // content types.
        super(new MediaType("application", "json"));
        this.gson = gson;
        this.gsonUtils = gsonUtils;
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // Every class is accepted, so only the media type decides whether this converter is used.
        return true;
    }

    @Override
    protected Object readInternal(Class<? extends Object> clazz, HttpInputMessage inputMessage) throws IOException {
        // The body is decoded as UTF-8 whatever charset the reply declares.
        JsonElement json = new JsonParser().parse(new InputStreamReader(inputMessage.getBody(), "UTF-8"));
        // RespostaApi and its subclasses bind the envelope itself and skip the success check, so
        // such callers get a failed reply as data instead of an exception.
        if (RespostaApi.class.isAssignableFrom(clazz)) {
            return gson.fromJson(json, clazz);
        }
        JsonElement objeto = gsonUtils.getElement("objeto", json);
        // A JSON null "objeto" counts as missing, so {"sucesso": true, "objeto": null} throws
        // instead of returning null.
        if (objeto != null && objeto.isJsonNull()) {
            objeto = null;
        }
        RespostaApi respostaApi = new RespostaApi(gsonUtils.getElement("sucesso", json).getAsBoolean(), objeto);
        if (!respostaApi.isSucesso() || objeto == null) {
            throw new ChamadaRestServiceSemSucessoException(respostaApi);
        }
        return gson.fromJson(objeto, clazz);
    }

    @Override
    protected void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException {
        Writer writer = new OutputStreamWriter(outputMessage.getBody(), "UTF-8");
        // Gson writes through the buffered writer, so flush is needed before the framework uses
        // the stream; the stream is left open.
        gson.toJson(object, writer);
        writer.flush();
    }
}
