/*
 * Orders cities by plain String comparison of sortLetters; a null sortLetters throws.
 */
package com.valteza.patient.Ui.cityList;

import java.util.Comparator;

/**
 * 按首字母排序
 */
public class PinyinComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean o1, CityBean o2) {
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
