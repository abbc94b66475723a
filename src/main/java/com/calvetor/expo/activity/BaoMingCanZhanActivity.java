/*
 * Signs the current user up for an exhibition zone, either free or paid. main reads the bmId,
 * zhId, ischarged and money extras. When ischarged is "1" the fee row shows the money. The contact
 * fields are prefilled from the user's profile. The zone comes back from ZhanQuChooseClassActivity
 * through onActivityResult, and submit runs validateInput before choosing signFreeUp or signUp.
 * The paid path registers first, then opens PaymentPopup with the returned record id, and deletes
 * that record if payment fails. Each successful route ends in openJoinedExhibitions.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.CommonBean;
import com.calvetor.expo.bean.SignUpBean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.dialog.PaymentPopup;
import com.calvetor.expo.event.ChangeHomeTabEvent;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.pay.PayCallback;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BaoMingCanZhanActivity extends AbsActivity implements View.OnClickListener {

    private EditText ed_pp;
    private EditText ed_xh;
    private TextView ed_fl;
    private TextView ed_zpmc;
    private TextView ed_bmf;
    /**
     * Zone id picked in ZhanQuChooseClassActivity; it stays 0 until a result arrives and is sent
     * as text with both sign-up requests.
     */
    private int mZoneId;
    private String bmId;
    private String zhId;
    /**
     * Raw ischarged extra; only the exact string "1" counts as paid, and the value is also passed
     * unchanged to JoinExhibitionBeforePay.
     */
    private String ispay;
    /**
     * Fee as text, shown with a yuan sign in the fee row and handed to PaymentPopup after
     * registration.
     */
    private String money;

    @Override
    protected void main() {
        bmId = getIntent().getStringExtra("bmId");
        zhId = getIntent().getStringExtra("zhId");
        ispay=getIntent().getStringExtra("ischarged");
        money=getIntent().getStringExtra("money");
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bao_ming_can_zhan;
    }


    private void initView() {
        setTitle("报名参展");

        ed_fl = findViewById(R.id.ed_fl);
        ed_zpmc = findViewById(R.id.ed_zpmc);
        ed_pp = findViewById(R.id.ed_pp);
        ed_xh = findViewById(R.id.ed_xh);

        RelativeLayout relBmf = findViewById(R.id.rel_bmf);
        ed_bmf = findViewById(R.id.ed_bmf);
        // The fee row is shown only for "1"; the fee text is filled only when money is also
        // non-empty, so a paid exhibition without money still shows an empty fee row.
        if(!TextUtils.isEmpty(ispay)&&ispay.equals("1")){
            relBmf.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(money)){
                ed_bmf.setText("¥ "+money);
                ed_bmf.setTextColor(getResources().getColor(R.color.text_red));
            }
        }else{
            relBmf.setVisibility(View.GONE);
        }

        // Prefills the two editable contact fields from the server profile: ed_pp takes c_name and
        // ed_xh takes the phone, and the user can still overwrite both before submitting.
        HttpUtil.getUsersInfo(new JsonCallBack<userInfoBean>() {
            @Override
            public void onSuccess(Response<userInfoBean> response) {
                super.onSuccess(response);

                userInfoBean.DataBean.InfoBean userBean =  response.body().getData().getInfo();
                ed_pp.setText(userBean.getC_name());
                ed_xh.setText(userBean.getPhone());
            }
            @Override
            public void onError(Response<userInfoBean> response) {
                super.onError(response);
            }
        });

        ed_fl.setOnClickListener(this);
        // The nickname comes from the locally cached user, not from the profile request above, so
        // it is set at once.
        ed_zpmc.setText(AppConfig.getInstance().getUserBean().getUserNiceName());

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    // The route is chosen by whether the fee view holds text, which initView sets
                    // only when ischarged is "1" and money is non-empty; otherwise the free
                    // sign-up runs.
                    if(TextUtils.isEmpty(ed_bmf.getText())){
                        signFreeUp();
                    }else{
                        signUp();
                    }
                }
            }
        });
    }

    /**
     * 免费展会报名
     */
    private void signFreeUp() {
        // String concatenation turns each id into text, so an absent intent extra is sent as the
        // text "null" and an unpicked zone as "0".
        HttpUtil.JoinExhibition("" + bmId, "" + zhId, "" + mZoneId, ed_zpmc.getText().toString(), ed_pp.getText().toString(), ed_xh.getText().toString()
                , new JsonCallBack<SignUpBean>() {
                    @Override
                    public void onSuccess(Response<SignUpBean> response) {
                        super.onSuccess(response);

                        SignUpBean body = response.body();
                        // Both the response ret of 200 and a data code of 0 are needed to
                        // continue; any other combination shows the same generic network-error
                        // toast.
                        if (body.getRet() == 200) {
                            if (body.getData().getCode() == 0) {
                                openJoinedExhibitions();
                            } else {
                                ToastUtil.show("网络错误，请稍后重试！");
                            }
                        } else {
                            ToastUtil.show("网络错误，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure: zone picked, contact not empty, contact
     * length 2 to 10, phone not empty, phone exactly 11 characters. For example, contact "Li"
     * passes, but phone "1380013800" (10 characters) stops with the 11-digit toast.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(ed_fl.getText())) {
            ToastUtil.show("请输入选择展区");
            return false;
        }
        if (ed_pp.getText().toString().length() == 0) {
            ToastUtil.show("请输入联系人");
            return false;
        }
        if (ed_pp.getText().toString().length() < 2 || ed_pp.getText().toString().length() > 10) {
            ToastUtil.show("联系人字数限制2-10个");
            return false;
        }
        if (ed_xh.getText().toString().length() == 0) {
            ToastUtil.show("请输入手机号码");
            return false;
        }
        if (ed_xh.getText().toString().length() != 11) {
            ToastUtil.show("请输入11位手机号码");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any OK result updates the zone regardless of request code; a missing zqId falls back
            // to 0.
            mZoneId = data.getIntExtra("zqId", 0);
            ed_fl.setText(data.getStringExtra("zqName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_fl:
                Intent intent = new Intent(this, ZhanQuChooseClassActivity.class);
                intent.putExtra("id", zhId);
                // Passes the exhibition id so the chooser can list its zones; the result returns
                // through onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 报名展会
     */
    private void signUp() {
        // Registers before payment so the server returns a record id, which is then used to pay or
        // to delete on failure.
        HttpUtil.JoinExhibitionBeforePay("" + bmId, "" + zhId, "" + mZoneId, ed_zpmc.getText().toString(), ed_pp.getText().toString(), ed_xh.getText().toString(),ispay
        ,new JsonCallBack<SignUpBean>() {
            @Override
            public void onSuccess(Response<SignUpBean> response) {
                SignUpBean body = response.body();
                if (body.getRet() == 200) {
                    SignUpBean.DataBean data = body.getData();
                    if (data != null) {
                        if (data.getCode() == 0) {
                            SignUpBean.DataBean.InfoBean info = data.getInfo();

                            if (info != null) {
                                String id =  info.getId();
                                if (!TextUtils.isEmpty(id)){
                                    // Only a non-empty record id continues; a missing info or id
                                    // ends the callback silently, with no toast.
                                    if (!TextUtils.isEmpty(ispay)&&ispay.equals("1")){
                                        PaymentPopup paymentPopup = new PaymentPopup(BaoMingCanZhanActivity.this);
                                        paymentPopup.setPayCallback(new PayCallback() {
                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.show("支付成功");
                                                openJoinedExhibitions();
                                            }

                                            @Override
                                            public void onFailed() {
                                                ToastUtil.show("支付失败");
                                                // Removes the just-created registration so a failed
                                                // payment does not leave an unpaid sign-up behind;
                                                // the user stays on this screen.
                                                deleteExhibitionAfterFailedPay(id);
                                            }
                                        });
                                        paymentPopup.setCoinData(id,2,money);
                                        paymentPopup.showPopupWindow();
                                    }else{
                                        openJoinedExhibitions();
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtil.show(data.getMsg());
                        }
                    }
                } else if (!TextUtils.isEmpty(body.getMsg())) {
                    ToastUtil.show(body.getMsg());
                }

            }
        });
    }

    /**
     * 支付失败后删除报名记录
     */
    private void deleteExhibitionAfterFailedPay(String id){
        // The delete result is not checked; neither success nor error changes the screen.
        HttpUtil.DeleteExhibitionAfterFailedPay(id, new JsonCallBack<CommonBean>() {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                super.onSuccess(response);

            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
            }
        });
    }

    private void openJoinedExhibitions() {
        // The event is posted before this screen finishes so the home tabs can react, then the
        // joined-exhibitions page opens for the current uid with status 1.
        EventBus.getDefault().post(new ChangeHomeTabEvent());
        Intent i = new Intent(mContext, WebViewActivity.class);
        i.putExtra("title", "我参加的展会");
        i.putExtra("url", "http://openapi.example/joinAttention?uid=" + AppConfig.getInstance().getUid() + "&status=1");
        mContext.startActivity(i);
        finish();
    }
}
