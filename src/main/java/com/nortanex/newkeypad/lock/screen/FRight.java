package com.nortanex.newkeypad.lock.screen;

import android.support.v4.app.Fragment;

/**
 * Page 2 of the lock screen, which always snaps back to the centre.
 */
public class FRight extends Fragment {
}
