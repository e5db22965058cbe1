package com.brivanor.android.fileshare.fragment.home

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.PermissionActivity
import com.brivanor.android.fileshare.activity.QRScanActivity
import com.brivanor.android.fileshare.activity.fileexchange.FileExchangeActivity
import com.brivanor.android.fileshare.adapter.FragmentAdapter
import com.brivanor.android.fileshare.databinding.FragmentHomeBinding
import com.brivanor.android.fileshare.service.FileShareService
import com.brivanor.android.fileshare.utils.getIpAddress
import com.brivanor.android.fileshare.utils.getServicePort
import com.brivanor.android.fileshare.utils.hasAllPermissionsGranted
import com.brivanor.android.fileshare.utils.hotspotIsOn
import com.brivanor.android.fileshare.utils.isServiceRunning
import com.brivanor.android.fileshare.utils.wifiIsOn

class HomeFragment : Fragment(), View.OnClickListener {
    /**
     * Backing field for binding; it is set in onCreateView and cleared in onDestroyView so the
     * fragment does not keep the view tree after its view is destroyed.
     */
    private var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Root layout, used only as the anchor view when the QR popup is shown.
     */
    private lateinit var layout: ConstraintLayout
    /**
     * Request code matched in onActivityResult to recognise the scan activity's result.
     */
    private val REQUEST_CODE_QR = 1
    /**
     * Rebuilt on every network check and then read by requestNetworkPermission, so it only holds
     * what was missing at the latest check.
     */
    private lateinit var lackedPermission: MutableList<String>
        private set
    
    private lateinit var headerOnState: LinearLayout

    private lateinit var headerOffState: RelativeLayout

    private lateinit var tvOnStateTitle: TextView

    private lateinit var tvHotspot: TextView
    private lateinit var btnState: ToggleButton

    private val REQUEST_NETWORK_PERMISSION_CODE = 100

    private lateinit var navigation: BottomNavigationView
    /**
     * Replaced by a new window each time the address is tapped; the close button dismisses
     * whichever window is current.
     */
    var qrPopupWindow: PopupWindow? = null

    lateinit var viewPager: ViewPager2

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        this.layout = binding.layout

        headerOnState = binding.headerOnState
        headerOffState = binding.headerOffState
        tvOnStateTitle = binding.onStateTitle
        tvOnStateTitle.setOnClickListener(this)
        tvHotspot = binding.hotspot
        btnState = binding.btnState

