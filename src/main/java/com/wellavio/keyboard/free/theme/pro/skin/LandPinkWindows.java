/*
 * Shows the pink_activity_matrix_pink layout when created, and holds no other visible behaviour.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.app.Activity;
import android.os.Bundle;

public class LandPinkWindows extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pink_activity_matrix_pink);
		verify();
	}
	
	private String verify() {
		return null;
	}
}
