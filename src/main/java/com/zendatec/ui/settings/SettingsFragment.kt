package com.zendatec.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.utils.FilesUtils
import com.zendatec.utils.GoogleplayUtils

import e.y.f_2

class SettingsFragment : f_2(), Preference.c_2 {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML entries come first; every preference built below is appended after them.
        addPreferencesFromResource(R.xml.mainfile)


        val TCcontext = preferenceManager.a
        PreferenceScreen(TCcontext, null).P(preferenceManager)

        val internet_category = PreferenceCategory(TCcontext, null)
        internet_category.f0("InternetUsage")
        internet_category.i0("Internet Usage")
        preferenceScreen.l0(internet_category)

        val Fileutils = FilesUtils()

         val download_meter_value = Fileutils.fileSize(AppInfo.marketPlace_Data_Download_Meter)
        val usage: Preference = Preference(TCcontext)
        usage.f0("InternetUsageValue")
        usage.i0(" Data Download  ")
        usage.h0("$download_meter_value")
        usage.e0(TCcontext.getDrawable(R.drawable.ic_internet_usage))
        preferenceScreen.l0(usage)


        val category_feedback = PreferenceCategory(TCcontext, null)
        category_feedback.f0("Feedback_category")
        category_feedback.i0(getString(R.string.cutout_save_folder_title))
        preferenceScreen.l0(category_feedback)

        //Folder Name

        val custom_camera_folder = getString(R.string.default_camerafolder_label)
        val fileutils = FilesUtils()
        // Called before AppInfo.default_Folder is looked up in the folder list below.
        fileutils.DefineDefaultFolder(requireContext())

        // On API 30 and up only the three public directories are offered. On Q and below the app's
        // own camera folder label is listed first.
        val mFolderList = if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            arrayOf(
                Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DOWNLOADS
            )
        else arrayOf(
            custom_camera_folder,
            Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_DOWNLOADS
        )

        // Position of the stored folder in the list for this API level. For example, Pictures
        // gives 1 on API 30 and up, but 2 on older versions.
        val selection = mFolderList.indexOf(AppInfo.default_Folder)


        val FolderName = ListPreference(TCcontext, null)
        FolderName.f0("FolderSelection")
        FolderName.i0(" Output Image Quality")
        FolderName.h0("   " + AppInfo.default_Folder)
        // The same array is assigned to a0 and b0, so each displayed folder name pairs with
        // itself.
        FolderName.a0 = mFolderList
        FolderName.e0(TCcontext.getDrawable(R.drawable.ic_folder_save))
        FolderName.b0 = mFolderList
        FolderName.n0("${FolderName.b0?.get(selection).toString()}")

        preferenceScreen.l0(FolderName)


        val With = Preference(TCcontext)
        With.f0("checkbox")
        With.i0("Background Size")
        With.h0("1080 x 1080")
        With.e0(TCcontext.getDrawable(R.drawable.ic_image_outline))


        val items_quality = arrayOf<CharSequence>(
            resources.getString(R.string.cutout_low_quality_label),
            resources.getString(R.string.cutout_medium_quality_label),
            resources.getString(R.string.cutout_hight_quality_label)

        )

        var AppresString = ""
        // Quality 0, 1 and 2 map to the low, medium and high labels. Any other value falls back to
        // medium.
        when (AppInfo.cutout_IMageQuality) {
            0 -> AppresString = resources.getString(R.string.cutout_low_quality_label)
            1 -> AppresString = resources.getString(R.string.cutout_medium_quality_label)
            2 -> AppresString = resources.getString(R.string.cutout_hight_quality_label)
            else -> AppresString = resources.getString(R.string.cutout_medium_quality_label)
        }


        val List_ = ListPreference(TCcontext, null)
        List_.f0("PhotoQuality")
        List_.i0(" Output Image Quality")
        List_.h0(AppresString)
        List_.a0 = items_quality

        // "0" to "2" line up by position with items_quality, so a parsed value can index the label
        // array directly.
        List_.b0 = arrayOf<CharSequence>("0", "1", "2")
        val index = AppInfo.cutout_IMageQuality.toInt()
        val MyarrayList: Array<CharSequence>? = List_.b0
        if (MyarrayList != null) {
            List_.n0("${MyarrayList?.get(index).toString()}")
        }


