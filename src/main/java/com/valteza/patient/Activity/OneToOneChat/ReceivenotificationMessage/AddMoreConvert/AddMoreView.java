/*
 * Callback contract for a tap on one extra-actions grid item, given its position, view holder and
 * bean.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

import com.valteza.patient.MV.adapter.ViewHolder;

public interface AddMoreView {
    /**
     * 新聊天界面 加号更多 控件接口
     */
    void setItemClick(int position, ViewHolder holder, AddMoreBean addMoreBean);
}
