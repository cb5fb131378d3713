package com.obvenia.feature.delivery;

public final class R {
  private R() {}
}
