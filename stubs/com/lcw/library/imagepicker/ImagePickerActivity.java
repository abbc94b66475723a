/*
 * Stand-in for ImagePicker's picking screen (com.lcw.library:imagepicker, not served by any
 * registry): a grid of the device's images (and videos with showVideo) from MediaStore, newest
 * first. A tap marks an item (numbered in picking order) or unmarks it, up to ImagePicker's
 * maxCount; 确定 returns the marked paths under ImagePicker.EXTRA_SELECT_IMAGES with RESULT_OK.
 * Views: title android.R.id.title, grid android.R.id.list, 确定 android.R.id.button1.
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's picking screen, this one offers no camera cell, whatever showCamera was
 * given, and no folder switching or full-size preview: every matching image and video from
 * external storage goes into one grid, and a tap only marks or unmarks it.
 */
public class ImagePickerActivity extends Activity {

    private static final int[] THEME_COLORS = {0xFF333333, 0xFFD32F2F, 0xFF757575};
    private static final String TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;

    private final List<String> mPaths = new ArrayList<>();
    private final List<Boolean> mIsVideo = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ImagePicker mPicker;
    private TextView mOk;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(THEME_COLORS[Math.abs(mPicker.toolbarTheme) % THEME_COLORS.length]);
        TextView back = barText("返回", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        bar.addView(barText(mPicker.title, android.R.id.title), new LinearLayout.LayoutParams(0, -2, 1));
        mOk = barText("", android.R.id.button1);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, mSelected));
                finish();
            }
        });
        bar.addView(mOk);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(4);
        mAdapter = new CellAdapter(getResources().getDisplayMetrics().widthPixels / 4);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        load();
        showCount();
    }

    private TextView barText(String text, int id) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    private void load() {
        List<String> args = new ArrayList<>();
        if (mPicker.showImage) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (mPicker.showVideo) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        Cursor cursor = args.isEmpty() ? null : getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA, TYPE},
                TYPE + " IN (" + TextUtils.join(",", Collections.nCopies(args.size(), "?")) + ")",
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
                mIsVideo.add(cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(int position) {
        String path = mPaths.get(position);
        if (!mSelected.remove(path)) {
            if (mSelected.size() >= mPicker.maxCount) {
                Toast.makeText(this, "最多只能选择" + mPicker.maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mPicker.singleType && !mSelected.isEmpty()
                    && mIsVideo.get(mPaths.indexOf(mSelected.get(0))) != mIsVideo.get(position)) {
                Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        showCount();
        mAdapter.notifyDataSetChanged();
    }

    private void showCount() {
        mOk.setText("确定(" + mSelected.size() + "/" + mPicker.maxCount + ")");
    }

    private class CellAdapter extends BaseAdapter {
        private final int mSize;

        CellAdapter(int size) {
            mSize = size;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, mSize));
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, -1, -1);
                TextView mark = new TextView(ImagePickerActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(20);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, -1, -1);
            }
            String path = mPaths.get(position);
            mPicker.imageLoader.loadImage((ImageView) cell.getChildAt(0), path);
            int order = mSelected.indexOf(path);
            TextView mark = (TextView) cell.getChildAt(1);
            mark.setText(order < 0 ? "" : String.valueOf(order + 1));
            mark.setBackgroundColor(order < 0 ? Color.TRANSPARENT : 0x88000000);
            return cell;
        }
    }
}
