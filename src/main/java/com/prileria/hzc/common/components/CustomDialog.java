/*
 * Shows a dialog whose content comes from a layout resource id given at construction. onCreate
 * sets that layout and attaches a click listener to the photo view found in it.
 */
package com.prileria.hzc.common.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prileria.hzc.common.AppResources;

public class CustomDialog extends Dialog{
    private static final String TAG = CustomDialog.class.getName();

    private int layoutResId;
    private Context context;
    Activity activity;

    private View photoView;


    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int layoutResId) {
        super(context);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public CustomDialog(Context context, int themeResId,int layoutResId) {
        super(context, themeResId);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Sets activity but not the context field, and the cancel argument is not read.
     */
    public CustomDialog(Activity activity, int style, int layoutResId,
                        boolean cancel) {
        super(activity, style);
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    public CustomDialog(Context context, Activity activity, int themeResId,
                        int layoutResId) {
        super(context, themeResId);
        this.context = context;
        this.layoutResId = layoutResId;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        // The layout must contain a view with this id, as the result is used without a null check.
        photoView  = findViewById(AppResources.id.my_mm_photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
