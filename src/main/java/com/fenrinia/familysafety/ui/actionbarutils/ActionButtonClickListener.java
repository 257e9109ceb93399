/*
 * Handles clicks on the action bar buttons: the clicked view's id picks the action, an analytics
 * event is logged first, then the owning button starts the upgrade flow or the panic screen opens.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familyGlobal.R;

final class ActionButtonClickListener implements View.OnClickListener {

	final ZmActionBarActionButton button;

	ActionButtonClickListener(final ZmActionBarActionButton button) {
		this.button = button;
	}
	
	/**
	 * The interface method which handles the click event for the buttons.
	 */
	@Override
	public final void onClick(View view) {
		if (view != null) {
	        int id = view.getId();

			// Any other id falls through and does nothing.
			switch(id) {
			case R.id.btn_menu_upgrade :
				FlurryAgent.logEvent("mainTopMenu_upgradeBtn_A_clk");
				button.onUpgradeClick(view);
				break;
			case R.id.btn_menu_panic :
				FlurryAgent.logEvent("mainTopMenu_panicBtn_A_clk");
				ZmActionBarActionButton.openPanicScreen(view);
				break;
	        }
        }
	}
}
