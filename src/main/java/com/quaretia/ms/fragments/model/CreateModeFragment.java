/*
 * Lets the user build a list of rows, each with a model-file field and an image-file field filled
 * through the system file picker, then hands ActivityLauncher.startShowTimeActivity a PageTemplate
 * built from those paths. Each row gets its id from itemCounter, and its two fields get ids from
 * nextViewId. itemViewsById maps each row id to a LinkedHashMap from field id to field. A field
 * click stores that field's id in currentTextId and starts the picker with the row id as request
 * code, so onActivityResult can find the row and then the field. The view tree is built once and
 * reused whenever the fragment's view is recreated.
 */
package com.quaretia.ms.fragments.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.FileUtils;
import com.prileria.hzc.common.xml.model.page.PageTemplate;
import com.quaretia.ms.R;
import com.quaretia.ms.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CreateModeFragment extends Fragment {
    static final String TAG = CreateModeFragment.class.getSimpleName();

    private View modelview = null;

    /**
     * Next field id to hand out; it starts at 1 and moves past both ids of each row, so fields in
     * different rows never share an id.
     */
    int nextViewId = 1;
    /**
     * Id of the last clicked field; onActivityResult writes the picked path into the field with
     * this id.
     */
    int currentTextId;

    boolean pickingModel = true;

    /**
     * Row id counter, incremented before each new row so the first row is 1; the value is also the
     * row's key in itemViewsById and its picker request code.
     */
    int itemCounter;

    /**
     * Field map of the row being built; a fresh map is made for each row before it is stored in
     * itemViewsById.
     */
    HashMap<Integer, View> currentItemViews = null;

    /**
     * Row id to that row's fields in insertion order, model field first and image field second;
     * create reads it and delete removes entries from it.
     */
    HashMap<Integer, HashMap<Integer, View>> itemViewsById = new HashMap<Integer, HashMap<Integer, View>>();

    PageTemplate leShowModel;

    /**
     * Inflater from the latest onCreateView, kept for the add-row listener, which runs later.
     */
    LayoutInflater inflater;

    /**
     * Every instance carries a "fragment" argument of "createmode" from construction.
     */
    public CreateModeFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "createmode");
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageDispatcher.sendTitle("创建模型");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the window gains focus, since the fields are filled
        // by the picker.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.inflater = inflater;
        // A view from an earlier call is reused with its rows and listeners intact, but it must
        // first be detached from its old parent because a view can have only one parent.
        if (modelview != null) {
            if (modelview.getParent() != null)
                ((ViewGroup) modelview.getParent()).removeView(modelview);

            return modelview;
        }
        modelview = inflater.inflate(R.layout.create_model, container, false);

        final LinearLayout modeBody = (LinearLayout) modelview.findViewById(R.id.modeview_body);
        // The first row gets id 1 and field ids 1 and 2, which leaves nextViewId at 3.
        itemCounter++;
        final RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.create_model_item, modeBody, false);

        layout1.setId(itemCounter);


        currentItemViews = new LinkedHashMap<Integer, View>();

        // The first row's delete button is hidden and gets no listener, so this row cannot be
        // removed.
        layout1.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
        final EditText mode1 = (EditText) layout1.findViewById(R.id.mode1);
        mode1.setId(nextViewId);
        nextViewId++;
        currentItemViews.put(mode1.getId(), mode1);
        mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingModel = true;
                currentTextId = mode1.getId();
                showFileChooser("选择模型文件", layout1.getId());
            }
        });
        // Runs the EditText's own touch handling while its input type is TYPE_NULL so no soft
        // keyboard opens, then restores the type; returning true marks the event as handled.
        mode1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int inType = mode1.getInputType();
                mode1.setInputType(InputType.TYPE_NULL);
                mode1.onTouchEvent(event);
                mode1.setInputType(inType);
                return true;
            }
        });
        final EditText image1 = (EditText) layout1.findViewById(R.id.image1);
        image1.setId(nextViewId);
        nextViewId++;
        currentItemViews.put(image1.getId(), image1);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingModel = false;
                currentTextId = image1.getId();
                showFileChooser("选择模型文件", layout1.getId());
            }
        });
        image1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int inType = image1.getInputType();
                image1.setInputType(InputType.TYPE_NULL);
                image1.onTouchEvent(event);
                image1.setInputType(inType);
                return true;
            }
        });


        itemViewsById.put(itemCounter, currentItemViews);

        modeBody.addView(layout1);

        modelview.findViewById(R.id.add_model).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCounter++;
                // Each added row repeats the first row's setup, but with a working delete button.
                final RelativeLayout layout = (RelativeLayout) CreateModeFragment.this.inflater.inflate(R.layout.create_model_item, modeBody, false);

                layout.setId(itemCounter);
                // Deleting must drop both the view and its itemViewsById entry; otherwise create would
                // still read the removed row.
                layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modeBody.removeView(layout);
                        itemViewsById.remove(Integer.valueOf(layout.getId()));
                    }
                });
                currentItemViews = new LinkedHashMap<Integer, View>();

                final EditText mode1 = (EditText) layout.findViewById(R.id.mode1);

                // Field ids are nextViewId + 1 and + 2, then nextViewId grows by two: at 3 this
                // row gets 4 and 5 and leaves 5, so the next row gets 6 and 7.
                mode1.setId(nextViewId + 1);

                currentItemViews.put(mode1.getId(), mode1);
                mode1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickingModel = true;
                        currentTextId = mode1.getId();
                        showFileChooser("选择模型文件", layout.getId());
                    }
                });

                mode1.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int inType = mode1.getInputType();       // backup the input type
                        mode1.setInputType(InputType.TYPE_NULL); // disable soft input
                        mode1.onTouchEvent(event);               // call native handler
                        mode1.setInputType(inType);              // restore input type

                        return true; // consume touch even
                    }
                });

                final EditText image1 = (EditText) layout.findViewById(R.id.image1);
                image1.setId(nextViewId + 2);

                currentItemViews.put(image1.getId(), image1);
                image1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickingModel = false;
                        currentTextId = image1.getId();
                        showFileChooser("选择模型文件", layout.getId());
                    }
                });

                image1.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int inType = image1.getInputType();       // backup the input type
                        image1.setInputType(InputType.TYPE_NULL); // disable soft input
                        image1.onTouchEvent(event);               // call native handler
                        image1.setInputType(inType);              // restore input type

                        return true; // consume touch even
                    }
                });

                nextViewId += 2;


                // Stored under the new row id, which is also the request code its fields pass to
                // showFileChooser.
                itemViewsById.put(itemCounter, currentItemViews);

                modeBody.addView(layout);

            }
        });

        modelview.findViewById(R.id.create_model).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh template is built on each click from every row still in itemViewsById.
                leShowModel = new PageTemplate();

                // itemViewsById is a HashMap, so rows are visited in no set order.
                for (Integer itemId : itemViewsById.keySet()) {

                    HashMap<Integer, View> itemViews = itemViewsById.get(itemId);


                    List<String> param = new ArrayList<String>();
                    for (Integer id : itemViews.keySet()) {
                        EditText view = (EditText) itemViews.get(id);
                        param.add(view.getText().toString());
                        Log.i(TAG, "path " + view.getText().toString());
                    }
                    // Each row map holds the model field first and the image field second, so this
                    // pairs the model path with the image path; an unfilled field gives an empty
                    // string.
                    leShowModel.putParam(param.get(0), param.get(1));
                }

                ActivityLauncher.startShowTimeActivity(getActivity(), leShowModel);
            }
        });

        return modelview;
    }

    /**
     * Opens a chooser for openable content of any MIME type; requestCode carries the row id back
     * to onActivityResult.
     */
    final void showFileChooser(String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, title),
                    requestCode);
        } catch (android.content.ActivityNotFoundException ex) {
            // Reached when no app can handle the chooser intent; the user only sees a short toast.
            Toast.makeText(getActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        // Only RESULT_OK writes a path; any other result leaves the field unchanged.
        switch (resultCode) {
            // If the file selection was successful
            case Activity.RESULT_OK:
                // Get the URI of the selected file
                final Uri uri = data.getData();

                // The URI is turned into a path by FileUtils.getPath, then written into field
                // currentTextId of row requestCode; both values were set by the field's click.
                final String path = FileUtils.getPath(getActivity(), uri);

                ((EditText) itemViewsById.get(requestCode).get(currentTextId)).setText(path);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
