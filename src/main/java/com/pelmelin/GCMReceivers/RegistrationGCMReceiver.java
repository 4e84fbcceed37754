/*
 * Reads the "senderUserName" and "content" extras of an incoming wakeful broadcast into local
 * values in onReceive and does nothing more with them.
 */
package com.pelmelin.GCMReceivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

public class RegistrationGCMReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        final String senderUserName, content;

        senderUserName = bundle.getString("senderUserName");
        content = bundle.getString("content");
    }
}
