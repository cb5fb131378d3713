package com.obvenia.feature.delivery.presentation

import android.content.Context
import android.net.Uri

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
