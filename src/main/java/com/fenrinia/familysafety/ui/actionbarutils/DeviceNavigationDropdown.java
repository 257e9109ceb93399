/*
 * Builds and drives a custom action bar title with a drop-down devices panel. setup inflates one
 * row per device, an optional all-devices row, the feature menu rows and the title layout. The
 * click listener classes in this package keep a reference to this object and work through its
 * package-private fields and methods. Selection lives in selectedDevice and in each row's selected
 * flag, which selectDevice keeps in step. setHomeEnabled and showMainButtons must be called before
 * setup, and bindUpgradeButton after it.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.ui.DeviceLine;

import java.util.ArrayList;
import java.util.List;

public final class DeviceNavigationDropdown implements OnNavigationListener {

	Context context;
	ActionBar actionBar;
	/**
	 * Run after a device or the all-devices row is picked; it is read at click time, so it may be
	 * set before or after setup.
	 */
	Runnable callback = null;
	private SherlockActivity activity;
	private SherlockMapActivity mapActivity;
	/**
	 * Replaced in setup by the device cache's full list; each entry gets one row.
	 */
	List<DeviceConfig> devices = new ArrayList<DeviceConfig>();
	private LayoutInflater inflater;
	/**
	 * Null means all devices; DeviceSelectListener writes it directly as well as through
	 * selectDevice.
	 */
	DeviceConfig selectedDevice;
	/**
	 * Stays null unless showAllDevices is true, and its presence decides which branch
	 * selectDevice(null) takes.
	 */
	DeviceLine allDevicesLine;
	/**
	 * devicesList holds the rows and devicesToggleLayout is the panel whose visibility the toggle
	 * methods flip; both stay null when no activity is set.
	 */
	LinearLayout devicesList;
	LinearLayout devicesToggleLayout;
	ActionBarNavigator navigator;
	private DataCache deviceManager = null;
	private AccountSession featureFlags = null;
	private boolean showAllDevices = true;
	private boolean showMainOptions = false;
	/**
	 * Static, so the value read from resources in setup is shared by every instance; it holds 64
	 * until setup first runs.
	 */
	private static int navPadding = 64;
	/**
	 * Icon chosen for filterMode in setup; DeviceSelectListener restores it after a feature row
	 * has replaced the action bar icon.
	 */
	int iconRes = R.drawable.ic_l_occurence;
	/**
	 * Values 0 to 5 pick the icon and title in setup; 0 also labels the panel header as a filter,
	 * any other value as devices.
	 */
	int filterMode = 0;
	/**
	 * Read only in setup, so setHomeEnabled has no effect once setup has run.
	 */
	private boolean homeEnabled = true;
	private String initialDeviceId = null;

	private boolean showMainButtons = false;
	private LinearLayout titleButtonLayout;
	private LinearLayout mainButtonsLayout;
	private TextView titleText;
	private TextView descriptionText;

	private View customView;

	/**
	 * Stores settings only; no views are touched until setup. showMainOptions is set to true here,
	 * so setup adds feature rows whenever the layout has llMainOptions.
	 */
	public DeviceNavigationDropdown(int filterMode,
			final SherlockActivity activity, String initialDeviceId,
			boolean showAllDevices) {
		this.activity = activity;
		this.actionBar = activity.getSupportActionBar();
		context = activity;
		this.showAllDevices = showAllDevices;
		this.showMainOptions = true;
		this.filterMode = filterMode;
		this.initialDeviceId = initialDeviceId;
	}

	/**
	 * Each listener is created with a reference to this object and shared by every row of its
	 * kind.
	 */
	private View.OnClickListener titleClickListener = new TitleClickListener(
			this);

	private View.OnClickListener deviceClickListener = new DeviceSelectListener(
			this);

	private View.OnClickListener allDevicesClickListener = new AllDevicesClickListener(
			this);

	private View.OnClickListener localizationClickListener = new LocalizationClickListener(
			this);

	private View.OnClickListener alertsClickListener = new AlertsClickListener(
			this);

	private View.OnClickListener messengerClickListener = new MessengerClickListener(
			this);

	private View.OnClickListener monitoringClickListener = new MonitoringClickListener(
			this);

	/**
	 * Inflates one feature menu row with its text, icon and visible divider; it needs the inflater
	 * that setup creates first.
	 */
	private LinearLayout createMenuItem(int title, int icon,
			View.OnClickListener clickListener) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dropdown_devices_navigation_row_main, null);
		TextView titleView = (TextView) layout.findViewById(R.id.tv_title_dropdown_nav);
		ImageView iconView = (ImageView) layout.findViewById(R.id.iv_icon_dropdown_nav);
		titleView.setText(context.getString(title)); 
		iconView.setImageResource(icon);
		layout.setClickable(true);
		ImageView separatorView = (ImageView) layout.findViewById(R.id.ivLineDividerRow);
		separatorView.setVisibility(View.VISIBLE);
		layout.setOnClickListener(clickListener);
		return layout;
	}
	
	public final void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * Needs the activity's content view to exist, since the panel layouts are looked up there.
	 * Rows are appended to devicesList on every call, not replaced. If ApiHandleFactory returns no
	 * cache, nothing past that lookup runs.
	 */
	public final void setup() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		navPadding = context.getResources().getInteger(R.integer.zm_maindropdown_navigation_padding);
		if (activity != null) {
			devicesToggleLayout = (LinearLayout) activity.findViewById(R.id.llLayoutDevicesList);
			devicesList = (LinearLayout) activity.findViewById(R.id.llDevicesList);
			devicesToggleLayout.setOnClickListener(new ToggleListClickListener(this));
		}
		if (deviceManager == null) {
			deviceManager = ApiHandleFactory.getDataCache(context);
		}
		if (deviceManager != null) {
			if (featureFlags == null) {
				featureFlags = new AccountSession(context);
			}
			if (featureFlags != null) {
				if (navigator == null) {
					navigator = new ActionBarNavigator(this.activity);
				}
				if (navigator != null) {
					DeviceLine line;

					if (devicesList != null) {
						// Loaded only when the panel exists; otherwise devices stays the empty
						// list.
						devices = deviceManager.getAll();

						// The all-devices row reuses the device row layout with avatar and name
						// hidden and the label shown; it gets no tag, which is how selectDevice
						// tells it apart from device rows.
						if (showAllDevices) {
							// add the first list element
							allDevicesLine = (DeviceLine) inflater.inflate(
									R.layout.dropdown_devices_navigation_row,
									null);
							LinearLayout avatarPlace = (LinearLayout) allDevicesLine
									.findViewById(R.id.avatarPlace);
							TextView tvAllDevices = (TextView) allDevicesLine
									.findViewById(R.id.tvAllDevices);
							TextView tvTitleDevices = (TextView) activity.findViewById(R.id.tvDevicesTitle);
							if (filterMode == 0) {
								tvTitleDevices.setText(context
										.getString(R.string.filter));
							} else {
								tvTitleDevices.setText(context
										.getString(R.string.devices));
							}
							LinearLayout llNameAndLastSync = (LinearLayout) allDevicesLine
									.findViewById(R.id.llNameAndLastSync);
							avatarPlace.setVisibility(View.GONE);
							tvAllDevices.setVisibility(View.VISIBLE);
							llNameAndLastSync.setVisibility(View.GONE);
							allDevicesLine.setOnClickListener(allDevicesClickListener);
							devicesList.addView(allDevicesLine);
						}

						// Add devices from device list
						for (DeviceConfig device : devices) {

							line = (DeviceLine) inflater.inflate(R.layout.dropdown_devices_navigation_row,
									null);
							line.bind(context, device, this.filterMode);
							line.setOnClickListener(deviceClickListener);
							// The tag links the row to its DeviceConfig; DeviceSelectListener and
							// selectDevice both read it back.
							line.setTag(device);
							devicesList.addView(line);
						}

					}
					// Must be set before getCustomView below can return the title layout.
					actionBar.setCustomView(R.layout.dropdown_devices_navigation_title);
					// OPTIONS
					if (!homeEnabled) {
						actionBar.setHomeButtonEnabled(false);
						actionBar.setDisplayHomeAsUpEnabled(false);
						actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
								| ActionBar.DISPLAY_SHOW_HOME
								| ActionBar.DISPLAY_SHOW_CUSTOM);
					} else {
						actionBar.setHomeButtonEnabled(true);
						actionBar.setDisplayHomeAsUpEnabled(true);
						actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
								| ActionBar.DISPLAY_SHOW_HOME
								| ActionBar.DISPLAY_HOME_AS_UP
								| ActionBar.DISPLAY_SHOW_CUSTOM);
					}

					customView = actionBar.getCustomView();
					titleButtonLayout = (LinearLayout) customView.findViewById(R.id.llTitleButton);
					mainButtonsLayout = (LinearLayout) customView.findViewById(R.id.llMainBtns);
					titleText = (TextView) customView.findViewById(R.id.tvTitleDropdownNav);
					descriptionText = (TextView) customView.findViewById(R.id.tvDescriptionDropdownNav);

					// Example: filterMode 3 gives the call icon and call history title. Values
					// outside 0 to 5 keep iconRes at its initial icon and set no title.
					switch (filterMode) {
					case 0:
						iconRes = R.drawable.ic_l_occurence;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.alert_occurrences));
						break;
					case 1:
						iconRes = R.drawable.ic_l_monitor;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.monitoring));
						break;
					case 2:
						iconRes = R.drawable.ic_l_envelope;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.sms_history));
						break;
					case 3:
						iconRes = R.drawable.ic_l_call;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.call_history));
						break;
					case 4:
						iconRes = R.drawable.ic_l_wipe;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.wipe));
						break;
					case 5:
						iconRes = R.drawable.ic_l_callback;
						actionBar.setIcon(iconRes);
						setTitle(context.getString(R.string.callback));
						break;
					}

					titleButtonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_selector_menu_header));
					titleButtonLayout.setOnClickListener(titleClickListener);
					if (showMainButtons) {
						mainButtonsLayout.setVisibility(View.VISIBLE);
					} else {
						mainButtonsLayout.setVisibility(View.GONE);
					}
					
					actionBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_actionbar));
					
					ImageView ivAbsHome = null;
					// The home icon view is looked up by the platform id first and by the
					// ActionBarSherlock id abs__home as a fallback; only its left padding changes,
					// navPadding dp converted to pixels.
					if (mapActivity != null) {
						ivAbsHome = (ImageView) mapActivity.findViewById(android.R.id.home);
					} else {
						ivAbsHome = (ImageView) activity.findViewById(android.R.id.home);
					}
					if (ivAbsHome != null) {
						ivAbsHome.setPadding(
								ViewUtils.dpToPx(navPadding, context), 0, 0, 0);
					} else {
						if (mapActivity != null) {
							ivAbsHome = (ImageView) mapActivity.findViewById(R.id.abs__home);
						} else {
							ivAbsHome = (ImageView) activity.findViewById(R.id.abs__home);
						}
						if (ivAbsHome != null) {
							ivAbsHome.setPadding(ViewUtils.dpToPx(navPadding, context),
									0, 0, 0);
						}
					}
					
					// create main option buttons
					if (showMainOptions) {
						// Each enabled feature adds one row, in the order localization, alerts,
						// messenger, monitoring; without an llMainOptions layout none are added.
						LinearLayout mainOptions = (LinearLayout) activity.findViewById(R.id.llMainOptions);
						if (mainOptions != null) {
							mainOptions.setVisibility(View.VISIBLE);
							if (this.featureFlags.isLocalizationEnabled()) {
								mainOptions.addView(createMenuItem(R.string.localization, R.drawable.ic_l_pin, localizationClickListener));
							}
							if (this.featureFlags.isAlertsEnabled()) {
								mainOptions.addView(createMenuItem(R.string.alerts, R.drawable.ic_l_occurence, alertsClickListener));
							}
							if (this.featureFlags.isFamilyMessengerEnabled()) {
								mainOptions.addView(createMenuItem(R.string.family_messenger, R.drawable.ic_l_messenger, messengerClickListener));
							}
							if (this.featureFlags.isMonitoringEnabled()) {
								mainOptions.addView(createMenuItem(R.string.monitoring, R.drawable.ic_l_monitor, monitoringClickListener));
							}
						}
					}
					
					// Runs last so the description view found above can show the device name; a
					// null id selects all devices.
					if (this.initialDeviceId != null) {
						selectDevice(this.deviceManager.getByDevice(this.initialDeviceId));
					} else {
						selectDevice(null);
					}
				}
			}
		}
	}

	/**
	 * Returning false reports the event as not handled; selection goes through the click listeners
	 * instead.
	 */
	@Override
	public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	/**
	 * Every child, the all-devices row included, is cast to DeviceLine and asked to reset its own
	 * selection.
	 */
	public final void resetRowSelection() {
		int w = 0;
		DeviceLine row = null;
		if (devicesList != null) {
			int count = devicesList.getChildCount();
			for (w = 0; w < count; w++) {
				row = (DeviceLine) devicesList.getChildAt(w);
				if (row != null) {
					row.resetSelection();
				}
			}
		}
	}

	/**
	 * With a null config and an all-devices row, that row is marked and every tagged row cleared.
	 * Otherwise the row whose device id matches ignoring case is selected and the other tagged
	 * rows cleared, so a null config without an all-devices row leaves no row selected. Example:
	 * config id "ab12" selects the row tagged "AB12".
	 */
	public final void selectDevice(DeviceConfig config) {

		if (config == null && allDevicesLine != null) {
			selectedDevice = null;
			updateDescription(config);
			allDevicesLine.setSelected(true);

			if (devicesList != null) {
				int count = devicesList.getChildCount();
				for (int w = 0; w < count; w++) {
					LinearLayout row = (LinearLayout) devicesList.getChildAt(w);
					if (row != null) {
						DeviceConfig rowConf = (DeviceConfig) row.getTag();
						if (rowConf != null) {
							row.setSelected(false);
						}
					}
				}
			}

		} else {
			if (allDevicesLine != null) {
				allDevicesLine.setSelected(false);
			}
			selectedDevice = config;
			updateDescription(config);

			if (devicesList != null) {
				int count = devicesList.getChildCount();
				for (int w = 0; w < count; w++) {
					LinearLayout row = (LinearLayout) devicesList.getChildAt(w);
					if (row != null) {
						DeviceConfig rowConf = (DeviceConfig) row.getTag();
						if (rowConf != null) {
							if (config != null
									&& config.getDeviceId().equalsIgnoreCase(
											rowConf.getDeviceId())) {
								row.setSelected(true);
							} else {
								row.setSelected(false);
							}
						}
					}
				}
			}
		}

	}

	public final DeviceConfig getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * A null config keeps the previous text; before setup finds the text view nothing changes.
	 */
	public final void updateDescription(DeviceConfig config) {
		if (config != null) {
			if (descriptionText != null) {
				descriptionText.setText(config.getName());
			}
		}
	}

	public final void setHomeEnabled(boolean enabled) {
		homeEnabled = enabled;
	}

	/**
	 * No-op until setup has found the description view.
	 */
	public final void setDescription(String text) {
		if (descriptionText != null) {
			descriptionText.setText(text);
		}
	}

	/**
	 * No-op until setup has found the title view.
	 */
	public final void setTitle(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}

	/**
	 * isShown is true only when the panel and all its ancestors are visible, so a panel under a
	 * hidden parent is set visible here rather than hidden.
	 */
	final void toggleDevicesList() {
		if (devicesToggleLayout.isShown()) {
			hideDevicesList();
		} else {
			devicesToggleLayout.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isDevicesListShown() {
		return devicesToggleLayout.isShown();
	}

	public final void hideDevicesList() {
		devicesToggleLayout.setVisibility(View.GONE);
	}

	/**
	 * Only sets the flag; it takes effect when setup runs.
	 */
	public final void showMainButtons() {
		showMainButtons = true;
	}
	
	/**
	 * Works only after setup, since featureFlags is created there; the button gets the activity
	 * used for the payment screen and is then hidden.
	 */
	public final void bindUpgradeButton() {
		if (featureFlags != null && actionBar != null) {
			View customLayout = actionBar.getCustomView();
			if (customLayout != null) {
				ZmActionBarActionButton upgradeButton = (ZmActionBarActionButton) customLayout.findViewById(R.id.btn_menu_upgrade);
				if (upgradeButton != null) {
					if ( mapActivity != null ) {
						upgradeButton.setActivity(mapActivity);
					} else {
						upgradeButton.setActivity(activity);
					}
					upgradeButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
}
