package com.calvetor.expo.beauty;

/**
 * @desc 美颜视图持有者
 */
public interface BeautyViewHolder {

    /**
     * show and hide pair with isShowed. VisibleListener passes true for shown and false for
     * hidden.
     */
    void show();

    void hide();

    boolean isShowed();

    /**
     * 销毁View
     */
    void release();

    /**
     * 设置效果变化监听器
     *
     * @param effectListener
     */
    void setEffectListener(EffectListener effectListener);

    /**
     * 设置View可视状态变化监听器
     *
     * @param visibleListener
     */
    void setVisibleListener(VisibleListener visibleListener);

    /**
     * 可视状态变化监听器 用于外部做背景设置使用
     */
    interface VisibleListener {

        /**
         * @param show 是否显示 true显示 false不显示
         */
        void onVisibleChanged(boolean show);

    }

}
