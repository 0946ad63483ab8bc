/*
 * Shared Robolectric helpers plus one test that prints the home screen. launch builds and sets up
 * whatever activity an intent names, launcher feeds it the package's launch intent, and startHome
 * chains the two with looper advances. tile fetches a laid-out row view from a RecyclerView. The
 * other test classes call these static helpers to reach the screens and click tiles.
 */
package com.lorriro.hindistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start with Robolectric as Android's host: launches the manifest's launcher activity,
 * lets the splash and home delays pass and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // Resolving the class by name lets any intent with an explicit component work. A null
        // component throws NullPointerException, and a class that is not an Activity throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity startHome() throws ClassNotFoundException {
        Activity splash = launcher();
        // Advancing 600 ms gets past the splash delay, and the later 500 ms lets the home progress
        // dialog close.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return home;
    }

    static View tile(RecyclerView list, int position) {
        // Scrolling and then idling lays out the target row, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity home = startHome();
        System.out.println(((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            System.out.println(((TextView) tile(grid, i).findViewById(R.id.text)).getText());
        }
    }
}
