package com.obvenia.feature.offers.presentation

import com.obvenia.feature.offers.domain.AvailablePackage
import com.obvenia.feature.offers.domain.AvailableTrip
import com.obvenia.feature.offers.domain.IncomingOffer

/**
 * Estado de la pantalla de Ofertas. Vista + sheets.
 *  - [incomingOffer]: oferta de traslado entrante.
 *  - [routeId]/[packages]: envíos del trayecto activo.
 *  - [trips]: traslados disponibles.
 */
data class OffersUiState(
    val incomingOffer: IncomingOffer? = null,
    val incomingBusy: Boolean = false,
    val incomingError: String? = null,

    // Sheet de contraoferta.
    val counterSheetOpen: Boolean = false,
    val counterAmountCents: Int = 0,

    // Contexto de ruta y listas.
    val routeId: String? = null,
    val routeOrigin: String = "",
    val routeDestination: String = "",
    val packages: List<AvailablePackage> = emptyList(),
    val trips: List<AvailableTrip> = emptyList(),
    val packagesLoading: Boolean = false,
    val packagesError: String? = null,

    // Acciones en curso.
    val packageActionBusy: String? = null, // id del paquete en proceso
    val counterPackageId: String? = null,  // para saber a qué recurso responde la sheet
    val counterTripId: String? = null,
)
