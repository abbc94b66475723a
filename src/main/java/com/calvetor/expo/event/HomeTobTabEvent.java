package com.calvetor.expo.event;

/**
 * Asks the home page to show its top tab number index.
 */
public class HomeTobTabEvent {
    private int index;

    public HomeTobTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
