/*
 * Wraps form parameters in an HttpEntity that carries shared default headers for the app's REST
 * calls.
 */
package com.bravalin.util;

import java.util.Collections;

import javax.inject.Singleton;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

@Singleton
public class RestUtils {

    /**
     * Built once in the static block and attached to every entity: it accepts application/json,
     * sends a form-urlencoded body and asks the server to close the connection.
     */
    private static final HttpHeaders defaultHeaders;

    static {
        defaultHeaders = new HttpHeaders();
        defaultHeaders.setAccept(Collections.singletonList(new MediaType("application", "json")));
        defaultHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        defaultHeaders.set("Connection", "Close");
    }

    @SuppressWarnings("rawtypes")
    public HttpEntity<Object> createEntity(MultiValueMap parametros) {
        // A MultiValueMap body with a form content type is what Spring's FormHttpMessageConverter,
        // added by RestTemplateUtils, writes as an encoded form.
        return new HttpEntity<Object>(parametros, defaultHeaders);
    }
}
