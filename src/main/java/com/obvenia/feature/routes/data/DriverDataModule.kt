/*
 * Dagger module that injects DriverRepositoryImpl wherever a DriverRepository is requested.
 */
package com.obvenia.feature.routes.data

import com.obvenia.feature.routes.domain.DriverRepository
import dagger.Binds
import dagger.Module

@Module
abstract class DriverDataModule {
    @Binds
    abstract fun bindDriverRepository(impl: DriverRepositoryImpl): DriverRepository
}
