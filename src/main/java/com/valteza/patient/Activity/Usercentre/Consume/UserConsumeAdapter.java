/*
 * Binds each payment record to an item_user_consume row, showing amount, name, time, a status
 * label and a refund button whose visibility depends on status and type. Tapping the refund button
 * asks for confirmation in a SubmitDialog and, on confirm, hands the record to the
 * PaybackListener, which in this package is UserConsumeActivity.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor.SubmitDialog;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class UserConsumeAdapter extends CommonAdapter<Consume>{
    private PaybackListener paybackListener;
    /**
     * Scratch references reassigned on every convert call; they only point at the views of the row
     * bound last.
     */
    private TextView mTvMoney;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvStatus;
    private TextView mTvRefund;
    public UserConsumeAdapter(Context context, List<Consume> datas, PaybackListener paybackListener) {
        super(context, datas, R.layout.item_user_consume);
        this.paybackListener=paybackListener;
    }

    @Override
    public void convert(int position, ViewHolder helper, final Consume item) {
        mTvMoney = helper.getView(R.id.tv_money);
        mTvMoney.setText("支付金额:￥" + item.getMoney());
        mTvName = helper.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        mTvTime = helper.getView(R.id.tv_time);
        mTvTime.setText("支付时间：" + item.getPayTime());
        mTvStatus = helper.getView(R.id.tv_status);
        mTvRefund = helper.getView(R.id.tv_refund);
        // Status codes decide label and refund button: 3, 5 and 6 show a label without the button;
        // 4 shows both; 1 hides the label and shows the button only when type is 5; any other
        // status hides both.
        if ("3".equals(item.getStatus())) {
            // 已结束
            mTvStatus.setText("已结束");
            mTvStatus.setVisibility(View.VISIBLE);
            mTvRefund.setVisibility(View.GONE);
        } else if ("4".equals(item.getStatus())) {
            // 已过期
            mTvStatus.setText("已过期");
            mTvRefund.setVisibility(View.VISIBLE);
            mTvStatus.setVisibility(View.VISIBLE);
        }else if ("5".equals(item.getStatus())) {
            // 已退款
            mTvStatus.setText("已退款");
            mTvRefund.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getStatus())) {
            // 未处理
            mTvStatus.setText("未处理");
            mTvStatus.setVisibility(View.GONE);
            if ("5".equals(item.getType())) {
                mTvRefund.setVisibility(View.VISIBLE);
            }else{
                mTvRefund.setVisibility(View.GONE);
            }
        }else if ("6".equals(item.getStatus())) {
            // 处理中
            mTvStatus.setText("处理中");
            mTvRefund.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
        }  else {
            // 未结束
            mTvStatus.setText("未结束");
            mTvRefund.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row's button acts on the record it
        // currently shows.
        mTvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitDialog submitDialog = new SubmitDialog(context, "您是否确定取消您购买的" + item.getName() + "服务吗?", new SubmitDialog.Submitlistener() {
                    @Override
                    public void submitok() {
                        paybackListener.payback(item);
                    }
                });
                submitDialog.show();
            }
        });

    }

    /**
     * Package-private callback through which a confirmed refund leaves the adapter.
     */
    interface PaybackListener {
        public void payback(Consume record);
    }
}
