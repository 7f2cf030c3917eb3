/*
 * Told when connectivity is gained or lost.
 */
package com.bravalin.service.interfaces;

public interface MudancaDeConexaoListener {
    void onConnected();

    void onDisconnected();
}
