/*
 * Declares an Activity subclass that adds nothing to Activity.
 */
package com.peltazo.widelauncher;

import android.app.Activity;

public class FakeHomeActivity extends Activity
{
}
