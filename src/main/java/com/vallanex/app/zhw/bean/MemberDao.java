/*
 * Maps GuildMember objects to the MEMBER table with the same layout as ApkDao: createTable and
 * dropTable handle the schema, two bindValues overloads fill statements, and readKey and the
 * readEntity methods rebuild entities. Here the key comes first: column and cursor offset 0,
 * statement position 1. It is a nullable Long, so a null id marks a member with no row.
 */
package com.vallanex.app.zhw.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class MemberDao extends org.greenrobot.greendao.AbstractDao<GuildMember, Long> {

    public static final String TABLENAME = "MEMBER";

    /**
     * Properties of entity GuildMember, one per column.
     */
    public static class Properties {
        /**
         * Long rather than long lets hasKey spot an unsaved member by its null id.
         */
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property nickname = new org.greenrobot.greendao.Property(1, String.class, "nickname", false, "NICKNAME");
        public final static org.greenrobot.greendao.Property head = new org.greenrobot.greendao.Property(2, String.class, "head", false, "HEAD");
        public final static org.greenrobot.greendao.Property roleLevel = new org.greenrobot.greendao.Property(3, int.class, "roleLevel", false, "ROLE_LEVEL");
        public final static org.greenrobot.greendao.Property roleName = new org.greenrobot.greendao.Property(4, String.class, "roleName", false, "ROLE_NAME");
        /**
         * uid is a nullable Long stored in a plain INTEGER column with no NOT NULL, unlike
         * ROLE_LEVEL.
         */
        public final static org.greenrobot.greendao.Property uid = new org.greenrobot.greendao.Property(5, Long.class, "uid", false, "UID");
    }


    public MemberDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite picks a key when none is
        // bound. It may reuse the number of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"HEAD\" TEXT," + // 2: head
                "\"ROLE_LEVEL\" INTEGER NOT NULL ," + // 3: roleLevel
                "\"ROLE_NAME\" TEXT," + // 4: roleName
                "\"UID\" INTEGER);"); // 5: uid
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MEMBER__id_UID_DESC ON \"MEMBER\"" +
                " (\"_id\" ASC,\"UID\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, GuildMember entity) {
        // Clearing first stops a reused statement from carrying an earlier member's values into
        // columns this member leaves null.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving _id unbound when id is null lets SQLite assign the key; updateKeyAfterInsert
        // then copies that value back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(3, head);
        }
        // roleLevel is a primitive int that is always bound, which keeps the ROLE_LEVEL NOT NULL
        // constraint satisfied.
        stmt.bindLong(4, entity.getRoleLevel());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(6, uid.longValue());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuildMember entity) {
        // Binds the same positions as the DatabaseStatement overload, relying on auto-unboxing for
        // id and uid; the two overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(3, head);
        }
        stmt.bindLong(4, entity.getRoleLevel());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(6, uid);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Unlike ApkDao.readKey, this returns null when _id is NULL in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public GuildMember readEntity(Cursor cursor, int offset) {
        // The argument order id, nickname, head, roleLevel, roleName, uid matches the column
        // order. NULL columns come back as null objects, and roleLevel is read directly.
        GuildMember entity = new GuildMember(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // head
                cursor.getInt(offset + 3), // roleLevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleName
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // uid
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GuildMember entity, int offset) {
        // Replaces every mapped field of an existing member in place from the row at offset,
        // including setting fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoleLevel(cursor.getInt(offset + 3));
        entity.setRoleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    /**
     * Stores the generated row id as the entity's id.
     */
    @Override
    protected final Long updateKeyAfterInsert(GuildMember entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GuildMember entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(GuildMember entity) {
        // A null id means the member has no row. Unlike getKey, this cannot take a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
