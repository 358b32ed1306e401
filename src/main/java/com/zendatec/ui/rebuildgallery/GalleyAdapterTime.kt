/*
 * Builds the day-grouped timeline grid for MediaStore pictures. AddList appends to images and
 * rebuilds items with withHeaders, which puts a TimelineHeaderModel before the first picture of
 * each day. headerSpans makes those headers fill a whole grid row. createTimelineHolder picks a
 * header or picture holder from the view type. The three top-level helpers are shared with
 * AlbumAdapterTime.
 */
package com.zendatec.ui.rebuildgallery

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendatec.R
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.MediaStoreImage
import com.zendatec.model.TimelineItem
import com.zendatec.utils.InterfaceAction

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The timeline grid: the pictures under a full-width header for each day. A tap on a picture sends
 * OnAction(1012, MediaStoreImage).
 */
class GalleyAdapterTime(
    val context: Context,
    private val images: MutableList<MediaStoreImage>,
    private val spanCount: Int,
    private val callback: InterfaceAction
) : RecyclerView.Adapter<ViewHolder.TimelineViewHolder>() {
    /**
     * The rows actually shown, headers and pictures mixed; positions index this list, not images.
     */
    private val items = mutableListOf<TimelineItem>()
    /**
     * One placeholder drawable is shared by every picture holder.
     */
    private val placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.default_app_background))

    /** The pictures only (headers not counted). */
    fun getList(): List<MediaStoreImage> = images

    fun AddList(list: List<MediaStoreImage>) {
        images.addAll(list)
        // The same list is cleared and refilled rather than replaced, because the SpanSizeLookup
        // from headerSpans keeps a reference to it. The whole list is rebuilt, so a new page that
        // continues the last day gets no second header.
        items.clear()
        items.addAll(withHeaders(images) { it.dateAdded })
    }

    /** Headers take a whole row. */
    fun setGridLayoutManager(manager: GridLayoutManager) {
        // The lookup reads items on every call, so it stays correct after later AddList calls.
        manager.spanSizeLookup = headerSpans(items, spanCount)
    }

    /**
     * createTimelineHolder makes a header holder for 101 and a picture holder for any other type.
     */
    override fun getItemViewType(position: Int) = items[position].getTimelineType()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder.TimelineViewHolder =
        createTimelineHolder(parent, viewType, placeholder)

    override fun onBindViewHolder(holder: ViewHolder.TimelineViewHolder, position: Int) {
        val item = items[position]
        if (holder is ViewHolder.TimelineHeaderViewHolder) {
            holder.bind(item as TimelineHeaderModel)
        } else if (holder is ViewHolder.TimelineMediaViewHolder) {
            holder.bind(item as MediaStoreImage)
            // The listener captures the item of this bind; a recycled holder gets a new listener
            // on its next bind.
            holder.itemView.setOnClickListener { callback.OnAction(InterfaceUtils.MediaTimeLineFragmentGalleryPhotoOnClick, item) }
        }
    }

    /** The same spacing on every side of each cell. */
    open class TimelineItemDecorator(context: Context, @DimenRes spacing: Int) : RecyclerView.ItemDecoration() {
        private val space = context.resources.getDimensionPixelSize(spacing)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The space is added on all four sides, so the gap between two cells is twice the gap
            // at the grid edge.
            outRect.set(space, space, space, space)
        }
    }
}

/** The items in their order, with a header before the first item of each day. */
fun <T : TimelineItem> withHeaders(list: List<T>, date: (T) -> Date): List<TimelineItem> {
    val result = mutableListOf<TimelineItem>()
    // The day text follows the default locale and time zone. It serves both as the key for
    // grouping and as the header's text.
    val format = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
    var lastDay = ""
    for (item in list) {
        val day = format.format(date(item))
        // Only the previous item is compared, so the input must already be sorted by date. Two
        // pictures from one day and one from the day before give five rows: header, picture,
        // picture, header, picture.
        if (day != lastDay) {
            result.add(TimelineHeaderModel(date(item).time).apply { headerText = day })
            lastDay = day
        }
        result.add(item)
    }
    return result
}

fun headerSpans(items: List<TimelineItem>, spanCount: Int) = object : GridLayoutManager.SpanSizeLookup() {
    // A header takes all spanCount columns; each picture takes one.
    override fun getSpanSize(position: Int) = if (items[position] is TimelineHeaderModel) spanCount else 1
}

fun createTimelineHolder(parent: ViewGroup, viewType: Int, placeholder: ColorDrawable): ViewHolder.TimelineViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Type 101 gets the header layout; anything else gets the picture layout with the placeholder.
    return if (viewType == 101) ViewHolder.TimelineHeaderViewHolder(inflater.inflate(R.layout.item_timeline_header, parent, false))
    else ViewHolder.TimelineMediaViewHolder(inflater.inflate(R.layout.item_timeline_media, parent, false), placeholder)
}
