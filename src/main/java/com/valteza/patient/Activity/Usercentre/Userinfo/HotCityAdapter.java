/*
 * Binds hot cities to buttons in the picker's header grid. Tapping one returns that city to the
 * caller as the activity result and closes the picker.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Ui.cityList.CityBean;

import java.util.List;

public class HotCityAdapter extends CommonAdapter<CityBean> {

    private Context context;
    public HotCityAdapter(Context context, List<CityBean> datas) {
        super(context, datas, R.layout.item_hot_city);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder helper, final CityBean item) {
        // A null item hides its button instead of showing a blank one.
        if (item ==null || item.equals("")){
            helper.getView(R.id.btn_hot_city).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.btn_hot_city).setVisibility(View.VISIBLE);
            helper.setText(R.id.btn_hot_city, item.getCityName());
        }
        // The listener is set even on hidden buttons. context must be an Activity that also
        // implements EditCityView, such as EditCityActivity, or the casts below fail.
        helper.getView(R.id.btn_hot_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("hotcity", item);
                ((Activity)context).setResult(Activity.RESULT_OK, intent);
                ((EditCityView)context).finishActivity();
            }
        });

    }


}
