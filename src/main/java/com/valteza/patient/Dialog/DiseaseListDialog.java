/*
 * Shows DiaeasesLitapal entries by name in a dialog and reports the user's choice through
 * onItemClickListener. A row tap passes its position to itemClick and closes the dialog. The
 * cancel image and the back key call setfinis instead, so the caller learns the dialog was left
 * without a choice. The adapter is built on the caller's own list, so a reported position indexes
 * straight into that list.
 */
package com.valteza.patient.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.ArrayList;
import java.util.List;

public class DiseaseListDialog extends Dialog {

    private ImageView mImgCancel;
    private ListView listView;
    private DiseaseListAdapter adapter;
    private List<DiaeasesLitapal> diaeasesLitapals = new ArrayList<>();
    private Context context;
    private onItemClickListener mListener;

    public DiseaseListDialog(Context context, List<DiaeasesLitapal> diaeasesLitapals, onItemClickListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        mListener = listener;
        this.diaeasesLitapals = diaeasesLitapals;
        setContentView(R.layout.dialog_select_list);
        // initview looks up views in the content, so it must run after setContentView.
        initview();
    }

    private void initview() {
        mImgCancel = (ImageView) findViewById(R.id.img_cancel);
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setfinis is called here without a null check, so a dialog whose cancel image can
                // be tapped needs a non-null listener.
                dismiss();
                mListener.setfinis();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        adapter = new DiseaseListAdapter(context, diaeasesLitapals);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.itemClick(position);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press notifies the listener, so holding the key does not
        // repeat setfinis. The event still goes on to the default Dialog handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            mListener.setfinis();
        }
        return super.onKeyDown(keyCode, event);
    }

    class DiseaseListAdapter extends CommonAdapter<DiaeasesLitapal> {

        private TextView mTvDiaease;

        public DiseaseListAdapter(Context context, List<DiaeasesLitapal> datas) {
            super(context, datas, R.layout.item_diaease);
        }

        @Override
        public void convert(int position, ViewHolder helper, DiaeasesLitapal item) {
            // The TextView is fetched again for every row because each row has its own view.
            mTvDiaease = helper.getView(R.id.tv_diasease);
            mTvDiaease.setText(item.getName());
        }
    }

    public interface onItemClickListener {
        void itemClick(int position);

        void setfinis();
    }

}
