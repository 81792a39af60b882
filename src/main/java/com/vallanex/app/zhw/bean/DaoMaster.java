/*
 * Ties the schema together for greenDAO: it creates or drops the APK and MEMBER tables and
 * registers ApkDao and MemberDao so their configs land in daoConfigMap. newSession hands that map
 * to each DaoSession it builds. Schema version 2 appears in both OpenHelper and the DaoMaster
 * constructor and must stay equal in both. Callers open a database through an OpenHelper, wrap it
 * in a DaoMaster, then call newSession.
 */
package com.vallanex.app.zhw.bean;

import android.content.Context;
import android.util.Log;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /**
     * Creates the tables of all DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db,
                                       boolean ifNotExists) {
        ApkDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the tables of all DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db,
                                     boolean ifExists) {
        ApkDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Raising this number makes an existing database run onUpgrade the next time it is
            // opened.
            super(context, name, 2);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // Passes false because this only runs on a database with no tables: either a new one,
            // or one that DevOpenHelper has just emptied.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first deletes every stored download and member on any version change; IF
            // EXISTS keeps the drop from failing on a table the old schema lacked.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, 2);
        registerDaoClass(ApkDao.class);
        registerDaoClass(MemberDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, repeated loads of the same row within one session return the same
        // object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
