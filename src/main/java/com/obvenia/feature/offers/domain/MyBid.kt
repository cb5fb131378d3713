/*
 * Holds one bid: its amount in integer cents, plus free-form type and status strings.
 */
package com.obvenia.feature.offers.domain

data class MyBid(
    val amountCents: Int,
    val type: String,
    val status: String
)
