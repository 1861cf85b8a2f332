package com.evrerel.communitystaff.model;

/**
 * One route of the directions answer, with its overview line in the encoded-polyline format.
 */
public class RouteInfos {
    public Polyline overview_polyline;

    public static class Polyline {
        public String points;
    }
}
