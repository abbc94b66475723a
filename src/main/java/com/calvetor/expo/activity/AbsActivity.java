/*
 * Gives every screen the same start: onCreate records the context, inflates the subclass layout,
 * makes btn_back finish the screen when the layout has one, and only then calls main(). Because
 * main() runs last, subclasses can look up their views there.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.R;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), wires the title bar's back arrow
 * (btn_back) and then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        main();
    }

    protected abstract int getLayoutId();

    protected abstract void main();

    /**
     * This overload takes a String, so a call with a String argument binds here rather than to
     * Activity.setTitle(CharSequence). It writes only to the layout's titleView, not the window
     * title, and does nothing when the layout has no titleView.
     */
    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
