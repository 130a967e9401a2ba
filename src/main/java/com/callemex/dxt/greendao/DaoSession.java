/*
 * Builds one unit of work over the chat store. DaoMaster.newSession passes in its map of per-table
 * configs. The constructor copies each config, gives the copy the chosen identity scope, builds
 * that table's DAO on it and registers the DAO under its entity class. The getters hand out those
 * three DAOs, and clear() empties their caches without touching any rows.
 */
package com.callemex.dxt.greendao;

import com.callemex.dxt.chatui.base.GoodsZu;
import com.callemex.dxt.chatui.base.MessageInfo;
import com.callemex.dxt.chatui.base.MessageList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the chat store: holds one DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig goodsZuDaoConfig;
    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig messageListDaoConfig;

    private final GoodsZuDao goodsZuDao;
    private final MessageInfoDao messageInfoDao;
    private final MessageListDao messageListDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so the scope set next belongs only to this session, and the
        // master's map stays a template for later sessions. A class missing from the map makes get
        // return null, so clone would throw.
        goodsZuDaoConfig = daoConfigMap.get(GoodsZuDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session returns the
        // same object. With None, nothing is cached.
        goodsZuDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        messageListDaoConfig = daoConfigMap.get(MessageListDao.class).clone();
        messageListDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO works on the
        // config it is given.
        goodsZuDao = new GoodsZuDao(goodsZuDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        messageListDao = new MessageListDao(messageListDaoConfig, this);

        // Each entity class is mapped to its DAO, so the session's generic calls that take an
        // entity or a class reach the right table.
        registerDao(GoodsZu.class, goodsZuDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(MessageList.class, messageListDao);
    }

    /** Empties the identity scopes, so later reads go to the database again. */
    public void clear() {
        goodsZuDaoConfig.clearIdentityScope();
        messageInfoDaoConfig.clearIdentityScope();
        messageListDaoConfig.clearIdentityScope();
    }

    public GoodsZuDao getGoodsZuDao() {
        return goodsZuDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public MessageListDao getMessageListDao() {
        return messageListDao;
    }
}
