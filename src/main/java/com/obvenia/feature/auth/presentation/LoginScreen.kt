/*
 * Login form that renders LoginViewModel's state and forwards every edit and the submit tap back
 * to it. It keeps no local state, so the text fields, the error line and the spinner all come from
 * the single LoginUiState collected here.
 */
package com.obvenia.feature.auth.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.core.ui.components.ObveniaAccent
import com.obvenia.core.ui.components.ObveniaPrimaryButton
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaTextTertiary

/** Ingreso del chofer con teléfono y contraseña. */
@Composable
fun LoginScreen(vm: LoginViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, and the by
    // delegate recomposes the form on each new state.
    val state by vm.state.collectAsStateWithLifecycle()
    // spacedBy with CenterVertically both spaces the children 14dp apart and centers the whole
    // block vertically on the screen.
    Column(
        Modifier.fillMaxSize().background(obveniaBg).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, androidx.compose.ui.Alignment.CenterVertically),
    ) {
        Text("Obvenia Chofer", color = obveniaInk, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Text("Ingresa para ver tus rutas y entregas.", color = obveniaTextTertiary, style = MaterialTheme.typography.bodyMedium)
        // Each keystroke goes to onPhone, which also clears any shown error; the Phone keyboard
        // type only picks the on-screen keyboard and does not filter what is entered.
        OutlinedTextField(
            value = state.phone, onValueChange = vm::onPhone, label = { Text("Teléfono") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), modifier = Modifier.fillMaxWidth(),
        )
        // PasswordVisualTransformation masks only what is drawn; state.password still holds the
        // plain text that login sends.
        OutlinedTextField(
            value = state.password, onValueChange = vm::onPassword, label = { Text("Contraseña") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth(),
        )
        state.error?.let { Text(it, color = obveniaError, style = MaterialTheme.typography.bodySmall) }
        // While loading the button shows a spinner and ignores taps, and login itself also returns
        // early, so a second request cannot start.
        ObveniaPrimaryButton(text = "Ingresar", onClick = vm::login, accent = ObveniaAccent.ACTION, loading = state.loading)
    }
}
