package com.fenrinia.familysafety.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrinia.familyGlobal.R;

import java.util.Map;

/**
 * Tapping in on alertOut gives alertInOut, and in on alertInOut gives alertOut. Tapping out on
 * alertIn gives alertInOut, and out on alertInOut gives alertIn.
 */
final class AlertIconClickListener
  implements View.OnClickListener
{
  final AlertsAdapter adapter;
  
  AlertIconClickListener(AlertsAdapter paramAlertsAdapter)
  {
    this.adapter = paramAlertsAdapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)paramView.getTag();
    Map localMap = (Map)localRelativeLayout.getTag();
    ImageView localImageView1 = (ImageView)localRelativeLayout.findViewById(R.id.ivIconIn);
    ImageView localImageView2 = (ImageView)localRelativeLayout.findViewById(R.id.ivIconOut);
    // This relies on bindView tagging the icon with the row layout, and the row with its map.
    String str = (String)localMap.get("alertType");
    if (paramView.getId() == R.id.ivIconIn)
    {
      if (str.equalsIgnoreCase("alertIn"))
      {
        // at least one direction has to stay monitored
        AlertsAdapter.showMessage(this.adapter, this.adapter.context.getString(R.string.must_choose_type_alert));
        return;
      }
      else if (str.equalsIgnoreCase("alertOut"))
      {
        localImageView1.setColorFilter(null);
        localImageView1.setAlpha(255);
        str = "alertInOut";
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances_and_exits), 0).show();
      }
      else
      {
        // This branch covers "alertInOut" and any unrecognised type.
        localImageView1.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
        localImageView1.setAlpha(90);
        str = "alertOut";
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_exits), 0).show();
      }
    }
    else if (str.equalsIgnoreCase("alertOut"))
    {
      AlertsAdapter.showMessage(this.adapter, this.adapter.context.getString(R.string.must_choose_type_alert));
      return;
    }
    else if (str.equalsIgnoreCase("alertIn"))
    {
      localImageView2.setColorFilter(null);
      localImageView2.setAlpha(255);
      str = "alertInOut";
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances_and_exits), 0).show();
    }
    else
    {
      localImageView2.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
      localImageView2.setAlpha(90);
      str = "alertIn";
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.monit_geo_entrances), 0).show();
    }
    localMap.put("alertType", str);
    // The "id" text is parsed back to a long. A non-numeric value throws NumberFormatException.
    AlertsAdapter.updateAlertType(this.adapter, Long.valueOf((String)localMap.get("id")), str);
    localRelativeLayout.setTag(localMap);
    AlertsAdapter.refresh(this.adapter);
  }
}
