package com.google.ads;

/** Stand-in for AdMob's ad sizes: the banner alone. */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
