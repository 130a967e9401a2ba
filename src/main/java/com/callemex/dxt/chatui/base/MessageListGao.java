/*
 * Static helpers for MessageList rows in the shared DaoSession from DBInit. Unlike the other
 * helper classes, insert writes with insertOrReplace and does no duplicate lookup. isContains and
 * query filter on the same two columns: one reports absence, the other returns the rows.
 */
package com.callemex.dxt.chatui.base;

import com.callemex.dxt.greendao.MessageListDao;

import java.util.List;

public class MessageListGao {

    public static void insert(MessageList GoodsZu) {
        DBInit.getDaoInstant().getMessageListDao().insertOrReplace(GoodsZu);
    }

    public static void deleteShop(long id) {
        DBInit.getDaoInstant().getMessageListDao().deleteByKey(id);
    }

    public static void delete(MessageList messageList) {
        DBInit.getDaoInstant().getMessageListDao().delete(messageList);
    }

    public static void updateShop(MessageList GoodsZu) {
        DBInit.getDaoInstant().getMessageListDao().update(GoodsZu);
    }

    // returns false when a matching entry exists, true otherwise
    public static Boolean isContains(String conversationId, String userid) {
        // Example: with a stored row whose Fromid is c1 and Toid is u1, isContains("c1", "u1")
        // finds it and returns false, while isContains("u1", "c1") returns true.
        List<MessageList> list = DBInit.getDaoInstant().getMessageListDao().queryBuilder()
                .where(MessageListDao.Properties.Fromid.eq(conversationId),
                        MessageListDao.Properties.Toid.eq(userid))
                .list();
        if (null != list && list.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Rows come back in loadAll order, without the reversal that GoodsZuGao.queryAll applies.
     */
    public static List<MessageList> queryAll() {
        return DBInit.getDaoInstant().getMessageListDao().loadAll();
    }

    /**
     * Like isContains, this compares conversationId with Fromid and userid with Toid.
     */
    public static List<MessageList> query(String conversationId, String userid) {
        return DBInit.getDaoInstant().getMessageListDao().queryBuilder()
                .where(MessageListDao.Properties.Fromid.eq(conversationId),
                        MessageListDao.Properties.Toid.eq(userid))
                .list();
    }


}
