/*
 * Launch screen that shows its layout, then after 600 ms opens HomeActivity with a right-to-left
 * slide and finishes itself, so back does not return to it.
 */
package com.lorriro.hindistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lorriro.vastushastra.R;

public class Splash extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // After 600 ms, the home screen opens, unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Splash.this.startActivity(new Intent( Splash.this, HomeActivity.class));
                Splash.this.finish();
            }
        }, 600);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private final void overrideForwardTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Every startActivity call from here gets the forward slide, including the one in the posted
     * task.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overrideForwardTransition();
    }
}
