package com.obvenia.feature.routes;

public final class R { private R() {} }
