/*
 * Shows a row of up to three text choices chosen by a purpose, and reports the active label and
 * the purpose through getCallback().OnAction. newInstance stores the purpose in the arguments, and
 * onViewCreated calls Binding, which wires the correct and cancel buttons and passes the purpose
 * to UpdatePurpose. UpdatePurpose sets Current_Purpose and calls TextUpdate. TextUpdate calls
 * UpdateWidth to size, show and bind the needed choices, then sets their labels and highlights the
 * first one through DefaultSelection. Clicks flow back into OnClickLisnear, which matches the
 * clicked text against the resource labels, moves the highlight and records the label in
 * defaultselection.
 */
package com.zendatec.ui.sticker

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.MetaDataUtils
import com.zendatec.utils.ConvertUtils
import com.zendatec.utils.Screen.INSTANCE as Screen
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Holds two pieces of state that every action sends, Current_Purpose and defaultselection, so each
 * must be set before a button or choice is clicked.
 */
class StickerElementNavigationFragment : BaseFragment() {

    //purpose

    private var Current_Purpose: String = "";

    /**
     * Labels are loaded from resources on first use, so the fragment must be attached by then.
     * OnClickLisnear compares clicked text against them by plain string equality, so a choice's
     * text must be exactly one of these.
     */
    val online: String by lazy { resources.getString(R.string.label_navigation_online) }
    val gallery: String by lazy { resources.getString(R.string.label_navigation_Gallery) }
    private val album: String by lazy { resources.getString(R.string.label_navigation_Albums) }

    val savedStickers: String by lazy { resources.getString(R.string.label_navigation_Saved) }

    /**
     * The label currently highlighted. It is sent with every OnAction call, and a click on this
     * same label is ignored. It stays empty until TextUpdate handles a known purpose.
     */
    private var defaultselection: String = "";

    // The choices' click collectors, cancelled when UpdateWidth binds the choices again.
    private val choiceJobs = mutableListOf<Job>()

    companion object {

        // At 23 characters, this is the longest tag that Log.isLoggable accepts before API 24.
        const val TAG = "StickerElementNavigatio"
        // Argument key under which newInstance stores the purpose and from which Binding reads it
        // back.
        const val Purpose = "Purpose"
        // Purpose values that TextUpdate and OnClickLisnear handle. Any other string leaves the
        // choices unconfigured and the clicks ignored.
        const val Purpose_Background = "Purpose_Background"
        const val Purpose_Sticker = "Purpose_Sticker"
        const val Purpose_Text = "Purpose_Text"
        const val Purpose_Cutout= "Purpose_Cutout"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment StickerElementNavigationFragment.
         */
        fun newInstance(purpose: String) =
            StickerElementNavigationFragment().apply {

                // The purpose is read in onViewCreated. Changing it on a live view goes through
                // UpdatePurpose instead.
                arguments = Bundle().apply {
                    putString(Purpose, purpose)
                }
            }

        // Passed to throttleFirst on every choice's click flow.
        const val Avois_mutiple_clicks: Long = 300
    }


