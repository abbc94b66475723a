package com.calvetor.expo.event;

/**
 * Asks the main screen to show its 展会 tab.
 */
public class ChangeHomeTabEvent {
}
