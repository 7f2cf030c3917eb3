package com.bravalin.service;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.devspark.appmsg.AppMsg;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.octo.android.robospice.SpiceManager;
import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.Usuario;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.persistence.PersistenciaOpenHelper;
import com.bravalin.service.rest.BravalinSpiceService;
import com.bravalin.util.vendas.IabHelper;
import com.bravalin.util.vendas.IabResult;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import roboguice.RoboGuice;

/**
 * The application: holds the injector, the database helper, the analytics trackers, the billing
 * connection and the state the screens share.
 */
public class BravalinApp extends Application {

	public static final String SKU_PRO = "versao_pro";

	public static BravalinApp instance;
	/**
	 * Country of the device's locale, lower case (e.g. "br").
	 */
	public static String countryCode;
	public static Usuario currentUser;
	public static AppMsg.Style alertStyle = AppMsg.STYLE_ALERT;

	private static PersistenciaOpenHelper dbHelper;

	public enum TrackerName {
		APP_TRACKER
	}

	private final Map<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();
	private Class ultimaActivityCriada;
	private Class ultimaActivityIniciada;
	private Class ultimaActivityResumida;
	private IabHelper iabHelper;
	private int telasComBilling;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.US);
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE, RoboGuice.newDefaultRoboModule(this), new BravalinModule());
	}

	public static synchronized PersistenciaOpenHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new PersistenciaOpenHelper(instance);
		}
		return dbHelper;
	}

	/**
	 * The songs stored on the device.
	 */
	public static List<Musica> getMusicas() {
		return new MusicaDAO().listMusicas(instance);
	}

	public static Map<String, Musica> getMusicasById() {
		Map<String, Musica> musicasById = new HashMap<String, Musica>();
		for (Musica musica : getMusicas()) {
			musicasById.put(musica.getId(), musica);
		}
		return musicasById;
	}

	/**
	 * True only once a purchase of the pro version was recorded in the settings.
	 */
	public boolean isPro() {
		return new ConfiguracoesService(this).isEhPro();
	}

	public boolean isDebugBuild() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public synchronized Tracker getTracker(TrackerName trackerName) {
		if (!trackers.containsKey(trackerName)) {
			trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
		}
		return trackers.get(trackerName);
	}

	/**
	 * Connects to the billing service and records the pro version when the user owns it. Each
	 * screen binds in onCreate and unbinds in onDestroy; the connection stays while any is alive.
	 */
	public void bindBillingService() {
		telasComBilling++;
		if (iabHelper == null) {
			iabHelper = new IabHelper(this);
			iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						lerCompras();
					}
				}
			});
		}
	}

	/**
	 * Records the pro version when the store says the user owns it.
	 */
	public void lerCompras() {
		if (iabHelper != null && iabHelper.queryPurchasedSkus().contains(SKU_PRO)) {
			new ConfiguracoesService(this).setEhPro(true);
		}
	}

	public void unbindBillingService() {
		telasComBilling--;
		if (telasComBilling == 0 && iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

	public IabHelper getIabHelper() {
		return iabHelper;
	}

	public Class getUltimaActivityCriada() {
		return ultimaActivityCriada;
	}

	public void setUltimaActivityCriada(Class ultimaActivityCriada) {
		this.ultimaActivityCriada = ultimaActivityCriada;
	}

	public Class getUltimaActivityIniciada() {
		return ultimaActivityIniciada;
	}

	public void setUltimaActivityIniciada(Class ultimaActivityIniciada) {
		this.ultimaActivityIniciada = ultimaActivityIniciada;
	}

	public Class getUltimaActivityResumida() {
		return ultimaActivityResumida;
	}

	public void setUltimaActivityResumida(Class ultimaActivityResumida) {
		this.ultimaActivityResumida = ultimaActivityResumida;
	}

	/**
	 * Bindings for the injected fields that Guice cannot build on its own.
	 */
	private static class BravalinModule extends AbstractModule {

		@Override
		protected void configure() {
			bind(SpiceManager.class).toProvider(new Provider<SpiceManager>() {

				@Override
				public SpiceManager get() {
					return new SpiceManager(BravalinSpiceService.class);
				}
			});
			bind(EventBus.class).toInstance(EventBus.getDefault());
			bind(ActionBar.class).toProvider(new Provider<ActionBar>() {

				@Inject
				Provider<Activity> activityProvider;

				@Override
				public ActionBar get() {
					return activityProvider.get().getActionBar();
				}
			});
		}
	}
}
