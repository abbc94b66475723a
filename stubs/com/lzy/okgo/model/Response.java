package com.lzy.okgo.model;

/**
 * Stands in for OkGo's Response (OkGo is not served): the body of a reply as JsonCallBack parsed
 * it, or the exception that left none.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
