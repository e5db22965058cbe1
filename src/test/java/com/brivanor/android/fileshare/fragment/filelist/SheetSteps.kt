/*
 * Walks MainActivity's fragment tree and drives the file-list UI for the sheet tests. home takes
 * the nav host's first child as the HomeFragment, share looks up its pager page tagged f0, and
 * currentTab finds the ShareFragment page tagged "f" plus the pager's current index. openSheet and
 * tap click a view and idle the main looper, so the click's posted work has run when they return.
 * The lookups that depend on views rely on waitUntil to poll until those views exist.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.app.Dialog
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps a user takes on the file lists (sheet, delete, special share), shared by the sheet tests. */
object SheetSteps {

    fun home(activity: FragmentActivity): HomeFragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.fragments[0] as HomeFragment

    fun share(activity: FragmentActivity): ShareFragment =
        home(activity).childFragmentManager.findFragmentByTag("f0") as ShareFragment

    /** The list of the Share tab now showing, once it exists. */
    fun currentTab(activity: FragmentActivity): FileListFragment {
        val share = share(activity)
        // A page fragment can exist before its view does, so this waits for the view; with
        // currentItem 0 the tag looked up is "f0".
        waitUntil { share.childFragmentManager.findFragmentByTag("f" + share.viewPager.currentItem)?.view != null }
        return share.childFragmentManager.findFragmentByTag("f" + share.viewPager.currentItem) as FileListFragment
    }

    /**
     * Reads the view model's list rather than the RecyclerView, so the result does not depend on
     * which rows are laid out; the !! throws while the LiveData has no value.
     */
    fun paths(list: FileListFragment): List<String> = list.fileListViewModel.list.value!!.map { it.absolutePath }

    fun row(list: Fragment, position: Int): View {
        val recyclerView = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The RecyclerView binds holders asynchronously, so this waits until one exists for the
        // position.
        waitUntil { recyclerView.findViewHolderForAdapterPosition(position) != null }
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row's three dots and returns the sheet that opens. */
    fun openSheet(list: Fragment, position: Int): Dialog {
        row(list, position).findViewById<View>(R.id.three_dots).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is taken to be the most recent dialog shown after the click.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Clicks the view with the given id inside the dialog; if the dialog has no such view, the
     * click fails with a null pointer exception.
     */
    fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
