/*
 * Keeps family relation records in a local table through LitePal's DataSupport, which saves and
 * loads the fields by reflection, and two static helpers read the rows back. Only relationid and
 * name can be read here; the other columns can only be set.
 */
package com.valteza.patient.Bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 家庭关系（本地表，启动时从服务器同步）
 */
public class RelationLitapal extends DataSupport {
    private String relationid;//关系ID
    private String name;//关系名称
    private String state;
    private String createTime;
    private String createBy;
    private String modifyTime;
    private String modifyBy;

    public String getRelationid() {
        return relationid;
    }

    public void setRelationid(String relationid) {
        this.relationid = relationid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyBy(String modifyBy) {
        this.modifyBy = modifyBy;
    }

    /**
     * 获取所有的家庭关系
     */
    public static List<RelationLitapal> getdisarases() {
        // Returns every saved relation row as one list.
        return DataSupport.findAll(RelationLitapal.class);
    }

    /**
     * 按关系ID查询
     */
    public static List<RelationLitapal> getRelationLitapal(String relationId) {
        // Filters on the relationid column with a bound parameter and returns a list rather than
        // one object, so rows sharing an ID all come back.
        return DataSupport.where("relationid = ?", relationId).find(RelationLitapal.class);
    }
}
