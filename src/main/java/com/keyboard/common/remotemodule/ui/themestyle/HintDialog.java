package com.keyboard.common.remotemodule.ui.themestyle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A prompt with title, message, an OK and a Cancel button. Either button closes it after its
 * listener, if any, has run.
 */
public class HintDialog extends AlertDialog {
    public HintDialog(Context context) {
        super(context);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, forward(listener));
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, forward(listener));
    }

    /**
     * This turns the dialog callback into a click on the pressed button. AlertDialog dismisses
     * itself after the callback returns, so a listener cannot keep it open.
     */
    private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(getButton(which));
                }
            }
        };
    }
}
