/*
 * Flow: showPasswordOrContinue reads the current DeviceConfig from the data cache and either calls
 * proceed, directly or through a confirmation whose OK is ProceedListener, or opens a password
 * prompt whose OK is PasswordConfirmListener. Both paths end in the same choice: callback when
 * set, else showPasswordScreen. checkPassword records each attempt in passwordVerified.
 * setCallback has to be called before the user confirms, since the callback is read only at that
 * moment.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.brarinix.fenrinia.api.account.PasswordValidator;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;

/**
 * Guards an action with the app password of this device (device config usePasswordHash). With
 * no password the action goes ahead at once (after a confirmation when a title is given);
 * otherwise the password is asked for first. The action is the callback, or else the screen
 * named by passwordScreen.
 */
public final class PasswordDialog {

	final Context context;
	final String passwordScreen;
	final String title;
	final String message;
	/**
	 * Null means the passwordScreen fallback is used.
	 */
	Runnable callback;
	/**
	 * Overwritten by checkPassword on every attempt, so a later wrong entry sets it back to false.
	 */
	boolean passwordVerified = false;

	public PasswordDialog(Context context, String passwordScreen) {
		// No title means showPasswordOrContinue skips the confirmation and proceeds at once when
		// no password is set.
		this(context, passwordScreen, null, null);
	}

	public PasswordDialog(Context context, String passwordScreen, String title, String message) {
		this.context = context;
		this.passwordScreen = passwordScreen;
		this.title = title;
		this.message = message;
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public void showPasswordOrContinue() {
		DeviceConfig device = ApiHandleFactory.getDataCache(context).getCurrent();
		// A missing or empty hash counts as no password set, as does the absence of a current
		// device.
		if (device == null || TextUtils.isEmpty(device.getCfgProperty("usePasswordHash"))) {
			if (title == null) {
				proceed();
			} else {
				// Cancel has a null listener, so it only closes the dialog and neither the
				// callback nor the screen runs.
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, new ProceedListener(this))
						.setNegativeButton(R.string.cancel, null).show();
			}
		} else {
			showPasswordDialog();
		}
	}

	final void proceed() {
		if (callback != null) {
			callback.run();
		} else {
			showPasswordScreen(this, passwordScreen);
		}
	}

	void showPasswordDialog() {
		EditText input = new EditText(context);
		// Text class combined with the password variation masks the typed characters.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// A null title or message falls back to the prompt strings; a title given for the
		// confirmation is reused here.
		new AlertDialog.Builder(context).setTitle(title != null ? title : context.getString(R.string.password_prompt_title))
				.setMessage(message != null ? message : context.getString(R.string.password_prompt_message)).setView(input)
				.setPositiveButton(android.R.string.ok, new PasswordConfirmListener(this, input))
				.setNegativeButton(R.string.cancel, new CancelFinishListener(this)).show();
	}

	void showWrongPasswordDialog() {
		// There is no retry from here: this method does not reopen the prompt.
		new AlertDialog.Builder(context).setTitle(R.string.wrong_password_title).setMessage(R.string.wrong_password_message)
				.setPositiveButton(android.R.string.ok, new CancelListener(this)).show();
	}

	/**
	 * Checks the typed password; a wrong one shows the wrong-password dialog.
	 */
	static boolean checkPassword(PasswordDialog dialog, String password) {
		dialog.passwordVerified = PasswordValidator.isPasswordValid(password, dialog.context);
		if (!dialog.passwordVerified) {
			dialog.showWrongPasswordDialog();
		}
		return dialog.passwordVerified;
	}

	static void showPasswordScreen(PasswordDialog dialog, String screen) {
		// Only "configScreen" opens SettingsScreen; any other name, or null, does nothing because
		// equals is called on the literal.
		if ("configScreen".equals(screen)) {
			dialog.context.startActivity(new Intent(dialog.context, SettingsScreen.class));
		}
	}
}
