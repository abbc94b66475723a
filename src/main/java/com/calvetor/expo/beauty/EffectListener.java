package com.calvetor.expo.beauty;

/**
 * @desc 效果监听器
 */
public interface EffectListener {

}
