package com.calvetor.expo.utils;

import android.app.Activity;
import android.content.Intent;

import com.calvetor.expo.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    private Activity host;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(Activity.class);
    }

    private String sharedText() {
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void emptyTextStartsNothing() {
        ShareUtils.shareSystemIntentText(host, "");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void videoTextCarriesTitleAndEncodedId() {
        VideoBean video = new VideoBean();
        video.setId("7");
        video.setTitle("新品");
        ShareUtils.shareVideo(host, video);
        assertEquals("我在会展看到了视频《新品》，快来看看吧！#Nw==#", sharedText());
    }

    @Test
    public void liveTextCarriesTitleAndEncodedUidAndStream() {
        ShareUtils.shareLive(host, "现场", "2", "s");
        assertEquals("现场 正在会展直播，快来看看吧！#Mg==#cw==#", sharedText());
    }
}
