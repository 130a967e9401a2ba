/*
 * Static helpers that read and write GoodsZu rows through the shared DaoSession from DBInit.
 * insert removes rows with the same goods id and store id before writing, and queryAll returns
 * rows in reversed load order.
 */
package com.callemex.dxt.chatui.base;

import com.callemex.ccyui.utli.Logger;
import com.callemex.dxt.greendao.GoodsZuDao;

import java.util.Collections;
import java.util.List;

public class GoodsZuGao {

    public static void deleteShop(long id) {
        DBInit.getDaoInstant().getGoodsZuDao().deleteByKey(id);
    }

    public static void delete(GoodsZu goodsZu) {
        DBInit.getDaoInstant().getGoodsZuDao().delete(goodsZu);
    }

    public static void delete() {
        DBInit.getDaoInstant().getGoodsZuDao().deleteAll();
    }

    /**
     * Example: inserting goods 5 for store 2 while two rows with goods 5 and store 2 exist deletes
     * both rows, then writes the new one.
     */
    public static void insert(GoodsZu goodsZu) {
        try {
            List<GoodsZu> list = DBInit.getDaoInstant().getGoodsZuDao().queryBuilder()
                    .where(GoodsZuDao.Properties.Goods_id.eq(goodsZu.getGoods_id()), GoodsZuDao.Properties.Store_id.eq(goodsZu.getStore_id()))
                    .list();
            Logger.INSTANCE.e("BaseActivity", "list == " + list.size());
            // drop existing entries for the same goods and store before inserting
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    DBInit.getDaoInstant().getGoodsZuDao().delete(list.get(i));
                }
            }
            DBInit.getDaoInstant().getGoodsZuDao().insertOrReplace(goodsZu);
        } catch (Exception e) {
            DBInit.getDaoInstant().getGoodsZuDao().insertOrReplace(goodsZu);
        }
    }

    public static void updateShop(GoodsZu goodsZu) {
        DBInit.getDaoInstant().getGoodsZuDao().update(goodsZu);
    }

    public static List<GoodsZu> queryAll() {
        List<GoodsZu> list = DBInit.getDaoInstant().getGoodsZuDao().loadAll();
        // Reverses the loaded list in place, so the last row loadAll returns comes first.
        Collections.reverse(list);
        return list;
    }


}
