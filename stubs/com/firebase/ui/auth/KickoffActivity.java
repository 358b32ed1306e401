// Stand-in for FirebaseUI Auth: KickoffActivity, the sign-in flow. It signs in a plain local user (no
// identity provider can be reached here) and finishes with RESULT_OK and a response.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzx;

import java.util.UUID;

public class KickoffActivity extends HelperActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().updateCurrentUser(new zzx(UUID.randomUUID().toString(), "Local user", null, false));
        setResult(Activity.RESULT_OK, new IdpResponse(null).toIntent());
        finish();
    }
}
