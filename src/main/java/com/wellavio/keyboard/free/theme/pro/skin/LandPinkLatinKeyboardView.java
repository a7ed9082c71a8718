/*
 * Keyboard view that behaves like the stock KeyboardView, except that a long press on the cancel
 * key sends the code -100 to the action listener.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LandPinkLatinKeyboardView extends KeyboardView {

	@Override
	public void setPreviewEnabled(boolean previewEnabled) {
		super.setPreviewEnabled(previewEnabled);
	}
	
	public LandPinkLatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LandPinkLatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		// Long press on cancel opens the options
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(-100, null);
			// Returning true marks the long press as handled, so the superclass logic, such as a
			// popup keyboard, does not run for this key.
			return true;
		} else {
			return super.onLongPress(key);
		}
	}
}
