/*
 * Lists DirtyWord entries in dirty_words_line rows. A row tap opens a popup with no title whose
 * single option, built by showOptions, is handed to OptionsAdapter together with the popup and
 * onDeleted.
 */
package com.fenrinia.familysafety.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The watched words; a tap on one offers to remove it, and onDeleted runs once it is removed.
 */
final class DirtyWordsAdapter extends ArrayAdapter {

	final Context context;
	final Runnable onDeleted;

	/**
	 * words must hold DirtyWord objects, since getView casts each item.
	 */
	DirtyWordsAdapter(Context context, List words, Runnable onDeleted) {
		super(context, R.layout.dirty_words_line, words);
		this.context = context;
		this.onDeleted = onDeleted;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.dirty_words_line, parent, false);
		}
		final DirtyWord word = (DirtyWord) getItem(position);
		((TextView) row.findViewById(R.id.tvWord)).setText(word.word);
		// A new listener is set on each bind, so a recycled row acts on the word it now shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptions(word.word);
			}
		});
		return row;
	}

	private void showOptions(String word) {
		Dialog popup = new Dialog(context, R.style.ThemeDialogCustomZM);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(R.layout.popup_options);
		// The popup can also be closed by touching outside it.
		popup.setCanceledOnTouchOutside(true);
		List options = new ArrayList();
		// The option carries the remove label and the word itself, so OptionsAdapter gets the word
		// to act on.
		options.add(new SimpleListItem(context.getString(R.string.remove_word), word));
		((ListView) popup.findViewById(R.id.lvPopupOptions)).setAdapter(new OptionsAdapter(context, options, popup,
				onDeleted));
		popup.show();
	}
}
