/*
 * Drives the keyboard's setup screen. onCreate inflates the layout, loads ads, and sets up the
 * input method manager and a private preferences file. onResume and onWindowFocusChanged then
 * disable the setup buttons once this package's input method is enabled or is the default. The
 * public methods that take a View open the system input settings or the picker (after an
 * instruction dialog), the preference screen, the store, or share sheets. Pressing back shows a
 * rating dialog until a stored rateapp flag is set; after that it shows an ad and finishes.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

public class LandSelectKeyboard extends Activity {

	/**
	 * Used only to initialise the +1 button on each resume.
	 */
	private final String storeUrl = "https://play.google.com/store/apps/details?id=com.wellavio.keyboard.free.theme.pro.skin";
	InputMethodManager inputMethodManager=null;
	/**
	 * Null until onCreate runs; onBackPressed, openPreference and the rating dialog buttons read
	 * it. It holds both the rateapp flag and the showKeyboardFirstTime counter.
	 */
	SharedPreferences preferences = null;
	private PlusOneButton plusOneButton;


	@Override
	protected void onStart() {
		super.onStart();
		 
	}
	@Override
	protected void onStop() {
	    super.onStop();
	 
	}
	@Override
	public void onBackPressed() {
		// Only the "Needs Work" and "Rate 5 Stars" buttons set rateapp to true. "Later" leaves it
		// false, so the dialog appears again on the next back press.
		if(preferences.getBoolean("rateapp", false)==true){
			AdHelper.showAd(this);
			finish();
		}
		else {
			showRateDialog();
		}
	}

	@Override
	protected void onResume(){
        super.onResume();
        plusOneButton.initialize(storeUrl, 0);
        // Runs after onCreate has set inputMethodManager, which updateButtonStates needs.
        updateButtonStates();
    }

	private void showRateDialog(){
		try{
			AlertDialog.Builder builder=null;
			// The two-argument Builder constructor that takes a theme exists only from API 11, so
			// older devices get the default dialog style.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Panel);
			}else{
				builder= new AlertDialog.Builder(this);
			}
			builder.setIcon(R.drawable.launcher_icon);
		    builder.setTitle(R.string.app_name);
		    // Because the dialog can't be cancelled, it closes only through one of the three
		    // buttons, and each of them finishes the activity.
		    builder.setMessage("Hey, if you like the app, please rate us 5 stars on the play store. Thanks a lot.\n If you have any problem please help us in solving it by emailing it to us.\nPlease do not post negative comments on play store")
		           .setCancelable(false)
		           .setNegativeButton("Later", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            		AdHelper.showAd(LandSelectKeyboard.this);
			            	   Intent emailIntent = new Intent(Intent.ACTION_SEND);
			            	   emailIntent.setType("message/rfc822");
			            	   emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			            	   emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Pink Keyboard");
			            	   emailIntent.putExtra(Intent.EXTRA_TEXT, "");  
			                   startActivity(Intent.createChooser(emailIntent, "Choose"));
			                   dialog.cancel();
			                   finish();
		               }
		           }).setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   // commit writes the flag synchronously, so it is saved before the store
		            	   // opens and the activity finishes.
		            	   SharedPreferences.Editor e = preferences.edit();
		            	   e.putBoolean("rateapp",true);
		            	   e.commit();
		            	   // These click handlers run after showRateDialog has returned, so the
		            	   // surrounding try/catch does not cover them.
		            	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
			            	          + getPackageName())));
		            	   AdHelper.showAd(LandSelectKeyboard.this);
			            	   dialog.cancel();
			                   finish();
		               }
		           }).setPositiveButton("Rate 5 Stars", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   SharedPreferences.Editor e = preferences.edit();
		            	   e.putBoolean("rateapp",true);
		            	   e.commit();
		            	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
			            	          + getPackageName())));
		            	   AdHelper.showAd(LandSelectKeyboard.this);
			            	   dialog.cancel();
			                   finish();
		               }
		           }); 
		    // If building or showing the dialog throws, the empty catch swallows the exception and
		    // the activity stays open.
		    AlertDialog alert = builder.create();
		    alert.show();
		}catch(Exception e){
		
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_keyboard);
		initViews();
		// Must be set before onResume calls updateButtonStates.
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Both values stored here default to false or 0 on first launch.
		preferences=getSharedPreferences("FirstT", MODE_PRIVATE);
	}


	private void initViews() {

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		AdHelper.loadBanner(this, (AdView)findViewById(R.id.adView));
		AdHelper.showAd(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	private void updateButtonStates() {
		// If no input methods are enabled, the loop body never runs and neither button changes,
		// even when a default is set. Nothing in this class re-enables a button once it is
		// disabled.
		List<InputMethodInfo> ims = inputMethodManager.getEnabledInputMethodList();
		for (int i=0;i<ims.size();i++){
			// The default input method is read again on every pass; it is null while unset.
			String currentlyDefaultInput =Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			// The setting holds a flattened component name such as "package/.Service", so a prefix
			// match on this package marks our method as the default. The result disables button2.
			if (currentlyDefaultInput != null && currentlyDefaultInput.startsWith(getPackageName())) {
				disableEnablerButton();
			}
			// If our package is among the enabled methods, button1 is disabled. For example, when
			// our method is enabled but not the default, only button1 is disabled.
			if (ims.get(i).getPackageName().equals(getPackageName())) {
				disableSelectorButton();
			}
		}
	}

	private void disableEnablerButton() {
		Button enableInputButton= (Button) findViewById(R.id.button2);
		enableInputButton.setEnabled(false);
		enableInputButton.setFocusable(false);

	}

	private void disableSelectorButton() {
		final Button changeImeButton= (Button) findViewById(R.id.button1);
		changeImeButton.setEnabled(false);
		changeImeButton.setFocusable(false);
	}


	public void openKeyboardEnabler(View v) {
		// nextScreen 1 makes the Ok button open the system input method settings.
		showInstructionDialog("On Next Screen \n\n>> Check Pink Keyboard Option \n\n"
				+ ">> Ignore the warning as we are not going to store any credentials\n\n"
				+ ">> Press Back to complete the process",1);
	}

	public void openDefaultKeyboardSelector(View v) {
		showInputMethodPicker();
	}

	private void showInputMethodPicker(){
		// Fetches its own manager instead of using the field, so it works without relying on
		// onCreate's assignment.
		InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imeManager.showInputMethodPicker();	
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after the settings screen or the picker closes, so the button states are
		// refreshed then.
		updateButtonStates();
	}


	public void openPreference(View v) {
		Intent i=new Intent(this, LandImePreferences.class);
		startActivity(i);

		// Only the first call, while the stored value is still 0, saves 1 and forces the soft
		// keyboard visible. Later calls just open the preferences.
		if(preferences.getInt("showKeyboardFirstTime", 0)==0){
			SharedPreferences.Editor e = preferences.edit();
			e.putInt("showKeyboardFirstTime", 1);
			e.commit();	
			inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

		}

	}

	public void disableKeyboard(View v) {
		// nextScreen 0, like any value other than 1, makes the Ok button open the input method
		// picker.
		showInstructionDialog("On Next Screen \n\n>> Select a keyboard from the options given below",0);
	}

	public void openMoreApps(View v){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
		startActivity(intent);
	}

	/**
	 * A nextScreen of 1 sends the user to the system input method settings, and any other value
	 * opens the input method picker.
	 */
	private void showInstructionDialog(String msg, final int nextScreen) {
		AlertDialog.Builder instructionDialog = new AlertDialog.Builder(this);
		instructionDialog.setTitle("PinkKeyboard");
		instructionDialog.setMessage(msg);
		instructionDialog.setCancelable(false);
		instructionDialog.setIcon(R.drawable.launcher_icon);
		instructionDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				if(nextScreen==1){
					startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
				}
				else{
					showInputMethodPicker();
				}
				// The dialog is dismissed after the next screen has been started.
				dialog.cancel();
			}
		});
		AlertDialog alert = instructionDialog.create();
		alert.show();
	}

	public void onClickShare(View v){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		String shareText = buildShareText();
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Awesome Pink Keyboard");
		sendIntent.putExtra(Intent.EXTRA_TITLE, "Awesome PinkKeyboard");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(sendIntent, "Choose"));		
	}	

	public void onClickg(View v){
		shareOnGooglePlus();
	}

	private String buildShareText() {
		String shareTxt = "";
		shareTxt += "Hey there,\n\nI found this awesome PinkKeyBoard app on the Play Store.";
		shareTxt += "\nIt's so cute and adorable";       
		shareTxt += "\nDownload it for free on: \nhttps://play.google.com/store/apps/details?id=%s";

		// The text holds exactly one %s, which is filled with the package name. Any other % added
		// to these strings would also be read as a format specifier.
		shareTxt = String.format(shareTxt, getPackageName());
		return shareTxt;
	}

	public void shareOnGooglePlus(){		
		if(isAppInstalled("com.google.android.apps.plus")){
					// The app label defaults to "(unknown)" and is only logged; it is not used in
					// the share text.
					String appName = "(unknown)";
			        PackageManager pm = getApplicationContext().getPackageManager();
			        ApplicationInfo ai;
			        try {
			            ai = pm.getApplicationInfo( this.getPackageName(), 0);
			        } catch (final PackageManager.NameNotFoundException e) {
			            ai = null;
			        }
			        if (ai != null) {
			            appName = (String) pm.getApplicationLabel(ai);
			        }
			        Log.d("check","appName="+appName);
			        Log.d("check","packageName="+this.getPackageName());
			

				Intent shareIntent = ShareCompat.IntentBuilder.from(this)
						.setText(buildShareText())
						.setType("text/plain")
						.getIntent();
								
				// setPackage limits the share intent to that one app instead of showing a chooser.
				startActivity(shareIntent.setPackage("com.google.android.apps.plus"));
		}
		else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// When the app is missing, its store page is opened instead.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.plus"));
			startActivity(intent); 
		}
	}

	public boolean isAppInstalled(String uri) {
		// Scans every installed application and returns on the first exact package name match;
		// false means nothing matched.
		for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
			if (info.packageName.equals(uri)) {
				return true;
			}
		}
		return false;
	}
}
