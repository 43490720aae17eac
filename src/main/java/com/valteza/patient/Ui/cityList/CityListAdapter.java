/*
 * Adapts a list of CityBean, already ordered by sortLetters, to rows that show a letter header
 * only above the first city of each letter group. updateListView swaps the whole list, and
 * getPositionForSection also gives a scroll target for a letter. Tapping a city name sets it as
 * the hotcity result extra and then calls finishActivity, so the context must be both an Activity
 * and an EditCityView.
 */
package com.valteza.patient.Ui.cityList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteza.patient.Activity.Usercentre.Userinfo.EditCityView;
import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.R;

import java.util.List;

/**
 * 城市列表：每组第一行显示首字母，点击城市带回选择页
 */
public class CityListAdapter extends BaseAdapter {

    private Context context;
    private List<CityBean> list;

    public CityListAdapter(Context context, List<CityBean> list) {
        this.context = context;
        this.list = list;
    }

    /** 筛选后刷新 */
    public void updateListView(List<CityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 首字母为section的第一个城市的位置，没有则为-1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        final CityBean city = list.get(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
        int section = city.getSortLetters().charAt(0);
        // 该组的第一个城市上面显示字母
        tvLetter.setVisibility(position == getPositionForSection(section) ? View.VISIBLE : View.GONE);
        tvLetter.setText(city.getSortLetters());
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.getCityName());
        // The listener is set again on every bind, so a recycled row view never returns the city
        // of its previous row.
        convertView.findViewById(R.id.tv_city_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("hotcity", city);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((EditCityView) context).finishActivity();
            }
        });
        return convertView;
    }
}
