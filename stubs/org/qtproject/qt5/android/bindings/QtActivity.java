/*
 * Stand-in for Qt for Android's QtActivity: a plain Activity that makes itself QtNative's activity
 * when it is created, as Qt's own loader does. It loads no Qt libraries.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt5.android.QtNative;

public class QtActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QtNative.setActivity(this);
	}
}
