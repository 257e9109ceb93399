package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists geofence alerts, each row with an in icon and an out icon. A dimmed icon marks a direction
 * that is not monitored. Categories are "alertIn", "alertOut" and "alertInOut".
 */
public final class AlertsAdapter
  extends CursorAdapter
{
  Context context;
  AlertDao alertDao;
  private int layoutId;
  private View.OnClickListener iconClickListener = new AlertIconClickListener(this);
  
  // Stores the new alert type; alerts not yet synced keep status "n", others are marked "e"
  static void updateAlertType(AlertsAdapter paramAlertsAdapter, long paramLong, String paramString)
  {
    Alert localAlert = paramAlertsAdapter.alertDao.findById(paramLong);
    // Status "q" with alertId "0" becomes "n", while "q" with alertId "17" becomes "e". A null
    // status or alertId throws.
    if (((!localAlert.getStatus().equalsIgnoreCase("n")) && (!localAlert.getStatus().equalsIgnoreCase("q"))) || (!localAlert.getAlertId().equalsIgnoreCase("0"))) {
      localAlert.setStatus("e");
    } else {
      localAlert.setStatus("n");
    }
    localAlert.setCategory(paramString);
    // Category and alert type are always written with the same value.
    localAlert.setAlertType(paramString);
    paramAlertsAdapter.alertDao.insert(localAlert);
  }
  
  static void showAlertOptions(AlertsAdapter paramAlertsAdapter, Long paramLong, String paramString)
  {
    Dialog localDialog = new Dialog(paramAlertsAdapter.context, R.style.ThemeDialogCustomZM);
    // 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView.
    localDialog.requestWindowFeature(1);
    localDialog.setContentView(R.layout.popup_options);
    localDialog.setCanceledOnTouchOutside(true);
    ArrayList localArrayList = new ArrayList();
    // Both options carry the alert id and the row id. The action is told apart by the tag "edit"
    // or "delete".
    localArrayList.add(new AlertOption(paramAlertsAdapter.context.getResources().getString(R.string.edit_alert), paramString, paramLong, "edit"));
    localArrayList.add(new AlertOption(paramAlertsAdapter.context.getResources().getString(R.string.remove_alert), paramString, paramLong, "delete"));
    AlertOptionsAdapter localAlertOptionsAdapter = new AlertOptionsAdapter(paramAlertsAdapter.context, "geofence", localArrayList, localDialog);
    ((ListView)localDialog.findViewById(R.id.lvPopupOptions)).setAdapter(localAlertOptionsAdapter);
    localDialog.setCancelable(true);
    localDialog.show();
  }
  
  static void showMessage(AlertsAdapter paramAlertsAdapter, String paramString)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramAlertsAdapter.context);
    localBuilder.setMessage(paramString);
    localBuilder.setPositiveButton(paramAlertsAdapter.context.getString(R.string.ok), new DismissDialogListener(paramAlertsAdapter));
    localBuilder.create().show();
  }
  
  static void refresh(AlertsAdapter paramAlertsAdapter)
  {
    // Re-reads the cursor so the list shows the record just stored by updateAlertType.
    paramAlertsAdapter.getCursor().requery();
    paramAlertsAdapter.notifyDataSetChanged();
  }
  
  public AlertsAdapter(Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.context = paramContext;
    this.alertDao = AlertApiClient.getInstance(this.context);
    this.layoutId = R.layout.localization_alerts_line;
  }
  
  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    Alert localAlert = this.alertDao.fromCursor(paramCursor);
    RelativeLayout localRelativeLayout = (RelativeLayout)paramView.findViewById(R.id.rlEditAlert);
    TextView localTextView = (TextView)paramView.findViewById(R.id.tvAlertTitle);
    ImageView localImageView1 = (ImageView)paramView.findViewById(R.id.ivIconOut);
    ImageView localImageView2 = (ImageView)paramView.findViewById(R.id.ivIconIn);
    localTextView.setText(localAlert.getTitle());
    HashMap localHashMap = new HashMap();
    localHashMap.put("alertId", localAlert.getAlertId());
    // "id" holds updateTime as text; for example, 42 becomes "42". AlertIconClickListener parses
    // it back into the key for findById.
    localHashMap.put("id", String.valueOf(localAlert.getId()));
    localHashMap.put("alertType", String.valueOf(localAlert.getCategory()));
    // "alertIn" is matched ignoring case, but "alertOut" below is matched exactly.
    if (localAlert.getCategory().equalsIgnoreCase("alertIn"))
    {
      // -16777216 is opaque black (0xFF000000). Multiplying by it and setting alpha 90 of 255 dims
      // the out icon.
      localImageView1.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
      localImageView1.setAlpha(90);
      localImageView2.setColorFilter(null);
      localImageView2.setAlpha(255);
    }
    else if (localAlert.getCategory().equals("alertOut"))
    {
      localImageView2.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
      localImageView2.setAlpha(90);
      localImageView1.setColorFilter(null);
      localImageView1.setAlpha(255);
    }
    else
    {
      // Any other category, such as "alertInOut", shows both icons at full strength.
      localImageView2.setColorFilter(null);
      localImageView2.setAlpha(255);
      localImageView1.setColorFilter(null);
      localImageView1.setAlpha(255);
    }
    // Each icon is tagged with the row layout so the shared icon listener can reach the row's map.
    localRelativeLayout.setTag(localHashMap);
    localImageView2.setTag(localRelativeLayout);
    localImageView1.setTag(localRelativeLayout);
    localImageView2.setOnClickListener(this.iconClickListener);
    localImageView1.setOnClickListener(this.iconClickListener);
    // Listeners are rebuilt on every bind because recycled rows show a different alert.
    localRelativeLayout.setOnClickListener(new EditAlertClickListener(this, localAlert));
    localRelativeLayout.setOnLongClickListener(new AlertLongClickListener(this, localAlert));
  }
  
  @Override
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    // The view is inflated without a parent. CursorAdapter adds it to the list itself.
    return LayoutInflater.from(this.context).inflate(this.layoutId, null);
  }
}
