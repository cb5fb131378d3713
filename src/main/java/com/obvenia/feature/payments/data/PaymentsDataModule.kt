package com.obvenia.feature.payments.data

import dagger.Module

/** Aún sin enlaces: ninguna pantalla del chofer consulta pagos. */
@Module
object PaymentsDataModule
