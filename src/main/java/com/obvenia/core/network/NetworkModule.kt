/*
 * Builds the shared network stack: one Json, one OkHttp client, one Retrofit and the three API
 * interfaces created from it. Every request passes through the interceptor that adds the session
 * token. Retrofit then encodes and decodes bodies with this Json, against the base URL taken from
 * string resources.
 */
package com.obvenia.core.network

import android.content.Context
import com.obvenia.chofer.R
import com.obvenia.core.database.SessionStore
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.api.NotificationsApi
import com.obvenia.core.network.api.OffersApi
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
object NetworkModule {
    @OptIn(ExperimentalSerializationApi::class)
    @Provides
    @Singleton
    fun json(): Json = Json {
        // Unknown server keys are skipped rather than failing the decode. With explicitNulls off,
        // nullable properties missing from a response decode as null, and null values are left out
        // of request bodies.
        ignoreUnknownKeys = true
        explicitNulls = false
        // Property names map to snake_case keys, e.g. amountCents is sent as amount_cents.
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    /** Cada llamada lleva el token de la sesión, si la hay. */
    @Provides
    @Singleton
    fun okHttp(session: SessionStore): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = session.token
            // The token is read on each request, so one saved by SessionStore.save applies from
            // the next call without rebuilding the client.
            chain.proceed(
                if (token == null) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    @Provides
    @Singleton
    fun retrofit(@ApplicationContext context: Context, client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_base_url))
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun driverApi(retrofit: Retrofit): DriverApi = retrofit.create(DriverApi::class.java)

    @Provides
    @Singleton
    fun offersApi(retrofit: Retrofit): OffersApi = retrofit.create(OffersApi::class.java)

    @Provides
    @Singleton
    fun notificationsApi(retrofit: Retrofit): NotificationsApi = retrofit.create(NotificationsApi::class.java)
}
