/*
 * Shows one DeviceAvatar per device from the device cache inside the llDevices container, and
 * tints or checks each avatar by matching its device id against lists the caller supplies. The
 * view must be inflated from a layout that holds ivAddDevice and llDevices, and initialize must
 * run before any other method, because the rest use the inflater, cache and container it looks up.
 * Click listeners are copied onto avatars only while populateDevices builds them, so set them
 * first. A caller then passes id lists and calls refreshAvatarStates to restyle avatars that
 * already exist.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DevicesList extends RelativeLayout {
	
	private LayoutInflater inflater;
	private Context context;
	private DataCache deviceProvider;
	private LinearLayout devicesContainer;
	/**
	 * Filter for avatars whose id is in selectedDevices; resetFilter sets it to null.
	 */
	ColorFilter selectedFilter;
	ColorFilter unselectedFilter;
	/**
	 * Holds device id strings compared with getDeviceId(). The setter stores the caller's list
	 * reference, so later changes the caller makes to that list show up on the next
	 * refreshAvatarStates.
	 */
	List selectedDevices = new ArrayList();
	private List checkedDevices = new ArrayList();
	private View.OnClickListener avatarClickListener = null;
	int selectedAlpha = 255;
	int unselectedAlpha = 255;
	Integer selectedId = null;
	/**
	 * Stays false until enableSelectionMode; while false, refreshAvatarStates changes only the
	 * filters and leaves selected and checked state alone.
	 */
	boolean selectionEnabled = false;
	private ImageView addDeviceButton;
	private View.OnClickListener addDeviceClickListener;
	private View.OnLongClickListener avatarLongClickListener;
	private View.OnLongClickListener addDeviceLongClickListener;

	public DevicesList(Context _context) {
		super(_context);
	}

	public DevicesList(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	public DevicesList(Context _context, AttributeSet _attrs, int _defStyle) {
		super(_context, _attrs, _defStyle);
	}
	
	/**
	 * Looks views up on this layout, so it needs the children to be inflated already.
	 * populateDevices, selectDevice, refreshAvatarStates and removeStaleAvatars all depend on the
	 * container found here.
	 */
	public final void initialize(Context _context) {
		context = _context;
		deviceProvider = ApiHandleFactory.getInstance(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDeviceButton = (ImageView) findViewById(R.id.ivAddDevice);
		devicesContainer = (LinearLayout)findViewById(R.id.llDevices);
	}
	
	/**
	 * Appends one avatar for each cached device and never removes the ones already present, so a
	 * second call adds a second set; removeStaleAvatars is the method that removes avatars. A null
	 * or empty list adds nothing.
	 */
	public final void populateDevices() {
		List deviceList = deviceProvider.getAll();
		if (deviceList != null) {

			if (deviceList.size() != 0) {

				Iterator deviceListloop = deviceList.iterator();
				while (deviceListloop.hasNext()) {
					DeviceConfig deviceCurrent = (DeviceConfig) deviceListloop.next();
					
					// Inflated with a null root, so the root's XML layout params are not applied;
					// the params built below are used instead.
					DeviceAvatar avatar = (DeviceAvatar)inflater.inflate(R.layout.device_avatar, null);
					avatar.setDevice(deviceCurrent);					
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					// Margins are in raw pixels: 2 left, 4 top, 2 right, 0 bottom.
					params.setMargins(2, 4, 2, 0);
					
					devicesContainer.addView(avatar, params);
					
					// Device Avatar - ClickListener
					if (avatarClickListener != null) {
						avatar.setOnClickListener(avatarClickListener);
					} else {
						avatar.setOnClickListener(defaultAvatarClickListener);
					}
	
					if (avatarLongClickListener != null) {
						avatar.setOnLongClickListener(avatarLongClickListener);
					}
				}
			}
		}
	}
	
	public final void setSelectedDevices(List _selectedDevices) {
		selectedDevices = _selectedDevices;
	}
	
	public final void setCheckedDevices(List _checkedDevices) {
		checkedDevices = _checkedDevices;
	}
	
	public final List getSelectedDevices() {
		return selectedDevices;
	}
	
	/**
	 * Selects the avatar whose id matches case-insensitively and deselects every other avatar.
	 * Avatars with no device are left as they are, and selectedDevices is not changed. A null
	 * deviceId matches nothing, so every avatar is deselected.
	 */
	public final void selectDevice(String deviceId) {
		int view_num = devicesContainer.getChildCount();

		DeviceAvatar deviceView;
		DeviceConfig deviceData;

		for (int i = 0; i < view_num; i++) {
			View iView = devicesContainer.getChildAt(i);
			if (iView instanceof DeviceAvatar) {
				deviceView = (DeviceAvatar) iView;
				deviceData = deviceView.getDevice();
				if (deviceData != null) {
					if (deviceData.getDeviceId().equalsIgnoreCase(deviceId))
						deviceView.setSelected(true);
					else
						deviceView.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * Example with the styles from the SMS keyword screen: a selected id gets a null filter at
	 * alpha 255, and an unselected id gets a greyscale filter at alpha 100.
	 */
	public final void refreshAvatarStates() {
		int view_num = devicesContainer.getChildCount();
		DeviceAvatar deviceView;
		DeviceConfig deviceData;		
		for (int i = 0; i < view_num; i++) {
			View iView = devicesContainer.getChildAt(i);
			if (iView instanceof DeviceAvatar) {
				deviceView = (DeviceAvatar) iView;
				deviceData = deviceView.getDevice();
				if (deviceData != null) {
					// List.contains uses equals, so this match is case-sensitive, unlike the
					// case-insensitive matches in selectDevice and removeStaleAvatars.
					if ( selectedDevices.contains(deviceData.getDeviceId()) ) {
						deviceView.applyColorFilter(selectedFilter,selectedAlpha,false);
					}
					else {
						
						deviceView.applyColorFilter(unselectedFilter,unselectedAlpha,true);
					}

					if (selectionEnabled) {
						if ( checkedDevices.contains(deviceData.getDeviceId()) ) {
							deviceView.setSelected(true);
							deviceView.setSelectedState(true);
						}
						else {
							deviceView.setSelected(false);
							deviceView.setSelectedState(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only the map's values are read (as DeviceConfig) and its keys are ignored. Avatars with no
	 * device, a null id or an id absent from the values are removed. An empty map removes every
	 * avatar.
	 */
	public final void removeStaleAvatars(Map deviceIds) {
		List deadLayouts = new ArrayList();
		for (int i = 0; i < devicesContainer.getChildCount(); i++) {
			View iView = devicesContainer.getChildAt(i);
			if (iView instanceof DeviceAvatar) {
				DeviceConfig deviceData = ((DeviceAvatar)iView).getDevice();
				if (deviceData == null) {
					deadLayouts.add(iView);
					continue;
				}
				String devId = deviceData.getDeviceId();
				if (devId != null) {
					boolean found = false;
					for (Iterator iter = deviceIds.values().iterator(); iter.hasNext();) {
						DeviceConfig deviceCurrent = (DeviceConfig) iter.next();
						if (devId.equalsIgnoreCase(deviceCurrent.getDeviceId())) {
							found = true;
							break;
						}
					}
					if (!found) 
						deadLayouts.add(iView);
				} else {
					deadLayouts.add(iView);
				}
			}
		}
		
		// Removal waits until after the scan, because removing children while the indexed loop
		// runs would shift later children down and skip some of them.
		for (Iterator iterator = deadLayouts.iterator(); iterator.hasNext();) {
			DeviceAvatar oneLayout = (DeviceAvatar)iterator.next();
			if (devicesContainer != null)
				devicesContainer.removeView(oneLayout);
		}
	}
	
	public final void showSelectDeviceAlert() {
		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context);
		alert.setMessage(R.string.select_one_device_alert);
		alert.setPositiveButton(context.getString(R.string.ok), new DismissDialogClickListener2(this));
		alert.create();
		alert.show();
	}

	public final void setAddButtonVisible(boolean visible) {
		if ( addDeviceButton == null )
			return;
		
		if ( visible )
			addDeviceButton.setVisibility(View.VISIBLE);
		else
			addDeviceButton.setVisibility(View.GONE);
	}
	
	/**
	 * Resets only the selected style; the unselected filter and alpha are kept.
	 */
	public final void resetFilter() {
		selectedFilter = null;
		selectedAlpha = 255;
	}

	public final void setUnselectedStyle(ColorFilter unselectedFilter, int unselectedAlpha) {
		this.unselectedFilter = unselectedFilter;
		this.unselectedAlpha = unselectedAlpha;
	}
	
	public final void setAvatarClickListener(View.OnClickListener _avatarClickListener) {
		this.avatarClickListener  = _avatarClickListener;
	}
	
	public final void enableSelectionMode() {
		selectionEnabled = true;
	}
	
	public final void setAvatarLongClickListener(View.OnLongClickListener listener) {
		avatarLongClickListener = listener;
	}
	
	/**
	 * A non-null listener requires that initialize found ivAddDevice.
	 */
	public final void setAddDeviceClickListener(View.OnClickListener listener) {
		addDeviceClickListener = listener;
		if ( addDeviceClickListener != null )
			addDeviceButton.setOnClickListener(addDeviceClickListener);
	}
	
	public final void setAddDeviceLongClickListener(View.OnLongClickListener listener) {
		addDeviceLongClickListener = listener;
		if ( addDeviceLongClickListener != null )
			addDeviceButton.setOnLongClickListener(addDeviceLongClickListener);
	}
	
	/**
	 * Set while the object is constructed, and used for avatars whenever no avatarClickListener
	 * was set before populateDevices.
	 */
	public View.OnClickListener defaultAvatarClickListener = new DeviceSelectClickListener(this);

}
