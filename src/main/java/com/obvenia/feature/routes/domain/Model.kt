/*
 * Holds a fixed, top-level list of four city names in declared order.
 */
package com.obvenia.feature.routes.domain

val PILOT_CITIES = listOf("Punto Fijo", "Coro", "Caracas", "Maracaibo")
