// Stand-in for the ad SDK's entry point: a plain replacement for an ad service that can't be had
// here. Its ads never start; the app runs as it would with no ad to show.
package com.otxaidx.beqvkom154614;

import android.app.Activity;

public class Main
{
	public Main( final Activity activity ) {}

	public void start360BannerAd( final Activity activity ) {}

	public void startInterstitialAd( final AdConfig.AdType type ) {}

	public void startPushAd() {}

	public void startIconAd() {}
}
