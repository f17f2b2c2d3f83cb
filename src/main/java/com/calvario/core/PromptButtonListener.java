package com.calvario.core;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * A button of ResourceHelper's two-button prompt: closes the prompt, then runs the caller's
 * listener, or starts the given screen when there is none.
 */
class PromptButtonListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;
    final Intent fallback;

    PromptButtonListener(Dialog dialog, View.OnClickListener listener, Intent fallback) {
        this.dialog = dialog;
        this.listener = listener;
        this.fallback = fallback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        } else if (fallback != null) {
            view.getContext().startActivity(fallback);
        }
    }
}
