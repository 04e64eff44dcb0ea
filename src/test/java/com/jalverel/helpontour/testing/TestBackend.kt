package com.jalverel.helpontour.testing

import android.content.Context
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.jalverel.helpontour.backend.Backend
import com.jalverel.helpontour.domain.configuration.HandleBaseUrlOverrideUseCaseImpl
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The server replacement for the tests: one per test JVM, since the app keeps its network service
 * (and so the base URL) once built. [pointAppAtBackend] writes the app's base-URL setting, which
 * each test's fresh preferences lose, so call it before the test starts the app's screens.
 * It also clears FileProvider's static cache of roots, which would still hold an earlier test's
 * data directory (the image pickers' files live under each test's own one).
 */
object TestBackend {
    val backend: Backend by lazy { Backend().start() }

    fun pointAppAtBackend(): Backend {
        val context = ApplicationProvider.getApplicationContext<Context>()
        HandleBaseUrlOverrideUseCaseImpl(context).setBaseUrlOverride(backend.url)
        // Each test's clock starts near zero, where the single-click guard (onSingleClick) would take a
        // first tap for a second one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        return backend
    }
}

/** Runs the main looper until [condition] holds; the app's network work runs on its own threads. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(20)
    }
}
