/*
 * Holds one ApkDao and one MemberDao, each built from its own copy of the DaoMaster config, so
 * every session gets a separate identity scope of the given type.
 */
package com.vallanex.app.zhw.bean;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig apkDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig memberDaoConfig;

    private final ApkDao apkDao;
    private final MemberDao memberDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session a private config and cache, so sessions do not share cached
        // entities. If DaoMaster did not register ApkDao, get returns null and this line throws.
        apkDaoConfig = daoConfigMap.get(ApkDao.class).clone();
        apkDaoConfig.initIdentityScope(type);
        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        apkDao = new ApkDao(apkDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);

        // Registering each DAO by entity class lets the inherited session methods that take an
        // entity find the matching DAO.
        registerDao(DownloadTask.class, apkDao);
        registerDao(GuildMember.class, memberDao);
    }

    public ApkDao getApkDao() {
        return apkDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }
}
