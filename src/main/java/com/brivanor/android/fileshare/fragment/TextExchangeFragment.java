/*
 * Edits one shared text that is stored through DbUtils and moves it to and from the system
 * clipboard. The stored text is read into the field when the view is created and again whenever an
 * "action_text_uploaded" local broadcast arrives while the fragment is resumed. Saving writes the
 * field back and reports success or failure with a toast. Pasting asks for confirmation before
 * replacing non-blank text.
 */
package com.brivanor.android.fileshare.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.utils.DbUtils;

public class TextExchangeFragment extends Fragment {

    private EditText editText;
    private Button btnSave;
    private Button btnCopyToClipboard;
    private Button btnPasteFromClipboard;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TextExchangeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text_exchange, container, false);

        editText = view.findViewById(R.id.editText);
        // Must come after editText is assigned, because getText writes straight into it.
        getText();

        btnSave = view.findViewById(R.id.save);
        btnCopyToClipboard = view.findViewById(R.id.copyToClipboard);
        btnPasteFromClipboard = view.findViewById(R.id.pasteFromClipboard);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // The boolean result alone decides which toast is shown; the field is left as
                // typed either way.
                if (DbUtils.saveText(getActivity(), text)) {
                    Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.fail_to_save, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCopyToClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String labelForNormalText = "Label";// 普通文本
                // Leading and trailing whitespace is trimmed before copying, so the clipboard can
                // differ from the field.
                clipboard.setPrimaryClip(ClipData.newPlainText(labelForNormalText, editText.getText().toString().trim()));
                Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_LONG).show();
            }
        });

        btnPasteFromClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // A blank or whitespace-only field is overwritten without asking; any other
                // content needs the Yes button.
                if (!text.trim().equals("")) {
                    AlertDialog inquiryDialog = new AlertDialog.Builder(getActivity()).create();
                    // Not cancelable, so the dialog closes only through Yes or No.
                    inquiryDialog.setCancelable(false);
                    inquiryDialog.setTitle(R.string.app_name);
                    inquiryDialog.setMessage(getString(R.string.paste_from_clipboard_inquiry));

                    inquiryDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {// 是
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pasteFromClipboard();
                            dialog.dismiss();
                        }
                    });

                    inquiryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {// 否
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    inquiryDialog.show();
                } else {
                    pasteFromClipboard();
                }
            }
        });


        return view;
    }

    /**
     * Reads only the first clip item, and leaves the field unchanged when there is no clip, no
     * items, or an item without text.
     */
    private void pasteFromClipboard() {

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
            if (text != null) {
                editText.setText(text.toString());
            }
        }
    }

    /**
     * Replaces whatever is in the field, including unsaved edits.
     */
    public void getText() {
        editText.setText(DbUtils.getText(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bReceiver, new IntentFilter("action_text_uploaded"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
    }

    //--- broadcast receiver start ---
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the stored text into the field, then sets the "key_refresh_text_page" flag
            // to false through DbUtils.setRefreshFlag.
            getText();
            DbUtils.setRefreshFlag(context, "key_refresh_text_page", false);
        }
    };
    //--- broadcast receiver end ---


}