        // When the service is already running, for example after the view is recreated, the header
        // is restored from live network state instead of waiting for a broadcast.
        if (isServiceRunning(
                requireActivity().applicationContext,
                FileShareService::class.java.name
            )
        ) {
            val ipAddress = getIpAddress(requireActivity().applicationContext)
            val shareAddress = "http://" + ipAddress + ":" + getServicePort(requireActivity())

            // The hotspot label is shown only when the device serves its own hotspot and is not on
            // Wi-Fi.
            val showHotspot = hotspotIsOn(requireActivity().applicationContext) && !wifiIsOn(
                requireActivity().applicationContext
            )

            // This runs before the checked-change listener is attached below, so setting the
            // toggle to checked here does not start the permission and service chain.
            changeSwitchState(
                 true,
                 shareAddress,
                 showHotspot
            )
        }
        // changeSwitchState also sets isChecked, so the listener fires again whenever a failure
        // path turns the toggle off. That call stops the service and redraws the off header, and
        // no further callback follows because the state no longer changes.
        btnState.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Runtime permissions only exist from M on; older versions skip straight to the
                // Wi-Fi and storage checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestNetworkPermission()
                } else {
                    checkWriteExternalStorageAndStartService()
                }
            } else {
                requireActivity().stopService(
                        Intent(
                                requireActivity(),
                                FileShareService::class.java
                        )
                )
                changeSwitchState(
                        false,
                        null,
                        false
                )
            }
        }


        viewPager = binding.homeViewPager
        // Swiping is disabled, so pages change only through the bottom navigation.
        viewPager.isUserInputEnabled = false

        navigation = binding.bottomNavigation
        navigation.itemIconTintList = null
        viewPager.adapter = FragmentAdapter(this)
        // Keeps the navigation selection in step with the page, including the programmatic page
        // changes made by switchMenu.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                navigation.menu.getItem(position).setChecked(true)
            }
        })

        // Returning true lets the navigation view mark the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener { item ->
            switchMenu(item)
            true
        }
        // Selects the first page at startup so the pager and the navigation bar agree.
        switchMenu(navigation.menu.getItem(0))

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * Maps menu ids to pager positions 0 to 2; any other id leaves the page unchanged.
     */
    private fun switchMenu(item: MenuItem) {
        when (item.itemId) {
            R.id.menu_item_share -> {
                viewPager.setCurrentItem(0)
            }
            R.id.menu_item_receive -> {
                viewPager.setCurrentItem(1)
            }
            R.id.menu_item_text -> {
                viewPager.setCurrentItem(2)
            }
        }
    }

    // 检查所需权限
    private fun checkAndRequestNetworkPermission() {
        lackedPermission = ArrayList()
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_NETWORK_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            lackedPermission.add((Manifest.permission.ACCESS_NETWORK_STATE))
        }
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_WIFI_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            lackedPermission.add(Manifest.permission.ACCESS_WIFI_STATE)
        }
        // With nothing missing, the chain continues at once; otherwise it resumes in
        // onRequestPermissionsResult.
        if (lackedPermission.size == 0) {
            checkWriteExternalStorageAndStartService()
        } else {
            requestNetworkPermission()
        }
    }

    /**
     * 申请缺少的网络权限
     */
    private fun requestNetworkPermission() {
        // The fragment's own requestPermissions is used so the result is delivered to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(
            lackedPermission.toTypedArray(),
            REQUEST_NETWORK_PERMISSION_CODE
        )
    }


    private fun checkWriteExternalStorageAndStartService() {
        // 确认wifi或热点已开启
        if (!wifiIsOn(requireActivity()) && !hotspotIsOn(requireActivity())) {
            changeSwitchState(
                    false,
                    null,
                    false
            )
            Toast.makeText(requireActivity(), R.string.connect_to_wifi, Toast.LENGTH_LONG).show()
            return
        }
        // 校验WRITE_EXTERNAL_STORAGE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                || ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_DENIED
        ) {
            startFileShareService()
        } else {
            val dialog =
                    AlertDialog.Builder(requireActivity()).create()
            // Not cancelable, so the dialog closes only through one of its two buttons, and each
            // button continues the flow.
            dialog.setCancelable(false)
            dialog.setTitle(R.string.reminder)
            dialog.setMessage(getString(R.string.write_external_storage_required_when_receiving_files))
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(android.R.string.ok)
            ) { dialogInterface, _ ->
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        Constants.REQUEST_CODE_TURN_ON_SERVICE)
                dialogInterface.dismiss()
            }
            // Declining still starts the service, after a toast warns that receiving files will
            // not work.
            dialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(android.R.string.cancel)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                Toast.makeText(
                        requireActivity(),
                        R.string.can_not_receive_files_due_to_permission,
                        Toast.LENGTH_LONG
                ).show()
                startFileShareService()
            }
            dialog.show()
        }
    }

    private fun startFileShareService() {
        // Uses the application context so the intent does not hold on to the activity.
        val service =
                Intent(requireActivity().applicationContext, FileShareService::class.java)
        requireActivity().startService(service)
    }

    private fun changeSwitchState(onOff: Boolean, address: String?, showHotspot: Boolean) {
        // Setting isChecked triggers the toggle listener when the value changes; see the listener
        // above for that effect.
        btnState.isChecked = onOff
        if (onOff) {
            tvOnStateTitle.text = address
            headerOnState.visibility = View.VISIBLE
            headerOffState.visibility = View.GONE
        } else {
            headerOnState.visibility = View.GONE
            headerOffState.visibility = View.VISIBLE
        }
        // The hotspot label is set independently of onOff, but every off call in this class passes
        // false.
        tvHotspot.visibility = if (showHotspot) View.VISIBLE else View.GONE
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both request codes set here are handled; other codes only reach the superclass.
        when (requestCode) {
            Constants.REQUEST_CODE_TURN_ON_SERVICE -> {
                if (hasAllPermissionsGranted(grantResults)) {
                    startFileShareService()
                } else {
                    Toast.makeText(
                            requireActivity(),
                            R.string.can_not_receive_files_due_to_permission,
                            Toast.LENGTH_LONG
                    ).show()
                    // The service starts whether or not storage access was granted; only the toast
                    // differs.
                    startFileShareService()
                }
            }
            REQUEST_NETWORK_PERMISSION_CODE -> {
                if (hasAllPermissionsGranted(grantResults)) {
                    checkWriteExternalStorageAndStartService()
                } else {
                    // A refused network permission ends the chain: the toggle is reset and no
                    // service is started.
                    changeSwitchState(
                            false,
                            null,
                            false
                    )
                    Toast.makeText(
                            requireActivity(),
                            R.string.permission_lacked,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }

        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.onStateTitle -> {
                // Builds a full-screen popup showing the current share address as a QR code.
                val inflater =
                        requireActivity().applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val contentView = inflater.inflate(R.layout.popupwindow_qr, null)
                // -1 is MATCH_PARENT for both width and height.
                qrPopupWindow = PopupWindow(contentView, -1, -1)
                if (Build.VERSION.SDK_INT >= 21) {
                    qrPopupWindow?.setElevation(5.0f)
                }

                // The text shown in the on-state title is the share address set by
                // changeSwitchState.
                val text = tvOnStateTitle.text.toString()
                val qrCode = contentView.findViewById<ImageView>(R.id.imv_qr_code)
                // Any failure while encoding is logged and the popup is still shown, with no
                // image.
                try {
                    qrCode.setImageBitmap(encodeAsBitmap(text))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val btnClose = contentView.findViewById<Button>(R.id.btn_close)
                btnClose.setOnClickListener { qrPopupWindow?.dismiss() }
                if (qrPopupWindow != null) {
                    qrPopupWindow!!.showAtLocation(layout, Gravity.CENTER, 0, 0)
                }
            }
        }
    }

    /**
     * Returns null when ZXing rejects the arguments with IllegalArgumentException; other encoder
     * exceptions propagate to the caller's catch in onClick.
     */
    private fun encodeAsBitmap(text: String): Bitmap? {
        val bitMatrix: BitMatrix
        try {
            bitMatrix =
                    MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500, null)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val width = bitMatrix.width
        val height = bitMatrix.height
        // Pixels are stored row by row, so with a width of 500 the pixel at x=3, y=2 lands at
        // index 2*500+3 = 1003. Set bits become black and clear bits white.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The row stride passed to setPixels is the literal 500, the requested QR size.
        bitmap.setPixels(pixels, 0, 500, 0, 0, width, height)
        return bitmap
    }

    /**
     * Receives running-status reports from the service and updates the header to match.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: "") {
                "action_running_status" -> {
                    // A report without a success extra counts as success.
                    val success = intent.getBooleanExtra(
                        "success",
                        true
                    )
                    // On success, the header takes the address and hotspot flag from the broadcast
                    // itself instead of querying the network again.
                    if (success) {
                        val shareAddress = intent.getStringExtra("shareAddress")
                        val showHotspot = intent.getBooleanExtra(
                                "showHotspot",
                                false
                        )
                        changeSwitchState(
                                true,
                                shareAddress,
                                showHotspot
                        )
                    } else {
                        // On failure the service is stopped explicitly and the toggle is reset to
                        // off.
                        requireActivity().stopService(
                                Intent(
                                        requireActivity().applicationContext,
                                        FileShareService::class.java
                                )
                        )
                        changeSwitchState(
                                false,
                                null,
                                false
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so status reports sent while the fragment
        // is paused are not seen. onCreateView's running-service check covers a recreated view.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                    bReceiver,
                    IntentFilter("action_running_status")
            )
    }

    override fun onPause() {
        super.onPause()
        // 取消broadcast监听
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(bReceiver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Unhandled items go to the superclass, which returns false for them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.menu_item_downloaded_files -> {
                // PermissionActivity is started with the extra nextActivityId set to 2.
                startActivity(
                    Intent(
                            requireActivity(),
                            PermissionActivity::class.java
                    )
                        .putExtra(
                                "nextActivityId", 2
                        )
                )
                true
            }
            R.id.menu_item_scan -> {
                startActivityForResult(
                    Intent(requireActivity(), QRScanActivity::class.java),
                    REQUEST_CODE_QR
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results of the scan request started from the options menu are handled here.
        if (requestCode == REQUEST_CODE_QR) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val result = intent?.getStringExtra("result")
                    Toast.makeText(requireActivity(), result, Toast.LENGTH_LONG).show()
                    if (result != null
                        && result.startsWith("http://")
                    ) {
                        startActivity(
                            Intent(requireActivity(), FileExchangeActivity::class.java)
                                .putExtra("url", result)
                        )
                    }
                }
                // Backing out of the scanner only shows a cancelled message.
                Activity.RESULT_CANCELED -> {
                    Toast.makeText(requireActivity(), R.string.cancelled, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }


}
