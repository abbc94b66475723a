/*
 * Tests LineBreakLayout, which places children left to right and wraps them into rows at its own
 * width. Two tests measure and lay out the view and check sizes and positions; others fill it
 * through the two setLabelsWithAdd overloads and click children. Those clicks go to the listener
 * field, which records each call in events in order. The last test only builds
 * InterestChoiceActivity and checks its content view.
 */
package com.calvetor.expo.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.activity.InterestChoiceActivity;
import com.calvetor.expo.utils.DpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineBreakLayoutTest {

    /**
     * Holds "add" for each add click and "del" plus the index for each delete or label click, in
     * call order.
     */
    private final List<String> events = new ArrayList<>();
    private final LineBreakLayout.TagAddAndDeleteListener listener = new LineBreakLayout.TagAddAndDeleteListener() {
        @Override
        public void onAddListener() {
            events.add("add");
        }

        @Override
        public void onDeleteListener(int index) {
            events.add("del" + index);
        }
    };

    @Test
    public void rowsWrapAtTheWidth() {
        LineBreakLayout layout = new LineBreakLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(100, 40));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 300 -> 190 -> 80 with a 10px gap: the third child starts row 2 (2*40 + 12 gap).
        assertEquals(92, layout.getMeasuredHeight());
        layout.layout(0, 0, 300, 92);
        // The first row holds two children: the second starts at 100 + 10 = 110, and the third
        // starts row two at 40 + 12 = 52.
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(52, layout.getChildAt(2).getTop());
        assertEquals(110, layout.getChildAt(1).getLeft());
        // Placed 50px in from its parent's left, it wraps at its own width all the same.
        layout.layout(50, 0, 350, 92);
        assertEquals(52, layout.getChildAt(2).getTop());
    }

    @Test
    public void imageLabelsGetAnAddButtonBelowTheCap() {
        LineBreakLayout layout = new LineBreakLayout(RuntimeEnvironment.getApplication());
        // Two images under a cap of 3 get an add button as third child; a cap of 2 leaves none.
        layout.setLabelsWithAdd(Arrays.asList("a.png", "b.png"), 3, listener);
        assertEquals(3, layout.getChildCount());
        layout.getChildAt(2).performClick();
        layout.getChildAt(1).findViewById(R.id.iv_del1).performClick();
        assertEquals(Arrays.asList("add", "del1"), events);

        // Clears earlier children so the second fill starts from empty.
        layout.clearDataView();
        layout.setLabelsWithAdd(Arrays.asList("a.png", "b.png"), 2, listener);
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void textLabelClickGivesItsIndex() {
        LineBreakLayout layout = new LineBreakLayout(RuntimeEnvironment.getApplication());
        layout.setLabelsWithAdd(Arrays.asList("家具", "灯具", "家具"), listener, 0);
        assertEquals("灯具", ((TextView) layout.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
        layout.getChildAt(1).performClick();
        // The duplicate label at position 2 reports index 0, the position of its first equal
        // label.
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList("del1", "del0"), events);
    }

    @Test
    public void shortLabelsShareRowsUncut() {
        LineBreakLayout layout = new LineBreakLayout(RuntimeEnvironment.getApplication());
        List<String> labels = Arrays.asList("家具", "灯具", "建材", "陶瓷", "五金", "布艺", "厨卫", "地板");
        layout.setLabelsWithAdd(labels, listener, 0);
        // At 360dp each label must end inside the width, keep room for its full text and padding,
        // and at least two labels must share a row.
        int width = DpUtil.dp2px(360);
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, width, layout.getMeasuredHeight());
        List<Integer> rowTops = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            View item = layout.getChildAt(i);
            TextView label = item.findViewById(R.id.tv_label);
            if (!rowTops.contains(item.getTop())) {
                rowTops.add(item.getTop());
            }
            assertTrue(item.getRight() <= width);
            assertTrue(label.getWidth() >= label.getPaint().measureText(labels.get(i)) + label.getTotalPaddingLeft() + label.getTotalPaddingRight());
        }
        assertTrue(rowTops.size() < labels.size());
    }

    @Test
    public void interestChoiceOpensWithItsLayout() {
        InterestChoiceActivity activity = Robolectric.buildActivity(InterestChoiceActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        // The content frame holds exactly one child, the inflated layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
