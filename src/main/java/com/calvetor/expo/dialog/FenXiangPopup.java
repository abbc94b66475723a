/*
 * Bottom-anchored popup that offers share, edit and delete for one exhibit, identified by zpId.
 * The constructor stores the activity, url, id and status, then initView wires the three rows and
 * shows edit and delete when status is "1". Each pass through onClick ends by dismissing the
 * popup. Delete first opens a confirmation dialog whose confirm button calls HttpUtil.DelGoods; a
 * true flag closes the dialog and the popup and finishes the hosting activity.
 */
package com.calvetor.expo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppContext;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.FaBuZhanPinActivity;
import com.calvetor.expo.bean.ShouCangBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import razerdp.basepopup.BasePopupWindow;

public class FenXiangPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * The host activity is used to build the dialog and start intents, and it is finished after a
     * successful delete.
     */
    private final Activity mContext;
    private RelativeLayout rel_edit;
    private RelativeLayout rel_delete;
    private RelativeLayout rel_fx;
    private String zpId;
    /**
     * status controls whether edit and delete are offered; url is the exhibit page address that
     * gets rewritten before sharing.
     */
    private String status, url;

    public FenXiangPopup(Activity context, String url, String zpId, String status) {
        super(context);
        mContext = context;
        this.url = url;
        this.zpId = zpId;
        this.status = status;
        setPopupGravity(Gravity.BOTTOM);
        setMinWidth(AppContext.width);
        // Runs after the fields are assigned because initView reads status.
        initView();
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.fenxiang_pop_window);
    }

    private void initView() {
        rel_edit = findViewById(R.id.rel_edit);
        rel_delete = findViewById(R.id.rel_delete);
        rel_fx = findViewById(R.id.rel_fx);
        // status must be non-null or equals throws NullPointerException; any value other than "1"
        // leaves both rows at the layout's own visibility.
        if (status.equals("1")) {
            rel_edit.setVisibility(View.VISIBLE);
            rel_delete.setVisibility(View.VISIBLE);
        }
        rel_edit.setOnClickListener(this);
        rel_delete.setOnClickListener(this);
        rel_fx.setOnClickListener(this);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_launch, null);
        builder.setView(view);
        // show() returns the dialog now on screen, kept final so both button listeners can dismiss
        // it.
        final Dialog dialog = builder.show();
        TextView tvText = view.findViewById(R.id.tv_text);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvTrue = view.findViewById(R.id.tv_true);
        tvTrue.setText("确定");
        tvCancel.setText("取消");
        tvText.setText("确定要删除展品吗？");
        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.DelGoods(zpId, new JsonCallBack<ShouCangBean>() {
                    @Override
                    public void onSuccess(Response<ShouCangBean> response) {
                        // On success, the flag in the body's data decides the outcome: true closes
                        // everything and ends the activity, false only shows a toast and leaves
                        // the dialog open for another try.
                        if (response.body().getData().isFlag()) {
                            dialog.dismiss();
                            dismiss();
                            mContext.finish();
                        } else {
                            ToastUtil.show("删除失败");
                        }
                    }
                });
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_edit:
                Intent intent = new Intent(mContext, FaBuZhanPinActivity.class);
                // zpId must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException; the editor receives it as int "id" together with "type"
                // 1.
                intent.putExtra("id", Integer.parseInt(zpId));
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                break;
            case R.id.rel_delete:
                showDeleteDialog();
                break;
            case R.id.rel_fx:
                //分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享标题"); //不是所有的程序都有这个功能
                //临时拼接的字符串
                StringBuilder strDescription = new StringBuilder();
                strDescription.append("展品详情").append("\r\n");
                // Swaps the page segment for its share variant, e.g. "…/displaysDetails?id=5"
                // becomes "…/shareDisplaysDetails?id=5"; url must be non-null, and the emptiness
                // check below only skips when url itself is empty.
                String shareUrl = url.replace("displaysDetails", "shareDisplaysDetails");
                if (!TextUtils.isEmpty(shareUrl)) {
                    strDescription.append(shareUrl);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(strDescription));
                // Wrapping in a chooser makes the system show an app picker titled "分享" instead of
                // a default target.
                shareIntent = Intent.createChooser(shareIntent, "分享");
                mContext.startActivity(shareIntent);
                break;
        }
        // Reached after every branch, including delete, so the popup closes while the confirmation
        // dialog stays up on its own.
        dismiss();
    }


}
