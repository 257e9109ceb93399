/*
 * Loads a Typeface from the app's assets by numeric id: 1 and 2 each select one bundled font file,
 * and any other id returns null.
 */
package com.fenrinia.familysafety.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {

	public static Typeface loadFont(int fontId, Context context) {
		Typeface font = null;

		switch (fontId) {
			case 1: {
				font = Typeface.createFromAsset(context.getAssets(), "fonts/Chalkduster.ttf");
				break;
			}
			case 2: {
				font = Typeface.createFromAsset(context.getAssets(), "fonts/Omnes_GirlScouts-Regular.otf");
				break;
			}
		}

		return font;
	}
}
