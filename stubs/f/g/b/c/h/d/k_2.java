// Stand-in for Google Play services Smart Lock: the disable-auto-sign-in call (its real name is not known).
package f.g.b.c.h.d;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusPendingResult;

public final class k_2 extends StatusPendingResult {
    /** No credential is saved here, so auto sign-in is off at once. */
    public k_2(GoogleApiClient client) {
        super(client);
        setResult(Status.RESULT_SUCCESS);
    }
}
