// Stand-in for the ad service's banner view (Google Mobile Ads, not served here): it loads no ad,
// it only reports a loaded one to its listener so that the app places the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if(adListener != null) {
			adListener.onAdLoaded();
		}
	}

	public void destroy() {
	}
}
