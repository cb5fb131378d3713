/*
 * Holds the driver's trip list and the one trip action in flight in a single state flow. Polling
 * launches list fetches, while board and complete share a guard that marks the trip busy and, on
 * success, swaps the returned trip into the list. A count of finished actions lets a fetch started
 * before an action ends be dropped, so an older list doesn't overwrite the updated trip.
 */
package com.obvenia.feature.delivery.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.feature.delivery.domain.DriverTrip
import com.obvenia.feature.delivery.domain.DriverTripsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DriverTripsViewModel @Inject constructor(
    private val repo: DriverTripsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(DriverTripsUiState())
    val state: StateFlow<DriverTripsUiState> = _state.asStateFlow()

    // Cuenta las acciones terminadas: una lista pedida antes de la última no la pisa.
    private var actionsDone = 0

    /**
     * Refresca los viajes cada 10 s hasta que se cancele la corrutina
     * que lo llama.
     */
    suspend fun pollWhileVisible() {
        // refresh only launches the fetch and returns, so a new fetch starts every 10 s however
        // long each one takes.
        while (true) {
            refresh()
            delay(10_000)
        }
    }

    fun refresh() {
        // For example, a fetch starts with since = 3, then a board call finishes and makes
        // actionsDone 4, so that fetch's list is discarded.
        val since = actionsDone
        viewModelScope.launch {
            when (val result = repo.myTrips()) {
                is DataResult.Ok -> if (since == actionsDone) _state.update { it.copy(trips = result.value) }
                is DataResult.Err -> Unit // silencioso: el siguiente ciclo reintenta solo
            }
        }
    }

    fun board(trip: DriverTrip) = action(trip) { repo.board(trip.id) }

    fun complete(trip: DriverTrip) = action(trip) { repo.complete(trip.id) }

    private fun action(trip: DriverTrip, call: suspend () -> DataResult<DriverTrip>) {
        // Only one action runs at a time: a call while busy holds a trip id is ignored.
        if (_state.value.busy != null) return
        _state.update { it.copy(busy = trip.id, error = null) }
        viewModelScope.launch {
            // The count goes up on both success and failure, before the state update.
            when (val result = call().also { actionsDone++ }) {
                is DataResult.Ok -> _state.update { current ->
                    current.copy(
                        busy = null,
                        trips = current.trips.map { trip ->
                            if (trip.id == result.value.id) result.value else trip
                        },
                    )
                }
                is DataResult.Err -> _state.update { it.copy(busy = null, error = result.message) }
            }
        }
    }
}
