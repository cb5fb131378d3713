/*
 * Dagger module that binds OffersRepositoryImpl as the Singleton-scoped OffersRepository.
 */
package com.obvenia.feature.offers.data

import com.obvenia.feature.offers.domain.OffersRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class OffersDataModule {
    @Binds
    @Singleton
    abstract fun bindOffersRepository(impl: OffersRepositoryImpl): OffersRepository
}