    /**
     * Sizes, shows and binds TotalTextviews choices from the screen width in the app metadata. It
     * returns before touching any view when the metadata can't be parsed (it shows a toast) or
     * when the device is a tablet. In those cases the choices keep their layout state, the old
     * click jobs stay live and no new ones are added.
     */
    private fun UpdateWidth(TotalTextviews: Int) {
        Log.d(TAG, "UpdateWidth() called with: TotalTextviews = ${TotalTextviews}")

        val metaview: MetaDataUtils? =
            ConvertUtils().StringToMetaDataUtils(AppInfo.appMetainfo)
        if (metaview == null) {
            Toast.makeText(requireContext(), "Metadata is Empty", Toast.LENGTH_SHORT).show()
            return
        }
        if (metaview.isTablet) {
            return
        }

        val totalscreenwidth = metaview.width

        // Two Screen.getPx(50) amounts are reserved, and the rest is split evenly. For example,
        // with a width of 1000 and getPx(50) giving 150, three views get (1000 - 300) / 3 = 233
        // each, and integer division drops the leftover pixel.
        val extrapadding = Screen.getPx(50) + Screen.getPx(50)
        val widthperview = (totalscreenwidth - extrapadding) / TotalTextviews

        // Default disable
        requireView().findViewById<TextView>(R.id.imageView_choice_one).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.imageView_choice_two).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.imageView_choice_three).visibility = View.GONE

        // Cancels the collectors from the previous call before adding new ones, so each shown
        // choice has one live collector and a click is not handled twice.
        choiceJobs.onEach { it.cancel() }.clear()
        // Only counts 1, 2 and 3 are handled. Any other count leaves all three choices hidden and
        // unbound.
        when (TotalTextviews) {
            1 -> {
                // A single choice goes in the middle slot, choice_two, and is narrowed by a
                // further Screen.getPx(100) from its full share.
                val oneviewwidth = widthperview - Screen.getPx(100)
                val view = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                UpdateTextviewWidth(view, oneviewwidth)

                // Binding
                requireView().findViewById<TextView>(R.id.imageView_choice_two).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        // The label is read at click time, not at bind time. That is why
                        // TextUpdate can set the texts after calling UpdateWidth. Each call adds
                        // new collectors in the view's lifecycleScope, and cancels those of the
                        // last call.
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_two).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)
            }
            3 -> {
                val view1 = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                UpdateTextviewWidth(view1, widthperview)
                val view2 = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                UpdateTextviewWidth(view2, widthperview)
                val view3 = requireView().findViewById<TextView>(R.id.imageView_choice_three)
                UpdateTextviewWidth(view3, widthperview)

                // Binding
                requireView().findViewById<TextView>(R.id.imageView_choice_one).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_one).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)
                requireView().findViewById<TextView>(R.id.imageView_choice_two).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_two).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)

                requireView().findViewById<TextView>(R.id.imageView_choice_three).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_three).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)
            }

            // Two choices use slots one and two, so choice_three stays hidden and unbound.
            2 -> {
                val view1 = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                UpdateTextviewWidth(view1, widthperview)
                val view2 = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                UpdateTextviewWidth(view2, widthperview)

                // Binding
                requireView().findViewById<TextView>(R.id.imageView_choice_one).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_one).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)
                requireView().findViewById<TextView>(R.id.imageView_choice_two).clicks()
                    .throttleFirst(Avois_mutiple_clicks)
                    .onEach {
                        val selection =
                            requireView().findViewById<TextView>(R.id.imageView_choice_two).text
                        OnClickLisnear(selection.toString())
                    }.launchIn(viewLifecycleOwner.lifecycleScope).also(choiceJobs::add)
            }
        }

    }

    /**
     * Moves the highlight to view. It resets all three choices, hidden ones included, to the
     * inactive color and 14sp, then gives view the active color and 16sp, so only one choice looks
     * active. It does not change defaultselection; each caller sets that right after, to the label
     * of the same view.
     */
    private fun DefaultSelection(view: TextView) {
        Log.i(TAG, "DefaultSelection: ")
        val selection_color = ContextCompat.getColor(requireContext(), R.color.sticker_navigation_icon_active)
        val unSelection_color =
            ContextCompat.getColor(requireContext(), R.color.sticker_navigation_icon_deactive)
        requireView().findViewById<TextView>(R.id.imageView_choice_one)
            .setTextColor(unSelection_color)

        requireView().findViewById<TextView>(R.id.imageView_choice_two)
            .setTextColor(unSelection_color)

        requireView().findViewById<TextView>(R.id.imageView_choice_three)
            .setTextColor(unSelection_color)


        requireView().findViewById<TextView>(R.id.imageView_choice_one).textSize = 14.0f
        requireView().findViewById<TextView>(R.id.imageView_choice_two).textSize = 14.0f
        requireView().findViewById<TextView>(R.id.imageView_choice_three).textSize = 14.0f

        view.textSize = 16.0f
        view.setTextColor(selection_color)
    }

    /**
     * Handles a click by the choice's text, not by which view was clicked. A click on the label
     * already held in defaultselection returns before any callback, so repeated clicks on the
     * active choice send nothing.
     */
    private fun OnClickLisnear(selectionText: String) {
        Log.i(TAG, "OnClickLisnear: $selectionText")
        if (selectionText == defaultselection) {
            return
        }

        when (Current_Purpose) {
            // The notification below is sent even when the label matches none of the three
            // branches, and then it carries the previous defaultselection.
            Purpose_Background -> {
                if (selectionText == online) { // online

                    val view = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                    DefaultSelection(view)
                    defaultselection = online
                } else if (selectionText == gallery) { // Gallery

                    val view = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                    DefaultSelection(view)
                    defaultselection = gallery
                } else if (selectionText == album) { // Album

                    val view = requireView().findViewById<TextView>(R.id.imageView_choice_three)
                    DefaultSelection(view)
                    defaultselection = album
                }
                // Notify
                getCallback().OnAction(
                    InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivity,
                    Current_Purpose,
                    defaultselection
                )
            }
            // Here online is the only label shown, and TextUpdate already made it the default, so
            // its clicks stop at the early return above and nothing is sent.
            Purpose_Text, Purpose_Sticker -> {
                if (selectionText == online) { // online
                }
            }
        // For cutout, gallery is on choice_one, album on choice_two and saved stickers on
        // choice_three (on choice_two above API 29). This matches the labels set in TextUpdate.
        Purpose_Cutout ->{
            if (selectionText == savedStickers) {

                val view = requireView().findViewById<TextView>(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) R.id.imageView_choice_three else R.id.imageView_choice_two)
                DefaultSelection(view)
                defaultselection = savedStickers
            } else if (selectionText == gallery) { // Gallery

                val view = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                DefaultSelection(view)
                defaultselection = gallery
            } else if (selectionText == album) { // Album

                // Album is shown only at API 29 or lower, where TextUpdate puts it on choice_two.
                val view = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                DefaultSelection(view)
                defaultselection = album
            }
            // Notify
            getCallback().OnAction(
                InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivity,
                Current_Purpose,
                defaultselection
            )
        }
        }
    }

    /**
     * Chooses the count and labels for purpose, highlights the first shown choice and records its
     * label as defaultselection. No OnAction is sent for this starting choice. An unknown purpose
     * changes nothing.
     */
    private fun TextUpdate(purpose: String) {
        val currentapiVersion = Build.VERSION.SDK_INT
        Log.i(TAG, "TextUpdate: $purpose")
        when (purpose) {
            Purpose_Background -> {
                // Q is API 29. On API 29 or lower the background row also offers album in
                // choice_three; above it, only online and gallery are shown.
                if (currentapiVersion <= Build.VERSION_CODES.Q) {
                    // For API <=29
                    UpdateWidth(3)
                    requireView().findViewById<TextView>(R.id.imageView_choice_one).text = online
                    requireView().findViewById<TextView>(R.id.imageView_choice_two).text = gallery
                    requireView().findViewById<TextView>(R.id.imageView_choice_three).text = album
                } else {
                    // For API >29
                    UpdateWidth(2)
                    requireView().findViewById<TextView>(R.id.imageView_choice_one).text = online
                    requireView().findViewById<TextView>(R.id.imageView_choice_two).text = gallery

                }
                // Both branches start on online in choice_one.
                val view = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                DefaultSelection(view)
                defaultselection = online
            }
            Purpose_Sticker, Purpose_Text -> {
                // One centered choice, choice_two, labelled online.
                UpdateWidth(1)
                requireView().findViewById<TextView>(R.id.imageView_choice_two).text = online
                val view = requireView().findViewById<TextView>(R.id.imageView_choice_two)
                DefaultSelection(view)
                defaultselection = online
            }
            Purpose_Cutout ->{
                if (currentapiVersion <= Build.VERSION_CODES.Q) {
                    // For API <=29
                    UpdateWidth(3)
                    requireView().findViewById<TextView>(R.id.imageView_choice_one).text = gallery
                    requireView().findViewById<TextView>(R.id.imageView_choice_two).text = album
                } else {
                    // For API >29
                    UpdateWidth(2)
                    requireView().findViewById<TextView>(R.id.imageView_choice_one).text = gallery
                    requireView().findViewById<TextView>(R.id.imageView_choice_two).text = savedStickers

                }
                // Set on every API level. Above 29, choice_three stays hidden by UpdateWidth(2),
                // and choice_two already shows the same label; for example, on API 30 the row
                // reads gallery, savedStickers.
                requireView().findViewById<TextView>(R.id.imageView_choice_three).text = savedStickers
                // Cutout starts on gallery in choice_one.
                val view = requireView().findViewById<TextView>(R.id.imageView_choice_one)
                DefaultSelection(view)
                defaultselection = gallery
            }
        }
    }

    /**
     * Called from onViewCreated, so requireView has a view. The correct and cancel buttons both
     * send the same Exit action, with the purpose and selection read at click time.
     */
    fun Binding() {
        // Get Bundle data
        arguments?.getString(Purpose)?.let {
            Current_Purpose = it
        }

        requireView().findViewById<ImageView>(R.id.imageView_correct).setOnClickListener {
            getCallback().OnAction(
                InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivityExit,
                Current_Purpose,
                defaultselection
            )

        }
        requireView().findViewById<ImageView>(R.id.imageView_cancel).setOnClickListener {

            getCallback().OnAction(
                InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivityExit,
                Current_Purpose,
                defaultselection
            )
        }

        // Update options


        val purpose = arguments?.getString(Purpose)
        if (purpose == null) {
            Log.i(TAG, "Binding: Purpose not defined")
            return
        }
        UpdatePurpose(purpose)

    }


    /**
     * Switches purpose on a live view. Current_Purpose is set before TextUpdate so that later
     * clicks take the new branch. TextUpdate then rebuilds the choices, cancelling the old click
     * jobs, and resets the selection to the first choice. Every step uses requireView, so the view
     * must exist.
     */
    fun UpdatePurpose(purpose: String) {
        Log.d(TAG, "UpdatePurpose() called with: purpose = ${purpose}")
        Current_Purpose = purpose
        TextUpdate(purpose)
    }


    // UI layer property handling

    fun UpdateTextviewWidth(textview: TextView, widthinPixel: Int) {
        Log.d(TAG, "UpdateTextviewWidth() called with: textview = ${textview}, widthinPixel = ${widthinPixel}")

        // Reassigning layoutParams, rather than only changing width, makes the view lay out again.
        // The view must already have layout params, as it does after inflation. It is then made
        // visible, undoing the hiding in UpdateWidth.
        val param = textview.layoutParams
        param.width = widthinPixel
        textview.layoutParams = param
        textview.visibility = View.VISIBLE
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_stickerelementnavigationfragment,
            container,
            false
        )
    }

    /**
     * Binding runs once the view exists. Click jobs run in viewLifecycleOwner's scope, so they end
     * with this view, and a recreated view gets fresh bindings.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Binding()

    }


}
