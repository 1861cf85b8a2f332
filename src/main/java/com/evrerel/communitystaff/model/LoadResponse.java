package com.evrerel.communitystaff.model;

import java.util.List;

/**
 * The directions service's answer: status "OK" and the routes found.
 */
public class LoadResponse {
    public String status;
    public List<RouteInfos> routes;
}
