package com.evrerel.communitystaff.model;

/**
 * App-wide settings and cached values: vibration and voice announcements (kept in Hawk), the
 * intro and where the account comes from.
 */
public class Global {
    public static boolean vibrator;
    public static boolean speech;
    public static String intro;
    public static String from;
}
