/*
 * Empty activity that adds nothing to the plain Activity.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;

public class SetPasswordActivity extends Activity {
}
