package com.jalverel.helpontour.API

/**
 * The errors of both network services are one family, written in data.legacy.api.
 */
typealias ApiError = com.jalverel.helpontour.data.legacy.api.ApiError
typealias ApiClientError = com.jalverel.helpontour.data.legacy.api.ApiClientError
typealias ApiDetailedError = com.jalverel.helpontour.data.legacy.api.ApiDetailedError
typealias ApiUnauthorizedError = com.jalverel.helpontour.data.legacy.api.ApiUnauthorizedError
typealias ApiUnknownError = com.jalverel.helpontour.data.legacy.api.ApiUnknownError
