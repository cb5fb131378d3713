package com.obvenia.feature.delivery.presentation

/**
 * Estado de un nodo respecto al chofer: pasado, siguiente o futuro.
 */
enum class NodeVariant { PASSED, NEXT, FUTURE }
