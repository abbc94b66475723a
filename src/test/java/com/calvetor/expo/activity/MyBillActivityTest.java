/*
 * Tests the bill list and bill detail screens against the server. The list shows three bills for
 * the stored user, and tapping one opens MyBillDetailsActivity, which loads and shows that bill.
 * Replies are asynchronous, so the list test waits for three rows and the detail test waits for
 * the money field to fill. Opening details for id 4 must leave every field empty.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyBillActivityTest extends ApiTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersBillsAndOpensTheTappedOne() {
        MyBillActivity activity = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recy_bills);
        waitUntil(() -> list.getChildCount() == 3);

        View first = list.getChildAt(0);
        assertEquals("展会报名费", text(first, R.id.tv_title));
        assertEquals("2024/03/15 14:05:00", text(first, R.id.tv_time));
        assertEquals("99.00", text(first, R.id.tv_money));
        // The divider view is hidden on the first row and shown on the second.
        assertEquals(View.GONE, first.findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view).getVisibility());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyBillDetailsActivity.class.getName(), next.getComponent().getClassName());

        // The Intent the tap started is reused to build the detail screen, so it gets the tapped
        // bill's extras.
        MyBillDetailsActivity details = Robolectric.buildActivity(MyBillDetailsActivity.class, next).setup().get();
        View root = details.getWindow().getDecorView();
        // A filled money field shows that the detail reply has been bound to the views.
        waitUntil(() -> !text(root, R.id.tv_money).isEmpty());
        assertEquals("69.00", text(root, R.id.tv_money));
        assertEquals("月度会员", text(root, R.id.tv_kind));
        assertEquals("2024/03/01 10:20:30", text(root, R.id.tv_time));
        assertEquals("A20240301102030001", text(root, R.id.tv_code));
        assertEquals("支付宝支付", text(root, R.id.tv_remark));
    }

    @Test
    public void anotherUsersOrUnknownBillLeavesTheFieldsEmpty() {
        Intent intent = new Intent().putExtra("id", 4);
        MyBillDetailsActivity details = Robolectric.buildActivity(MyBillDetailsActivity.class, intent).setup().get();
        waitForReplies();
        View root = details.getWindow().getDecorView();
        // Each of the five fields stays empty, and the screen does not fail.
        for (int id : new int[]{R.id.tv_money, R.id.tv_kind, R.id.tv_time, R.id.tv_code, R.id.tv_remark}) {
            assertEquals("", text(root, id));
        }
    }
}
