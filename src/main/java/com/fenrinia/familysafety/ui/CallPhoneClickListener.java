/*
 * When the view is clicked, builds a tel: URI from the stored number and has the detail screen
 * start an ACTION_CALL intent for it.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallPhoneClickListener implements View.OnClickListener 
{
    CallPhoneClickListener (AlertOccurrenceDetail detail, String phoneNumber)
    {
      this.detail = detail;
      this.phoneNumber = phoneNumber;
    }
    final AlertOccurrenceDetail detail;
    final String phoneNumber;
    @Override
    public final void onClick(View v)
{
  String uri = "tel:" + phoneNumber;
  // ACTION_CALL places the call directly rather than opening the dialer, and Android requires the
  // CALL_PHONE permission for it.
  Intent i = new Intent(Intent.ACTION_CALL);
  i.setData(Uri.parse(uri));
  detail.startActivity(i);
}}
