/*
 * Sends one analytics event per call, boxing the long value to Long and passing it with category,
 * action and label to the l and z calls.
 */
package com.lanlalin.core;

import android.content.Context;

import com.google.b.a.a.l;
import com.google.b.a.a.z;

public class EventLogger {
    private Context context;

    public EventLogger(Context context) {
        this.context = context;
    }

    public void sendEvent(String category, String action, String label, long value) {
        // build and send
        l.a(context).a(z.a(category, action, label, Long.valueOf(value)).a());
    }
}
