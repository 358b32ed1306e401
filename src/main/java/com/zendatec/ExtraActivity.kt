/*
 * Hosts one of two screens chosen by the "Screen" intent extra, placing a SettingsFragment or a
 * PreviewCutoutFragment into levelthree_container and setting the app bar title to match. For the
 * preview screen the imageView_crop button is shown, and a tap finds the preview fragment by its
 * tag and asks it to share. The activity registers itself as the attached preview fragment's
 * InterfaceAction listener. Two seconds after creation it may show a rate-us dialog.
 */
package com.zendatec

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zendatec.core.AppInfo
import com.zendatec.ui.settings.SettingsFragment
import com.zendatec.ui.sticker.PreviewCutoutFragment
import com.zendatec.utils.DialogUtils
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.TimeUnitUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExtraActivity : AppCompatActivity(), InterfaceAction {

    companion object {
        const val TAG = "LevelOneActivity"
    }


    /**
     * Replaces whatever is in levelthree_container and registers the fragment under Tag so later
     * lookups by that tag find it; commit is asynchronous, so the list logged right after may not
     * yet include the new fragment.
     */
    fun ApplyFragments(
        fragment: Fragment,
        Tag: String,
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.levelthree_container, fragment, Tag)
        transaction.commit()
        supportFragmentManager.fragments.forEachIndexed { index, _ ->
            Log.i(TAG, "ApplyFragments: index ${index} ")
        }
    }
    /**
     * Uses the same tag ApplyFragments registered the preview fragment under; if nothing is found
     * or it is another type, the tap does nothing.
     */
    fun CallShareintent() {
        supportFragmentManager.findFragmentByTag(FragmentUtils.INSTANCE.previewCutoutFragment.second)
            ?.let {
                if(it is com.zendatec.ui.sticker.PreviewCutoutFragment){
                    it.Datainjecton_CallShareIntent()
                }

            }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levelone)


        // A missing or unrecognised "Screen" value adds no fragment; the crop button is made
        // visible only in the preview branch.
        if(intent.hasExtra("Screen")){
            when (intent.getStringExtra("Screen")) {
                "SettingsFragement" -> {
                    ApplyFragments(
                        SettingsFragment(),
                        FragmentUtils.INSTANCE.settingsFragment.second
                    )
                    findViewById<TextView>(R.id._levelthree_Appbar_title).setText("Settings")
                }
                "PreviewCutoutFragment" -> {
                    val sourceFragment=FragmentUtils.INSTANCE.previewCutoutFragment
                    val CutoutxUrl = intent.getStringExtra("CutoutxUrl")
                    val CutoutxUrl_type = intent.getStringExtra("CutoutxUrl_type")

                    findViewById<TextView>(R.id._levelthree_Appbar_title).setText("Preview")
                    findViewById<ImageView>(R.id.imageView_crop).also {
                        it.visibility=View.VISIBLE
                        it.setImageDrawable(getDrawable(R.drawable.ic_share_cutout))
                    }
                    // Both extras are required; if either is missing the title and button are
                    // still set but no fragment is added, so a share tap finds nothing.
                    if(CutoutxUrl!=null && CutoutxUrl_type!=null){
                        ApplyFragments(
                            PreviewCutoutFragment.newInstance(CutoutxUrl,CutoutxUrl_type),
                            sourceFragment.second
                        )
                    }
                }
            }

        }
        findViewById<ImageView>(R.id.imageView_crop).also {
          it.setOnClickListener {
              CallShareintent()
          }
        }

        // Bound to lifecycleScope, so destroying the activity during the 2000 ms delay cancels the
        // rate-us check.
        lifecycleScope.launch {
            delay(2000)


            // shorter rate-us interval for user type -567
            val  max: Int =
                if (AppInfo.userType == -567) 7 * 24 * 60 else 30 * 24 * 60
            // The limit passed is 10080 (7*24*60) for userType -567 and 43200 (30*24*60)
            // otherwise; only the first value of CheckRotain's result decides whether RateUs is
            // shown.
            if (TimeUnitUtils().CheckRotain(TimeUnitUtils.ShowRateUS,max).first) {
                DialogUtils(supportFragmentManager,this@ExtraActivity).RateUs()
            }

        }



    }

    /**
     * Each attaching PreviewCutoutFragment gets this activity as its connection, which routes its
     * callbacks to OnAction; other fragments are ignored.
     */
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {
            is PreviewCutoutFragment ->
                fragment.setOnConnection(this)

        }
    }

    /**
     * Expects at least one argument with an Int first; no arguments or another type makes this
     * line throw.
     */
    override fun OnAction(vararg objects: Any?) {
        Log.i(TAG, "OnAction: ${objects[0] as Int}")
    }

}
