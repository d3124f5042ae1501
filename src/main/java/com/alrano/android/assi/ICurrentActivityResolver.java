/*
 * Supplies the activity that web windows attach to and run on.
 */
package com.alrano.android.assi;

import android.app.Activity;

public interface ICurrentActivityResolver {
    Activity getCurrentActivity();
}
