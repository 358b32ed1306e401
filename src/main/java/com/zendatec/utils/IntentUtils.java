/*
 * Opens this app's page in the system application-details settings, using a package URI built from
 * the stored context's package name.
 */
package com.zendatec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    private Context context;

    public IntentUtils(Context context) {
        super();
        this.context = context;
    }

    public final void OpenSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.context.getPackageName(), null);
        intent.setData(uri);
        this.context.startActivity(intent);
    }


    // Properties=============================================================================

    public final Context getContext() {
        return this.context;
    }

    /**
     * OpenSettings reads the field at call time, so it uses whichever context was set last.
     */
    public final void setContext(Context context) {
        this.context = context;
    }
}
