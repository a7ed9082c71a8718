package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The input method: shows the keyboard view, builds the word being typed as composing text, and
 * fills the suggestion strip from the learning dictionary.
 */
public class LandSoftKeyboard extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener {

	private DictionaryManager dictionaryManager;
	private LandPinkLatinKeyboardView inputView;
	private CandidateView candidateView;
	private ActionKeyboard lettersKeyboard;
	private ActionKeyboard symbolsKeyboard;
	private ActionKeyboard currentKeyboard;
	private StringBuilder composing = new StringBuilder();
	private boolean capsOn;

	@Override
	public void onCreate() {
		super.onCreate();
		// The first start imports the bundled dictionary.
		dictionaryManager = new DictionaryManager(this);
		lettersKeyboard = new ActionKeyboard(this, R.xml.qwerty);
		symbolsKeyboard = new ActionKeyboard(this, R.xml.symbols);
		currentKeyboard = lettersKeyboard;
	}

	@Override
	public void onDestroy() {
		// The dictionary is closed once, when the service is destroyed; after this, a late key
		// event that records a word has no open dictionary.
		dictionaryManager.close();
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		// The view is inflated without a parent because the service places it in its own input
		// area.
		inputView = (LandPinkLatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
		inputView.setOnKeyboardActionListener(this);
		// A recreated view keeps whichever layout, letters or symbols, was showing last.
		inputView.setKeyboard(currentKeyboard);
		return inputView;
	}

	@Override
	public View onCreateCandidatesView() {
		candidateView = new CandidateView(this);
		candidateView.setService(this);
		return candidateView;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// A word left over from the previous field is dropped here, without being committed or
		// recorded.
		composing.setLength(0);
		updateCandidates();
		// This relabels the enter key for the new editor's imeOptions.
		showKeyboard(currentKeyboard);
	}

	private void showKeyboard(ActionKeyboard keyboard) {
		currentKeyboard = keyboard;
		// The enter key is relabeled on every switch, so the symbols layout also gets the editor's
		// action.
		keyboard.updateEnterKey(getResources(), getCurrentInputEditorInfo().imeOptions);
		// This runs before onCreateInputView too; in that case currentKeyboard is still set, and
		// the view picks it up when it is created.
		if (inputView != null) {
			inputView.setKeyboard(keyboard);
		}
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		switch (primaryCode) {
		case -100:
			// A service has no task of its own, so Android requires NEW_TASK to start an activity
			// from it.
			startActivity(new Intent(this, LandImePreferences.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case Keyboard.KEYCODE_DELETE:
			// A letter of the word being built is removed first; text already in the field is
			// deleted only when no word is being built.
			if (composing.length() > 0) {
				composing.setLength(composing.length() - 1);
				ic.setComposingText(composing, 1);
				updateCandidates();
			} else {
				ic.deleteSurroundingText(1, 0);
			}
			break;
		case Keyboard.KEYCODE_SHIFT:
			// Caps is a toggle and stays on until shift is pressed again; typing a letter does not
			// reset it.
			capsOn = !capsOn;
			if (inputView != null) {
				inputView.setShifted(capsOn);
			}
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			showKeyboard(currentKeyboard == lettersKeyboard ? symbolsKeyboard : lettersKeyboard);
			break;
		case Keyboard.KEYCODE_CANCEL:
			// The word is committed before hiding, so it stays in the field and is recorded.
			commitTyped();
			requestHideSelf(0);
			break;
		default:
			// Only letters extend the word; digits, punctuation, space and enter commit it first
			// and are then sent as they are.
			if (Character.isLetter(primaryCode)) {
				composing.append((char) (capsOn ? Character.toUpperCase(primaryCode) : primaryCode));
				ic.setComposingText(composing, 1);
				updateCandidates();
			} else {
				commitTyped();
				// Enter is '\n', which runs the editor's action where it has one.
				sendKeyChar((char) primaryCode);
			}
		}
	}

	/**
	 * Commits the word being typed, records it in the dictionary and clears the strip.
	 */
	private void commitTyped() {
		// With an empty word, nothing is committed or recorded.
		if (composing.length() > 0) {
			getCurrentInputConnection().commitText(composing, 1);
			dictionaryManager.recordWord(composing.toString());
			// The word is cleared before the strip is refreshed, so the strip empties and hides.
			composing.setLength(0);
			updateCandidates();
		}
	}

	/**
	 * The word being typed first, then the dictionary words starting with it, most frequent
	 * first, up to the strip's 32 slots.
	 */
	private void updateCandidates() {
		List<String> words = new ArrayList<String>();
		String word = composing.toString();
		// getSuggestions gives null for an empty word, so it is only asked once something is
		// typed.
		if (word.length() > 0) {
			words.add(word);
			for (String suggestion : dictionaryManager.getSuggestions(word).keySet()) {
				// The typed word counts toward the 32, so at most 31 dictionary words follow it.
				if (words.size() == 32)
					break;
				words.add(suggestion);
			}
		}
		setCandidatesViewShown(!words.isEmpty());
		// The candidates area takes the strip's visibility only when the extract view's state
		// changes, so the state is switched and back.
		setExtractViewShown(false);
		setExtractViewShown(true);
		// This is null until onCreateCandidatesView has run.
		if (candidateView != null) {
			candidateView.setWords(words, true, dictionaryManager.frequencies.containsWord(word));
		}
	}

	public void pickSuggestion(int index) {
		// Index 0 is the typed word itself. The pick goes through commitTyped, so it is recorded
		// just like a typed word.
		String word = candidateView.words.get(index);
		composing.setLength(0);
		composing.append(word);
		commitTyped();
	}

	/**
	 * The remaining listener callbacks do nothing: key text and swipes have no effect.
	 */
	public void onPress(int primaryCode) {
	}

	public void onRelease(int primaryCode) {
	}

	public void onText(CharSequence text) {
	}

	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}
}
