package com.obvenia.feature.offers.domain

import javax.inject.Inject

class DeclineOfferUseCase @Inject constructor(private val repo: OffersRepository) {
    /**
     * Passes auctionId to the repository unchanged and returns whatever it returns.
     */
    suspend operator fun invoke(auctionId: String) = repo.declineOffer(auctionId)
}
