/*
 * Holds the driver screen's state in one StateFlow and changes it through three loads (routes,
 * wallet balance, availability), an availability toggle applied before the server answers, form
 * edits and route publishing. Every change goes through _state.update, so each copy is applied to
 * the latest state. load runs on construction and again after a successful publish. The
 * availability flag decides whether the initial availability read may still be applied, and the
 * publishing flag blocks a second concurrent publish.
 */
package com.obvenia.feature.routes.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.feature.routes.domain.GetAvailabilityUseCase
import com.obvenia.feature.routes.domain.GetRoutesUseCase
import com.obvenia.feature.routes.domain.PublishRouteInput
import com.obvenia.feature.routes.domain.PublishRouteUseCase
import com.obvenia.feature.routes.domain.SetAvailabilityUseCase
import com.obvenia.feature.wallet.domain.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DriverViewModel @Inject constructor(
    private val setAvailability: SetAvailabilityUseCase,
    private val getAvailability: GetAvailabilityUseCase,
    private val publishRoute: PublishRouteUseCase,
    private val getRoutes: GetRoutesUseCase,
    private val walletRepo: WalletRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(DriverUiState())
    val state: StateFlow<DriverUiState> = _state.asStateFlow()

    // El usuario ya cambió el switch a mano: la lectura inicial de disponibilidad
    // (asíncrona) no debe pisarle ese estado.
    private var availabilityTouched = false

    init { load() }

    /**
     * The three launches run at the same time and may finish in any order, and each one sets only
     * its own fields. Only the routes call clears loading or sets error. A failed wallet or
     * availability read keeps the previous value silently.
     */
    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = getRoutes()) {
                is DataResult.Ok -> _state.update { it.copy(loading = false, routes = r.value) }
                is DataResult.Err -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
        viewModelScope.launch {
            (walletRepo.wallet() as? DataResult.Ok)?.let { r ->
                _state.update { it.copy(walletBalanceCents = r.value.balanceCents) }
            }
        }
        viewModelScope.launch {
            (getAvailability() as? DataResult.Ok)?.let { r ->
                if (!availabilityTouched) _state.update { it.copy(available = r.value) }
            }
        }
    }

    /**
     * The new value is shown at once. On success the value returned by setAvailability replaces
     * it. On failure the switch goes back to !value and the message is shown.
     */
    fun toggleAvailable(value: Boolean) {
        availabilityTouched = true
        _state.update { it.copy(available = value) }
        viewModelScope.launch {
            when (val r = setAvailability(value)) {
                is DataResult.Ok -> _state.update { it.copy(available = r.value) }
                is DataResult.Err -> _state.update { it.copy(available = !value, error = r.message) }
            }
        }
    }

    fun onOrigin(city: String) = _state.update { it.copy(origin = city, publishError = null) }
    fun onDestination(city: String) = _state.update { it.copy(destination = city, publishError = null) }
    /**
     * Packages stay within 0..20 and seats within 0..6. For example, seats at 6 stays 6 after
     * incSeats, and packages at 0 stays 0 after decPackages.
     */
    fun incPackages() = _state.update { it.copy(packages = (it.packages + 1).coerceAtMost(20)) }
    fun decPackages() = _state.update { it.copy(packages = (it.packages - 1).coerceAtLeast(0)) }
    fun incSeats() = _state.update { it.copy(seats = (it.seats + 1).coerceAtMost(6)) }
    fun decSeats() = _state.update { it.copy(seats = (it.seats - 1).coerceAtLeast(0)) }

    fun publish() {
        val s = _state.value
        val origin = s.origin
        val destination = s.destination
        // The first failing check sets the message: a missing origin is reported before a missing
        // destination, and equal cities are checked last. Validation runs before the publishing
        // check, so these messages still appear while a publish is running.
        val err = when {
            origin == null -> "Elige de dónde sales"
            destination == null -> "Elige a dónde vas"
            origin == destination -> "El origen y el destino no pueden ser iguales"
            else -> null
        }
        if (err != null) { _state.update { it.copy(publishError = err) }; return }
        if (s.publishing) return

        _state.update { it.copy(publishing = true, publishError = null) }
        viewModelScope.launch {
            // Se publica para hoy (yyyy-MM-dd).
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            // origin and destination were checked for null above. Packages and seats come from the
            // snapshot s, so edits made after the tap are not sent. The date uses Locale.US and
            // the device's default time zone.
            when (val r = publishRoute(
                PublishRouteInput(origin!!, destination!!, today, s.packages, s.seats),
            )) {
                is DataResult.Ok -> {
                    // justPublished stays true until consumeJustPublished clears it.
                    _state.update { it.copy(publishing = false, justPublished = true) }
                    load() // refresca la lista de rutas publicadas
                }
                is DataResult.Err -> _state.update { it.copy(publishing = false, publishError = r.message) }
            }
        }
    }

    fun consumeJustPublished() = _state.update { it.copy(justPublished = false) }

    /**
     * Clears both cities and any publish error, and sets packages and seats back to 3.
     */
    fun resetForm() = _state.update {
        it.copy(origin = null, destination = null, packages = 3, seats = 3, publishError = null)
    }
}
