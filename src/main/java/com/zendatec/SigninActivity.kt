/*
 * Runs a FirebaseUI sign-in flow and then routes to MainActivity. onCreate decides, from
 * AppInfo.appSplashScreenCount and the "SiginRequest" extra, whether to launch the login UI at
 * once or to open MainActivity after a second. CreateLoginUi checks the providers, theme and URLs,
 * builds FlowParameters and starts KickoffActivity for result with RC_SIGN_IN. onActivityResult
 * logs the signed-in user and finishes, starting MainActivity unless a running task already has it
 * as base activity; on failure it finishes, with a toast for error code 0.
 */
package com.zendatec

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.data.model.FlowParameters
import com.zendatec.core.AppInfo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzx
import com.firebase.ui.auth.util.Preconditions
import com.firebase.ui.auth.ui.HelperActivityBase

class SigninActivity : AppCompatActivity() {
    companion object {
        private const val RC_SIGN_IN: Int = 200
        const val TAG = "SigninActivity"
    }

    /**
     * Every validation failure below throws out of the caller instead of showing UI, so the
     * sign-in activity is started only once all checks pass.
     */
    fun CreateLoginUi() {
        val providers = listOf(
            AuthUI.IdpConfig.e_2().build(),

            AuthUI.IdpConfig.d_2().build(),

        )

        // Create and launch sign-in intent
        val privacyUrl = "http://privacy.example/products/privacy/app_privacy.html"
        val authUI = AuthUI.getInstance()
        val availableProviders = ArrayList<AuthUI.IdpConfig>()
        Preconditions.checkNotNull(providers, "idpConfigs cannot be null")
        // A list whose only entry has providerId "anonymous" is rejected before any UI is built.
        if (providers.size == 1 && providers[0].providerId == "anonymous") {
            throw IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.")
        }
        // The list is new, so clear changes nothing; duplicates are found with IdpConfig equality,
        // and a provider given twice throws IllegalArgumentException.
        availableProviders.clear()
        for (config in providers) {
            if (availableProviders.contains(config)) {
                throw IllegalArgumentException("Each provider can only be set once. " + config.providerId + " was set twice.")
            }
            availableProviders.add(config)
        }
        // One URL is checked under both names and passed below as both the terms-of-service and
        // the privacy-policy URL.
        Preconditions.checkNotNull(privacyUrl, "tosUrl cannot be null")
        Preconditions.checkNotNull(privacyUrl, "privacyPolicyUrl cannot be null")

        // the theme has to resolve to a style resource
        val themeApp = authUI.mApp
        themeApp.checkNotDeleted()
        val themeContext: Context = themeApp.applicationContext
        // getResourceTypeName throws NotFoundException for an unknown id; both that case and a
        // non-style resource end in the same IllegalArgumentException.
        try {
            if ("style" != themeContext.resources.getResourceTypeName(R.style.AuthenticationTheme)) {
                throw IllegalArgumentException("theme identifier is unknown or not a style definition")
            }
        } catch (e: Resources.NotFoundException) {
            throw IllegalArgumentException("theme identifier is unknown or not a style definition")
        }
        // An empty provider list falls back to a single email provider.
        if (availableProviders.isEmpty()) {
            availableProviders.add(AuthUI.IdpConfig.EmailBuilder().build())
        }

        // Each read of mApp is preceded by checkNotDeleted, which throws if the Firebase app has
        // been deleted.
        val contextApp = authUI.mApp
        contextApp.checkNotDeleted()
        val appContext: Context = contextApp.applicationContext
        val nameApp = authUI.mApp
        nameApp.checkNotDeleted()
        val appName = nameApp.name
        val parameters = FlowParameters(
            appName, availableProviders, R.style.AuthenticationTheme,
            R.drawable.ic_logo_compressed, privacyUrl,
            privacyUrl, false, false, false, false, null, null
        )
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(HelperActivityBase.createBaseIntent(appContext, KickoffActivity::class.java, parameters), RC_SIGN_IN)


    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes are passed only to super.
        if (requestCode == RC_SIGN_IN) {

            val response = IdpResponse.fromResultIntent(data)

            if (resultCode == Activity.RESULT_OK) {
                // currentUser may be null, so each safe call below prints "null" in the log line
                // instead of failing.
                val userdata = FirebaseAuth.getInstance().currentUser
                var msg = ""
                msg += " \n ${"displayName"} - ${userdata?.displayName} "
                msg += " \n ${"email"} - ${userdata?.email} "

                msg += " \n ${"isEmailVerified"} - ${userdata?.let { (it as zzx).h.n }} "

                msg += " \n ${"uid"} - ${userdata?.uid} "


                Log.i(
                    TAG,
                    "onActivityResult_55: Userdata - ${msg}" + " "
                )

                // When a task's base activity is MainActivity, finishing returns to it; otherwise
                // MainActivity is started, and the startActivity call still runs after finish.
                val activityRunning: Boolean? = isActivityRunning( MainActivity::class.java)
                if (activityRunning == true) {
                    finish()
                }else
                {
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))

                }






            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                if (response == null) {
                    // A null response is the cancelled case and finishes without a message.
                    finish()

                }

                // error code 1: no network
                response?.let {
                    // A non-null response is an error and this activity finishes; code 1 returns
                    // silently and code 0 adds a toast first.
                    if ((it.error != null) and (it.error?.errorCode == 1)) {
                         // Error code 1 returns here, before the toast check; `and` evaluates both
                         // sides, which is harmless because of the safe call.
                         return finish()
                    }
                }
                // error code 0: unknown error
                response?.let {
                    // Code 0 shows a toast and the activity then finishes at the last line; other
                    // error codes finish without a toast.
                    if ((it.error != null) and (it.error?.errorCode == 0)) {
                        Toast.makeText(
                            this,
                            "Error ${it.error?.errorCode} ",

                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                if (response != null) finish()
            }
        }
    }
     /**
      * Matches the class's canonical name case-insensitively against each task's base activity;
      * the nullable return type only ever carries true or false.
      */
     fun isActivityRunning(activityClass: Class<*>): Boolean? {
        val activityManager =
            baseContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On recent Android versions getRunningTasks lists only the caller's own tasks, whatever
        // limit is passed.
        val tasks: List<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(Int.MAX_VALUE)
        for (task in tasks) {
            if (activityClass.canonicalName.equals(
                    task.baseActivity?.className,
                    ignoreCase = true
                )
            ) return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signinactivity)
        // With the counter at 0 the login UI opens directly; otherwise it opens only when
        // "SiginRequest" is true, and any other case finishes and opens MainActivity after 1000
        // ms.
        if (AppInfo.appSplashScreenCount != 0) {

            val bundle: Bundle? = this.intent.extras
            if ((bundle?.getBoolean("SiginRequest", false) != true)) {
                val handler = Handler()
                handler.postDelayed(Runnable {
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))

                }, 1000)
            } else {
                CreateLoginUi()
            }

        } else {
            CreateLoginUi()
        }
        // Incremented after the branch, so the check above saw the value from before this
        // creation.
        AppInfo.appSplashScreenCount++
    }


}
