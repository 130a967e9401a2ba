/*
 * Static helpers for MessageInfo rows in the shared DaoSession from DBInit: lookups by sender
 * together with conversation or recipient, inserts deduplicated on msgId, plus update, delete by
 * key and load all.
 */
package com.callemex.dxt.chatui.base;

import com.callemex.ccyui.utli.Logger;
import com.callemex.dxt.greendao.MessageInfoDao;

import java.util.List;

public class MessageGao {

    public static void deleteShop(long id) {
        DBInit.getDaoInstant().getMessageInfoDao().deleteByKey(id);
    }

    public static void updateShop(MessageInfo messageInfo) {
        DBInit.getDaoInstant().getMessageInfoDao().update(messageInfo);
    }

    /**
     * Returns rows whose ConversationId equals conversationId and whose Fromid equals userid; a
     * row must match both conditions.
     */
    public static List<MessageInfo> queryList(String conversationId, String userid) {
        Logger.INSTANCE.e("MessageGao", "conversationId == " + conversationId);
        Logger.INSTANCE.e("MessageGao", "userid == " + userid);
        return DBInit.getDaoInstant().getMessageInfoDao().queryBuilder()
                .where(MessageInfoDao.Properties.ConversationId.eq(conversationId),
                        MessageInfoDao.Properties.Fromid.eq(userid))
                .list();
    }

    /**
     * Here the conversationId argument is compared with Toid, not ConversationId, so the call
     * returns messages sent by userid to that recipient.
     */
    public static List<MessageInfo> queryListStore(String conversationId, String userid) {
        return DBInit.getDaoInstant().getMessageInfoDao().queryBuilder()
                .where(MessageInfoDao.Properties.Toid.eq(conversationId),
                        MessageInfoDao.Properties.Fromid.eq(userid))
                .list();
    }

    /**
     * Example: inserting a message with msgId m1 twice stores it once, because the second call
     * finds the first row, writes nothing and leaves the stored row unchanged.
     */
    public static void insert(MessageInfo messageInfo) {
        try {
            List<MessageInfo> list = DBInit.getDaoInstant().getMessageInfoDao().queryBuilder()
                    .where(MessageInfoDao.Properties.MsgId.eq(messageInfo.getMsgId()))
                    .list();
            Logger.INSTANCE.e("MessageGao", "list == " + list.size());
            // only insert messages whose msgId is not stored yet
            if (list == null || list.size() == 0 ){
                DBInit.getDaoInstant().getMessageInfoDao().insertOrReplace(messageInfo);
            }

            Logger.INSTANCE.e("MessageGao", "list == " + list.size());
        } catch (Exception e) {
            DBInit.getDaoInstant().getMessageInfoDao().insertOrReplace(messageInfo);

        }
    }


    public static List<MessageInfo> queryAll() {
        return DBInit.getDaoInstant().getMessageInfoDao().loadAll();
    }


}
