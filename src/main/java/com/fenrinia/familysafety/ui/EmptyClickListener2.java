/*
 * Click listener whose onClick does nothing; it only keeps the activity passed to its constructor.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class EmptyClickListener2 implements View.OnClickListener
 { EmptyClickListener2 (mainActivity activity) {this.activity = activity;}
   final mainActivity activity;
  @Override public final void onClick(View v) {} }
