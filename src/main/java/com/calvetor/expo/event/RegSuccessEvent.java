package com.calvetor.expo.event;

/**
 * 注册成功的事件
 */

public class RegSuccessEvent {
}
