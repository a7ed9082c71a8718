/*
 * Checks DictionaryManager against Robolectric storage. The first construction imports the bundled
 * word list, plus the rows of any provider answering at the user dictionary's authority. Typed
 * words are counted in the words1 table and written back to the user dictionary, and a later
 * construction reads the table as it was left. Each test starts from empty app data, so the first
 * constructor call in a test is a first start.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.UserDictionary;

import com.wellavio.keyboard.free.theme.pro.skin.dictionary.WordFrequencyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/** Stands for the phone's user dictionary: rows of word and frequency. */
	public static class UserDictionaryProvider extends ContentProvider {
		/**
		 * query hands back this one cursor every time, so the code under test and the assertions
		 * share its position.
		 */
		final MatrixCursor words = new MatrixCursor(new String[] { UserDictionary.Words.WORD,
				UserDictionary.Words.FREQUENCY });

		public boolean onCreate() {
			words.addRow(new Object[] { "thxyz", 200 });
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			return words;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Appends the inserted word and frequency, so after recordWord the last row shows what
			// was written back.
			words.addRow(new Object[] { values.get("word"), values.get("frequency") });
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Returns the frequency when exactly one row holds the word, otherwise the row count negated:
	 * 0 for a missing word, -2 for a duplicated one, so neither can pass as a real frequency.
	 */
	private static int rows(DictionaryManager dictionary, String word) {
		Cursor cursor = dictionary.database.rawQuery("select frequency from words1 where word = ?",
				new String[] { word });
		List<Integer> frequencies = new ArrayList<Integer>();
		while (cursor.moveToNext())
			frequencies.add(cursor.getInt(0));
		cursor.close();
		return frequencies.size() == 1 ? frequencies.get(0) : -frequencies.size();
	}

	@Test
	public void firstStartImportsTheAssetAndTheUserDictionaryAndTypedWordsAreKept() {
		// The provider must be registered before DictionaryManager is built, since the import runs
		// in its constructor.
		UserDictionaryProvider userDictionary = Robolectric.setupContentProvider(
				UserDictionaryProvider.class, UserDictionary.AUTHORITY);
		DictionaryManager dictionary = new DictionaryManager(RuntimeEnvironment.getApplication());

		Map<String, Integer> suggestions = dictionary.getSuggestions("th");
		// subList(0, 3) also requires at least three suggestions.
		assertEquals(Arrays.asList("the", "that", "this"), new ArrayList<String>(suggestions.keySet()).subList(0, 3));
		assertEquals(Integer.valueOf(200), suggestions.get("thxyz"));
		assertEquals(200, rows(dictionary, "thxyz"));

		// Asking for a word leaves it in the dictionary: recording it counts one more.
		dictionary.getSuggestions("the");
		dictionary.recordWord("the");
		assertEquals(Integer.valueOf(246), dictionary.frequencies.frequencies.get("the"));
		assertEquals(246, rows(dictionary, "the"));

		dictionary.recordWord("zqx");
		assertEquals(150, rows(dictionary, "zqx"));
		// The import has already moved this shared cursor, so it is set to the last row, the one
		// recordWord inserted.
		userDictionary.words.moveToLast();
		assertEquals("zqx", userDictionary.words.getString(0));

		// A second start loads the table as it was left.
		dictionary = new DictionaryManager(RuntimeEnvironment.getApplication());
		assertEquals(Integer.valueOf(246), dictionary.frequencies.frequencies.get("the"));
		assertEquals(Integer.valueOf(150), dictionary.frequencies.frequencies.get("zqx"));
	}

	@Test
	public void withoutAUserDictionaryOnlyTheAssetIsImported() {
		// No provider is registered here, so the map holds only the asset's words.
		DictionaryManager dictionary = new DictionaryManager(RuntimeEnvironment.getApplication());
		assertEquals(5000, dictionary.frequencies.frequencies.size());
		dictionary.recordWord("zqx");
		assertEquals(150, rows(dictionary, "zqx"));
	}

	@Test
	public void anEmptyWordHasNoSuggestions() {
		// An empty prefix yields null, not an empty map.
		assertNull(new WordFrequencyMap().getSuggestions(""));
	}
}
