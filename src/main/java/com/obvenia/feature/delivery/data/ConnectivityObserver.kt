/*
 * Wraps default-network callbacks in a callbackFlow. The current state is sent first, then each
 * availability change follows, and the callback is unregistered in awaitClose when the collector
 * stops.
 */
package com.obvenia.feature.delivery.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Emite si hay red ahora y cada vez que cambia. */
class ConnectivityObserver @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * distinctUntilChanged drops repeats, such as the first true followed by onAvailable's true
     * right after registering.
     */
    fun isOnline(): Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            // A lost network is not taken as offline outright: the active network is re-checked,
            // since another one may already be connected.
            override fun onLost(network: Network) { trySend(manager.activeNetworkInfo?.isConnected == true) }
        }
        trySend(manager.activeNetworkInfo?.isConnected == true)
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
