/*
 * Shows a chat list as a LinkedList of messages, with the newest id kept in lastMessageId.
 * initMessages replaces the list with the latest stored messages for a domain, reversed, and
 * scrolls to the end. LoadNewerTask fetches rows after lastMessageId and appends them;
 * LoadOlderTask fetches rows before the first shown id and prepends them. Pulling down starts an
 * older load, reaching the last item starts a newer load, and addMessage saves to both stores
 * before a newer load. Both tasks read messages, so initMessages has to run before any refresh.
 */
package com.prileria.hzc.common.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.content.ContentItem;
import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.download.ChatMessageManager;
import com.prileria.hzc.common.socket.SessionManager;
import com.prileria.hzc.common.socket.SocketClientListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *  封装了基本的聊天功能：
 *  消息的分页加载，Fast Scroller，
 */
public class BaseChatComponent extends RelativeLayout {
    static final String TAG = BaseChatComponent.class.getName();

    int chatType;

    String domainType;

    /**
     * Id of the last element of messages. While it is 0, LoadNewerTask queries the whole domain
     * instead of querying after an id.
     */
    int lastMessageId;
    private int fastScrollPosition;

    PullToRefreshListView listLayout;

    ListView listView;
    EditText inputEdit;
    private Button sendButton;
    private Button extraButton;
    private Button moreButton;

    private int listResId;
    private int inputResId;
    private int sendResId;
    private int extraButtonResId;
    private int moreResId;

    private SocketClientListener socketClientListener;

    boolean scrollToBottom;

    private Activity activity;

    private List<ContentItem> loadedMessages;
    /**
     * The shown messages. Prepends come from LoadOlderTask and appends from LoadNewerTask, and the
     * last element's id is copied into lastMessageId.
     */
    LinkedList<ContentItem> messages;

