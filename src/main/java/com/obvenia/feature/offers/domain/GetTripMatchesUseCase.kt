package com.obvenia.feature.offers.domain

import javax.inject.Inject

class GetTripMatchesUseCase @Inject constructor(private val repo: OffersRepository) {
    /**
     * routeId goes to the repository as given, with no validation here.
     */
    suspend operator fun invoke(routeId: String) = repo.getTripMatches(routeId)
}
