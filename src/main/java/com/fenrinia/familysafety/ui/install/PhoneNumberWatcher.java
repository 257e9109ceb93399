/*
 * Keeps DeviceSetup's phoneNumberValid flag and the phone error label in step with the number
 * field, then recomputes whether Next is enabled.
 */
package com.fenrinia.familysafety.ui.install;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrinia.familysafety.base.ViewUtils;

final class PhoneNumberWatcher implements TextWatcher
{
	final DeviceSetup owner;
	
	PhoneNumberWatcher(DeviceSetup container)
	{
		owner = container;
	}
	
    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Do nothing
    }

    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Do nothing
    }

    @Override
	public final void afterTextChanged(Editable s)
    {
		// Without telephony any text, empty included, is valid, matching onCreate where the field
		// is hidden; the error label is left as it is.
		if (!ViewUtils.hasTelephony(owner.context)) {
			owner.phoneNumberValid = true;
			owner.updateNextButton();
			return;
		}
		
		// Only emptiness is checked, so any non-empty text, digits or not, is valid.
		if (TextUtils.isEmpty(s.toString())) {
			owner.phoneNumberValid = false;
			if (owner.phoneNumberErrorView != null) {
				owner.phoneNumberErrorView.setVisibility(View.VISIBLE);
			}
		} else {
			owner.phoneNumberValid = true;
			if (owner.phoneNumberErrorView != null) {
				owner.phoneNumberErrorView.setVisibility(View.GONE);
			}
		}
		owner.updateNextButton();
    }

};
