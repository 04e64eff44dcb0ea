package com.jalverel.helpontour

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.jalverel.helpontour.Data.PreferencesRepository
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Starting the app"): runs the app in Robolectric with the server
 * replacement, turns on the feature flags named in -Dflags, starts the launcher activity as Android
 * does, lets it settle, prints the visible texts and writes target/start-screen.png. Not a test: surefire runs it only when asked by name
 * (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        println("Server replacement at ${TestBackend.pointAppAtBackend().url}")
        System.getProperty("flags")?.takeIf { it.isNotBlank() }?.split(",")?.let { keys ->
            turnOnFlags(*keys.toTypedArray())
            println("Feature flags on: ${keys.joinToString()}")
        }
        val activity = launchApp().get()
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled }
        println("Screen: ${activity.javaClass.name}")
        visibleTexts(activity).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

/** Turns feature flags on where the app reads them: its preferences, under each flag's key. */
fun turnOnFlags(vararg keys: String) {
    val preferences = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(PreferencesRepository.preferencesKey, Context.MODE_PRIVATE).edit()
    keys.forEach { preferences.putBoolean(it.trim(), true) }
    preferences.commit()
}

/** Starts the app's launcher activity, found through the launcher intent as Android finds it (with a push notification's extras, if any). */
fun launchApp(extras: Map<String, String> = emptyMap()): ActivityController<Activity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activityClass, intent).setup()
}

/** The activity's window and the windows of its dialog fragments, front last. */
fun windows(activity: Activity): List<View> {
    fun dialogs(manager: FragmentManager): List<View> = manager.fragments.flatMap { fragment ->
        listOfNotNull((fragment as? DialogFragment)?.dialog?.window?.decorView) + dialogs(fragment.childFragmentManager)
    }
    return listOf(activity.window.decorView) + dialogs((activity as FragmentActivity).supportFragmentManager)
}

fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

/** The texts a user sees: shown text views with text, and the hints of empty fields. */
fun visibleTexts(activity: Activity): List<String> = windows(activity).flatMap { it.allViews() }.filter { it.isShown }.mapNotNull { view ->
    val text = (view as? TextView)?.text?.toString()?.trim()
    when {
        view is EditText && text.isNullOrEmpty() -> view.hint?.let { "[$it]" }
        text.isNullOrEmpty() -> null
        else -> text
    }
}
