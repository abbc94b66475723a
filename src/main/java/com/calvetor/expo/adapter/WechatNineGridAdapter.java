/*
 * Shows a grid of picked pictures plus an add tile, and uploads each local picture to Qiniu as
 * soon as its slot is bound. convert lays out the slot, routes taps to the OnAddPicturesListener
 * and calls uploadPhoto. uploadPhoto checks the item's upload status, marks it as uploading and
 * hands the file to a shared UploadManager, whose completion handler writes the result URL and
 * status back onto the same SelectPhotoBean. setToken and setConfigBean must be called before
 * pictures are bound, or their uploads are skipped.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.SelectPhotoBean;
import com.calvetor.expo.upload.VideoUploadQnImpl;
import com.calvetor.expo.views.imageload.CircleProgress;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * 描述：朋友圈多图添加
 */
public class WechatNineGridAdapter extends BaseAdapter<SelectPhotoBean> {
    /**
     * Holds one picture slot per SelectPhotoBean; a slot whose select URL is empty is the "add"
     * tile. Each picture starts uploading the first time it is bound, and again on a later bind
     * if that upload failed.
     */
    OnAddPicturesListener listener;
    private UploadManager mUploadManager;
    /**
     * Upload token passed to every put. While it is empty, uploadPhoto does nothing and the
     * picture stays at status 0, so it is tried again on a later bind.
     */
    private String mToken;
    private ConfigBean mConfigBean;
    private Context mContext;

    public WechatNineGridAdapter(Context context) {
        mContext = context;
    }

    public void setOnAddPicturesListener(OnAddPicturesListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_circle;
    }

    @Override
    public void convert(BaseViewHolder holder, SelectPhotoBean data, int position) {
        RelativeLayout relImage = holder.find(R.id.rel_image);
        ImageView image = holder.findImage(R.id.image);
        ImageView ivDelete = holder.findImage(R.id.iv_delete);
        RelativeLayout relAdd = holder.find(R.id.rel_add);
        RelativeLayout rlLoad = holder.find(R.id.rl_load);
        // Reset on every bind because holders are reused; show() makes the overlay visible again
        // only when an upload starts from this bind.
        rlLoad.setVisibility(View.GONE);
        CircleProgress circleProgress = holder.find(R.id.cl_circle);

        // The select URL must not be null. An empty one marks the add tile; anything else is a
        // local picture path.
        if (data.getSelectUrl().equals("")) {
            relImage.setVisibility(View.GONE);
            relAdd.setVisibility(View.VISIBLE);
        } else {
            relImage.setVisibility(View.VISIBLE);
            relAdd.setVisibility(View.GONE);
        }

        Glide.with(mContext)
                .load(data.getSelectUrl())
                .into(image);

        // A fresh listener per bind captures this bind's position, which is what onDelete later
        // reports. Taps on the image reach the default branch and do nothing.
        image.setOnClickListener(new PicturesClickListener(position));
        ivDelete.setOnClickListener(new PicturesClickListener(position));
        relAdd.setOnClickListener(new PicturesClickListener(position));

        // 0: not uploaded yet
        if (data.getUpLoadStatus() == 0 && !data.getSelectUrl().equals("")) {
            // This holder's overlay views are handed to the upload so that its progress and
            // completion callbacks draw into them.
            uploadPhoto(position, rlLoad, circleProgress);
        }
    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, int layoutRes) {

    }

    private class PicturesClickListener implements View.OnClickListener {
        int position;

        public PicturesClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //添加图片
                case R.id.rel_add:
                    if (listener != null) {
                        listener.onAdd();
                    }
                    break;
                //删除图片
                case R.id.iv_delete:
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks for the grid's owner. The adapter itself neither adds nor removes items, so the
     * owner must change the data and refresh.
     */
    public interface OnAddPicturesListener {

        void onAdd();

        void onDelete(int pos);
    }


    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Read once to build the upload manager, and again on each successful upload for the host of
     * the result URL, so replacing it later changes only that host.
     */
    public void setConfigBean(ConfigBean configBean) {
        this.mConfigBean = configBean;
    }

    /**
     * @param position 需要上传的位置
     */
    private void uploadPhoto(int position, RelativeLayout rlLoad, CircleProgress circleProgress) {
        final List<SelectPhotoBean> data = getData();
        if (data == null) {
            return;
        }
        // The position comes from the bind, so it is checked against the current list before use.
        if (position >= data.size()) {
            return;
        }
        final SelectPhotoBean selectPhotoBean = data.get(position);
        if (selectPhotoBean == null) {
            return;
        }
        // 1: uploaded, 2: uploading
        if (selectPhotoBean.getUpLoadStatus() == 1 || selectPhotoBean.getUpLoadStatus() == 2) {
            return;
        }
        if (TextUtils.isEmpty(selectPhotoBean.getSelectUrl())) {
            return;
        }
        // The select URL is read as a local file path; if that file is gone, the upload is skipped
        // without changing the status.
        final File file = new File(selectPhotoBean.getSelectUrl());
        if (!file.exists()) {
            return;
        }
        if (TextUtils.isEmpty(mToken) || mConfigBean == null) {
            return;
        }
        // Created on first use and shared by every later upload; it sends to the config's Qiniu host.
        if (mUploadManager == null) {
            mUploadManager = VideoUploadQnImpl.createUploadManager(mConfigBean);
        }

        show(rlLoad, circleProgress);
        // Marked as uploading before put, so a rebind while the upload runs stops at the status
        // check above instead of starting a second upload.
        selectPhotoBean.setUpLoadStatus(2);
        // The file name is also the storage key, so two files with the same name in different
        // folders upload under one key.
        mUploadManager.put(file, file.getName(), mToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Host and name are joined with no separator, so the host must end with one.
                            String imageResultUrl = mConfigBean.getVideoQiNiuHost() + file.getName();
                            selectPhotoBean.setSelectUploadUrl(imageResultUrl);
                            selectPhotoBean.setUpLoadStatus(1);
                            // The bar is set to full just before dismiss hides the overlay and
                            // resets it to 0.
                            setValue(circleProgress, 100);
                        } else {
                            // Not uploaded: the next bind tries again.
                            selectPhotoBean.setUpLoadStatus(0);
                        }
                        dismiss(rlLoad, circleProgress);
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Percent arrives as a fraction and is truncated, e.g. 0.375 gives 37.
                        setValue(circleProgress, (int) (100 * percent));
                    }
                }, null));
    }

    /**
     * show and dismiss both reset the bar to 0, so each upload starts from an empty circle.
     */
    private void show(RelativeLayout rlLoad, CircleProgress circleProgress) {
        rlLoad.setVisibility(View.VISIBLE);
        circleProgress.setValue(0);
    }

    private void setValue(CircleProgress circleProgress, int percent) {
        circleProgress.setValue(percent);
    }

    private void dismiss(RelativeLayout rlLoad, CircleProgress circleProgress) {
        rlLoad.setVisibility(View.GONE);
        circleProgress.setValue(0);
    }
}
