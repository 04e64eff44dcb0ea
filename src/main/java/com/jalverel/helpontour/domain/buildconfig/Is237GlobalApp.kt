package com.jalverel.helpontour.domain.buildconfig

/** Whether this build is the 237 Global app. */
interface Is237GlobalApp {
    operator fun invoke(): Boolean
}
