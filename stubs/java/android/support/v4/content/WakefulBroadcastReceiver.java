/*
 * Stand-in for the support library's WakefulBroadcastReceiver, which support-v4 r7 lacks. The app's
 * push receivers only extend it and override onReceive; no wake lock is held here.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * Unlike the support class, this offers no startWakefulService or completeWakefulIntent.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
