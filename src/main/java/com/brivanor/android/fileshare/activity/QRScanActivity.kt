/*
 * Sets up the scanner in onCreate and asks for the camera permission if it is missing. onResume
 * and onPause open and pause the camera along with the activity's lifecycle. The single decode
 * callback is the only path to RESULT_OK.
 */
package com.brivanor.android.fileshare.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brivanor.android.fileshare.R
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one QR code and returns its text in the "result" extra with RESULT_OK. Back, or a refused
 * camera permission, returns RESULT_CANCELED.
 */
class QRScanActivity : AppCompatActivity() {

    private val REQUEST_CODE_CAMERA = 1
    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scan)
        setTitle(R.string.scan_qr_code)
        barcodeView = findViewById(R.id.scanner_view)
        // Registered before the camera opens; the first code read sets the result and ends the
        // activity.
        barcodeView.decodeSingle { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result", result.text))
            finish()
        }
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CODE_CAMERA
            )
        }
    }

    /**
     * Checked both before requesting and in every onResume, since the permission can change while
     * the activity is paused.
     */
    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    override fun onResume() {
        super.onResume()
        // The camera is opened only once the permission is held.
        if (hasCameraPermission()) {
            barcodeView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the camera whenever the activity leaves the foreground; onResume opens it again.
        barcodeView.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant needs nothing here: onResume follows and opens the camera.
        if (requestCode == REQUEST_CODE_CAMERA
            && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        ) {
            // grantResults[0] is the only answer because one permission was requested, and an
            // empty array is treated as a refusal.
            Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
