package com.jalverel.helpontour.presentation.features.signup

import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder until the login flow brings the real LoginActivity, the app's launcher: MainActivity
 * reads its companion flag to know the app was started through it.
 */
class LoginActivity : AppCompatActivity() {
    companion object {
        var hasBeenInitialized = false
    }
}
