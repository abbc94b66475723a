/*
 * Shares one Random across callers; nextInt(i) yields 0 to i-1.
 */
package com.calvetor.expo.utils;

import java.util.Random;

public class RandomUtil {

    private static Random sRandom = new Random();

    public static int nextInt(int i) {
        return sRandom.nextInt(i);
    }
}
