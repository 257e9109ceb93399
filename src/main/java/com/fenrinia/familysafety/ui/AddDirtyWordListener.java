package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Dialog button handler that adds the word typed in the dialog to the dirty-word screen.
 */
final class AddDirtyWordListener
  implements DialogInterface.OnClickListener
{
  final DirtyWordsAlertScreen screen;
  final TextView input;
  
  AddDirtyWordListener(DirtyWordsAlertScreen paramDirtyWordsAlertScreen, TextView paramTextView)
  {
    this.screen = paramDirtyWordsAlertScreen;
    this.input = paramTextView;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.input.getText().toString();
    // Empty input changes nothing. A word already in the list is added again, since nothing checks
    // for duplicates.
    if (!TextUtils.isEmpty(str))
    {
      this.screen.saveAlert(str);
      DirtyWord localDirtyWord = new DirtyWord();
      localDirtyWord.word = str;
      this.screen.words.add(localDirtyWord);
      this.screen.wordsAdapter.notifyDataSetChanged();
    }
  }
}
