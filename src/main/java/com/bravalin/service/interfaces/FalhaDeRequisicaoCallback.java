/*
 * Told of two ways a request can fail, cancellation and network failure, each with its
 * SpiceException.
 */
package com.bravalin.service.interfaces;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface FalhaDeRequisicaoCallback {
    void onRequestCancelled(SpiceException e);

    void onNetworkFailure(SpiceException e);
}
