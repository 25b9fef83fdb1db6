// Stand-in for OkGo 3's response (see OkGo.java): the converted body, or the error.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status message, or the error's message when no reply came. */
    public String message() {
        if (rawResponse != null) return rawResponse.message();
        return exception != null ? exception.getMessage() : null;
    }
}
