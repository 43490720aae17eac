/*
 * Fills each evaluation row of a list from a DoctorEvaluate: remark tags, reviewer photo, name, a
 * date-only time and one star view per rating point. The base adapter calls convert once per
 * visible row, and the fields keep the views of the row bound most recently, so they are shared
 * and overwritten on each call. getMaxColumn measures text with the TextView that convert
 * inflates, so convert must run before it, and MyAdapter takes the width that getMaxColumn last
 * stored.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.TagCloudStrView;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorDetailAdapter extends CommonAdapter<DoctorEvaluate> {

    private LoaderImage loaderImage;
    private TagCloudStrView mTagCloudstrView;
    private UserHeadImage headImage;
    private TextView mTvName;
    private TextView mTvTime;
    private View viewone,viewtwo,viewthree,viewfour,viewfive;
    private View[]views;
    private int gridColumn;
    private MyAdapter mMyAdapter;
    private TextView mTvRemark;
    private int gridMaxWidth;
    private Context context;

    public DoctorDetailAdapter(Context context, List datas) {
        super(context, datas, R.layout.item_doctor_details);
        loaderImage = new LoaderImage(context);
        this.context=context;
    }

    /**
     * Rows are recycled, so every branch below sets visibility both ways rather than only showing
     * views.
     */
    @Override
    public void convert(int position, ViewHolder helper, DoctorEvaluate item) {
        List<String> remarks = new ArrayList<>();
        mTagCloudstrView = helper.getView(R.id.tag_cloud_view);
        if(!Util.isEmpty(item.getRemark())){
           mTagCloudstrView.setVisibility(View.VISIBLE);
           // Splits on the literal sequence comma, bar, comma, so "kind,|,patient" yields the two
           // tags "kind" and "patient". A remark without that sequence becomes a single tag.
           String[] remark = item.getRemark().split(",\\|,");
           for (int i=0;i<remark.length;i++){
               remarks.add(remark[i]);
           }
           mTagCloudstrView.setTags(remarks);
        }else{
            mTagCloudstrView.setVisibility(View.GONE);
        }


        headImage = helper.getView(R.id.img_user);
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The default picture is set when loading starts, so a recycled row does not keep
                // showing the previous reviewer's photo while the new one loads. The same picture
                // is set again if loading fails.
                headImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                headImage.setImageResource(R.drawable.img_doctordefault);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        mTvName = helper.getView(R.id.tv_item_name);
        mTvTime = helper.getView(R.id.tv_item_time);
        mTvName.setText(item.getName());
        mTvTime.setText(getDayStr(item.getStartTime()));


        viewone = helper.getView(R.id.view_one);
        viewtwo = helper.getView(R.id.view_two);
        viewthree = helper.getView(R.id.view_three);
        viewfour = helper.getView(R.id.view_four);
        viewfive = helper.getView(R.id.view_five);
        views=new View[]{viewone,viewtwo,viewthree,viewfour,viewfive};
        // A recycled row may still show an earlier evaluation's stars.
        for (View star : views) {
            star.setVisibility(View.GONE);
        }
        // Shows the first N stars, where N is the level as an integer. A level of "3" shows
        // view_one to view_three, and the level must stay within 0 to 5 because the array holds
        // five views.
        for (int i=0;i<Util.toInteger(item.getLevel());i++){
            views[i].setVisibility(View.VISIBLE);
        }

        // The inflated grid cell is never attached to the row. It only supplies a TextView whose
        // paint getMaxColumn uses to measure tag text.
        View view = View.inflate(context, R.layout.item_tggrid, null);
        mTvRemark = (TextView)view.findViewById(R.id.tv_item);

        // The width passed here is whatever getMaxColumn last stored, and it is 0 before
        // getMaxColumn has ever run.
        mMyAdapter = new MyAdapter(context, gridMaxWidth);


    }

    /**
     * 日期时间字符串（yyyy-MM-dd HH:mm:ss）转日期字符串（yyyy-MM-dd）
     *
     * @param time
     * @return
     */
    public static String getDayStr(String time) {
        // parse reads from the start of the text and ignores any trailing characters. If the text
        // does not match this pattern, the caught exception leaves d null and the input is
        // returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
            try {
                d = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d == null) {
                return time;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(d);
    }

    public void getMaxColumn(List<String> datas) {
        int maxLength = 0;
        String maxStr = "";
        for (int i = 0; i < datas.size(); i++) {
            String str = datas.get(i);
            int strLen = str.length();
            if (strLen > maxLength) {
                maxLength = strLen;
                maxStr = datas.get(i);
            }
        }
        int deviceWidth = ABAppUtil.getDeviceWidth(context);
        TextPaint paint = mTvRemark.getPaint();
        // The int 30 is appended as the characters "30" rather than added as pixels, so "abc" is
        // measured as "abc30". For an empty list the string measured is just "30".
        int maxViewLen = (int) paint.measureText(maxStr+30);
        // Integer division truncates: a device width of 1080 with a measured width of 250 gives 4
        // columns.
        gridColumn = deviceWidth / maxViewLen;
        gridMaxWidth = maxViewLen;
    }

    class MyAdapter extends BaseAdapter {

        private int width;
        private Context mcontext;
        private int key;

        public MyAdapter(Context context, int gridViewMaxWidth) {
            this.width = gridViewMaxWidth;
            this.mcontext = context;
        }

        @Override
        public int getCount() {

            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mcontext, R.layout.item_tggrid_gray, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            // Every cell is forced to the single width measured for the longest tag, so the
            // columns line up.
            textView.setWidth(width);
            textView.setText("显示内容");

            return view;
        }
    }

}
