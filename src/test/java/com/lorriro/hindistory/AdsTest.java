/*
 * Robolectric tests of ad behaviour under a faked network state. setOnline reports either a Wi-Fi
 * network or one with no transport, and then screens opens the home, Ramayan, story-list and story
 * screens and checks each banner. The ad views keep their last request in private fields, so field
 * reads those by reflection to tell whether a load was asked for. The two tests then check the
 * exit dialog's medium banner and check that the full-screen ad's closed callback starts a fresh
 * request.
 */
package com.lorriro.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void setOnline(boolean online) {
        // An empty capabilities object has no transport at all, which is the offline case; only
        // the online case adds Wi-Fi.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        // This sets the capabilities of the current active network, so it must run before any
        // screen is built in screens.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Reads a field declared on the object's exact class, not one it inherits; getDeclaredField
     * throws NoSuchFieldException when the name is absent.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens each screen with a banner and checks that the banner is shown and loaded only when online. */
    private static Activity[] screens(boolean online) throws Exception {
        setOnline(online);
        Activity home = StartApp.startHome();
        // Four CRLF-separated lines make the story long enough to be split around the inline
        // template ad, which the my_template check below needs.
        Intent story = new Intent(home, StoryActivity.class).putExtra("story", "a\r\nb\r\nc\r\nd");
        Activity[] screens = {home, Robolectric.buildActivity(RamayanActivity.class).setup().get(),
                SubCategoryActivityTest.open("vastu.txt", ""), Robolectric.buildActivity(StoryActivity.class, story).setup().get()};
        for (Activity screen : screens) {
            assertBanner(screen.findViewById(R.id.adView), online);
        }
        // Only the story screen, at index 3, has the inline template ad.
        assertBanner(screens[3].findViewById(R.id.my_template), online);
        return screens;
    }

    private static void assertBanner(View banner, boolean online) throws ReflectiveOperationException {
        assertEquals(online ? View.VISIBLE : View.GONE, banner.getVisibility());
        // A non-null request field means loadAd was called, so offline screens must leave it null.
        assertEquals(online, field(banner, "request") != null);
    }

    @Test
    public void onlineBannersLoadAndClosedInterstitialIsRequestedAgain() throws Exception {
        Activity home = screens(true)[0];
        assertNotNull(HomeActivityTest.showExitDialog(home).findViewById(R.id.adView_medium));
        Object interstitial = field(home, "interstitialAd");
        assertEquals(home.getString(R.string.INTERSTATIAL_AD), field(interstitial, "adUnitId"));
        Object request = field(interstitial, "request");
        assertNotNull(request);
        ((AdListener) field(interstitial, "adListener")).onAdClosed();
        assertNotSame(request, field(interstitial, "request"));
    }

    @Test
    public void offlineBannersAreHiddenAndNotLoaded() throws Exception {
        Activity home = screens(false)[0];
        assertNull(HomeActivityTest.showExitDialog(home).findViewById(R.id.adView_medium));
        // Even offline, the full-screen ad is still asked to load.
        assertNotNull(field(field(home, "interstitialAd"), "request"));
    }
}
