/*
 * Stand-in for ActionBarSherlock's maps plugin SherlockMapActivity (not served by a registry): a
 * MapActivity that gives the same action bar and menu calls as SherlockActivity by delegating to
 * ActionBarSherlock.wrap(this). The framework's menu callbacks are passed to ActionBarSherlock,
 * which calls back onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected with
 * ActionBarSherlock's Menu and MenuItem.
 */
package com.actionbarsherlock.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.MapActivity;

/**
 * In this stub only menu and content-view calls reach ActionBarSherlock. ActionBarSherlock's own
 * SherlockMapActivity also passes it lifecycle calls such as onPostResume, onStop, onDestroy and
 * onConfigurationChanged, along with key events and title changes; here those go straight to
 * MapActivity.
 */
public abstract class SherlockMapActivity extends MapActivity implements
		ActionBarSherlock.OnCreatePanelMenuListener, ActionBarSherlock.OnPreparePanelListener,
		ActionBarSherlock.OnMenuItemSelectedListener {

	private ActionBarSherlock sherlock;

	private ActionBarSherlock getSherlock() {
		if (sherlock == null) {
			sherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
		}
		return sherlock;
	}

	public ActionBar getSupportActionBar() {
		return getSherlock().getActionBar();
	}

	public MenuInflater getSupportMenuInflater() {
		return getSherlock().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getSherlock().dispatchInvalidateOptionsMenu();
	}

	// Framework menu callbacks, handed to ActionBarSherlock.

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return getSherlock().dispatchCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return getSherlock().dispatchPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	// ActionBarSherlock's callbacks, handed to the subclass's menu methods.

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onOptionsItemSelected(item);
	}

	/** True shows the menu. */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/** True shows the menu. */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/** True when the item's action was handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void setContentView(int layoutResId) {
		getSherlock().setContentView(layoutResId);
	}

	@Override
	public void setContentView(View view) {
		getSherlock().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getSherlock().setContentView(view, params);
	}
}
