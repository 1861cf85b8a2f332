package com.evrerel.communitystaff.listener;

import com.evrerel.communitystaff.model.StaffResponse;

/**
 * Result of HttpUtils.httpRequest: onSuccess for error "0"; onFailure with the HTTP status and the
 * server's message, or -1 and the network message when the server could not be reached.
 */
public interface HttpRequestCallback {
    void onSuccess(StaffResponse response);

    void onFailure(int statusCode, String error_msg);
}
