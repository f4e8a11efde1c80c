package com.security.master.anti.virus.prod.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;

/**
 * A dialog with a title, a message, a confirm button and an optional cancel button. Confirm closes
 * the dialog and runs its listener; the cancel listener closes it itself.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
    }

    public void setOnConfirmListener(final View.OnClickListener listener) {
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public Button getConfirmButton() {
        return findViewById(R.id.btn_dialog_confirm);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        Button cancel = findViewById(R.id.btn_dialog_cancel);
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(listener);
    }
}
