/*
 * Shows the wallet balance held by WalletViewModel, an error line when a load has failed, and
 * buttons to the assignments and the driver profile. The state flow is collected with lifecycle
 * awareness, and a load is started when the screen enters composition. All navigation goes through
 * the three callbacks.
 */
package com.obvenia.feature.wallet.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.spaceGrotesk
import com.obvenia.feature.offers.presentation.OffersHeader
import com.obvenia.feature.offers.presentation.dollars

/** Billetera: saldo actual y accesos a las asignaciones y al perfil. */
@Composable
fun WalletFlow(
    onExit: () -> Unit,
    onOpenAssignments: () -> Unit,
    onOpenDriverProfile: () -> Unit,
    vm: WalletViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    // Keyed on Unit, the effect runs load once per composition, not on each recomposition. A new
    // composition, such as after a configuration change or on returning here, calls it again while
    // the view model keeps its previous state.
    LaunchedEffect(Unit) { vm.load() }
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        OffersHeader(title = "Billetera", subtitle = null, onBack = onExit)
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("SALDO DISPONIBLE", color = obveniaTextTertiary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
            // balanceCents stays null until a load succeeds and shows as a dash; for example,
            // after an Err with no earlier success, the dash and the error line appear together.
            Text(state.balanceCents?.let { dollars(it.toInt()) } ?: "—", color = obveniaSuccess,
                fontFamily = spaceGrotesk, fontWeight = FontWeight.Bold, fontSize = 32.sp)
            // The error stays visible until a later successful load replaces the whole state,
            // which clears it.
            state.error?.let { Text(it, color = obveniaError, style = MaterialTheme.typography.bodySmall) }
            TextButton(onClick = onOpenAssignments) { Text("Mis asignaciones") }
            TextButton(onClick = onOpenDriverProfile) { Text("Mi perfil") }
        }
    }
}
