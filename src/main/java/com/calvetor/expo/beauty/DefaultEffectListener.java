package com.calvetor.expo.beauty;

import com.calvetor.beauty.bean.FilterBean;

/**
 * @desc 默认效果监听器
 */
public interface DefaultEffectListener extends EffectListener {

    /**
     * 美白变化
     *
     * @param value
     */
    void onMeiBaiChanged(int value);

    /**
     * 红润变化
     *
     * @param value
     */
    void onHongRunChanged(int value);

    /**
     * 磨皮变化
     *
     * @param value
     */
    void onMoPiChanged(int value);

    /**
     * 滤镜变化
     *
     * @param filter
     */
    void onFilterChanged(FilterBean filter);

}
