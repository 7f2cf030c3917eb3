/*
 * Main trends screen. setupViews may first send the user to the app's store page, then builds a
 * tabbed pager of artist and genre lists. It also starts side tasks: a delayed ringtone-help
 * screen, a banner for non-pro users, the rating prompt, Facebook app activation, loading or
 * GCM-registering the user, and a request whose result stores the ad network type in preferencias.
 * Ubee and AdMob banners go into ad_container, and the lifecycle methods forward resume, pause and
 * destroy to them. Fragments and the helper classes reach back into this activity's
 * package-private fields.
 */
package com.bravalin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bravalin.R;
import com.bravalin.model.bean.Trends;
import com.bravalin.model.bean.Usuario;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.persistence.UsuarioDAO;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.rest.QualRedeDeAnunciosRequest;
import com.bravalin.util.AppRater;
import com.bravalin.util.IntentUtils;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TrendsActivity extends ConectadaComPlayerServiceActivity {

	private TrendsActivity$MyAdapter adapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private RelativeLayout adContainer;
	private View contentView;
	private AdView adView;

	@Inject
	AppRater appRater;

	/**
	 * onFirstCreate replaces this with a Trends whose three lists start empty.
	 */
	@Retained
	Trends trends;

	// gcm
	GoogleCloudMessaging gcm;
	/**
	 * Set by TrendsActivity$1 on its background thread after gcm.register succeeds; gcm itself is
	 * created there when still null.
	 */
	String registrationId;
	/**
	 * Sender ID passed to gcm.register.
	 */
	String senderId = "YOUR_GCM_SENDER_ID";

	public View loadingView;

	private AdvertisementView ubeeAdView;

	@Override
	public void onSaveInstanceState(final Bundle outState) {

		// Workaround for Android bug 19917
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY2", "WORKAROUND_FOR_BUG_19917_VALUE");

		super.onSaveInstanceState(outState);
	}

	/**
	 * Either ad view may be null, because each is created only when its load method runs. Pro
	 * users never get showBanner.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.ubeeAdView != null) {
			this.ubeeAdView.onDestroy();
		}

		// Removing the container's children detaches whichever banner was added, before the AdMob
		// view is destroyed.
		if (adContainer != null) {
			adContainer.removeAllViews();
		}

		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}
	};

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);

	}

	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
		trends = new Trends();
		trends.setMusicas(new ArrayList<>());
		trends.setPlaylists(new ArrayList<>());
		trends.setArtistas(new ArrayList<>());
	}

	/**
	 * GCM registration starts only when no stored user exists. A returning user becomes
	 * BravalinApp.currentUser without registering.
	 */
	private void loadUser() {
		Usuario lastUser = new UsuarioDAO().findUsuario(this);

		if (lastUser != null) {
			BravalinApp.currentUser = lastUser;
		} else {
			// Registers the device at GCM in the background
			new TrendsActivity$1(this).execute(null, null, null);
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// The store page is first opened through the market: scheme; when no app handles it,
			// ActivityNotFoundException is caught and the web store page opens instead, also as a
			// new task. Setup then continues normally.
			if (extras.containsKey("abrir_play_store")) {
				String appPackageName = getPackageName();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				catch (android.content.ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}

		setContentViewComMenu(R.layout.activity_main);

		this.titleView.setText(this.getResources().getString(R.string.activity_capabaner_menu_label_principal));

		adapter = new TrendsActivity$MyAdapter(getSupportFragmentManager(), getResources());

		viewPager = (ViewPager) findViewById(R.id.pager);
		// With saving disabled, the pager does not save or restore its own state, such as the
		// current page.
		viewPager.setSaveEnabled(false);
		viewPager.setAdapter(adapter);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);

		contentView = findViewById(R.id.content_view);

		schedulePlayerStart();

		this.loadingView = findViewById(R.id.loading_view);

		ButterKnife.inject(this);

		if (!BravalinApp.instance.isPro()) {
			this.showBanner();
		}

		this.appRater.showRatingIfDue(this);

		AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));

		// loadUser may start a background GCM registration, which does not hold up loadAdNetwork.
		loadUser();
		this.loadAdNetwork();

	}

	private void loadAdNetwork() {
		QualRedeDeAnunciosRequest request = new QualRedeDeAnunciosRequest(this);
		// The chosen network type reaches preferencias through TrendsActivity$2.
		this.executeRequest(request, request.getCacheKey(), -1L, new TrendsActivity$2(this));
	}

	@Override
	public void showUbeeBanner() {
		ubeeAdView = new AdvertisementView(this);
		ubeeAdView.setType(AdType.SMART_BANNER);
		// Stores the container so onDestroy can clear it; the ubee view is added to it before it
		// loads its ad.
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		adContainer.addView(ubeeAdView);
		ubeeAdView.loadAd();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Ad view lifecycle calls run after super on resume and before super on pause.
		if (this.ubeeAdView != null) {
			this.ubeeAdView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (this.ubeeAdView != null) {
			this.ubeeAdView.onPause();
		}
		super.onPause();
	}

	@Override
	public void showAdMobBanner() {
		try {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");

			// The emulator is registered as a test device, so AdMob serves test ads there.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

			adView.loadAd(adRequest);

			adContainer = (RelativeLayout) findViewById(R.id.ad_container);
			adContainer.addView(adView);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Despite its name, this only schedules the ringtone help screen: when isHelpRingtone is false
	 * and the play history is non-empty, TrendsActivity$3 runs once after one second on a
	 * single-thread scheduler.
	 */
	private void schedulePlayerStart() {

		if (!new ConfiguracoesService(this).isHelpRingtone()) {

			// Nothing to do while the history is empty
			if (new MusicaDAO().listHistorico(this).size() == 0) {
				return;
			}

			ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
			scheduledExecutorService.schedule(new TrendsActivity$3(this), 1, TimeUnit.SECONDS);
			// Under the executor's default policy, shutdown still lets the already scheduled
			// delayed task run, and the thread ends afterwards.
			scheduledExecutorService.shutdown();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.activity_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Integer getPlayerViewId() {
		return R.layout.activity_content_trends;
	}

	@Override
	public IntentUtils getIntentUtils() {
		// Exposes the inherited intentUtils so the list fragment's menu handler can open screens.
		return this.intentUtils;
	}

}
