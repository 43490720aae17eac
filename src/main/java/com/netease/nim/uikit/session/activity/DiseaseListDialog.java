/*
 * Shows the given disease list in a dialog and reports which row was tapped. The constructor sets
 * the layout, then builds the list and its adapter over the caller's list. Tapping a row sends its
 * position to the listener and closes the dialog. The cancel image closes it without calling the
 * listener.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.netease.nim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    疾病列表弹出的dialog
 */

public class DiseaseListDialog extends Dialog {

    private ImageView mImgCancel;
    private ListView listView;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shows that
     * same list object.
     */
    private List<DiaeasesLitapal> diaeasesLitapals = new ArrayList<>();
    private onItemClickListener mListener;
    private DiseaseListAdapter adapter;
    private Context context;

    public DiseaseListDialog(Context context, List<DiaeasesLitapal> list,
                             onItemClickListener mListener) {
        super(context, R.style.DialogNew);
        this.context = context;
        this.mListener = mListener;
        this.diaeasesLitapals = list ;
        // The layout must be set before initview, because initview looks its views up by id.
        setContentView(R.layout.dialog_select_list);
        initview();
    }

    private void initview() {
        mImgCancel = (ImageView) findViewById(R.id.img_cancel) ;
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView = (ListView) findViewById(R.id.listview) ;
        adapter = new DiseaseListAdapter(context,diaeasesLitapals) ;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener may be null; the dialog still closes on a tap.
                if (mListener != null){
                    // The position is the row index in the caller's list, so the caller can look
                    // the item up there.
                    mListener.itemClick(i);
                }
                dismiss();
            }
        });
    }

    class DiseaseListAdapter extends CommonAdapter<DiaeasesLitapal>{

        private TextView mTvDiaease ;

        public DiseaseListAdapter(Context context, List<DiaeasesLitapal> datas) {
            super(context, datas, R.layout.item_diaease);
        }

        @Override
        public void convert(int position, ViewHolder helper, DiaeasesLitapal item) {
            // The row's TextView is fetched again on each call; the field holds only the row that
            // was bound last.
            mTvDiaease = helper.getView(R.id.tv_diasease) ;
            mTvDiaease.setText(item.getName());
        }
    }

    public interface onItemClickListener{
        void itemClick(int position) ;
    }
}
