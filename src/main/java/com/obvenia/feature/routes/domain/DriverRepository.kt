/*
 * Declares the suspending operations for a driver's routes, their matches and an availability
 * flag, each returning its value wrapped in DataResult.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult

interface DriverRepository {
    suspend fun getRoutes(): DataResult<List<DriverRoute>>
    suspend fun publishRoute(input: PublishRouteInput): DataResult<DriverRoute>
    suspend fun getMatches(routeId: String): DataResult<List<RouteMatch>>
    suspend fun getAvailable(): DataResult<Boolean>
    suspend fun setAvailable(available: Boolean): DataResult<Boolean>
}
