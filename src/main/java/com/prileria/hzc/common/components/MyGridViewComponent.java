/*
 * Wraps an IGridView and a titlebar found among the inflated children by styled-attribute ids.
 * setData fills the grid from a menu item's sections and binds the titlebar. It reads the column
 * count from the menu title and attaches a click listener. setSimpleData shows a style set with
 * the titlebar hidden. loadRemoteData asks ResourceLoader to load a model from the item's badge,
 * with GridDataCallback bound to this view. The setters use gridView and titlebar directly, so
 * onFinishInflate must have found both first.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;
import com.prileria.hzc.common.xml.model.style.StyleItem;
import com.prileria.hzc.common.xml.model.style.StyleSet;

public class MyGridViewComponent extends RelativeLayout {
    IGridView gridView;
    private int gridResId;

    MyTitlebarComponent titlebar;
    private int titlebarResId;

    MenuItem data;

    /**
     * 待加载数据的子项布局ID
     */
    int itemLayoutResId;

    /**
     * 数据加载监听器
     */
    private ResourceLoader.LoadCallback loadCallback = new GridDataCallback(this);

    AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

    public MyGridViewComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public MyGridViewComponent(Context context) {
        this(context, null);
    }

    public MyGridViewComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.styleable.MyGridViewComponent);

        // Indexes 0 and 1 of the styleable array; the default 0 means that child is not looked up.
        this.gridResId = ta.getResourceId(0, 0);
        this.titlebarResId = ta.getResourceId(1, 0);

        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (gridResId > 0) {
            gridView = (IGridView) findViewById(gridResId);
        }
        if (titlebarResId > 0) {
            titlebar = (MyTitlebarComponent) findViewById(titlebarResId);
        }

    }

    public void setData(MenuItem menuItem, int layoutResId) {
        data = menuItem;
        AsymmetricVideoAdapter adapter = new AsymmetricVideoAdapter<MenuSection>(getContext(), menuItem.getSections(), layoutResId);
        //set Column by the getTitle.
        if (menuItem.getTitle() != null && !"".equals(menuItem.getTitle())) {
            gridView.setNumColumns(Integer.parseInt(menuItem.getTitle()));
        }
        gridView.setAdapter(adapter);
        titlebar.bind(menuItem);

        // This overload always installs the component's own GridItemClickListener.
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Like setData above, data is stored here. A null listener keeps the previous click listener.
     */
    public void setData(MenuItem menuItem, int layoutResId, AdapterView.OnItemClickListener onItemClickListener) {
        data = menuItem;
        AsymmetricVideoAdapter adapter = new AsymmetricVideoAdapter<MenuSection>(getContext(), menuItem.getSections(), layoutResId);
        //set Column by the getTitle.
        if (menuItem.getTitle() != null && !"".equals(menuItem.getTitle())) {
            gridView.setNumColumns(Integer.parseInt(menuItem.getTitle()));
        }
        gridView.setAdapter(adapter);
        titlebar.bind(menuItem);

        if (onItemClickListener != null) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setSimpleData(StyleSet styleSet, int layoutResId, AdapterView.OnItemClickListener onItemClickListener){
        // Only the titlebar is hidden; the data field and the column count stay as they were.
        titlebar.setVisibility(View.GONE);
        AsymmetricVideoAdapter adapter = new AsymmetricVideoAdapter<StyleItem>(getContext(), styleSet.items, layoutResId);
        gridView.setAdapter(adapter);
        if (onItemClickListener != null) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * The parameter named data shadows the field of the same name.
     */
    public void loadRemoteData(MenuItem data, int layoutResId) {
        // Nothing is loaded without a badge url, and itemLayoutResId changes
        // only when a load starts.
        if (data == null || data.getBadge() == null || data.getBadge().equals(""))
            return;

        itemLayoutResId = layoutResId;
        // The loaded component replaces the data field and fills the grid.
        ResourceLoader.loadModel(getContext(), data.getBadge(), null, loadCallback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly as RelativeLayout does, with no height override like IGridView's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
