// Stand-in for the Google+ +1 button, which no registry here serves: a plain view that the layout
// inflates. It signs in to nothing and sends no +1.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both arguments are ignored here, unlike the real button, which sets itself up from them.
	 */
	public void initialize(String url, int activityRequestCode) {
	}
}
