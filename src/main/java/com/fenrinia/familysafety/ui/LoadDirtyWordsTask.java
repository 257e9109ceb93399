/*
 * Reloads the dirty-words list from the stored alerts of type AppConstants.smsCommands. The words
 * JSON array of the first alert is parsed into DirtyWord items in the screen's list, and the
 * adapter is then notified.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;

import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familysafety.base.AppConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class LoadDirtyWordsTask
  implements Runnable
{
  final DirtyWordsAlertScreen screen;
  
  LoadDirtyWordsTask(DirtyWordsAlertScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    List alerts = this.screen.alertStore.getAlerts(AppConstants.smsCommands);
    // With no stored alert the current list is kept, but the adapter is still notified.
    if ((alerts != null) && (alerts.size() > 0))
    {
      JSONArray dirtyWords = ((Alert)alerts.get(0)).getWords();
      // The list is cleared before parsing, so a bad entry stops the loop and keeps only earlier
      // words; e.g. if entry 2 lacks "word", entries 0 and 1 remain.
      this.screen.words.clear();
      int i = 0;
      try
      {
        for (; i < dirtyWords.length(); i++)
        {
          String word = dirtyWords.getJSONObject(i).getString("word");
          DirtyWord dirtyWord = new DirtyWord();
          dirtyWord.word = word;
          this.screen.words.add(dirtyWord);
        }
      }
      catch (JSONException ex)
      {
        Log.e(getClass().getName(), "DirtyWordsAlertScreen - loadAlert() - Error parse JSONArray");
      }
    }
    this.screen.wordsAdapter.notifyDataSetChanged();
  }
}
