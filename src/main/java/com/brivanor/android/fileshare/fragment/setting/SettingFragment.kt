/*
 * Builds the settings screen from an XML resource and checks edits to the service port before they
 * are stored. PreferenceFragmentCompat calls onCreatePreferences from inside super.onCreate, so
 * the port preference already exists when onCreate looks it up. onCreate then fills it with the
 * current port and attaches the range check.
 */
package com.brivanor.android.fileshare.fragment.setting

import android.os.Bundle
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.utils.getServicePort

class SettingFragment : PreferenceFragmentCompat() {
    private lateinit var editTextPreferencePort: EditTextPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the preference XML has no entry with the key "servicePort".
        editTextPreferencePort = preferenceScreen.findPreference("servicePort")!!
        editTextPreferencePort.text = getServicePort(requireActivity())
        editTextPreferencePort.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                    try {
                        val port = Integer.parseInt(newValue as String)
                        if (port < 1024 || port >= 65536) {
                            Toast.makeText(requireActivity(), R.string.port_range_toast, Toast.LENGTH_LONG).show()
                            return@OnPreferenceChangeListener false
                        }
                    } catch (e: NumberFormatException) {
                        Toast.makeText(requireActivity(), R.string.port_range_toast, Toast.LENGTH_LONG).show()
                        return@OnPreferenceChangeListener false
                    }
                    true
                }
    }
}
