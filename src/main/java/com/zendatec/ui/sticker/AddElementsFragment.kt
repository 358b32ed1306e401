/*
 * Builds the sticker editor's element panel, which has two horizontal lists: a fixed menu of
 * element types and a layer list that starts empty and is filled from outside. Clicks on either
 * list go through this fragment's OnAction, which forwards them to the BaseFragment callback with
 * an integer action code. The host changes layers through the Operation_ methods, and these
 * delegate to LayerListAdapter. That adapter rewrites its list with data-class copies and then
 * rebuilds or clears the single action chip in the input_action ChipGroup. A chip click reads
 * mStrickerLayer, the layer of the last chip rebuild, to choose the action code it reports.
 */
package com.zendatec.ui.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.Editormenu
import com.zendatec.model.StrickerLayer
import com.zendatec.ui.rebuildgallery.albums.AlbumAdapterTime
import com.zendatec.utils.ConvertUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.Screen.INSTANCE as Screen
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The layer adapter and the chip state depend on the inflated view, so every Operation_ method
 * must be called only after onViewCreated has run intlization.
 */
@SuppressLint("SetTextI18n")
class AddElementsFragment : BaseFragment(),InterfaceAction {
    lateinit var addElementsList: RecyclerView

    /**
     * This is set only in intlization. An Operation_ call that comes before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layeradapter: LayerListAdapter
    lateinit var adapter : AddElementsMenuListAdapter
    /**
     * The layer whose action chip is showing. It is overwritten on every UpdateGroupAction call
     * and is not cleared by RemoveAllGroupAction.
     */
    private var mStrickerLayer: StrickerLayer? = null
    // The chips' click collectors, cancelled when the chips are removed.
    private val chipJobs = mutableListOf<Job>()
    companion object {
        const val TAG = "AddElementsFragment"
        const val Delay_Method_releasetime = (300).toLong()
        // These two codes are the first argument given to OnAction by the menu items and the layer
        // items. Codes that OnAction does not list are ignored.
        const val ElementTypesOnClick = 1
        const val ElementLayersOnClick = -9509

        const val Operation_StickerRemove = -4100
        const val Operation_SelectSticker = -4101
        const val Operation_AddSticker = -4102
        const val Operation_Stickerrestore = -4104
        const val Operation_DuplicateStickerRemove = -4105
        const val Operation_deSelectLayers = -4106

        // These codes are sent to the callback by onClick, together with mStrickerLayer, when the
        // matching chip label is tapped.
        const val action_element_duplicate = -9000
        const val action_element_restore = -9001
        const val action_element_background_remove = -9002



    }

    /**
     * Returns true only when the parsed app metadata reports a height of 683 or more. It returns
     * false when ConvertUtils gives null, so missing metadata keeps the normal sizes.
     */
    private fun ScreenDisplay(): Boolean {

        val metadata= AppInfo.appMetainfo

        val metaDataUtils=      ConvertUtils().StringToMetaDataUtils(metadata)
        if (metaDataUtils==null){
            Log.i(TAG, "ScreenDisplay: Metadata is Empty")
            return false
        }
        val height=metaDataUtils.height
        return if (height >= 683) {
                true
            } else false
    }

