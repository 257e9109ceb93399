/*
 * Builds the list-navigation drop-down in the action bar of the main screens and places the
 * upgrade button in its custom view. The constructors store the host activity and then call
 * setupActionBar through setInitialSection. That method fills the entry list from the enabled
 * features, installs the adapter with this object as listener, selects the starting entry and pads
 * the home icon. toggleUpgradeButton looks up and caches the account data it needs on first use,
 * then shows or hides the upgrade button. onNavigationItemSelected maps a picked position back to
 * a section code and starts that screen through ActionBarNavigator.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Action bar drop down menu for the main APP screens<br>
 * Also contains upgrade button placement
 */
public final class ActionBarMainDropDown implements OnNavigationListener {

	/**
	 * Only one of activity and mapActivity is set, depending on the constructor used; the
	 * home-view lookup and the upgrade button branch on whether mapActivity is non-null.
	 */
	private SherlockActivity activity;
	private ActionBar actionBar;
	private int initialSection;
	private List navigationItems = null;
	/**
	 * Static, so every instance shares it; setupActionBar overwrites it with the resource value
	 * before reading it.
	 */
	private static int navigationPadding = 64;
	private ActionBarNavigator navigator;
	private AccountSession featureGate;
	private SherlockMapActivity mapActivity;
	/**
	 * These five are filled lazily by toggleUpgradeButton and kept for later calls; a lookup that
	 * gives null is tried again on the next call.
	 */
	private DataCache apiSession = null;
	private PreferenceStore deviceStore = null;
	private String deviceId = null;
	private DeviceConfig deviceRecord = null;
	private AccountSession userFeatureGate = null;

	/**
	 * which is a section code from 0 to 3. The fields must be assigned before setInitialSection
	 * because the action bar is built at once.
	 */
	public ActionBarMainDropDown(SherlockActivity activity, int which) {
		this.featureGate = new AccountSession(activity);
		actionBar = activity.getSupportActionBar();
		navigator = new ActionBarNavigator(activity);
		this.activity = activity;
		setInitialSection(which);
	}

	/**
	 * The map variant always starts on section 0.
	 */
	public ActionBarMainDropDown(SherlockMapActivity activity) {
		this.featureGate = new AccountSession(activity);
		actionBar = activity.getSupportActionBar();
		navigator = new ActionBarNavigator(activity);
		this.mapActivity = activity;
		setInitialSection(0);
	}

	/**
	 * Maps section codes 0 to 3 (localization, alerts, messenger, monitoring) to a list index.
	 * Returns 0 when the list is null, and -1 when the section's feature is disabled, so a missing
	 * section matches no entry.
	 */
	private int positionForSection(int which) {
		if (navigationItems == null) {
			return 0;
		} else {
			for (int i = 0; i < navigationItems.size(); i++) {
				NavigationItem item = (NavigationItem) navigationItems.get(i);
				if (item == null) {
					continue;
				}
				if (which == 0
						&& item.titleResId == R.string.localization) {
					return i;
				} else if (which == 1
						&& item.titleResId == R.string.alerts) {
					return i;
				} else if (which == 2
						&& item.titleResId == R.string.family_messenger) {
					return i;
				} else if (which == 3
						&& item.titleResId == R.string.monitoring) {
					return i;
				}
			}
			return -1;
		}
	}

	private void setInitialSection(int section) {
		initialSection = section;
		setupActionBar();
	}

