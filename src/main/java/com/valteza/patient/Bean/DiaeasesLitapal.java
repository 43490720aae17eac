/*
 * A LitePal table row holding a disease id and name; extending DataSupport gives it save and query
 * methods, and getdisarases loads every stored row through findAll.
 */
package com.valteza.patient.Bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 疾病（本地表，启动时从服务器同步）
 */
public class DiaeasesLitapal extends DataSupport {
    private String disId;//疾病ID
    private String name;//疾病名称

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取所有的疾病
     */
    public static List<DiaeasesLitapal> getdisarases() {
        return DataSupport.findAll(DiaeasesLitapal.class);
    }
}
