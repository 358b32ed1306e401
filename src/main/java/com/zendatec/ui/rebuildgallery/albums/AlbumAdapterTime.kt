/*
 * Shows one album folder's AlbumImages as the same day-grouped grid, reusing withHeaders,
 * headerSpans and createTimelineHolder. The difference is in binding: picture cells are loaded
 * here with Glide from the file path, and taps report -222 with the AlbumImages.
 */
package com.zendatec.ui.rebuildgallery.albums

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zendatec.R
import com.zendatec.model.AlbumImages
import com.zendatec.model.TimelineItem
import com.zendatec.ui.rebuildgallery.GalleyAdapterTime
import com.zendatec.ui.rebuildgallery.TimelineHeaderModel
import com.zendatec.ui.rebuildgallery.ViewHolder
import com.zendatec.ui.rebuildgallery.createTimelineHolder
import com.zendatec.ui.rebuildgallery.headerSpans
import com.zendatec.ui.rebuildgallery.withHeaders
import com.zendatec.utils.InterfaceAction

/**
 * The pictures of one album folder under a full-width header for each day. A tap on a picture
 * sends OnAction(-222, AlbumImages).
 */
class AlbumAdapterTime(
    val context: Context,
    private val images: ArrayList<AlbumImages>,
    private val spanCount: Int,
    private val callback: InterfaceAction
) : RecyclerView.Adapter<ViewHolder.TimelineViewHolder>() {
    /**
     * Headers plus pictures in display order, cleared and refilled in place so the span lookup
     * keeps seeing the current rows.
     */
    private val items = mutableListOf<TimelineItem>()
    private val placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.default_app_background))

    fun AddList(list: List<AlbumImages>) {
        images.addAll(list)
        items.clear()
        // Grouping uses each image's date field, which must already be in date order for one
        // header per day.
        items.addAll(withHeaders(images) { it.date })
    }

    /** Headers take a whole row. */
    fun setGridLayoutManager(manager: GridLayoutManager) {
        manager.spanSizeLookup = headerSpans(items, spanCount)
    }

    override fun getItemViewType(position: Int) = items[position].getTimelineType()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder.TimelineViewHolder =
        createTimelineHolder(parent, viewType, placeholder)

    override fun onBindViewHolder(holder: ViewHolder.TimelineViewHolder, position: Int) {
        val item = items[position]
        if (holder is ViewHolder.TimelineHeaderViewHolder) {
            holder.bind(item as TimelineHeaderModel)
        } else if (holder is ViewHolder.TimelineMediaViewHolder) {
            val image = item as AlbumImages
            // Glide loads the file at imageUri at 160x160, centre-cropped, showing the placeholder
            // until it is ready.
            Glide.with(context).load(image.imageUri).apply(RequestOptions().placeholder(placeholder).override(160, 160).centerCrop()).into(holder.imageView)
            // CollapsingNewActivity handles -222 by turning the path into a file Uri.
            holder.itemView.setOnClickListener { callback.OnAction(-222, image) }
        }
    }

    /** The same spacing on every side of each cell. */
    class TimelineItemDecorator(context: Context, @DimenRes spacing: Int) : GalleyAdapterTime.TimelineItemDecorator(context, spacing)
}
