// Stand-in for XUpdate (com.xuexiang.xupdate.entity.UpdateError); the library is not available here.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
