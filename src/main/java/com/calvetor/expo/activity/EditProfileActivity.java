/*
 * Edits the signed-in user's profile. main binds the fields and fills them from getUsersInfo's
 * reply, and the region text opens a province, city and district picker. save sends every field as
 * one JSON string through updateFields. A reply with code 0 closes the screen; any other code
 * shows the server message and keeps the edits.
 */
package com.calvetor.expo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.db.ShrRegionDao;
import com.calvetor.expo.dialog.AreaPickerPopup;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.StringUtil;
import com.calvetor.expo.utils.ToastUtil;
import com.lzy.okgo.model.Response;

/**
 * The signed-in user's card fields, filled from getUsersInfo and saved with updateFields. The region
 * is picked with AreaPickerPopup.
 */
public class EditProfileActivity extends AbsActivity implements View.OnClickListener {

    private EditText mNickname, mPhone, mEmail, mQq, mWebsite, mAddress;
    private TextView mRegion;
    private AreaPickerPopup mAreaPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void main() {
        setTitle("编辑资料");
        mNickname = findViewById(R.id.et_nickname);
        mPhone = findViewById(R.id.et_phone);
        mEmail = findViewById(R.id.et_email);
        mQq = findViewById(R.id.et_qq);
        mWebsite = findViewById(R.id.et_website);
        mRegion = findViewById(R.id.tv_region);
        mAddress = findViewById(R.id.et_address);
        mRegion.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // The form can be used before this reply arrives, and any text typed by then is
        // overwritten. When info is null, the fields are left as they are.
        HttpUtil.getUsersInfo(new JsonCallBack<userInfoBean>() {
            @Override
            public void onSuccess(Response<userInfoBean> response) {
                userInfoBean.DataBean.InfoBean info = response.body().getData().getInfo();
                if (info != null) {
                    mNickname.setText(info.getUser_nicename());
                    mPhone.setText(info.getPhone());
                    mEmail.setText(info.getEmail());
                    mQq.setText(info.getQq());
                    mWebsite.setText(info.getWebsite());
                    mRegion.setText(info.getRegion());
                    mAddress.setText(info.getAddress());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_region and btn_save use this listener, so any other view id is handled as save.
        if (v.getId() == R.id.tv_region) {
            // Built on the first tap and then kept, so the provinces are queried from ShrRegionDao
            // once per screen and the picker keeps its last choice.
            if (mAreaPicker == null) {
                mAreaPicker = new AreaPickerPopup(this, new ShrRegionDao(this).queryProvince());
                mAreaPicker.setAreaPickerViewCallback(new AreaPickerPopup.AreaPickerViewCallback() {
                    @Override
                    public void callback(int... ids) {
                    }

                    @Override
                    public void callbackName(String... names) {
                        // names[0], names[1] and names[2] are read as province, city and district
                        // and joined by StringUtil.genDistrictName, so the picker must hand over
                        // at least three names.
                        mRegion.setText(StringUtil.genDistrictName(names[0], names[1], names[2]));
                    }
                });
            }
            mAreaPicker.showPopupWindow();
        } else {
            save();
        }
    }

    private void save() {
        String nickname = mNickname.getText().toString().trim();
        // The nickname is the only required field; the others may be sent empty.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        JSONObject fields = new JSONObject();
        fields.put("user_nicename", nickname);
        fields.put("phone", mPhone.getText().toString().trim());
        fields.put("email", mEmail.getText().toString().trim());
        fields.put("qq", mQq.getText().toString().trim());
        fields.put("website", mWebsite.getText().toString().trim());
        // Not trimmed, since this text is set by the picker or by the server reply rather than
        // typed.
        fields.put("region", mRegion.getText().toString());
        fields.put("address", mAddress.getText().toString().trim());
        HttpUtil.updateFields(fields.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("保存成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
