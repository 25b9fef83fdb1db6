/*
 * Carries only a code and a message; toResponse copies both into a new raw ServerResponse whose
 * success stays false and whose payloads stay null.
 */
package com.fenvevo.basicwork.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int code;
    public String msg;
    private static final long serialVersionUID = -3224918907247920114L;

    public ServerResponse toResponse() {
        ServerResponse response = new ServerResponse();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
