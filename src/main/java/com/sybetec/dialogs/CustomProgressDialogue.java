/*
 * Builds a non-cancelable, untitled dialog with an indeterminate spinner above a white message, on
 * a transparent window background, and returns it for the caller to show and later dismiss.
 */
package com.sybetec.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialogue {

    /**
     * Holds the dialog from the latest call; every call replaces it with a new Dialog and returns
     * that same object.
     */
    private static Dialog dialog;
    /**
     * getting custom progress dialogue
     */
    public static Dialog getProgressDialogue(Context context, String msg) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvMessage = new TextView(context);
        tvMessage.setText(msg);
        tvMessage.setTextColor(Color.WHITE);

        layout.addView(tvMessage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // A transparent window background leaves only the spinner and text visible over the screen
        // behind.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The back key and outside touches cannot close it, so the caller must call dismiss().
        dialog.setCancelable(false);

        return dialog;
    }
}
