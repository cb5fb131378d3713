/*
 * Runs Robolectric end-to-end tests of the driver's delivery work against the locally started
 * backend that AppTest manages. UI tests tap through pickups, checkpoints and PIN-checked
 * deliveries, then read the server's state back through the app's own DriverApi. Queued work
 * reaches the server only when backend.runSync meets the work's constraints, so tests check the
 * server status before and after that call. Other tests drive the sync queue repository directly
 * to check send order, conflicts, retries and how a refresh treats local status. One test checks
 * Argon2PinHasher on fixed inputs.
 */
package com.obvenia.chofer

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.WorkInfo
import com.obvenia.core.sync.LocalEvidence
import com.obvenia.core.sync.SyncScheduler
import com.obvenia.feature.delivery.data.Argon2PinHasher
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DeliveryTest : AppTest() {

    /**
     * A getter, so the queue repository is fetched from the app's entry point each time it is
     * used.
     */
    private val queue get() = app.syncQueueRepository()

    /**
     * Reads the server's status directly, bypassing the local queue; single fails the test if the
     * id is missing or appears more than once.
     */
    private fun serverStatus(id: String) = runBlocking { app.driverApi().getAssignments() }.single { it.id == id }.status

    /**
     * Waiting for "POR ENTREGAR · 1" makes sure the assignment list has loaded before a test taps
     * into it.
     */
    private fun openAssignments() = openHome().also {
        compose.onNodeWithText("Asignaciones").performClick()
        compose.waitForText("POR ENTREGAR · 1")
    }

    /**
     * Sets the shadowed active network info for code that reads it and tells each registered
     * network callback, for code that listens, so both kinds of check see the same state.
     */
    private fun setOnline(online: Boolean) {
        val manager = shadowOf(appContext.getSystemService(ConnectivityManager::class.java))
        manager.setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            else null
        )
        manager.networkCallbacks.forEach { if (online) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1)) }
    }

    @Test
    fun assignmentsAreGroupedAndPickupSyncs() {
        openAssignments()
        compose.onNodeWithText("POR RECOLECTAR · 1").assertExists()
        compose.onNodeWithText("#OBV-1006").performClick()
        compose.onNodeWithText("Recolecté el paquete").performClick()
        compose.waitForText("EN RUTA · 1")
        // The pickup is only queued so far, so the server still reports ASSIGNED until the sync
        // runs.
        assertEquals("ASSIGNED", serverStatus("s-6"))
        assertEquals(WorkInfo.State.SUCCEEDED, backend.runSync())
        assertEquals("PICKED_UP", serverStatus("s-6"))
    }

    @Test
    fun checkpointsQueueWhileOffline() {
        openAssignments()
        // Going offline before the pickup keeps both the pickup and the later checkpoint in the
        // queue, which gives the count of 2 pending operations below.
        setOnline(false)
        compose.waitForText("Sin conexión · 0 operaciones pendientes")
        compose.onNodeWithText("#OBV-1006").performClick()
        compose.onNodeWithText("Recolecté el paquete").performClick()
        compose.waitForText("EN RUTA · 1")
        compose.onNodeWithText("#OBV-1006").performClick()
        compose.waitForText("Salida de Coro")
        compose.onNodeWithText("Recolectado").assertExists()
        compose.onNodeWithText("Marcar paso").performClick()
        compose.waitForText("encolado")
        compose.onNodeWithText("Se sincronizará al recuperar señal").assertExists()
        compose.onNodeWithText("Sin conexión · 2 operaciones pendientes").assertExists()
        setOnline(true)
        assertEquals(WorkInfo.State.SUCCEEDED, backend.runSync())
        // The hint disappears only after the queue has drained and the screen has observed it, so
        // the wait goes before the server checks.
        compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Se sincronizará al recuperar señal")).fetchSemanticsNodes().isEmpty() }
        assertEquals("IN_TRANSIT", serverStatus("s-6"))
        val passed = runBlocking { app.driverApi().getCheckpoints("s-6") }.map { it.passedAt != null }
        // Only the first of s-6's three checkpoints was marked, so only it has passedAt set.
        assertEquals(listOf(true, false, false), passed)
    }

    @Test
    fun deliveryChecksPinAndQueuesPhotos() {
        val scenario = openAssignments()
        compose.onNodeWithText("Entregar ahora").performClick()
        "1111✓".forEach { compose.onNodeWithText(it.toString()).performClick() }
        // Each character taps a keypad button and ✓ submits, so 1111 is entered and rejected.
        compose.waitForText("PIN incorrecto")
        // Four ⌫ taps clear the rejected digits before the accepted PIN 8315 is entered.
        repeat(4) { compose.onNodeWithText("⌫").performClick() }
        "8315✓".forEach { compose.onNodeWithText(it.toString()).performClick() }
        compose.waitForText("PIN validado ✓")
        compose.onNodeWithText("Agregar foto").performClick()
        val photo = File(appContext.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answers the activity the screen started for a result with RESULT_OK and the photo file's
        // URI, the way a picker would.
        scenario.onActivity {
            val shadow = shadowOf(it)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // The photo appears tagged RECEIVER once the result has been handled.
        compose.waitForText("📷 RECEIVER")
        compose.onNodeWithText("Confirmar entrega").performClick()
        compose.waitForText("Mis asignaciones")
        // After confirmation the delivery leaves the to-deliver group locally even though only the
        // later sync sends it.
        compose.onNodeWithText("POR ENTREGAR · 1").assertDoesNotExist()
        assertEquals(WorkInfo.State.SUCCEEDED, backend.runSync())
        assertEquals("DELIVERED", serverStatus("s-7"))
    }

    @Test
    fun receiverNoShowGoesStraightToTheBackend() {
        openAssignments()
        compose.onNodeWithText("Entregar ahora").performClick()
        compose.onNodeWithText("El destinatario no se presentó").performClick()
        compose.waitForText("Mis asignaciones")
        // No sync runs here: the no-show reaches the server directly, unlike the queued pickup and
        // delivery.
        assertEquals("NO_SHOW_RECEIVER", serverStatus("s-7"))
    }

    @Test
    fun receiverNoShowFailureShowsTheError() {
        openAssignments()
        compose.onNodeWithText("Entregar ahora").performClick()
        // Stopping the backend after the delivery screen has opened makes the direct no-show call
        // fail, and the screen shows the connection error text.
        backend.stop()
        compose.onNodeWithText("El destinatario no se presentó").performClick()
        compose.waitForText("Failed to connect", substring = true)
    }

    @Test
    fun queueSendsInOrderAndMarksConflicts() = runBlocking {
        signInWithApi()
        // s-7 is queued first and comes back as CONFLICT, while s-6's pickup and checkpoint both
        // sync, so a conflict on one operation does not block the ones after it.
        queue.enqueuePickup("s-7")
        queue.enqueuePickup("s-6")
        queue.enqueueCheckpoint("s-6", "s-6-cp1", System.currentTimeMillis())
        // requestSync enqueues the unique sync work that runSync then releases by meeting its
        // constraints.
        SyncScheduler(appContext).requestSync()
        assertEquals(WorkInfo.State.SUCCEEDED, backend.runSync())
        assertEquals(listOf("CONFLICT"), queue.observeOpsForShipment("s-7").first().map { it.status })
        assertEquals(listOf("SYNCED", "SYNCED"), queue.observeOpsForShipment("s-6").first().map { it.status })
        assertEquals("IN_TRANSIT", serverStatus("s-6"))
    }

    @Test
    fun queueRetriesLaterWhenOffline() = runBlocking {
        signInWithApi()
        queue.enqueuePickup("s-6")
        SyncScheduler(appContext).requestSync()
        // With the backend down, the attempt fails and the work returns to ENQUEUED for a retry,
        // leaving the one operation pending.
        backend.stop()
        assertEquals(WorkInfo.State.ENQUEUED, backend.runSync())
        assertEquals(1, queue.observePendingCount().first())
    }

    @Test
    fun refreshKeepsLocalStatusWhileOpsWait() = runBlocking {
        signInWithApi()
        queue.refreshAssignments(app.driverApi().getAssignments())
        // s-6 gets a local PICKED_UP with no queued operation, so the refresh replaces it with the
        // server's ASSIGNED; s-7 has a waiting deliver operation, so its local DELIVERED survives
        // the refresh.
        queue.setLocalStatus("s-6", "PICKED_UP")
        queue.enqueueDeliver("s-7", "8315", listOf(LocalEvidence("/nada.jpg", "RECEIVER")))
        queue.setLocalStatus("s-7", "DELIVERED")
        queue.refreshAssignments(app.driverApi().getAssignments())
        assertEquals("ASSIGNED", queue.assignment("s-6")!!.status)
        assertEquals("DELIVERED", queue.assignment("s-7")!!.status)
    }

    @Test
    fun pinCheckAgainstTheArgon2Hash() {
        // A fixed encoded Argon2id hash; the test asserts only that the PIN 4821 matches it and
        // that 4822 does not.
        val hash = "\$argon2id\$v=19\$m=4096,t=2,p=1\$KrMwFrCxEX0qm+Fj2HE/Vw\$oB4XDhUTnsQIOO9oa5hKSk+xDuvNBHu+PJV74HfOgO8"
        val hasher = Argon2PinHasher()
        assertTrue(hasher.verify("4821", hash))
        assertFalse(hasher.verify("4822", hash))
        // Changing the algorithm name in the encoded hash must make verification fail, as must a
        // string that is not an encoded hash.
        assertFalse(hasher.verify("4821", hash.replace("argon2id", "argon2i")))
        assertFalse(hasher.verify("4821", "no-es-un-hash"))
    }
}
