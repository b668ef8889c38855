/*
 * Declares an activity with no layout, fields or behavior of its own.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;

public class ConstructionScheduleActivity extends Activity {
}
