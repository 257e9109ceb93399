package com.fenrinia.familysafety.ui;

import android.util.Log;

import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familysafety.base.AppConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Refills the screen's word list from the alerts stored for AppConstants.smsCommands.
 */
final class LoadDirtyWordsTask
  implements Runnable
{
  final DirtyWordsAlertScreen screen;
  
  LoadDirtyWordsTask(DirtyWordsAlertScreen paramDirtyWordsAlertScreen)
  {
    this.screen = paramDirtyWordsAlertScreen;
  }
  
  @Override
  public final void run()
  {
    List localList = this.screen.alertStore.getAlerts(AppConstants.smsCommands);
    if ((localList != null) && (localList.size() > 0))
    {
      // Only the first returned alert is read, even when several exist.
      JSONArray localJSONArray = ((Alert)localList.get(0)).getWords();
      // The list is cleared before parsing. If parsing fails partway, it keeps only the entries
      // read before the failure.
      this.screen.words.clear();
      int i = 0;
      try
      {
        for (; i < localJSONArray.length(); i++)
        {
          String str = localJSONArray.getJSONObject(i).getString("word");
          DirtyWord localDirtyWord = new DirtyWord();
          localDirtyWord.word = str;
          this.screen.words.add(localDirtyWord);
        }
      }
      catch (JSONException localJSONException)
      {
        Log.e(getClass().getName(), "DirtyWordsAlertScreen - loadAlert() - Error parse JSONArray");
      }
    }
    // This runs even when no alert was found, in which case the list is left unchanged.
    this.screen.wordsAdapter.notifyDataSetChanged();
  }
}
