package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Passes the switch state to Main: checked calls enableDetailedInfo, unchecked calls
 * disableDetailedInfo.
 */
final class MainCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final Main main;
  
  MainCheckedChangeListener(Main paramMain)
  {
    this.main = paramMain;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.main.enableDetailedInfo();
      return;
    }
    this.main.disableDetailedInfo();
  }
}
