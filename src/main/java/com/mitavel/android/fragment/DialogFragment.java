/*
 * Shows a simple alert with a title, a message and an Ok button. getInstance packs the title and
 * message into arguments, and onCreateDialog reads them back.
 */
package com.mitavel.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends androidx.fragment.app.DialogFragment {

    public static final String NAME = DialogFragment.class.getSimpleName();

    private static final String MESSAGE = "message";
    private static final String TITLE = "title";

    /**
     * Holds the most recently created dialog; each getInstance call replaces it.
     */
    private static DialogFragment INSTANCE;

    public static DialogFragment getInstance(String title, String message) {

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);

        INSTANCE = new DialogFragment();
        INSTANCE.setArguments(args);

        return INSTANCE;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle args = getArguments();
        // Without arguments the dialog has no title, message or button. A missing key falls back
        // to "Message" or "Title".
        if (args != null) {
            builder.setMessage(args.getString(MESSAGE, "Message"))
                    .setTitle(args.getString(TITLE, "Title"))
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
