package com.jalverel.helpontour.data.legacy;

import androidx.annotation.Nullable;

import com.jalverel.helpontour.presentation.features.main.AfterSignAction;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What to do once the user has signed in, e.g. open the membership purchase. One for the app, so
 * the screen that sets it and the one that acts on it share it. Java, as callers use both
 * afterSignAction and setAfterSignAction().
 */
@Singleton
public class PendingActionRepository {
    private AfterSignAction afterSignAction;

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
}
