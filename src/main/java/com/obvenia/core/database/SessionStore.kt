/*
 * Persists the login token, the driver's phone and the push token in private preferences named
 * session. Only the phone is also held in a StateFlow, seeded from storage at construction and
 * updated by save. token and pushToken are read from preferences on every access, so the network
 * interceptor sees a saved token on its next request.
 */
package com.obvenia.core.database

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Sesión del chofer (token y teléfono) y token push, guardados entre reinicios. */
@Singleton
class SessionStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val _phone = MutableStateFlow(prefs.getString(KEY_PHONE, null))
    val phone: StateFlow<String?> = _phone.asStateFlow()

    val token: String? get() = prefs.getString(KEY_TOKEN, null)

    var pushToken: String?
        get() = prefs.getString(KEY_PUSH_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_PUSH_TOKEN, value).apply()

    /**
     * apply writes to disk in the background, but later reads in this process already see the new
     * values.
     */
    fun save(token: String, phone: String) {
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_PHONE, phone).apply()
        _phone.value = phone
    }

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_PHONE = "phone"
        const val KEY_PUSH_TOKEN = "push_token"
    }
}
