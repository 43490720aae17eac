/*
 * Binds each OrderBean to an item_order row and opens the order's chat when the row is tapped.
 * convert fills the row through the ViewHolder: the head image with a default picture while
 * loading or on failure, name, formatted time, office, a colored status and an unread badge. On a
 * tap it copies the order's ids into a ChatIntentBean and sets a message status from the adapter's
 * type together with the item's type and status, then starts ChatAndDoctorInforActivity with the
 * bean under "ChanBean".
 */
package com.valteza.patient.Activity.Order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderBean> {

    /**
     * These view fields are reassigned on every convert call, so between calls they point at the
     * row bound last.
     */
    private UserHeadImage headImage;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvDivisdion;
    private TextView mTvOrderStatus;
    private LoaderImage loaderImage;
    private TextView mImgMessageDot;
    private TextView mTvChatContent;
    private Context context;
    /**
     * The list type given by the owning fragment; only the click handler reads it, to pick the
     * message status.
     */
    private String type = "";

    public OrderAdapter(Context context, List<OrderBean> datas, String type) {
        super(context, datas, R.layout.item_order);
        this.context = context;
        loaderImage = new LoaderImage(context);
        this.type = type;
    }

    @Override
    public void convert(int position, ViewHolder helper, final OrderBean item) {
        headImage = helper.getView(R.id.img_userimg);
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        mTvName = helper.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        mTvTime = helper.getView(R.id.tv_time);
        mTvTime.setText(Util.formatNewDateTime(item.getMsgTimestamp()));
        mTvDivisdion = helper.getView(R.id.tv_divisdion);
        mTvDivisdion.setText(item.getOffice());
        mTvOrderStatus = helper.getView(R.id.tv_order_status);
        // The status is trimmed before comparing; "进行中" and "待回复" get their own colors and any
        // other status is grey.
        if (item.getStatus().trim().equals("进行中")) {
            mTvOrderStatus.setTextColor(Color.parseColor("#Fcb314"));
        } else if (item.getStatus().trim().equals("待回复")) {
            mTvOrderStatus.setTextColor(Color.parseColor("#43b2ff"));
        } else {
            mTvOrderStatus.setTextColor(Color.parseColor("#888888"));
        }
        mTvOrderStatus.setText(item.getStatus());
        mImgMessageDot = helper.getView(R.id.img_message_dot);
        // The badge shows only for those two statuses and a positive count: "3" shows 3, while "0"
        // or an empty value hides it.
        if ("待回复".equals(item.getStatus()) || "进行中".equals(item.getStatus())) {
            if (!Util.isEmpty(item.getUnReadNum())) {
                if (Integer.parseInt(item.getUnReadNum()) > 0) {
                    mImgMessageDot.setVisibility(View.VISIBLE);
                    mImgMessageDot.setText(item.getUnReadNum());
                } else {
                    mImgMessageDot.setVisibility(View.GONE);
                }
            } else {
                mImgMessageDot.setVisibility(View.GONE);
            }
        } else {
            mImgMessageDot.setVisibility(View.GONE);
        }
        mTvChatContent = helper.getView(R.id.tv_chat_content);
        mTvChatContent.setText(item.getLastMsg());
        // Set on every bind, so a recycled row always opens the item it shows now.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ChatAndDoctorInforActivity.class);
                ChatIntentBean chatIntentBean = new ChatIntentBean();
                chatIntentBean.setOrderNo(item.getOrderNo());
                chatIntentBean.setSessionId(item.getAccId());
                chatIntentBean.setSessionName(item.getName());
                chatIntentBean.setMessagetype(item.getType());
                chatIntentBean.setDoctorId(item.getDoctorId());
                chatIntentBean.setHospitalId(item.getHosId());
                // Always "1" for chats opened from the order list.
                chatIntentBean.setIsCmp("1");
                chatIntentBean.setRecId(item.getRecId());
                chatIntentBean.setSign(item.getIsSign());
                chatIntentBean.setCaller(item.getCaller());
                chatIntentBean.setCallee(item.getCallee());
                // Example: with list type "1", an item of type "1" gives 0, "进行中" gives 3 and
                // "待回复" gives 4. With any other list type, an item of type "1" gives 1 and the
                // rest give 3. Unmatched cases keep the starting 3.
                int messageStatus = 3;
                if ("1".equals(type)) {
                    if (item.getType().equals("1")) {
                        messageStatus = 0;
                    } else if (item.getStatus().trim().equals("进行中")) {
                        messageStatus = 3;
                    } else if (item.getStatus().trim().equals("待回复")) {
                        messageStatus = 4;
                    }
                } else {
                    if (item.getType().equals("1")) {
                        messageStatus = 1;
                    } else {
                        messageStatus = 3;
                    }
                }
                // Sent as a string because the bean stores it that way.
                chatIntentBean.setMessageStatus(messageStatus + "");
                intent.putExtra("ChanBean", chatIntentBean);
                context.startActivity(intent);
            }
        });
    }
}
