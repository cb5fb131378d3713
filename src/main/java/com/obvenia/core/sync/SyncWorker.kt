/*
 * Background job that replays the outbox against the server. WorkManager builds it with its
 * default factory, so doWork pulls its dependencies from a Hilt entry point. It then loops: read
 * every PENDING operation, send each in id order, mark it, and read again. Success comes only from
 * a read that finds nothing pending.
 */
package com.obvenia.core.sync

import android.content.Context
import android.util.Base64
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.dto.CheckpointPassRequestDto
import com.obvenia.core.network.dto.DeliverRequestDto
import com.obvenia.core.network.dto.EvidenceDto
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Envía las operaciones pendientes en orden. Cada una enviada queda SYNCED; la que el servidor
 * rechaza con 409 queda CONFLICT. Sin conexión (o ante otro error) se reintenta más tarde desde la
 * misma operación.
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SyncEntryPoint {
        fun syncQueueRepository(): SyncQueueRepository
        fun driverApi(): DriverApi
        fun json(): Json
    }

    override suspend fun doWork(): Result {
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, SyncEntryPoint::class.java)
        val queue = entryPoint.syncQueueRepository()
        val api = entryPoint.driverApi()
        val json = entryPoint.json()
        while (true) {
            // Operations enqueued during a pass are picked up by the next read.
            val ops = queue.pendingOps().ifEmpty { return Result.success() }
            for (op in ops) {
                // A missing photo file or a payload that fails to decode throws into the generic
                // catch, which ends the run with retry.
                val status = try {
                    // An unknown type matches no branch, so nothing is sent and the operation is
                    // still marked SYNCED.
                    when (op.type) {
                        "PICKUP" -> api.pickup(op.shipmentId)
                        "CHECKPOINT" -> api.passCheckpoint(op.shipmentId, json.decodeFromString<CheckpointPassRequestDto>(op.payloadJson))
                        "DELIVER" -> json.decodeFromString<DeliverPayload>(op.payloadJson).let { p ->
                            api.deliver(op.shipmentId, DeliverRequestDto(p.pin, p.evidences.map { e ->
                                EvidenceDto(e.type, Base64.encodeToString(File(e.localPath).readBytes(), Base64.NO_WRAP))
                            }))
                        }
                    }
                    "SYNCED"
                } catch (e: HttpException) {
                    // e.g. take operations 4, 5 and 6, where 5 gets 409 and 6 gets 500. Then 4
                    // ends SYNCED, 5 ends CONFLICT and 6 stays PENDING for the retry.
                    if (e.code() == 409) "CONFLICT" else return Result.retry()
                } catch (e: Exception) {
                    return Result.retry()
                }
                // Each operation is marked before the next is sent, so a retry resumes at the
                // first one still PENDING.
                queue.markOp(op.id, status)
            }
        }
    }
}
