package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: it fills the screen with one solid blue and runs
 * no game.
 */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context con) {
		super(con);
		setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
	}

	public void quit() {
	}
}
