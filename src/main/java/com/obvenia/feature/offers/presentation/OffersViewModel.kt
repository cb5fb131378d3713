package com.obvenia.feature.offers.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.feature.offers.domain.AvailablePackage
import com.obvenia.feature.offers.domain.AvailableTrip
import com.obvenia.feature.offers.domain.DeclineOfferUseCase
import com.obvenia.feature.offers.domain.GetCurrentOfferUseCase
import com.obvenia.feature.offers.domain.GetPackagesUseCase
import com.obvenia.feature.offers.domain.GetTripMatchesUseCase
import com.obvenia.feature.offers.domain.PlaceBidUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class OffersViewModel @Inject constructor(
    private val getCurrentOfferUseCase: GetCurrentOfferUseCase,
    private val declineOfferUseCase: DeclineOfferUseCase,
    private val placeBidUseCase: PlaceBidUseCase,
    private val getPackagesUseCase: GetPackagesUseCase,
    private val getTripMatchesUseCase: GetTripMatchesUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(OffersUiState())
    val state: StateFlow<OffersUiState> = _state.asStateFlow()

    private var incomingPollJob: Job? = null
    private var packagesPollJob: Job? = null

    // ── Incoming offer ────────────────────────────────────────────────────────

    fun startIncomingPolling() {
        if (incomingPollJob?.isActive == true) return
        incomingPollJob = viewModelScope.launch {
            while (isActive) {
                val result = getCurrentOfferUseCase()
                when (result) {
                    is DataResult.Ok -> _state.update { it.copy(incomingOffer = result.value, incomingError = null) }
                    is DataResult.Err -> _state.update { it.copy(incomingError = result.message) }
                }
                delay(4_000)
            }
        }
    }

    fun stopIncomingPolling() {
        incomingPollJob?.cancel()
        incomingPollJob = null
    }

    fun acceptIncoming() {
        val offer = _state.value.incomingOffer ?: return
        if (_state.value.incomingBusy) return
        _state.update { it.copy(incomingBusy = true, incomingError = null) }
        viewModelScope.launch {
            when (val r = placeBidUseCase(offer.auctionId, offer.priceCents ?: 0, "ACCEPT")) {
                is DataResult.Ok -> _state.update { it.copy(incomingBusy = false, incomingOffer = null) }
                is DataResult.Err -> _state.update { it.copy(incomingBusy = false, incomingError = r.message) }
            }
        }
    }

    fun declineIncoming() {
        val offer = _state.value.incomingOffer ?: return
        if (_state.value.incomingBusy) return
        _state.update { it.copy(incomingBusy = true, incomingError = null) }
        viewModelScope.launch {
            when (val r = declineOfferUseCase(offer.auctionId)) {
                is DataResult.Ok -> _state.update { it.copy(incomingBusy = false, incomingOffer = null) }
                is DataResult.Err -> _state.update { it.copy(incomingBusy = false, incomingError = r.message) }
            }
        }
    }

    fun openCounterSheet() {
        val cents = _state.value.incomingOffer?.priceCents ?: 0
        _state.update { it.copy(counterSheetOpen = true, counterAmountCents = cents) }
    }

    fun closeCounterSheet() {
        _state.update { it.copy(counterSheetOpen = false) }
    }

    fun onCounterDelta(deltaCents: Int) {
        _state.update { it.copy(counterAmountCents = (it.counterAmountCents + deltaCents).coerceIn(100, 100_000)) }
    }

    fun submitCounter() {
        val offer = _state.value.incomingOffer ?: return
        _state.update { it.copy(counterSheetOpen = false, incomingBusy = true, incomingError = null) }
        viewModelScope.launch {
            when (val r = placeBidUseCase(offer.auctionId, _state.value.counterAmountCents, "COUNTER")) {
                is DataResult.Ok -> _state.update { it.copy(incomingBusy = false, incomingOffer = null) }
                is DataResult.Err -> _state.update { it.copy(incomingBusy = false, incomingError = r.message) }
            }
        }
    }

    // ── Packages ──────────────────────────────────────────────────────────────

    fun openPackages(routeId: String, origin: String, destination: String) {
        packagesPollJob?.cancel()
        _state.update {
            it.copy(
                routeId = routeId,
                routeOrigin = origin,
                routeDestination = destination,
                packagesLoading = it.packages.isEmpty(),
                packagesError = null,
            )
        }
        packagesPollJob = viewModelScope.launch {
            while (isActive) {
                refreshPackages(routeId)
                delay(5_000)
            }
        }
    }

    fun stopPackagesPolling() {
        packagesPollJob?.cancel()
        packagesPollJob = null
    }

    private suspend fun refreshPackages(routeId: String) {
        when (val r = getPackagesUseCase(routeId)) {
            is DataResult.Ok -> _state.update { it.copy(packages = r.value, packagesLoading = false, packagesError = null) }
            is DataResult.Err -> _state.update { it.copy(packagesError = r.message, packagesLoading = false) }
        }
        // also load trip matches
        when (val t = getTripMatchesUseCase(routeId)) {
            is DataResult.Ok -> _state.update { it.copy(trips = t.value) }
            is DataResult.Err -> Unit // non-fatal
        }
    }

    // ── Package actions ───────────────────────────────────────────────────────

    fun acceptPackage(pkg: AvailablePackage) {
        val auctionId = pkg.auctionId ?: return
        if (_state.value.packageActionBusy != null) return
        _state.update { it.copy(packageActionBusy = pkg.id, packagesError = null) }
        viewModelScope.launch {
            val routeId = _state.value.routeId
            when (val r = placeBidUseCase(auctionId, pkg.priceCents ?: 0, "ACCEPT")) {
                is DataResult.Ok -> routeId?.let { refreshPackages(it) }
                is DataResult.Err -> _state.update { it.copy(packagesError = r.message) }
            }
            _state.update { it.copy(packageActionBusy = null) }
        }
    }

    fun openCounterForPackage(pkg: AvailablePackage) {
        _state.update { it.copy(counterPackageId = pkg.id, counterAmountCents = pkg.priceCents ?: 0) }
    }

    fun closeCounterForPackage() {
        _state.update { it.copy(counterPackageId = null) }
    }

    fun submitCounterForPackage(pkg: AvailablePackage) {
        val auctionId = pkg.auctionId ?: return
        _state.update { it.copy(counterPackageId = null, packageActionBusy = pkg.id, packagesError = null) }
        viewModelScope.launch {
            val routeId = _state.value.routeId
            when (val r = placeBidUseCase(auctionId, _state.value.counterAmountCents, "COUNTER")) {
                is DataResult.Ok -> routeId?.let { refreshPackages(it) }
                is DataResult.Err -> _state.update { it.copy(packagesError = r.message) }
            }
            _state.update { it.copy(packageActionBusy = null) }
        }
    }

    // ── Trip-match actions ────────────────────────────────────────────────────

    fun acceptTrip(trip: AvailableTrip) {
        val auctionId = trip.auctionId ?: return
        if (_state.value.packageActionBusy != null) return
        _state.update { it.copy(packageActionBusy = trip.id, packagesError = null) }
        viewModelScope.launch {
            val routeId = _state.value.routeId
            when (val r = placeBidUseCase(auctionId, trip.priceCents ?: 0, "ACCEPT")) {
                is DataResult.Ok -> routeId?.let { refreshPackages(it) }
                is DataResult.Err -> _state.update { it.copy(packagesError = r.message) }
            }
            _state.update { it.copy(packageActionBusy = null) }
        }
    }

    fun openCounterForTrip(trip: AvailableTrip) {
        _state.update { it.copy(counterTripId = trip.id, counterAmountCents = trip.priceCents ?: 0) }
    }

    fun closeCounterForTrip() {
        _state.update { it.copy(counterTripId = null) }
    }

    fun submitCounterForTrip(trip: AvailableTrip) {
        val auctionId = trip.auctionId ?: return
        _state.update { it.copy(counterTripId = null, packageActionBusy = trip.id, packagesError = null) }
        viewModelScope.launch {
            val routeId = _state.value.routeId
            when (val r = placeBidUseCase(auctionId, _state.value.counterAmountCents, "COUNTER")) {
                is DataResult.Ok -> routeId?.let { refreshPackages(it) }
                is DataResult.Err -> _state.update { it.copy(packagesError = r.message) }
            }
            _state.update { it.copy(packageActionBusy = null) }
        }
    }
}
