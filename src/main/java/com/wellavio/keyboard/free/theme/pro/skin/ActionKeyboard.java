/*
 * Builds a keyboard from an XML layout resource and keeps a reference to the enter key so its face
 * can follow the editor's action. Each parsed key is created as an OffsetKey. Keys are classified
 * by their first code as they are parsed. updateEnterKey then rewrites that key's label or icon
 * from the editor's imeOptions, and does nothing if the layout had no enter key.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class ActionKeyboard extends Keyboard {

	private Key enterKey;
	private Key spaceKey;

	public ActionKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		// Code 10 is the newline character, so that key becomes the enter key. If several keys
		// share a code, the last one parsed wins.
		Key key = new OffsetKey(res, parent, x, y, parser);
		if (key.codes[0] == 10) {
			enterKey = key;
		} else if (key.codes[0] == ' ') {
			spaceKey = key;
		}
		return key;
	}

	void updateEnterKey(Resources res, int imeOptions) {
		if (enterKey == null)
			return;
		// The mask also keeps IME_FLAG_NO_ENTER_ACTION, so any value carrying that flag matches no
		// case and falls to the return icon. For example, IME_ACTION_GO combined with the flag
		// gets the return icon.
		switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			// The text cases clear the icons so that the label is what gets drawn.
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_go_key);
			break;
		case EditorInfo.IME_ACTION_NEXT:
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_next_key);
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
			enterKey.label = null;
			break;
		case EditorInfo.IME_ACTION_SEND:
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_send_key);
			break;
		default:
			enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
			enterKey.label = null;
			break;
		}
	}

	static class OffsetKey extends Key {
		public OffsetKey(Resources res, Keyboard.Row parent, int x, int y,
				XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		@Override
		public boolean isInside(int x, int y) {
			// For cancel keys, 10 pixels are taken off the touch y before the parent's test, which
			// moves the hit area down. A key drawn over y 100–150 accepts touches at about
			// 110–160.
			return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? (y - 10)
					: y);

		}
	}
}
