/*
 * An activity that returns itself as the current activity.
 */
package com.mg.yourcompany;

import android.app.Activity;

public class BaseActivity extends Activity {

    public Activity getCurrentActivity() {
        return this;
    }
}
