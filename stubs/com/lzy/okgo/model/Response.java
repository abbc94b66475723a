package com.lzy.okgo.model;

/**
 * Stands in for OkGo's Response (OkGo is not served): the body of a reply as JsonCallBack parsed
 * it, null when there was none.
 */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
