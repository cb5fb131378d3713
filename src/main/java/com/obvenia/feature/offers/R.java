package com.obvenia.feature.offers;

public final class R {
  private R() {}
}
