// Stand-in for the ad SDK's settings: a plain replacement for an ad service that can't be had here.
// It ignores the values it is given.
package com.otxaidx.beqvkom154614;

public final class AdConfig
{
	public enum EulaLanguage { ENGLISH }

	public enum AdType { smartwall }

	public static void setAppId( final int appId ) {}

	public static void setApiKey( final String apiKey ) {}

	public static void setCachingEnabled( final boolean enabled ) {}

	public static void setPlacementId( final int placementId ) {}

	public static void setEulaLanguage( final EulaLanguage language ) {}

	public static void setTestMode( final boolean testMode ) {}
}
