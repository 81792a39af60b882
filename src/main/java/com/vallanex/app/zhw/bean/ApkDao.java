/*
 * Maps DownloadTask objects to rows of the APK table through greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads copy an entity into a statement, and readKey and
 * the readEntity methods rebuild one from a cursor. All of them share one column order, savePath
 * first and _id tenth. Statement positions therefore run 1 to 10 while cursor offsets run offset+0
 * to offset+9. Only these ten fields are stored; other DownloadTask state such as progress or
 * speed is not.
 */
package com.vallanex.app.zhw.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class ApkDao extends org.greenrobot.greendao.AbstractDao<DownloadTask, Long> {

    /**
     * createTable and dropTable spell the table name out as literals, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "APK";

    /**
     * Properties of entity DownloadTask, one per column.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It must match the column's place
         * in createTable, its cursor offset in readEntity, and its statement position in
         * bindValues minus one.
         */
        public final static org.greenrobot.greendao.Property savePath = new org.greenrobot.greendao.Property(0, String.class, "savePath", false, "SAVE_PATH");
        public final static org.greenrobot.greendao.Property absolutePath = new org.greenrobot.greendao.Property(1, String.class, "absolutePath", false, "ABSOLUTE_PATH");
        public final static org.greenrobot.greendao.Property iconUrl = new org.greenrobot.greendao.Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static org.greenrobot.greendao.Property apkFileName = new org.greenrobot.greendao.Property(3, String.class, "apkFileName", false, "APK_FILE_NAME");
        public final static org.greenrobot.greendao.Property packageName = new org.greenrobot.greendao.Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public final static org.greenrobot.greendao.Property url = new org.greenrobot.greendao.Property(5, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property totalBytes = new org.greenrobot.greendao.Property(6, long.class, "totalBytes", false, "TOTAL_BYTES");
        public final static org.greenrobot.greendao.Property soFarBytes = new org.greenrobot.greendao.Property(7, long.class, "soFarBytes", false, "SO_FAR_BYTES");
        public final static org.greenrobot.greendao.Property taskId = new org.greenrobot.greendao.Property(8, int.class, "taskId", false, "TASK_ID");
        /**
         * id is a primitive long, so an entity with no row yet reports 0 rather than null;
         * bindValues and getKey both have to allow for that.
         */
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(9, long.class, "id", true, "_id");
    }


    public ApkDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement do nothing on an
        // existing schema; with false, either one throws if its object already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APK\" (" +
                "\"SAVE_PATH\" TEXT," + // 0: savePath
                "\"ABSOLUTE_PATH\" TEXT," + // 1: absolutePath
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"APK_FILE_NAME\" TEXT," + // 3: apkFileName
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"URL\" TEXT," + // 5: url
                "\"TOTAL_BYTES\" INTEGER NOT NULL ," + // 6: totalBytes
                "\"SO_FAR_BYTES\" INTEGER NOT NULL ," + // 7: soFarBytes
                "\"TASK_ID\" INTEGER NOT NULL ," + // 8: taskId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL );"); // 9: id
        // The unique index on (TASK_ID, PACKAGE_NAME) makes an insert fail when another row
        // already has the same pair, e.g. taskId 7 with package "a.b". SQLite treats NULLs as
        // distinct here, so rows with a null PACKAGE_NAME never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APK_TASK_ID_PACKAGE_NAME_DESC ON \"APK\"" +
                " (\"TASK_ID\" ASC,\"PACKAGE_NAME\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DaoMaster's upgrade path passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, DownloadTask entity) {
        // The statement is reused, so clearing it first matters: a string this entity leaves null
        // must not keep the previous entity's value. SQLite reads an unbound parameter as NULL.
        stmt.clearBindings();

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(1, savePath);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(2, absolutePath);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String apkFileName = entity.getApkFileName();
        if (apkFileName != null) {
            stmt.bindString(4, apkFileName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // Primitive columns are always bound, so their NOT NULL constraints hold. An id that was
        // never set (0) is left unbound, so SQLite gives the row the next id.
        stmt.bindLong(7, entity.getTotalBytes());
        stmt.bindLong(8, entity.getSoFarBytes());
        stmt.bindLong(9, entity.getTaskId());
        if (entity.getId() != 0) {
            stmt.bindLong(10, entity.getId());
        }
    }

    /**
     * Binds the same values at the same positions as the DatabaseStatement overload; a column
     * change must be made in both, or the two paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        stmt.clearBindings();

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(1, savePath);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(2, absolutePath);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String apkFileName = entity.getApkFileName();
        if (apkFileName != null) {
            stmt.bindString(4, apkFileName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getTotalBytes());
        stmt.bindLong(8, entity.getSoFarBytes());
        stmt.bindLong(9, entity.getTaskId());
        if (entity.getId() != 0) {
            stmt.bindLong(10, entity.getId());
        }
    }

    /**
     * Reads _id at offset+9 with getLong on a NOT NULL column, so the key returned is never null.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 9);
    }

    /**
     * The constructor's argument order (iconUrl third, before apkFileName) follows the column
     * order, not the order the fields are declared in. NULL string columns come back as null.
     */
    public DownloadTask readEntity(Cursor cursor, int offset) {
        DownloadTask entity = new DownloadTask(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // savePath
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // absolutePath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apkFileName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.getLong(offset + 6), // totalBytes
                cursor.getLong(offset + 7), // soFarBytes
                cursor.getInt(offset + 8), // taskId
                cursor.getLong(offset + 9) // id
        );
        return entity;
    }

    /**
     * Overwrites an existing entity in place from the row at offset; fields with no column, such
     * as createdTime or speed, keep their current values.
     */
    @Override
    protected void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        entity.setSavePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAbsolutePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApkFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalBytes(cursor.getLong(offset + 6));
        entity.setSoFarBytes(cursor.getLong(offset + 7));
        entity.setTaskId(cursor.getInt(offset + 8));
        entity.setId(cursor.getLong(offset + 9));
    }

    /**
     * Stores the generated row id as the entity's id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DownloadTask entity) {
        // Returns the boxed id, so an entity that was never saved yields 0; only a null entity
        // gives null.
        return entity != null ? entity.getId() : null;
    }

    /**
     * The id is a primitive and so never null: whether it is set cannot be told.
     */
    @Override
    protected boolean hasKey(DownloadTask entity) {
        throw new UnsupportedOperationException("a primitive id is never null");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
