package com.evrerel.communitystaff.model;

/**
 * Server addresses and the session of the signed-in staff member. BaseApplication reads the
 * addresses from the settings (res/values/config.xml) and the token from Hawk.
 */
public class Api {
    public static String BASE_URL;
    public static String DIRECTIONS_URL;
    public static String TOKEN = "";
    public static String FROM = "";
    public static String registrationID = "";
}
