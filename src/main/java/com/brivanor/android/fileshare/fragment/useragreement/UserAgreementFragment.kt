/*
 * Displays the user agreement by inflating a layout and loading a bundled HTML page into its
 * WebView.
 */
package com.brivanor.android.fileshare.fragment.useragreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.brivanor.android.fileshare.databinding.FragmentUserAgreementBinding

class UserAgreementFragment : Fragment() {

    private var _binding: FragmentUserAgreementBinding? = null

    // This property is only valid after onCreateView.
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        _binding = FragmentUserAgreementBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val webView: WebView = binding.webview
        webView.loadUrl("file:///android_asset/user_agreement.htm")
        return root
    }

}
