package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: it writes each event it is given to the log, tag "Analytics".
 */
public class Analytics {
	public static void sendEvent(String category, String action, String label) {
		Log.i("Analytics", category + "," + action + "," + label);
	}
}
