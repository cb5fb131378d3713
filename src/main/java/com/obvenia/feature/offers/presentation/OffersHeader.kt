/*
 * Draws a full-width screen header on the surface color: a row with a tappable back arrow and a
 * bold title, then an optional muted subtitle. Tapping the arrow only calls onBack, so the caller
 * decides what going back means.
 */
package com.obvenia.feature.offers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaTextTertiary

/**
 * Encabezado de pantalla: una flecha `‹` para volver y el título en negrita,
 * con un subtítulo opcional debajo.
 */
@Composable
fun OffersHeader(title: String, subtitle: String?, onBack: () -> Unit) {
    // The two padding calls add together, so the bottom inset is 14.dp while the top stays at
    // 8.dp.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(obveniaSurface)
        .padding(horizontal = 18.dp, vertical = 8.dp)
        .padding(bottom = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clip comes before clickable so the press ripple stays inside a circle. The padding
            // after clickable widens the tap area sideways.
            Text(
                "‹", color = obveniaInk, style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .padding(horizontal = 6.dp)
            )
            Spacer(Modifier.width(10.dp))
            Text(
                title, color = obveniaInk, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // A null subtitle drops both the spacer and the text, so no blank gap is left. An empty
        // string still adds a line.
        if (subtitle != null) {
            Spacer(Modifier.height(4.dp))
            // The 30.dp start inset moves the subtitle toward the title, which starts after the
            // arrow's 6.dp side padding and the 10.dp spacer.
            Text(
                subtitle, color = obveniaTextTertiary, style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(start = 30.dp)
            )
        }
    }
}
