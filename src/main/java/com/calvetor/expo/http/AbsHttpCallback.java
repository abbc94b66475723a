package com.calvetor.expo.http;

import android.app.Dialog;

/**
 * What HttpUtil hands a reply to: HttpCallback (the envelope's code, msg and info) or
 * JsonCallBack (the whole body as a bean). While showLoadingDialog() is true, the dialog from
 * createLoadingDialog() shows until the reply is in.
 */
public abstract class AbsHttpCallback {

    /**
     * Runs on the request's thread: turns the body into what deliver gets.
     */
    protected abstract Object parse(String body) throws Exception;

    /**
     * Main thread: the parsed body.
     */
    protected abstract void deliver(Object parsed);

    /**
     * Main thread: no reply, an HTTP error, or a body that does not parse.
     */
    protected abstract void fail(Exception e);

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
