/*
 * Holds one photo folder's path, name, first image, that image's date and photo count.
 */
package com.zendatec.model

data class AlbumFolders(val path:String,
                        val foldername: String, val firstpic: String,val firstpicdate:Long,val numberofphotos:Int)
