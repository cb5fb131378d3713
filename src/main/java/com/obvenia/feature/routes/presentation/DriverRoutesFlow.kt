/*
 * Shows the driver section by keeping one saved screen key and rendering the composable for that
 * key, with any unmatched key falling back to the home screen. Two view models feed it: the driver
 * model's justPublished flag sends the user home, and the offers model's incoming offer switches
 * between home and the incoming-offer screen. Each change of screen starts or stops offer polling,
 * and system back returns home from every screen except home and incoming.
 */
package com.obvenia.feature.routes.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.feature.delivery.presentation.DeliveryFlow
import com.obvenia.feature.offers.presentation.D4IncomingOfferScreen
import com.obvenia.feature.offers.presentation.D5PackagesScreen
import com.obvenia.feature.offers.presentation.OffersViewModel
import com.obvenia.feature.payments.presentation.DriverProfileScreen
import com.obvenia.feature.wallet.presentation.WalletFlow

/**
 * Orquesta el módulo del conductor con navegación jerárquica local.
 */
@Composable
fun DriverRoutesFlow(
    phone: String,
    vm: DriverViewModel = hiltViewModel(),
    offersVm: OffersViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val offersState by offersVm.state.collectAsStateWithLifecycle()
    // A plain string key kept with rememberSaveable, so the current screen survives configuration
    // changes and saved-state restoration.
    var screen by rememberSaveable { mutableStateOf("home") }

    // Keyed on the flag so it reruns when the flag flips; consuming it clears the flag, so the
    // next publish can trigger the return home again.
    LaunchedEffect(state.justPublished) {
        if (state.justPublished) {
            screen = "home"
            vm.consumeJustPublished()
        }
    }

    // Incoming-offer polling runs only on home and incoming. This effect never starts packages
    // polling; it only stops it on every other screen.
    LaunchedEffect(screen) {
        if (screen == "home" || screen == "incoming") {
            offersVm.startIncomingPolling()
        } else {
            offersVm.stopIncomingPolling()
        }
        if (screen != "packages") offersVm.stopPackagesPolling()
    }

    // Keyed on auctionId, so a different auction reruns it. An offer only takes over from home,
    // not from wallet or other screens. When the offer clears while on incoming, the flow goes
    // back home.
    LaunchedEffect(offersState.incomingOffer?.auctionId) {
        if (offersState.incomingOffer != null && screen == "home") {
            screen = "incoming"
        } else if (offersState.incomingOffer == null && screen == "incoming") {
            screen = "home"
        }
    }

    Surface(color = MaterialTheme.colorScheme.background) {
        when (screen) {
            "wallet" -> {
                // On exit the driver state is reloaded before returning home.
                WalletFlow(
                    onExit = {
                        vm.load()
                        screen = "home"
                    },
                    onOpenAssignments = { screen = "assignments" },
                    onOpenDriverProfile = { screen = "profile" },
                )
            }
            "assignments" -> DeliveryFlow(onExit = { screen = "home" })
            "profile" -> DriverProfileScreen(onExit = { screen = "home" })
            "publish" -> PublishRouteScreen(
                state = state,
                vm = vm,
                onBack = { screen = "home" },
            )
            "incoming" -> D4IncomingOfferScreen(
                state = offersState,
                model = offersVm,
            )
            "packages" -> D5PackagesScreen(
                state = offersState,
                vm = offersVm,
                onBack = { screen = "home" },
            )
            else -> DriverHomeScreen(
                state = state,
                phone = phone,
                onToggleAvailability = vm::toggleAvailable,
                onPublishRoute = {
                    vm.resetForm()
                    screen = "publish"
                },
                onOpenPackages = { route ->
                    offersVm.openPackages(route.id, route.originCity, route.destinationCity)
                    screen = "packages"
                },
                onOpenWallet = { screen = "wallet" },
                onOpenAssignments = { screen = "assignments" },
                onOpenProfile = { screen = "profile" },
            )
        }
    }

    // Disabled on home so the system handles back there; on incoming, leaving depends on the offer
    // clearing.
    BackHandler(enabled = screen != "home" && screen != "incoming") { screen = "home" }
}
