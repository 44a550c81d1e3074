/*
 * Holds one app-wide typeface. The holder class creates the single instance lazily on the first
 * getInstance call, and getTypeface returns null until loadTypeface has been called with a
 * context.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
	private Typeface typeface;

	private static class SingletonHolder {
		static final FontManager INSTANCE = new FontManager();
	}

	private FontManager() {	}

	public static FontManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void loadTypeface(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Days.otf");
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
