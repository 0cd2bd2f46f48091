/*
 * Writes a ContentItem's fields as a row of chat_info_define and reads rows back by domain as raw
 * cursors, which the caller must close. Paged reads go newest first in blocks of 15, keyed by _id.
 */
package com.prileria.hzc.common.database.chat;

import android.database.Cursor;
import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.database.BaseDao;

public class ChatInfoDao extends BaseDao {

    private static final String TAG = ChatInfoDao.class.getSimpleName();

    public void insert(ContentItem item) {
        final String sql = "insert into chat_info_define " +
                "(uuid,from_id,to_id,state,mime,path,domain) values(?,?,?,?,?,?,?)";
        // Fields go into columns in order: title to uuid, url to from_id, image URL to to_id,
        // count to state, author to mime, summary to path, source to domain.
        super.executeSql(sql, new Object[]{item.getTitle(), item.getUrl(), item.getImageUrl(),
                item.getCount(), item.getAuthor(), item.getSummary(), item.getSource()});
        Log.i(TAG, "sava");
    }

    public Cursor queryByDomain(String domain) {
        final String sql = "select * from chat_info_define where domain=?";
        return super.query(sql, new String[]{domain});
    }

    public Cursor queryRecentByDomain(String domain) {
        final String sql = "select * from chat_info_define where domain=? " +
                "order by _id desc " +
                "limit 15 ";
        return super.query(sql, new String[]{domain});
    }

    /**
     * Example: with ids 1 to 40 in a domain, queryRecentByDomain returns ids 40 down to 26, and
     * passing "26" here returns 25 down to 11.
     */
    public Cursor queryByDomainBefore(String domain, String id) {
        final String sql = "select * from chat_info_define where domain=? and _id<?" +
                " order by _id desc " +
                "limit 15";
        return super.query(sql, new String[]{domain, id});
    }


    public Cursor queryByDomainAfter(String domain, String id) {
        final String sql = "select * from chat_info_define where domain=? and _id>?";
        return super.query(sql, new String[]{domain, id});
    }
}
