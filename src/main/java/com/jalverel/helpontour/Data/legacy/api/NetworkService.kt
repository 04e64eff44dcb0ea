/*
 * Builds the Retrofit instance that API request classes use to create their service interfaces,
 * over one OkHttp client with a response cache, interceptors and an optional token-refreshing
 * authenticator. The companion keeps a shared instance, created on first use, plus an app-info
 * header string and a last-request interceptor that every instance reuses. Callers either call
 * getService or call buildServiceProvider on the instance and create their interface from it. The
 * Retrofit object is built on the first call and cached, so later calls get the same client.
 */
package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.legacy.CredentialsStore
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.interceptors.AuthHeadersInterceptor
import com.jalverel.helpontour.data.legacy.api.interceptors.HeadersInterceptor
import com.jalverel.helpontour.data.legacy.api.interceptors.LastRequestInfoInterceptor
import com.jalverel.helpontour.data.legacy.api.interceptors.RetryRequestInterceptor
import androidx.core.content.pm.PackageInfoCompat
import com.datadog.android.okhttp.DatadogInterceptor
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkService(baseUrl: String, private val credentialsStore: CredentialsStore?, private val unauthorizedErrorHandler: UnauthorizedErrorHandler?, private val localPreferencesDataSource: LocalPreferencesDataSource) {

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first callers still get a single
         * instance.
         */
        val instance: NetworkService by lazy { createNetworkService() }

        val lastRequestInfoInterceptor = LastRequestInfoInterceptor()
        val appInfoHeaderValue: String

        /**
         * Runs on first access to the companion, so App.context must already be set by then.
         */
        init {
            val context = App.context
            val packageManager = context.packageManager
            val packageName = context.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // With versionName 1.2 and version code 42 this reads
            // "id:<package>/platform:android/version:1.2/build:42/sdkVersion:<string resource>".
            appInfoHeaderValue = "id:${packageName}/platform:android/version:${packageInfo.versionName}/build:${PackageInfoCompat.getLongVersionCode(packageInfo)}/sdkVersion:${context.getString(R.string.sdk_version)}"
        }

        /**
         * For token abc this returns ("Authorization", "Bearer abc").
         */
        fun buildAuthorizationHeader(token: String): Pair<String, String> { return Pair("Authorization", "Bearer $token") }

        fun <T> getService(java: Class<T>): T {
            return instance.buildServiceProvider().create(java)
        }
    }

    private var baseUrl: String
    private var retrofitInstance: Retrofit? = null

    init {
        this.baseUrl = baseUrl

        // Retrofit rejects a base URL that does not end in "/", and relative paths resolve against
        // it, so "host/api" becomes "host/api/".
        if (!baseUrl.endsWith("/")) {
            this.baseUrl += "/"
        }
    }

    /**
     * Synchronized so concurrent first calls build one Retrofit; the nullable fields are read only
     * when it is first built, and the cached object is reused after that.
     */
    @Synchronized
    fun buildServiceProvider(): Retrofit {
        if (retrofitInstance == null) {
            // OkHttp runs application interceptors in the order they are added, so the header and
            // auth interceptors change a request before the retry interceptor sees it; the cache
            // holds up to 10 MiB in the app cache dir.
            val client = OkHttpClient().newBuilder()
                    .cache(Cache(App.context.cacheDir, 10 * 1024 * 1024))
                    .addInterceptor(HttpLoggingInterceptor().apply { this.level = HttpLoggingInterceptor.Level.NONE })
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(lastRequestInfoInterceptor)
                    .addInterceptor(DatadogInterceptor())

            client.addInterceptor(HeadersInterceptor(appInfoHeaderValue, localPreferencesDataSource))

            if (credentialsStore != null) { client.addInterceptor(AuthHeadersInterceptor(credentialsStore!!)) }

            client.addInterceptor(RetryRequestInterceptor())

            // OkHttp calls the authenticator on 401 responses, and it is installed only when both
            // a credentials store and an error handler are present.
            if (credentialsStore != null && unauthorizedErrorHandler != null) {
                val authenticator = TokenRefresher(
                    credentialsStore = credentialsStore!!,
                    baseUrl = baseUrl,
                    unauthorizedErrorHandler = unauthorizedErrorHandler!!
                )
                client.authenticator(authenticator)
            }

            retrofitInstance = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
        return retrofitInstance!!

    }
}
