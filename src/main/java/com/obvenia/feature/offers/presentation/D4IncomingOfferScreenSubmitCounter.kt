package com.obvenia.feature.offers.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * invoke casts the receiver, so a non-OffersViewModel receiver throws ClassCastException.
 */
private class D4IncomingOfferScreenSubmitCounter(receiver: Any?) : FunctionReferenceImpl(0, receiver, OffersViewModel::class.java, "submitCounter", "submitCounter()V", 0), () -> Any? { override fun invoke() { (this.receiver as OffersViewModel).submitCounter() } }
