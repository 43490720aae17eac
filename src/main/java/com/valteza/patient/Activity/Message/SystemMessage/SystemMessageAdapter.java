/*
 * Binds system notifications into rows that show the start time and contents, and makes each row's
 * "view detail" label dispatch on the item's type string. convert first decides whether the label
 * is visible. It then attaches a click listener that opens a service page, a case record, the
 * top-up or settings screen, a welcome dialog or a web page, depending on type, recType and
 * webUrl.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetailActivity;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp.CasesDetailUpActivity;
import com.valteza.patient.Activity.Usercentre.Setting.UserSettingActivity;
import com.valteza.patient.Activity.Welcome.WelcomeDialog;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

/**
 * 功能描述：系统消息列表
 */
public class SystemMessageAdapter extends CommonAdapter<SystemMessage> {

    /**
     * These view fields are rebound on each convert and only hold the latest row's views.
     */
    private TextView mTvMessageTime;
    private TextView mTvContent;
    private TextView mImgDetail;
    private Context context;

    public SystemMessageAdapter(Context context, List<SystemMessage> datas) {
        super(context, datas, R.layout.item_trends);
        this.context = context;
    }

    @Override
    public void convert(final int position, ViewHolder helper, final SystemMessage item) {
        mTvContent = helper.getView(R.id.tv_content);
        mImgDetail = helper.getView(R.id.tv_look_detail);
        mTvMessageTime = helper.getView(R.id.tv_message_time);
        mTvMessageTime.setText(item.getStartTime());
        mTvContent.setText(item.getContents());
        // With a non-empty type, the label is hidden only for "8", so type "1" shows it even
        // without a webUrl. With a null or empty type, it shows only when webUrl is non-empty.
        if (!"".equals(item.getType()) && item.getType() != null) {
            if ("8".equals(item.getType())) {
                mImgDetail.setVisibility(View.GONE);
            } else {
                mImgDetail.setVisibility(View.VISIBLE);
            }
        } else {
            if (!"".equals(item.getWebUrl()) && item.getWebUrl() != null) {
                mImgDetail.setVisibility(View.VISIBLE);
            } else {
                mImgDetail.setVisibility(View.GONE);
            }
        }
        // Each row's listener captures that row's final item, so a click acts on the message the
        // row was bound with.
        mImgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按消息类型分别处理
                //1-服务单
                if ("1".equals(item.getType())) {
                    Intent intent = new Intent(context, ServiceDetailActivity.class);
                    intent.putExtra("webUrl", item.getWebUrl());
                    // CLEAR_TOP makes Android close the activities above an existing instance of
                    // the target in the task, rather than stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Logs the url at error level under the tag WEB_URL; the "" prefix turns a
                    // null url into "null".
                    Log.e("WEB_URL", "" + item.getWebUrl());
                    context.startActivity(intent);

                }
                //2-病例单
                else if ("2".equals(item.getType())) {
                    // Types "2" and "4" are handled the same way: recType "2" opens
                    // CasesDetailUpActivity with recId, and "1" opens CasesDetailActivity with
                    // recId and type. Any other recType leaves intent null, and nothing opens.
                    Intent intent = null;
                    if ("2".equals(item.getRecType())) {
                        intent = new Intent(context, CasesDetailUpActivity.class);
                        intent.putExtra("recId", item.getRecId());
                    } else if ("1".equals(item.getRecType())) {
                        intent = new Intent(context, CasesDetailActivity.class);
                        intent.putExtra("recId", item.getRecId());
                        intent.putExtra("type", item.getRecType());
                    }
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
                //3-跳转到充值页面
                else if ("3".equals(item.getType())) {
                    // Type "3" opens the top-up screen and "6" the settings screen; neither passes
                    // extras.
                    Intent intent = new Intent(context, UserConsumeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                //4-跳转到病例详情
                else if ("4".equals(item.getType())) {
                    Intent intent = null;
                    if ("2".equals(item.getRecType())) {
                        intent = new Intent(context, CasesDetailUpActivity.class);
                        intent.putExtra("recId", item.getRecId());
                    } else if ("1".equals(item.getRecType())) {
                        intent = new Intent(context, CasesDetailActivity.class);
                        intent.putExtra("recId", item.getRecId());
                        intent.putExtra("type", item.getRecType());
                    }
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
                //6-跳转到个人中心设置页面
                else if ("6".equals(item.getType())) {
                    Intent intent = new Intent(context, UserSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                //8-只作为消息提示
                else if ("8".equals(item.getType())) {
                }
                //9-弹出弹框
                else if ("9".equals(item.getType())) {
                    // Type "9" shows the contents and title in a WelcomeDialog instead of opening
                    // a screen.
                    WelcomeDialog welcomeDialog = new WelcomeDialog(context, item.getContents(), item.getTitle());
                    welcomeDialog.show();
                }
                //其余类型有链接时打开网页
                else if (!"".equals(item.getWebUrl()) && item.getWebUrl() != null) {
                    // Reached for any type not handled above, null and empty included, and only
                    // when webUrl is non-empty. Unlike the other screens, this one also gets the
                    // product id and no CLEAR_TOP flag.
                    Intent intent = new Intent(context, ServiceDetailActivity.class);
                    intent.putExtra("prdId", item.getProdId());
                    intent.putExtra("webUrl", item.getWebUrl());
                    context.startActivity(intent);
                }


            }

        });
    }

}
