/*
 * Runs flappyBirdGame as the Android activity's libGDX application, using a default backend
 * configuration with no settings changed.
 */
package com.raldeZo.game.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.raldeZo.game.flappyBirdGame;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new flappyBirdGame(), config);
	}
}
