package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Stand-in for AdMob's banner: a view of one solid purple that fetches nothing. */
public class AdView extends View {
	public final String adUnitId;

	public AdView(Activity act, AdSize size, String _adUnitId) {
		super(act);
		adUnitId = _adUnitId;
	}

	public void loadAd(AdRequest req) {
		setBackgroundColor(Color.rgb(0x80, 0x20, 0x80));
	}
}
