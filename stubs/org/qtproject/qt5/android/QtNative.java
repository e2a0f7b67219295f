/*
 * Stand-in for Qt for Android's QtNative (not served by any registry reached here, and the real one
 * loads Qt's native libraries): only the members this project calls.
 */
package org.qtproject.qt5.android;

import android.app.Activity;

public class QtNative {

	private static Activity m_activity = null;

	public static Activity activity() {
		return m_activity;
	}

	public static void setActivity(Activity activity) {
		m_activity = activity;
	}
}
