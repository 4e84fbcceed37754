package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging: no push service is rebuilt here. register hands out this
 * app's registration id (one per app process); messages are delivered by whoever plays the push
 * service, as com.google.android.c2dm.intent.RECEIVE broadcasts.
 */
public class GoogleCloudMessaging {

    private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();
    private final String registrationId = "gcm-" + UUID.randomUUID();

    public static GoogleCloudMessaging getInstance(Context context) {
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) throw new IOException("MISSING_SENDER");
        return registrationId;
    }
}
