/*
 * Reads image metadata from the device media store through the context's content resolver, after a
 * storage read permission check. Up to Q, GetLastMediaImage groups images by folder through
 * OldGallery and measures the age of the last folder's date. Above Q, it takes the newest image
 * from GetGallery and measures that age instead. printDifference does every age calculation,
 * splitting a millisecond gap into days, hours, minutes and seconds.
 */
package com.zendatec.core

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.ContextCompat

import com.zendatec.model.AlbumFolders
import com.zendatec.model.MediaStoreImage
import com.zendatec.model.TimeDiff

import kotlin.text.isBlank

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class MediaUtils(var con:Context) {

    companion object {
        /**
         * Held in the companion, so all instances and callers share one changeable value, 24 at
         * start.
         */
        var TimeLimit_Hours = 24
    }

    /**
     * Joins the parts as "day.month.year" and parses them in the default time zone, so (22, 10,
     * 2008) becomes local midnight on 22 October 2008. The epoch milliseconds are cut to whole
     * seconds to match the seconds-based DATE_ADDED column, and a null parse result gives 0.
     */
    private fun dateToTimestamp(day:Int,month:Int, year:Int):Long{
        val date = "$day.$month.$year"
        val format = SimpleDateFormat("dd.MM.yyyy")
        val timestampMilliSeconds = format.parse(date)?.time ?: 0L
        val timestampFull = TimeUnit.MILLISECONDS.toSeconds(timestampMilliSeconds)
        return timestampFull
    }

    /**
     * True only when the storage read permission is granted; equals compares the two Int codes, so
     * any other state gives false.
     */
    fun CheckPermission():Boolean{
        return ContextCompat.checkSelfPermission(con, Manifest.permission.READ_EXTERNAL_STORAGE)
            .equals(PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Queries images added on or after a fixed date, newest first, and builds a MediaStoreImage
     * from the first row only. Its content URI is made by appending that row's id to the external
     * images URI.
     */
    fun GetGallery(): MediaStoreImage? {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
        )

        var time =
            dateToTimestamp(22, 10, 2008)
        val selection = "${MediaStore.Images.Media.DATE_ADDED} >= ?"
        // The cutoff is bound to the ? placeholder as a string of seconds rather than written into
        // the selection text.
        val selectionArgs = arrayOf(time.toString())

        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        con.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            try {
                val idcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val datecolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val namecolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                val count = cursor.count

                cursor.moveToFirst()
                val id = cursor.getLong(idcolumn)
                var dateAdded = cursor.getLong(datecolumn)
                // DATE_ADDED holds seconds while Date wants milliseconds, so 1_600_000_000 becomes
                // 1_600_000_000_000 here.
                dateAdded = TimeUnit.SECONDS.toMillis(dateAdded)
                val date = Date(dateAdded)
                val dname = cursor.getString((namecolumn))
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val mediastoreimage = MediaStoreImage(id, dname, date, contentUri)

                // Returning inside use still closes the cursor before the method exits.
                return mediastoreimage
            } catch (e: Exception) {
                // an empty or unreadable cursor yields no image
                return null
            }
        }
        return null
    }


    /**
     * Does nothing without storage read permission. Up to Q it throws when OldGallery returns
     * null; above Q it returns early when GetGallery finds no image.
     */
    fun GetLastMediaImage() {
        if(CheckPermission()==false) return

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val gallery = OldGallery()
            if(gallery!=null){
                // An empty list (no image, or no folder read) ends the check here.
                val last  = gallery.lastOrNull() ?: return
                val timepast = printDifference(Date(last.firstpicdate),Date())

                // Multiplying by 1000 reads firstpicdate as seconds, matching the DATE_MODIFIED
                // value OldGallery fills it from.
                val scaledDate = Date(last.firstpicdate*1000)
                val timepastseconds = printDifference(Date(scaledDate.time),Date())

                var printFlag = false

                if (timepast.days < 100) printFlag = true
                if (timepastseconds.days < 10 && printFlag == false) (
                    AppInfo.lastMediaNotification).isBlank()
            }else{
                throw  Exception(" Old Gallery Getting Error  ")
            }
        }
        else {
            val image = GetGallery()
            if(image==null) return
            val current =  Date()
            val createDate =image.dateAdded
            printDifference(createDate,current)
        }
    }

    /**
     * Splits end minus start, in milliseconds, into whole days, hours, minutes and seconds, each
     * step working on the remainder of the one before. A 90_061_000 ms gap gives 1 day, 1 hour, 1
     * minute and 1 second. A start later than the end gives negative parts, since Kotlin division
     * and remainder round toward zero.
     */
    fun printDifference(startDate: Date, endDate: Date): TimeDiff {
        //milliseconds
        var different = endDate.getTime() - startDate.getTime()

        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        val elapsedDays = different / daysInMilli
        different = different % daysInMilli

        val elapsedHours = different / hoursInMilli
        different = different % hoursInMilli

        val elapsedMinutes = different / minutesInMilli
        different = different % minutesInMilli

        val elapsedSeconds = different / secondsInMilli

        Log.i("DashboardFragment", "printDifference: $elapsedDays $elapsedHours $elapsedMinutes $elapsedSeconds")
        val timediff = TimeDiff(
            elapsedDays.toInt(),
            elapsedHours.toInt(),
            elapsedMinutes.toInt(),
            elapsedSeconds.toInt()
        )
        return timediff;
    }


    /**
     * Groups images into AlbumFolders keyed by the path up to and including their folder name,
     * reading rows newest added first. It returns null only when the query itself returns null. An
     * exception while reading ends the scan, but the folders gathered so far are still returned.
     */
    fun OldGallery(): MutableList<AlbumFolders>? {
        val folders = mutableListOf<AlbumFolders>()
        val image_folders: ArrayList<String> = ArrayList()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // folder name
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_MODIFIED,
        )
        var selection: String? = null
        var selectionArgs: Array<String>? = null

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TODO("VERSION.SDK_INT < Q")
        }
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        var c = con.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)

        if (c == null) {
            // query failed
            return null
        } else {
            try {
                c.moveToFirst()
                val displaycolumn: Int = c.getColumnIndexOrThrow(
                    MediaStore.Images.Media.DISPLAY_NAME
                )
                c.getString((displaycolumn))
                val picsize: Int

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    TODO("VERSION.SDK_INT < Q")
                } else {
                    val folderColumn =
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val folderName = c.getString((folderColumn))
                    val relativePath: String

                    val absolutePathOfImage =
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

                    val datecolumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                    val firstdate: Long
                    // Seconds since the epoch, as the media store keeps it, stored unchanged as
                    // the folder's date.
                    firstdate = c.getLong(datecolumn)

                    // "/storage/emulated/0/DCIM/Camera/a.jpg" with folder "Camera" gives
                    // "/storage/emulated/0/DCIM/Camera/". If folderName + "/" is absent, lastIndexOf
                    // gives -1 and substring throws.
                    relativePath = absolutePathOfImage.substring(
                        0,
                        absolutePathOfImage.lastIndexOf(folderName + "/")
                    ) + folderName + "/"

                    // image_folders holds the paths already seen, kept in step with folders. A new
                    // path starts a folder with one photo, while a known path is looked up in
                    // folders and updated.
                    if (relativePath !in image_folders) {
                        image_folders.add(relativePath)
                        picsize = 1
                        folders.add(
                            AlbumFolders(
                                relativePath,
                                folderName,
                                absolutePathOfImage,
                                firstdate,
                                picsize
                            )
                        )
                    } else {
                        for(i in folders.indices){
                            if (relativePath == folders[i].path){
                                // The folder is copied with the latest picture path and a count
                                // one higher, then put back at the same index so the list order is
                                // kept.
                                val folder = folders[i].copy(
                                    firstpic = absolutePathOfImage,
                                    numberofphotos = folders[i].numberofphotos + 1
                                )
                                folders.removeAt(i)
                                folders.add(i, folder)
                                break
                            }
                        }
                    }
                }
            }catch (e:Exception){
                // Stops reading, but the folders collected before the error are still returned.
                e.printStackTrace()
            }finally {
                // Runs on success and on failure, so the cursor is closed on every path past the
                // null check.
                c.close()
            }
        }
        return folders
    }

}
