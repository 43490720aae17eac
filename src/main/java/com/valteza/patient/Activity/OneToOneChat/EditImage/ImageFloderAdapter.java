package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Context;
import android.widget.ImageView;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;

import java.util.List;

public class ImageFloderAdapter extends CommonAdapter<ImageFloder> {

	private LoaderImage loaderImage;

	public ImageFloderAdapter(Context mContext, List<ImageFloder> mDatas) {
		super(mContext, mDatas, R.layout.list_dir_item);
		loaderImage = new LoaderImage(mContext);
	}

	@Override
	public void convert(int position, ViewHolder viewHelper, ImageFloder item) {
		// 更新
		viewHelper.setText(R.id.id_dir_item_name, item.getName());
		// The count is an int, so it is converted to a String before it goes to setText.
		viewHelper.setText(R.id.id_dir_item_count, String.valueOf(item.getCount()));

		loaderImage.load((ImageView) viewHelper.getView(R.id.id_dir_item_image), "file://" + item.getFirstImgPath());
	}

}
