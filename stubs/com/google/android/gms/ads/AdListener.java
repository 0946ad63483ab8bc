// Stand-in for the ad service's listener: the service calls onAdClosed when a full-screen ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