    AsymmetricVideoAdapter<ContentItem> adapter = null;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Loads messages before the oldest shown id. With no messages (or none loaded yet)
            // there is no id to page from, so the refresh just completes.
            if (messages == null || messages.isEmpty()) {
                listLayout.onRefreshComplete();
                return;
            }
            // The oldest shown id travels as a string and is parsed back with Integer.valueOf in
            // loadOlder.
            new LoadOlderTask().execute(domainType, String.valueOf(messages.getFirst().getId()));
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Loads newer messages without scrolling to them.
            refresh(false);
        }
    };

    public BaseChatComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indexes 0 to 4 are child view ids, where 0 means absent, and index 5 is the
        // scrollToBottom flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.styleable.BaseChatComponent);

        this.listResId = ta.getResourceId(0, 0);
        this.inputResId = ta.getResourceId(1, 0);
        this.sendResId = ta.getResourceId(2, 0);
        this.extraButtonResId = ta.getResourceId(3, 0);
        this.moreResId = ta.getResourceId(4, 0);

        this.scrollToBottom = ta.getBoolean(5, false);

        ta.recycle();
    }

    public BaseChatComponent(Context context) {
        this(context, null);
    }

    public BaseChatComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (inputResId > 0) {
            inputEdit = (EditText) findViewById(inputResId);
        }
        if (sendResId > 0) {
            sendButton = (Button) findViewById(sendResId);
            sendButton.setOnClickListener(clickListener);
        }
        if (extraButtonResId > 0) {
            extraButton = (Button) findViewById(extraButtonResId);
        }
        if (moreResId > 0) {
            moreButton = (Button) findViewById(moreResId);
        }
        if (listResId > 0) {
            listLayout = (PullToRefreshListView) findViewById(listResId);
            listLayout.setOnRefreshListener(refreshListener);
            listLayout.setOnLastItemVisibleListener(lastItemListener);
            // The refreshable ListView inside the pull-to-refresh layout is the one that receives
            // selections and scroll calls.
            listView = listLayout.getRefreshableView();
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    public void setListViewFastScroller(final int position){
        // The settings and selection are posted so they run after the current layout pass rather
        // than during it.
        post(new Runnable() {
            @Override
            public void run() {
                listView.setCacheColorHint(0);
                listView.setFadingEdgeLength(0);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setFastScrollEnabled(true);
                listView.setSelection(position);
            }
        });
    }

    public void addMessage(ContentItem item) {
        // first do save to db
        SessionManager.getInstance().saveMessage(item);
        ChatMessageManager.getInstance().saveMessage(item);

        // true makes the load scroll smoothly to the last item once it is shown.
        new LoadNewerTask().execute(true);
    }

    public void setDomainType(String domain){
        this.domainType=domain;
    }
    public String getDomainType(){
        return this.domainType;
    }

    public void setSocketClientListener(SocketClientListener l){
        this.socketClientListener=l;
    }
    public SocketClientListener getSocketClientListener(){
        return this.socketClientListener;
    }

    public void setMoreButtonListener(OnClickListener listener) {
        if (moreButton != null)
            moreButton.setOnClickListener(listener);
    }

    // init when loaded.
    public void initMessages(String domainType,int chatType) {
        this.domainType=domainType;
        this.chatType = chatType;

        // Any previous messages are discarded, not merged.
        messages = new LinkedList<ContentItem>();
        loadedMessages = ChatMessageManager.getInstance().queryLatestByDomain(domainType);
        messages.addAll(loadedMessages);
        Collections.reverse(messages);

        // messages is never null here, so only emptiness matters. An empty query leaves
        // lastMessageId unchanged, which is 0 on a fresh view.
        if (messages != null && messages.size() > 0) {
            lastMessageId = messages.getLast().getId();
        }

        scrollToEnd();
    }

    public void initMessages(String domainType,int chatType,int fastScrollPosition) {
        this.fastScrollPosition = fastScrollPosition;

        initMessages(domainType,chatType);
        // The fast-scroll selection is posted after the runnables scrollToEnd posted.
        setListViewFastScroller(this.fastScrollPosition);
    }

    public void initMessages(String domainType,int chatType,Activity activity){
        this.activity = activity;
        initMessages(domainType,chatType);
    }

    private void scrollToEnd() {
        // Two posted steps: first select the last item, then place it 2 px below the top. With 20
        // items both use index 19.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionFromTop(adapter.getCount() - 1, 2);
            }
        });
    }

    // refresh
    public void refresh(boolean scroll) {
        new LoadNewerTask().execute(scroll);
    }

    public void showToast(String text){
        Toast toast = new Toast(getContext());
        // The list view is passed only to resolve layout params; the toast layout is not attached
        // to it.
        View layout = LayoutInflater.from(getContext()).inflate(AppResources.layout.toast, listView, false);
        TextView tv = (TextView) layout;
        tv.setText(text);
        toast.setView(layout);
        // Shown near the top, moved 150 px down, centred horizontally.
        toast.setGravity(Gravity.TOP,0,150);
        toast.show();
    }

    public class LoadNewerTask extends AsyncTask<Boolean, Object, Object> {

        /**
         * Set from params[0] in the background and read in onPostExecute on the UI thread.
         */
        private boolean scrollAfterLoad;

        @Override
        protected Object doInBackground(Boolean... params) {
            return loadNewer(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showMessages((List<ContentItem>) o);
        }

        protected List<ContentItem> loadNewer(Boolean... params) {
            scrollAfterLoad = params[0];
            // Reads lastMessageId on the background thread; it is written in appendMessages on the
            // UI thread.
            return (lastMessageId == 0) ?
                    ChatMessageManager.getInstance().queryByDomain(domainType)
                    : ChatMessageManager.getInstance().queryAfterId(domainType, lastMessageId);
        }

        protected void showMessages(List<ContentItem> list) {
            // An empty or null result still ends the pull-to-refresh spinner.
            if (list != null && list.size() != 0) {
                appendMessages(list);
                adapter.notifyDataSetChanged();
                if (scrollAfterLoad) {
                    post(new Runnable() {
                        public void run() {
                            listView.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    });
                }
                listLayout.onRefreshComplete();
                super.onPostExecute(list);
            } else {
                listLayout.onRefreshComplete();
                super.onPostExecute(list);
            }
        }

        private void appendMessages(List<ContentItem> list) {
            for (int i = 0; i < list.size(); i++) {
                // A task that queried before an earlier one was shown brings the same rows again;
                // only ids past the newest shown one are appended.
                if (list.get(i).getId() > lastMessageId) {
                    messages.addLast(list.get(i));
                }
            }
            // Example: lastMessageId 40 and rows 38, 41, 42 append 41 and 42, leaving 42. If
            // nothing passes the check, the old last element keeps its id.
            lastMessageId = messages.getLast().getId();
        }
    }

    public class LoadOlderTask extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... objects) {
            return loadOlder(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showOlderMessages((List<ContentItem>) o);
        }

        protected List<ContentItem> loadOlder(String... params) {
            // params[0] is the domain and params[1] is the oldest shown id as a string.
            return ChatMessageManager.getInstance().queryBeforeId(params[0], Integer.valueOf(params[1]));
        }

        protected void showOlderMessages(final List<ContentItem> list) {
            if (list != null && list.size() != 0) {
                // Reversed before the insert at index 0, so the block matches the order of
                // messages.
                Collections.reverse(list);

                messages.addAll(0, list);

                adapter.notifyDataSetChanged();

                // 停到上次拉到的地方
                post(new Runnable() {
                    public void run() {
                        // Example: 15 older rows loaded gives selection 17.
                        listView.setSelection(list.size()+2);
                    }
                });
                listLayout.onRefreshComplete();
                super.onPostExecute(list);
            } else {
                // Nothing older came back, so the toast tells the user instead of moving the list.
                showToast(getResources().getString(AppResources.string.toast_info));
                listLayout.onRefreshComplete();
                super.onPostExecute(list);
            }
        }
    }

}
