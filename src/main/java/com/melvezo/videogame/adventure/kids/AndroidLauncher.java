/*
 * Starts the game on Android: onCreate hooks this activity into the platform and analytics helpers
 * before libGDX creates the game, and onPause stores the play time each time the activity leaves
 * the foreground.
 */
package com.melvezo.videogame.adventure.kids;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ga.GameAnalyticsWrapper;

import unnamed.PlatformService;
import unnamed.PlayStatus;
import unnamed.SuperMaxGame;

/**
 * The launcher activity: it attaches the game's platform bridge, starts analytics and starts the game.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before initialize, so the service already holds this activity when the game is
        // created.
        PlatformService.attach(this);
        GameAnalyticsWrapper.init(this);
        initialize(new SuperMaxGame(), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Going to the background: the boot reminder (MyReceiver) reads this time back.
        PlayStatus.save(this);
    }
}
