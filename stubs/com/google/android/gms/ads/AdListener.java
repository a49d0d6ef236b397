// Stand-in for the ad SDK, which can't be had here: the callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
