/*
 * Cursor-backed adapter for the family messenger list. Each row layout holds three MessageBallon
 * views. bindView shows one of them by sender and hides the other two: the right one when the
 * sender id matches deviceConfig's device id, the left one when the message resolves to a known
 * sender device, and the center one otherwise. It then colors the balloon by message type and
 * fills the title, text and a sender-and-time details line. When the message has a url, it
 * attaches an OpenUrlClickListener.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

import java.util.Date;

public final class MessageAdapter
  extends CursorAdapter
{
  Context context;
  private int layoutId;
  /**
   * Identifies this device; it must not be null, since bindView reads its id for every row.
   */
  private DeviceConfig deviceConfig = null;
  
  public MessageAdapter(Context context, Cursor cursor, DeviceConfig deviceConfig)
  {
    super(context, cursor);
    this.context = context;
    this.deviceConfig = deviceConfig;
    this.layoutId = R.layout.sms_messages;
  }
  
  @Override
  public final void bindView(View view, Context context, Cursor cursor)
  {
    PushMessage message = FamilyMessenger.getInstance(this.context).fromCursor(cursor);
    MessageBallon balloon;
    String senderName;
    // Sender ids are compared ignoring case.
    if (this.deviceConfig.getDeviceId().equalsIgnoreCase(message.getSenderId()))
    {
      // own message: shown on the right
      balloon = (MessageBallon)view.findViewById(R.id.trRightMessage);
      balloon.setVisibility(View.VISIBLE);
      view.findViewById(R.id.trLeftMessage).setVisibility(View.GONE);
      view.findViewById(R.id.trCenterMessage).setVisibility(View.GONE);
      balloon.setDevice(this.deviceConfig);
      senderName = this.deviceConfig.getName();
    }
    else if (message.getSenderDevice(this.context) != null)
    {
      // message from another known device: shown on the left
      balloon = (MessageBallon)view.findViewById(R.id.trLeftMessage);
      balloon.setVisibility(View.VISIBLE);
      view.findViewById(R.id.trRightMessage).setVisibility(View.GONE);
      view.findViewById(R.id.trCenterMessage).setVisibility(View.GONE);
      DeviceConfig sender = message.getSenderDevice(this.context);
      balloon.setDevice(sender);
      senderName = sender.getName();
    }
    else
    {
      // message without a known sender: shown in the center
      balloon = (MessageBallon)view.findViewById(R.id.trCenterMessage);
      balloon.setVisibility(View.VISIBLE);
      view.findViewById(R.id.trRightMessage).setVisibility(View.GONE);
      view.findViewById(R.id.trLeftMessage).setVisibility(View.GONE);
      balloon.setDevice(null);
      senderName = null;
    }
    Resources res = this.context.getResources();
    // Only error, panic and warn call setBallonColor; any other type leaves the balloon's current
    // color unchanged.
    if ("error".equalsIgnoreCase(message.getType())) {
      // error and panic share the same pink color.
      balloon.setBallonColor(res.getColor(R.color.pink_c));
    } else if ("panic".equalsIgnoreCase(message.getType())) {
      balloon.setBallonColor(res.getColor(R.color.pink_c));
    } else if ("warn".equalsIgnoreCase(message.getType())) {
      balloon.setBallonColor(res.getColor(R.color.yellow_a));
    }
    balloon.setTitle(message.getTitle());
    // TimeUtils turns sentTime into milliseconds, which are formatted with the user's date and
    // time format settings.
    Date sentDate = new Date(TimeUtils.toMillis(message.getSentTime()));
    String time = DateFormat.getTimeFormat(this.context).format(sentDate);
    String dateTime = DateFormat.getDateFormat(this.context).format(sentDate) + " " + time;
    // A message from an unknown sender gets only the date and time, without a name and dash.
    String details = senderName != null ? senderName + " - " + dateTime : dateTime;
    String text = message.getMessage();
    if (text != null) {
      balloon.setMessage(text);
    }
    balloon.setDetails(details);
    String url = message.getUrl();
    // A row without a url drops the listener a reused row may still have.
    if (url != null) {
      balloon.setOnClickListener(new OpenUrlClickListener(this, url));
    } else {
      balloon.setOnClickListener(null);
    }
  }
  
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    // As in AlertsAdapter, inflating with a null parent skips the root's XML layout parameters.
    return LayoutInflater.from(this.context).inflate(this.layoutId, null);
  }
}
