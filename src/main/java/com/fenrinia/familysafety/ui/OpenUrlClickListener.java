package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the message url in WebViewActivity, passed under the "url" extra.
 */
final class OpenUrlClickListener
  implements View.OnClickListener
{
  final MessageAdapter adapter;
  final String url;
  
  OpenUrlClickListener(MessageAdapter paramMessageAdapter, String paramString)
  {
    this.adapter = paramMessageAdapter;
    this.url = paramString;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Uses the adapter's context, so it starts from whatever context the adapter was built with.
    Intent localIntent = new Intent(this.adapter.context, WebViewActivity.class);
    localIntent.putExtra("url", this.url);
    this.adapter.context.startActivity(localIntent);
  }
}
