/*
 * This is the app's single SQLite helper. On a new database, onCreate makes the region table and
 * walks the bundled region tree depth first, writing one row per region with its parent's id and
 * its depth.
 */
package com.calvetor.expo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvetor.expo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

/**
 * The app's SQLite database. It is made on first use, with the region table filled from the
 * region tree shipped in res/raw/region.json.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "expo.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper sInstance;
    private final Context mContext;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is kept while it was made for the same application context; otherwise a new
        // one replaces it.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DatabaseHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ShrRegion.class);
            List<ItemRegionBean> tree;
            try (InputStreamReader reader = new InputStreamReader(
                    mContext.getResources().openRawResource(R.raw.region), StandardCharsets.UTF_8)) {
                tree = new Gson().fromJson(reader, new TypeToken<List<ItemRegionBean>>() {
                }.getType());
            }
            Dao<ShrRegion, Integer> dao = getDao(ShrRegion.class);
            insert(dao, tree, 0, 1);
        } catch (Exception e) {
            // A failure here is rethrown with its cause, so it stops the database from opening.
            throw new IllegalStateException("region table", e);
        }
    }

    /**
     * For example, a top region 11 with a child 1101 gives the rows (11, parent 0, level 1) and
     * (1101, parent 11, level 2). A null children list ends that branch.
     */
    private void insert(Dao<ShrRegion, Integer> dao, List<ItemRegionBean> list, int parentId, int level) throws SQLException {
        if (list == null) {
            return;
        }
        for (ItemRegionBean bean : list) {
            dao.create(new ShrRegion(bean.getId(), parentId, level, bean.getName()));
            insert(dao, bean.getChildren(), bean.getId(), level + 1);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
