package com.evrerel.communitystaff.model;

/**
 * Every answer of the staff server: error "0" is success, message tells why not.
 */
public class StaffResponse {
    public String error;
    public String message;
    public Data data;
}
