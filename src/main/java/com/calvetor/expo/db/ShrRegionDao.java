/*
 * Reads region rows through an ORMLite Dao taken from the shared DatabaseHelper for the stored
 * Context. Each query fetches a fresh Dao through getShrRegionDao, runs one lookup, and catches
 * SQLException by printing it and returning a fallback. Province rows are the ones with level 1.
 * Cities and areas are both found by parent_id, so a province id yields its city list and a city
 * id yields its area list.
 */
package com.calvetor.expo.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据访问类
 */

public class ShrRegionDao {
    /**
     * Passed to DatabaseHelper.getInstance on every call; neither the helper nor the Dao is cached
     * in this class.
     */
    Context context;

    public ShrRegionDao(Context context) {
        this.context = context;
    }

    // 获得数据库帮助类
    public DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance(context);
    }

    /**
     * Throws SQLException to the caller, unlike the query methods below, which catch it
     * themselves.
     */
    public Dao<ShrRegion, Integer> getShrRegionDao() throws SQLException {
        return getHelper().getDao(ShrRegion.class);
    }

    /**
     * 只获取Dao，不写入数据
     *
     * @throws SQLException
     */
    public void insert(List<ItemRegionBean> regionList) throws SQLException {
        Dao<ShrRegion, Integer> shrRegionDao = getShrRegionDao();

    }

    /**
     * 查询所有数据
     *
     * @throws SQLException
     */
    public List<ShrRegion> queryAll() {
        Dao<ShrRegion, Integer> shrRegionDao;
        // Stays null if the Dao lookup or the query throws, so callers must check for null, unlike
        // the list queries below, which fall back to an empty list.
        List<ShrRegion> shrRegionList = null;
        try {
            shrRegionDao = getShrRegionDao();
            shrRegionList = shrRegionDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return shrRegionList;
    }

    public void query() throws SQLException {
        Dao<ShrRegion, Integer> shrRegionDao = getShrRegionDao();
        //查询全部
        List<ShrRegion> shrRegionList = shrRegionDao.queryForAll();
    }


    public List<ShrRegion> queryProvince() {
        // This empty list is what the caller gets when a SQLException is thrown.
        List<ShrRegion> proList = new ArrayList<>();
        Dao<ShrRegion, Integer> shrRegionDao;
        try {
            shrRegionDao = getShrRegionDao();
            //进行查询
            proList = shrRegionDao.queryForEq("level", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return proList;
    }

    /**
     * Returns every row whose parent_id equals the given province id, or an empty list on failure.
     */
    public List<ShrRegion> queryCityByPro(int id) {
        List<ShrRegion> cityList = new ArrayList<>();
        Dao<ShrRegion, Integer> cityDao;
        try {
            cityDao = getShrRegionDao();
            //进行查询
            cityList = cityDao.queryForEq("parent_id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Same query as queryCityByPro; area rows differ from city rows only in which parent id is
     * passed.
     */
    public List<ShrRegion> queryAreaByCity(int id) {
        List<ShrRegion> areaList = new ArrayList<>();
        Dao<ShrRegion, Integer> areaDao;
        try {
            areaDao = getShrRegionDao();
            //进行查询
            areaList = areaDao.queryForEq("parent_id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return areaList;
    }

    public ShrRegion queryById(int id) {
        Dao<ShrRegion, Integer> regionDao;
        try {
            regionDao = getShrRegionDao();
            // Only the first match is returned. Null comes back when no row has this id or when
            // the query throws.
            List<ShrRegion> list = regionDao.queryForEq("id", id);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 只获取Dao，不修改数据
     *
     * @throws SQLException
     */
    public void update() throws SQLException {
        Dao<ShrRegion, Integer> shrRegionDao = getShrRegionDao();

    }

    /**
     * 只获取Dao，不删除数据
     *
     * @throws SQLException
     */
    public void delete() throws SQLException {
        Dao<ShrRegion, Integer> shrRegionDao = getShrRegionDao();

    }
}
