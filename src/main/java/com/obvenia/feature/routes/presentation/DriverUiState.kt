/*
 * Holds the immutable state for the driver routes view: availability, loaded routes with loading
 * and error flags, wallet balance, a draft trip with its capacities, and publish progress.
 */
package com.obvenia.feature.routes.presentation

import com.obvenia.feature.routes.domain.DriverRoute

data class DriverUiState(
    val available: Boolean = false,
    val routes: List<DriverRoute> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val walletBalanceCents: Long? = null,
    val origin: String? = null,
    val destination: String? = null,
    val packages: Int = 3,
    val seats: Int = 3,
    val publishing: Boolean = false,
    val publishError: String? = null,
    val justPublished: Boolean = false,
) {
    /**
     * Recomputed on each read by summing every route's matchCount, so an empty route list gives 0.
     */
    val totalMatches: Int get() = routes.sumOf { it.matchCount }
    val totalTripMatches: Int get() = routes.sumOf { it.tripMatchCount }
}
