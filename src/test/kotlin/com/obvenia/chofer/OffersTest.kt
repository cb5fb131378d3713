/*
 * Tests how a driver handles shipments on a published route. It covers accepting and bidding from
 * the route detail, incoming offer cards that can be declined, countered or accepted, an offer
 * that stays when the server refuses, and the limits on the counter amount. Each test seeds state
 * through the API before launching the UI.
 */
package com.obvenia.chofer

import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obvenia.core.network.dto.AvailabilityDto
import com.obvenia.core.network.dto.PublishRouteRequestDto
import com.obvenia.feature.offers.presentation.OffersViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffersTest : AppTest() {

    /**
     * Signs in, publishes one route and can switch availability on before the app starts. The
     * incoming-offer tests pass available = true and expect the offer card.
     */
    private fun openHomeWithRoute(available: Boolean = false) = runBlocking {
        signInWithApi()
        app.driverApi().publishRoute(PublishRouteRequestDto("Punto Fijo", "Coro", "2026-12-16", 3, 3))
        if (available) app.driverApi().setAvailability(AvailabilityDto(true))
        launchApp()
    }

    @Test
    fun routePackagesAcceptAndCounter() {
        openHomeWithRoute()
        compose.waitForText("Punto Fijo → Coro")
        compose.onNodeWithText("Punto Fijo → Coro").performClick()
        compose.waitForText("4 paquetes · 2 viajes")
        compose.onNodeWithText("Punto Fijo → Coro · hoy").assertExists()
        compose.onNodeWithText("Este envío aún no tiene subasta abierta.").assertExists()
        // Trips come first: the third "Aceptar" takes the first package, OBV-1001 at $35.
        compose.onAllNodesWithText("Aceptar")[2].performClick()
        compose.waitForText("3 paquetes · 2 viajes")
        // The third "Postular" opens the bid sheet for #OBV-1002, as the next wait shows.
        compose.onAllNodesWithText("Postular")[2].performClick()
        compose.waitForText("#OBV-1002 · Punto Fijo → Coro")
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("$13").assertExists()
        compose.onNodeWithText("Enviar").performClick()
        compose.waitForText("Postulaste $13")
        val assigned = runBlocking { app.driverApi().getAssignments() }.map { it.trackingCode }
        // OBV-1001 is the package accepted above, and the other two codes are also expected among
        // the driver's assignments.
        assertEquals(listOf("OBV-1001", "OBV-1006", "OBV-1007"), assigned.sorted())
    }

    @Test
    fun incomingOfferDeclineCounterAndAccept() {
        openHomeWithRoute(available = true)
        compose.waitForText("NUEVO PAQUETE EN TU VÍA")
        compose.onNodeWithText("Aceptar $35").assertExists()
        compose.onNodeWithText("Rechazar").performClick()
        compose.waitForText("Hola, chofer")
        // Moving time on by 4 seconds brings up the next incoming offer.
        advanceSeconds(4)
        compose.waitForText("Aceptar $12,50")
        compose.onNodeWithText("Contraofertar otro precio").performClick()
        compose.onNodeWithText("+").performClick()
        // The shown $12,50 plus one "+" becomes a 1300-cent counter, as asserted below, which is a
        // 50-cent step.
        compose.onNodeWithText("Enviar contraoferta").performClick()
        compose.waitForText("Hola, chofer")
        advanceSeconds(4)
        compose.waitForText("Aceptar $40")
        compose.onNodeWithText("Aceptar $40").performClick()
        compose.waitForText("Hola, chofer")
        val bids = runBlocking { app.driverApi().getMatches(app.driverApi().getRoutes().single().id) }
            .associate { it.id to it.myBid?.let { bid -> "${bid.type} ${bid.amountCents} ${bid.status}" } }
        // The declined s-1 and the untouched s-5 carry no bid. s-3 is missing from the matches
        // because accepting it turned it into an assignment.
        assertEquals(mapOf("s-1" to null, "s-2" to "COUNTER 1300 PENDING", "s-5" to null), bids)
        assertEquals("ASSIGNED", runBlocking { app.driverApi().getAssignments() }.single { it.id == "s-3" }.status)
    }

    @Test
    fun incomingOfferStaysAndShowsTheErrorWhenTheServerRefuses() {
        openHomeWithRoute(available = true)
        compose.waitForText("NUEVO PAQUETE EN TU VÍA")
        (appContext as ObveniaApp).sessionStore.save("expired", DRIVER_PHONE)
        advanceSeconds(4)
        compose.waitForText("No autorizado")
        // After the refusal the current offer card is still shown with its accept button.
        compose.onNodeWithText("Aceptar $35").assertExists()
    }

    @Test
    fun counterAmountStaysWithinOneToAThousandDollars() {
        signInWithApi()
        // Gets the same OffersViewModel instance that the activity uses.
        launchApp().onActivity { activity ->
            val vm = ViewModelProvider(activity)[OffersViewModel::class.java]
            // A -500 delta is clamped to the 100-cent floor, which is $1.
            vm.onCounterDelta(-500)
            assertEquals(100, vm.state.value.counterAmountCents)
            // A 200_000 delta is clamped to the 100_000-cent ceiling, which is $1000.
            vm.onCounterDelta(200_000)
            assertEquals(100_000, vm.state.value.counterAmountCents)
        }
    }
}
