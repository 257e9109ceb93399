/*
 * Password gate shown before the app opens, with a panic button beside the login button. onCreate
 * loads the device configuration for the stored "deviceId" and derives enableLocalization from it.
 * The click listeners receive this screen and call back into the static helpers openMainScreen and
 * showWrongPasswordDialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;

public class PasswordScreen extends Activity {

	private DataCache accountApi;
	private PreferenceStore preferences;
	Context context;

	Boolean enableLocalization;
	private String deviceId;
	EditText passwordField;
	
	private DeviceConfig device;
	
	protected android.view.View.OnClickListener accessAccountListener = new PasswordCheckClickListener(this);
	
	protected android.view.View.OnClickListener panicListener = new PanicWidgetClickListener(this);

	/**
	 * Opens FamilyMessengerScreen when localization is disabled and Main otherwise. The clear-task
	 * flags plus finish leave no password screen to return to with Back. enableLocalization must
	 * already be set by onCreate, since a null Boolean fails on unboxing.
	 */
	static void openMainScreen(PasswordScreen screen) {
		if(!screen.enableLocalization){
			Intent intent=new Intent(screen.context, FamilyMessengerScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			screen.context.startActivity(intent);
			screen.finish();
		}else{
			Intent intent=new Intent(screen, Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			screen.startActivity(intent);
			screen.finish();
		}
	}
	
	static void showWrongPasswordDialog(PasswordScreen screen) {
		AlertDialog dialog=new AlertDialog.Builder(screen.context).create();
		dialog.setTitle("Wrong password");
		dialog.setMessage("You've entered the wrong password, try again.");
		// The OK button is handled by WrongPasswordDialogListener, which receives this screen.
		dialog.setButton(screen.context.getString(android.R.string.ok), new WrongPasswordDialogListener(screen));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_screen);
		
		context=this;
		preferences=SettingsFactory.create(context);
		accountApi=ApiHandleFactory.getInstance(context);
        deviceId=preferences.get("deviceId");
        // device must be loaded here, before enableLocalization is computed from its config below.
        device=accountApi.getByDevice(deviceId);
        
		final Button loginButton = (Button) findViewById(R.id.btnAccessAccount);
		loginButton.setOnClickListener(accessAccountListener);
		
		final Button panicButton = (Button) findViewById(R.id.btnPanic);
		panicButton.setOnClickListener(panicListener);

		passwordField = (EditText) findViewById(R.id.etPassword);
		
		// A missing property defaults to true. Otherwise Boolean.parseBoolean applies, so only
		// "true" in any letter case enables it, and "yes" gives false.
		enableLocalization=device.getCfgProperty("enableLocalization")!=null? Boolean.parseBoolean(device.getCfgProperty("enableLocalization")):true;
	}

}
