package ebook.generico.codigo.civil.brasil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Once an interstitial is closed, the next one is requested, so that a later resume finds it
 * loaded.
 */
final class InterstitialAdListener extends AdListener {
	private maincontent activity;

	InterstitialAdListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.adInterstitial.loadAd(new AdRequest.Builder().build());
	}
}
