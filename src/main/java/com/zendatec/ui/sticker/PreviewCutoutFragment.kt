package com.zendatec.ui.sticker

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.zendatec.R
import com.zendatec.common.BaseFragment
import java.io.File

/**
 * Shows the picture that the editor saved and shares it. url is the saved file's path, type its
 * MIME type (the share intent's type).
 */
class PreviewCutoutFragment : BaseFragment() {

    companion object {
        const val TAG = "PreviewCutoutFragment"
        const val CutoutxUrl = "CutoutxUrl"
        const val CutoutxUrl_type = "CutoutxUrl_type"

        fun newInstance(url: String, type: String) = PreviewCutoutFragment().apply {
            arguments = Bundle().apply {
                putString(CutoutxUrl, url)
                putString(CutoutxUrl_type, type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_previewcutoutfragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imageView_preview)
            .setImageBitmap(BitmapFactory.decodeFile(requireArguments().getString(CutoutxUrl)))
    }

    /** Offers the saved picture to other apps through a chooser; the file goes out as a content URI. */
    fun Datainjecton_CallShareIntent() {
        val file = File(requireArguments().getString(CutoutxUrl)!!)
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = requireArguments().getString(CutoutxUrl_type)
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.label_share)))
    }
}
