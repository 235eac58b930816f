package com.nortanex.newkeypad.lock.screen;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
