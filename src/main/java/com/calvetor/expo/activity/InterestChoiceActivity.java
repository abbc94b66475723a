/*
 * Shows the interest choice layout and does nothing else: no views are looked up and no listeners
 * are set.
 */
package com.calvetor.expo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvetor.expo.R;

public class InterestChoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_choice);
    }
}
