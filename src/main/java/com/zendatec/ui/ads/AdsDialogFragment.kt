package com.zendatec.ui.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zendatec.R

/** The popup shown while an ad is being loaded and shown (DialogUtils.AdsDialogPopup). */
class AdsDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialogfragment_adsdialogfragment, container, false)
}
