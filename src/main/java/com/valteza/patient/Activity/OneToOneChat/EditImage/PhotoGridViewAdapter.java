/*
 * Shows local images in a grid where tapping a cell's button toggles its selection, up to maxCount
 * images. The adapter owns the ordered list of selected Image objects and mirrors each one's flag,
 * so recycled cells redraw correctly. The listener hears the new count after each change, and
 * cancel drops the whole selection.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends CommonAdapter<Image> {

	// 已选中图片集合
	private List<Image> seletedImages = new ArrayList<Image>();

	/**
	 * Default limit of 9; with maxCount 3 and three images chosen, a fourth tap only shows the
	 * toast.
	 */
	private int maxCount = 9;

	private LoaderImage loaderImage;

	private Toast toast;

	private Context context;

	private OnSelectedChangeListener onSelectedChangeListener;

	public PhotoGridViewAdapter(Context context, List<Image> datas) {
		super(context, datas, R.layout.grid_item);
		loaderImage = new LoaderImage(context);
		this.context = context;
	}

	public List<Image> getSeletedImages() {
		return seletedImages;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public void convert(int position, ViewHolder viewHelper, final Image item) {
		final ImageView imageView = viewHelper.getView(R.id.id_item_image);
		loaderImage.load(imageView, "file://" + item.getPath());

		final ImageButton selected = viewHelper.getView(R.id.id_item_select);

		// Set on every bind because cells are reused; the listener captures this item and this
		// cell's views.
		selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!seletedImages.contains(item)) { // 未选中状态
					if (seletedImages.size() == maxCount) {
						if (toast == null) {
							toast = Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT);
						}

						toast.show();
					} else {
						seletedImages.add(item);
						item.setIsSeleted(true);
						selected.setImageResource(R.drawable.pictures_selected);
						// A semi-transparent grey filter dims selected images; the fully
						// transparent one below clears it.
						imageView.setColorFilter(Color.parseColor("#aa999999"));
						if (onSelectedChangeListener != null) {
							onSelectedChangeListener.onSelectedChange(seletedImages.size());
						}
					}
				} else {
					seletedImages.remove(item);
					item.setIsSeleted(false);
					selected.setImageResource(R.drawable.picture_unselected);
					imageView.setColorFilter(Color.parseColor("#00000000"));
					if (onSelectedChangeListener != null) {
						onSelectedChangeListener.onSelectedChange(seletedImages.size());
					}
				}
			}
		});

		// 设置图片选中效果
		if (item.isSeleted()) {

			// Restores the look from the item's flag, since a reused cell may still show another
			// item's state.
			selected.setImageResource(R.drawable.pictures_selected);
			imageView.setColorFilter(Color.parseColor("#aa999999"));
		} else {
			selected.setImageResource(R.drawable.picture_unselected);
			imageView.setColorFilter(Color.parseColor("#00000000"));
		}
	}

	public void setOnSelectedChangeListener(
			OnSelectedChangeListener onSelectedChangeListener) {
		this.onSelectedChangeListener = onSelectedChangeListener;
	}

	public interface OnSelectedChangeListener {
		void onSelectedChange(int selectedCount);
	}

	/**
	 * Unmarks every selected item and redraws the grid; the listener is not told of the reset
	 * count.
	 */
	public void cancel() {
		for (Image image : seletedImages) {
			image.setIsSeleted(false);
		}
		notifyDataSetChanged();
		seletedImages.clear();
	}
}
