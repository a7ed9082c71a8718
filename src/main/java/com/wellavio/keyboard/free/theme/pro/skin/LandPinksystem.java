/*
 * Service whose onBind returns null, so a client that binds to it receives no interface.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LandPinksystem extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		verify();
		return null;
	}
	
	private String verify() {
		return null;
	}
}
