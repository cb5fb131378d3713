package com.obvenia.feature.delivery.presentation

/**
 * Fixed, ordered list of evidence type codes, private to this file.
 */
private val EVIDENCE_TYPES = listOf("RECEIVER", "PLACE", "ADDRESS")
