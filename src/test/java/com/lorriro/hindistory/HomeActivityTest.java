/*
 * Robolectric tests that drive the app from its launcher. The splash hands over to home, home
 * shows a progress dialog and then a two-column grid of eight tiles built from DefaultTopicData,
 * each tile opens a story list, and the drawer items and the back key act as checked. Timed steps
 * are reached by advancing the paused main looper by fixed amounts, so the tests depend on the
 * splash delay lying between 500 and 600 ms and on the progress dialog closing within 500 ms.
 * showExitDialog is also used by AdsTest.
 */
package com.lorriro.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Expected titles, colors and file names come from this topic data, indexed in grid order.
     */
    private final TopicData data = new DefaultTopicData();

    @Test
    public void launcherShowsSplashThenSlidesToHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = StartApp.launcher();
        assertTrue(splash instanceof Splash);
        // Nothing has started after 500 ms but a start appears by 600 ms, so the splash delay must
        // be over 500 ms and at most 600 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // slide_from_right entering with slide_to_left exiting is the forward transition used
        // throughout.
        assertEquals(R.anim.slide_from_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_left, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void homeShowsProgressThenTopicGrid() throws Exception {
        Activity splash = StartApp.launcher();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Launches the intent that the splash recorded; StartApp.launch builds whatever activity
        // the intent names.
        Activity home = StartApp.launch(shadowOf(splash).getNextStartedActivity());
        // The progress dialog must be the latest dialog shown once home is set up.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Please Wait...", shadowOf(progress).getTitle());
        // Idling 500 ms must be enough for home to dismiss the progress dialog.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(progress.isShowing());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View tile = StartApp.tile(grid, i);
            assertEquals(data.getSubTitles()[i], ((TextView) tile.findViewById(R.id.text)).getText().toString());
            // Tile i uses subtitle i and color resource i, and its background must be a
            // ColorDrawable for the cast to work.
            assertEquals(home.getColor(data.getColors()[i]), ((ColorDrawable) tile.findViewById(R.id.pay_lay).getBackground()).getColor());
        }
    }

    @Test
    public void eachTileOpensItsStoryListWithForwardSlide() throws Exception {
        Activity home = StartApp.startHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < 8; i++) {
            StartApp.tile(grid, i).performClick();
            assertEquals(R.anim.slide_from_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
            // getNextStartedActivity removes the intent it returns, so each pass reads the start
            // caused by its own click.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(data.getFileNames()[i], intent.getStringExtra("file_name"));
            assertEquals(data.getSubTitles()[i], intent.getStringExtra("sub_title"));
            // Each topic's file must parse into exactly two stories.
            SubCategoryActivityTest.assertListsTwoStories(StartApp.launch(intent));
        }
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() throws Exception {
        Activity home = StartApp.startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        // Opening without animation leaves the drawer open at once, so only the close needs
        // simulated frames.
        drawer.openDrawer(GravityCompat.START, false);
        menu.performIdentifierAction(R.id.nav_disclaimer, 0);
        assertClosing(drawer);
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // The title is read from appcompat's alertTitle view because the dialog is the androidx
        // AlertDialog.
        assertEquals("Disclaimer", text(disclaimer, androidx.appcompat.R.id.alertTitle));
        assertEquals(home.getString(R.string.discl), text(disclaimer, android.R.id.message));
        assertEquals("OK", disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        drawer.openDrawer(GravityCompat.START, false);
        menu.performIdentifierAction(R.id.nav_share, 0);
        assertClosing(drawer);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lorriro.vastushastra"));

        // Without activity checking, Robolectric records the store intent as started even though
        // nothing can handle it, so the market URI is what gets seen.
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("market://details?id=com.lorriro.vastushastra", shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_moreapps, 0);
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLinksFallBackToTheWebThenToAToast() throws Exception {
        Activity home = StartApp.startHome();
        // From here on, startActivity throws ActivityNotFoundException for an intent that no
        // registered activity resolves, so the market URIs now fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.lorriro.vastushastra";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the rate-us web address resolves, to this fake browser, so rate-us falls back to it
        // while more-apps finds no target and ends in the toast.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_moreapps, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Something went wrong in memory !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExit() throws Exception {
        Activity home = StartApp.startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertClosing(drawer);
        // ProgressDialog is a platform dialog, not the androidx AlertDialog, so this proves that
        // no exit dialog appeared while the drawer was closing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog exit = showExitDialog(home);
        assertEquals("Exit " + home.getString(R.string.app_name), text(exit, androidx.appcompat.R.id.alertTitle));
        assertEquals("Are you sure, you want to exit ?", text(exit, android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run; the next back press must then build a new dialog rather
        // than reuse this one.
        ShadowLooper.idleMainLooper();
        AlertDialog again = showExitDialog(home);
        assertNotSame(exit, again);
        // Cancelling must also clear the dialog, so the next back press again gets a fresh one.
        again.cancel();
        ShadowLooper.idleMainLooper();
        AlertDialog last = showExitDialog(home);
        assertNotSame(again, last);
        // Only the positive button finishes the activity.
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(last.isShowing());
        assertTrue(home.isFinishing());
    }

    /**
     * Presses back and returns the exit dialog, failing if the latest dialog is not showing. The
     * drawer must already be closed, or back only closes the drawer.
     */
    static AlertDialog showExitDialog(Activity home) {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * A missing id gives null from findViewById, and the call then throws NullPointerException.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Robolectric draws no frames, so this runs the drawer's frame callback while the clock moves on. */
    private static void assertClosing(DrawerLayout drawer) {
        // 60 frames of 16 ms cover about 960 ms, and each computeScroll moves the drawer's settle
        // on by the time that has passed.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
