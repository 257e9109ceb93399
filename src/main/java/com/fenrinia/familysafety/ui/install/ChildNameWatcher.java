/*
 * Keeps DeviceSetup's childNameValid flag and the name error label in step with the name field,
 * then lets DeviceSetup recompute whether Next is enabled.
 */
package com.fenrinia.familysafety.ui.install;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ChildNameWatcher implements TextWatcher
{
	final DeviceSetup owner;
	
	ChildNameWatcher(DeviceSetup container)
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
		// Any non-empty text counts as valid, even a single space. The error label may be absent
		// from the layout, hence the null checks.
		if (TextUtils.isEmpty(s.toString())) {
			owner.childNameValid = false;
			if (owner.childNameErrorView != null) {
				owner.childNameErrorView.setVisibility(View.VISIBLE);
			}
		} else {
			owner.childNameValid = true;
			if (owner.childNameErrorView != null) {
				owner.childNameErrorView.setVisibility(View.GONE);
			}
		}
		owner.updateNextButton();
    }

};
