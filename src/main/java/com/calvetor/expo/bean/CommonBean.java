package com.calvetor.expo.bean;

/**
 * A reply whose content nobody reads.
 */
public class CommonBean {
}
