/*
 * Retrofit description of the driver endpoints, all of them suspend calls relative to the base
 * URL. They cover login, availability, published routes with their shipment and trip matches, and
 * assigned shipments with checkpoints. They also cover the pickup, checkpoint, delivery and
 * no-show actions, passenger trips and the wallet. A non-2xx status makes the suspend call throw
 * HttpException, which SyncWorker inspects to tell a 409 from other failures.
 */
package com.obvenia.core.network.api

import com.obvenia.core.network.dto.AssignmentDto
import com.obvenia.core.network.dto.AvailabilityDto
import com.obvenia.core.network.dto.CheckpointDto
import com.obvenia.core.network.dto.CheckpointPassRequestDto
import com.obvenia.core.network.dto.DeliverRequestDto
import com.obvenia.core.network.dto.DriverTripDto
import com.obvenia.core.network.dto.LoginRequestDto
import com.obvenia.core.network.dto.LoginResponseDto
import com.obvenia.core.network.dto.PublishRouteRequestDto
import com.obvenia.core.network.dto.RouteDto
import com.obvenia.core.network.dto.ShipmentMatchDto
import com.obvenia.core.network.dto.TripMatchDto
import com.obvenia.core.network.dto.WalletDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface DriverApi {
    /**
     * With no session token stored, the interceptor sends this request without an Authorization
     * header.
     */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): LoginResponseDto

    @GET("driver/availability")
    suspend fun getAvailability(): AvailabilityDto

    @PUT("driver/availability")
    suspend fun setAvailability(@Body body: AvailabilityDto): AvailabilityDto

    @GET("driver/routes")
    suspend fun getRoutes(): List<RouteDto>

    @POST("driver/routes")
    suspend fun publishRoute(@Body body: PublishRouteRequestDto): RouteDto

    /**
     * routeId is URL-encoded into the path segment.
     */
    @GET("driver/routes/{routeId}/matches")
    suspend fun getMatches(@Path("routeId") routeId: String): List<ShipmentMatchDto>

    @GET("driver/routes/{routeId}/trip-matches")
    suspend fun getTripMatches(@Path("routeId") routeId: String): List<TripMatchDto>

    @GET("driver/assignments")
    suspend fun getAssignments(): List<AssignmentDto>

    @GET("driver/shipments/{id}/checkpoints")
    suspend fun getCheckpoints(@Path("id") shipmentId: String): List<CheckpointDto>

    /**
     * Calls returning Unit ignore any response body, so only the status decides success.
     */
    @POST("driver/shipments/{id}/pickup")
    suspend fun pickup(@Path("id") shipmentId: String)

    @POST("driver/shipments/{id}/checkpoints")
    suspend fun passCheckpoint(@Path("id") shipmentId: String, @Body body: CheckpointPassRequestDto)

    /**
     * SyncWorker builds this body from a queued DELIVER operation, reading each evidence photo
     * into Base64.
     */
    @POST("driver/shipments/{id}/deliver")
    suspend fun deliver(@Path("id") shipmentId: String, @Body body: DeliverRequestDto)

    @POST("driver/shipments/{id}/no-show")
    suspend fun noShowReceiver(@Path("id") shipmentId: String)

    @GET("driver/trips")
    suspend fun getDriverTrips(): List<DriverTripDto>

    /**
     * Trip actions return the updated trip, so a caller can show its new status without fetching
     * again.
     */
    @POST("driver/trips/{id}/board")
    suspend fun boardTrip(@Path("id") tripId: String): DriverTripDto

    @POST("driver/trips/{id}/complete")
    suspend fun completeTrip(@Path("id") tripId: String): DriverTripDto

    @GET("driver/wallet")
    suspend fun getWallet(): WalletDto
}
