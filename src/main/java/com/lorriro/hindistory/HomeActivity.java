/*
 * Home screen that shows the topic list as a two-column grid, with a navigation drawer, banner and
 * interstitial ads, and an exit confirmation. onCreate loads parallel title, file and color arrays
 * and builds the exit dialog. It then shows a progress dialog and posts a 500 ms task that fills
 * the grid and sets up the ads. Tapping a cell opens SubCategoryActivity with that topic's file
 * and title, or RamayanActivity for the third cell under one package name.
 */
package com.lorriro.hindistory;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.vastushastra.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public final class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * the delayed grid setup runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Assigned in onCreate before the delayed task is posted, so both that task and onDestroy can
     * dismiss it without a null check.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced each time createExitDialog runs; showExitDialog shows whichever instance is
     * current.
     */
    private AlertDialog exitDialog;
    /**
     * Created only in setupAds, which runs inside the delayed task, so loadInterstitialAd must not
     * be called before that task has run.
     */
    private InterstitialAd interstitialAd;
    private DrawerLayout drawerLayout;
    /**
     * Parallel arrays in which index i of each describes the same topic; fileColors may be longer,
     * and only its first subTitles.length entries are read.
     */
    private String[] subTitles;
    private String[] fileNames;
    private Integer[] fileColors;
    /**
     * Receives the adapter position of a tapped cell, which is also the index into fileNames and
     * subTitles because createItems builds the items in array order.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent;
            // In the story app the third topic opens the Ramayan list instead of a text file
            if (position == 2 && HomeActivity.this.getPackageName().equalsIgnoreCase("com.lorriro.hindistory")) {
                intent = new Intent(HomeActivity.this, RamayanActivity.class);
            } else {
                intent = new Intent(HomeActivity.this, SubCategoryActivity.class);
                // For example, position 1 sends fileNames[1], "direction.txt", together with its
                // matching title under the keys file_name and sub_title.
                intent.putExtra("file_name", HomeActivity.getFileNames(HomeActivity.this)[position]);
                intent.putExtra("sub_title", HomeActivity.getSubTitles(HomeActivity.this)[position]);
            }
            HomeActivity.this.startActivity(intent);
        }
    };

    /**
     * The static accessors are how the anonymous runnable, the dialog listeners and
     * InterstitialListener reach the private members of a given HomeActivity.
     */
    public static final ItemClickListener getItemClickListener(HomeActivity p) {
        return p.itemClickListener;
    }

    public static final ProgressDialog getProgressDialog(HomeActivity p) {
        return p.progressDialog;
    }

    public static final ArrayList getItems(HomeActivity p) {
        return p.createItems();
    }

    public static final void runSetupAds(HomeActivity p) {
        p.setupAds();
    }

    public static final void runLoadInterstitialAd(HomeActivity p) {
        p.loadInterstitialAd();
    }

    public static final void runCreateExitDialog(HomeActivity p) {
        p.createExitDialog();
    }

    public static final String[] getFileNames(HomeActivity p) {
        return p.fileNames;
    }

    public static final String[] getSubTitles(HomeActivity p) {
        return p.subTitles;
    }

    /**
     * Builds one TopicItem per subtitle by pairing subTitles[i] with fileColors[i]. With the
     * default data this makes 8 items from colors 0 to 7, so items 0 and 6 both get md_red_500.
     */
    private final ArrayList<TopicItem> createItems() {
        ArrayList<TopicItem> list = new ArrayList<>();
        int length = this.subTitles.length;

        for (int i = 0; i < length; ++i) {
            String title = this.subTitles[i];
            int color = this.fileColors[i];
            list.add(new TopicItem(title, color));
        }

        return list;
    }

    /**
     * The banner is shown and loaded only when MyApplication reports the device online; otherwise
     * GONE hides it and frees its space. The interstitial is created and loaded whatever the
     * connectivity.
     */
    private final void setupAds() {
        AdView adView = this.findViewById(R.id.adView);
        boolean online = MyApplication.Companion.getInstance().isOnline();
        if (online) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd((new AdRequest.Builder()).build());
        } else {
            adView.setVisibility(View.GONE);
        }

        this.interstitialAd = new InterstitialAd(this);
        InterstitialAd ad = this.interstitialAd;
        ad.setAdUnitId(this.getString(R.string.INTERSTATIAL_AD));
        // The listener requests a fresh interstitial whenever the ad is closed.
        ad.setAdListener(new InterstitialListener());
        this.loadInterstitialAd();
    }

    /**
     * Ids that match no case skip the switch. The drawer is closed and true is returned for every
     * item, which marks the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_disclaimer:
                this.showDisclaimer();
                break;
            case R.id.nav_moreapps:
                this.openMoreApps();
                break;
            case R.id.nav_rate_us:
                // The market: URI opens this app's listing in an installed store app; if nothing
                // handles it, ActivityNotFoundException leads to the web fallback.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // FLAG_ACTIVITY_NO_HISTORY keeps the store screen off the back stack once the user
                // leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If nothing opens the http page either, a toast says so.
                    try {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(this.getBaseContext(), "Something went wrong in memory !", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.nav_share:
                this.shareApp();
        }

        this.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Tries the store-app publisher search first. Any exception there falls back to the web
     * developer page, and an exception from that launch reaches the outer catch and shows a toast.
     */
    private final void openMoreApps() {
        try {
            Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                this.startActivity(intent);
            } catch (Exception e) {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
            }

        } catch (Exception e) {
            Toast.makeText(this.getBaseContext(), "Something went wrong in memory !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the exit dialog without showing it. The medium ad is requested on every build, but
     * its layout is attached only when online, so offline the dialog has only the title, message
     * and buttons.
     */
    private final void createExitDialog() {
        View alertLayout = this.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        AdView adView = alertLayout.findViewById(R.id.adView_medium);
        adView.loadAd((new AdRequest.Builder()).build());
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Exit " + this.getString(R.string.app_name));
        boolean online = MyApplication.Companion.getInstance().isOnline();
        if (online) {
            alert.setView(alertLayout);
        }

        alert.setMessage("Are you sure, you want to exit ?");
        alert.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HomeActivity.this.finish();
            }
        });
        // Declining or cancelling builds the exit dialog again for the next back press
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                HomeActivity.runCreateExitDialog(HomeActivity.this);
            }
        });
        // Being cancelable lets the back key or an outside tap close the dialog, and that path
        // runs through the cancel listener below.
        alert.setCancelable(true);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                HomeActivity.runCreateExitDialog(HomeActivity.this);
            }
        });
        this.exitDialog = alert.create();
    }

    /**
     * The exit dialog only appears when the drawer is not open at the start edge. Otherwise closing
     * the drawer handles the press.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            this.showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        // The arrays must be filled here, before the delayed task calls createItems and before any
        // item click reads them.
        TopicData data = new DefaultTopicData();
        this.subTitles = data.getSubTitles();
        this.fileNames = data.getFileNames();
        this.fileColors = data.getColors();
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        this.drawerLayout = drawer;
        // The toggle connects the toolbar's home button to the drawer; syncState after registering
        // it sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.addDrawerListener(toggle);
        }

        toggle.syncState();
        // Built now, so a back press before the grid appears still has a dialog to show.
        this.createExitDialog();
        ((NavigationView) this.findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Shown before posting the task, so the 500 ms delay appears as a modal wait.
        this.showProgressDialog();
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Sets up a fixed-size two-column grid with the shared RamayanAdapter, then the
                // ads, and only then removes the progress dialog.
                RecyclerView recyclerView = HomeActivity.this.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new RamayanActivity.RamayanAdapter(HomeActivity.this, HomeActivity.getItems(HomeActivity.this), HomeActivity.getItemClickListener(HomeActivity.this)));
                HomeActivity.runSetupAds(HomeActivity.this);
                HomeActivity.getProgressDialog(HomeActivity.this).dismiss();
            }
        }, 500L);
    }

    /**
     * A screen destroyed within the delay drops the pending setup and dismisses the progress dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
        this.progressDialog.dismiss();
    }

    /**
     * Not cancelable, so the dialog stays up until the runnable or onDestroy dismisses it.
     */
    private final void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        ProgressDialog dialog = this.progressDialog;
        dialog.setTitle("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    private final void loadInterstitialAd() {
        this.interstitialAd.loadAd((new AdRequest.Builder()).build());
    }

    /**
     * Offers a plain-text share of the app name and its web store link through a chooser; any
     * exception is only printed.
     */
    private final void shareApp() {
        try {
            String shareText = "Download " + this.getResources().getString(R.string.app_name) + " for android phone  Free Download now !!! \n" + "http://play.google.com/store/apps/details?id=" + this.getPackageName();
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
            sharingIntent.putExtra("android.intent.extra.TEXT", shareText);
            this.startActivity(Intent.createChooser(sharingIntent, "Share App"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showExitDialog() {
        if (this.exitDialog != null) {
            this.exitDialog.show();
        }

    }

    /**
     * Builds and shows a new disclaimer dialog on each call; the null OK listener simply closes
     * it.
     */
    private final void showDisclaimer() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Disclaimer");
        alert.setMessage(this.getResources().getString(R.string.discl));
        alert.setPositiveButton("OK", null);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.show();
    }

    /**
     * Same forward slide as BaseActivity, which this class does not extend. The override below
     * applies it to every launch from here, including store, share and chooser intents.
     */
    protected final void overrideForwardTransition() {
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overrideForwardTransition();
    }

    /**
     * Inner rather than static, so it can call back into the enclosing HomeActivity through
     * runLoadInterstitialAd.
     */
    private final class InterstitialListener extends AdListener {
        public InterstitialListener() {
        }

        @Override
        public void onAdClosed() {
            HomeActivity.runLoadInterstitialAd(HomeActivity.this);
        }
    }

    /**
     * Called by RamayanAdapter with the tapped position; each activity supplies its own
     * implementation.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
