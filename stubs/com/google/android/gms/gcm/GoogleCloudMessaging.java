// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud Messaging), which needs
// Google's push service. The service is not reachable from this build: register() fails with an
// IOException, as the real client does when the service is not available.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    /**
     * The type of a received message: its "message_type" extra, or a plain message when absent.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
