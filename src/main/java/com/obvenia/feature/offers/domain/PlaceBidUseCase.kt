/*
 * Passes a bid, with its arguments unchanged, to the injected OffersRepository; the operator
 * invoke lets callers call the use case like a function.
 */
package com.obvenia.feature.offers.domain

import com.obvenia.core.common.DataResult
import javax.inject.Inject

class PlaceBidUseCase @Inject constructor(private val repo: OffersRepository) {
    suspend operator fun invoke(auctionId: String, amountCents: Int, type: String): DataResult<Unit> =
        repo.placeBid(auctionId, amountCents, type)
}
