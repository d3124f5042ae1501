/*
 * Hands out whichever activity was last stored in the shared static field, through one shared
 * instance for callers that need a resolver.
 */
package com.alrano.android.assi;

import android.app.Activity;

/**
 * Resolves to the activity last stored in currentActivity.
 */
public class DefaultCurrentActivityResolver implements ICurrentActivityResolver {

    public static Activity currentActivity;
    public static DefaultCurrentActivityResolver instance = new DefaultCurrentActivityResolver();

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
