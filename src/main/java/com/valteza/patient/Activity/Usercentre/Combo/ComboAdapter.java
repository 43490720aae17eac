/*
 * Binds each ComboBean into an item_combo row: the picture, name, description and raw start time.
 * Tapping the detail area opens ServiceDetailPayActivity with that package's web url.
 */
package com.valteza.patient.Activity.Usercentre.Combo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailPayActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;

import java.util.List;

public class ComboAdapter extends CommonAdapter<ComboBean>{

    private UserHeadImage headImage;
    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_date;
    private LoaderImage loaderImage;
    private Context context;
    private RelativeLayout rel_detail;

    public ComboAdapter(Context context, List<ComboBean> datas) {
        super(context, datas, R.layout.item_combo);
        loaderImage = new LoaderImage(context);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder helper,final ComboBean item) {

        headImage = helper.getView(R.id.user_image);
        // The image loads with no listener, so unlike the favourites adapter this row sets no
        // placeholder drawable.
        loaderImage.load(headImage,item.getPicUrl());
        tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        tv_description = helper.getView(R.id.tv_description);
        tv_description.setText(item.getDescription());

        tv_date = helper.getView(R.id.tv_date);
        // The start time is displayed as the raw string from the server, with no date formatting.
        tv_date.setText(item.getStartTime());

        rel_detail = helper.getView(R.id.rel_detail);
        // Each bind sets a fresh listener that captures the final item, so the click opens the
        // package currently shown in the row.
        rel_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ServiceDetailPayActivity.class);
                i.putExtra("webUrl", item.getWebUrl());
                context.startActivity(i);
            }
        });
    }
}
