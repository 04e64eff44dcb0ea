package com.jalverel.helpontour.API.services

/**
 * One service refreshes the signed-in user for both generations (App.updateCurrentUserService).
 */
typealias UpdateCurrentUserService = com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService
