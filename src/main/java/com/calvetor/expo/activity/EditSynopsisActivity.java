/*
 * Edits the company profile, which has a text introduction and an album of up to maxNum pictures
 * shown in a three-column WechatNineGridAdapter grid. The album list starts with one placeholder
 * item whose selectUrl is empty, and that item acts as the add cell. Code that adds pictures takes
 * it off the end and puts it back only while fewer than maxNum items remain. main wires the grid,
 * then requests an upload token and the app config for the adapter, then loads the saved text and
 * images from the user profile. btnCommit validates the input, refuses while any upload is in
 * progress, joins the uploaded image URLs with commas and sends them with the text.
 */
package com.calvetor.expo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.WechatNineGridAdapter;
import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.SelectPhotoBean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.event.ChangeHomeTabEvent;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.upload.VideoUploadQnImpl;
import com.calvetor.expo.upload.VideoUploadStrategy;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.ToolbarTheme;
import com.calvetor.expo.views.imageload.GlideLoader;
import com.calvetor.expo.views.imageload.PickerContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业简介
 */

public class EditSynopsisActivity extends AbsActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE_ALBUM = 4003;
    private static final int REQUEST_PERMISSION_CODE = 4011;
    /**
     * Picture cap; the placeholder is not counted against it, so 29 pictures keep the add cell
     * while 30 pictures drop it.
     */
    private int maxNum = 30;

    private EditText edInfo;
    private WechatNineGridAdapter mAlbumAdapter;
    private String mToken;
    private VideoUploadStrategy mUploadStrategy;
    private ConfigBean mConfigBean;
    /**
     * Initial list handed to the adapter; getOldInfo appends the server images to this same list
     * and passes it to the adapter again.
     */
    private List<SelectPhotoBean> mDatas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_syno;
    }

    @Override
    protected void main() {
        setTitle("编辑企业简介");
        initView();
        initRecy();
        initQiNiuToken();
        initConfigBean();
        getOldInfo();
    }

    private void initRecy() {
        //相册
        RecyclerView recyAlbum = findViewById(R.id.recy_album);
        recyAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        mAlbumAdapter = new WechatNineGridAdapter(this);
        recyAlbum.setAdapter(mAlbumAdapter);

        SelectPhotoBean selectPhotoBean = new SelectPhotoBean("", null, 0);
        mDatas = new ArrayList<>();
        mDatas.add(selectPhotoBean);
        mAlbumAdapter.setData(mDatas);

        mAlbumAdapter.setOnAddPicturesListener(new WechatNineGridAdapter.OnAddPicturesListener() {
            @Override
            public void onAdd() {
                if (ContextCompat.checkSelfPermission(EditSynopsisActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //请求权限
                    ActivityCompat.requestPermissions(EditSynopsisActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    }, REQUEST_PERMISSION_CODE);
                } else {
                    ImagePicker.getInstance().setTitle("图片选择")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(maxNum - (mAlbumAdapter.getData().size() - 1))//设置最大选择图片数目
                            .setSingleType(true)//设置图片视频不能同时选择
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .setToolbarTheme(ToolbarTheme.getTHEME())//设置主题
                            .start(EditSynopsisActivity.this, REQUEST_IMAGE_ALBUM);
                }
            }
            @Override
            public void onDelete(int position) {
                List<SelectPhotoBean> data = mAlbumAdapter.getData();
                if (position < data.size()) {
                    mAlbumAdapter.removeData(position);
                }
                // This reads the last item after the removal, so a list that still ends in the
                // placeholder is left as it is.
                if (!data.get(data.size() - 1).getSelectUrl().equals("")) {
                    mAlbumAdapter.addData(new SelectPhotoBean("", null));
                }
                mAlbumAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        edInfo = findViewById(R.id.ed_info);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * 服务器返回的企业简介
     */
    private void getOldInfo() {
        HttpUtil.getUsersInfo(new JsonCallBack<userInfoBean>() {
            @Override
            public void onSuccess(Response<userInfoBean> response) {
                super.onSuccess(response);
                userInfoBean.DataBean.InfoBean userBean = response.body().getData().getInfo();
                // Focus is cleared after filling the text so the field does not stay active once
                // the saved profile loads.
                edInfo.setText(userBean.getCompany_profile());
                edInfo.clearFocus();
                List<String> company_img = userBean.getCompany_img();
                if (company_img != null && company_img.size() > 0) {
                    // Drops the trailing placeholder, so that the server images and the add cell
                    // follow any photos picked before this reply.
                    if (!mDatas.isEmpty() && mDatas.get(mDatas.size() - 1).getSelectUrl().equals("")) {
                        mDatas.remove(mDatas.size() - 1);
                    }
                    for (int i = 0; i < company_img.size(); i++) {
                        mDatas.add(new SelectPhotoBean(company_img.get(i), company_img.get(i), 1));
                    }

                    // Server images can fill the album; with 30 or more items no add cell is
                    // appended, so the user cannot pick more.
                    if (mDatas.size() < maxNum) {
                        mDatas.add(new SelectPhotoBean("", null, 0));
                    }
                    mAlbumAdapter.setData(mDatas);
                }
            }
            @Override
            public void onError(Response<userInfoBean> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                btnCommit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not the result code; an empty
        // pick returns before the list is touched.
        if (data != null && requestCode == REQUEST_IMAGE_ALBUM) {
            List<String> mPhotoPathsAlbum = PickerContract.getPhotos(data);
            if (mPhotoPathsAlbum == null || mPhotoPathsAlbum.isEmpty()) {
                return;
            }
            List<SelectPhotoBean> mAlbumAdapterData = mAlbumAdapter.getData();
            if (!mAlbumAdapterData.isEmpty() && mAlbumAdapterData.get(mAlbumAdapterData.size() - 1).getSelectUrl().equals("")) {
                mAlbumAdapter.removeData(mAlbumAdapterData.size() - 1);
            }
            for (int i = 0; i < mPhotoPathsAlbum.size(); i++) {
                mAlbumAdapter.addData(new SelectPhotoBean(mPhotoPathsAlbum.get(i), null));
            }
            // The add cell returns only while under the cap; for example, 28 pictures plus 2
            // picked gives 30 and leaves it off.
            if (mAlbumAdapter.getData().size() < maxNum) {
                mAlbumAdapter.addData(new SelectPhotoBean("", null));
            }
        }
    }

    /**
     * 提交企业简介
     */
    private void btnCommit() {
        List<SelectPhotoBean> mAlbumAdapterData = mAlbumAdapter.getData();
        boolean noPhotos;
        // noPhotos is true only when the first item is the placeholder, meaning no photos are
        // present.
        if (mAlbumAdapterData != null && (mAlbumAdapterData.size() <= 0 || !mAlbumAdapterData.get(0).getSelectUrl().equals(""))) {
            noPhotos = false;
        } else {
            noPhotos = true;
        }
        // Submitting is refused only when both the text and the album are empty; either one alone
        // is enough.
        if (TextUtils.isEmpty(edInfo.getText().toString()) && noPhotos) {
            ToastUtil.show("请输入企业简介/上传图片");
            return;
        }
        // Length is checked on the trimmed text, so "   " counts as non-empty but has length 0 and
        // is rejected, while text over 1000 characters is also refused.
        if (!TextUtils.isEmpty(edInfo.getText()) && (edInfo.getText().toString().trim().length() < 2 || edInfo.getText().toString().trim().length() > 1000)) {
            ToastUtil.show("企业简介字数限制2-1000个");
            return;
        }
        //相册
        if (mAlbumAdapterData.size() > 0) {
            // Items with upload status 2 are still uploading; one such item blocks the whole
            // submission.
            for (int i = 0; i < mAlbumAdapterData.size(); i++) {
                if (mAlbumAdapterData.get(i).getUpLoadStatus() == 2) {
                    ToastUtil.show("请等待图片上传");
                    return;
                }
            }
        }
        // Only items with status 1 and a non-empty upload URL are sent, joined as "a,b,c"; the
        // placeholder and any other status are skipped without notice.
        StringBuilder imageUrls = new StringBuilder();
        if (mAlbumAdapterData.size() > 0) {
            for (int i = 0; i < mAlbumAdapterData.size(); i++) {
                SelectPhotoBean selectAlbumPhotoBean = mAlbumAdapterData.get(i);
                if (selectAlbumPhotoBean.getUpLoadStatus() == 1 && !TextUtils.isEmpty(selectAlbumPhotoBean.getSelectUploadUrl())) {
                    if (imageUrls.length() == 0) {
                        imageUrls.append(selectAlbumPhotoBean.getSelectUploadUrl());
                    } else {
                        imageUrls.append(",").append(selectAlbumPhotoBean.getSelectUploadUrl());
                    }
                }
            }
        }
        // Saves the trimmed text with the joined URLs; success needs code 0 and a non-empty info
        // array, then home tabs are told to refresh and the screen closes, otherwise a
        // load-failure toast shows.
        HttpUtil.updateUserCompany(edInfo.getText().toString().trim(), imageUrls.toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    EventBus.getDefault().post(new ChangeHomeTabEvent());
                    finish();
                } else {
                    ToastUtil.show(R.string.load_failure);
                }
            }
        });
    }

    private void initQiNiuToken() {
        HttpUtil.getQiNiuToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The first info entry is parsed as JSON and its token field is given to the
                    // adapter; nothing is set if the request fails or info is empty.
                    mToken = JSON.parseObject(info[0]).getString("token");
                    mAlbumAdapter.setToken(mToken);
                }
            }
        });
    }
    private void initConfigBean() {
        AppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // The config is kept, turned into an upload strategy, and given to the adapter
                // along with the token requested in initQiNiuToken.
                mConfigBean = bean;
                mUploadStrategy = new VideoUploadQnImpl(mConfigBean);
                mAlbumAdapter.setConfigBean(mConfigBean);
            }
        });
    }

}
