/*
 * Maps words to use counts in a PatriciaTrie so that every word starting with a prefix can be
 * found. Words are filled from a cursor or put one at a time, and counts are bumped in place.
 */
package com.wellavio.keyboard.free.theme.pro.skin.dictionary;

import org.apache.commons.collections4.Trie;
import org.apache.commons.collections4.trie.PatriciaTrie;

import android.database.Cursor;

import java.util.SortedMap;

public class WordFrequencyMap {

	public 	   Trie<String, Integer> frequencies = new PatriciaTrie<Integer>();

	public SortedMap<String, Integer> getSuggestions(String newWord){
		SortedMap<String, Integer> suggestions = null;
		// An empty prefix returns null rather than an empty map.
		if (newWord.equals(null) || newWord.equals("")) 
			return suggestions;
		else 
			suggestions = frequencies.prefixMap(newWord);
		return suggestions;
	}

	// Load from cursor
	public void loadFromCursor (Cursor cursor){
		if (cursor != null && cursor.moveToFirst()){
			String word;
			int frequency;
			do{
				// Columns are read by position: 0 is the word and 1 is the count.
				word = cursor.getString(0); 
				frequency = cursor.getInt(1); 
				putWord(word, frequency);
			}while (cursor.moveToNext() == true);
		}
	}

	public void putWord (String newWord, int frequency){
		// Putting a word that is already present replaces its count.
		if (newWord != null)
			frequencies.put(newWord, frequency);
	}

	public boolean containsWord (String newWord){
		return frequencies.containsKey(newWord);
	}

	public void incrementWord (String newWord){

		// The word must already be present.
		frequencies.put(newWord, frequencies.get(newWord) + 1);
	}

}
