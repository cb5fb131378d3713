/*
 * Injectable wrapper; invoke hands the PublishRouteInput to DriverRepository.publishRoute and
 * returns the resulting DriverRoute inside DataResult.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class PublishRouteUseCase @Inject constructor(private val repo: DriverRepository) {
    suspend operator fun invoke(input: PublishRouteInput): DataResult<DriverRoute> = repo.publishRoute(input)
}
