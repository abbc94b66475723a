/*
 * Transparent popup that lists share, edit and delete for one exhibit in a RecyclerView backed by
 * MoreAdapter. initRecy builds ItemDemand rows with type codes 1, 2 and 3, and onItemClick
 * switches on the tapped row's type rather than its position. Share and edit start activities and
 * dismiss. Delete opens a confirmation dialog that calls HttpUtil.DelGoods; a true flag closes the
 * dialog and the popup, finishes the activity and posts a ShuaXinEvent on the default EventBus.
 */
package com.calvetor.expo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.FaBuZhanPinActivity;
import com.calvetor.expo.adapter.MoreAdapter;
import com.calvetor.expo.bean.ItemDemand;
import com.calvetor.expo.bean.ShouCangBean;
import com.calvetor.expo.event.ShuaXinEvent;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

import xyz.zpayh.adapter.OnItemClickListener;

public class MorePopup extends BasePopupWindow implements OnItemClickListener {

    private MoreAdapter mAdapter;
    /**
     * Rows in display order; each row's type must match a case in onItemClick or its tap does
     * nothing.
     */
    private List<ItemDemand> mDataList;
    private String url, zpId;
    private String mName;

    public MorePopup(Context context, String url, String zpId,String name) {
        super(context);

        setAlignBackground(true);
        setBackgroundColor(context.getResources().getColor(R.color.clr_00FFFFFF));
        RelativeLayout layout = findViewById(R.id.relativeLayout);
        // Clears the padding of the content's relativeLayout so the list is not inset inside the
        // transparent background.
        layout.setPadding(0, 0, 0, 0);
        this.url = url;
        this.zpId = zpId;
        mName = name;
        // Called after url, zpId and mName are stored, although the list itself only needs the
        // context.
        initRecy(context);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_more);
    }

    private void initRecy(Context context) {
        //初始化recyclerview
        RecyclerView mRecycler = findViewById(R.id.recyclerview);
        //初始化数据
        mDataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //竖直方向的RecyclerView
        mRecycler.setLayoutManager(layoutManager);
        //初始化适配器
        mAdapter = new MoreAdapter(context);
        mRecycler.setAdapter(mAdapter);
        //设置数据
        mDataList.add(new ItemDemand(R.mipmap.mip_share_grey, "分享", 1));
        mDataList.add(new ItemDemand(R.mipmap.mip_edit, "编辑", 2));
        mDataList.add(new ItemDemand(R.mipmap.mip_delete, "删除", 3));
        mAdapter.setData(mDataList);
        //设置点击事件监听
        mAdapter.setOnItemClickListener(this);
    }


    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_launch, null);
        builder.setView(view);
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
                        // A true flag closes the dialog and this popup and finishes the host;
                        // getContext() yields the activity here, since finish() is called on it. A
                        // false flag only toasts and keeps the dialog open.
                        if (response.body().getData().isFlag()) {
                            dialog.dismiss();
                            dismiss();
                            getContext().finish();
                            // Posted after the finish call with an empty string, so EventBus
                            // subscribers still alive can react to the deletion.
                            EventBus.getDefault().post(new ShuaXinEvent(""));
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
    public void onItemClick(@NonNull View view, int adapterPosition) {
        //我们通过适配器的方法，这得到集合中的点击的元素是哪一个
        ItemDemand data = mAdapter.getData(adapterPosition);

        switch (data.getType()) {
            case 1:
                //分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享标题"); //不是所有的程序都有这个功能
                //临时拼接的字符串
                StringBuilder strDescription = new StringBuilder();
                // mName becomes the first line of the shared text; a null name is appended as the
                // literal "null" by StringBuilder.
                strDescription.append(mName).append("\r\n");
                // Same rewrite as the share URL, e.g. "…/displaysDetails?id=5" to
                // "…/shareDisplaysDetails?id=5"; url must be non-null.
                String shareUrl = url.replace("displaysDetails", "shareDisplaysDetails");
                if (!TextUtils.isEmpty(shareUrl)) {
                    strDescription.append(shareUrl);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(strDescription));
                shareIntent = Intent.createChooser(shareIntent, "分享");
                getContext().startActivity(shareIntent);
                dismiss();
                break;
            case 2:
                //编辑
                Intent intent = new Intent(getContext(), FaBuZhanPinActivity.class);
                // zpId must parse as a decimal integer or NumberFormatException is thrown before
                // the editor starts.
                intent.putExtra("id", Integer.parseInt(zpId));
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
                dismiss();
                break;
            case 3:
                //删除
                showDeleteDialog();
                break;
        }
    }
}