    /**
     * The view is found before intlization runs because intlization reads addElementsList and
     * calls requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addElementsList = view.findViewById(R.id.add_elements_recyclerview)
        intlization()
    }

    /**
     * Configures both RecyclerViews in one pass. The menu gets four fixed entries, and the layer
     * list starts with an empty mutable list that AddSticker fills later.
     */
    fun intlization() {
        val shouldReduce=ScreenDisplay()



        val horizontalLayoutManager1 = LinearLayoutManager(requireContext())
        horizontalLayoutManager1.orientation =HORIZONTAL
        addElementsList.layoutManager = horizontalLayoutManager1

        val decorator = AlbumAdapterTime.TimelineItemDecorator(requireContext(), R.dimen.sticker_add_element_decorator_spacing)
        addElementsList.addItemDecoration(decorator)
        var list = ArrayList<Editormenu>()


        list.add(Editormenu(0, getString(R.string.mainmenu_background),
            R.drawable.ic_sticker_menu_background, "background"))
        list.add(Editormenu(2, getString(R.string.mainmenu_cutout), R.drawable.ic_sticker_menu_cutout,
            "cutout"))
        list.add(
            Editormenu(
                3,
                getString(R.string.mainmenu_text),
                R.drawable.ic_sticker_menu_text_status,
                "text"
            )
        )
        list.add(Editormenu(4,getString(R.string.mainmenu_sticker),R.drawable.ic_sticker_menu_sticker,"sticker"))

        // When ScreenDisplay returned true, the menu list height is set to Screen.getPx(62). The
        // same flag goes to the adapter, which shrinks the icons and rows to match.
        if(shouldReduce) {
            val params = addElementsList.layoutParams
            params.height = Screen.getPx(62)
            addElementsList.layoutParams = params
        }
        adapter = AddElementsMenuListAdapter(requireContext(),list,this,shouldReduce)
        addElementsList.adapter=adapter
        adapter.notifyDataSetChanged()
        val horizontalLayoutManager2 = LinearLayoutManager(requireContext())
        horizontalLayoutManager2.orientation = HORIZONTAL
        val recyclerView_layer =  requireView().findViewById<RecyclerView>(R.id.recyclerView_layer)
        recyclerView_layer.layoutManager = horizontalLayoutManager2
        // The layer adapter gets a fresh empty list. All later counts and lookups read this
        // adapter's lists field.
        layeradapter = LayerListAdapter(requireContext(),mutableListOf(),this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_layer).adapter = layeradapter
        layeradapter.notifyDataSetChanged()

    }

