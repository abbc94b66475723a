/*
 * Lays out child views left to right and wraps them onto new rows when the width runs out, with
 * fixed gaps read from XML attributes. onMeasure counts rows to size the height, and onLayout
 * places each child in the same greedy left-to-right pass. Both assume the children share one
 * height: onMeasure uses the first child's height and onLayout uses each child's own. The two
 * setLabelsWithAdd overloads inflate one item per string and report delete taps. The image variant
 * can also append an add button at the end, which removeFunctionAdd takes off again. Children are
 * only ever appended, so callers clear with clearDataView or removeAllViews before refilling.
 */
package com.calvetor.expo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvetor.expo.R;

import java.util.ArrayList;
import java.util.List;

public class LineBreakLayout extends ViewGroup {

    private static final String TAG = "LineBreakLayout";
    private static final boolean DEBUG = false;

    private List<String> mLabels = new ArrayList<String>(); // 全部标签
    private LineBreakListener mListener;
    private Context mContext;
    /**
     * 每个view左右间距
     */
    private int left_right_space;
    /**
     * 每个view上下间距
     */
    private int row_space;
    /**
     * onMeasure stops counting once it reaches this many rows; onLayout breaks only after the row
     * index has passed it.
     */
    private final static int ROW_MAX = 100; // 最多显示行数
    private LabelClickInterface labelClickInterface;
    private LabelClickasInterface labelClickasInterface;
    private TagAddAndDeleteListener tagAddAndDeleteListener;
    private LayoutInflater inflater;


    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // leftAndRightSpace and rowSpace give the horizontal and vertical gaps in pixels. They
        // default to 10 and 12 when unset.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LineBreakLayout);
        left_right_space = a.getDimensionPixelSize(
                R.styleable.LineBreakLayout_leftAndRightSpace, 10);
        row_space = a.getDimensionPixelSize(
                R.styleable.LineBreakLayout_rowSpace, 12);
        // The TypedArray goes back to the system pool once both values are read, so it must not be
        // used after this.
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first with the parent's own specs so that every getMeasuredWidth
        // below is valid; the width is taken as given in any mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int row = 1;

