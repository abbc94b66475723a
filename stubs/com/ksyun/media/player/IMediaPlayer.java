/*
 * Stand-in for KSY's media player interface (not served anywhere): the size getters the app reads.
 */
package com.ksyun.media.player;

public interface IMediaPlayer {

    int getVideoWidth();

    int getVideoHeight();
}
