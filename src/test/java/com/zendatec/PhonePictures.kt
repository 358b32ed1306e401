/*
 * A MediaStore content provider that serves pictures a test has drawn, so code that queries the
 * phone's photos sees known files. A test calls register() and then add(), which writes PNG files
 * under the app's files folder in DCIM/<folder>. Each picture gets an id one past the current
 * count and an added time one more day back per id. query() returns every picture, whatever the
 * selection, newest added first; that is lowest id first. openFile() opens the file whose id ends
 * the Uri. waitUntil() runs the main looper until a condition holds or 30 s of wall time pass.
 */
package com.zendatec

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The phone's photos: a MediaStore provider serving the pictures a test made (newest first). */
class PhonePictures : ContentProvider() {
    /**
     * id is the Uri's last segment; added is in seconds and also answers the date columns.
     */
    class Picture(val id: Long, val file: File, val added: Long)

    /**
     * The only state: ids and added times both derive from its size when add() runs.
     */
    val pictures = mutableListOf<Picture>()

    override fun onCreate() = true

    /**
     * The uri, selection, args and sort are ignored; rows follow added descending, and each row's
     * values follow the projection's column order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        pictures.sortedByDescending { it.added }.forEach { p ->
            cursor.addRow(projection!!.map { column ->
                when (column) {
                    MediaStore.Images.Media._ID -> p.id
                    MediaStore.Images.Media.DISPLAY_NAME -> p.file.name
                    MediaStore.Images.Media.DATA -> p.file.absolutePath
                    // For DCIM/Camera/img_3.png the bucket is Camera and the display name is
                    // img_3.png.
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> p.file.parentFile!!.name
                    else -> p.added // DATE_ADDED, DATE_MODIFIED
                }
            })
        }
        return cursor
    }

    /**
     * Reads the id from the Uri's last segment; an id with no picture throws
     * NoSuchElementException.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(pictures.first { it.id == ContentUris.parseId(uri) }.file, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /** Adds count pictures in folder, one a day back from 1 Jan 2024; returns their content Uris. */
    fun add(folder: String, count: Int, plain: Boolean = false): List<Uri> = (1..count).map {
        // The first picture gets id 1, and a later add() continues the count.
        val id = pictures.size + 1L
        val file = picture(File(RuntimeEnvironment.getApplication().filesDir, "DCIM/$folder/img_$id.png"), plain)
        // id 1 is one day (86400 s) before the base time, id 2 is two days before it, so a higher
        // id is older.
        pictures.add(Picture(id, file, 1704067200L - 86400L * id))
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    companion object {
        /**
         * Registered under MediaStore's authority, so the app's content resolver queries reach
         * this provider.
         */
        fun register(): PhonePictures = Robolectric.setupContentProvider(PhonePictures::class.java, MediaStore.AUTHORITY)

        /** A 200x150 picture: a blue 120x90 subject in the middle of a plain light background (none when plain). */
        fun picture(file: File, plain: Boolean = false): File {
            val bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)
            // The clip is centred: (200-120)/2 = 40 across and (150-90)/2 = 30 down, so only the
            // subject rectangle gets the blue.
            Canvas(bitmap).apply { drawColor(Color.rgb(235, 230, 220)); clipRect(40, 30, 160, 120); if (!plain) drawColor(Color.rgb(30, 80, 190)) }
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }

        /** Runs the main looper (and lets background work go on) until done() holds. */
        fun waitUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end) {
                if (done()) return
                // Sleeping in real time lets worker threads progress between main-looper steps.
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            fail("timed out")
        }
    }
}
