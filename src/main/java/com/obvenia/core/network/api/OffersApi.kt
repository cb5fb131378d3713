/*
 * Endpoints for the driver's live auction offer: read it, decline it or bid on it.
 */
package com.obvenia.core.network.api

import com.obvenia.core.network.dto.DriverOfferDto
import com.obvenia.core.network.dto.PlaceBidRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OffersApi {
    /** 204 sin cuerpo cuando no hay oferta vigente. */
    @GET("driver/offers/current")
    suspend fun getCurrentOffer(): Response<DriverOfferDto>

    @POST("driver/offers/{auctionId}/decline")
    suspend fun declineOffer(@Path("auctionId") auctionId: String)

    /**
     * Bids go under auctions/ rather than driver/, keyed by the same auctionId the offer carries.
     */
    @POST("auctions/{auctionId}/bids")
    suspend fun placeBid(@Path("auctionId") auctionId: String, @Body body: PlaceBidRequestDto)
}
