/*
 * Builds the app's dialogs: a spinner the caller shows and dismisses, and two confirm dialogs that
 * report through SimpleCallback, passing the dialog itself so the callback can close it.
 */
package com.calvetor.expo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

public class DialogUitl {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message with cancel and confirm; confirm calls back, then closes the dialog.
     */
    public static void showSimpleDialog(Context context, String content, final SimpleCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton("取消", null).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // There is no input here, so content is always null.
                callback.onConfirmClick(dialog, null);
            }
        });
        dialog.show();
    }

    /**
     * An input field; confirm hands the text on and leaves closing to the callback.
     */
    public static void showSimpleInputDialog(Context context, String title, int inputType, final SimpleCallback callback) {
        // The title also serves as the hint; inputType takes InputType flags such as
        // TYPE_CLASS_NUMBER.
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setHint(title);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setNegativeButton("取消", null).setPositiveButton("确定", null).create();
        // show() must come first: AlertDialog creates its buttons on show, and getButton returns
        // null before that.
        dialog.show();
        // Setting the button's own click listener skips AlertDialog's auto-dismiss, so the
        // callback can, for instance, keep the dialog open on empty text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirmClick(dialog, input.getText().toString());
            }
        });
    }
}
