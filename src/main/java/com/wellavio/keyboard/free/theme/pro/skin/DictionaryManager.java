/*
 * Keeps word frequencies both in an SQLite table and in an in-memory trie, and serves prefix
 * suggestions from the trie. The constructor opens the database. If the table exists it loads it;
 * otherwise it imports the bundled dictionary file, reloads, and merges in the system user
 * dictionary. getSuggestions returns prefix matches ordered by descending frequency. recordWord
 * updates the trie and the table together, and also adds new words to the system user dictionary.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellavio.keyboard.free.theme.pro.skin.dictionary.DictionaryDatabaseHelper;
import com.wellavio.keyboard.free.theme.pro.skin.dictionary.UserDictionaryReader;
import com.wellavio.keyboard.free.theme.pro.skin.dictionary.WordFrequencyMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DictionaryManager {

	/**
	 * The count given to a word the first time it is recorded. Each later use adds one.
	 */
	private int initialFrequency = 150;
	private Cursor cursor;
	private Context context;
	DictionaryDatabaseHelper dbHelper;
	SQLiteDatabase database;
	WordFrequencyMap frequencies;
	UserDictionaryReader userDictReader;

	// Constructor
	public DictionaryManager(Context context) {

		this.context = context;

		// Open database
		dbHelper = new DictionaryDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();

		// Initialize frequency map
		frequencies = new WordFrequencyMap();

		// Initialize user dictionary reader
		userDictReader = new UserDictionaryReader();

		// Check if table exists
		if (dbHelper.tableExists(database))
			loadFrequencies(); // Load table words and frequency
		else
			importDictionary(); // Load dictionary to database from file
	}

	public void close() {
		dbHelper.close();
		database.close();
	}

	private void loadFrequencies() {
		long time = System.currentTimeMillis();
		cursor = dbHelper.queryWords(database);
		frequencies.loadFromCursor(cursor);
		cursor.close();
		// Prints the load time in milliseconds.
		System.out.println(System.currentTimeMillis() - time);
	}

	private void importDictionary() {

		long time = System.currentTimeMillis();

		// Create table if nonexistent
		dbHelper.createTableIfMissing(database);

		// Copy internal dictionary to database
		dbHelper.copyBundledDictionary(database, context);

		// Load imported words to the frequency map
		loadFrequencies();

		// Import user-defined words to database
		frequencies = userDictReader.loadUserDictionary(context, frequencies, dbHelper, database);
	}

	public Map<String, Integer> getSuggestions(String newWord) {

		// Example: for the prefix "hel" with help=200, hello=150 and hel=10, the result is help
		// then hello. The typed word itself is removed.
		Map<String, Integer> suggestions = frequencies.getSuggestions(newWord);
		suggestions = sortByFrequency(suggestions);
		suggestions.remove(newWord);
		return suggestions;
	}

	/**
	 * Entries are sorted in descending order by comparing o2 with o1. Collections.sort is stable,
	 * so ties keep the trie's order. The LinkedHashMap keeps the sorted order when the result is
	 * iterated.
	 */
	private Map sortByFrequency(Map map) {
		List list = new LinkedList( map.entrySet() );
		Collections.sort(list , new Comparator(){

			@Override
			public int compare(Object o1, Object o2) {
				return ((Comparable) ( (Map.Entry) (o2) ).getValue() ).compareTo( ( ( Map.Entry) (o1) ).getValue());
			}});
		Map result = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();){
			Map.Entry entry = (Map.Entry)it.next();
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}
	
	// Record recently used words
	public void recordWord(String word) {

		boolean wordExists = frequencies.containsWord(word);
		// If word exists, increment frequency, else insert new word
		if (wordExists) incrementWord(word);
		else insertNewWord(word);
		
	}

	private void insertNewWord(String word) {
		frequencies.putWord(word, initialFrequency);
		userDictReader.addToUserDictionary(context, word);
		dbHelper.insertWord(word, initialFrequency, database);
	}

	private void incrementWord(String newWord) {
		// The count is read back from the trie after the increment, so the table gets the same
		// value.
		frequencies.incrementWord(newWord);
		dbHelper.updateFrequency(
				database,
				newWord, 
				frequencies.frequencies.get(newWord)
				);
	}

}
