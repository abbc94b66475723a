/*
 * Shows a user's business card, fetched with the id from the launching intent, and lets the viewer
 * save the card as a JPEG, share it as an image to a WeChat chat, dial its phone number, write an
 * email or open the profile editor. main reads the intent extras, binds the views and then starts
 * the user info request. The request's callback fills the text fields and decides which rows and
 * buttons are visible. Saving and sharing both use the drawing cache of the rel_information
 * layout, so they capture whatever the card shows at that moment, with rows for empty fields left
 * out.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.glide.ImgLoader;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every click is handled by onClick, which switches on the view id. Only rel_save, rel_call,
 * rel_email, rel_card, rel_wechat and iv_more are registered, and iv_more has no case of its own,
 * so its taps end in the default branch.
 */
public class PerPageCardActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rel_save, rel_call, rel_email, rel_information, rel_card, rel_phone,
            rel_qq, rel_mail, rel_url, rel_location, relSignature;

    private TextView tvName, tvPost, tvCompany, tvSignature, tvPhone, tvQQ, tvMail, tvUrl, tvLocation, tvNickName;
    private ImageView iv_more, mAvatar;

    /**
     * Created once in main with the app id given there; onClick uses it to send the share request.
     */
    private IWXAPI api;
    /**
     * Width and height in pixels of the square thumbnail attached to a share; a card of any aspect
     * ratio is scaled, not cropped, to 150 by 150.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * The scene used for sharing is the single-chat scene, so the card goes to a chat rather than
     * the timeline.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private int mTimeline = SendMessageToWX.Req.WXSceneTimeline;
    private Bitmap bitmap;
    private Uri uri;
    /**
     * Comes from the "type" extra, default 0. Type 0 shows the edit button and hides the call and
     * email buttons, 1 hides the edit button, and any other value leaves the buttons as the field
     * rules set them.
     */
    private int type;
    private int kind, userId;
    /**
     * Comes from the "id" extra and is sent as is in the user info request; it is null if the
     * extra is absent.
     */
    private String id;
    private String remarkName;
    private String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_per_card;
    }

    @Override
    protected void main() {
        setTitle("我的名片");
        api = WXAPIFactory.createWXAPI(PerPageCardActivity.this, "aasdasd");

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");


        // initView must run before initData, because the request callback writes into the views
        // bound there.
        initView();
        initData();
    }


    private void initView() {
        mAvatar = findViewById(R.id.avatar);
        iv_more = findViewById(R.id.iv_more);
        tvNickName = findViewById(R.id.tv_nickname);
        tvName = findViewById(R.id.tv_name);
        tvCompany = findViewById(R.id.tv_company);
        tvPhone = findViewById(R.id.tv_phone);
        tvQQ = findViewById(R.id.tv_qq);
        tvMail = findViewById(R.id.tv_mail);
        tvUrl = findViewById(R.id.tv_url);
        tvLocation = findViewById(R.id.tv_location);
        rel_phone = findViewById(R.id.rel_phone);
        rel_qq = findViewById(R.id.rel_qq);
        rel_mail = findViewById(R.id.rel_mail);
        rel_url = findViewById(R.id.rel_url);
        rel_location = findViewById(R.id.rel_location);
        rel_information = findViewById(R.id.rel_information);
        rel_call = findViewById(R.id.rel_call);
        rel_email = findViewById(R.id.rel_email);
        // Enabling and building the cache here lets the first save or share read a bitmap from
        // getDrawingCache. The click handlers destroy it after each use, so the next capture is
        // rebuilt from the card's current content.
        rel_information.setDrawingCacheEnabled(true);
        rel_information.buildDrawingCache();
        rel_card = findViewById(R.id.rel_card);

        iv_more.setOnClickListener(this);
        rel_card.setOnClickListener(this);
        rel_call.setOnClickListener(this);
        rel_email.setOnClickListener(this);
        // The WeChat row is looked up only to attach the listener; no field keeps it.
        findViewById(R.id.rel_wechat).setOnClickListener(this);

        rel_save = findViewById(R.id.rel_save);
        rel_save.setOnClickListener(this);

    }

    private void initData() {

        loadMemberInfo();
    }

    /**
     * 获取用户信息
     */
    public void loadMemberInfo() {
        // Called only from main through initData, so the card is not refreshed when the user comes
        // back from another screen. Errors go only to the base callback, and the views keep their
        // layout defaults.
        HttpUtil.getUsersInfo(id, new JsonCallBack<userInfoBean>() {

            @Override
            public void onSuccess(Response<userInfoBean> response) {
                super.onSuccess(response);
                // A missing data or info object ends the callback early, leaving every row,
                // including the save button, as the layout defines it.
                if (response.body().getData() == null || response.body().getData().getInfo() == null) return;
                userInfoBean.DataBean.InfoBean userBean = response.body().getData().getInfo();

                nickName = userBean.getUser_nicename();
                ImgLoader.displayAvatar(userBean.getAvatar(), mAvatar);
                tvNickName.setText(nickName);

                // Each contact row follows one rule: a non-empty value shows the row with its
                // text, and an empty or null value hides it. Phone and email also drive the call
                // and email buttons, so those buttons appear only when there is something to dial
                // or write to.
                if (!TextUtils.isEmpty(userBean.getPhone())) {
                    rel_phone.setVisibility(View.VISIBLE);
                    tvPhone.setText(userBean.getPhone());
                    rel_call.setVisibility(View.VISIBLE);
                } else {
                    rel_phone.setVisibility(View.GONE);
                    rel_call.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userBean.getEmail())) {
                    rel_mail.setVisibility(View.VISIBLE);
                    tvMail.setText(userBean.getEmail());
                    rel_email.setVisibility(View.VISIBLE);
                } else {
                    rel_mail.setVisibility(View.GONE);
                    rel_email.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userBean.getQq())) {
                    rel_qq.setVisibility(View.VISIBLE);
                    tvQQ.setText(userBean.getQq());
                } else {
                    rel_qq.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userBean.getWebsite())) {
                    rel_url.setVisibility(View.VISIBLE);
                    tvUrl.setText(userBean.getWebsite());
                } else {
                    rel_url.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userBean.getAddress())) {
                    rel_location.setVisibility(View.VISIBLE);
                    // The row's visibility depends on the address alone. The text is the region
                    // and the address joined with no separator, so region "A" and address "B" give
                    // "AB".
                    tvLocation.setText(String.format("%s%s", userBean.getRegion(), userBean.getAddress()));
                } else {
                    rel_location.setVisibility(View.GONE);
                }

                // The type rules run after the field rules, so for type 0 the call and email
                // buttons stay hidden even when a phone number or email is present.
                rel_save.setVisibility(View.VISIBLE);
                if (type == 0) {
                    rel_card.setVisibility(View.VISIBLE);
                    rel_call.setVisibility(View.GONE);
                    rel_email.setVisibility(View.GONE);
                } else if (type == 1) {
                    rel_card.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response<userInfoBean> response) {
                super.onError(response);
            }
        });

    }


    //把图片保存到SD卡指定文件夹中
    public void savePicture(Bitmap bm, String fileName) {
        // Writes bm as a JPEG at quality 90 into an "expo/image" folder on external storage. The
        // file is named fileName plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg". A null bitmap
        // does nothing, and an IOException is only printed, so no toast appears in that case.
        if (bm != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date date = new Date();
            String timeStamp = formatter.format(date);

            File folder = new File(Environment.getExternalStorageDirectory() + "/expo/image");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The stamp has one-second resolution. Two saves within the same second name the same
            // file, and the second save overwrites it because createNewFile is skipped and
            // FileOutputStream truncates the file.
            File myCaptureFile = new File(folder, fileName + timeStamp + ".jpg");


            try {
                if (!myCaptureFile.exists()) {
                    myCaptureFile.createNewFile();
                }
                // try-with-resources closes the stream even when compress or flush throws.
                try (BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile))) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bos.flush();
                }
                //通知系统相册刷新

                MediaScannerConnection.scanFile(this, new String[]{myCaptureFile.toString()}, null, null);
                // The scan and the toast run only once the file is written and closed.
                ToastUtil.show("图片已保存到" + folder.toString() + "文件夹");

            } catch (IOException e) {
                e.printStackTrace();

            }

        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rel_save:

                // The uid in the file name comes from AppConfig, not from the id extra of the card
                // being shown.
                Bitmap bmp = rel_information.getDrawingCache();

                savePicture(bmp, AppConfig.getInstance().getUid() + "_share_card_");
                rel_information.destroyDrawingCache();
                break;
            case R.id.rel_call:
                // The number is read from the phone text view, trimmed, so the dialer gets exactly
                // what the card displays. ACTION_DIAL only opens the dialer with the number filled
                // in and places no call.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString().trim()));
                intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCall);
                break;
            case R.id.rel_email:
                // The mailto address is the trimmed email text as displayed.
                uri = Uri.parse("mailto:" + tvMail.getText().toString().trim());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                break;
            case R.id.rel_card:
                // The card is not reloaded on return from the editor, since the info request runs
                // only from main.
                Intent intent = new Intent(PerPageCardActivity.this, EditProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_wechat:
                Bitmap bmp1 = rel_information.getDrawingCache();

                // The full card bitmap becomes the message image, and a 150 by 150 scaled copy,
                // converted to bytes, becomes its thumbnail.
                WXImageObject imgObj = new WXImageObject(bmp1);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp1, THUMB_SIZE, THUMB_SIZE, true);
                bmp1.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction ids are "img" followed by the current time in milliseconds.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = mTargetScene;
                api.sendReq(req);
                if (bmp1 != null) {
                    bmp1.recycle(); // 回收bitmap空间
                }
                rel_information.destroyDrawingCache();
                break;
            default:
                break;
        }

    }

    /**
     * Appends System.currentTimeMillis to type, so "img" at 1700 ms gives "img1700"; a null type
     * gives the bare millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
