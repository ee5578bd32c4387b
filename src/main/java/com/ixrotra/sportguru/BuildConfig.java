package com.ixrotra.sportguru;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
