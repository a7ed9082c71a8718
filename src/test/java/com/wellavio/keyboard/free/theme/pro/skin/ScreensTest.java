/*
 * Exercises the setup screen LandSelectKeyboard through its buttons, found by their text, and
 * reads dialogs and started intents from Robolectric shadows. It also checks how the enable and
 * choose buttons follow the enabled and default input methods, and the rating prompt on back,
 * whose answer is kept in the FirstT preferences. The settings screen, three theme screens and two
 * services are checked to come up.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own fresh setup activity.
	 */
	private final Activity setup = Robolectric.buildActivity(LandSelectKeyboard.class).setup().get();

	/**
	 * Scans the siblings of button1 and clicks every Button with that exact text; if none matches,
	 * nothing happens and the next assertion fails instead.
	 */
	private void click(String text) {
		ViewGroup buttons = (ViewGroup) setup.findViewById(R.id.button1).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i) instanceof Button
					&& ((Button) buttons.getChildAt(i)).getText().toString().equals(text))
				buttons.getChildAt(i).performClick();
		}
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs the work the click posted before the test checks what it started.
		ShadowLooper.idleMainLooper();
	}

	private Intent started() {
		// Each call takes the next intent from the queue, so the checks must follow the order in
		// which activities were started.
		return shadowOf(setup).getNextStartedActivity();
	}

	@Test
	public void setupButtonsLeadWhereTheirCodeSays() {
		click("Enable Keyboard");
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Check Pink Keyboard"));
		// The neutral button of the enable dialog opens the system's input method settings.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());

		click("Disable Keyboard");
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Select a keyboard"));

		click("Settings");
		// Settings both starts the preferences screen and brings up the soft keyboard.
		assertEquals(LandImePreferences.class.getName(), started().getComponent().getClassName());
		assertTrue(shadowOf((InputMethodManager) setup.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.isSoftInputVisible());

		click("More Apps");
		assertEquals("market://search?q=pub:Example Studio", started().getDataString());

		click("Share");
		// The share intent comes wrapped in a chooser under EXTRA_INTENT, and its text ends with
		// this app's package id.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + setup.getPackageName()));

		click("Google+");
		assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.plus",
				started().getDataString());
		// Once that package is installed, the same button sends ACTION_SEND straight to it with
		// the share text, instead of opening the store page.
		PackageInfo plus = new PackageInfo();
		plus.packageName = "com.google.android.apps.plus";
		shadowOf(setup.getPackageManager()).installPackage(plus);
		click("Google+");
		Intent googlePlus = started();
		assertEquals(Intent.ACTION_SEND, googlePlus.getAction());
		assertEquals(plus.packageName, googlePlus.getPackage());
		assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), googlePlus.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void enableAndChooseButtonsGreyOutOnceDone() {
		// Describes this app's LandSoftKeyboard so it can be listed as enabled.
		InputMethodInfo keyboard = new InputMethodInfo(setup.getPackageName(),
				LandSoftKeyboard.class.getName(), "Pink", null);
		shadowOf((InputMethodManager) setup.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Arrays.asList(keyboard));
		// No default keyboard set yet.
		setup.onWindowFocusChanged(true);
		// onWindowFocusChanged(true) makes the screen check the state again; with no default set
		// yet, choosing is still offered.
		assertTrue(setup.findViewById(R.id.button2).isEnabled());
		Settings.Secure.putString(setup.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
		setup.onWindowFocusChanged(true);
		// Enabled but not the default: enabling greys out while choosing stays available.
		assertFalse(setup.findViewById(R.id.button1).isEnabled());
		assertTrue(setup.findViewById(R.id.button2).isEnabled());

		Settings.Secure.putString(setup.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				keyboard.getId());
		setup.onWindowFocusChanged(true);
		// Once the default is this keyboard's id, choosing greys out too.
		assertFalse(setup.findViewById(R.id.button2).isEnabled());
	}

	@Test
	public void backAsksForARatingUntilRated() {
		setup.onBackPressed();
		// Declining the rating leads to an email chooser.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());

		// Activities built in one test share preferences, so this second one sees the state left
		// by the first.
		Activity again = Robolectric.buildActivity(LandSelectKeyboard.class).setup().get();
		again.onBackPressed();
		assertFalse(again.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + setup.getPackageName(),
				shadowOf(again).getNextStartedActivity().getDataString());
		// Rating stores rateapp as true, after which back no longer asks.
		assertTrue(again.getSharedPreferences("FirstT", 0).getBoolean("rateapp", false));

		Activity rated = Robolectric.buildActivity(LandSelectKeyboard.class).setup().get();
		rated.onBackPressed();
		// Back now finishes the activity at once.
		assertTrue(rated.isFinishing());
	}

	@Test
	public void settingsThemeScreensAndServices() {
		LandImePreferences settings = Robolectric.buildActivity(LandImePreferences.class).setup().get();
		assertEquals(settings.getString(R.string.settings_name), settings.getTitle().toString());
		assertTrue(settings.onIsHidingHeaders());

		for (Class<? extends Activity> theme : Arrays.asList(LandPinkLinux.class, LandPinkMac.class,
				LandPinkWindows.class)) {
			Activity screen = Robolectric.buildActivity(theme).setup().get();
			assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
		}
		assertNull(Robolectric.buildService(LandPinksystem.class).create().get().onBind(new Intent()));
		assertNull(Robolectric.buildService(LandPinksystem32.class).create().get().onBind(new Intent()));
	}
}
