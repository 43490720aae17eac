/*
 * Fills each item layout with an AddMoreBean's background resource and label. Taps on the whole
 * item are forwarded to the hosting screen through AddMoreView.setItemClick.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreView;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class AddMoreAdapter extends CommonAdapter<AddMoreBean> {
    private List<AddMoreBean> moreData;
    private Context mcontext;
    private AddMoreView view;

    public AddMoreAdapter(Context context, List<AddMoreBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);

        // The context must implement AddMoreView; otherwise this cast throws ClassCastException
        // while the adapter is being built.
        view = (AddMoreView) context;
        mcontext = context;
        moreData = ChatUtils.addMoreData(mcontext);
    }

    @Override
    public void convert(final int position, final ViewHolder helper, final AddMoreBean item) {

        Button btn_addmore = helper.getView(R.id.btn_addmore);
        btn_addmore.setBackgroundResource(item.getRes());
        TextView tv_addmore = helper.getView(R.id.tv_addmore);
        tv_addmore.setText(item.getDes());

        // The listener is set on every bind and replaces the one on a recycled view. A tap
        // therefore reports the position, holder and item of the current binding.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view.setItemClick(position, helper, item);

            }
        });

    }


}
