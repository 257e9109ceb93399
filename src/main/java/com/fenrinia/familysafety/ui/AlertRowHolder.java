/*
 * Plain holder pairing a row's LinearLayout container with its TextView label.
 */
package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

final class AlertRowHolder
{
    LinearLayout container;
    TextView label;
}
