package com.brivanor.android.fileshare.utils

import android.view.View
import android.widget.CheckBox
import androidx.databinding.BindingAdapter
import com.brivanor.android.fileshare.domain.LocalFileItem

/**
 * The box is shown only for checked items. The tag is set before the checked state, because the
 * unchecking listener reads the item's path from it.
 */
@BindingAdapter("fileData")
fun CheckBox.setFileData(item: LocalFileItem?) {
    item?.let {
        tag = it.absolutePath
        isChecked = it.isChecked
        visibility = if (it.isChecked) View.VISIBLE else View.GONE
    }
}
