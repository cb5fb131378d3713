package com.obvenia.chofer

import androidx.work.Configuration
import com.obvenia.core.database.SessionStore
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/** Raíz de Hilt; WorkManager se inicia a pedido con esta configuración. */
@HiltAndroidApp
class ObveniaApp : Hilt_ObveniaApp(), Configuration.Provider {
    @Inject lateinit var sessionStore: SessionStore

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}
