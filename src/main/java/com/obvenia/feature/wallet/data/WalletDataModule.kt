/*
 * Loads the driver's wallet through DriverApi and binds WalletRepositoryImpl as the
 * WalletRepository that Dagger injects. The API call runs inside runCatchingApi, which yields the
 * DataResult. Only balanceCents is copied from the response into Wallet.
 */
package com.obvenia.feature.wallet.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.network.api.DriverApi
import com.obvenia.feature.offers.data.runCatchingApi
import com.obvenia.feature.wallet.domain.Wallet
import com.obvenia.feature.wallet.domain.WalletRepository
import dagger.Binds
import dagger.Module
import javax.inject.Inject

class WalletRepositoryImpl @Inject constructor(private val api: DriverApi) : WalletRepository {
    override suspend fun wallet(): DataResult<Wallet> = runCatchingApi { Wallet(api.getWallet().balanceCents) }
}

@Module
abstract class WalletDataModule {
    @Binds
    abstract fun bindWalletRepository(impl: WalletRepositoryImpl): WalletRepository
}
