package com.jalverel.helpontour.presentation.features.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun signIn() {
        TestBackend.pointAppAtBackend()
        App.credentialsStore.set("alex@example.com", "password1")
        LoginActivity.hasBeenInitialized = true
    }

    @After
    fun signOut() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun showsTheConfiguredTabsAndTheFeedOfTheFirstOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val menu = activity.bottomNavigationView.menu
        assertEquals(listOf("News", "Community", "", "Tour", "Profile"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.updatesFragment, activity.bottomNavigationView.selectedItemId)
        waitUntil { "Rehearsals start next week. See you on the road." in texts(activity.window.decorView) }
    }
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
