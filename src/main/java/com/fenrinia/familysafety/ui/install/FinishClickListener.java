/*
 * Finish handler for AlertsSetup. It chooses the next screen and saves each ticked alert, starting
 * AlertsSaveTask on a new thread when anything was saved. It then opens the next screen in a fresh
 * task and closes the setup screen.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.FamilyMessengerScreen;
import com.fenrinia.familysafety.ui.Main;

final class FinishClickListener implements View.OnClickListener
{
    final AlertsSetup owner;

    FinishClickListener(AlertsSetup container)
    {
        owner = container;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the static isLocalizationEnabled() result is used; the constructed session is not
        // kept. With localization the target is Main, otherwise FamilyMessengerScreen.
        new AccountSession(owner.context);
        if (AccountSession.isLocalizationEnabled()) {
            owner.deviceType = owner.TYPE_MAIN;
        } else {
            owner.deviceType = owner.TYPE_MESSENGER;
        }

        Intent i = new Intent(owner.getApplication(), Main.class);
        if (owner.deviceType == owner.TYPE_MESSENGER) {
            i = new Intent(owner.getApplication(), FamilyMessengerScreen.class);
        }
        // The two flags are separate bits, so + acts as |. Together they clear the back stack, so
        // Back can't return to setup.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean startSave = false;

        // The location is re-read just before saving, so the proximity alert carries the newest
        // fix at the time of the click.
        if (owner.proximityCheckBox != null && owner.proximityCheckBox.isChecked()) {
            owner.addCurrentLocationToAlert();
            owner.saveAlert(owner.proximityAlert);
            startSave = true;
        }

        if (owner.speedCheckBox != null && owner.speedCheckBox.isChecked()) {
            owner.saveAlert(owner.speedAlert);
            startSave = true;
        }

        if (startSave) {
            final AlertsSaveTask alertsSaveTask = new AlertsSaveTask(owner);
            final Thread alertsSaveThread = new Thread(alertsSaveTask);
            alertsSaveThread.start();
        }

        owner.startActivity(i);
        owner.finish();
    }
}
