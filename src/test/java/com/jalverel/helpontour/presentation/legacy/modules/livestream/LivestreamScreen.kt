package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalverel.helpontour.App
import com.jalverel.helpontour.backend.Livestream
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.components.PrimaryButton
import com.jalverel.helpontour.presentation.legacy.modules.Updates.feedAdapter
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.FeedView
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Signs alex in, starts the main screen and opens [livestream] from the feed's live badge. */
fun openLivestream(livestream: Livestream): ActivityController<MainActivity> {
    App.credentialsStore.set("alex@example.com", "password1")
    LoginActivity.hasBeenInitialized = true
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val badge = { controller.get().window.decorView.find<FeedView>()?.watchLivestreamView }
    // The badge answers once the feed's section is loaded (its view model is the active feed's).
    waitUntil(20_000) {
        badge()?.visibility == View.VISIBLE && badge()!!.titleTV.text == livestream.title && controller.get().feedAdapter.posts.isNotEmpty()
    }
    tap(badge()!!)
    waitUntil { controller.get().livestreamScreen != null }
    return controller
}

val MainActivity.livestreamScreen get() = window.decorView.find<LivestreamFragmentView>()

val LivestreamFragmentView.joinButton get() = find<PrimaryButton>()!!

fun grantCameraAndMicrophone() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

/** Whether a text view under view shows text, all its parents visible. */
fun View.shows(text: String) = views(this).any { v ->
    v is TextView && v.text.toString() == text && generateSequence(v as View) { it.parent as? View }.all { it.visibility == View.VISIBLE }
}

/** A tap a second after the last one (the screen's buttons ignore double taps). */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
}
