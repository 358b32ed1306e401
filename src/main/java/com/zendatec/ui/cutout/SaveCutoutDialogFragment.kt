package com.zendatec.ui.cutout

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.zendatec.R
import com.zendatec.utils.InterfaceAction

/**
 * Shows the cut-out and asks whether to keep it as a sticker: Save sends -311 to the host, which
 * writes it to filesDir; Cancel only closes.
 */
class SaveCutoutDialogFragment : DialogFragment() {
    private var callback: InterfaceAction? = null
    private var cutout: Bitmap? = null

    fun setOnConnection(callbacks: InterfaceAction) {
        callback = callbacks
    }

    /** The bitmap is shown at once if the view exists, otherwise when it is created. */
    fun setCutout(bitmap: Bitmap) {
        cutout = bitmap
        view?.findViewById<ImageView>(R.id.imageView_cutout_preview)?.setImageBitmap(bitmap)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialogfragment_savecutoutdialogfragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cutout?.let { view.findViewById<ImageView>(R.id.imageView_cutout_preview).setImageBitmap(it) }
        view.findViewById<View>(R.id.button_save_cutout).setOnClickListener {
            callback?.OnAction(-311)
            dismiss()
        }
        view.findViewById<View>(R.id.button_cancel).setOnClickListener { dismiss() }
    }
}
