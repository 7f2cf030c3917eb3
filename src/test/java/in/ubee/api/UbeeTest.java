/*
 * Robolectric tests of Ubee.init. With the manifest's credentials, init authenticates, gives the
 * ads and retail tokens the same app id, and starts LocationService with the token as an extra.
 * With AdActivity removed from the package manager, it stays unauthenticated and an ad load fails
 * with INTERNAL_ERROR without sending a single request.
 */
package in.ubee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.ads.AdViewListener;
import in.ubee.api.ads.SdkHost;
import in.ubee.api.location.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UbeeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started for each test; the second test relies on its request log staying
        // empty.
        SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initTakesTheManifestsCredentialsAndHandsTheTokenToTheLocationService() {
        Ubee.init(activity, UbeeOptions.getInstance(activity));
        UbeeService service = UbeeService.init(activity);

        assertEquals("bravalin-app", service.getAdsToken().getAppId());
        assertEquals("bravalin-secret", service.getAdsToken().getAppSecret());
        assertEquals("bravalin-app", service.getRetailToken().getAppId());
        assertTrue(UbeeService.isAuthenticated());
        // Other services may be started first, so started intents are popped until the one for
        // LocationService comes up.
        Intent servico;
        do {
            servico = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!servico.getComponent().getClassName().equals(LocationService.class.getName()));
        assertTrue(servico.hasExtra("service.authentication_token"));
    }

    @Test
    public void withoutAdActivityInTheManifestAdsAreRefusedWithoutAnyRequest() {
        // Removing the activity from the package manager makes it look undeclared in the manifest.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, AdActivity.class));
        Ubee.init(activity, UbeeOptions.getInstance(activity));
        assertFalse(UbeeService.isAuthenticated());

        final List<AdError> erros = new ArrayList<AdError>();
        AdView banner = new AdView(activity);
        banner.setType(AdType.DISPLAY_BANNER_SMALL);
        banner.setAdListener(new AdViewListener() {
            @Override
            public void onAdFailed(AdView adView, AdError error) {
                erros.add(error);
            }
        });
        banner.loadAd();
        // The listener must already have been called inside loadAd, and exactly once.
        assertEquals("[INTERNAL_ERROR]", erros.toString());
        // No request may have reached the server, not even for a token.
        assertTrue(SdkHost.pedidos().isEmpty());
    }
}
