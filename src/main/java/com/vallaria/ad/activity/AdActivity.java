package com.vallaria.ad.activity;

import android.app.Activity;
import android.content.Context;

/**
 * A host for SDKs that want an Activity when the factory only has a Context: an Activity object
 * built around that Context, never started.
 */
public class AdActivity extends Activity {

    public AdActivity(Context context) {
        // Context calls go through the given context; no lifecycle callback ever comes.
        attachBaseContext(context);
    }
}
