/*
 * Delivery step for one assignment, driven by DeliveryUiState and DeliveryViewModel. Until
 * pinValidated is true it shows four PIN dots and a keypad whose keys call the model. Afterwards
 * it lists the evidence photos, lets the driver add images up to three and confirms through
 * model.confirmDelivery. Picked images are copied into app storage on the IO dispatcher before
 * their path goes to addEvidence, and the no-show action stays available in both phases.
 */
package com.obvenia.feature.delivery.presentation

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvenia.core.ui.components.ObveniaAccent
import com.obvenia.core.ui.components.ObveniaPrimaryButton
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBorderStrong
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.feature.delivery.domain.DeliveryAssignment
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * D9 — Entrega: PIN del destinatario (validado en el teléfono), hasta tres fotos de evidencia y
 * confirmación, que queda en la bandeja offline. Si el destinatario no aparece se reporta directo.
 */
@Composable
fun D9DeliverScreen(
    assignment: DeliveryAssignment,
    uiState: DeliveryUiState,
    model: DeliveryViewModel,
    onConfirmed: () -> Unit,
    onFallbackExit: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // GetContent returns null when the picker is dismissed, so nothing is copied; the copy runs in
    // the screen's remembered scope, so leaving the screen cancels it and a late result is not
    // added.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { addEvidenceFromUri(model, context, uri) }
    }
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        // The banner sits above the top bar only while offline and shows how many operations wait
        // in the queue.
        if (!uiState.online) OfflineBanner(uiState.pendingCount)
        // Back goes through onFallbackExit, the same exit the no-show report uses.
        DeliveryTopBar(
            code = assignment.trackingCode,
            trailing = { Text("Para ${assignment.receiverName}", color = obveniaTextTertiary, style = MaterialTheme.typography.bodySmall) },
            onBack = onFallbackExit,
        )
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The two phases are exclusive: the evidence and confirm controls only appear once the
            // model marks the PIN valid.
            if (!uiState.pinValidated) {
                SectionLabel("PIN DEL DESTINATARIO")
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)) {
                    // Four dots, filled by how many digits are typed: with pinInput "42", dots 0
                    // and 1 are orange and dots 2 and 3 are outlined.
                    repeat(4) { i ->
                        Box(Modifier.size(18.dp).clip(CircleShape).then(
                            if (i < uiState.pinInput.length) Modifier.background(obveniaOrange)
                            else Modifier.border(2.dp, obveniaBorderStrong, CircleShape),
                        ))
                    }
                }
                if (uiState.pinError) Text("PIN incorrecto", color = obveniaError, style = MaterialTheme.typography.bodySmall)
                // Each string is one keypad row and each character one key, so the last row is
                // backspace, 0 and submit; weight(1f) gives the keys equal widths.
                listOf("123", "456", "789", "⌫0✓").forEach { keys ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        keys.forEach { key ->
                            PinKey(key.toString(), Modifier.weight(1f)) {
                                // Any character other than ⌫ and ✓ is a digit and is passed to
                                // onPinDigit as a Char.
                                when (key) {
                                    '⌫' -> model.onPinBackspace()
                                    '✓' -> model.validatePin()
                                    else -> model.onPinDigit(key)
                                }
                            }
                        }
                    }
                }
            } else {
                Text("PIN validado ✓", color = obveniaSuccess, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                // The heading counts attached photos against the three allowed, for example
                // "EVIDENCIA · 2/3".
                SectionLabel("EVIDENCIA · ${uiState.evidences.size}/3")
                uiState.evidences.forEach {
                    Text("📷 ${it.type}", color = obveniaText, style = MaterialTheme.typography.bodyMedium)
                }
                // The add button disappears once three photos are attached, which is how this
                // screen keeps to the three-photo limit.
                if (uiState.evidences.size < 3) TextButton(onClick = { picker.launch("image/*") }) { Text("Agregar foto") }
                Spacer(Modifier.height(8.dp))
                // confirmDelivery receives onConfirmed, so the model decides when to leave the
                // screen; busy shows a spinner and blocks repeat taps.
                ObveniaPrimaryButton(
                    text = "Confirmar entrega",
                    onClick = { model.confirmDelivery(onConfirmed) },
                    accent = ObveniaAccent.ACTION,
                    loading = uiState.busy,
                )
            }
            // The no-show error shows in both phases, since the no-show button below is always
            // present.
            uiState.noShowError?.let { Text(it, color = obveniaError, style = MaterialTheme.typography.bodySmall) }
            // Disabled while busy, so a no-show report cannot start while another operation is
            // running.
            TextButton(onClick = { model.markNoShowReceiver(onFallbackExit) }, enabled = !uiState.busy) {
                Text("El destinatario no se presentó", color = obveniaTextSecondary)
            }
        }
    }
}

@Composable
private fun PinKey(label: String, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier.height(52.dp).clip(RoundedCornerShape(12.dp)).background(obveniaSurface).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = obveniaText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) }
}

/** Copia la imagen elegida a la carpeta de evidencias de la app; null si no se pudo leer. */
internal fun copyUriToEvidenceFile(context: Context, uri: Uri): String? = runCatching {
    // Each copy gets a random UUID name under filesDir/evidence, so picking the same image twice
    // never overwrites a file; mkdirs creates the folder on first use.
    val file = File(File(context.filesDir, "evidence").apply { mkdirs() }, "${UUID.randomUUID()}.jpg")
    // A null stream throws through !!, and any read or write error is caught by runCatching, so
    // the function returns null instead of throwing.
    context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    file.path
}.getOrNull()

/**
 * Helper para agregar evidencia desde una Uri.
 */
private suspend fun addEvidenceFromUri(vm: DeliveryViewModel, context: Context, uri: Uri) {
    // Copy on the IO dispatcher so the calling thread isn't blocked.
    val saved = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        copyUriToEvidenceFile(context, uri)
    }
    // A null result adds no evidence.
    if (saved != null) vm.addEvidence(saved)
}
