// Stand-in for FirebaseUI Auth: the continuation after Smart Lock's disable-auto-sign-in in AuthUI.signOut (real name not known).
package f.f.a.a;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class b implements Continuation<Void, Void> {
    public b(AuthUI authUI) {
    }

    /** Passes the outcome on (getResult rethrows a failure). */
    @Override
    public Void then(Task<Void> task) {
        return task.getResult();
    }
}
