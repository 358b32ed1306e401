// Stand-in for Google Sign-In internals: the remote sign-out call (its real name is not known).
package f.g.b.c.b.a.f.d;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusPendingResult;

public final class h_2 extends StatusPendingResult {
    /** No Google account is signed in here, so signing out succeeds at once. */
    public h_2(GoogleApiClient client) {
        super(client);
        setResult(Status.RESULT_SUCCESS);
    }
}
