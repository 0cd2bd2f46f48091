/*
 * Makes a ListView measure to the full height of all its items, as IGridView does. loadVideos
 * first reports a loading state. It then fills the list from a value stored through CipherManager
 * and parsed as an XML video list. Last, it requests the user's videos from VideoApiClient with a
 * ListViewCallback bound to this view.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.prileria.hzc.common.adapter.VideoAdapter;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.XmlParser;
import com.quaretia.common.crypto.CipherManager;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class IListView extends ListView{
    public IListView(Context context) {
        this(context, null);
    }

    public IListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    VideoAdapter<MSVideoObject> videoAdapter;
    int itemLayoutResId;

    public IListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 关键因子
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    public void loadVideos(int layoutResId) {
        this.itemLayoutResId= layoutResId;

        // Loading starts here; the stored-value path posts the matching false.
        MessageDispatcher.sendLoadState(true);

        fetchVideos(QqLoginManager.getInstance(getContext()).getOpenId(),
                "user",
                "getVideos");

        // complete loading
        VideoApiClient.getInstance(getContext()).getUserVideos(
                QqLoginManager.getInstance(getContext()).getOpenId(),
                new ListViewCallback(this));

    }

    private void fetchVideos(final String openId,String type,String req) {
        // Runs on the calling thread. A null or empty answer skips the stored-value step, and no
        // false load state is sent from here.
        String answer = CipherManager.getInstance().fetchValue( openId,type,req,null );
        if (!TextUtils.isEmpty(answer)) {

            try {
                // The string is turned into bytes with the platform default charset before
                // parsing.
                final List<MSVideoObject> videoObjects = XmlParser.parseVideoList(new ByteArrayInputStream(answer.getBytes()));

                // The cached videos fill the list on the UI thread, as the API answer does.
                post(new ListViewAdapterUpdater(this, videoObjects));
                // Posted after the adapter update, so the loading state ends once the list has
                // been filled.
                post(new Runnable() {
                    @Override
                    public void run() {
                        MessageDispatcher.sendLoadState(false);
                    }
                });
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
