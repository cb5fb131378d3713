package com.obvenia.feature.offers.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument bound call; invoke throws ClassCastException unless the receiver is
 * OffersViewModel.
 */
private class D5PackagesScreenCloseCounterForPackage(receiver: Any?) : FunctionReferenceImpl(0, receiver, OffersViewModel::class.java, "closeCounterForPackage", "closeCounterForPackage()V", 0), () -> Any? { override fun invoke() { (this.receiver as OffersViewModel).closeCounterForPackage() } }
