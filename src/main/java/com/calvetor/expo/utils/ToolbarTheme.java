/*
 * Holds the current toolbar theme as one static int, read and replaced through the getter and
 * setter; the setter accepts any value.
 */
package com.calvetor.expo.utils;

public class ToolbarTheme {
    public static final int NORMAL = 0;         //正常使用
    public static final int FESTIVAL = 1;       //节日使用
    public static final int EPIDEMIC = 2;       //抗疫使用

    private static int THEME = NORMAL;

    public static int getTHEME() {
        return THEME;
    }

    public static void setTHEME(int THEME) {
        ToolbarTheme.THEME = THEME;
    }

}