    /**
     * Shows the element-type menu. Each row reports its Editormenu through InterfaceAction with
     * code ElementTypesOnClick.
     */
    inner class AddElementsMenuListAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
        var con: Context
        var lists: MutableList<Editormenu>
        var Interface: InterfaceAction
        val padding = Screen.getPx(4)
        /**
         * This flag is fixed for the adapter's lifetime, so bindData has no branch to undo the
         * smaller sizes.
         */
        var IsResizeNeeded=false
        val Resize_width=Screen.getPx(36)
        val root_width=Screen.getPx(60)
        constructor(
            context: Context,
            lists: MutableList<Editormenu>,
            edt: InterfaceAction,
            IsResizeNeeded:Boolean
        ) {
            this.con = context
            this.lists = lists
            this.Interface = edt
            this.IsResizeNeeded=IsResizeNeeded
        }





        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Item).bindData(lists.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(con).inflate(R.layout.item_addelementsmenulistadapter, parent, false)
            return Item(view, Interface)
        }

        inner class Item : RecyclerView.ViewHolder {
            var label: TextView
            var icon: ImageView
            val Interface: InterfaceAction
            val linearlayout: ConstraintLayout
            var job: Job? = null

            constructor(itemView: View, Interface: InterfaceAction) : super(itemView) {
                this.Interface = Interface
                linearlayout=itemView.findViewById(R.id.editor_mainmenu_layout)
                label = itemView.findViewById<TextView>(R.id.textView_mainmenu_label)
                icon = itemView.findViewById<ImageView>(R.id.imageView_mainmenu_icons)

            }

            /**
             * The resize step sets the icon width and height to Resize_width, adds an equal
             * padding on all four sides, and sets the row height to root_width. It runs on every
             * bind.
             */
            fun bindData(menu: Editormenu) {
                if (IsResizeNeeded){
                    val layoutParams=icon.layoutParams
                    layoutParams.width=Resize_width
                    layoutParams.height=Resize_width
                    icon.layoutParams=layoutParams
                    icon.setPadding(padding,padding,padding,padding)
                    val linear_layoutParams=linearlayout.layoutParams
                    linear_layoutParams.height=root_width
                    linearlayout.layoutParams=linear_layoutParams
                }
                label.text = menu.label
                icon.setImageDrawable(con.getDrawable(menu.icon))
                // A click triggers ElementTypesOnClick with this menu item. The flow is collected
                // in the view's lifecycleScope, and a rebind cancels the collector of the last bind.
                job?.cancel()
                job = linearlayout.clicks().throttleFirst(Delay_Method_releasetime).onEach {
                    Interface.OnAction(ElementTypesOnClick,menu)
                }.launchIn(this@AddElementsFragment.viewLifecycleOwner.lifecycleScope)
            }

        }

    }

    /**
     * Holds the layer rows. Every change replaces the touched elements with copy() results at the
     * same index and then calls notifyDataSetChanged for the whole list.
     */
    inner class LayerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        var con: Context
        var lists: MutableList<StrickerLayer>
        var Interface: InterfaceAction
        constructor(context: Context, lists: MutableList<StrickerLayer>, edt: InterfaceAction) {
            this.con = context
            this.lists = lists
            this.Interface = edt
        }

        override fun getItemCount(): Int {
            return lists.size
        }



        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Item).bindData(lists.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return Item(
                LayoutInflater.from(con).inflate(R.layout.item_stickerlayerlistadapter, parent, false)
                ,Interface)
        }

        inner class Item : RecyclerView.ViewHolder {
            val linearlayout: MaterialCardView
            var label: TextView
            var icon: ImageView
            val Interface: InterfaceAction
            constructor(itemView: View,Interface: InterfaceAction) : super(itemView) {
                this.Interface=Interface
                linearlayout=itemView.findViewById(R.id.layer_root)
                label = itemView.findViewById<TextView>(R.id.textView_layer_label)
                icon = itemView.findViewById<ImageView>(R.id.imageView_layer)
            }

            /**
             * Both state checks set the alpha, paint flags, text size and background in each
             * branch. Recycled holders therefore never keep a previous layer's look.
             */
            @SuppressLint("ResourceType")
            fun bindData(layer: StrickerLayer) {

                label.text = layer.label
                icon.background = requireContext().getDrawable(R.drawable.ic_sticker_layer_background)!!
                icon.setImageBitmap(layer.thumbnail)




                if (layer.IsRemoved) {
                    icon.alpha = 0.5f
                    // OR adds the strike-through bit, and the AND with its inverse clears only
                    // that bit, so all other paint flags are kept.
                    label.paintFlags = label.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    label.textSize = 10f
                } else {
                    icon.alpha = 1f
                    label.paintFlags = label.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    label.textSize = 12f
                }

                // A selected layer gets the stroked, rounded ActiveDrawable. Other layers get the
                // unstroked diaActiveDrawable and a normal typeface.
                if (layer.IsLayerSelected) {
                    label.setTextColor(ContextCompat.getColor(requireContext(), R.color.fm_addelement_Selection_Color))
                    linearlayout.background = ActiveDrawable()

                } else {
                    label.setTypeface(label.typeface, Typeface.NORMAL)
                    label.setTextColor(ContextCompat.getColor(requireContext(), R.color.sticker_unselected_layer_text))
                    linearlayout.background = diaActiveDrawable()
                }


                // The layer captured at bind time is reported to the callback first. It is then
                // highlighted, which rebuilds the action chip for that layer.
                linearlayout.setOnClickListener {
                    Interface.OnAction(ElementLayersOnClick,layer)
                    HiglightSticker(layer.id)
                }
            }

        }

        /**
         * Builds a new drawable on each bind, so rows never share one mutable background.
         * setStroke takes its width of 6 in pixels.
         */
        private fun ActiveDrawable(): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            // Set the fill color of the rectangle
            gradientDrawable.setColor(  ContextCompat.getColor(requireContext(), R.color.fm_cutout_Gradiant_Selection_Color))

            // Set the corner radius
            gradientDrawable.cornerRadius = Screen.getPx(12).toFloat()

            // Set the border color
            gradientDrawable.setStroke(6, ContextCompat.getColor(requireContext(), R.color.fm_cutout_Selection_Color))

            return gradientDrawable
        }
        fun diaActiveDrawable(): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            // Set the fill color of the rectangle
            gradientDrawable.setColor(  ContextCompat.getColor(requireContext(), R.color.fm_cutout_brush_card_inactive))

            // Set the corner radius
            gradientDrawable.cornerRadius = Screen.getPx(12).toFloat()
            return gradientDrawable
        }

        /**
         * Marks every layer with stickerId as removed or restored. UpdateGroupAction runs once per
         * match, so the chip shown is the one for the last match. When no layer matches, only a
         * full rebind happens.
         */
        fun RemoveStickerUpdate(stickerId: Int,isRemoved: Boolean) {
            Log.d(TAG, "RemoveStickerUpdate() called with: stickerId = $stickerId, isRemoved = $isRemoved")

            val items = ArrayList<StrickerLayer>()
            for (data in lists) {
                if (data.id == stickerId) {
                    items.add(data)
                }
            }

            // Remove items from the original list and add the modified ones
            for (item in items) {
                // The matches are gathered first and changed afterwards, because changing lists
                // while iterating over it would throw ConcurrentModificationException.
                val index = lists.indexOf(item)
                lists.removeAt(index)
                // copy keeps every field except IsRemoved. Putting the copy back at the same index
                // keeps the row's position.
                val updatedItem = item.copy(IsRemoved = isRemoved)
                lists.add(index, updatedItem)
                // Perform actions based on the modified item
                this@AddElementsFragment.UpdateGroupAction(updatedItem)
            }

            // Notify the adapter that the dataset has changed
            notifyDataSetChanged()
        }

        /// Duplicate Remove item
        fun RemoveDuplicateStickerUpdate( stickerId: Int) {


            // Find items to remove

            val items = ArrayList<StrickerLayer>()
            // Removes every layer with the given id and clears the chips once per removed item.
            // When nothing matches, the chips stay but the count label is still refreshed.
            for (data in lists) {
                if (data.id == stickerId) {
                    items.add(data)
                }
            }

            // Remove items from the original list
            for (item in items) {
                // indexOf uses data-class equality and finds the first equal element. Removing it
                // on each pass also handles identical duplicates.
                val index: Int = lists.indexOf(item)
                lists.removeAt(index)
                // Perform actions based on the removed item
                this@AddElementsFragment.RemoveAllGroupAction()
            }

            // Notify the adapter that the dataset has changed
            notifyDataSetChanged()

            // Display the remaining number of items
            requireView().findViewById<TextView>(R.id.textView_layer_labels).text=requireContext().getString(R.string.label_layer_indicator)+" ("+lists.size+")"

        }


        /// Highlight the Sticker

        fun HiglightSticker(selectedid:Int) {
            // Works in two passes. The first clears IsLayerSelected on all layers, and the second
            // sets it on every layer with selectedid. When no id matches, nothing is selected and
            // the previous chip stays.
            Log.d(TAG, "HiglightSticker() called with: selectedid = $selectedid")
            // Find previously selected items and deselect them
            val items = ArrayList<StrickerLayer>()
            for (data in lists) {
                if (data.IsLayerSelected) {
                    items.add(data)
                }
            }

            // Clearing the flag before selecting means that at most one id is selected after the
            // call, even if an earlier call selected another.
            for (item in items) {
                val index  = lists.indexOf(item)
                lists.removeAt(index)
                val updatedItem = item.copy(IsLayerSelected = false)
                lists.add(index, updatedItem)
            }

            // Select the items with the given id
            val new_items = ArrayList<StrickerLayer>()
            for (data in lists) {
                if (data.id==selectedid) {
                    new_items.add(data)
                }
            }
            // Every layer with the id triggers UpdateGroupAction, so the chip reflects the last
            // such layer in list order.
            for (item in new_items) {
                val index  = lists.indexOf(item)
                lists.removeAt(index)
                val updatedItem = item.copy(IsLayerSelected = true)
                lists.add(index, updatedItem)
                // Perform actions based on the modified item
                this@AddElementsFragment.UpdateGroupAction(updatedItem)
            }



            // Notify the adapter that the dataset has changed
            notifyDataSetChanged()
        }
        // deselect All lists
        fun Operation_deSelectLayers() {
            // Find items to modify

            val items = ArrayList<StrickerLayer>()
            // Clears selection only. Unlike HiglightSticker, it never calls UpdateGroupAction, and
            // the fragment-level Operation_deSelectLayers removes the chips itself.
            for (data in lists) {
                if (data.IsLayerSelected) {
                    items.add(data)
                }
            }

            for (item in items) {
                val index  = lists.indexOf(item)
                lists.removeAt(index)
                val updatedItem = item.copy(IsLayerSelected = false)
                lists.add(index, updatedItem)
            }

            // Notify the adapter that the dataset has changed
            notifyDataSetChanged()
        }



        /**
         * Sticker, cutout and text layers go to the front and a background goes to the end. For
         * example, adding sticker C to [text A, background B] gives [C, A, B], and the label count
         * becomes (3).
         */
        fun AddSticker( newsticker: StrickerLayer) {
            when (newsticker.type) {
                "sticker","cutout","text"->{
                    lists.add(0,newsticker)
                }
                "background" -> {
                    // Any other type is not inserted, but the count label is still refreshed and
                    // HiglightSticker runs with an id that matches nothing, which deselects all
                    // layers.
                    lists.add(lists.size,newsticker)
                }
            }
            requireView().findViewById<TextView>(R.id.textView_layer_labels).text=requireContext().getString(R.string.label_layer_indicator)+" ("+lists.size+")"
            // Selecting the new layer right away also rebuilds the action chip for it.
            HiglightSticker(newsticker.id)

            notifyDataSetChanged()
        }


    }

    /// Actions Performed By Interface
    override fun OnAction(vararg args: Any) {
        // args[0] must be an Int. An empty argument list throws ArrayIndexOutOfBoundsException,
        // and a non-Int value throws ClassCastException.
        val data = args[0] as Int
        when (data) {
            // Menu clicks are converted to InterfaceUtils.AddElementsFragmentToStickerActivity.
            // Layer clicks keep ElementLayersOnClick as their code.
            AddElementsFragment.ElementTypesOnClick ->{
                val data1=(args[1] as Editormenu)
                callback.OnAction(InterfaceUtils.AddElementsFragmentToStickerActivity,data1)
            }
            AddElementsFragment.ElementLayersOnClick ->{
                val data1=((args[1]) as StrickerLayer)
                callback.OnAction(ElementLayersOnClick,data1)
            }

        }
    }

    fun Operation_AddStickers(newsticker: StrickerLayer){
        layeradapter.AddSticker(newsticker)
    }
    /**
     * The size guards skip the adapter when it holds no layers. Operation_RestoreSticker has no
     * guard, but an empty list makes its loops do nothing.
     */
    fun Operation_RemoveDuplicateStickers(stickerId:Int){
        if (layeradapter.lists.size>0){

            layeradapter.RemoveDuplicateStickerUpdate(stickerId)
        }
    }
    fun Operation_Removesticker(stickerId:Int){
        if (layeradapter.lists.size>0){
            layeradapter.RemoveStickerUpdate(stickerId,true)
        }
    }
    fun Operation_RestoreSticker(stickerId:Int){
        Log.d(TAG, "Operation_RestoreSticker() called with: stickerId = $stickerId")
        layeradapter.RemoveStickerUpdate(stickerId,false)
    }
    fun Operation_SelectSticker(stickerId:Int){
        if (layeradapter.lists.size>0){
            layeradapter.HiglightSticker((stickerId))
        }
    }
    /**
     * The adapter's Operation_deSelectLayers does not touch the chips, so they are cleared here.
     */
    fun Operation_deSelectLayers(){
        layeradapter.Operation_deSelectLayers()
        RemoveAllGroupAction()
    }



    /**
     *
    Update Chip Group
     *
     */

    // this method Update Group Actions In Chips
    fun UpdateGroupAction(strickerLayer: StrickerLayer) {
        Log.d(TAG, "UpdateGroupAction() called with: strickerLayer = $strickerLayer")
        // Restore is the default label. It stays for a layer type that neither when branch
        // matches.
        var labels: MutableList<String> = mutableListOf()
        labels.add(resources.getString(R.string.layer_Restore_label))
        requireView().findViewById<ChipGroup>(R.id.input_action)?.removeAllViews();
        // Removing the old chips and cancelling their collectors comes first, so at most one set
        // of chips and click jobs exists at a time.
        chipJobs.onEach { it.cancel() }.clear()


        mStrickerLayer=strickerLayer
            // For sticker, cutout and text layers the label is Restore when the layer is removed
            // and Duplicate otherwise. A background gets Remove Background. Each path leaves
            // exactly one label.
            when (strickerLayer.type) {
                "sticker", "cutout", "text" -> {
                    labels
                        .clear()
                    labels.add(
                        if (strickerLayer.IsRemoved)
                            resources.getString(R.string.layer_Restore_label)
                        else
                            resources.getString(R.string.layer_duplicate_label))
                            }
                "background" -> {
                    labels.clear()
                    labels.add(resources.getString(R.string.layer_RemoveBackground_label))
                }
            }



        for (label in labels) {
            val inflater: LayoutInflater = layoutInflater
            val chip: Chip =
                inflater.inflate(R.layout.cat_chip_group_item_choice, requireView().findViewById(R.id.input_action), false) as Chip
            chip.text = label
            // Restore gets its own colors. Any other label keeps the colors from the inflated chip
            // layout.
            if ( label==resources.getString(R.string.layer_Restore_label)){
                chip.setChipBackgroundColorResource(R.color.sticker_restore_layer_background)
                chip.setTextColor(ContextCompat.getColor(requireContext(),R.color.sticker_restore_layer_text))
            }
            else if ( label==resources.getString(R.string.layer_delete_label)){
                chip.setChipBackgroundColorResource(R.color.sticker_delete_layer_background)
                chip.setTextColor(ContextCompat.getColor(requireContext(),R.color.sticker_delete_layer_text))
            }
            // The layer type stored as the tag lets onClick ignore a chip whose type no longer
            // matches mStrickerLayer.
            chip.tag = strickerLayer.type
            // Each collector runs in the view lifecycle scope and is kept in chipJobs so that the
            // next rebuild can cancel it.
            chipJobs += chip.clicks().throttleFirst(Delay_Method_releasetime).onEach { onClick(chip) }.launchIn(viewLifecycleOwner.lifecycleScope)
            requireView().findViewById<ChipGroup>(R.id.input_action)?.addView(chip)
        }
    }

    /**
     * Empties the chip group and cancels every chip click collector. mStrickerLayer is left as it
     * is.
     */
    fun RemoveAllGroupAction() {
        requireView().findViewById<ChipGroup>(R.id.input_action)?.removeAllViews();
        chipJobs.onEach { it.cancel() }.clear()
    }
    fun onClick(view: View){
        when(view) {
            is Chip -> {
                // The action is chosen by comparing the chip text with the string resources, and
                // mStrickerLayer is the layer that gets reported. A text with no match sends
                // nothing.
                if ( view.tag==mStrickerLayer?.type){
                    Log.i(TAG, "onClick: Chip text ${view.text}")
                    when (view.text) {
                        resources.getString(R.string.layer_duplicate_label) -> {
                            mStrickerLayer?.let { layer -> callback.OnAction(action_element_duplicate,layer) }
                        }
                        resources.getString(R.string.layer_Restore_label) -> {
                            mStrickerLayer?.let { layer -> callback.OnAction(action_element_restore,layer) }
                        }
                        resources.getString(R.string.layer_RemoveBackground_label) -> {
                            mStrickerLayer?.let { layer -> callback.OnAction(action_element_background_remove,layer) }
                        }
                    }
                }
            }
        }

    }


    /**
     * The layout inflated here must contain every view ID that intlization, the adapters and the
     * chip code look up through requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_addelementsfragment_new, container, false)
    }
}
