/*
 * Generic wrapper for a server reply carrying a success flag, a status code, a message and two
 * payload slots of the same type T, data and result; toString prints every field for logging.
 */
package com.fenvevo.basicwork.bean;

import java.io.Serializable;

public class ServerResponse<T> implements Serializable {
    public boolean success;
    public int code;
    public String msg;
    public T data;
    public T result;
    public String systeminfo;

    private static final long serialVersionUID = 7651962005349508978L;

    @Override
    public String toString() {
        return "ServerResponse{" +
                "success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", result=" + result +
                ", systeminfo='" + systeminfo + '\'' +
                '}';
    }
}
