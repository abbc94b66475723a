package com.calvetor.expo.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context);
    }
}
