package com.bravalin.ui;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.Rede;
import com.bravalin.service.interfaces.BaseRequestListener;

/**
 * Receives the ad network choice from QualRedeDeAnunciosRequest. On failure it only prints,
 * leaving the ad network setting untouched.
 */
class TrendsActivity$2 implements BaseRequestListener<Rede> {
   final TrendsActivity activity;

    TrendsActivity$2(final TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onRequestSuccess(final Rede rede) {
        this.activity.preferencias.setRedeDeAnuncios(rede.getTipo());
    }

    @Override
	public void onRequestStart() {
    }

    @Override
	public void onRequestFailure(final SpiceException spiceException) {
        System.out.println("teste");
    }
}
