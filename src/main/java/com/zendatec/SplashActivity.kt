package com.zendatec

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setSupportActionBar(findViewById(R.id.toolbar))


    }

    /**
     * Runs on every resume. The splash finishes once it has started MainActivity, so back from
     * there leaves the app.
     */
    override fun onResume() {

        Navigate()
        super.onResume()
    }

    /**
     * lifecycleScope cancels the delay if the activity is destroyed, so nothing is started
     * afterwards.
     */
    fun Navigate(): Job = lifecycleScope.launch {

        delay(1000)
        val Authintent = Intent(this@SplashActivity,  MainActivity::class.java)
        startActivity(Authintent)
        finish()


    }
}
