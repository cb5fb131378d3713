/*
 * Injectable wrapper whose invoke returns the DriverRepository.getRoutes result as is, without
 * filtering or mapping.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class GetRoutesUseCase @Inject constructor(private val repo: DriverRepository) {
    suspend operator fun invoke(): DataResult<List<DriverRoute>> = repo.getRoutes()
}
