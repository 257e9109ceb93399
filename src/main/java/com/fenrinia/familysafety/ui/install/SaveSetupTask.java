/*
 * Worker-thread job started by NextClickListener. It copies the form values into the current
 * DeviceConfig and saves it. It then hands DeviceSetup's success and error runnables to
 * ZmApplication and calls clear on the session manager.
 */
package com.fenrinia.familysafety.ui.install;

import android.os.Looper;

import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;

final class SaveSetupTask implements Runnable
{
	final NextClickListener nextListener;
	
	SaveSetupTask(NextClickListener nextListener)
	{
		this.nextListener = nextListener;
	}
	
	@Override
	public final void run()
	{
		// Gives the worker thread a Looper, which Android requires before any code on it creates a
		// Handler.
		Looper.prepare();
		final String readableNameValue = nextListener.owner.childNameField.getText().toString();
		nextListener.owner.userSettings.setName(readableNameValue);
		
		// The selected spinner item is cast to String and saved as the user type.
		final String age = (String) nextListener.owner.ageSpinner.getItemAtPosition(nextListener.owner.ageSpinner.getSelectedItemPosition());
		nextListener.owner.userSettings.setDeviceUserType(age);
		
		// The phone number is only saved on devices with telephony; elsewhere the field is hidden
		// and the stored number stays as it was.
		if (ViewUtils.hasTelephony(nextListener.owner.context)) {
			final String phoneNumberValue = nextListener.owner.phoneNumberField.getText().toString();
			nextListener.owner.userSettings.setPhoneLineNumber(phoneNumberValue);
		}

		nextListener.owner.sessionManager.save(nextListener.owner.userSettings);

		//App Errors and success handlers
		ZmApplication.setTaskFour(nextListener.owner.errorRunnable);
		ZmApplication.setTaskThree(nextListener.owner.successRunnable);

		nextListener.owner.sessionManager.clear();
	}
	
}
