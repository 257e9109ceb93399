package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

import java.util.Date;

/**
 * Binds push messages from the cursor to rows that hold three balloons: right, left and center.
 * Each bind shows exactly one of them and hides the other two.
 */
public final class MessageAdapter
  extends CursorAdapter
{
  Context context;
  private int layoutId;
  private DeviceConfig deviceConfig = null;
  
  public MessageAdapter(Context paramContext, Cursor paramCursor, DeviceConfig paramDeviceConfig)
  {
    super(paramContext, paramCursor);
    this.context = paramContext;
    this.deviceConfig = paramDeviceConfig;
    this.layoutId = R.layout.sms_messages;
  }
  
  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    PushMessage localPushMessage = FamilyMessenger.getInstance(this.context).fromCursor(paramCursor);
    MessageBallon localMessageBallon;
    String str1;
    // The device id is compared with the sender id ignoring case. deviceConfig must be non-null
    // here.
    if (this.deviceConfig.getDeviceId().equalsIgnoreCase(localPushMessage.getSenderId()))
    {
      // own message: shown on the right
      localMessageBallon = (MessageBallon)paramView.findViewById(R.id.trRightMessage);
      localMessageBallon.setVisibility(0);
      ((LinearLayout)paramView.findViewById(R.id.trLeftMessage)).setVisibility(8);
      ((LinearLayout)paramView.findViewById(R.id.trCenterMessage)).setVisibility(8);
      localMessageBallon.setDevice(this.deviceConfig);
      str1 = this.deviceConfig.getName();
    }
    else if (localPushMessage.getSenderDevice(this.context) != null)
    {
      // message from another known device: shown on the left
      localMessageBallon = (MessageBallon)paramView.findViewById(R.id.trLeftMessage);
      localMessageBallon.setVisibility(0);
      ((LinearLayout)paramView.findViewById(R.id.trRightMessage)).setVisibility(8);
      ((LinearLayout)paramView.findViewById(R.id.trCenterMessage)).setVisibility(8);
      DeviceConfig localDeviceConfig = localPushMessage.getSenderDevice(this.context);
      localMessageBallon.setDevice(localDeviceConfig);
      str1 = localDeviceConfig.getName();
    }
    else
    {
      // message without a known sender: shown in the center
      localMessageBallon = (MessageBallon)paramView.findViewById(R.id.trCenterMessage);
      localMessageBallon.setVisibility(0);
      ((LinearLayout)paramView.findViewById(R.id.trRightMessage)).setVisibility(8);
      ((LinearLayout)paramView.findViewById(R.id.trLeftMessage)).setVisibility(8);
      localMessageBallon.setDevice((DeviceConfig)null);
      // There is no sender name, so the date line carries only the date and time.
      str1 = null;
    }
    Resources localResources = this.context.getResources();
    // Error and panic share the pink colour and warn uses yellow. Any other severity leaves the
    // balloon colour as it is.
    if ("error".equalsIgnoreCase(localPushMessage.getType())) {
      localMessageBallon.setBallonColor(localResources.getColor(R.color.pink_c));
    } else if ("panic".equalsIgnoreCase(localPushMessage.getType())) {
      localMessageBallon.setBallonColor(localResources.getColor(R.color.pink_c));
    } else if ("warn".equalsIgnoreCase(localPushMessage.getType())) {
      localMessageBallon.setBallonColor(localResources.getColor(R.color.yellow_a));
    }
    localMessageBallon.setTitle(localPushMessage.getTitle());
    Date localDate = new Date(TimeUtils.toMillis(localPushMessage.getSentTime()));
    String str2 = DateFormat.getTimeFormat(this.context).format(localDate);
    String str3 = DateFormat.getDateFormat(this.context).format(localDate) + " " + str2;
    // The date line is "<name> - <date> <time>" for a known sender and "<date> <time>" otherwise.
    String str4 = str1 != null ? str1 + " - " + str3 : str3;
    String str5 = localPushMessage.getMessage();
    // A null message leaves the balloon's text as it was.
    if (str5 != null) {
      localMessageBallon.setMessage(str5);
    }
    localMessageBallon.setDetails(str4);
    String str6 = localPushMessage.getUrl();
    // A row without a url drops the listener a reused row may still have.
    if (str6 != null) {
      localMessageBallon.setOnClickListener(new OpenUrlClickListener(this, str6));
    } else {
      localMessageBallon.setOnClickListener(null);
    }
  }
  
  @Override
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    // The view is inflated without a parent. CursorAdapter adds it to the list itself.
    return LayoutInflater.from(this.context).inflate(this.layoutId, null);
  }
}
