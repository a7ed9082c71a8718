/*
 * Reads the platform user dictionary into both the frequency map and the words table, and adds
 * newly recorded words to the platform user dictionary. loadUserDictionary returns the same map it
 * was given, now including the user words.
 */
package com.wellavio.keyboard.free.theme.pro.skin.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.UserDictionary;

public class UserDictionaryReader {

	private Cursor cursor;

	public WordFrequencyMap loadUserDictionary(Context context, WordFrequencyMap frequencies, DictionaryDatabaseHelper dbHelper, SQLiteDatabase database){

		// Get cursor from query
		cursor = context.getContentResolver().query(
				UserDictionary.Words.CONTENT_URI, 
				new String[]{UserDictionary.Words.WORD, UserDictionary.Words.FREQUENCY}, 
				null, null, null);

		if (cursor != null && cursor.moveToFirst()){
			String word;
			int frequency;

			do{
				word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD)); 
				// The frequency is read as a string and parsed, so a value that is not a number
				// throws NumberFormatException.
				frequency = Integer.parseInt(cursor.getString(cursor.getColumnIndex(UserDictionary.Words.FREQUENCY))); 

				frequencies.putWord(word, frequency); 
				// Every user word is inserted as a new row. A word already in the table gets a
				// second row, and its count in the trie is replaced.
				dbHelper.insertWord(word, frequency, database);  

			}while (cursor.moveToNext() == true);
		}
		if (cursor != null) {
			cursor.close();
		}
		return frequencies;
	}

	public void addToUserDictionary(Context context, String newWord) {

		ContentValues values  = new ContentValues();

		// Fixed values are written, including a frequency of 250, whatever count the map gives the
		// word.
		values.put("appid",  "11");
		values.put("locale", "en_US");
		values.put("word", newWord);
		values.put("frequency", "250");

		context.getContentResolver().insert(UserDictionary.Words.CONTENT_URI, values);

}
}
