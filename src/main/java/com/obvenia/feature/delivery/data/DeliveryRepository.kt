/*
 * Maps cached assignments and sync-queue rows from SyncQueueRepository into delivery domain
 * models, and pulls fresh data from DriverApi. Pickups, checkpoints and deliveries are written to
 * the queue first, then the cached status is changed optimistically, then SyncScheduler is asked
 * to sync, so the local state shows the action before the server has it. No-show reports instead
 * go straight to the API and change the cached status only on success. Network calls turn failures
 * into DataResult.Err but rethrow coroutine cancellation.
 */
package com.obvenia.feature.delivery.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.database.CachedAssignmentEntity
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.sync.LocalEvidence
import com.obvenia.core.sync.SyncQueueRepository
import com.obvenia.core.sync.SyncScheduler
import com.obvenia.feature.delivery.domain.CheckpointRow
import com.obvenia.feature.delivery.domain.DeliveryAssignment
import com.obvenia.feature.delivery.domain.QueuedOp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * Delivery operations for the driver, backed by the local sync queue
 * ([SyncQueueRepository]) and the driver API.
 */
@Singleton
class DeliveryRepository @Inject constructor(
    private val queue: SyncQueueRepository,
    private val driverApi: DriverApi,
    private val pinHasher: Argon2PinHasher,
    private val scheduler: SyncScheduler,
    private val json: Json,
) {
    fun observeAssignments(): Flow<List<DeliveryAssignment>> =
        queue.observeAssignments().map { list -> list.map { it.toDomain() } }

    fun observePendingCount(): Flow<Int> = queue.observePendingCount()

    /**
     * Synced ops are dropped, so the list holds only pending or conflicting work. checkpoint_id is
     * read from each op's JSON payload; a malformed payload or missing key gives a null
     * checkpointId instead of failing the whole flow.
     */
    fun observeQueuedOps(shipmentId: String): Flow<List<QueuedOp>> =
        queue.observeOpsForShipment(shipmentId).map { ops ->
            ops.filter { it.status != "SYNCED" }.map { op ->
                val checkpointId = runCatching {
                    val obj = json.parseToJsonElement(op.payloadJson).jsonObject
                    obj["checkpoint_id"]?.jsonPrimitive?.content
                }.getOrNull()
                QueuedOp(
                    type = op.type,
                    checkpointId = checkpointId,
                    conflict = op.status == "CONFLICT",
                )
            }
        }

    suspend fun assignment(id: String?): DeliveryAssignment? =
        queue.assignment(id)?.toDomain()

    private fun CachedAssignmentEntity.toDomain() = DeliveryAssignment(
        id = id,
        trackingCode = trackingCode,
        originCity = originCity,
        destinationCity = destinationCity,
        declaredContent = declaredContent,
        receiverName = receiverName,
        status = status,
        priceCents = priceCents,
        pinHash = pinHash,
        weightDeclared = weightDeclared,
        sizeDeclared = sizeDeclared,
        originAddress = originAddress,
        packagePhotoKey = packagePhotoKey,
        pickedUpAt = pickedUpAt,
        commissionCents = commissionCents,
    )

    // ── Reads ──────────────────────────────────────────────────────────────
    suspend fun refreshAssignments(): DataResult<Unit> = try {
        // The API call runs before the cache is touched, so a network failure leaves the cached
        // assignment list as it was.
        queue.refreshAssignments(driverApi.getAssignments())
        DataResult.Ok(Unit)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled caller scope is not reported as a connection
        // error, which the broad Exception catch below would otherwise do.
        throw e
    } catch (e: Exception) {
        // The exception message is passed through, with the fixed text used only when the message
        // is null.
        DataResult.Err(e.message ?: "Sin conexión")
    }

    suspend fun serverCheckpoints(shipmentId: String): DataResult<List<CheckpointRow>> = try {
        // Rows come from the server alone, so queuedLocally is always false here and
        // passedOnServer is true whenever passedAt is present; sorting by sequence turns server
        // order 3,1,2 into 1,2,3.
        val rows = driverApi.getCheckpoints(shipmentId).map { dto ->
            CheckpointRow(
                checkpointId = dto.checkpointId,
                sequence = dto.sequence,
                name = dto.name,
                passedOnServer = dto.passedAt != null,
                queuedLocally = false,
                passedAt = dto.passedAt,
            )
        }.sortedBy { it.sequence }
        DataResult.Ok(rows)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DataResult.Err(e.message ?: "Sin conexión")
    }

    fun verifyPin(pin: String, pinHash: String): Boolean = pinHasher.verify(pin, pinHash)

    // ── Mutations: enqueue + optimistic local update + sync trigger ────────
    suspend fun markPickedUp(shipmentId: String) {
        // The op is persisted before the optimistic status, so a failure in enqueueing leaves the
        // cached status unchanged.
        queue.enqueuePickup(shipmentId)
        queue.setLocalStatus(shipmentId, "PICKED_UP")
        scheduler.requestSync()
    }

    suspend fun markCheckpoint(shipmentId: String, checkpointId: String, optimisticStatus: String?) {
        // The timestamp is taken when the driver marks the checkpoint, not when the queued op
        // later syncs.
        queue.enqueueCheckpoint(shipmentId, checkpointId, System.currentTimeMillis())
        // A null optimisticStatus leaves the cached status alone, but the op is still queued and a
        // sync requested.
        if (optimisticStatus != null) queue.setLocalStatus(shipmentId, optimisticStatus)
        scheduler.requestSync()
    }

    suspend fun markDelivered(shipmentId: String, pin: String, evidences: List<LocalEvidence>) {
        queue.enqueueDeliver(shipmentId, pin, evidences)
        queue.setLocalStatus(shipmentId, "DELIVERED")
        scheduler.requestSync()
    }

    // Reported to the server directly; the local status is updated only after the call succeeds.
    suspend fun markNoShowReceiver(shipmentId: String): DataResult<Unit> = try {
        // If this call throws, setLocalStatus is skipped and the cached status stays as before.
        driverApi.noShowReceiver(shipmentId)
        queue.setLocalStatus(shipmentId, "NO_SHOW_RECEIVER")
        DataResult.Ok(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DataResult.Err(e.message ?: "Sin conexión")
    }
}
