/*
 * Cursor-backed list adapter for geofence alerts. bindView turns each row into an Alert through
 * AlertDao and tints the in and out icons from its category. It also stores id, alertId and
 * alertType in a tag map on the row layout, where the shared AlertIconClickListener reads them.
 * Static helpers, which the listeners call with the adapter passed in, do four jobs: save a new
 * alert type, show the edit/remove popup, show a message with an OK button, and requery the
 * cursor.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public final class AlertsAdapter
  extends CursorAdapter
{
  /**
   * Also read by the listeners for strings, toasts and dialogs.
   */
  Context context;
  AlertDao alertDao;
  private int layoutId;
  /**
   * One instance serves the icons of every row; it finds the right row through the icon's tag.
   */
  private View.OnClickListener iconClickListener = new AlertIconClickListener(this);
  
  // Stores the new alert type; alerts not yet synced keep status "n", others are marked "e"
  static void updateAlertType(AlertsAdapter adapter, long id, String alertType)
  {
    Alert alert = adapter.alertDao.findById(id);
    // Status is set to n only when the current status is n or q and alertId is "0"; otherwise it
    // becomes e. E.g. status q with alertId "0" gives n, status q with alertId "17" gives e.
    if (((!alert.getStatus().equalsIgnoreCase("n")) && (!alert.getStatus().equalsIgnoreCase("q"))) || (!alert.getAlertId().equalsIgnoreCase("0"))) {
      alert.setStatus("e");
    } else {
      alert.setStatus("n");
    }
    alert.setCategory(alertType);
    alert.setAlertType(alertType);
    adapter.alertDao.insert(alert);
  }
  
  static void showAlertOptions(AlertsAdapter adapter, Long id, String alertId)
  {
    Dialog dialog = new Dialog(adapter.context, R.style.ThemeDialogCustomZM);
    // FEATURE_NO_TITLE must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.popup_options);
    dialog.setCanceledOnTouchOutside(true);
    // Both options carry the same id and alertId; only the action string, edit or delete, differs.
    ArrayList options = new ArrayList();
    options.add(new AlertOption(adapter.context.getResources().getString(R.string.edit_alert), alertId, id, "edit"));
    options.add(new AlertOption(adapter.context.getResources().getString(R.string.remove_alert), alertId, id, "delete"));
    AlertOptionsAdapter optionsAdapter = new AlertOptionsAdapter(adapter.context, "geofence", options, dialog);
    ((ListView)dialog.findViewById(R.id.lvPopupOptions)).setAdapter(optionsAdapter);
    dialog.setCancelable(true);
    dialog.show();
  }
  
  static void showMessage(AlertsAdapter adapter, String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
    builder.setMessage(message);
    builder.setPositiveButton(adapter.context.getString(R.string.ok), new DismissDialogListener(adapter));
    builder.create().show();
  }
  
  static void refresh(AlertsAdapter adapter)
  {
    // requery runs the cursor's query again so rows reflect the type just written;
    // notifyDataSetChanged then rebinds the visible rows.
    adapter.getCursor().requery();
    adapter.notifyDataSetChanged();
  }
  
  public AlertsAdapter(Context context, Cursor cursor)
  {
    super(context, cursor);
    this.context = context;
    // Used by both bindView and updateAlertType.
    this.alertDao = AlertApiClient.getInstance(this.context);
    this.layoutId = R.layout.localization_alerts_line;
  }
  
  @Override
  public final void bindView(View view, Context context, Cursor cursor)
  {
    Alert alert = this.alertDao.fromCursor(cursor);
    RelativeLayout alertLayout = (RelativeLayout)view.findViewById(R.id.rlEditAlert);
    TextView titleView = (TextView)view.findViewById(R.id.tvAlertTitle);
    ImageView outIcon = (ImageView)view.findViewById(R.id.ivIconOut);
    ImageView inIcon = (ImageView)view.findViewById(R.id.ivIconIn);
    titleView.setText(alert.getTitle());
    HashMap tag = new HashMap();
    tag.put("alertId", alert.getAlertId());
    tag.put("id", String.valueOf(alert.getId()));
    tag.put("alertType", String.valueOf(alert.getCategory()));
    // Category sets the tint: alertIn dims the out icon, alertOut dims the in icon, and any other
    // value, such as alertInOut, shows both at full strength.
    if (alert.getCategory().equalsIgnoreCase("alertIn"))
    {
      // Multiplying by black and setting alpha 90 of 255 dims the out icon.
      outIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
      outIcon.setAlpha(90);
      // Each branch sets both icons, because a reused row view may still carry the tint of an
      // earlier alert.
      inIcon.setColorFilter(null);
      inIcon.setAlpha(255);
    }
    else if (alert.getCategory().equals("alertOut"))
    {
      inIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
      inIcon.setAlpha(90);
      outIcon.setColorFilter(null);
      outIcon.setAlpha(255);
    }
    else
    {
      inIcon.setColorFilter(null);
      inIcon.setAlpha(255);
      outIcon.setColorFilter(null);
      outIcon.setAlpha(255);
    }
    // The icons hold the layout and the layout holds the map, so a click on either icon reaches
    // the same row data.
    alertLayout.setTag(tag);
    inIcon.setTag(alertLayout);
    outIcon.setTag(alertLayout);
    inIcon.setOnClickListener(this.iconClickListener);
    outIcon.setOnClickListener(this.iconClickListener);
    // Fresh listeners on each bind capture this row's alert and replace those left on a recycled
    // view.
    alertLayout.setOnClickListener(new EditGeofenceAlertClickListener(this, alert));
    alertLayout.setOnLongClickListener(new AlertLongClickListener(this, alert));
  }
  
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    // With a null parent the root's layout parameters from XML are not applied.
    return LayoutInflater.from(this.context).inflate(this.layoutId, null);
  }
}
