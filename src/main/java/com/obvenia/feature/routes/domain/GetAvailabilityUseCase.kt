/*
 * Injectable wrapper whose invoke forwards straight to DriverRepository.getAvailable and returns
 * its DataResult unchanged.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class GetAvailabilityUseCase @Inject constructor(private val repo: DriverRepository) {
    suspend operator fun invoke(): DataResult<Boolean> = repo.getAvailable()
}
