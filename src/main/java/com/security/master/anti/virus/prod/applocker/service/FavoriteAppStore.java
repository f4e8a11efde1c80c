/*
 * Stores package names as rows of a greenDAO SQLite database named "faviterApps" and answers
 * whether a package has any row. The constructor opens the DAO once, and each later call goes
 * through it, returning -1, false or nothing if it is missing. Adding never checks for an existing
 * row, so one package may end up with several.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.security.master.anti.virus.prod.applocker.data.FaviterApps;
import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.DaoMaster;
import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.DaoSession;
import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.FaviterAppsDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class FavoriteAppStore {

    private Context context = null;
    private DaoSession daoSession = null;

    private FaviterAppsDao faviterAppsDao = null;


    public FavoriteAppStore(Context ctx){
        this.context = ctx;
        initDatabase();
    }


    /**
     * A null id lets the database assign the key, and that new row id is returned.
     */
    public long addFavoriteApp(String pkgname){
        if (faviterAppsDao != null) {
            return faviterAppsDao.insert(new FaviterApps(null, pkgname));
        }else{
            return -1;
        }
    }


    public void initDatabase() {
        // Once the DAO exists, repeat calls do nothing.
        if(faviterAppsDao == null){
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,
                    "faviterApps", null);
            SQLiteDatabase sqLiteDatabase = devOpenHelper.getWritableDatabase();
            daoSession = new DaoMaster(sqLiteDatabase).newSession();
            faviterAppsDao = daoSession.getFaviterAppsDao();
        }
    }


    public boolean isAppFavorite(String pkgName){
        boolean result = false;
        List<FaviterApps> favitlist;
        if(faviterAppsDao !=null){
            QueryBuilder queryBuilder = faviterAppsDao.queryBuilder();
            queryBuilder.where(FaviterAppsDao.Properties.PackageName.eq(pkgName));
            favitlist = queryBuilder.list();	//執行查詢
            // Any row counts, so a package added twice still reads as a favorite.
            if(favitlist.size() > 0){
                result = true;
            }
        }

        return result;
    }

    /**
     * Removes every row of the package, so the app is no longer locked.
     */
    public void removeFavoriteApp(String pkgName) {
        if (faviterAppsDao != null) {
            // All matching rows are deleted in one transaction; if none match, the table is
            // unchanged.
            faviterAppsDao.deleteInTx(faviterAppsDao.queryBuilder().where(FaviterAppsDao.Properties.PackageName.eq(pkgName)).list());
        }
    }

}
