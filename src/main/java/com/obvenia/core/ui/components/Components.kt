/*
 * Shared Compose building blocks for the screens: a full-width action button filled from an
 * ObveniaAccent, and a minus/value/plus counter built from a private square button. Neither keeps
 * state of its own. The counter only reports value ± 1 through onValueChange and redraws from
 * whatever value the caller passes back. The button only swaps its label for a spinner when the
 * caller says it is loading.
 */
package com.obvenia.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvenia.core.ui.theme.obveniaOnPrimary
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTintGray
import com.obvenia.core.ui.theme.spaceGrotesk

/**
 * Accent presets for the primary button; each entry carries its fill color, and ACTION is the
 * single entry, painted in the theme's orange.
 */
enum class ObveniaAccent(val color: Color) { ACTION(obveniaOrange) }

/** Botón principal a todo el ancho; mientras [loading], muestra un spinner y no responde. */
@Composable
fun ObveniaPrimaryButton(text: String, onClick: () -> Unit, accent: ObveniaAccent, loading: Boolean = false) {
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // 14dp rounded corners.
    Box(
        Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(14.dp)).background(accent.color)
            .clickable(enabled = !loading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the label instead of overlaying it, and the Box keeps its fixed
        // 52dp height in both states.
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), color = obveniaOnPrimary, strokeWidth = 2.dp)
        else Text(text, color = obveniaOnPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * Contador − valor +, acotado a [min]..[max]; informa el valor nuevo. [valueText] reemplaza al
 * número mostrado.
 */
@Composable
fun ObveniaCounter(
    title: String? = null,
    value: Int,
    onValueChange: (Int) -> Unit,
    min: Int = 0,
    max: Int,
    accent: Color,
    valueText: String? = null,
) {
    // With no title the inner row is the only child, and SpaceBetween places a lone child at the
    // start.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        if (title != null) Text(title, color = obveniaText, style = MaterialTheme.typography.titleSmall)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The buttons are disabled at the bounds instead of clamping the result: with min 0,
            // max 3 and value 3, '+' is disabled and '−' reports 2.
            CounterButton("−", accent, enabled = value > min) { onValueChange(value - 1) }
            // When valueText is given it is shown in place of the number, and the 36dp minimum
            // width keeps the middle slot at least as wide as a button.
            Text(
                valueText ?: "$value", Modifier.widthIn(min = 36.dp), color = obveniaText, fontFamily = spaceGrotesk,
                fontWeight = FontWeight.Bold, fontSize = 18.sp, textAlign = TextAlign.Center,
            )
            CounterButton("+", accent, enabled = value < max) { onValueChange(value + 1) }
        }
    }
}

/**
 * alpha sits after background in the modifier chain, so a disabled button dims its label while the
 * gray tile stays fully opaque.
 */
@Composable
private fun CounterButton(label: String, accent: Color, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(obveniaTintGray)
            .clickable(enabled = enabled, onClick = onClick).alpha(if (enabled) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = accent, fontWeight = FontWeight.Bold, fontSize = 20.sp) }
}
