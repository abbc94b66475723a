package com.calvetor.expo.dialog;

import android.app.Activity;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public class FaBuPopup extends BasePopupWindow {

    public FaBuPopup(Activity context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return new View(getContext());
    }
}
