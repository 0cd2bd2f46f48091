/*
 * Shows a centred message dialog with a title, a content text, and confirm and cancel buttons,
 * created through getInstance with a fixed style. showDialog fills the content, sets the cancel
 * behaviour, stores a DialogClickListener and shows the dialog. Either button dismisses the dialog
 * and then notifies the listener. The same instance can be shown again, and updateContent can
 * change the text while it is open.
 */
package com.quaretia.ms.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quaretia.ms.R;

public class DefaultMessageDialog extends Dialog implements
         View.OnClickListener {

    private Context context;
    TextView content;
    private TextView title;
    private TextView cancel;
    private TextView confirm;

    private DialogClickListener dialogClickListener;


    /**
     * The constructor is private, so instances come from getInstance, which supplies the dialog
     * style. initDialog runs here so the views exist before any showDialog call.
     */
    private DefaultMessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.default_dialog_message);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        confirm = (TextView) findViewById(R.id.sure);
        cancel = (TextView) findViewById(R.id.cancel);

        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        title.setLayoutParams(layoutParams);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public static DefaultMessageDialog getInstance(Context context) {
        return new DefaultMessageDialog(context, R.style.DefauleDialog);
    }

    /**
     * This form leaves button visibility and labels as they are, so an instance earlier shown
     * through the longer form keeps its hidden buttons and custom labels.
     */
    public void showDialog(String message,
                           DialogClickListener dialogClickListener,
                           boolean canceledOnTouchOutside, boolean cancelable) {
        content.setText(message);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        this.dialogClickListener = dialogClickListener;
        show();
    }

    public void showDialog(String message,
                               DialogClickListener dialogClickListener,
                               boolean canceledOnTouchOutside, boolean cancelable,
                               boolean hideCancle, boolean hideConfirm,
                               String cancelTxt, String confirmTxt) {
        content.setText(message);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        this.dialogClickListener = dialogClickListener;

        // INVISIBLE hides a button but keeps its space in the layout, so the other button stays in
        // place.
        if (hideCancle)
            cancel.setVisibility(View.INVISIBLE);
        else {
            cancel.setVisibility(View.VISIBLE);
        }
        if (hideConfirm)
            confirm.setVisibility(View.INVISIBLE);
        else {
            confirm.setVisibility(View.VISIBLE);
        }

        // A null or empty label keeps the button's current text.
        if (!TextUtils.isEmpty(cancelTxt)) {
            cancel.setText(cancelTxt);
        }
        if (!TextUtils.isEmpty(confirmTxt)) {
            confirm.setText(confirmTxt);
        }

        show();
    }

    public void updateContent(final String text) {
        // post queues the change on the view's message queue, so the text is set on the UI thread
        // even when this is called from another thread.
        content.post(new Runnable() {

            @Override
            public void run() {
                content.setText(text);
            }
        });
    }



    public void onDismiss() {
        if (isShowing())
            dismiss();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case   R.id.sure:
                // The dialog is dismissed before the callback runs, and with a null listener the
                // click only dismisses it.
                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener.onConfirm();
                break;
            case R.id.cancel:
                dismiss();
                if (dialogClickListener != null){
                	dialogClickListener.cancel();
                }
                break;
        }
    }

    public static interface DialogClickListener {
        public abstract void onConfirm();
        public abstract void cancel();
    }

}
