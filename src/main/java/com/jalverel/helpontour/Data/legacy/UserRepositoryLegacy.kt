package com.jalverel.helpontour.data.legacy

/**
 * The current user's store (App.userRepository); the older screens name it Data.UserRepository,
 * whose nested notifications they read.
 */
typealias UserRepositoryLegacy = com.jalverel.helpontour.Data.UserRepository
