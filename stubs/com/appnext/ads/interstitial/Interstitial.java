// Stand-in for the AppNext ad SDK, which can't be had here: an ad is ready as soon as it is
// asked for, and showing it ends it at once.
package com.appnext.ads.interstitial;

import android.content.Context;

public class Interstitial {
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
	}

	public void setBackButtonCanClose(boolean canClose) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		loaded = false;
	}
}