        // One listener serves both list preferences. The strings compared in the when must match
        // the strings passed to f0 on FolderName and List_.
        val Quality_onPreferenceChangelistner = Preference.c_2 {pref, newValue ->

            Log.i(TAG, "onPreferenceChange: newValue ${newValue}")

            when(pref.r){
                "PhotoQuality" -> {

                    // newValue is one of "0", "1" or "2". For example, "2" parses to 2 and picks
                    // the high quality label from items_quality.
                    val index = Integer.parseInt(newValue as String)
                    AppInfo.cutout_IMageQuality = index

                    List_.h0(items_quality[index])


                }
                "FolderSelection" ->
                {
                    val value = newValue as String
                    Log.i(TAG, "onPreferenceChange: Folderselection ${value}")
                    AppInfo.default_Folder = value
                    // The preference is looked up again by its string. If the screen or the entry
                    // is null, the text update is skipped.
                    val mPref = preferenceScreen?.let { preferenceScreen->
                        preferenceScreen.m0("FolderSelection") as ListPreference?
                    }
                    if (mPref != null) {
                        mPref.h0(value)
                    }
                }
            }

            // Both branches end here, and unmatched strings also return true.
            true
        }
        FolderName.k = Quality_onPreferenceChangelistner
        List_.k = Quality_onPreferenceChangelistner

        val notificationsCategory = PreferenceCategory(TCcontext, null)
        notificationsCategory.f0("notifications_category")
        notificationsCategory.i0("Image Output")
        preferenceScreen.l0(notificationsCategory)

        // With was built earlier but is added only here, so it follows the Image Output category
        // in order.
        preferenceScreen.l0(With)
        preferenceScreen.l0(List_)


        val feedback_category = PreferenceCategory(TCcontext, null)
        feedback_category.f0("Feedback_category")
        feedback_category.i0("Feedback")
        preferenceScreen.l0(feedback_category)

        val Feedback = Preference(TCcontext)
        Feedback.f0("Feedback")
        Feedback.i0(" FeedBack ")
        Feedback.h0(" Tap to Email")
        Feedback.e0(TCcontext.getDrawable(R.drawable.ic_email_edit_outline))
        Feedback.l = Preference.d_2 {
            //Send Feedback
            SendEmail()
            false
        }
        preferenceScreen.l0(Feedback)



        //Version
        val about_Category = PreferenceCategory(TCcontext, null)
        about_Category.f0("About")
        about_Category.i0("About")
        preferenceScreen.l0(about_Category)

        // Version Build
        val Versionbuild = Preference(TCcontext)
        Versionbuild.f0("About")
        Versionbuild.i0(" Build version ")
        Versionbuild.h0(" 78")

        preferenceScreen.l0(Versionbuild)


        val CheckforUpdate = Preference(TCcontext)
        CheckforUpdate.f0("CheckforUpdate")
        CheckforUpdate.i0(" Check for Update")

        CheckforUpdate.l = Preference.d_2 {
            //for Update
            GoogleplayUtils(requireContext()).NavigateGooglePlay()
            false
        }


        preferenceScreen.l0(CheckforUpdate)


    }

    fun SendEmail() {

        // ACTION_SENDTO with a mailto: URI limits the handlers to apps that accept mailto links;
        // the chooser lets the user pick one each time.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:feedback@mail.example")
        }
        startActivity(Intent.createChooser(intent, "Send feedback"))


    }

    /**
     * Returns true for any change. The preferences built above use
     * Quality_onPreferenceChangelistner instead.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {


        return true
    }


    /**
     * requireActivity throws if the fragment is not attached when this is called.
     */
    var str: (Int) -> String = { value -> this.requireActivity().resources.getString(value) }

    /**
     * These strings are also written inline above, so changing a constant does not change those
     * strings.
     */
    companion object {
        const val InternetUsageValue = "InternetUsageValue"
        const val FolderSelection = "FolderSelection"
        const val PhotoQuality = "PhotoQuality"

        /**
         * Log filters must match this exact string.
         */
        const val TAG = "SettingsFragement"
    }


}
