package com.obvenia.core.sync

import kotlinx.serialization.Serializable

/** Foto de evidencia copiada al almacenamiento de la app, con su tipo (RECEIVER, PLACE, ADDRESS). */
@Serializable
data class LocalEvidence(val localPath: String, val type: String)
