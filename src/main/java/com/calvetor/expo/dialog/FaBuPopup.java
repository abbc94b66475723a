/*
 * A popup at the bottom of the screen, at least AppContext.width wide, with three choices that
 * open the publish-exhibit, publish-video or go-live screens, and a cancel button. Every click
 * closes the popup after its action.
 */
package com.calvetor.expo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.calvetor.expo.AppContext;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.FaBuZhanPinActivity;
import com.calvetor.expo.activity.LiveAnchorActivity;
import com.calvetor.expo.activity.VideoPublishActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 发布: publish an exhibit, a video, or go live.
 */
public class FaBuPopup extends BasePopupWindow implements View.OnClickListener {

    public FaBuPopup(Activity context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        setMinWidth(AppContext.width);
        findViewById(R.id.btn_fabu_zhanpin).setOnClickListener(this);
        findViewById(R.id.btn_fabu_video).setOnClickListener(this);
        findViewById(R.id.btn_fabu_live).setOnClickListener(this);
        findViewById(R.id.btn_fabu_cancel).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_fabu);
    }

    @Override
    public void onClick(View v) {
        // BasePopupWindow hands back the Activity passed to the constructor. It is used as the
        // context for starting the chosen screen.
        Activity activity = getContext();
        int id = v.getId();
        if (id == R.id.btn_fabu_zhanpin) {
            activity.startActivity(new Intent(activity, FaBuZhanPinActivity.class));
        } else if (id == R.id.btn_fabu_video) {
            VideoPublishActivity.forward(activity);
        } else if (id == R.id.btn_fabu_live) {
            LiveAnchorActivity.forward(activity);
        }
        // This runs after every button, so cancel, which has no branch above, only closes the
        // popup.
        dismiss();
    }
}
