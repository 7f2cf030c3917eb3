package in.ubee.api.ads;

import java.util.ArrayList;
import java.util.List;

import stub.AdServerApi;
import stub.Host;
import stub.StandInServer;

/** What the SDK's tests share: the stand-in server, with the SDK as in a new process. */
public final class SdkHost {

    private static StandInServer server;

    private SdkHost() {
    }

    /**
     * The host's start (the stand-in, before any SDK class reads its base urls; the app's services;
     * the SDK as in a new process), with earlier requests and reports forgotten.
     */
    public static StandInServer servidor() throws Exception {
        server = Host.iniciar();
        AdServerApi.eventos.clear();
        server.pedidos.clear();
        return server;
    }

    /** The requests the SDK's servers got (not those of the app, whose image loads may still be finishing). */
    public static List<String> pedidos() {
        List<String> pedidos = new ArrayList<String>();
        for (String pedido : server.pedidos.toArray(new String[0])) {
            if (pedido.contains(" /api/v2/")) {
                pedidos.add(pedido);
            }
        }
        return pedidos;
    }
}
