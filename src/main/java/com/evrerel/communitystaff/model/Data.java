package com.evrerel.communitystaff.model;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a server answer; each call fills the fields it returns.
 */
public class Data {
    // login
    public String token;
    public String from;
    // account
    public String name;
    public String mobile;
    public String face;
    public String sex;
    public String status;
    public String intro;
    public Verify verify;
    public AccountInfo account_info;
    public Group group;
    /** "1" when the server wants an image code before it sends the SMS code. */
    public String sms_code;
    public List<Order> items;
    // statistics: today, this month, in all
    public String today;
    public String month;
    public String total;
    // the newest app version and where to download it
    public String version;
    public String url;

    /** Identity state: "3" or "2" not verified, "1" verified, "0" pending. */
    public static class Verify implements Serializable {
        public String verify;
    }

    public static class AccountInfo {
        public String account_name;
        public String account_number;
    }

    public static class Group {
        public String group_name;
    }

    public static class Order {
        public String order_id;
        public String order_number;
        public String staff_id;
        public String order_status;
        public String label;
        public String money;
        public double lat;
        public double lng;
        public double o_lat;
        public double o_lng;
    }
}
