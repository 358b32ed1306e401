// Stand-in for Google Play services Smart Lock: the CredentialsApi implementation (its real name is not known).
package f.g.b.c.h.d;

import com.google.android.gms.auth.api.credentials.CredentialsApi;

public final class f_2 implements CredentialsApi {
}
