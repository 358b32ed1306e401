/*
 * Renders one titled section of a sectioned RecyclerView: a header text followed by one thumbnail
 * per entry in list. The section library asks for the item count and view holders, then binds each
 * row. When Downloadstatus is true, thumbnails load from Cachefolder through Glide with one shared
 * set of request options, and a tap reports the item through conn. Otherwise every row shows the
 * loading drawable and gets no click listener.
 */
package com.zendatec.ui.sticker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.zendatec.R
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.items
import com.zendatec.utils.InterfaceAction

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * marketElementIcon is used as the item layout resource, so that layout must contain the
 * background_images view.
 */
class DisplayBackground(
    var con: Context,
    var title: String,
    var list: List<items>,
    var conn: InterfaceAction,
    var marketElementIcon: Int,
    var Downloadstatus : Boolean,
    var Cachefolder: String
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(marketElementIcon)
        .headerResourceId(R.layout.ic_display_title)
        .build()
) {


    /**
     * The section library uses this count to decide how many item rows to bind.
     */
    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // The !! throws if the library passes a null view.
        return HeaderViewHolder(view!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolder(view!!)
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(viewHolder)
        val headerViewHolder = viewHolder as HeaderViewHolder
        headerViewHolder.title.setText(title)

    }

    /**
     * Created once per section and shared by every row, instead of being rebuilt on each bind.
     */
    val requestOption: RequestOptions

    init {

         // Center-crop runs before rounding, so the 24-pixel corners are cut from the final
         // cropped image. A failed load shows the loading drawable.
         requestOption = RequestOptions()
            .error(R.drawable.ic_market_loading)

            .transform(CenterCrop(), RoundedCorners(24))

    }


    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = viewHolder as ItemViewHolder

        // position counts within this section only, so it indexes list directly.
        val item = list[position]


        if (Downloadstatus){
            // Joins the folder and file name with "/". For example, "/cache" and "a.png" give
            // "/cache/a.png".
            var stickeritemurl= Cachefolder+"/"+item.thumbnail_name
            Glide
                .with(con)
                .load(stickeritemurl)
                .apply(
                    requestOption
                )
                .into(
                    itemViewHolder
                        .imageView
                )

            itemViewHolder
                .imageView
                .setOnClickListener(
                    View.OnClickListener {
                         // Passes the whole item, not its position, so the receiver gets all of
                         // its fields.
                         conn.OnAction(InterfaceUtils.StickerElementsImageOnClicked,item)

                    }
                )
        }else{

            // A null result here just leaves the image empty.
            val loadingDrawable=ContextCompat.getDrawable(con, R.drawable.ic_market_loading)
            itemViewHolder.imageView.setImageDrawable(loadingDrawable)

        }


    }

    /**
     * Looks up the title view once, when the holder is created.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView

        init {
            title = itemView.findViewById(R.id.ic_background_sticker_title)
        }
    }

    /**
     * Looks up the image view once, when the holder is created; each bind then reuses it.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.background_images)

        }
    }


}
