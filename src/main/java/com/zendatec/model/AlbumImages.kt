/*
 * Represents one image in the album timeline with its ID, URI string and date, and supplies the
 * DiffUtil callback for list adapters.
 */
package com.zendatec.model

import androidx.recyclerview.widget.DiffUtil

import java.util.Date

data class AlbumImages(val id: Int, val imageUri: String,val date: Date): TimelineItem {
    override fun getTimelineType(): Int {
        // Every image entry reports the same timeline type code.
        return 102
    }
      companion object {

          fun getDiffCallback(): DiffUtil.ItemCallback<AlbumImages> {
              return DiffCallback
          }

          /**
           * Rows match when their ids are equal. Contents are compared across all three fields
           * through data-class equality.
           */
          private val DiffCallback: DiffUtil.ItemCallback<AlbumImages> = object : DiffUtil.ItemCallback<AlbumImages>() {
              override fun areItemsTheSame(oldItem: AlbumImages, newItem: AlbumImages): Boolean {
                  return oldItem.id == newItem.id
              }
              override fun areContentsTheSame(oldItem: AlbumImages, newItem: AlbumImages): Boolean {
                  return oldItem == newItem
              }
          }
      }
}
