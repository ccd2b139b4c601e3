// Stand-in for the ad SDK's banner view: a plain replacement for an ad service that can't be had
// here. The layout inflates it as an empty view; it loads and shows no ad.
package com.otxaidx.beqvkom154614;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView( final Context context, final AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setBannerType( final String type ) {}

	public void setBannerAnimation( final String animation ) {}

	public void showMRinInApp( final boolean show ) {}

	public void loadAd() {}
}
