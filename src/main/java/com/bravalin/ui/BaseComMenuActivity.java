/*
 * Adds a left-side sliding menu drawer to BaseActionBarActivity for screens that call
 * setContentViewComMenu instead of setContentView. Each drawer entry opens a different screen, or
 * only closes the drawer when this activity is already that screen. The entry from
 * getDefaultViewId is highlighted, and the drawer state and highlighted id survive recreation
 * through the saved bundle. The home button, the back key and onStop all act on the drawer, while
 * onCreate binds the app's billing service and onDestroy unbinds it.
 */
package com.bravalin.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bravalin.R;
import com.bravalin.service.BravalinApp;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

import roboguice.RoboGuice;

public abstract class BaseComMenuActivity extends BaseActionBarActivity {
	protected MenuDrawer menuDrawer;
	/**
	 * Id of the highlighted drawer entry, saved under activeViewId; it is zero if never set.
	 */
	protected int activeViewId;
	
	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		// On first launch there is no bundle, so activeViewId keeps its default of zero.
		if(savedInstanceState != null) {
			activeViewId = savedInstanceState.getInt("activeViewId");
		}
		
	}
	
	/**
	 * menuDrawer is assigned only here, and onSaveInstanceState, onRestoreInstanceState, onStop,
	 * onBackPressed and the home button all dereference it, so subclasses must call this while
	 * creating their views.
	 */
	public void setContentViewComMenu(int res) {
		// MENU_DRAG_WINDOW lets the drawer be dragged open from anywhere in the window, with the
		// menu revealed behind the content.
		menuDrawer = MenuDrawer.attach(this, Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
		menuDrawer.setContentView(res);
		menuDrawer.setMenuView(R.layout.menu_drawer);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Runs after both the content and menu layouts are set, so injected view fields resolve
		// against them.
		RoboGuice.getInjector(this).injectViewMembers(this);
		
		View root = menuDrawer.getMenuView();
		
		// The playlists entry is hidden for every country code except br, but its click listener
		// is still attached below.
		if(!BravalinApp.countryCode.equals("br")){
			root.findViewById(R.id.menuMinhasPlaylists).setVisibility(View.GONE);
		}
		
		// A null default leaves no entry highlighted and keeps activeViewId as it was; otherwise
		// the default overwrites any earlier value.
		Integer viewId = getDefaultViewId();
		if(viewId != null) {
			activeViewId = viewId;
			// The default id must name a view in the menu_drawer layout, because the lookup result
			// is used without a null check.
			View activeView = root.findViewById(activeViewId);
			menuDrawer.setActiveView(activeView);
			activeView.setBackgroundResource(R.drawable.selected_menu_background);
		}
		
		// Every entry follows the same rule: if this activity is already the target screen, the
		// drawer just closes instead of starting another copy.
		root.findViewById(R.id.menuMinhasPlaylists).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof PlaylistsDoBravalinActivity)) {
					intentUtils.openPlaylists(BaseComMenuActivity.this);
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
		root.findViewById(R.id.menuTendencias).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof TrendsActivity)) {
					intentUtils.openTrends(BaseComMenuActivity.this);
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
		root.findViewById(R.id.menu_buscar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof NovaBuscaDeMusicasActivity)) {
					// Search always opens with an empty query.
					intentUtils.openSearch(BaseComMenuActivity.this, "");
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
		root.findViewById(R.id.menuMinhasMusicas).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof MinhasMusicasActivity)) {
					intentUtils.openMyMusics(BaseComMenuActivity.this);
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
		root.findViewById(R.id.menuHistorico).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof HistoricoDeMusicasActivity)) {
					intentUtils.openHistory(BaseComMenuActivity.this);
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
		root.findViewById(R.id.menuLoja).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!(BaseComMenuActivity.this instanceof LojaDeMusicasActivity)) {
					intentUtils.openStore(BaseComMenuActivity.this);
				} else{
					menuDrawer.closeMenu();
				}
			}
		});
	}
	
	protected abstract Integer getDefaultViewId();

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BravalinApp.instance.unbindBillingService();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding here and unbinding in onDestroy ties the billing service to this activity's
		// lifetime.
		BravalinApp.instance.bindBillingService();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Requires that setContentViewComMenu already ran during creation; the platform calls this
		// after onStart.
		menuDrawer.restoreState(savedInstanceState.getParcelable("menuDrawerState"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState and setupViews.
		outState.putParcelable("menuDrawerState", menuDrawer.saveState());
		outState.putInt("activeViewId", activeViewId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Subclasses return false to drop the global items while keeping the items the helper adds
		// through super.
		if(shouldInflateMenu()) {
			getMenuInflater().inflate(R.menu.global, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	protected boolean shouldInflateMenu() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home button, enabled in setContentViewComMenu, toggles the drawer instead of
			// navigating up.
			case android.R.id.home:
				menuDrawer.toggleMenu();
				break;
			case R.id.menuItemPesquisar:
				intentUtils.openSearch(this, "");
				break;
			// Only unhandled items reach super and so the helper; the two cases above return true
			// without it.
			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Passing false closes without animation, so the drawer is already shut when the user
		// returns.
		menuDrawer.closeMenu(false);
	}
	
	@Override
	public void onBackPressed() {
		final int drawerState = menuDrawer.getDrawerState();
		// A drawer that is still opening is closed too, so pressing back during the slide-in
		// cancels it instead of leaving the screen.
		if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			menuDrawer.closeMenu();
			return;
		}
		
		super.onBackPressed();
	}
}
