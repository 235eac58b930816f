package com.nortanex.newkeypad.lock.screen;

import android.support.v4.app.Fragment;

/**
 * The resting centre page of the lock screen; the wallpaper behind the pager shows through it.
 */
public class FCenter extends Fragment {
}
