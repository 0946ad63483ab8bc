/*
 * Base activity whose startActivity and finish overrides play a right-to-left slide when a screen
 * opens and the reverse slide when one closes.
 */
package com.lorriro.hindistory;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lorriro.vastushastra.R;

public class BaseActivity extends AppCompatActivity {

    protected final void overrideForwardTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected final void overrideBackTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition has to follow the launch or finish call that it animates.
        super.startActivity(intent);
        overrideForwardTransition();
    }

    @Override
    public void finish() {
        super.finish();
        overrideBackTransition();
    }
}
