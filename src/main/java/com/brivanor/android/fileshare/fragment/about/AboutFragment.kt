/*
 * Fills the about screen with the icon, label and version name that PackageManager reports for the
 * running app. The binding lives only between onCreateView and onDestroyView. onDestroyView sets
 * it back to null so the fragment no longer holds the destroyed view tree.
 */
package com.brivanor.android.fileshare.fragment.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivanor.android.fileshare.databinding.FragmentAboutBinding

/**
 * Shows the app's icon, name and version as the package manager reports them.
 */
class AboutFragment : Fragment() {

    private var _binding: FragmentAboutBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        val packageManager = requireContext().packageManager
        val applicationInfo = requireContext().applicationInfo
        binding.appIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo))
        binding.appName.text = packageManager.getApplicationLabel(applicationInfo)
        // Flags 0 ask for basic package info only; a null versionName shows as empty text.
        binding.appVersion.text =
            packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
