package com.eltarex.android.eduapp18;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import bnr.BannerServer;

/**
 * The app's start under Robolectric, the Android host (not one of the tests): it starts the banner
 * server replacement, launches UnityPlayerActivity, runs the main looper for a few seconds and
 * writes the window to target/screenshot.png. mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		UnityPlayerActivityTest.server = new BannerServer("ca", 30);
		UnityPlayerActivity act = UnityPlayerActivityTest.launch().get();
		for (int i = 0; i < 120; i++) UnityPlayerActivityTest.idle();
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			UnityPlayerActivityTest.screenshot(act).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UnityPlayerActivityTest.server.close();
	}
}
