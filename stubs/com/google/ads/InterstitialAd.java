package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for AdMob's interstitial: show() opens a plain dialog titled with its ad unit id. */
public class InterstitialAd {
	private Activity act;
	private String adUnitId;

	public InterstitialAd(Activity _act, String _adUnitId) {
		act = _act;
		adUnitId = _adUnitId;
	}

	public void loadAd(AdRequest req) {
	}

	public void show() {
		new AlertDialog.Builder(act).setTitle(adUnitId).show();
	}
}
