/*
 * Test screen with a grid of picked images led by an add tile. Tapping the add tile (type 0) opens
 * a panel to take a photo into a fixed temp file or to open SelectImageActivity. Tapping an image
 * opens EditImageActivity, whose result either replaces that image's path or, with result code
 * 301, removes it. onActivityResult appends new images to datas. The add tile sits at index 0, is
 * dropped once the list reaches seven entries, and is put back when a deletion brings the list
 * down to five.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valteza.patient.MV.BaseActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.ImageInfo;
import com.valteza.patient.Utils.LoaderImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener
,View.OnClickListener{

	private List<ImageInfo> datas = new ArrayList<>();
	private GridView gv_new_message;
	private CommonAdapter<ImageInfo> imgadapter;
	private RelativeLayout selectPicSourcePanel;
	private LoaderImage loaderImage = null;
	/**
	 * Request codes for the camera and the picker; the editor uses the literal 1001.
	 */
	private static final int TO_CAMEIA = 10001,TO_PHOTO = 1002;
	private String capturePath = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_testlist);

		init();

	}



	public void init() {


		selectPicSourcePanel = (RelativeLayout) this.findViewById(R.id.selectPicSourcePanel);
		selectPicSourcePanel.setOnClickListener(this);
		setOnClickListener(R.id.but_addcamera, this);
		setOnClickListener(R.id.but_addpic, this);
		setOnClickListener(R.id.but_cancel, this);

		loaderImage = new LoaderImage(getApplicationContext(),
				256, 256, LoaderImage.chatImageOptions);
		// The camera always writes to the same TMP.jpg under the app temp path, so each capture
		// overwrites the previous file.
		capturePath = ABFileUtil.getAppTmpPath()+"/TMP.jpg";
		gv_new_message = (GridView) findViewById(R.id.gv_new_message);
		imgadapter = new ImageAdpter(this, datas);
		gv_new_message.setAdapter(imgadapter);
		gv_new_message.setOnItemClickListener(this);
		// This type 0 entry is the add tile, drawn with img_add and without a delete badge.
		ImageInfo image = new ImageInfo();
		image.setType(0);
		image.setId(1L);
		imgadapter.addData(image);

		imgadapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ImageInfo item = imgadapter.getItem(position);
		if (item.getType() == 0) {
			ABAppUtil.hideSoftInput(this);
			//添加图片按钮
			selectPicSourcePanel.setVisibility(View.VISIBLE);
		}else {
			ABAppUtil.hideSoftInput(this);
			//图片查看
			tempImageInfo = item;
			Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
			intent.putExtra("url",item.getUrl());
			startActivityForResult(intent,1001);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_addcamera:
				
				selectPicSourcePanel.setVisibility(View.GONE);
				capturePath = ABFileUtil.getAppTmpPath()+"/TMP.jpg";
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(capturePath)));
				getImageByCamera
						.putExtra("android.intent.extra.videoQuality",1);
				startActivityForResult(getImageByCamera, TO_CAMEIA);
				break;
			case R.id.but_addpic:
				Intent intent = new Intent(this,SelectImageActivity.class);
				// Remaining slots are 7 minus the current grid entries, the add tile included.
				// Example: the tile plus two images makes 3 entries, so the picker allows 4.
				intent.putExtra("count",7-imgadapter.getCount());
				startActivityForResult(intent, TO_PHOTO);
				selectPicSourcePanel.setVisibility(View.GONE);
				break;
			case R.id.selectPicSourcePanel:
				selectPicSourcePanel.setVisibility(View.GONE);
				break;
			case R.id.but_cancel:
				selectPicSourcePanel.setVisibility(View.GONE);
				break;
		}
	}
	private void addImage(){
		ImageInfo base = new ImageInfo();
		base.setType(0);
		base.setId(1L);
		datas.add(0, base);
	}
	private ImageInfo tempImageInfo;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each returned path becomes a type 1 entry appended after the tile.
		if(requestCode==TO_PHOTO  && resultCode ==RESULT_OK && data!=null){
			//接收图片模块传回的图片
			String[] path = data.getExtras().getStringArray("images");
			for (String imgpath : path) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setType(1);
				imageInfo.setUrl(imgpath);
				datas.add(imageInfo);
				// Seven entries means the tile plus six images. The tile at index 0 is removed and
				// any paths left in the array are ignored.
				if (datas.size()==7) {
					datas.remove(0);
					break;
				}
			}
			imgadapter.notifyDataSetChanged();

		}else if (requestCode ==1001 && tempImageInfo !=null ) {
			if (RESULT_OK ==resultCode) {
				// Before the entry takes the edited path, its old path is passed to
				// AddImageUtils.clearTempFile.
				AddImageUtils.clearTempFile(tempImageInfo.getUrl());
				tempImageInfo.setUrl(data.getStringExtra("url"));
				imgadapter.notifyDataSetChanged();
			}else if (301 ==resultCode) {
				datas.remove(tempImageInfo);
				// Five entries with no tile at index 0 means five images left after removing one
				// from six, so the add tile is put back at the front.
				if (datas.size() ==5 && datas.get(0).getType() !=0) {
					addImage();
				}
				imgadapter.notifyDataSetChanged();
			}

		}





		// The camera writes the photo to capturePath (its EXTRA_OUTPUT) and returns no path, often
		// no data at all.
		if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
			//如果是拍照

			File file = new File(capturePath);
			// The entry is added only if the camera actually left a file at capturePath.
			if (file.isFile()) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setType(1);
				imageInfo.setUrl(capturePath);
				datas.add(imageInfo);
				// Same seven-entry rule as the picker path: the tile at index 0 is dropped.
				if (datas.size() ==7) {
					datas.remove(0);
				}
				imgadapter.notifyDataSetChanged();
			}
		}
	}

	private class ImageAdpter extends CommonAdapter<ImageInfo> {
		/**
		 * Square cell size, computed in getView and read by convert for the image view.
		 */
		RelativeLayout.LayoutParams params ;

		public ImageAdpter(Context context, List<ImageInfo> datas) {
			super(context, datas, R.layout.item_image);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridView gv = (GridView) parent;
			int horizontalSpacing = (int) (getResources().getDimension(R.dimen.DIMEN_10PX));
			int numColumns = gv.getNumColumns();
			// Cell side = (grid width − gaps between columns − left and right padding) / columns.
			// Example: a width of 720, 3 columns, 10px spacing and 20px padding on each side gives
			// (720 − 20 − 40) / 3 = 220.
			int width = (gv.getWidth() - (numColumns - 1) * horizontalSpacing
					- gv.getPaddingLeft() - gv.getPaddingRight())
					/ numColumns;
			params = new RelativeLayout.LayoutParams(width, width);
			return super.getView(position, convertView, parent);
		}


		@Override
		public void convert(final int position, ViewHolder viewHelper, final ImageInfo item) {
			viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);

			ImageView img_circle_delete = viewHelper.getView(R.id.img_circle_delete);
			ImageView imageView = viewHelper
					.getView(R.id.iv_imageContent);
			if (item.getType() == 3) {
				loaderImage.loadWithtouCache(imageView, item.getUrl());
				img_circle_delete.setVisibility(View.VISIBLE);
			}else if (item.getType() == 1){
				loaderImage.loadWithtouCache(imageView, "file://" + item.getUrl());
				img_circle_delete.setVisibility(View.VISIBLE);
			}else {
				imageView.setImageResource(
						R.drawable.img_add);
				img_circle_delete.setVisibility(View.GONE);
			}
			img_circle_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deleting an image from a full set of six leaves five with no tile, so the
					// tile is restored, as in onActivityResult.
					imgadapter.removeDatas(
							item);
					if (datas.size() ==5 && datas.get(0).getType() !=0) {
						addImage();
					}
					imgadapter.notifyDataSetChanged();
				}
			});
		}
	}
}
