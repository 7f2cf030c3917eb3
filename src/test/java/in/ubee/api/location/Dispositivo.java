package in.ubee.api.location;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;

import stub.Host;

/**
 * The device's part for the SDK's location tests: the Wi-Fi networks in reach (the shadowed
 * WifiManager's scan results; its startScan broadcasts them), and the LocationService run as
 * Android runs a started service: created on the first start command, handed each command in
 * order, destroyed once it stops itself. Robolectric only records startService.
 */
public final class Dispositivo {

    public static ServiceController<LocationService> servico;
    private static final Set<Intent> entregues = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

    private Dispositivo() {
    }

    /** A new device: the stand-in server and the SDK as in a new process, no service running, these networks in reach. */
    public static void iniciar(ScanResult... redes) throws Exception {
        encerrar();
        Host.iniciar();
        entregues.clear();
        redesAoAlcance(redes);
    }

    /**
     * Ends the running session and its threads, as the system ends the process: run after each
     * test (a later test's application would get their broadcasts).
     */
    public static void encerrar() {
        if (servico != null && servico.get().getApplication() == RuntimeEnvironment.getApplication()) {
            org.robolectric.util.ReflectionHelpers.<LocationServiceManager>getField(servico.get(), "locationTracker").stop();
            servico.destroy();
        }
        servico = null;
    }

    /** The Wi-Fi networks a scan finds, Wi-Fi on. */
    public static void redesAoAlcance(ScanResult... redes) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setStartScanSucceeds(true);
        shadowOf(wifi).setScanResults(Arrays.asList(redes));
    }

    public static ScanResult rede(String bssid, int nivel) {
        return ShadowScanResult.newInstance("Rede " + bssid.substring(bssid.length() - 2), bssid, "[WPA2]", nivel, 2437);
    }

    /** Hands the LocationService the start commands sent since the last turn, and destroys it once it stopped itself. */
    public static void entregarComandos() {
        List<Intent> iniciados;
        try {
            iniciados = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        } catch (java.util.ConcurrentModificationException e) {
            return; // a command being sent from another thread: the next turn hands it on
        }
        for (Intent intent : iniciados.toArray(new Intent[0])) {
            if (entregues.add(intent) && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(LocationService.class.getName())) {
                if (servico == null) {
                    servico = Robolectric.buildService(LocationService.class, intent).create();
                }
                servico.withIntent(intent).startCommand(0, entregues.size());
            }
        }
        if (servico != null && shadowOf(servico.get()).isStoppedBySelf()) {
            servico.destroy();
            servico = null;
        }
    }

    /** Host.esperar, with this device's turn on every turn. */
    public static void esperar(final java.util.concurrent.Callable<Boolean> condicao) throws Exception {
        Host.esperar(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                entregarComandos();
                return condicao.call();
            }
        });
    }
}
