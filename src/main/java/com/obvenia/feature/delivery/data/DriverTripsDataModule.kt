/*
 * Dagger module that binds DriverTripsRepository to DriverTripsRepositoryImpl, so injecting the
 * interface yields the implementation.
 */
package com.obvenia.feature.delivery.data

import com.obvenia.feature.delivery.domain.DriverTripsRepository
import dagger.Binds
import dagger.Module

@Module
abstract class DriverTripsDataModule {
    @Binds
    abstract fun bindDriverTripsRepository(impl: DriverTripsRepositoryImpl): DriverTripsRepository
}
