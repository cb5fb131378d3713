package com.obvenia.feature.offers.domain

import javax.inject.Inject

class GetCurrentOfferUseCase @Inject constructor(private val repo: OffersRepository) {
    /**
     * Takes no arguments; the repository alone decides which offer is current.
     */
    suspend operator fun invoke() = repo.getCurrentOffer()
}
