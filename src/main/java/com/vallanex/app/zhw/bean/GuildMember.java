package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A guild member: filled by Gson from the member list and stored in table MEMBER by MemberDao.
 * Members are ordered by role level.
 */
public class GuildMember {

    /**
     * id and uid are Long, so missing keys leave them null, while roleLevel falls back to 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("head")
    private String head;

    @SerializedName("role_level")
    private int roleLevel;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("uid")
    private Long uid;

    /**
     * Gson builds instances through this constructor and then sets only the keys present.
     */
    public GuildMember() {
    }

    /**
     * Parameter order matches the MEMBER column order. MemberDao.readEntity relies on this order.
     */
    public GuildMember(Long id, String nickname, String head, int roleLevel, String roleName, Long uid) {
        this.id = id;
        this.nickname = nickname;
        this.head = head;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
