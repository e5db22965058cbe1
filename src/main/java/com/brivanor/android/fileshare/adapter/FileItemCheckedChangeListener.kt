/*
 * Wraps a lambda so that a checked-change event's button and new state reach it unchanged.
 */
package com.brivanor.android.fileshare.adapter

import android.widget.CompoundButton

class FileItemCheckedChangeListener(val checkedChangeListener: (CompoundButton, Boolean) -> Unit) {
    fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        checkedChangeListener(compoundButton, isChecked)
    }
}
