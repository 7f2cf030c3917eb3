package in.ubee.api.ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.ubee.android.R;
import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdvertisementAdapter;
import in.ubee.api.ads.SdkHost;
import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdFeed;
import in.ubee.api.ui.views.WebImageView;
import in.ubee.private_.NotificationState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class AdFeedTest {

    private Activity activity;
    private ListView lista;

    @Before
    public void setUp() throws Exception {
        // This runs before the activity is built, so the server is up and no requests or reports
        // from earlier tests are left when the SDK starts.
        SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        lista = new ListView(activity);
        activity.setContentView(lista);
    }

    /**
     * The app's row layout, as its XML would declare it: android.R.layout.simple_list_item_1 (a
     * TextView with id text1) stands for it, and the inflater builds the row the app would declare.
     */
    private Context comLayoutDoApp(final Factory fabrica) {
        // The clone gets its own factory, which keeps the activity's shared inflater untouched. A
        // LayoutInflater accepts a factory only once.
        final LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Only TextView tags are replaced. Returning null lets the inflater build any
                // other tag itself. The factory ignores attrs, so the XML's id is not applied, and
                // the lambdas set any id they need themselves.
                return name.equals("TextView") ? fabrica.criar(context) : null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older entry point delegates with a null parent, so both paths build the same
                // view.
                return onCreateView(null, name, context, attrs);
            }
        });
        // LayoutInflater.from(context) looks up this service, so code that inflates through the
        // returned context gets the cloned inflater with its factory. Every other service still
        // comes from the activity.
        return new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
            }
        };
    }

    private interface Factory {
        View criar(Context context);
    }

    @Test
    public void feedLoadsTheAdsAskedAndItsAdapterShowsThemAndHandsTheClickToTheListener() throws Exception {
        // One-element arrays let the anonymous callbacks store results that the test thread reads
        // once Host.esperar sees them set.
        final AdFeed[] feed = {null};
        final NotificationState[] opcoes = {null};
        // The test expects the last argument to show up as limit=2 in the feed request and as two
        // loaded ads.
        AdLoader.load(new AdFeedLoader(activity, new AdRequestParams(activity, AdType.NATIVE_SMALL, AdRequest.load(activity), 20, null, 2)) {
            @Override
            public void onAdsLoaded(AdFeed ads) {
                feed[0] = ads;
            }

            @Override
            public void onConfigLoaded(NotificationState state) {
                opcoes[0] = state;
            }

            @Override
            public void onError(AdError error) {
                // No error is expected on this path, so any error raises an AssertionError instead
                // of being passed by.
                throw new AssertionError(error);
            }
        });
        Host.esperar(() -> feed[0] != null);
        assertEquals(2, feed[0].getAdCount());
        // SdkHost.pedidos keeps only the /api/v2/ requests. The full list is the failure message,
        // so a miss shows what was actually sent.
        assertTrue(SdkHost.pedidos().toString(), SdkHost.pedidos().toString().contains("GET /api/v2/feed?access_token=") && SdkHost.pedidos().toString().contains("limit=2"));

        final List<String> clicados = new ArrayList<String>();
        // The layout and id given here must match the row built below: the factory sets text1 on
        // the AdFeedItemView so it can be found under that id.
        AdFeedDataSource dados = new AdFeedDataSource(android.R.layout.simple_list_item_1, android.R.id.text1, feed[0], opcoes[0]);
        // The item view gets children with ub_title and ub_image. The row's title is read back
        // through ub_title below.
        AdFeedListViewAdapter adapter = new AdFeedListViewAdapter(comLayoutDoApp(context -> {
            AdFeedItemView item = new AdFeedItemView(context);
            item.setId(android.R.id.text1);
            TextView titulo = new TextView(context);
            titulo.setId(R.id.ub_title);
            item.addView(titulo);
            WebImageView imagem = new WebImageView(context);
            imagem.setId(R.id.ub_image);
            item.addView(imagem);
            return item;
        }), dados, new AdFeedListener() {
            @Override
            public boolean shouldOverrideClick(Ad ad) {
                clicados.add(ad.toJson().optString("title"));
                // Returning false leaves the click to the SDK. The test then expects AdActivity to
                // be started in AD_CLICK_MANAGER mode.
                return false;
            }
        });
        lista.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        assertEquals("Show ao vivo", ((Ad) adapter.getItem(1)).toJson().getString("title"));

        // Passing a null convertView makes the adapter inflate a fresh row through the wrapped
        // context.
        View linha = adapter.getView(1, null, lista);
        assertEquals("Show ao vivo", ((TextView) linha.findViewById(R.id.ub_title)).getText().toString());
        linha.performClick();
        assertEquals("[Show ao vivo]", clicados.toString());
        // getNextStartedActivity removes the intent it returns, so each check sees only the next
        // start Robolectric recorded.
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.ExecutionMode.AD_CLICK_MANAGER, aberta.getSerializableExtra("ExecutionMode"));
    }

    @Test
    public void advertisementAdapterPutsALoadedAdEveryNRowsOfTheWrappedAdapter() throws Exception {
        List<String> linhas = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            linhas.add("linha " + i);
        }
        final AdvertisementAdapter adapter = new AdvertisementAdapter(comLayoutDoApp(context -> {
            AdvertisementView banner = new AdvertisementView(context);
            banner.setType(AdType.DISPLAY_BANNER_SMALL);
            return banner;
        }), new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, linhas), android.R.layout.simple_list_item_1, 5);
        lista.setAdapter(adapter);
        // Before any ad arrives, the count equals the eight wrapped rows.
        assertEquals(8, adapter.getCount());
        // Every row's view is requested once. The test then waits for the count to grow by one,
        // the inserted ad row.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, lista);
        }
        Host.esperar(() -> adapter.getCount() == 9);

        // With an interval of 5, positions 0 to 4 map straight to wrapped rows and position 5 is
        // the ad. Position 6 maps to wrapped row 5, and position 8 maps to wrapped row 7.
        assertEquals("linha 4", adapter.getItem(4));
        assertNull(adapter.getItem(5));
        assertTrue(adapter.getView(5, null, lista) instanceof AdvertisementView);
        assertEquals("linha 5", adapter.getItem(6));
        assertEquals("linha 7", adapter.getItem(8));
        // There are two view types: 0 for wrapped rows and 1 for the ad row, so recycled views
        // never mix.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(0, adapter.getItemViewType(6));
    }
}
