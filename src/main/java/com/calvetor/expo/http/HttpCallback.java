package com.calvetor.expo.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Gets a reply as data.code, data.msg and info: the JSON text of each object of data.info (one
 * entry when info is an object, none when it is missing).
 */
public abstract class HttpCallback extends AbsHttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * No reply, or a reply whose ret is not 200.
     */
    public void onError() {
    }

    @Override
    protected Object parse(String body) {
        JSONObject obj = JSON.parseObject(body);
        if (obj.getIntValue("ret") != 200) {
            throw new IllegalStateException("ret " + obj.getIntValue("ret") + ": " + obj.getString("msg"));
        }
        JSONObject data = obj.getJSONObject("data");
        Object info = data.get("info");
        String[] texts;
        if (info instanceof JSONArray) {
            JSONArray array = (JSONArray) info;
            texts = new String[array.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = JSON.toJSONString(array.get(i));
            }
        } else if (info != null) {
            texts = new String[]{JSON.toJSONString(info)};
        } else {
            texts = new String[0];
        }
        return new Object[]{data.getIntValue("code"), data.getString("msg"), texts};
    }

    @Override
    protected void deliver(Object parsed) {
        Object[] reply = (Object[]) parsed;
        onSuccess((Integer) reply[0], (String) reply[1], (String[]) reply[2]);
    }

    @Override
    protected void fail(Exception e) {
        onError();
    }
}
