package com.obvenia.feature.wallet.domain

import com.obvenia.core.common.DataResult

/** Billetera del chofer; el saldo va en centavos. */
data class Wallet(val balanceCents: Long)

interface WalletRepository {
    suspend fun wallet(): DataResult<Wallet>
}
