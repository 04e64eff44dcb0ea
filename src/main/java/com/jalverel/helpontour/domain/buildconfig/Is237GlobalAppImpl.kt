package com.jalverel.helpontour.domain.buildconfig

/**
 * Matches when the first id contains the second anywhere as a substring, not only when the two are
 * equal.
 */
class Is237GlobalAppImpl : Is237GlobalApp {

    // Checks whether this build's application id belongs to the 237 Global app.
    override fun invoke(): Boolean = "com.jalverel.exampleband.helpontour".contains(
        other = "com.jalverel.a237global_app"
    )

}
