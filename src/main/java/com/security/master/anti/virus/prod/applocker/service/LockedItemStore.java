/*
 * Persists LookMyPrivate records in a greenDAO SQLite database named "lookmyprivate", which the
 * constructor opens once. Records can be inserted, saved over an existing key, listed or all
 * deleted. A caller can also set currentItem and picPath and then send message 1 to the handler,
 * which copies the path into the record and saves it.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;
import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.DaoMaster;
import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.DaoSession;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivateDao.LookMyPrivateDao;

import java.util.ArrayList;
import java.util.List;

public class LockedItemStore {

    /**
     * The value the handler checks; a message with any other what leaves the record unsaved.
     */
    public static int MSG_SAVE_PICTURE = 1;

    public LookMyPrivate currentItem = null;
    public String picPath;

    private Context context = null;
    private DaoSession daoSession = null;
    private LookMyPrivateDao lookMyPrivateDao = null;


    /**
     * Built with no looper argument, so it is bound to the looper of the thread that creates this
     * store and runs its saves there.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == 1)
            {
                // picPath is read when the message is handled, not when it was sent, so changing
                // it in between saves the newer path.
                if(currentItem != null)
                {
                    currentItem.setPicPath(picPath);
                    saveItem(currentItem);
                }
            }
        }

    };


    public  LockedItemStore(Context ctx){
        this.context = ctx;
        initDatabase();
    }

    public long insertItem(LookMyPrivate item){
        if ((lookMyPrivateDao != null) && (item != null)) {
            return lookMyPrivateDao.insert(item);
        }else{
            return -1;
        }
    }

    public void deleteAllItems(){
        if (lookMyPrivateDao != null){
            lookMyPrivateDao.deleteAll();
        }
    }

    public List<LookMyPrivate> loadAllItems(){
        List<LookMyPrivate>items = new ArrayList<LookMyPrivate>();
        if(lookMyPrivateDao != null){
            items = lookMyPrivateDao.loadAll();
        }
        return items;
    }

    public void initDatabase() {
        if(lookMyPrivateDao == null){
            // 通过DaoMaster的内部类DevOpenHelper，你可以得到一个便利的SQLiteOpenHelper对象。

            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,
                    "lookmyprivate", null);
            SQLiteDatabase sqLiteDatabase = devOpenHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
            daoSession = daoMaster.newSession();
            lookMyPrivateDao = daoSession.getLookMyPrivateDao();

        }
    }

    public boolean saveItem(LookMyPrivate item){
        if (lookMyPrivateDao == null) {
            return false;
        }else{
            // Unlike insertItem, a record whose key already exists replaces that row instead of
            // adding a new one.
            lookMyPrivateDao.insertOrReplace(item);
        }
        return true;
    }
}
