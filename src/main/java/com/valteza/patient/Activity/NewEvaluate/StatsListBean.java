/*
 * Holds five separate tag lists, one per star rating, with each entry a string map. They are
 * fields rather than one indexed collection, so code that picks tags for a rating of n must map n
 * to getListN itself. A list the data leaves out stays null, not empty.
 */
package com.valteza.patient.Activity.NewEvaluate;

import java.util.List;
import java.util.Map;

/**
 * 一到五星各自的评价标签 (impresstaglist.json 的 list1..list5, 每项 tagId/name)
 */
public class StatsListBean {
    /**
     * Tags for one star; list2 to list5 have the same shape for two to five stars.
     */
    private List<Map<String, String>> list1;
    private List<Map<String, String>> list2;
    private List<Map<String, String>> list3;
    private List<Map<String, String>> list4;
    private List<Map<String, String>> list5;

    public List<Map<String, String>> getList1() {
        return list1;
    }

    public void setList1(List<Map<String, String>> list1) {
        this.list1 = list1;
    }

    public List<Map<String, String>> getList2() {
        return list2;
    }

    public void setList2(List<Map<String, String>> list2) {
        this.list2 = list2;
    }

    public List<Map<String, String>> getList3() {
        return list3;
    }

    public void setList3(List<Map<String, String>> list3) {
        this.list3 = list3;
    }

    public List<Map<String, String>> getList4() {
        return list4;
    }

    public void setList4(List<Map<String, String>> list4) {
        this.list4 = list4;
    }

    public List<Map<String, String>> getList5() {
        return list5;
    }

    public void setList5(List<Map<String, String>> list5) {
        this.list5 = list5;
    }
}
