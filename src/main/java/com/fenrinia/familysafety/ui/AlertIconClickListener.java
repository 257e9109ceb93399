/*
 * Toggles which geofence direction an alert watches when its in or out icon is tapped. The icon's
 * tag leads to the row layout, whose tag map (filled in AlertsAdapter.bindView) holds the row id
 * and current alertType. The new type is written back to that map and stored through
 * AlertsAdapter.updateAlertType. The cursor is then requeried so the row redraws.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrinia.familyGlobal.R;

import java.util.Map;

final class AlertIconClickListener
  implements View.OnClickListener
{
  final AlertsAdapter adapter;
  
  AlertIconClickListener(AlertsAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    // bindView tags both icons with the same row layout, so either icon reaches one shared map.
    RelativeLayout alertLayout = (RelativeLayout)view.getTag();
    Map tag = (Map)alertLayout.getTag();
    ImageView inIcon = (ImageView)alertLayout.findViewById(R.id.ivIconIn);
    ImageView outIcon = (ImageView)alertLayout.findViewById(R.id.ivIconOut);
    String alertType = (String)tag.get("alertType");
    // In icon: alertIn is the only direction left, so it cannot be switched off. alertOut gains
    // entrances (becomes alertInOut). Any other type loses them, e.g. alertInOut becomes alertOut.
    if (view.getId() == R.id.ivIconIn)
    {
      if (alertType.equalsIgnoreCase("alertIn"))
      {
        // at least one direction has to stay monitored
        AlertsAdapter.showMessage(this.adapter, this.adapter.context.getString(R.string.must_choose_type_alert));
        return;
      }
      else if (alertType.equalsIgnoreCase("alertOut"))
      {
        inIcon.setColorFilter(null);
        inIcon.setAlpha(255);
        alertType = "alertInOut";
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances_and_exits), Toast.LENGTH_SHORT).show();
      }
      else
      {
        inIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        inIcon.setAlpha(90);
        alertType = "alertOut";
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_exits), Toast.LENGTH_SHORT).show();
      }
    }
    else if (alertType.equalsIgnoreCase("alertOut"))
    {
      // Out icon mirrors the in icon: with alertOut as the only direction left, exits cannot be
      // switched off.
      AlertsAdapter.showMessage(this.adapter, this.adapter.context.getString(R.string.must_choose_type_alert));
      return;
    }
    else if (alertType.equalsIgnoreCase("alertIn"))
    {
      // alertIn gains exits and becomes alertInOut; any other type, such as alertInOut, drops
      // exits and becomes alertIn.
      outIcon.setColorFilter(null);
      outIcon.setAlpha(255);
      alertType = "alertInOut";
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances_and_exits), Toast.LENGTH_SHORT).show();
    }
    else
    {
      outIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
      outIcon.setAlpha(90);
      alertType = "alertIn";
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances), Toast.LENGTH_SHORT).show();
    }
    tag.put("alertType", alertType);
    // bindView stored the id as a String, so it is parsed back to a long here.
    AlertsAdapter.updateAlertType(this.adapter, Long.valueOf((String)tag.get("id")), alertType);
    alertLayout.setTag(tag);
    // The requery makes bindView run again and set the tint from the stored category, which
    // updateAlertType has just set to the new type.
    AlertsAdapter.refresh(this.adapter);
  }
}
