/*
 * Reads the phone's images from the MediaStore on the IO dispatcher and posts the results through
 * LiveData. loadImages posts one page of MediaStoreImage per call and refreshes galleryCount.
 * GetAlbumsList groups every picture by its parent folder into AlbumFolders. The two album list
 * methods post one folder's pictures to album with a task code. Every read goes through query(),
 * which sorts by DATE_ADDED descending, so all lists are newest first; without read permission
 * they come back empty. albumFolders is kept so GetAlbumpath can turn a list index back into a
 * folder path once GetAlbumsList has run.
 */
package com.zendatec.ui.market

import android.app.Application
import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zendatec.model.AlbumFolders
import com.zendatec.model.AlbumImages
import com.zendatec.model.MediaStoreImage
import com.zendatec.utils.AlbumMaskerTask
import com.zendatec.utils.AlbumTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The phone's pictures from the MediaStore: the timeline, newest first, a page at a time, and
 * (for the album views) the folders and the pictures of one folder.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    private val _images = MutableLiveData<List<MediaStoreImage>>()
    /** Each value is one page of the timeline. */
    val images: LiveData<List<MediaStoreImage>>
        get() = _images

    /** The number of pictures; -100 until the first page is read. */
    @Volatile
    var galleryCount = -100

    private val _albumimages = MutableLiveData<List<AlbumFolders>>()
    val albumimages: LiveData<List<AlbumFolders>>
        get() = _albumimages
    private val _album = MutableLiveData<Pair<Int, Any>>()
    /** AlbumTask / AlbumMaskerTask codes, with the folder's pictures on success. */
    val album: LiveData<Pair<Int, Any>>
        get() = _album

    private var albumFolders: List<AlbumFolders> = emptyList()
    val albumfoldersize: Int
        get() = albumFolders.size
    private var insideAlbumFolder = false

    /** Reads page number cycle (PAGE_SIZE pictures) of the timeline. */
    fun loadImages(cycle: Int) = viewModelScope.launch(Dispatchers.IO) {
        val page = mutableListOf<MediaStoreImage>()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)
        // galleryCount gets the cursor's total row count, not the page size, and 0 when query
        // returns null.
        galleryCount = query(projection)?.use {
            // The page starts at row cycle * PAGE_SIZE. With 130 pictures, cycle 2 reads rows 120
            // to 129 (10 pictures). Cycle 3 would start at 180, so moveToPosition fails and an
            // empty page is posted.
            if (it.moveToPosition(cycle * PAGE_SIZE)) {
                do {
                    val id = it.getLong(0)
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    // DATE_ADDED is stored in seconds, so it is converted to milliseconds for
                    // Date. A null display name becomes "".
                    page.add(MediaStoreImage(id, it.getString(1) ?: "", Date(TimeUnit.SECONDS.toMillis(it.getLong(2))), uri))
                } while (page.size < PAGE_SIZE && it.moveToNext())
            }
            it.count
        } ?: 0
        // postValue is used because this runs off the main thread. An empty page means either no
        // more pictures or no permission.
        _images.postValue(page)
    }

    /** The folders that hold pictures, newest first; an empty phone reports GetAlbumList_Failure. */
    fun GetAlbumsList() = viewModelScope.launch(Dispatchers.IO) {
        // A LinkedHashMap keeps first-seen order. Because pictures arrive newest first, each
        // folder is created from its newest picture, and the folders end up ordered by their
        // newest picture.
        val folders = LinkedHashMap<String, AlbumFolders>()
        for (picture in queryPictures()) {
            val folder = folders[picture.folder]
            // A folder seen again is replaced by a copy with one more photo. Three pictures in one
            // folder give numberofphotos 3.
            folders[picture.folder] = folder?.copy(numberofphotos = folder.numberofphotos + 1)
                ?: AlbumFolders(picture.folder, picture.bucket, picture.path, picture.modified, 1)
        }
        albumFolders = folders.values.toList()
        // An empty result goes to album as a failure code, not to albumimages.
        if (albumFolders.isEmpty()) _album.postValue(AlbumTask.INSTANCE.getAlbumList_Failure)
        else _albumimages.postValue(albumFolders)
    }

    fun GetAlbumImagesList(path: String) = viewModelScope.launch(Dispatchers.IO) {
        // Only the code (first) of the success pair is kept; the folder's pictures take the place
        // of its second value.
        _album.postValue(Pair(AlbumTask.INSTANCE.getAlbumImageList_Success.first, folderPictures(path)))
    }

    fun GetAlbumImagesListMaster(path: String) = viewModelScope.launch(Dispatchers.IO) {
        _album.postValue(Pair(AlbumMaskerTask.INSTANCE.getAlbumImageMasterList_Success.first, folderPictures(path)))
    }

    /**
     * Null when the index is out of range or GetAlbumsList has not finished yet.
     */
    fun GetAlbumpath(index: Int): String? = albumFolders.getOrNull(index)?.path

    fun setInsideAlbumFolder(inside: Boolean) {
        insideAlbumFolder = inside
    }

    fun GetInsideAlbumFolder(): Boolean = insideAlbumFolder

    private fun folderPictures(path: String): List<AlbumImages> =
        queryPictures().filter { it.folder == path }.map { AlbumImages(it.id.toInt(), it.path, it.added) }

    private class Picture(val id: Long, val path: String, val bucket: String, val added: Date, val modified: Long) {
        /**
         * folder is the parent directory plus a trailing slash. folderPictures compares against it
         * exactly, so a path passed in must end in "/" too.
         */
        val folder = File(path).parent + "/"
    }

    /** Every picture with its file path, newest first. */
    private fun queryPictures(): List<Picture> {
        val projection = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED
        )
        val pictures = mutableListOf<Picture>()
        query(projection)?.use {
            while (it.moveToNext()) {
                // The column indexes follow the order of the projection array above.
                pictures.add(Picture(it.getLong(0), it.getString(1), it.getString(2) ?: "", Date(TimeUnit.SECONDS.toMillis(it.getLong(3))), it.getLong(4)))
            }
        }
        return pictures
    }

    /** The pictures, newest first; null without permission to read them (the gallery is then empty). */
    private fun query(projection: Array<String>): Cursor? = try {
        // A null selection asks for every image.
        getApplication<Application>().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
    } catch (e: SecurityException) {
        null
    }

    companion object {
        const val PAGE_SIZE = 60
    }
}
