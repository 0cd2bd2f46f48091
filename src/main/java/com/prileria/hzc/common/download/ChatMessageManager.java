/*
 * Stores and loads chat messages for a domain through a ChatInfoDao, mapping each message onto
 * generic ContentItem fields. A single instance is created by init, fetched by getInstance and
 * torn down by destroy. Calling init twice, or getInstance before init, throws. Saving turns the
 * payload into a saved-file result or decoded text before the insert. Each query method walks a
 * cursor, turns every row into a ContentItem via toMessage, and closes the cursor.
 */
package com.prileria.hzc.common.download;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.database.ChatDatabaseHelper;
import com.prileria.hzc.common.database.chat.ChatInfoDao;
import com.prileria.hzc.common.database.chat.ChatInfoTable;
import com.prileria.hzc.common.util.IdUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageManager {
	protected static final String TAG = ChatMessageManager.class.getSimpleName();
	private static ChatMessageManager instance;
	private Context context;
	private ChatDatabaseHelper dbHelper;
	private ChatInfoDao dao;

	/**
	 * Receives the result of queryByDomainAsync. It is called on the caller's thread before that
	 * method returns.
	 */
	public static interface QueryCallback {
		void onSuccess(List<ContentItem> results);

		void onFailure(String message);
	}
	

	/**
	 * Holds the callback of the most recent queryByDomainAsync call; each call replaces it.
	 */
	private QueryCallback queryCallback;

	private ChatMessageManager(Context context) {
		this.context = context;
		dbHelper = ChatDatabaseHelper.init(this.context);
		dao = new ChatInfoDao();

	}

	/**
	 * Throws if an instance already exists, so destroy must run before init can be called again.
	 */
	public static ChatMessageManager init(Context context) {
		if (instance != null) {
			throw new ExceptionInInitializerError("Already registed");
		}
		instance = new ChatMessageManager(context);
		return instance;
	}

	public static ChatMessageManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("Not init");
		}
		return instance;
	}

	public void saveMessage(ContentItem message) {
		// The message kind travels in the author field. For voice and image, the byte payload is
		// written out and summary takes what saveFile returns. For text, the bytes are decoded as
		// UTF-8 into summary. Any other kind is inserted with summary as given.
		if ("voice".equals(message.getAuthor())) {
			message.summary = IdUtil.saveFile((byte[]) message.getExtra(),message.getAuthor());
		} else if ("image".equals(message.getAuthor())) {
			message.summary = IdUtil.saveFile((byte[]) message.getExtra(),message.getAuthor());
		} else if ("text".equals(message.getAuthor())) {
			String content = "";
			try {
				content = new String((byte[]) message.getExtra(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			message.summary = content;
			Log.i(TAG, "Mime: text "+message.summary);
		}
		Log.i(TAG, "Mime:"+message.getAuthor());

		dao.insert(message);
	}

	/**
	 * Returns null, not an empty list, when the dao gives no cursor. An empty list means the
	 * domain has no rows.
	 */
	public List<ContentItem> queryByDomain(String domain) {
		Cursor c = dao.queryByDomain(domain);
		if(c != null){
			List<ContentItem> results = new ArrayList<ContentItem>();
			while (c.moveToNext()) {
				Log.i(TAG, "moveToNext");
				results.add(toMessage(c));
				Log.i(TAG, "moveToNext2");
			}
			Log.i(TAG, "cursor != null "+results.size());
			if (c != null) {
				c.close();
			}
			return results;
		}else {
			Log.i(TAG, "cursor == null");
			return null;
		}
	}
	
	/**
	 * Same contract as queryByDomain: null for no cursor, an empty list for no rows.
	 */
	public List<ContentItem> queryLatestByDomain(String domain){
		List<ContentItem> results;
		Cursor c = dao.queryRecentByDomain(domain);
		if(c != null){
			results = new ArrayList<ContentItem>();
			while (c.moveToNext()) {
				results.add(toMessage(c));
			}
			if (c != null) {
				c.close();
			}
			return results;
		}else{
			return null;
		}
	}
	
	/**
	 * The id is bound to the dao as a decimal string; the null-versus-empty contract is the same
	 * as in queryByDomain.
	 */
	public List<ContentItem> queryBeforeId(String domain,int id){
		List<ContentItem> results;
		Cursor c = dao.queryByDomainBefore(domain, String.valueOf(id));
		if(c != null){
			results = new ArrayList<ContentItem>();
			while (c.moveToNext()) {
				results.add(toMessage(c));
			}
			if (c != null) {
				c.close();
			}
			return results;
		}else{
			return null;
		}
	}
	
	public List<ContentItem> queryAfterId(String domain,int id){
		List<ContentItem> results;
		Cursor c = dao.queryByDomainAfter(domain, String.valueOf(id));
		if(c != null){
			results = new ArrayList<ContentItem>();
			while (c.moveToNext()) {
				results.add(toMessage(c));
			}
			if (c != null) {
				c.close();
			}
			return results;
		}else{
			return null;
		}
	}

	public void queryByDomainAsync(String domain, QueryCallback callback) {
		this.queryCallback = callback;
		List<ContentItem> chatList = queryByDomain(domain);
		if (chatList != null && this.queryCallback != null) {
			this.queryCallback.onSuccess(chatList);
		} else if (this.queryCallback != null) {
			this.queryCallback.onFailure("queryDomain sql query onFailure");
		}
	}

	/**
	 * Maps each column onto a ContentItem field: uuid to title, from_id to url, to_id to imageUrl,
	 * state to count, mime to author, path to summary and domain to source. Columns are looked up
	 * by name, so the cursor must include all of them, as the select * statements do.
	 */
	public ContentItem toMessage(Cursor cur){
		ContentItem result;
		Log.i(TAG, "populate");
		result = new ContentItem();
		result.setId(cur.getInt(cur.getColumnIndex(ChatInfoTable.COLUMN_ID)));
		result.setTitle(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_UUID)));
		result.setUrl(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_FROM_ID)));
		result.setImageUrl(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_TO_ID)));
		result.setCount(cur.getInt(cur.getColumnIndex(ChatInfoTable.COLUMN_STATE)));

		result.setAuthor(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_MIME)));
		result.setSummary(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_PATH)));
		result.setSource(cur.getString(cur.getColumnIndex(ChatInfoTable.COLUMN_DOMAIN)));
		return result;
	}
	
	/**
	 * Throws through getInstance if init was never called.
	 */
	public static void destroy() {
		getInstance().clearInstance();
	}

	/**
	 * Releases the database helper and clears the static reference, which lets init succeed again.
	 */
	private void clearInstance() {
		if (instance != null) {
			context = null;
			if (dbHelper != null) {
				ChatDatabaseHelper.releaseInstance();
			}
			instance = null;
		}
	}

}
