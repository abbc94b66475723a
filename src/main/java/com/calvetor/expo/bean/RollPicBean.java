/*
 * Plain holder of two public string fields, read and written directly.
 */
package com.calvetor.expo.bean;

public class RollPicBean {
    public String slide_pic;
    public String slide_url;
}
