/*
 * Defines the local SQLite schema and gives Hilt one shared helper for it. The assignment and
 * sync_op tables are created on first open. SyncQueueRepository reads their columns by name into
 * CachedAssignmentEntity and SyncOpEntity, so a renamed column must change in both places.
 */
package com.obvenia.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/** Base local: asignaciones en caché y bandeja de operaciones por sincronizar. */
class ObveniaDatabase(context: Context) : SQLiteOpenHelper(context, "obvenia.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE assignment (id TEXT PRIMARY KEY, tracking_code TEXT NOT NULL, origin_city TEXT NOT NULL, " +
                "destination_city TEXT NOT NULL, declared_content TEXT NOT NULL, receiver_name TEXT NOT NULL, " +
                "status TEXT NOT NULL, price_cents INTEGER, pin_hash TEXT, weight_declared REAL NOT NULL, " +
                "size_declared TEXT NOT NULL, origin_address TEXT, package_photo_key TEXT, picked_up_at TEXT, " +
                "commission_cents INTEGER)"
        )
        // AUTOINCREMENT never reuses ids, so ordering by id replays operations in the order they
        // were enqueued.
        db.execSQL(
            "CREATE TABLE sync_op (id INTEGER PRIMARY KEY AUTOINCREMENT, shipment_id TEXT NOT NULL, " +
                "type TEXT NOT NULL, payload_json TEXT NOT NULL, status TEXT NOT NULL)"
        )
    }

    /**
     * Upgrades do nothing: a schema change needs a higher version and steps here, or existing
     * installs keep the old tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}

@Module
object DatabaseModule {
    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): ObveniaDatabase = ObveniaDatabase(context)
}
