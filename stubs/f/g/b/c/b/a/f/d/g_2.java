// Stand-in for Google Sign-In internals: the sign-out helper's logger and sign-in store (real names not known).
package f.g.b.c.b.a.f.d;

import android.content.Context;

import com.google.android.gms.common.logging.Logger;

public final class g_2 {
    public static final Logger a = new Logger("GoogleSignInCommon");

    private g_2() {
    }

    /** Clears the stored Google sign-in; this stand-in never stores one, so there is nothing to clear. */
    public static void b(Context context) {
    }
}
