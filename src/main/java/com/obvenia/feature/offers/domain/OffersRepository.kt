/*
 * Declares the suspending offer operations the domain calls, each wrapping its outcome in
 * DataResult.
 */
package com.obvenia.feature.offers.domain

import com.obvenia.core.common.DataResult

interface OffersRepository {
    /**
     * The offer inside the result is nullable, so a successful call may still carry no offer.
     */
    suspend fun getCurrentOffer(): DataResult<IncomingOffer?>
    suspend fun placeBid(auctionId: String, amountCents: Int, type: String): DataResult<Unit>
    suspend fun getPackages(routeId: String): DataResult<List<AvailablePackage>>
    suspend fun getTripMatches(routeId: String): DataResult<List<AvailableTrip>>
    suspend fun declineOffer(auctionId: String): DataResult<Unit>
}
