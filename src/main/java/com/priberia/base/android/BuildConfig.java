package com.priberia.base.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
