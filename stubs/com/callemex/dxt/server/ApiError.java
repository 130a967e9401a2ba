// Stand-in for the shop's back end: a refused request, answered with its code and message.
package com.callemex.dxt.server;

import com.google.gson.JsonElement;

final class ApiError extends RuntimeException {

    final String code;
    final JsonElement result;

    /** Code "101": a refusal the app shows as its message. */
    ApiError(String msg) {
        this("101", msg);
    }

    ApiError(String code, String msg) {
        this(code, msg, null);
    }

    ApiError(String code, String msg, JsonElement result) {
        super(msg);
        this.code = code;
        this.result = result;
    }
}
