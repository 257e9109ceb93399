package com.fenrinia.familysafety.base;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator (policy res/xml/device_admin): while the user keeps it active,
 * the app cannot be uninstalled. Uninstall protection asks for it in DeviceSetup and SettingsScreen.
 */
public class ZmDeviceAdminReceiver extends DeviceAdminReceiver
{
}
