// Stand-in for FirebaseUI Auth: the last continuation of AuthUI.signOut, which signs the Firebase user out (real name not known).
package f.f.a.a;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class c_2 implements Continuation<Void, Void> {
    public c_2(AuthUI authUI) {
    }

    @Override
    public Void then(Task<Void> task) {
        task.getResult();
        FirebaseAuth.getInstance().signOut();
        return null;
    }
}
