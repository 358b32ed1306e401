// Stand-in for Google Play services: GoogleApiClient; a call executed on it has no remote service to reach here.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

public class GoogleApiClient {
    /** The call has done its (local) work when it was made; its pending result is handed back. */
    public <T extends BasePendingResult<?>> T execute(T call) {
        return call;
    }
}
