/*
 * Wraps DictionaryDatabase.db, version 1, whose only table is words1(word, frequency). onCreate
 * and onUpgrade do nothing, so the table comes either from createTableIfMissing or from the
 * bundled asset copied over the database file. The other methods insert rows, read every row and
 * update a word's frequency.
 */
package com.wellavio.keyboard.free.theme.pro.skin.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictionaryDatabaseHelper extends SQLiteOpenHelper{
	Context context;

	public DictionaryDatabaseHelper(Context applicationContext) {

		super(applicationContext, "DictionaryDatabase.db", null, 1);
		context = applicationContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public void createTableIfMissing(SQLiteDatabase db){
		if (!tableExists(db)){
			String createString = "create table " + "words1" 
					+ "(word text, frequency INTEGER);";
			db.execSQL(createString);
		}
	}

	public void copyBundledDictionary(SQLiteDatabase db, Context context){
		try 
		{
			// The asset is copied byte for byte over the file at the database's path, in 1 KB
			// chunks, until read reports no more data. IOExceptions are caught and ignored.
			InputStream myinput = context.getApplicationContext().getAssets().open("Dbase1.db");
			OutputStream myoutput = new FileOutputStream(db.getPath());
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myinput.read(buffer)) > 0)
			{
				myoutput.write(buffer, 0, length);
			}

			myoutput.flush();
			myoutput.close();
			myinput.close();
		}catch(IOException e){}	
	}

	// Checks whether the words table exists
	public boolean tableExists(SQLiteDatabase db){
		boolean dbExists = false;
		try
		{
			// Querying a missing table throws SQLException, which is turned into false.
			Cursor cursor = db.query("words1", new String[]{"word","frequency"}, null, null, null, null, null);

			if (cursor != null){
				System.out.println("data base exists");
				dbExists = true;
				cursor.close();
			}
		}
		catch(SQLException e){ System.out.println("database doesnt exist"+e.getMessage()); }

		return dbExists;			
	}

	// Insert one word to database
	public  void insertWord(String word, int frequency, SQLiteDatabase database){
		ContentValues values = new ContentValues();

		values.put("word", word);
		values.put("frequency", frequency);

		// Insert it into the database.
		database.insert("words1", null, values);
	}
	
	public  Cursor queryWords(SQLiteDatabase database){
		// The columns stay in the order word, frequency, because WordFrequencyMap.loadFromCursor
		// reads them by position.
		return database.query("words1",
				new String[]{"word","frequency"},
				null, null, null, null, null);
	}

	public void updateFrequency(SQLiteDatabase db, String newWord, Integer newFrequency){
		ContentValues updateValues = new ContentValues(); 
		updateValues.put("frequency", newFrequency);
		// Every row with this word is updated, so duplicate rows all take the new count.
		db.update(
				"words1",
				updateValues, 
				"word =?", 
				new String[]{newWord});
	}

}
