/*
 * Entry activity that draws a Compose screen in the app's Material theme. RootViewModel's phone
 * StateFlow decides what it shows. When a login saves a phone, the flow emits and recomposition
 * replaces LoginScreen with DriverRoutesFlow without restarting the activity.
 */
package com.obvenia.chofer

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.feature.auth.presentation.LoginScreen
import com.obvenia.feature.routes.presentation.DriverRoutesFlow
import dagger.hilt.android.AndroidEntryPoint

/** Sin sesión muestra el ingreso; con sesión, el módulo del chofer. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = obveniaOrange, background = obveniaBg)) {
                // Scoped to the activity, so RootViewModel and the sync request in its init
                // survive recomposition and configuration changes.
                val root: RootViewModel = hiltViewModel()
                val phone by root.phone.collectAsStateWithLifecycle()
                phone?.let { DriverRoutesFlow(phone = it) } ?: LoginScreen()
            }
        }
    }
}
