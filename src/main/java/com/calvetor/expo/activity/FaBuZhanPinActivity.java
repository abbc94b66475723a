/*
 * Collects an exhibit's text fields, a class choice and two image grids, then either publishes a
 * new exhibit or edits an existing one through HttpUtil. main reads "type" and "id" from the
 * launching intent. initView wires the fields and the submit button, builds both grids, requests
 * an upload token and config for the adapters, and in edit mode fills the form from GoodsDetail.
 * Picked images arrive in onActivityResult and are appended to a grid, whose last entry is an
 * empty-URL placeholder while the grid is below its cap. Submission validates the input, joins
 * each grid's uploaded URLs with commas and, on a zero result code, opens a web page and closes
 * this screen.
 */
package com.calvetor.expo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.WechatNineGridAdapter;
import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.SelectPhotoBean;
import com.calvetor.expo.bean.ZhanPinXiangQingBean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.upload.VideoUploadQnImpl;
import com.calvetor.expo.upload.VideoUploadStrategy;
import com.calvetor.expo.utils.CashierInputFilter;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.ToolbarTheme;
import com.calvetor.expo.views.imageload.GlideLoader;
import com.calvetor.expo.views.imageload.PickerContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布/编辑展品
 */
public class FaBuZhanPinActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code for the first grid's image picker. onActivityResult routes results by this
     * value, so it must differ from REQUEST_IMAGE_INTRO and from 1, which the class picker uses.
     */
    private static final int REQUEST_IMAGE_ALBUM = 4001;
    private static final int REQUEST_IMAGE_INTRO = 4002;
    // 存储权限请求码
    private static final int REQUEST_PERMISSION_CODE = 4010;
    /**
     * Grid adapters for the two image lists. Each list keeps real photos first and, while under
     * its cap, one trailing entry whose select URL is empty.
     */
    private WechatNineGridAdapter mAlbumAdapter;
    private WechatNineGridAdapter mIntroAdapter;
    /**
     * Upload token parsed in initQiNiuToken and handed to both adapters. It stays null until that
     * request succeeds.
     */
    private String mToken;
    /**
     * Built from the config once it arrives in initConfigBean.
     */
    private VideoUploadStrategy mUploadStrategy;
    private ConfigBean mConfigBean;

    private EditText ed_zpmc;
    private EditText ed_pp;
    private EditText ed_xh;
    private EditText ed_dj;
    private EditText ed_zpxq;
    private TextView ed_fl;
    /**
     * Caps on real photos per grid; the placeholder is not counted. A full album grid of 5 photos
     * has size 5 and no placeholder, while 4 photos give size 5 with one placeholder.
     */
    private int maxNumAlbum = 5;
    private int maxNumIntro = 30;

    //选的直播分类
    private int mLiveClassId;
    /**
     * Only the value 1 selects the edit path (GoodsDetail load and EditGoods). Any other value
     * publishes, including the default 0 from a missing extra.
     */
    private int type; //判断是编辑还是发布 1编辑   其他 发布
    /**
     * Exhibit id from the intent; it is sent only in edit mode.
     */
    private int id;

    /**
     * Guards against double submission. It is set before the request is sent and cleared on error
     * or on a non-zero result code; on success the activity finishes instead.
     */
    private boolean isSubmitting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fa_bu_zhan_pin;

    }

    @Override
    protected void main() {

        // Both extras default to 0, so launching without them opens the publish form.
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", 0);

        if (type == 1) {
            setTitle("编辑展品");
        } else {
            setTitle("发布展品");
        }
        initView();
    }

    private void initView() {

        ed_zpmc = findViewById(R.id.ed_zpmc);
        ed_fl = findViewById(R.id.ed_fl);
        ed_fl.setOnClickListener(this);
        ed_pp = findViewById(R.id.ed_pp);
        ed_xh = findViewById(R.id.ed_xh);
        ed_dj = findViewById(R.id.ed_dj);
        ed_zpxq = findViewById(R.id.ed_zpxq);

        // The price field gets both the eight-character cap from setPricePoint and
        // CashierInputFilter.
        setPricePoint(ed_dj);
        InputFilter[] filter = {new CashierInputFilter()};
        ed_dj.setFilters(filter);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs before the isSubmitting check, so its toasts still show while a
                // request is in flight; only the actual send is blocked.
                if (validateInput()) {

                    if (!isSubmitting) {

                        isSubmitting = true;

                        StringBuilder AlbumBuilder = new StringBuilder();
                        StringBuilder IntroBuilder = new StringBuilder();

                        // Only entries with upload status 1 and a non-empty upload URL are joined;
                        // the placeholder and entries in any other state are skipped. Example: two
                        // uploaded photos u1 and u2 plus a placeholder give "u1,u2".
                        List<SelectPhotoBean> mAlbumAdapterData = mAlbumAdapter.getData();

                        if (mAlbumAdapterData != null && mAlbumAdapterData.size() > 0) {
                            for (int i = 0; i < mAlbumAdapterData.size(); i++) {
                                SelectPhotoBean selectAlbumPhotoBean = mAlbumAdapterData.get(i);
                                if (selectAlbumPhotoBean.getUpLoadStatus() == 1) {
                                    if (!TextUtils.isEmpty(selectAlbumPhotoBean.getSelectUploadUrl())) {
                                        if (AlbumBuilder.length() == 0) {
                                            AlbumBuilder.append(selectAlbumPhotoBean.getSelectUploadUrl());
                                        } else {
                                            AlbumBuilder.append(",").append(selectAlbumPhotoBean.getSelectUploadUrl());
                                        }
                                    }
                                }
                            }
                        }

                        // Same join for the second grid; a grid with no uploaded entries yields an
                        // empty string.
                        List<SelectPhotoBean> mIntroAdapterData = mIntroAdapter.getData();
                        if (mIntroAdapterData != null && mIntroAdapterData.size() > 0) {
                            for (int i = 0; i < mIntroAdapterData.size(); i++) {
                                SelectPhotoBean selectIntroPhotoBean = mIntroAdapterData.get(i);
                                if (selectIntroPhotoBean.getUpLoadStatus() == 1) {
                                    if (!TextUtils.isEmpty(selectIntroPhotoBean.getSelectUploadUrl())) {
                                        if (IntroBuilder.length() == 0) {
                                            IntroBuilder.append(selectIntroPhotoBean.getSelectUploadUrl());
                                        } else {
                                            IntroBuilder.append(",").append(selectIntroPhotoBean.getSelectUploadUrl());
                                        }
                                    }
                                }
                            }
                        }
                        // Edit sends the id first, followed by the same fields that publish sends,
                        // in the same order.
                        if (type == 1) { //编辑
                            HttpUtil.EditGoods("" + id,
                                    "" + mLiveClassId,
                                    ed_zpmc.getText().toString().trim(),
                                    ed_pp.getText().toString().trim(),
                                    ed_xh.getText().toString().trim(),
                                    ed_dj.getText().toString().trim(),
                                    AlbumBuilder.toString().trim(),
                                    ed_zpxq.getText().toString().trim(),
                                    IntroBuilder.toString().trim(), new JsonCallBack<userInfoBean>() {
                                        @Override
                                        public void onSuccess(Response<userInfoBean> response) {

                                            // Result code 0 counts as success: open the web view
                                            // with the user's uid and token in its query, then
                                            // finish. Any other code only re-enables the button,
                                            // with no message shown.
                                            if (response.body().getData().getCode() == 0) {
                                                Intent i = new Intent(FaBuZhanPinActivity.this, WebViewActivity.class);
                                                i.putExtra("title", "我的云展厅");
                                                i.putExtra("name", AppConfig.getInstance().getUserBean().getUserNiceName());
                                                i.putExtra("url", "https://api.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()
                                                        + "&token=" + AppConfig.getInstance().getToken() +
                                                        "&touid=" + AppConfig.getInstance().getUid() + "&index=2");
                                                startActivity(i);
                                                FaBuZhanPinActivity.this.finish();
                                            } else {
                                                isSubmitting = false;
                                            }
                                        }

                                        @Override
                                        public void onError(Response<userInfoBean> response) {
                                            // On request failure the button is re-enabled so the
                                            // user can retry.
                                            isSubmitting = false;
                                            ToastUtil.show(R.string.load_failure);
                                        }
                                    });
                        } else {
                            // Publish omits the id. Its success and failure handling match the
                            // edit branch.
                            HttpUtil.PublishGoods("" + mLiveClassId,
                                    ed_zpmc.getText().toString().trim(),
                                    ed_pp.getText().toString().trim(),
                                    ed_xh.getText().toString().trim(),
                                    ed_dj.getText().toString().trim(),
                                    AlbumBuilder.toString().trim(),
                                    ed_zpxq.getText().toString().trim(),
                                    IntroBuilder.toString().trim(), new JsonCallBack<userInfoBean>() {
                                        @Override
                                        public void onSuccess(Response<userInfoBean> response) {

                                            if (response.body().getData().getCode() == 0) {
                                                Intent i = new Intent(FaBuZhanPinActivity.this, WebViewActivity.class);
                                                i.putExtra("title", "我的云展厅");
                                                i.putExtra("name", AppConfig.getInstance().getUserBean().getUserNiceName());
                                                i.putExtra("url", "https://api.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()
                                                        + "&token=" + AppConfig.getInstance().getToken() +
                                                        "&touid=" + AppConfig.getInstance().getUid() + "&index=2");
                                                startActivity(i);
                                                FaBuZhanPinActivity.this.finish();
                                            } else {
                                                isSubmitting = false;
                                            }

                                        }

                                        @Override
                                        public void onError(Response<userInfoBean> response) {
                                            isSubmitting = false;
                                            ToastUtil.show(R.string.load_failure);
                                        }
                                    });
                        }
                    }
                }
            }
        });
        // The adapters must exist before the token and config requests, since both callbacks write
        // into both adapters.
        initRecy();
        initQiNiuToken();
        initConfigBean();

        // The detail request runs after initRecy, so its lists replace the single-placeholder
        // lists set there.
        if (type == 1) { //编辑
            HttpUtil.GoodsDetail("" + id, new JsonCallBack<ZhanPinXiangQingBean>() {
                @Override
                public void onSuccess(Response<ZhanPinXiangQingBean> response) {

                    // A non-zero code leaves the form as initialised, with no message.
                    if (response.body().getData().getCode() == 0) {
                        ZhanPinXiangQingBean.DataBean.InfoBean info = response.body().getData().getInfo();

                        // Restoring the class id lets validateInput's class check pass without
                        // reopening the class picker.
                        mLiveClassId = Integer.parseInt(info.getLiveclassid());
                        ed_fl.setText(info.getLiveclassid_name());
                        ed_zpmc.setText(info.getTitle());
                        ed_pp.setText(info.getP_name());
                        ed_xh.setText(info.getModel());
                        ed_dj.setText(info.getPrice());
                        ed_zpxq.setText(info.getIntroduce());


                        String mAlbumImgs = info.getAlbum_img(); //相册图
                        String mGoodsImgs = info.getGoods_img();

                        // An empty string gives an empty array rather than one empty entry, so a
                        // missing image list shows only the placeholder. Example: "a,b" becomes
                        // two status-1 entries that use the same URL for select and upload, then a
                        // placeholder.
                        String[] albums = TextUtils.isEmpty(mAlbumImgs) ? new String[0] : mAlbumImgs.split(",");
                        String[] imgs = TextUtils.isEmpty(mGoodsImgs) ? new String[0] : mGoodsImgs.split(",");
                        List<SelectPhotoBean> albumPhotos = new ArrayList<>();
                        List<SelectPhotoBean> introPhotos = new ArrayList<>();

                        for (int i = 0; i < albums.length; i++) {
                            albumPhotos.add(new SelectPhotoBean(albums[i], albums[i], 1));
                        }

                        // The placeholder is added only while under the cap, so 5 stored album
                        // images leave no add slot.
                        if (albumPhotos.size() < maxNumAlbum) {
                            albumPhotos.add(new SelectPhotoBean("", null, 0));
                        }

                        for (int i = 0; i < imgs.length; i++) {
                            introPhotos.add(new SelectPhotoBean(imgs[i], imgs[i], 1));
                        }

                        if (introPhotos.size() < maxNumIntro) {
                            introPhotos.add(new SelectPhotoBean("", null, 0));
                        }

                        // Both grids receive the server's lists, each already ending with a
                        // placeholder when under its cap.
                        mAlbumAdapter.setData(albumPhotos);
                        mIntroAdapter.setData(introPhotos);

                    }
                }
            });
        }

    }

    /**
     * 初始化Recycler
     */
    private void initRecy() {

        RecyclerView recyAlbum = findViewById(R.id.recy_album);
        // Three columns per row.
        recyAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        mAlbumAdapter = new WechatNineGridAdapter(this);
        recyAlbum.setAdapter(mAlbumAdapter);

        // Start with only the placeholder, so the grid shows just the add slot.
        SelectPhotoBean selectPhotoBean = new SelectPhotoBean("", null);
        ArrayList<SelectPhotoBean> albumDatas = new ArrayList<>();
        albumDatas.add(selectPhotoBean);
        mAlbumAdapter.setData(albumDatas);
        mAlbumAdapter.setOnAddPicturesListener(new WechatNineGridAdapter.OnAddPicturesListener() {
            // The picker's remaining capacity is maxNumAlbum minus the real photos, taken as size
            // minus one for the placeholder. With 3 photos and a placeholder (size 4), the picker
            // allows 5 - 3 = 2 more.
            @Override
            public void onAdd() {

                // Only write permission is checked, but read and write are both requested. The
                // picker opens on a later tap once the permission is granted, not right after the
                // request.
                if (ContextCompat.checkSelfPermission(FaBuZhanPinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            FaBuZhanPinActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION_CODE);
                } else {
                    //多选模式
                    ImagePicker.getInstance()
                            .setTitle("图片选择")
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .setMaxCount(maxNumAlbum - (mAlbumAdapter.getData().size() - 1))
                            .setSingleType(true)
                            .setImageLoader(new GlideLoader())
                            .setToolbarTheme(ToolbarTheme.getTHEME())
                            .start(FaBuZhanPinActivity.this, REQUEST_IMAGE_ALBUM);
                }
            }

            // Removes the entry when the position is in range, then appends a placeholder if the
            // last entry is a real photo. This restores the add slot after a delete from a full
            // grid. Example: 5 photos, delete one, leaving 4 photos with no placeholder, so one is
            // added and the size is 5.
            @Override
            public void onDelete(int position) {
                List<SelectPhotoBean> data = mAlbumAdapter.getData();
                if (position < data.size()) {
                    mAlbumAdapter.removeData(position);
                }
                if (!data.get(data.size() - 1).getSelectUrl().equals("")) {
                    mAlbumAdapter.addData(new SelectPhotoBean("", null));
                }
                // Redraws once after both list edits.
                mAlbumAdapter.notifyDataSetChanged();
            }
        });


        // The second grid mirrors the first, with cap maxNumIntro and request code
        // REQUEST_IMAGE_INTRO.
        RecyclerView recyIntro = findViewById(R.id.recy_intro);
        recyIntro.setLayoutManager(new GridLayoutManager(this, 3));
        mIntroAdapter = new WechatNineGridAdapter(this);
        recyIntro.setAdapter(mIntroAdapter);

        SelectPhotoBean selectPhotoIntroBean = new SelectPhotoBean("", null);
        ArrayList<SelectPhotoBean> introDatas = new ArrayList<>();
        introDatas.add(selectPhotoIntroBean);
        mIntroAdapter.setData(introDatas);
        mIntroAdapter.setOnAddPicturesListener(new WechatNineGridAdapter.OnAddPicturesListener() {
            // Same capacity rule as the first grid: 30 minus the current real photos. With 10
            // photos and a placeholder, 20 more may be picked.
            @Override
            public void onAdd() {
                if (ContextCompat.checkSelfPermission(FaBuZhanPinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            FaBuZhanPinActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION_CODE);
                } else {
                    //多选模式
                    ImagePicker.getInstance()
                            .setTitle("图片选择")
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .setMaxCount(maxNumIntro - (mIntroAdapter.getData().size() - 1))
                            .setSingleType(true)
                            .setImageLoader(new GlideLoader())
                            .setToolbarTheme(ToolbarTheme.getTHEME())
                            .start(FaBuZhanPinActivity.this, REQUEST_IMAGE_INTRO);
                }
            }

            @Override
            public void onDelete(int position) {
                // Same delete-then-restore-placeholder rule as the first grid.
                List<SelectPhotoBean> data = mIntroAdapter.getData();
                if (position < data.size()) {
                    mIntroAdapter.removeData(position);
                }
                if (!data.get(data.size() - 1).getSelectUrl().equals("")) {
                    mIntroAdapter.addData(new SelectPhotoBean("", null));
                }
                mIntroAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Limits the field to eight characters by truncating in onTextChanged. The setText call
     * re-enters this listener with length 8, which passes the check, so it does not loop. The
     * cursor is moved to the end after truncation.
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 8) {
                    editText.setText(s.subSequence(0, 8));
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {

        // Checks run in order; the first failure shows its toast and returns false. The name's
        // emptiness is tested before trimming, so a name of only spaces falls through to the 2-40
        // length check below.
        if (ed_zpmc.getText().toString().length() == 0) {
            ToastUtil.show("请输入展品名称");
            return false;
        } else if (ed_zpmc.getText().toString().trim().length() < 2 || ed_zpmc.getText().toString().trim().length() > 40) {
            ToastUtil.show("展品名称字数限制2-40个");
            return false;
        } else if (mLiveClassId == 0) {
            ToastUtil.show("请输入选择分类");
            return false;
        } else if (ed_pp.getText().toString().trim().length() == 0) {
            ToastUtil.show("请输入品牌名称");
            return false;
        } else if (ed_pp.getText().toString().trim().length() < 2 || ed_pp.getText().toString().trim().length() > 10) {
            ToastUtil.show("品牌名称字数限制2-10个");
            return false;
        } else if (ed_xh.getText().toString().trim().length() == 0) {
            ToastUtil.show("请输入型号");
            return false;
        } else if (ed_xh.getText().toString().trim().length() < 2 || ed_xh.getText().toString().trim().length() > 10) {
            ToastUtil.show("型号字数限制2-10个");
            return false;
        } else if (TextUtils.isEmpty(ed_dj.getText().toString().trim())) {
            ToastUtil.show("请输入价格");
            return false;
        } else if (ed_zpxq.getText().toString().trim().length() > 500) {
            ToastUtil.show("展品详情不可以超过500字");
            return false;
        }

        // The placeholder is always appended after real photos, so an empty URL in the first entry
        // means no photo has been added. A null list also fails here.
        List<SelectPhotoBean> mAlbumAdapterData = mAlbumAdapter.getData();
        if (mAlbumAdapterData == null || (mAlbumAdapterData.size() > 0 && mAlbumAdapterData.get(0).getSelectUrl().equals(""))) {
            ToastUtil.show("请上传展品图片");
            return false;
        }

        if (mAlbumAdapterData.size() > 0) {
            for (int i = 0; i < mAlbumAdapterData.size(); i++) {
                // Any entry in status 2 blocks submission with a message asking the user to wait.
                // The second grid is optional but gets the same check.
                if (mAlbumAdapterData.get(i).getUpLoadStatus() == 2) {
                    ToastUtil.show("请等待图片上传");
                    return false;
                }
            }
        }

        List<SelectPhotoBean> mIntroAdapterData = mIntroAdapter.getData();
        if (mIntroAdapterData != null && mIntroAdapterData.size() > 0) {
            for (int i = 0; i < mIntroAdapterData.size(); i++) {
                if (mIntroAdapterData.get(i).getUpLoadStatus() == 2) {
                    ToastUtil.show("请等待图片上传");
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Reads the token from the "token" key of the first info element, only when the code is 0 and
     * info is non-empty. Until then both adapters hold no token.
     */
    private void initQiNiuToken() {
        HttpUtil.getQiNiuToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mToken = obj.getString("token");
                    mAlbumAdapter.setToken(mToken);
                    mIntroAdapter.setToken(mToken);
                }
            }
        });
    }

    /**
     * 获取七牛云上传的域名等字段
     */
    private void initConfigBean() {
        // Stores the config, builds the upload strategy from it and passes it to both adapters.
        AppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                mConfigBean = bean;
                mUploadStrategy = new VideoUploadQnImpl(mConfigBean);
                mAlbumAdapter.setConfigBean(mConfigBean);
                mIntroAdapter.setConfigBean(mConfigBean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with null data are ignored for every request code.
        if (data != null) {
            if (requestCode == REQUEST_IMAGE_ALBUM) {
                List<String> mPhotoPathsAlbum = PickerContract.getPhotos(data);
                if (mPhotoPathsAlbum != null && !mPhotoPathsAlbum.isEmpty()) {

                    List<SelectPhotoBean> mAlbumAdapterData = mAlbumAdapter.getData();
                    // Drop the trailing placeholder before appending, so new photos stay ahead of
                    // it; then add it back if the grid is still under the cap. Example: 3 photos
                    // and a placeholder plus 2 picked: remove the placeholder, 3 + 2 = 5, not
                    // under 5, so no placeholder.
                    if (!mAlbumAdapterData.isEmpty() && mAlbumAdapterData.get(mAlbumAdapterData.size() - 1).getSelectUrl().equals("")) {
                        mAlbumAdapter.removeData(mAlbumAdapterData.size() - 1);
                    }

                    for (int i = 0; i < mPhotoPathsAlbum.size(); i++) {
                        mAlbumAdapter.addData(new SelectPhotoBean(mPhotoPathsAlbum.get(i), null));
                    }

                    if (mAlbumAdapter.getData().size() < maxNumAlbum) {
                        mAlbumAdapter.addData(new SelectPhotoBean("", null));
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_INTRO) {
                List<String> mPhotoPathsIntro = PickerContract.getPhotos(data);
                if (mPhotoPathsIntro != null && !mPhotoPathsIntro.isEmpty()) {
                    List<SelectPhotoBean> mIntroAdapterData = mIntroAdapter.getData();
                    // Same placeholder handling for the second grid, with the cap of 30.
                    if (!mIntroAdapterData.isEmpty() && mIntroAdapterData.get(mIntroAdapterData.size() - 1).getSelectUrl().equals("")) {
                        mIntroAdapter.removeData(mIntroAdapterData.size() - 1);
                    }
                    for (int i = 0; i < mPhotoPathsIntro.size(); i++) {
                        mIntroAdapter.addData(new SelectPhotoBean(mPhotoPathsIntro.get(i), null));
                    }

                    if (mIntroAdapter.getData().size() < maxNumIntro) {
                        mIntroAdapter.addData(new SelectPhotoBean("", null));
                    }
                }
            } else {
                // Any other request code is treated as the class picker started with code 1 in
                // onClick. A missing or zero classID leaves the current choice unchanged.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    if (data.getIntExtra("classID", 0) == 0) {
                        return;
                    }
                    mLiveClassId = data.getIntExtra("classID", 0);
                    ed_fl.setText(data.getStringExtra("className"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_fl:
                // Request code 1 lands in the final else branch of onActivityResult.
                Intent intent = new Intent(FaBuZhanPinActivity.this, LiveChooseClassActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
