// Stand-in for the ads glue that LandSelectKeyboard calls; the ad service is not rebuilt here, so
// it loads no banner and shows no interstitial.
package com.wellavio.keyboard.free.theme.pro.skin;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

class AdHelper {

	static void loadBanner(Activity activity, AdView adView) {
	}

	static void showAd(Activity activity) {
	}
}
