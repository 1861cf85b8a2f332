/*
 * Stand-in for the push service's client (the push service cannot run here): it keeps only
 * whether push is on and the registration id this install was given.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId = "";

    public static void init(Context context) {
        registrationId = UUID.randomUUID().toString();
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void stopPush(Context context) {
        registrationId = "";
    }
}
