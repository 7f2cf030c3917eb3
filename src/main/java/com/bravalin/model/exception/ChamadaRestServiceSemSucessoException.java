/*
 * Runtime exception for a REST call that did not succeed: it keeps the RespostaApi it was built
 * with and uses that response's toString as its message.
 */
package com.bravalin.model.exception;

import com.bravalin.model.bean.rest.RespostaApi;

public class ChamadaRestServiceSemSucessoException extends RuntimeException {

    private RespostaApi respostaApi;

    public ChamadaRestServiceSemSucessoException(RespostaApi respostaApi){
        super(respostaApi.toString());
        this.respostaApi = respostaApi;
    }

    public RespostaApi getRespostaApi() {
        return respostaApi;
    }
}
