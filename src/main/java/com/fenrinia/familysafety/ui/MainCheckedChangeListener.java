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
  
  MainCheckedChangeListener(Main main)
  {
    this.main = main;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      this.main.enableDetailedInfo();
      return;
    }
    this.main.disableDetailedInfo();
  }
}
