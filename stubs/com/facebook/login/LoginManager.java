// Stand-in for Facebook Login: LoginManager (no Facebook login happens here; its preferences live in the app's context).
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class LoginManager {
    private static LoginManager instance;

    public final SharedPreferences sharedPreferences;

    private LoginManager(Context context) {
        sharedPreferences = context.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    /** The Facebook SDK's own start-up is not here, so the context comes from the default FirebaseApp. */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(FirebaseApp.getInstance().applicationContext);
        }
        return instance;
    }
}
