// Stand-in for the ad service's request (Google Mobile Ads, not served here): it carries nothing.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
