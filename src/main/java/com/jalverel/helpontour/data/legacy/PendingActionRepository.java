package com.jalverel.helpontour.data.legacy;

import androidx.annotation.Nullable;

import com.jalverel.helpontour.presentation.core.ViewAction;
import com.jalverel.helpontour.presentation.features.main.AfterSignAction;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What to do once the user has signed in, e.g. open the membership purchase, and the action to
 * retry after the waiting room. One for the app, so
 * the screen that sets it and the one that acts on it share it. Java, as callers use both
 * afterSignAction and setAfterSignAction().
 */
@Singleton
public class PendingActionRepository {
    private AfterSignAction afterSignAction;
    private ViewAction afterNavigationViewAction;

    @Inject
    public PendingActionRepository() {
    }

    @Nullable
    public AfterSignAction getAfterSignAction() {
        return afterSignAction;
    }

    public void setAfterSignAction(@Nullable AfterSignAction afterSignAction) {
        this.afterSignAction = afterSignAction;
    }

    /** The action to run again once the user is back from the waiting room. */
    @Nullable
    public ViewAction getAfterNavigationViewAction() {
        return afterNavigationViewAction;
    }

    public void setAfterNavigationViewAction(@Nullable ViewAction afterNavigationViewAction) {
        this.afterNavigationViewAction = afterNavigationViewAction;
    }
}
