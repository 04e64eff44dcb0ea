/*
 * Builds the app's Retrofit client with Gson conversion. The lazily created shared instance takes
 * its base url and credentials store from app config. On first use, buildService assembles an
 * OkHttp client with a disk cache and four interceptors, then caches the resulting Retrofit in the
 * companion so that later calls and other instances reuse it. The request classes create their
 * service interfaces from that Retrofit.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.API.interceptors.HeadersInterceptor
import com.jalverel.helpontour.API.interceptors.LastRequestInfoInterceptor
import com.jalverel.helpontour.API.interceptors.RetryRequestInterceptor
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.toBase64
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkService(baseUrl: String, private val credentialsStore: CredentialsStoreInterface) {
    companion object {
        /**
         * Built on first use and shared, so lastRequestInfoInterceptor is the one in the client.
         */
        @get:JvmName("sharedInstance")
        val instance by lazy { NetworkService(
            AppConfig.getApiBaseUrl(),
            App.credentialsStore) }

        /**
         * The property getter is named sharedInstance on the JVM, so this function can take the
         * getInstance name without a signature clash.
         */
        fun getInstance() = instance

        /**
         * Returns a pair of header name and value, where the value is "Basic " followed by
         * toBase64 of "user:password".
         */
        fun buildAuthorizationHeader(user: String, password: String) =
            "Authorization" to "Basic ${"$user:$password".toBase64()}"

        /**
         * One Retrofit serves every NetworkService object, so the first buildService call fixes
         * its base url and interceptors.
         */
        private var retrofitInstance: Retrofit? = null

        val appInfoHeaderValue = appInfoHeaderValueProvider()
    }

    val lastRequestInfoInterceptor = LastRequestInfoInterceptor()

    private var baseUrl = baseUrl
        set(value) {
            field = if (!value.endsWith("/")) "$value/" else value
        }

    init {
        // Goes through the setter so the base url always ends with a slash
        this.baseUrl = baseUrl
    }

    fun buildService(): Retrofit {
        if (retrofitInstance == null) {
            val client = OkHttpClient()
                .newBuilder()
                .cache(Cache(App.getContext().cacheDir, 10L * 1024L * 1024L))

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            // OkHttp runs application interceptors in the order they are added: logging, then
            // lastRequestInfoInterceptor, then headers, then retry.
            val clientBuilder = client
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(lastRequestInfoInterceptor)

            clientBuilder.addInterceptor(HeadersInterceptor(credentialsStore, appInfoHeaderValue))
            clientBuilder.addInterceptor(RetryRequestInterceptor())

            val okHttpClient = clientBuilder.build()

            retrofitInstance = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        return retrofitInstance!!
    }
}

/**
 * The app-info header value, the same for both network services.
 */
fun appInfoHeaderValueProvider(): String = com.jalverel.helpontour.data.legacy.api.NetworkService.appInfoHeaderValue
