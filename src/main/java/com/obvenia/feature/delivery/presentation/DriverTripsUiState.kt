/*
 * State for the driver trips screen: trips plus optional busy and error strings.
 */
package com.obvenia.feature.delivery.presentation

import com.obvenia.feature.delivery.domain.DriverTrip

data class DriverTripsUiState(
    val trips: List<DriverTrip> = emptyList(),
    val busy: String? = null,
    val error: String? = null,
)
