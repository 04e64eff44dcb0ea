package com.jalverel.helpontour.testing

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalverel.helpontour.App
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Signs alex in as the app does (the credentials stored) and starts the main screen with intent. */
fun startMainScreen(intent: Intent? = null): MainActivity = startMainScreenController(intent).get()

/** As startMainScreen, giving the controller that recreates the screen as a rotation does. */
fun startMainScreenController(intent: Intent? = null): ActivityController<MainActivity> {
    App.credentialsStore.set("alex@example.com", "password1")
    LoginActivity.hasBeenInitialized = true
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Every text shown under view, in order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The first view of type T under view. */
inline fun <reified T : View> View.find(): T? = views(this).firstNotNullOfOrNull { it as? T }

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
