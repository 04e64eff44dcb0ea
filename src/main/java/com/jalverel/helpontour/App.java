/*
 * Builds the app-wide singletons once in onCreate and keeps them in public static fields for code
 * that reads them directly. Every store and repository built there that takes preferences shares
 * one PreferencesRepository. Later objects take earlier ones as arguments, so the order of
 * construction matters. The static fields stay null until onCreate runs, except analytics,
 * productsRepository and tourRepository, which are created when the class loads.
 */
package com.jalverel.helpontour;

import android.app.Application;
import android.content.Context;

import com.jalverel.helpontour.AR.ARModelsLoader;
import com.jalverel.helpontour.Misc.Analytics;
import com.jalverel.helpontour.Misc.PushTokensManager;
import com.jalverel.helpontour.Data.ARModelsStore;
import com.jalverel.helpontour.Data.AppConfigurationRepository;
import com.jalverel.helpontour.Data.CartRepository;
import com.jalverel.helpontour.Data.CredentialsStore;
import com.jalverel.helpontour.Data.PreferencesRepository;
import com.jalverel.helpontour.Data.ProductRepository;
import com.jalverel.helpontour.Data.TourRepository;
import com.jalverel.helpontour.Data.UserRepository;
import com.jalverel.helpontour.Data.UserSettingsStore;
import com.jalverel.helpontour.Data.WelcomPageRepository;
import com.jalverel.helpontour.data.legacy.api.services.UpdateAppConfigurationService;
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService;

import com.google.firebase.FirebaseApp;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application: Hilt's root, and the service locator that the older screens read as App.x.
 */
@HiltAndroidApp(Application.class)
public class App extends Hilt_App {

    /**
     * Set to the Application itself in onCreate, so it lasts as long as the process; it is null
     * before that.
     */
    public static Context context;
    public static Analytics analytics = new Analytics();
    public static CredentialsStore credentialsStore;
    public static UserRepository userRepository;
    public static AppConfigurationRepository appConfigurationRepository;
    public static UserSettingsStore userSettings;
    public static ARModelsStore arModelsStore;
    public static WelcomPageRepository welcomePageRepository;
    public static UpdateCurrentUserService updateCurrentUserService;
    public static UpdateAppConfigurationService updateAppConfigurationService;
    public static ProductRepository productsRepository = new ProductRepository();
    public static TourRepository tourRepository = new TourRepository();
    public static CartRepository cartRepository;
    public static ARModelsLoader arModelsLoader;
    public static PushTokensManager pushTokenManager;

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the static context, so a call before onCreate passes null to NavBarPresence.of.
     */
    public static NavBarPresence navBarPresence() {
        return NavBarPresence.of(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the stores are built, so getContext and navBarPresence return the
        // application from here on.
        context = this;
        // One preferences instance, shared by every store below that takes one.
        PreferencesRepository preferencesRepository = new PreferencesRepository();
        credentialsStore = new CredentialsStore(preferencesRepository);
        userRepository = new UserRepository(preferencesRepository);
        appConfigurationRepository = new AppConfigurationRepository(preferencesRepository);
        userSettings = new UserSettingsStore(preferencesRepository);
        arModelsStore = new ARModelsStore(this);
        // The loader takes the store built on the line above, so these two lines must keep their
        // order.
        arModelsLoader = new ARModelsLoader(arModelsStore);
        welcomePageRepository = new WelcomPageRepository(preferencesRepository);
        updateCurrentUserService = new UpdateCurrentUserService();
        updateAppConfigurationService = new UpdateAppConfigurationService(appConfigurationRepository);
        cartRepository = new CartRepository(preferencesRepository);
        // The push token's Firebase app, from the google_app_id resource (a no-op once initialised).
        FirebaseApp.initializeApp(this);
        // Built last, after Firebase is initialised and after credentialsStore and userRepository
        // exist, since it takes both.
        pushTokenManager = new PushTokensManager(credentialsStore, userRepository);
    }
}
