/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no package registry here
 * serves. Only what ServiceGcmMessageHandler calls: getInstance, getMessageType and the three
 * message types. The type travels in the intent's "message_type" extra; an intent without one is a
 * plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static GoogleCloudMessaging getInstance(Context context) {
        // Each call builds a new object in this stub, whereas Play services' getInstance returns
        // one shared instance.
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        String tipo = intent.getStringExtra("message_type");
        return tipo == null ? MESSAGE_TYPE_MESSAGE : tipo;
    }
}
