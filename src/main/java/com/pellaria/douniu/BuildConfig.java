package com.pellaria.douniu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
