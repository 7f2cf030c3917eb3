/*
 * The host's parts that the start command and the tests share: the stand-in server, the binders
 * of the app's bound services (Robolectric binds a service only to a binder registered for it),
 * waiting for the app's background work, and opening a screen as Android opens it.
 */
package stub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.bravalin.service.player.PlayerService;
import com.bravalin.service.rest.BravalinSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class Host {

    private Host() {
    }

    /** Starts the stand-in server (once per JVM) and binds the app's services for this test's application. */
    public static StandInServer iniciar() throws IOException {
        encerrarProcessoAnterior();
        StandInServer server = StandInServer.start();
        // The app keeps its database helper (and the user read from it) in static fields, which
        // would outlive this test's application and its files.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.bravalin.service.BravalinApp.class, "dbHelper", null);
        com.bravalin.service.BravalinApp.currentUser = null;
        novoProcessoDoSdk();
        vincularServicos();
        return server;
    }

    /**
     * Creates the app's bound services as Android does on the first bind (BIND_AUTO_CREATE) and
     * registers their binders, so bindService connects: the request service every screen's
     * SpiceManager binds, and the player every screen binds.
     */
    public static void vincularServicos() {
        // as Android: unbinding tells the client nothing (onServiceDisconnected is for a crashed service)
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        vincular(BravalinSpiceService.class);
        player = vincular(PlayerService.class);
        comandosEntregues.clear();
        registrarMidias();
        vincularCobranca(Robolectric.buildService(InAppBillingServiceStandIn.class).create().get().onBind(null));
    }

    /**
     * Registers the binder the app's billing helper (IabHelper) gets for the Play Store's billing
     * intent: by default the stand-in, which answers unpaid; a test may pass its own.
     */
    public static void vincularCobranca(IBinder binder) {
        Intent intent = new Intent(InAppBillingServiceStandIn.BIND_ACTION).setPackage(InAppBillingServiceStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(InAppBillingServiceStandIn.PACKAGE, InAppBillingServiceStandIn.class.getName()), binder);
    }

    public static <S extends Service> S vincular(Class<S> classe) {
        Application app = RuntimeEnvironment.getApplication();
        S service = Robolectric.buildService(classe).create().get();
        // for the app's own intent (new Intent(context, Service.class)): Robolectric keeps only one
        // binder for the intents not registered one by one
        Intent intent = new Intent(app, classe);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, classe), service.onBind(intent));
        return service;
    }

    /** The player service made for this test's application: the one every screen binds and the app's commands reach. */
    public static PlayerService player;
    private static final java.util.Set<Intent> comandosEntregues = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Intent, Boolean>());

    /**
     * Hands the start commands the app sent to the player (startService) to the running service,
     * in order, as Android does; Robolectric only records them. Run by esperar on every turn.
     */
    public static void entregarComandos() {
        List<Intent> iniciados;
        try {
            iniciados = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        } catch (java.util.ConcurrentModificationException e) {
            return; // a command being sent from another thread: the next turn hands it on
        }
        for (Intent intent : iniciados) {
            if (comandosEntregues.add(intent) && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
                player.onStartCommand(intent, 0, comandosEntregues.size());
            }
        }
    }

    /** The last start command the app sent to the given service (Robolectric only records them), or null. */
    public static Intent comandoPara(Class<? extends Service> classe) {
        Intent ultimo = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(classe.getName())) {
                ultimo = intent;
            }
        }
        return ultimo;
    }

    /**
     * The media the app's MediaPlayer opens, as a player finds it: the address is fetched from the
     * stand-in server and the WAV header gives its length; what the server does not serve has no
     * media info, so setDataSource fails.
     */
    public static void registrarMidias() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource fonte) {
                try {
                    String endereco = org.robolectric.util.ReflectionHelpers.getField(fonte, "dataSource");
                    java.net.HttpURLConnection conexao = (java.net.HttpURLConnection) new java.net.URL(endereco).openConnection();
                    if (conexao.getResponseCode() != 200) {
                        return null;
                    }
                    java.io.InputStream in = conexao.getInputStream();
                    byte[] wav = new java.io.ByteArrayOutputStream() {
                        byte[] ler(java.io.InputStream in) throws IOException {
                            byte[] b = new byte[8192];
                            for (int n; (n = in.read(b)) > 0; ) {
                                write(b, 0, n);
                            }
                            in.close();
                            return toByteArray();
                        }
                    }.ler(in);
                    java.nio.ByteBuffer cabecalho = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    if (wav.length < 44 || cabecalho.getInt(0) != 0x46464952) {
                        return null;
                    }
                    org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(
                            (int) (cabecalho.getInt(40) * 1000L / cabecalho.getInt(28)), 0);
                    // the whole stream came at once: the player reports it fully buffered as it starts
                    info.scheduleEventAtOffset(0, new org.robolectric.shadows.ShadowMediaPlayer.MediaEvent() {
                        @Override
                        public void run(android.media.MediaPlayer mp, org.robolectric.shadows.ShadowMediaPlayer smp) {
                            android.media.MediaPlayer.OnBufferingUpdateListener ouvinte = org.robolectric.util.ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
                            if (ouvinte != null) {
                                ouvinte.onBufferingUpdate(mp, 100);
                            }
                        }
                    });
                    return info;
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    /** Opens a screen as the launcher does: created, started, resumed and shown. */
    public static <A extends Activity> ActivityController<A> abrir(Class<A> classe) {
        return abrir(classe, new Intent(RuntimeEnvironment.getApplication(), classe));
    }

    public static <A extends Activity> ActivityController<A> abrir(Class<A> classe, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(classe, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The texts a view shows: of its visible text views, in drawing order; only those inside the
     * window's visible area when soNaTela (else also those of unattached views, e.g. a list row).
     */
    public static List<String> textos(View raiz, boolean soNaTela) {
        List<String> textos = new ArrayList<String>();
        juntar(raiz, soNaTela, textos);
        return textos;
    }

    private static void juntar(View view, boolean soNaTela, List<String> textos) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (!soNaTela || view.getGlobalVisibleRect(new Rect()))) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                juntar(((ViewGroup) view).getChildAt(i), soNaTela, textos);
            }
        }
    }

    /**
     * A new process gets none of an old one's callbacks: the earlier test's player takes no more
     * commands and drops its timers, the work other threads still run for the app or the SDK ends
     * (waited for, about 10 s at most), and what it posted to the main looper, which every test
     * shares, is dropped.
     */
    private static void encerrarProcessoAnterior() {
        if (player != null) {
            org.robolectric.util.ReflectionHelpers.<java.util.concurrent.ExecutorService>getField(player, "executor").shutdownNow();
        }
        for (int i = 0; i < 500 && rodaCodigoDoApp(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
        }
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    /** Whether a thread other than this one is running the app's or the SDK's code. */
    public static boolean rodaCodigoDoApp() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement chamada : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread()
                        && (chamada.getClassName().startsWith("com.bravalin.") || chamada.getClassName().startsWith("in.ubee."))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The SDK's (in.ubee) process-wide singletons, each in its static field. */
    private static final Class<?>[] SINGLETONS_DO_SDK = {
        in.ubee.api.Ubee.class, in.ubee.api.UbeeService.class, in.ubee.api.UbeeOptions.class,
        in.ubee.api.ads.core.AdLoader.class, in.ubee.api.ads.notification.NotificationAdManager.class,
        in.ubee.api.location.LocationApi.class, in.ubee.private_.LocationBroadcastReceiver.class,
        in.ubee.private_.CrowdSourcingListener.class, in.ubee.private_.CrashReporter.class,
        in.ubee.private_.LocationCache.class, in.ubee.private_.ImageMemoryCache.class,
        in.ubee.private_.StorageDirs.class, in.ubee.private_.MainThreadQueue.class,
        in.ubee.private_.LocationConfig.class, in.ubee.private_.ServiceConfig.class,
        in.ubee.private_.ScanConfig.class,
    };

    /**
     * Robolectric gives every test a new application, as a new process, while the SDK's classes
     * stay loaded: its singletons (which keep the application they were made with), its cache
     * manager and its validator's flags start over, as in a new process.
     */
    public static void novoProcessoDoSdk() {
        for (Class<?> classe : SINGLETONS_DO_SDK) {
            org.robolectric.util.ReflectionHelpers.setStaticField(classe, "instance", null);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(in.ubee.private_.CacheManager2.class, "manager", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(in.ubee.private_.CrowdSourcingSettings.class, "INSTANCE", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(in.ubee.private_.ApiValidator.class, "warned", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(in.ubee.private_.ApiValidator.class, "activityMissing", false);
    }

    /**
     * Runs the main looper until the condition holds, for at most about 30 s of real time (counted,
     * not timed: the sandbox's clock stands still while the looper is paused).
     */
    public static void esperar(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; !condicao.call(); i++) {
            assertTrue("timed out", i < 1500);
            entregarComandos();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
