/*
 * Shows market element categories as sections of a grid in one RecyclerView, one section per
 * category. onViewCreated creates the sectioned adapter and attaches it, so it has to run before
 * CategoryDataInjecter or UpdateDownloadStatus, since both read that adapter. CategoryDataInjecter
 * builds a DisplayBackground section for each category, keyed by the category id, and picks the
 * item layout and column count from the element type. It then reports PageLoadCompleted through
 * callback. UpdateDownloadStatus rebuilds one section as downloaded and signals
 * DownloadNextCategory, while item clicks come back through OnAction and are forwarded with the
 * current element type.
 */
package com.zendatec.ui.rebuildgallery

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.CategoryFullZip
import com.zendatec.model.GroupInfo
import com.zendatec.model.items
import com.zendatec.ui.sticker.DisplayBackground
import com.zendatec.utils.FilesUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketElements.INSTANCE as MarketElements
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.coroutines.launch

class MarketElementsFragment : BaseFragment(), InterfaceAction {


   companion object {

      /**
       * Action codes sent as the first argument of callback.OnAction, together with a count or
       * status value.
       */
      const val PageLoadCompleted = -701
      const val DownloadNextCategory = -702
      /**
       * Argument keys under which newInstance stores the group fields.
       */
      private const val Groupid = "id"
      private const val firebase_id = "firebase_id"
      private const val label = "label"
      private const val type = "type"
      private const val position = "position"
      private const val txtfilename = "txtfilename"
      const val TAG = "MarketElementsFragment"


      /**
       * Copies six GroupInfo fields into the fragment's arguments bundle under the keys above.
       */
      fun newInstance(groupinfo: GroupInfo) =
         MarketElementsFragment().apply {
            arguments = Bundle().apply {
               putInt(Groupid, groupinfo.id)
               putString(firebase_id, groupinfo.firebase_id)
               putString(label, groupinfo.label)
               putString(type, groupinfo.type)
               putInt(position, groupinfo.position)
               putString(txtfilename, groupinfo.txtfilename)
            }
         }
   }

   private var sectionedAdapter: SectionedRecyclerViewAdapter? = null

   /**
    * Column count of the grid, set for each element type by CategoryDataInjecter and read by the
    * span lookup so that full-width rows span every column.
    */
   var spanCount = 3
   /**
    * Element type of the last non-empty injection, sent together with the clicked item in
    * OnAction.
    */
   var currentelementtype = ""

   /**
    * Finds the section by category id, removes it, marks it downloaded and re-adds it at the same
    * index so the section order stays the same; status is passed on unchanged in the
    * DownloadNextCategory callback.
    */
   fun UpdateDownloadStatus(catergoryId: String, status: Int) {

      Log.d(TAG, "UpdateDownloadStatus() called with: catergoryId = $catergoryId")
      if (sectionedAdapter == null) {
         Log.e(TAG, "UpdateDownloadStatus: sectionedAdapter is null")
      }
      if (sectionedAdapter!!.itemCount > 0) {

         val currentcat = sectionedAdapter!!.getCopyOfSectionsMap()
.get(catergoryId)
         // position of the section within the adapter's section map
         var currentkeyindex: Int = -1
         var index = 0
         outerloop@ for (currentx in sectionedAdapter!!.getCopyOfSectionsMap()
) {
            // Compares by identity with the section fetched above; if no entry matches, the index
            // stays -1.
            if (currentx.value === currentcat) {
               currentkeyindex = index

               break@outerloop
            }
            index++
         }

         // Also false when the id is not in the map (currentcat is null), so unknown ids change
         // nothing and send no callback.
         if (currentcat is DisplayBackground) {
            sectionedAdapter!!.removeSection(catergoryId)
            currentcat.Downloadstatus = true
            // For example, the third of five sections is removed and put back at index 2.
            sectionedAdapter!!.addSection(currentkeyindex, catergoryId, currentcat)
            sectionedAdapter!!.notifyDataSetChanged()

            callback?.OnAction(DownloadNextCategory, status)

         }


      }

   }

