package com.jalverel.helpontour;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application: Hilt's root, and the service locator that the older screens read as App.x.
 */
@HiltAndroidApp(Application.class)
public class App extends Hilt_App {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
