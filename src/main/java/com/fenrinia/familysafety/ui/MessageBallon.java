/*
 * Builds a speech-balloon view from layout children found by id. setDevice tints the balloon and
 * the avatar with the device's color, falling back to the blue_e resource color when no device is
 * given. The title, message and details setters each fill their own TextView. Every lookup is
 * skipped quietly when its child view is absent, so the setters do nothing until the layout
 * content exists.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;

public class MessageBallon extends LinearLayout {
	private Context context;
	private DeviceConfig data;
	/**
	 * Cached from the last updateAvatar call but looked up again on every call.
	 */
	private DeviceAvatar avatar = null;
	
	public MessageBallon(Context context, AttributeSet attr) {
		super (context, attr);
		this.context = context;
	}
	
	public MessageBallon(Context context) {
		super (context);
		this.context = context;
	}

	/**
	 * With null data, the balloon and avatar both get the default blue_e color, and no device is
	 * passed to the avatar.
	 */
	public final void setDevice(DeviceConfig data) {
		this.data = data;
		
		if (this.data == null) {
			setBallonColor(this.getResources().getColor(R.color.blue_e));
			updateAvatar(null);
		} else {
			setBallonColor(this.data.getColor());
			updateAvatar(this.data);
		}
	}
	
	private void updateAvatar(DeviceConfig device) {
		boolean visible = false;
		
		// An avatar already present in the layout is reused. Otherwise one is inflated, and
		// visible marks it as new, so only an avatar inflated in this call is added to
		// avatarPlace.
		avatar = (DeviceAvatar)findViewById(R.id.rlDeviceAvatar);
		
		if (avatar == null) {
			LayoutInflater layoutInflater = ((LayoutInflater) this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			if (layoutInflater == null)
				return;

			// With a null parent, the inflater does not apply the layout params of the XML root.
			// addView below supplies default params instead.
			avatar = (DeviceAvatar) layoutInflater.inflate (R.layout.device_avatar, null);
			visible = true;
		}
		
		if (avatar != null) {
			if (device != null) {
				avatar.setDevice(device);
			} else {
				Resources res = this.context.getResources();
				avatar.setColor(res.getColor(R.color.blue_e));
			}
			
			LinearLayout linear = (LinearLayout) findViewById(R.id.avatarPlace);
			if (linear != null) {
				if (visible) {
					linear.addView(avatar);
				}
			}
		}
	}
	
	public final void setBallonColor(int colorValue) {
		LinearLayout ballon = (LinearLayout) findViewById(R.id.messageBallon);
		if(ballon != null) {
			// The background must be a LayerDrawable whose ballon_color_layer is a
			// GradientDrawable, or the casts throw ClassCastException. Only that fill layer is
			// recolored, and the other layers stay as they are.
			LayerDrawable ballonLaya = (LayerDrawable) ballon.getBackground();
			if (ballonLaya != null) {
				GradientDrawable ballonColor = (GradientDrawable) ballonLaya.findDrawableByLayerId(R.id.ballon_color_layer);
				if (ballonColor != null)
				{
					ballonColor.setDither(true);
					ballonColor.setColor(colorValue);
				}
			}
		}
	}
	
	public final void setTitle(String title) {
		TextView titleTxt = (TextView)findViewById(R.id.messageTitle);  
		if (titleTxt != null)
		{
			// A null or empty title hides the TextView so it takes no space. Any other title makes
			// it visible again.
			if (title==null || title.equalsIgnoreCase(""))
				titleTxt.setVisibility(View.GONE);
			else{
				titleTxt.setVisibility(View.VISIBLE);
				titleTxt.setText(title);
			}
		}
	}
	public final void setMessage(String message) {
		TextView messageTxt = (TextView)findViewById(R.id.messageText);  
		// Message and details are set as given, including null. Unlike the title, their views are
		// never hidden.
		if (messageTxt != null)
			messageTxt.setText(message);
	}
	
	public final void setDetails(String details) {
		TextView detailsTxt = (TextView)findViewById(R.id.messageDetails);  
		if (detailsTxt != null)
			detailsTxt.setText(details);
	}
}
