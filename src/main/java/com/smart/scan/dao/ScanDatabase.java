/*
 * Wraps one process-wide greenDAO session for scan results and wrong notes behind plain insert,
 * update, delete and query calls. init must run before any other method, because session stays
 * null until then and every call dereferences it. Scan-result queries sort newest first by the
 * CreateTime property, and wrong-note lists sort by Sid in descending order.
 */
package com.smart.scan.dao;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ScanDatabase {
    private static ScanDatabase instance;
    private ScanDataSession session;

    public static ScanDatabase getInstance() {
        // Lazily creates the single instance. The second null check inside the lock stops a caller
        // that waited for the lock from building another instance.
        if (instance == null) {
            synchronized (ScanDatabase.class) {
                if (instance == null) {
                    instance = new ScanDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库 操作
     *
     * @param app 初始化数据库
     */
    public void init(Application app) {
        // 初始化 GreenDAO
        DaoUpgradeHelper helper = new DaoUpgradeHelper(app, "scanData.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        ScanDataDaoMaster daoMaster = new ScanDataDaoMaster(db);
        // A repeated call replaces the earlier session. Only the session is kept, not the master.
        session = daoMaster.newSession();
    }

    public ScanDataSession getSession() {
        return session;
    }

    public void insertScanResult(ScanResultBean bean) {
        session.insert(bean);
    }

    public void insertOrReplaceWrongNote(WrongNoteBean bean) {
        // Overwrites an existing wrong-note row with the same key, where a plain insert would fail
        // on the duplicate key.
        session.insertOrReplace(bean);
    }

    public List<ScanResultBean> getAllScanResults() {
        QueryBuilder<ScanResultBean> builder = session.queryBuilder(ScanResultBean.class).orderDesc(ScanResultBeanDao.Properties.CreateTime);
        return builder.build().list();
    }

    public List<ScanResultBean> getScanResultsExcluding(String... types) {
        // With no exclusions there is no filter, so every result is returned instead of building
        // an empty NOT IN clause. The given values are compared with the FileName column.
        if (types == null || types.length == 0) {
            return getAllScanResults();
        }
        return session.queryBuilder(ScanResultBean.class)
                .where(ScanResultBeanDao.Properties.FileName.notIn(types)).orderDesc(ScanResultBeanDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * 根据type获取
     */
    public List<ScanResultBean> getScanResultsByValue(String type) {
        return session.queryBuilder(ScanResultBean.class)
                .where(ScanResultBeanDao.Properties.Content.eq(type)).orderDesc(ScanResultBeanDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * 不等于type的数据
     */
    public List<ScanResultBean> getScanResultsNotEqual(String type) {
        return session.queryBuilder(ScanResultBean.class)
                .where(ScanResultBeanDao.Properties.Content.notEq(type)).orderDesc(ScanResultBeanDao.Properties.CreateTime)
                .build().list();
    }

    public List<ScanResultBean> getScanResultsIn(String... types) {
        // With nothing to match, an empty list is returned without querying, since no row can
        // satisfy an empty IN set.
        if (types == null || types.length == 0) {
            return new ArrayList<ScanResultBean>();
        }
        return session.queryBuilder(ScanResultBean.class)
                .where(ScanResultBeanDao.Properties.FileName.in(types)).orderDesc(ScanResultBeanDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * 根据Id获取
     */
    public WrongNoteBean getWrongNote(Long resultId) {
        WrongNoteBean result = null;
        try {
            // uniqueOrThrow throws when no note, or more than one note, has this result id. Both
            // cases are caught and logged, so the caller gets null.
            result = session.queryBuilder(WrongNoteBean.class)
                    .where(WrongNoteBeanDao.Properties.ResultId.eq(resultId)).build().uniqueOrThrow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<WrongNoteBean> getAllWrongNotes() {
        return session.queryBuilder(WrongNoteBean.class).orderDesc(WrongNoteBeanDao.Properties.Sid).build().list();
    }

    public void updateWrongNote(WrongNoteBean bean) {
        session.update(bean);
    }

    public void updateScanResult(ScanResultBean bean) {
        session.update(bean);
    }

    public void insertWrongNote(WrongNoteBean wrongNoteBean) {
        session.insert(wrongNoteBean);
    }

    public void deleteWrongNote(WrongNoteBean wrongNoteBean) {
        session.delete(wrongNoteBean);
    }

    public void deleteScanResult(ScanResultBean bean) {
        session.delete(bean);
    }

    /**
     * 获取从 start 位置开始的数据
     */
    public ArrayList<ScanResultBean> getScanResultsFrom(int start) {
        List<ScanResultBean> beans = session.queryBuilder(ScanResultBean.class).orderDesc(ScanResultBeanDao.Properties.CreateTime)
                .build().list();
        ArrayList<ScanResultBean> results = new ArrayList<>();
        // Rows are copied from index start to the end only when start is at least 1 and below the
        // row count. For 5 rows and start 2 the result holds rows 2, 3 and 4, while start 0 or
        // start 5 gives an empty list. Every row is loaded first, so the cost grows with table
        // size.
        if(beans != null && beans.size() > start && start>0){
            for (int i = start; i < beans.size(); i++) {
                results.add(beans.get(i));
            }
        }
        return results;
    }

}
