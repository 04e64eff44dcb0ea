/*
 * Re-exports the data.legacy.api interceptors here, so this package uses the same classes by short
 * names.
 */
package com.jalverel.helpontour.API.interceptors

/**
 * Both network services share these interceptors.
 */
typealias LastRequestInfoInterceptor = com.jalverel.helpontour.data.legacy.api.interceptors.LastRequestInfoInterceptor
typealias RetryRequestInterceptor = com.jalverel.helpontour.data.legacy.api.interceptors.RetryRequestInterceptor
