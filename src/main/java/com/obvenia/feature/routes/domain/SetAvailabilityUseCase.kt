/*
 * Injectable wrapper; invoke passes the requested flag to DriverRepository.setAvailable and
 * returns its DataResult<Boolean> unchanged.
 */
package com.obvenia.feature.routes.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class SetAvailabilityUseCase @Inject constructor(private val repo: DriverRepository) {
    suspend operator fun invoke(available: Boolean): DataResult<Boolean> = repo.setAvailable(available)
}
