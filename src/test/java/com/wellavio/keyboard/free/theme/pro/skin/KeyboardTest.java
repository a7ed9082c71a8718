/*
 * Drives LandSoftKeyboard, bound by Start.bind to a real single-line EditText, either by calling
 * onKey directly or by dispatching touch events at key centres and strip cells. It then checks the
 * field's text, the keyboard view, the suggestion strip and, through a fresh DictionaryManager,
 * the stored frequencies. The input and candidate views are fetched from the service window on
 * each use.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	private EditText field = new EditText(RuntimeEnvironment.getApplication());
	private LandSoftKeyboard ime;

	/**
	 * Each call binds a new service; setSingleLine makes Enter run the editor action instead of
	 * inserting a line break, and idling the main looper runs the work the binding posted before
	 * the views are inspected.
	 */
	private void start(int imeOptions) {
		field.setSingleLine();
		field.setImeOptions(imeOptions);
		ime = Start.bind(field, new EditorInfo());
		ShadowLooper.idleMainLooper();
	}

	private LandPinkLatinKeyboardView keyboardView() {
		return (LandPinkLatinKeyboardView) Start.area(ime, android.R.id.inputArea);
	}

	private CandidateView strip() {
		return (CandidateView) Start.area(ime, android.R.id.candidatesArea);
	}

	/** An x inside the strip's word at that index. */
	private int cell(int index) {
		// Reads the strip's private wordStarts array by reflection; 5 pixels past a word's start
		// lands inside its cell.
		return ((int[]) ReflectionHelpers.getField(strip(), "wordStarts"))[index] + 5;
	}

	/**
	 * Matches on each key's first code only, and returns null when no key matches.
	 */
	private Keyboard.Key key(int code) {
		for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
			if (key.codes[0] == code)
				return key;
		}
		return null;
	}

	private void type(String text) {
		for (char c : text.toCharArray()) {
			ime.onKey(c, new int[] { c });
		}
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(int code) {
		Keyboard.Key key = key(code);
		touch(keyboardView(), MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
		touch(keyboardView(), MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
	}

	@Test
	public void tappedKeysBuildTheWordAndSpaceCommitsAndRecordsIt() {
		start(0);
		for (char c : "hello ".toCharArray()) {
			tap(c);
		}
		assertEquals("hello ", field.getText().toString());
		// A new manager reads the table as committed, so the count seen is the stored one.
		DictionaryManager dictionary = new DictionaryManager(ime);
		// "hello" is in the bundled dictionary; committing it counted once more.
		assertEquals(Integer.valueOf(129), dictionary.frequencies.frequencies.get("hello"));
	}

	@Test
	public void deleteShiftSymbolsAndCancel() {
		start(0);
		field.setText("ab ");
		field.setSelection(3);
		// With nothing composing, delete removes the character before the cursor, so "ab " becomes
		// "ab".
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		assertEquals("ab", field.getText().toString());
		type("cd");
		// Traced: "cd" composes to "abcd", delete shortens the composing word to "c", and shift
		// then makes "e" an "E", giving "abcE" with "cE" still composing.
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		ime.onKey(Keyboard.KEYCODE_SHIFT, null);
		type("e");
		assertEquals("abcE", field.getText().toString());
		assertTrue(keyboardView().isShifted());

		ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
		// 49 is the code of '1', the first key of the symbols layout; a second change returns to
		// the letters, whose first key is 'q'.
		assertEquals(49, keyboardView().getKeyboard().getKeys().get(0).codes[0]);
		ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
		assertEquals('q', keyboardView().getKeyboard().getKeys().get(0).codes[0]);

		// The system's side of requestHideSelf: it is asked to hide the keyboard.
		final List<String> calls = new ArrayList<String>();
		// The proxy records each call and completes an AndroidFuture passed last, so a caller
		// waiting on that future is not left blocked.
		Object system = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IInputMethodPrivilegedOperations.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					if (args != null && args[args.length - 1] instanceof AndroidFuture)
						((AndroidFuture<?>) args[args.length - 1]).complete(null);
					return null;
				});
		// Puts the proxy behind the service's mPrivOps, the path requestHideSelf takes to the
		// system.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mPrivOps"), "set",
				ClassParameter.from(IInputMethodPrivilegedOperations.class, system));
		type("F");
		// Cancel commits the composing "cEF" before hiding, so the field ends as "abcEF".
		ime.onKey(Keyboard.KEYCODE_CANCEL, null);
		assertEquals("abcEF", field.getText().toString());
		assertTrue(calls.contains("hideMySoftInput"));
	}

	@Test
	public void enterKeyFollowsTheEditorAction() {
		int[] actions = { EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND };
		String[] labels = { "Go", "Next", "Send" };
		for (int i = 0; i < actions.length; i++) {
			start(actions[i]);
			assertEquals(labels[i], key(10).label.toString());
			assertNull(key(10).icon);
		}
		start(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(R.drawable.sym_keyboard_search, shadowOf(key(10).icon).getCreatedFromResId());
		// IME_FLAG_NO_ENTER_ACTION wins over the GO action: the plain return icon and no label.
		start(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		assertEquals(R.drawable.sym_keyboard_return, shadowOf(key(10).icon).getCreatedFromResId());
		assertNull(key(10).label);
		// A layout change relabels the new keyboard's enter key too.
		start(EditorInfo.IME_ACTION_SEND);
		ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
		assertEquals("Send", key(10).label.toString());

		// Enter runs the editor's action.
		final int[] action = { -1 };
		field.setOnEditorActionListener((view, actionId, event) -> {
			action[0] = actionId;
			return true;
		});
		// Code 10 is not a letter, so onKey commits nothing pending and sends '\n', which the
		// single-line field turns into its editor action.
		ime.onKey(10, null);
		assertEquals(EditorInfo.IME_ACTION_SEND, action[0]);
	}

	@Test
	public void stripShowsTheTypedWordThenDictionaryWordsAndATapPicksOne() {
		start(0);
		type("th");
		// 32 is the strip's cap: the typed word plus 31 dictionary words.
		assertEquals(Arrays.asList("th", "the", "that", "this"), strip().words.subList(0, 4));
		assertEquals(32, strip().words.size());
		assertTrue(strip().isShown());

		// A tap inside the third word's cell picks "that".
		int x = cell(2);
		touch(strip(), MotionEvent.ACTION_DOWN, x, 10);
		touch(strip(), MotionEvent.ACTION_UP, x, 10);
		// Picking commits the word in place of "th" and records it, leaving nothing composing, so
		// the strip hides.
		assertEquals("that", field.getText().toString());
		assertEquals(Integer.valueOf(224), new DictionaryManager(ime).frequencies.frequencies.get("that"));
		assertFalse(strip().isShown());
	}

	@Test
	public void dragAboveTheStripPicksAtOnceAndAScrollPicksNothing() {
		start(0);
		type("wh");
		int x = cell(1);
		// Moving from y=2 to y=-1 crosses the strip's top edge, which picks the word without
		// waiting for an up event.
		touch(strip(), MotionEvent.ACTION_DOWN, x, 2);
		touch(strip(), MotionEvent.ACTION_MOVE, x, -1);
		assertEquals("what", field.getText().toString());
		assertFalse(strip().isShown());

		type(" wh");
		String before = field.getText().toString();
		// A horizontal drag from 300 to 100 is taken as a scroll, so nothing is committed and the
		// strip stays.
		touch(strip(), MotionEvent.ACTION_DOWN, 300, 10);
		touch(strip(), MotionEvent.ACTION_MOVE, 200, 10);
		touch(strip(), MotionEvent.ACTION_MOVE, 100, 10);
		touch(strip(), MotionEvent.ACTION_UP, 100, 10);
		assertEquals(before, field.getText().toString());
		assertTrue(strip().isShown());

		// Deleting the last typed letter clears the strip.
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		assertTrue(strip().words.isEmpty());
	}

	@Test
	public void longPressOnCancelOpensTheSettings() {
		start(0);
		// The service starts the settings with FLAG_ACTIVITY_NEW_TASK, so the intent is read from
		// the application's shadow.
		assertTrue(keyboardView().onLongPress(key(Keyboard.KEYCODE_CANCEL)));
		assertEquals(LandImePreferences.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
