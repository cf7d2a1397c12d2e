/*
 * Dispatches a named event by logging its name and JSON parameters through GLog.
 */
package com.obtalor.sdk.base.event;

import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

public class GEventsDispatcher {

    public static void dispatchEvent(String event, JSONObject param) {
        GLog.i("event " + event + " " + param);
    }
}
