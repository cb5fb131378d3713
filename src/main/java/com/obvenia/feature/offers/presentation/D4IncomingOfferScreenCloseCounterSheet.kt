package com.obvenia.feature.offers.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument bound call; the receiver must be an OffersViewModel.
 */
private class D4IncomingOfferScreenCloseCounterSheet(receiver: Any?) : FunctionReferenceImpl(0, receiver, OffersViewModel::class.java, "closeCounterSheet", "closeCounterSheet()V", 0), () -> Any? { override fun invoke() { (this.receiver as OffersViewModel).closeCounterSheet() } }
