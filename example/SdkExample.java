/*
 * The SDK's public calls in one place, run under Robolectric against the stand-in server:
 * `mvn -B test -Dtest=SdkExample`. An app's activity initializes the SDK (its credentials are the
 * manifest's meta-data), shows a banner, then an interstitial, then an indoor map of a retail (a
 * store tapped, a route, screenshot target/sdk-indoor-map.png), then starts location and prints
 * the first location it receives (the device's Wi-Fi networks: in.ubee.api.location.Dispositivo),
 * and prints what happens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.ads.AdViewListener;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdListener;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.location.Dispositivo;
import in.ubee.api.location.LocationError;
import in.ubee.api.location.LocationNotifier;
import in.ubee.api.location.OnLocationListener;
import in.ubee.api.maps.IndoorMapView;
import in.ubee.api.models.Location;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void example() throws Exception {
        Host.iniciar();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1. Init, once, before anything else.
        Ubee.init(activity, UbeeOptions.getInstance(activity));

        // 2. A banner: the view asks the ad server for an ad of its type and shows it.
        final AdView banner = new AdView(activity);
        banner.setType(AdType.SMART_BANNER);
        banner.setAdListener(new AdViewListener() {
            @Override
            public void onAdLoaded(AdView view) {
                System.out.println("banner loaded");
            }

            @Override
            public void onAdFailed(AdView view, AdError error) {
                System.out.println("banner failed: " + error);
            }
        });
        FrameLayout tela = new FrameLayout(activity);
        tela.addView(banner);
        activity.setContentView(tela);
        banner.loadAd();
        Host.esperar(() -> banner.isLoaded() || !banner.isLoading());
        if (banner.isLoaded()) {
            WebView pagina = (WebView) banner.getChildAt(0);
            System.out.println("banner shows: " + shadowOf(pagina).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
        }

        // 3. An interstitial: loaded, then shown full screen in the SDK's AdActivity.
        final boolean[] fechado = {false};
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                System.out.println("interstitial loaded");
                ad.show();
            }

            @Override
            public void onAdShown(InterstitialAd ad) {
                System.out.println("interstitial shown");
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                System.out.println("interstitial closed");
                fechado[0] = true;
            }

            @Override
            public void onAdError(InterstitialAd ad, AdError error) {
                System.out.println("interstitial failed: " + error);
                fechado[0] = true;
            }
        });
        interstitial.loadAd();
        Host.esperar(() -> fechado[0] || shadowOf(activity).peekNextStartedActivity() != null);
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        if (aberta != null) {
            // Android opens the activity the SDK started; the user closes it with back.
            ActivityController<?> adActivity = Robolectric.buildActivity(Class.forName(aberta.getComponent().getClassName()).asSubclass(Activity.class), aberta).setup();
            adActivity.get().onBackPressed();
            adActivity.pause().stop().destroy();
        }

        // 4. An indoor map: the view loads the retail's maps, stores and route graph from the maps
        // server; the caller shows the first floor when the maps arrive.
        final IndoorMapView mapa = new IndoorMapView(activity, null);
        activity.setContentView(mapa, new ViewGroup.LayoutParams(800, 600));
        final List<String> carregado = new ArrayList<String>();
        OnMapViewLoadListener ouvinte = new OnMapViewLoadListener() {
            @Override
            public void onRetailLoaded(Retail retail, List<RetailMap> maps) {
                System.out.println("retail " + retail.getRetailId() + " floors " + maps);
                mapa.setRetailMap(maps.get(0));
            }

            @Override
            public void onRetailMapLoaded(RetailMap map) {
                System.out.println("map shown: " + map.getName());
                carregado.add(map.getRetailMapId());
            }

            @Override
            public void onLoadError(UbeeAPIException exception) {
                System.out.println("map error: " + exception.getMessage());
                carregado.add("error");
            }
        };
        Retail shopping = new Retail();
        shopping.setRetailId("shopping-centro");
        mapa.setRetail(shopping, ouvinte);
        Host.esperar(() -> !carregado.isEmpty());
        // a tap on a store selects it and opens its balloon; its button asks the route from the user
        long t = android.os.SystemClock.uptimeMillis();
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 140, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 140, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        System.out.println("balloon: " + Host.textos(mapa.getChildAt(mapa.getChildCount() - 1), false));
        mapa.setUserPosition(new Location(620, 120, 0, 0f, 3, "shopping-centro", null, null));
        mapa.getChildAt(mapa.getChildCount() - 1).findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("route: " + Host.textos(mapa.getChildAt(mapa.getChildCount() - 1), false));
        Bitmap imagem = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        mapa.draw(new Canvas(imagem));
        OutputStream png = new FileOutputStream("target/sdk-indoor-map.png");
        imagem.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("==== screenshot: target/sdk-indoor-map.png ====");

        // an unknown retail reaches the listener's error
        carregado.clear();
        Retail desconhecido = new Retail();
        desconhecido.setRetailId("nao-existe");
        mapa.setRetail(desconhecido, ouvinte);
        Host.esperar(() -> !carregado.isEmpty());

        // 5. Location: a listener registered starts the SDK's location service, which scans Wi-Fi
        // (the device finds these networks) and asks the location server where they are.
        Dispositivo.redesAoAlcance(Dispositivo.rede("00:11:22:33:44:01", -48), Dispositivo.rede("aa:bb:cc:dd:ee:ff", -70));
        final List<Object> localizacao = new ArrayList<Object>();
        LocationNotifier notifier = new LocationNotifier(activity);
        OnLocationListener ondeEstou = new OnLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                System.out.println("location: retail " + location.getRetailId() + " x " + location.getPosX() + " y " + location.getPosY()
                        + " floor " + location.getFloor());
                localizacao.add(location);
            }

            @Override
            public void onLocationError(LocationError error) {
                System.out.println("location error: " + error);
                localizacao.add(error);
            }
        };
        notifier.register(ondeEstou);
        Dispositivo.esperar(() -> !localizacao.isEmpty());
        notifier.unregister(ondeEstou);
        Dispositivo.esperar(() -> Dispositivo.servico == null);
        System.out.println("location service stopped");
    }
}
