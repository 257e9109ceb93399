/*
 * A LinearLayout used as an action bar button; each constructor installs an
 * ActionButtonClickListener on the view itself, so the view's id decides whether a tap starts the
 * upgrade flow or the panic screen. DeviceNavigationDropdown.bindUpgradeButton supplies the
 * activity, which is passed on to the payment screen.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;
import com.fenrinia.familysafety.widget.WidgetDialogPanic;

public class ZmActionBarActionButton extends LinearLayout {

	private Activity activity;
	private OnClickListener clickListener;

	public ZmActionBarActionButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		clickListener = new ActionButtonClickListener(this);
		this.setOnClickListener(clickListener);
	}

	public ZmActionBarActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		clickListener = new ActionButtonClickListener(this);
		this.setOnClickListener(clickListener);
	}

	public ZmActionBarActionButton(Context context) {
		super(context);
		clickListener = new ActionButtonClickListener(this);
		this.setOnClickListener(clickListener);
	}
	
    /**
     * Static so the click listener can call it with just the clicked view.
     */
    public static void openPanicScreen (View view) {
        Intent intent = new Intent(view.getContext(), WidgetDialogPanic.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        view.getContext().startActivity(intent);
    }	

	public final void onUpgradeClick(View view) {
		// A new session is built on each click from the view's context; activity stays null if
		// setActivity was never called.
		AccountSession session = new AccountSession(view.getContext());
		PaymentNavigator.goToPrimaryPaymentScreen(view.getContext(), activity,
				session);
	}

	public final void setActivity(Activity act) {
		activity = act;
	}
}
