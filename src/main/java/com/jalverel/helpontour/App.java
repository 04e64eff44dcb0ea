package com.jalverel.helpontour;

import android.app.Application;
import android.content.Context;

import com.jalverel.helpontour.Misc.Analytics;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application: Hilt's root, and the service locator that the older screens read as App.x.
 */
@HiltAndroidApp(Application.class)
public class App extends Hilt_App {

    public static Context context;
    public static Analytics analytics = new Analytics();

    public static Context getContext() {
        return context;
    }

    public static NavBarPresence navBarPresence() {
        return NavBarPresence.of(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
