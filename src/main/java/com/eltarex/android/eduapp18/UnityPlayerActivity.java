package com.eltarex.android.eduapp18;

import android.app.Activity;
import android.os.Bundle;

import analytics.Analytics;
import com.unity3d.player.UnityPlayer;

/**
 * The start that Android launches: it shows the Unity player and puts the ads over it.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	public EltarexAd eltarexAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		eltarexAd = new EltarexAd(this);
	}

	protected void onDestroy() {
		eltarexAd.MyDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
	}

	public void postAnalyticsEvent(String category, String action, String label) {
		Analytics.sendEvent(category, action, label);
	}
}
