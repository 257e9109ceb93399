/*
 * Opens a message's url inside WebViewActivity, passing it as the "url" extra; the adapter
 * supplies the context that starts the activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class OpenUrlClickListener
  implements View.OnClickListener
{
  final MessageAdapter adapter;
  final String url;
  
  OpenUrlClickListener(MessageAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
    intent.putExtra("url", this.url);
    this.adapter.context.startActivity(intent);
  }
}
