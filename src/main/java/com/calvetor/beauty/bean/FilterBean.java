package com.calvetor.beauty.bean;

/**
 * A beauty filter, handed to DefaultEffectListener.onFilterChanged.
 */
public class FilterBean {
}