   /**
    * Runs in lifecycleScope. The Triple holds a group id that is only logged, a list of (download
    * status, category) pairs, and a value passed on with PageLoadCompleted. An empty list does
    * nothing and sends no callback.
    */
   @SuppressLint("SuspiciousIndentation")
   fun CategoryDataInjecter(
      categoryData: Triple<
         Int
         , List<
         Pair<Boolean
            , CategoryFullZip>>
         , Int
         >
      , CurrentElementType: String
   ) = lifecycleScope.launch {



      Log.d(
         TAG,
         "CategoryDataInjecter() called with: categoryData = ${categoryData.first}, CurrentElementType = $CurrentElementType"
      )
      if (categoryData.second.size > 0) {

         currentelementtype = CurrentElementType
         // Takes decorations off the front until none remain, so repeated injections don't stack
         // them.
         while (requireView().findViewById<RecyclerView>(R.id.elements_load).itemDecorationCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.elements_load)
               .removeItemDecorationAt(0)
         }

         // The sticker layout is the default for types that match none of the branches below.
         var item_layout = R.layout.ic_display_images_sticker
         if (CurrentElementType == MarketElements.background) {
            item_layout = R.layout.ic_display_images_background
         } else if (CurrentElementType == MarketElements.cutout) {
            item_layout = R.layout.ic_display_images_cutout
         } else if (CurrentElementType == MarketElements.sticker) {
            item_layout = R.layout.ic_display_images_sticker
         } else if (CurrentElementType == MarketElements.text) {
            item_layout = R.layout.ic_display_images_text
         }


         // Matched against literal strings; for example "sticker" gives 4 columns, and any other
         // value gives 3.
         spanCount = when (CurrentElementType) {
            "background" -> 3
            "cutout" -> 3
            "sticker" -> 4
            "text" -> 4
            else -> 3
         }

         val fs = FilesUtils()
         val thumnail = fs.getThumbnailFolder(requireContext())

         for ((index, category) in categoryData.second.withIndex()) {

            // Each section's download flag comes from the first value of its pair.
            val section = DisplayBackground(
               con = requireActivity(),
               title = category.second.cat_name,
               list = category.second.itemlist!!.toList() as MutableList<items>,
               conn = this@MarketElementsFragment,
               marketElementIcon = item_layout,
               Downloadstatus = category.first,
               thumnail
            )

            // Inserting at the current section count appends, so sections keep the order of the
            // list; with two sections present, the next goes at index 2.
            sectionedAdapter!!.addSection(
               sectionedAdapter!!.getCopyOfSectionsMap()
.size,
               category.second.id.toString(),
               section
            )
         }

         // A new layout manager is built on each injection so it picks up the span count chosen
         // above.
         val layoutManager = GridLayoutManager(getContext(), spanCount)
         layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
               // view types that are a multiple of 6 take the whole row
               return if (sectionedAdapter!!.getItemViewType(position) % 6 == 0) spanCount else 1
            }
         };

         requireView().findViewById<RecyclerView>(R.id.elements_load).layoutManager = layoutManager
         sectionedAdapter!!.notifyDataSetChanged()

         Log.i(TAG, "CategoryDataInjecter: GroupId ${categoryData.first}")
         callback.OnAction(PageLoadCompleted, categoryData.third)


      }
   }

   /**
    * Handles only StickerElementsImageOnClicked, where objects[1] must be an items; it is
    * forwarded with currentelementtype placed between the action and the item. Other actions are
    * only logged.
    */
   override fun OnAction(vararg objects: Any?) {
      val action = objects[0] as Int
      Log.d(TAG, "OnAction() called with: objects = action $action")
      when (action) {
         InterfaceUtils.StickerElementsImageOnClicked -> {
            Log.i(TAG, "OnAction: onclicked")
            callback.OnAction(action, currentelementtype, objects[1] as items)
         }

      }

   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      // Inflate the layout for this fragment
      val view = inflater.inflate(R.layout.fragment_marketelementsfragment, container, false)
      return view
   }


   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // A fresh adapter for each created view; later injections add their sections to it.
      sectionedAdapter = SectionedRecyclerViewAdapter()

      requireView().findViewById<RecyclerView>(R.id.elements_load).setAdapter(sectionedAdapter)
   }


}
