/*
 * Shared failure handling for requests that fetch a song's lyrics; subclasses supply the success
 * path and onLetraHandled. A failure is sorted only to choose how it is logged, and onLetraHandled
 * runs afterwards whatever the cause.
 */
package com.bravalin.ui.listener;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.model.exception.ChamadaRestServiceSemSucessoException;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.util.LogUtils;

public abstract class BaseLetraRequestListener<T> implements BaseRequestListener<T> {

    protected LogUtils logger;

    protected BaseLetraRequestListener(LogUtils logger){
        this.logger = logger;
    }

    protected abstract void onLetraHandled();

    @Override
    public void onRequestFailure(SpiceException e) {
        // A REST-call failure whose response says success but holds a null object means the song
        // has no lyrics, logged at debug level. Any other such response, including a null one, is
        // logged as an error.
        if(e.getCause() instanceof ChamadaRestServiceSemSucessoException){
            RespostaApi respostaApi = ((ChamadaRestServiceSemSucessoException) e.getCause()).getRespostaApi();
            if(respostaApi != null && respostaApi.isSucesso() && respostaApi.getObjeto() == null){
                logger.logDebug("Música sem letra cadastrada.");
            }else{
                logger.logError("Falha para obter letra da música: %s", respostaApi);
            }
        }else if(!(e instanceof NoNetworkException) && !(e instanceof RequestCancelledException)){
            //falhas sem rede ou canceladas não são registradas
            logger.logError(e, "Falha para obter letra da música.");
        }
        // Reached after every branch, so the subclass is notified even when no lyrics arrive.
        onLetraHandled();
    }
}
