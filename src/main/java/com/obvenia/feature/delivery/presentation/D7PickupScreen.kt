/*
 * Pickup step for one delivery assignment. It shows the origin, the route, the declared package
 * details and the receiver, and offers one button to confirm the pickup. It holds no state:
 * everything arrives as parameters, and taps go straight to onPick and onBack.
 */
package com.obvenia.feature.delivery.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvenia.core.ui.components.ObveniaAccent
import com.obvenia.core.ui.components.ObveniaPrimaryButton
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.feature.delivery.domain.DeliveryAssignment

/** D7 — Recolección: datos del paquete y confirmación de que el chofer lo recogió. */
@Composable
fun D7PickupScreen(assignment: DeliveryAssignment, busy: Boolean, onPick: () -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        // The trailing slot shows the fixed "Por recolectar" status beside the tracking code.
        DeliveryTopBar(
            code = assignment.trackingCode,
            trailing = { Text("Por recolectar", color = obveniaTextTertiary, style = MaterialTheme.typography.bodySmall) },
            onBack = onBack,
        )
        // weight(1f) gives this column the height left under the top bar, which the spacer below
        // needs in order to push the button down.
        Column(Modifier.weight(1f).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(obveniaSurface).padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                SectionLabel("RETIRO")
                // Falls back to the origin city when originAddress is null.
                Text(assignment.originAddress ?: assignment.originCity, color = obveniaText,
                    fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                Text("${assignment.originCity} → ${assignment.destinationCity}", color = obveniaTextSecondary,
                    style = MaterialTheme.typography.bodySmall)
                // Values are interpolated as they come, so content Ropa, weight 2.5 and size M
                // give "Contenido: Ropa · 2.5 kg · M".
                Text("Contenido: ${assignment.declaredContent} · ${assignment.weightDeclared} kg · ${assignment.sizeDeclared}",
                    color = obveniaTextSecondary, style = MaterialTheme.typography.bodySmall)
                Text("Para: ${assignment.receiverName}", color = obveniaTextSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // The weighted spacer fills the remaining height, keeping the button at the bottom
            // however short the card is.
            Spacer(Modifier.weight(1f))
            // busy turns the button into a spinner and disables it, so onPick cannot fire again
            // while busy is set.
            ObveniaPrimaryButton(text = "Recolecté el paquete", onClick = onPick, accent = ObveniaAccent.ACTION, loading = busy)
        }
    }
}
