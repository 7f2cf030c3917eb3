package in.ubee.api.ads;

import stub.AdServerApi;
import stub.Host;
import stub.StandInServer;

/** What the SDK's tests share: the stand-in server, with the SDK as in a new process. */
public final class SdkHost {

    private SdkHost() {
    }

    /**
     * Starts the stand-in (before any SDK class reads its base urls), forgets earlier requests and
     * reports, and gives the SDK a fresh process.
     */
    public static StandInServer servidor() throws Exception {
        StandInServer server = StandInServer.start();
        AdServerApi.eventos.clear();
        server.pedidos.clear();
        Host.novoProcessoDoSdk();
        return server;
    }
}
