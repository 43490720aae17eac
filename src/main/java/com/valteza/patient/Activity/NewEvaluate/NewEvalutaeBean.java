/*
 * Pairs one tag's key/value map with a text selection flag, so each tag in a list can be toggled
 * on its own by swapping the string.
 */
package com.valteza.patient.Activity.NewEvaluate;

import java.util.Map;

/**
 * 一个评价标签 (tagId/name) 与选中状态: "0" 未选, "1" 已选
 */
public class NewEvalutaeBean {
    private Map<String, String> data;
    private String status;

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
