/*
 * Dialog button handler that adds the typed word to a DirtyWordsAlertScreen: it saves it through
 * saveAlert, appends it to the screen's list and refreshes the adapter.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

final class AddDirtyWordListener
  implements DialogInterface.OnClickListener
{
  final DirtyWordsAlertScreen screen;
  final TextView input;
  
  AddDirtyWordListener(DirtyWordsAlertScreen screen, TextView input)
  {
    this.screen = screen;
    this.input = input;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String word = this.input.getText().toString();
    // TextUtils.isEmpty is false for text made only of spaces, so such input is still saved and
    // listed.
    if (!TextUtils.isEmpty(word))
    {
      this.screen.saveAlert(word);
      DirtyWord dirtyWord = new DirtyWord();
      dirtyWord.word = word;
      this.screen.words.add(dirtyWord);
      this.screen.wordsAdapter.notifyDataSetChanged();
    }
  }
}
