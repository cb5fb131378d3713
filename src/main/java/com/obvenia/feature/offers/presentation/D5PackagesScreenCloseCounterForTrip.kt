package com.obvenia.feature.offers.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver must be an OffersViewModel, otherwise invoke throws ClassCastException.
 */
private class D5PackagesScreenCloseCounterForTrip(receiver: Any?) : FunctionReferenceImpl(0, receiver, OffersViewModel::class.java, "closeCounterForTrip", "closeCounterForTrip()V", 0), () -> Any? { override fun invoke() { (this.receiver as OffersViewModel).closeCounterForTrip() } }
