package com.jalverel.helpontour.core.coroutines;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatchers the app runs its coroutines on, injected so that tests can hand in their own.
 * Java, so that Kotlin callers can read both {@code main} and {@code getMain()}.
 */
public class DispatcherProvider {

    @Inject
    public DispatcherProvider() {
    }

    public CoroutineDispatcher getMain() {
        return Dispatchers.getMain();
    }

    public CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }
}
