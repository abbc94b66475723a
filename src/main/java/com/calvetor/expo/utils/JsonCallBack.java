package com.calvetor.expo.utils;

import com.calvetor.expo.http.AbsHttpCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gets a reply's whole body as T, parsed with Gson: T is the type argument of the (anonymous)
 * subclass, e.g. new JsonCallBack&lt;BillsBean&gt;() {...}. Both methods run on the main thread.
 */
public abstract class JsonCallBack<T> extends AbsHttpCallback {

    private final Type mType;

    public JsonCallBack() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onSuccess(Response<T> response) {
    }

    /**
     * No reply, an HTTP error or a body that is not a T; body() is null.
     */
    public void onError(Response<T> response) {
    }

    @Override
    protected Object parse(String body) {
        Object bean = new Gson().fromJson(body, mType);
        if (bean == null) {
            throw new IllegalStateException("empty reply");
        }
        return bean;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliver(Object parsed) {
        onSuccess(new Response<>((T) parsed));
    }

    @Override
    protected void fail(Exception e) {
        onError(new Response<T>(null));
    }
}
