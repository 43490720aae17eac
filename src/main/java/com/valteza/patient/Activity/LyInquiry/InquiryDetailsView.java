/*
 * Callbacks through which the inquiry-details presenter delivers the question list or reports a
 * failed load.
 */
package com.valteza.patient.Activity.LyInquiry;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface InquiryDetailsView extends IBaseView{
    //初始化
    void fillData(List<InquiryBean> data);

    //获取数据是失败
    void getDataFail();
}
