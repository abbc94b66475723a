/*
 * Opens the coin screen, waits for the server reply and checks that the stored user's coin count,
 * 120, is shown.
 */
package com.calvetor.expo.activity;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyCoinActivityTest extends ApiTestBase {

    @Test
    public void showsTheUsersCoin() {
        MyCoinActivity activity = Robolectric.setupActivity(MyCoinActivity.class);
        waitForReplies();
        assertEquals("120", PerPageCardActivityTest.text(activity, R.id.coin));
    }
}
