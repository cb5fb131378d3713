/*
 * Keeps the offline outbox and the local copy of assigned shipments in ObveniaDatabase and exposes
 * them as Flows. Every write runs on Dispatchers.IO and then bumps a counter. Each observed Flow
 * maps that counter to a fresh query, so collectors re-read after any write, even one to another
 * table. Operations go in as PENDING rows with a JSON payload, and SyncWorker reads them by id and
 * marks each one.
 */
package com.obvenia.core.sync

import android.content.ContentValues
import android.database.Cursor
import com.obvenia.core.database.CachedAssignmentEntity
import com.obvenia.core.database.ObveniaDatabase
import com.obvenia.core.database.SyncOpEntity
import com.obvenia.core.network.dto.AssignmentDto
import com.obvenia.core.network.dto.CheckpointPassRequestDto
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Cuerpo de una operación DELIVER en la bandeja. */
@Serializable
data class DeliverPayload(val pin: String, val evidences: List<LocalEvidence>)

/**
 * Bandeja offline y caché de asignaciones sobre SQLite. Cada escritura avisa a los Flow
 * observados, que vuelven a leer su consulta.
 */
@Singleton
class SyncQueueRepository @Inject constructor(
    private val database: ObveniaDatabase,
    private val json: Json,
) {
    /**
     * A StateFlow starting at 0 gives each new collector one read at once. The counter's value
     * itself is never read.
     */
    private val changes = MutableStateFlow(0)

    /**
     * Each counter value a collector sees runs read on Dispatchers.IO. Conflation can merge
     * several quick writes into one read, which still returns the latest rows.
     */
    private fun <T> observe(read: () -> T): Flow<T> = changes.map { read() }.flowOn(Dispatchers.IO)

    /**
     * The counter bumps only after block returns, so a write that throws notifies no observers.
     */
    private suspend fun write(block: () -> Unit) = withContext(Dispatchers.IO) {
        block()
        changes.update { it + 1 }
    }

    fun observeAssignments(): Flow<List<CachedAssignmentEntity>> = observe {
        query("SELECT * FROM assignment ORDER BY tracking_code") { it.toAssignment() }
    }

    fun observePendingCount(): Flow<Int> = observe {
        query("SELECT COUNT(*) FROM sync_op WHERE status = ?", "PENDING") { it.getInt(0) }.single()
    }

    fun observeOpsForShipment(shipmentId: String): Flow<List<SyncOpEntity>> = observe {
        query("SELECT * FROM sync_op WHERE shipment_id = ? ORDER BY id", shipmentId) { it.toOp() }
    }

    suspend fun assignment(id: String?): CachedAssignmentEntity? = withContext(Dispatchers.IO) {
        // A null id returns null without a query. id is the primary key, so at most one row
        // matches.
        id?.let { query("SELECT * FROM assignment WHERE id = ?", it) { c -> c.toAssignment() }.firstOrNull() }
    }

    /** Operaciones por enviar, en el orden en que se encolaron. */
    suspend fun pendingOps(): List<SyncOpEntity> = withContext(Dispatchers.IO) {
        // e.g. a PICKUP enqueued with id 4 is returned before a CHECKPOINT with id 5.
        query("SELECT * FROM sync_op WHERE status = ? ORDER BY id", "PENDING") { it.toOp() }
    }

    suspend fun markOp(id: Long, status: String) = write {
        // An unknown id updates no rows and throws nothing, yet observers still re-read.
        database.writableDatabase.update("sync_op", ContentValues().apply { put("status", status) }, "id = ?", arrayOf(id.toString()))
    }

    /**
     * Reemplaza la caché con la lista del servidor. Un envío con operaciones aún pendientes
     * conserva su estado local, que el servidor todavía no conoce.
     */
    suspend fun refreshAssignments(list: List<AssignmentDto>) = write {
        val db = database.writableDatabase
        // The delete and the inserts commit as one unit. A throw skips setTransactionSuccessful,
        // so endTransaction rolls back and the old cache stays.
        db.beginTransaction()
        try {
            // Read before the delete: the local status of each cached shipment that still has a
            // PENDING operation.
            val local = query("SELECT a.id, a.status FROM assignment a WHERE EXISTS (SELECT 1 FROM sync_op o " +
                "WHERE o.shipment_id = a.id AND o.status = ?)", "PENDING") { it.getString(0) to it.getString(1) }.toMap()
            // Shipments absent from the server list are dropped even if they have PENDING
            // operations, and those operations remain in sync_op.
            db.delete("assignment", null, null)
            list.forEach { a ->
                db.insertOrThrow("assignment", null, ContentValues().apply {
                    put("id", a.id); put("tracking_code", a.trackingCode); put("origin_city", a.originCity)
                    put("destination_city", a.destinationCity); put("declared_content", a.declaredContent)
                    // e.g. shipment A is stored as S1 with a PENDING operation and the server
                    // sends it as S2, so A is rewritten as S1. Without a pending operation, A
                    // takes S2.
                    put("receiver_name", a.receiverName); put("status", local[a.id] ?: a.status)
                    put("price_cents", a.priceCents); put("pin_hash", a.pinHash); put("weight_declared", a.weightDeclared)
                    put("size_declared", a.sizeDeclared); put("origin_address", a.originAddress)
                    put("package_photo_key", a.packagePhotoKey); put("picked_up_at", a.pickedUpAt)
                    put("commission_cents", a.commissionCents)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    suspend fun setLocalStatus(shipmentId: String, status: String) = write {
        // This status survives refreshAssignments only while the shipment has a PENDING operation
        // in sync_op.
        database.writableDatabase.update("assignment", ContentValues().apply { put("status", status) }, "id = ?", arrayOf(shipmentId))
    }

    suspend fun enqueuePickup(shipmentId: String) = enqueue(shipmentId, "PICKUP", "{}")

    /**
     * The payload stored is the exact request DTO, so SyncWorker can decode it and send it
     * unchanged.
     */
    suspend fun enqueueCheckpoint(shipmentId: String, checkpointId: String, passedAtMillis: Long) = enqueue(
        shipmentId, "CHECKPOINT",
        json.encodeToString(CheckpointPassRequestDto(checkpointId, Instant.ofEpochMilli(passedAtMillis).toString())),
    )

    /**
     * Only local photo paths are stored. SyncWorker reads the files when sending, so they must
     * still exist at that point.
     */
    suspend fun enqueueDeliver(shipmentId: String, pin: String, evidences: List<LocalEvidence>) =
        enqueue(shipmentId, "DELIVER", json.encodeToString(DeliverPayload(pin, evidences)))

    private suspend fun enqueue(shipmentId: String, type: String, payloadJson: String) = write {
        database.writableDatabase.insertOrThrow("sync_op", null, ContentValues().apply {
            put("shipment_id", shipmentId); put("type", type); put("payload_json", payloadJson); put("status", "PENDING")
        })
    }

    /**
     * Binds args to the ? placeholders in order and maps each row through row. use closes the
     * cursor even if row throws, and every caller already runs on Dispatchers.IO.
     */
    private fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T): List<T> =
        database.readableDatabase.rawQuery(sql, args).use { c -> buildList { while (c.moveToNext()) add(row(c)) } }

    private fun Cursor.text(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
    /**
     * isNull is checked first because getInt on NULL may return 0, which would turn a missing
     * price into a zero one.
     */
    private fun Cursor.int(name: String): Int? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }

    private fun Cursor.toAssignment() = CachedAssignmentEntity(
        id = text("id")!!, trackingCode = text("tracking_code")!!, originCity = text("origin_city")!!,
        destinationCity = text("destination_city")!!, declaredContent = text("declared_content")!!,
        receiverName = text("receiver_name")!!, status = text("status")!!, priceCents = int("price_cents"),
        pinHash = text("pin_hash"), weightDeclared = getDouble(getColumnIndexOrThrow("weight_declared")),
        sizeDeclared = text("size_declared")!!, originAddress = text("origin_address"),
        packagePhotoKey = text("package_photo_key"), pickedUpAt = text("picked_up_at"),
        commissionCents = int("commission_cents"),
    )

    private fun Cursor.toOp() = SyncOpEntity(
        id = getLong(getColumnIndexOrThrow("id")), shipmentId = text("shipment_id")!!, type = text("type")!!,
        payloadJson = text("payload_json")!!, status = text("status")!!,
    )
}
