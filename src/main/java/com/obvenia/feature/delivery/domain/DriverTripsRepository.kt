/*
 * Suspending calls to fetch trips or to board or complete one by id, each result wrapped in
 * DataResult.
 */
package com.obvenia.feature.delivery.domain

import com.obvenia.core.common.DataResult

interface DriverTripsRepository {
    suspend fun myTrips(): DataResult<List<DriverTrip>>
    suspend fun board(tripId: String): DataResult<DriverTrip>
    suspend fun complete(tripId: String): DataResult<DriverTrip>
}
