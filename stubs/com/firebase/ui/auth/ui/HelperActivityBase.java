// Stand-in for FirebaseUI Auth: HelperActivityBase, whose createBaseIntent starts a flow screen.
package com.firebase.ui.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.firebase.ui.auth.data.model.FlowParameters;

public class HelperActivityBase extends Activity {
    /** The stand-in's flow reads no parameters, so none are put in the Intent. */
    public static Intent createBaseIntent(Context context, Class<? extends Activity> target, FlowParameters flowParams) {
        return new Intent(context, target);
    }
}
