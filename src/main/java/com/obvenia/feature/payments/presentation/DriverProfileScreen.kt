/*
 * Shows the signed-in driver's phone number under a header whose back action calls onExit. The
 * view model comes from hiltViewModel, scoped to the nearest ViewModelStoreOwner by default. Its
 * phone StateFlow is collected with lifecycle awareness, so the text follows changes in the
 * session store while the screen is at least STARTED.
 */
package com.obvenia.feature.payments.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.feature.offers.presentation.OffersHeader

@Composable
fun DriverProfileScreen(onExit: () -> Unit, vm: DriverProfileViewModel = hiltViewModel()) {
    val phone by vm.phone.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        OffersHeader(title = "Mi perfil", subtitle = null, onBack = onExit)
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("TELÉFONO", color = obveniaTextTertiary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
            // A null phone, meaning none is known, shows as a dash so the label never sits above
            // an empty line.
            Text(phone ?: "—", color = obveniaText, style = MaterialTheme.typography.titleMedium)
        }
    }
}
