/*
 * Tests the profile editor under Robolectric against the API server that ApiTestBase sets up. The
 * first test checks the saved values the form loads, then changes phone, address and region
 * through the area picker popup and saves. It then opens the card screen for UID to confirm that
 * the server stored the change. The second test shows that a blank nickname is refused at the
 * click. Each server reply is awaited with waitForReplies before any view is read.
 */
package com.calvetor.expo.activity;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.dialog.AreaPickerPopupTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends ApiTestBase {

    @Test
    public void savedFieldsShowOnTheCard() {
        EditProfileActivity activity = Robolectric.setupActivity(EditProfileActivity.class);
        // The form is filled from a server reply, so the saved nickname and region appear only
        // after this wait.
        waitForReplies();
        assertEquals("杭州云展科技", PerPageCardActivityTest.text(activity, R.id.et_nickname));
        assertEquals("浙江省杭州市", PerPageCardActivityTest.text(activity, R.id.tv_region));

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.et_address)).setText("陶瓷路8号");
        activity.findViewById(R.id.tv_region).performClick();
        // The region row opens a popup window, not an activity, so the picker is reached through
        // the application shadow's latest popup.
        ViewPager pager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.viewpager);
        assertTrue(AreaPickerPopupTest.tap(pager, "广东省"));
        assertTrue(AreaPickerPopupTest.tap(pager, "佛山市"));
        assertTrue(AreaPickerPopupTest.tap(pager, "禅城区"));
        // The three taps build the region text by joining province, city and district with no
        // separator.
        assertEquals("广东省佛山市禅城区", PerPageCardActivityTest.text(activity, R.id.tv_region));

        activity.findViewById(R.id.btn_save).performClick();
        waitForReplies();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Reading the card screen afterwards shows that the save reached the server: its location
        // line joins the new region with the street address.
        PerPageCardActivity card = PerPageCardActivityTest.open(0, UID);
        assertEquals("13900000009", PerPageCardActivityTest.text(card, R.id.tv_phone));
        assertEquals("广东省佛山市禅城区陶瓷路8号", PerPageCardActivityTest.text(card, R.id.tv_location));
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        EditProfileActivity activity = Robolectric.setupActivity(EditProfileActivity.class);
        waitForReplies();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(" ");
        activity.findViewById(R.id.btn_save).performClick();
        // There is no wait here, because the toast comes straight from the click: a nickname of
        // one space counts as empty, and the screen stays open.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
