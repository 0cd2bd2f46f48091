/*
 * A dialog that shows a spinning image and an optional message while work runs. showProgress must
 * be called before anything else: it sets the content layout, fills in or hides the message view,
 * applies the cancel behaviour, centres the window and sets a light dim, then shows the dialog.
 * The spinner is started from the focus callback, which depends on the layout that showProgress
 * sets. setMessage can change the text later, and dismissProgress closes the dialog only while it
 * is showing.
 */
package com.quaretia.ms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretia.ms.R;

/**
 * 自定义加载对话框
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs on every focus change, both gained and lost. It casts the image's background to
     * AnimationDrawable, so the layout must give spinnerImageView an animation background, and the
     * view exists only after showProgress has set the content.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    /**
     * 自定义加载对话框中的 文字信息
     */
    public void setMessage(CharSequence message) {
        // Null or empty text leaves the current message unchanged. A non-empty text also makes the
        // view visible again after showProgress hid it with GONE.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * 设置当前 对话框的 属性并显示
     * 
     * @param message
     *            文字信息
     * @param cancelable
     *            是否可以 按返回键或点击对话框之外 取消对话框
     * @param cancelListener
     *            取消对话框时的 监听器
     */
    public void showProgress(CharSequence message, boolean cancelable,
            OnCancelListener cancelListener) {
        // The layout is set again on each call, so the views used below and in setMessage exist
        // only from this point on.
        setTitle("");
        setContentView(R.layout.progress_custom);
        if (message == null || message.length() == 0) {
            findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
        }
        // 点击对话框之外是否取消
        setCanceledOnTouchOutside(cancelable);
        // 是否响应返回键
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // 设置居中
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // The gravity was written into this same attribute object. Setting dimAmount to 0.2 (0
        // means no dim, 1 means fully dark) and then calling setAttributes pushes both changes to
        // the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置背景层透明度
        lp.dimAmount = 0.2f;
        getWindow().setAttributes(lp);
        show();
    }
    
    
    /**
     * Calling this while the dialog is not showing does nothing.
     */
    public void dismissProgress(){
    	if (this.isShowing()) {
            this.dismiss();   	    	
        }             
    }
    
}
