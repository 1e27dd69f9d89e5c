package com.galnenix.android.worldwar.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
