package com.vallanex.app.zhw.bean;

import java.util.Map;

public class DaoSession extends org.greenrobot.a.c_2 {

    private final org.greenrobot.a.c.a_2 apkDaoConfig;
    private final org.greenrobot.a.c.a_2 memberDaoConfig;

    private final ApkDao apkDao;
    private final MemberDao memberDao;

    public DaoSession(org.greenrobot.a.a.a_2 db, org.greenrobot.a.b.d_2 type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, org.greenrobot.a.c.a_2>
            daoConfigMap) {
        super(db);

        // Each DAO class needs an entry in daoConfigMap. A missing one makes get return null, and
        // the chained call throws NullPointerException.
        apkDaoConfig = daoConfigMap.get(ApkDao.class).a();
        apkDaoConfig.a(type);
        memberDaoConfig = daoConfigMap.get(MemberDao.class).a();
        memberDaoConfig.a(type);

        apkDao = new ApkDao(apkDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);

        a(DownloadTask.class, apkDao);
        a(GuildMember.class, memberDao);
    }

    public ApkDao getApkDao() {
        return apkDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }
}