        // The height is computed only when it is not exact; with EXACTLY the spec size is kept as
        // is.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (childCount > 0) {
                View itemView = null;
                int tempWidth = width;
                for (int i = 0; i < childCount; i++) {
                    itemView = getChildAt(i);
                    int itemViewWidth = itemView.getMeasuredWidth();
                    // A child fits if the remaining width covers it, and the gap is subtracted
                    // after it, so the last item in a row needs no trailing gap. With width 300,
                    // gap 10 and 100 px children, the remaining width goes 300 → 190 → 80. The
                    // third child then does not fit, so it opens row 2 with 300 - 100 - 10 = 190
                    // left.
                    if (tempWidth >= itemViewWidth) {
                        tempWidth -= itemViewWidth;
                    } else {
                        // At ROW_MAX the count stops growing, which caps the measured height at
                        // that many rows.
                        if (row == ROW_MAX) {
                            break;
                        }
                        row++;
                        tempWidth = width - itemViewWidth;
                    }

                    tempWidth -= left_right_space;
                }
                // Rows times the first child's height, plus one row_space between each pair of
                // rows. For example, 2 rows of 40 px with 12 px spacing give 92.
                height = row
                        * getChildAt(0).getMeasuredHeight() + (row - 1)
                        * row_space;
            } else {
                // With no children the layout collapses to zero height.
                height = 0;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // row is the zero-based row index and width is the running right edge of the current row,
        // both in this layout's own coordinates (l and t are not added).
        int row = 0;
        int width = 0;
        int viewW = 0;
        int viewH = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            viewW = childView.getMeasuredWidth();
            viewH = childView.getMeasuredHeight();
            width += viewW;
            // The bottom of the current row is the rows above it plus their spacing, plus this
            // child's height. Row 1 with 40 px children and 12 px spacing ends at 40 + 40 + 12 =
            // 92.
            int bottom = row * viewH + viewH + row * row_space;

            // Wraps when the running right edge passes the layout's own width (r - l) minus one
            // gap. The child then starts at the left of the next row.
            if (width > r - l - left_right_space) {
                // Once the row index is past ROW_MAX the loop stops, and the remaining children
                // are not laid out in this pass.
                if (row > ROW_MAX) {
                    break;
                }

                row++;
                // The wrapping child restarts at the left edge, so its right edge equals its own
                // width.
                width = viewW;
                bottom = row * viewH + viewH + row * row_space;
            }

            // With r - l = 300, gap 10 and 100 px children, the first two children span 0-100 and
            // 110-210. The third pushes width to 320 > 290, so it moves to the left of row 1.
            childView.layout(width - viewW, bottom - viewH, width, bottom);
            // The gap is added after placement, so the next child's left edge sits one gap to the
            // right.
            width += left_right_space;
        }

    }

    public void setLabelClickInterface(LabelClickInterface labelClickInterface) {
        this.labelClickInterface = labelClickInterface;
    }

    public void setLabelClickasInterface(LabelClickasInterface labelClickasInterface) {
        this.labelClickasInterface = labelClickasInterface;
    }

    /**
     * 清除标签view
     */
    public void clearDataView() {
        removeAllViews();
        mLabels.clear();
    }

    /**
     * Inflates one item_circle_close per string, shows the string in tv_label and makes the whole
     * item report a delete. Items are appended after any existing children, and a null or empty
     * list adds nothing.
     */
    public void setLabelsWithAdd(List<String> labels, TagAddAndDeleteListener listener, int kind) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                final String label = labels.get(i);
                // Inflating with a null root drops the item's root layout params; addView then
                // gives it default params.
                View view = inflater.inflate(R.layout.item_circle_close, null);
                final TextView tvLabel = view.findViewById(R.id.tv_label);
                tvLabel.setText(label);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The index is looked up at tap time in the caller's list, so it follows
                        // later edits to that list. For duplicate strings it is the first match,
                        // and a label no longer in the list reports nothing.
                        if (labels.contains(label)) {
                            listener.onDeleteListener(labels.indexOf(label));
                        }
                    }
                });
                addView(view);
            }
        }
    }

    /**
     * 设置图片标签列表，数量少于 size 时末尾加上添加按钮
     */
    public void setLabelsWithAdd(List<String> labels, int size, final TagAddAndDeleteListener listener) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                final String label = labels.get(i);
                View view = inflater.inflate(R.layout.item_circle_close, null);
                final ImageView ivLabel = view.findViewById(R.id.iv_img);
                final ImageView iv_del1 = view.findViewById(R.id.iv_del1);
                // Each string is loaded by Glide as an image source; a failed load shows
                // default_img.
                Glide.with(mContext).load(label).error(R.mipmap.default_img).into(ivLabel);
                iv_del1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the delete icon, not the whole item, reports the index, which is
                        // looked up at tap time as in the other overload.
                        if (labels.contains(label)) {
                            listener.onDeleteListener(labels.indexOf(label));
                        }
                    }
                });
                addView(view);
            }
        }
        // The add button is inflated on every call but appended only when labels is non-null and
        // has fewer than size entries. With size 9, three images get the button and nine do not.
        View viewAdd = inflater.inflate(R.layout.item_circle_add, null);
        viewAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same listener handles add taps and delete taps, so it must be non-null
                // whenever any item or the button is shown.
                listener.onAddListener();
            }
        });
        if (labels != null && labels.size() < size)
            addView(viewAdd);
    }

    /**
     * 删除功能标签
     */
    public void removeFunctionAdd() {
        // Removes whichever child is last. That is the add button only if setLabelsWithAdd
        // appended it; otherwise the last label item is removed.
        removeViewAt(getChildCount() - 1);
    }

    /**
     * 清除所有标签和view
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mLabels.clear();
    }

    public interface LabelClickInterface {
        public void onLabelClickListener(TextView textView, int index);
    }

    public interface LabelClickasInterface {
        public void onLabelClickListener(RelativeLayout del_lay, TextView textView, ImageView iv_del, int index);
    }

    public void setTagAddAndDeleteListener(TagAddAndDeleteListener listener) {
        this.tagAddAndDeleteListener = listener;
    }

    /**
     * onDeleteListener receives a position within the list passed to setLabelsWithAdd.
     */
    public interface TagAddAndDeleteListener {
        public void onAddListener();

        public void onDeleteListener(int index);
    }

    /**
     * 删除标签数据
     *
     * @param index 标签位置
     */
    public void removeLabelData(int index) {
        // Out-of-range indices are ignored, and only the string list changes; no view is removed.
        if (index >= 0 && index < mLabels.size()) {
            mLabels.remove(index);
        }
    }

}
