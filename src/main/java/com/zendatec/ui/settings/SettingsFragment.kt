/*
 * Builds the settings screen: it inflates R.xml.mainfile, then appends categories and preferences
 * in code for the data download meter, output folder, background size, output image quality,
 * feedback email, build version and update check. Folder and quality choices are read from and
 * written back to AppInfo, which the rest of the app shares, and one change listener keeps AppInfo
 * and the visible summaries in step. FilesUtils.DefineDefaultFolder must run before the current
 * folder is looked up in the folder list.
 */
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

import androidx.preference.PreferenceFragmentCompat

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.mainfile)


        // Every preference below is appended straight to preferenceScreen, not to a category, so
        // its position follows the order of addPreference calls; a category header only groups
        // whatever is added after it.
        val TCcontext = preferenceManager.context
        preferenceManager.createPreferenceScreen(TCcontext)

        val internet_category = PreferenceCategory(TCcontext, null)
        internet_category.setKey("InternetUsage")
        internet_category.setTitle("Internet Usage")
        preferenceScreen.addPreference(internet_category)

        val Fileutils = FilesUtils()

         // The summary is computed once here from the download counter in AppInfo and isn't
         // refreshed while the screen stays open.
         val download_meter_value = Fileutils.fileSize(AppInfo.MarketPlace_Data_Download_Meter.toLong())
        val usage: Preference = Preference(TCcontext)
        usage.setKey("InternetUsageValue")
        usage.setTitle(" Data Download  ")
        usage.setSummary("$download_meter_value")
        usage.setIcon(TCcontext.getDrawable(R.drawable.ic_internet_usage))
        preferenceScreen.addPreference(usage)


        val category_feedback = PreferenceCategory(TCcontext, null)
        category_feedback.setKey("Feedback_category")
        category_feedback.setTitle(getString(R.string.cutout_save_folder_title))
        preferenceScreen.addPreference(category_feedback)

        //Folder Name

        val custom_camera_folder = getString(R.string.default_camerafolder_label)
        val fileutils = FilesUtils()
        // Called before AppInfo.Default_Folder is looked up in the folder list below.
        fileutils.DefineDefaultFolder(requireContext())

        // Above API 29 the custom camera folder is left out, so positions shift:
        // DIRECTORY_PICTURES is index 1 on API 30 but index 2 on API 29 and below.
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

        // selection is the position of AppInfo.Default_Folder in the list for this API level and
        // picks the entry checked initially below.
        val selection = mFolderList.indexOf(AppInfo.Default_Folder)


        val FolderName = ListPreference(TCcontext, null)
        FolderName.setKey("FolderSelection")
        FolderName.setTitle(" Output Folder")
        FolderName.setSummary("   " + AppInfo.Default_Folder)
        // The same array is set as entries and entryValues, so each displayed folder name pairs with
        // itself.
        FolderName.entries = mFolderList
        FolderName.setIcon(TCcontext.getDrawable(R.drawable.ic_folder_save))
        FolderName.entryValues = mFolderList
        // Because entries and values are the same strings, this value is the folder name itself
        // and marks the current folder as selected in the dialog.
        FolderName.setValue("${FolderName.entryValues?.get(selection).toString()}")

        preferenceScreen.addPreference(FolderName)


        val With = Preference(TCcontext)
        With.setKey("checkbox")
        With.setTitle("Background Size")
        With.setSummary("1080 x 1080")
        With.setIcon(TCcontext.getDrawable(R.drawable.ic_image_outline))


        val items_quality = arrayOf<CharSequence>(
            resources.getString(R.string.cutout_low_quality_label),
            resources.getString(R.string.cutout_medium_quality_label),
            resources.getString(R.string.cutout_hight_quality_label)

        )

        var AppresString = ""
        // Quality index to label: 0 low, 1 medium, 2 high; any other stored value shows the medium
        // label.
        when (AppInfo.Cutout_IMageQuality) {
            0 -> AppresString = resources.getString(R.string.cutout_low_quality_label)
            1 -> AppresString = resources.getString(R.string.cutout_medium_quality_label)
            2 -> AppresString = resources.getString(R.string.cutout_hight_quality_label)
            else -> AppresString = resources.getString(R.string.cutout_medium_quality_label)
        }


        val List_ = ListPreference(TCcontext, null)
        List_.setKey("PhotoQuality")
        List_.setTitle(" Output Image Quality")
        List_.setSummary(AppresString)
        List_.entries = items_quality

        // The values "0", "1", "2" run parallel to items_quality, so a stored value is both the
        // AppInfo index and the label position.
        List_.entryValues = arrayOf<CharSequence>("0", "1", "2")
        val index = AppInfo.Cutout_IMageQuality
        val MyarrayList: Array<CharSequence>? = List_.entryValues
        if (MyarrayList != null) {
            List_.setValue("${MyarrayList?.get(index).toString()}")
        }


        // One listener serves both list preferences. The strings compared in the when must match
        // the strings passed to setKey on FolderName and List_.
        val Quality_onPreferenceChangelistner = Preference.OnPreferenceChangeListener {pref, newValue ->

            Log.i(TAG, "onPreferenceChange: newValue ${newValue}")

            when(pref.key){
                "PhotoQuality" -> {

                    // newValue is the chosen entry value string; picking the high label gives "2",
                    // which is stored as 2 and shown through items_quality[2].
                    val index = Integer.parseInt(newValue as String)
                    AppInfo.Cutout_IMageQuality = index

                    List_.setSummary(items_quality[index])


                }
                "FolderSelection" ->
                {
                    val value = newValue as String
                    Log.i(TAG, "onPreferenceChange: Folderselection ${value}")
                    AppInfo.Default_Folder = value
                    // The summary is updated through a fresh lookup by key rather than through
                    // FolderName; if that lookup yields null the summary stays unchanged.
                    val mPref = preferenceScreen?.let { preferenceScreen->
                        preferenceScreen.findPreference("FolderSelection") as ListPreference?
                    }
                    if (mPref != null) {
                        mPref.setSummary(value)
                    }
                }
            }

            // Returning true lets the ListPreference accept and store the new value; false would
            // reject the change.
            true
        }
        FolderName.onPreferenceChangeListener = Quality_onPreferenceChangelistner
        List_.onPreferenceChangeListener = Quality_onPreferenceChangelistner

        val notificationsCategory = PreferenceCategory(TCcontext, null)
        notificationsCategory.setKey("notifications_category")
        notificationsCategory.setTitle("Image Output")
        preferenceScreen.addPreference(notificationsCategory)

        // With and List_ are added only now, after the Image Output header, so they appear under
        // it even though they were built earlier.
        preferenceScreen.addPreference(With)
        preferenceScreen.addPreference(List_)


        val feedback_category = PreferenceCategory(TCcontext, null)
        feedback_category.setKey("Feedback_category")
        feedback_category.setTitle("Feedback")
        preferenceScreen.addPreference(feedback_category)

        val Feedback = Preference(TCcontext)
        Feedback.setKey("Feedback")
        Feedback.setTitle(" FeedBack ")
        Feedback.setSummary(" Tap to Email")
        Feedback.setIcon(TCcontext.getDrawable(R.drawable.ic_email_edit_outline))
        Feedback.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            //Send Feedback
            SendEmail()
            // Returning false leaves the click unconsumed, so the preference's default click
            // handling still runs after the chooser is started.
            false
        }
        preferenceScreen.addPreference(Feedback)



        //Version
        val about_Category = PreferenceCategory(TCcontext, null)
        about_Category.setKey("About")
        about_Category.setTitle("About")
        preferenceScreen.addPreference(about_Category)

        // Version Build
        val Versionbuild = Preference(TCcontext)
        Versionbuild.setKey("About")
        Versionbuild.setTitle(" Build version ")
        Versionbuild.setSummary(" 78")

        preferenceScreen.addPreference(Versionbuild)


        val CheckforUpdate = Preference(TCcontext)
        CheckforUpdate.setKey("CheckforUpdate")
        CheckforUpdate.setTitle(" Check for Update")

        CheckforUpdate.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            //for Update
            GoogleplayUtils(requireContext()).NavigateGooglePlay()
            false
        }


        preferenceScreen.addPreference(CheckforUpdate)


    }

    fun SendEmail() {

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto URI limits matches to email apps, and the chooser lets
            // the user pick one.
            data = Uri.parse("mailto:feedback@mail.example")
        }
        startActivity(Intent.createChooser(intent, "Send feedback"))


    }

    /**
     * Accepts every change unconditionally; the two list preferences above use their own lambda
     * listener instead.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {


        return true
    }


    /**
     * Resolves a string resource through the host activity; requireActivity throws
     * IllegalStateException if the fragment isn't attached, so call it only while attached.
     */
    var str: (Int) -> String = { value -> this.requireActivity().resources.getString(value) }

    /**
     * The key constants equal the strings passed to setKey above, and TAG labels this fragment's
     * log lines.
     */
    companion object {
        const val InternetUsageValue = "InternetUsageValue"
        const val FolderSelection = "FolderSelection"
        const val PhotoQuality = "PhotoQuality"

        const val TAG = "SettingsFragement"
    }


}