	/**
	 * The chain stops at the first null: no cached-data handle, no settings store, or no stored
	 * "deviceId" value. userFeatureGate is only created once a device id exists, so without one
	 * the button keeps its current visibility.
	 */
	public void toggleUpgradeButton(Context context) {
		if (apiSession == null) {
			apiSession = ApiHandleFactory.getInstance(context);
		}
		if (apiSession != null) {
			if (deviceStore == null) {
				deviceStore = SettingsFactory.create(context);
			}
			if (deviceStore != null) {
				if (deviceId == null) {
					deviceId = deviceStore
							.getValue("deviceId");
				}
				if (deviceId != null) {
					if (deviceRecord == null) {
						deviceRecord = apiSession.getByDevice(deviceId);
					}
					if (userFeatureGate == null) {
						userFeatureGate = new AccountSession(context);
					}
				}
			}
		}

		if (userFeatureGate != null && actionBar != null) {
			View customActionBarView = actionBar.getCustomView();
			if (customActionBarView != null) {
				ZmActionBarActionButton upgradeButton = (ZmActionBarActionButton) customActionBarView
						.findViewById(R.id.btn_menu_upgrade);
				if (upgradeButton != null) {
					if (mapActivity != null) {
						upgradeButton.setActivity(mapActivity);
					} else {
						upgradeButton.setActivity(activity);
					}
					// Without a permanent menu key the button is hidden whatever the upgrade
					// status; with one, it shows only when isUpgradeNeeded is true.
					boolean hasPermenantMenuKey = ViewUtils
							.hasPermanentMenuKey(context);
					if (!hasPermenantMenuKey) {
						upgradeButton.setVisibility(View.GONE);
						Log.e(getClass()
								.getName(),
								"ZmActionbarMainDropDown - toggleUpgradeButton() - hasHardwareMenuButton: "
										+ false);
					} else {
						Log.e(getClass().getName(),
								"ZmActionbarMainDropDown - toggleUpgradeButton() - hasHardwareMenuButton: "
										+ true);
						if (userFeatureGate.isUpgradeNeeded()) {
							upgradeButton.setVisibility(View.VISIBLE);
						} else {
							upgradeButton.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the entry list on each call, so entries follow the feature flags at that moment.
	 * actionBar must be non-null.
	 */
	public void setupActionBar() {
		Context themedContext = actionBar.getThemedContext();
		navigationItems = new ArrayList();
		navigationPadding = actionBar
				.getThemedContext()
				.getResources()
				.getInteger(R.integer.zm_maindropdown_navigation_padding);

		// These checks set the list order. positionForSection finds entries by title, so
		// reordering them does not break section lookup.
		if (featureGate.isLocalizationEnabled()) {
			navigationItems
					.add(new NavigationItem(R.string.localization,
							R.drawable.ic_l_pin));
		}
		if (featureGate.isAlertsEnabled()) {
			navigationItems.add(new NavigationItem(R.string.alerts,
					R.drawable.ic_l_occurence));
		}
		if (featureGate.isFamilyMessengerEnabled()) {
			navigationItems.add(new NavigationItem(R.string.family_messenger,
					R.drawable.ic_l_messenger));
		}
		if (featureGate.isMonitoringEnabled()) {
			navigationItems.add(new NavigationItem(R.string.monitoring,
					R.drawable.ic_l_monitor));
		}

		NavigationAdapter adapter = new NavigationAdapter(themedContext,
				navigationItems);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, this);
		// Computed after the list is filled; for example, with alerts disabled, section 2 resolves
		// to index 1. A disabled initial section starts on the first entry.
		int selectedItemIndex = Math.max(0, positionForSection(initialSection));

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(themedContext.getResources()
				.getDrawable(R.drawable.bg_header_actionbar));

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_USE_LOGO);

		// Must come before toggleUpgradeButton, which looks up the upgrade button inside this
		// view.
		actionBar.setCustomView(R.layout.zm_actionbar_maindropdown);
		toggleUpgradeButton(themedContext);

		actionBar.setSelectedNavigationItem(selectedItemIndex);
		// getIconResId gives 0 for a position past the end, so an empty list gets icon 0 instead
		// of an exception.
		actionBar.setIcon(adapter.getIconResId(selectedItemIndex));

		ImageView homeView;
		if (mapActivity != null) {
			homeView = (ImageView) mapActivity.findViewById(android.R.id.home);
		} else {
			homeView = (ImageView) activity.findViewById(android.R.id.home);
		}
		// The padding value is in dp and is converted to pixels for the left side of the home
		// icon.
		if (homeView != null) {
			homeView.setPadding(ViewUtils.dpToPx(navigationPadding, themedContext), 0,
					0, 0);
		} else {
			// Tried only when the platform home view is not found: the library's own abs__home
			// view gets the same padding.
			ImageView absHomeView;
			if (mapActivity != null) {
				absHomeView = (ImageView) mapActivity.findViewById(R.id.abs__home);
			} else {
				absHomeView = (ImageView) activity.findViewById(R.id.abs__home);
			}
			if (absHomeView != null) {
				absHomeView.setPadding(ViewUtils.dpToPx(navigationPadding, themedContext),
						0, 0, 0);
			}
		}
	}

	/**
	 * Always returns false. Each comparison scans the list again. Example: with all four features
	 * on and initialSection 1, picking position 3 skips the first three checks and opens
	 * monitoring.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Reselecting the current section, or the first entry shown for a disabled one, does
		// nothing. Disabled sections resolve to -1, so they match no position.
		if (itemPosition == Math.max(0, positionForSection(initialSection))) {
		} else if (itemPosition == positionForSection(0)) {
			navigator.openHome();
		} else if (itemPosition == positionForSection(1)) {
			navigator.openAlerts();
		} else if (itemPosition == positionForSection(2)) {
			navigator.openFamilyMessenger();
		} else if (itemPosition == positionForSection(3)) {
			navigator.openMonitoring();
		}
		return false;
	}

}
