package com.wellavio.keyboard.free.theme.pro.skin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.window.WindowContextController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, left out of the test run: opens the setup screen, does the
 * system's part of binding the keyboard to a text field, types -Dkeys through the keyboard view,
 * prints the field and the suggestion strip, and writes screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Activity setup = Robolectric.buildActivity(LandSelectKeyboard.class).setup().get();
		// The decor view must already be laid out; createBitmap throws for a zero width or height.
		save(setup.getWindow().getDecorView(), "setup-screen.png");

		EditText field = new EditText(setup);
		LandSoftKeyboard ime = bind(field, new EditorInfo());
		KeyboardView keyboard = (KeyboardView) area(ime, android.R.id.inputArea);
		// The listener is taken from the view, so keys go where the view itself sends them.
		KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(
				keyboard, "getOnKeyboardActionListener");
		// Keys come from the "keys" system property, falling back to "hel".
		for (char key : System.getProperty("keys", "hel").toCharArray()) {
			listener.onKey(key, new int[] { key });
		}
		CandidateView strip = (CandidateView) area(ime, android.R.id.candidatesArea);
		System.out.println("field: " + field.getText());
		System.out.println("strip: " + strip.words);
		// This lets pending layout run so that the screenshot shows the strip.
		ShadowLooper.idleMainLooper();
		save(ime.getWindow().getWindow().getDecorView(), "keyboard.png");
	}

	/** The view that the input method put into one area of its window. */
	static View area(LandSoftKeyboard ime, int id) {
		// The window holds one frame per area, and the service's view is that frame's first child.
		return ((ViewGroup) ime.getWindow().getWindow().getDecorView().findViewById(id)).getChildAt(0);
	}

	/** Starts the input method and binds it to the field, as the system does when it is tapped. */
	static LandSoftKeyboard bind(EditText field, EditorInfo editorInfo) {
		LandSoftKeyboard ime = Robolectric.setupService(LandSoftKeyboard.class);
		// Robolectric's window manager attaches no display area to the service's window context.
		((WindowContextController) ReflectionHelpers.getField(ime, "mController")).mAttachedToDisplayArea = 1;
		InputMethod inputMethod = (InputMethod) ime.onCreateInputMethodInterface();
		// The token comes before startInput, because the window needs it to be shown.
		inputMethod.attachToken(new Binder());
		inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
		// Showing the window is what creates the input and candidate views.
		ime.showWindow(true);
		return ime;
	}

	private static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target folder must exist; otherwise this throws.
		FileOutputStream out = new FileOutputStream("target/" + name);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
