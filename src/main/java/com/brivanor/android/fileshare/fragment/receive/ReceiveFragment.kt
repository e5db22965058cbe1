/*
 * Hosts a file list of received files and keeps it current. The child FileListFragment is found or
 * added in onViewCreated. The list is reloaded either when an "action_file_uploaded" local
 * broadcast arrives while the fragment is resumed, or at resume time when the
 * "key_refresh_receive_page" flag is set. The receiver is registered in onResume and unregistered
 * in onPause. Both reload paths clear that flag afterwards.
 */
package com.brivanor.android.fileshare.fragment.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment
import com.brivanor.android.fileshare.utils.setRefreshFlag

class ReceiveFragment : Fragment() {
    private var childFragment: FileListFragment? = null

    /**
     * Runs only between onResume and onPause. It clears the flag after reloading, so the next
     * onResume does not reload the list a second time.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            childFragment?.reload()
            setRefreshFlag(context, "key_refresh_receive_page", false)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_receive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before onResume registers the receiver, so reloads from broadcasts reach this
        // child. Until then the ?. calls do nothing. A child the child manager kept or restored
        // (view recreated, rotation) is reused rather than stacking a second one.
        childFragment = childFragmentManager.findFragmentById(R.id.container) as FileListFragment?
        if (childFragment == null) {
            childFragment = FileListFragment.newInstance(FileType.RECEIVED)
            childFragmentManager.beginTransaction().add(R.id.container, childFragment!!).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(bReceiver, IntentFilter("action_file_uploaded"))
        // The flag in the "data" preferences covers changes made while paused, when no receiver
        // was registered to hear the broadcast. A missing key counts as false, so nothing is
        // reloaded.
        val preferences = requireActivity().getSharedPreferences("data", Context.MODE_PRIVATE)
        if (preferences.getBoolean("key_refresh_receive_page", false)) {
            childFragment?.reload()
            setRefreshFlag(requireActivity(), "key_refresh_receive_page", false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the receiver is registered at most once at
        // a time.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
    }
}
