/*
 * Centered membership prompt that ignores outside taps and the back key, so it can only be closed
 * through its two image buttons. The close icon and the top icon each notify an optional
 * OnPopupEventListener and then dismiss.
 */
package com.calvetor.expo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.calvetor.expo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 会员提示对话框
 */

public class LiveMemberPromptPopup extends BasePopupWindow implements View.OnClickListener {

    private OnPopupEventListener onPopupEventListener;

    public LiveMemberPromptPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_meber_prompt);
    }

    private void initView() {
        ImageView ivEnter = findViewById(R.id.iv_top);
        ivEnter.setOnClickListener(this);
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The listener is optional; when none is set, a tap only dismisses.
                if (onPopupEventListener != null) {
                    onPopupEventListener.onDismissListener();
                }
                dismiss();
                break;
            case R.id.iv_top:
                if (onPopupEventListener != null) {
                    onPopupEventListener.onEnterMemberListener();
                }
                dismiss();
                break;
        }
    }

    public void setOnPopupEventListener(OnPopupEventListener onPopupEventListener) {
        this.onPopupEventListener = onPopupEventListener;
    }

    /**
     * Both callbacks fire before dismiss(), while the popup is still showing.
     */
    public interface OnPopupEventListener {
        void onDismissListener();

        void onEnterMemberListener();
    }
}
