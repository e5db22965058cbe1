/*
 * Shows an editable text box whose contents can be saved through saveText, copied to the clipboard
 * or replaced from the clipboard. While the fragment is resumed it listens for the local
 * "action_text_uploaded" broadcast and reloads the stored text each time it arrives. It also
 * reloads on every resume, so stored text overwrites whatever is in the box. The receiver is
 * registered in onResume and unregistered in onPause, and these two calls must stay paired.
 */
package com.brivanor.android.fileshare.fragment.textexchange

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.databinding.FragmentTextExchangeBinding
import com.brivanor.android.fileshare.utils.saveText

class TextExchangeFragment : Fragment() {

    private var _binding: FragmentTextExchangeBinding? = null
    private lateinit var editText: EditText
    private lateinit var btnSave: Button
    private lateinit var btnCopyToClipboard: Button
    private lateinit var btnPasteFromClipboard: Button

    // This property is only valid after onCreateView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTextExchangeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // The views are cached in lateinit fields so the click handlers, getText and the receiver
        // can reach them. They are set only here, so none of those may run before onCreateView.
        editText = binding.editText
        btnSave = binding.save
        btnCopyToClipboard = binding.copyToClipboard
        btnPasteFromClipboard = binding.pasteFromClipboard

        btnSave.setOnClickListener {
            // saveText reports success as a Boolean, which picks which of the two toasts is shown.
            val hasSaved = saveText(requireActivity(), editText.text.toString())
            if (hasSaved) Toast.makeText(requireActivity(), R.string.saved, Toast.LENGTH_LONG)
                    .show() else Toast.makeText(requireActivity(), R.string.fail_to_save, Toast.LENGTH_LONG).show()
        }

        btnCopyToClipboard.setOnClickListener {
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Leading and trailing whitespace is trimmed from the copied text, while the box
            // itself is left unchanged.
            val clip = ClipData.newPlainText("Label", editText.text.toString().trim())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireActivity(), R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()

        }

        btnPasteFromClipboard.setOnClickListener {
            // A box holding only whitespace counts as empty and is overwritten without asking.
            // Otherwise the user must confirm, and setCancelable(false) leaves OK and Cancel as
            // the only ways to close the dialog.
            if (editText.text.toString().trim().isNotEmpty()) {
                AlertDialog.Builder(requireActivity()).create().apply {
                    setCancelable(false)
                    setTitle(R.string.app_name)
                    setMessage(getString(R.string.paste_from_clipboard_inquiry))
                    setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok)) { dialog, _ ->
                        pasteFromClipboard()
                        dialog.dismiss()
                    }
                    setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
            } else {
                pasteFromClipboard()
            }
        }

        return root
    }

    private fun getText() {
        // The call is qualified by package because an unqualified getText here would resolve to
        // this member function itself.
        editText.setText(com.brivanor.android.fileshare.utils.getText(requireActivity()))
    }

    private fun pasteFromClipboard() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // itemCount is null when there is no primary clip, so both the null and zero cases leave
        // the box untouched. Only the first item's text is used.
        val itemCount = clipboard.primaryClip?.itemCount
        if (itemCount != null && itemCount > 0) {
            clipboard.primaryClip?.let { clip ->
                val item = clip.getItemAt(0)
                editText.setText(item.text.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(bReceiver, IntentFilter("action_text_uploaded"))
        getText()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
    }

    /**
     * The receiver is created with the fragment, so the same instance is registered and
     * unregistered across every resume and pause.
     */
    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getText()
        }
    }
}
