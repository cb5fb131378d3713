/*
 * Injectable wrapper; invoke passes the given routeId to DriverRepository.getMatches and returns
 * that result unchanged.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class GetMatchesUseCase @Inject constructor(private val repo: DriverRepository) {
    suspend operator fun invoke(routeId: String): DataResult<List<RouteMatch>> = repo.getMatches(routeId)
}
