/*
 * Lets the user pick up to a set number of JPEG or PNG images from one device folder at a time,
 * and returns their paths to the caller. onCreate sets up the grid adapter and buttons, then
 * getImages queries the media store on a background thread to list image folders and find the
 * fullest one. A Handler brings control back to the main thread, where setDataView fills mImgs
 * from that folder. The folder popup changes mImgDir and reloads the same list, while the
 * adapter's selection size drives the button states. Confirm finishes with the chosen paths under
 * "images"; the single-image edit path comes back through onActivityResult.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.MV.BaseActivity;
import com.valteza.patient.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectImageActivity extends BaseActivity implements
		View.OnClickListener{
	/*
	 * 订阅者
	 */
	public interface OnConfirmListener{
		public void onSelected(List<Image> images);
	}
	private static final String TAG = SelectImageActivity.class.getSimpleName();
	private static boolean DEBUG = true;
	private static final int TO_EDIT = 1;
	private TextView tx_zoom;
	private RelativeLayout selected_photo_header_layout;

	/**
	 * Most images that may be selected, read from the "count" extra. The remaining-count label
	 * shows count minus the current selection size.
	 */
	private int count ;

	private static final int WHAT_FINISH_SCAN = 1;
	/**
	 * 图片gridview
	 */
	private GridView gridView;
	private PhotoGridViewAdapter adapter;
	private Button btn_confrim;
	private ImageView selected_photo_icon;
	private TextView selected_photo_name_text;
	private TextView tx_count;
	private ListView dirListView;
	private View dirview;
	private TextView cancel;
	private ImageFloderAdapter imgFloderAdpter;
	private TextView tx_edit;


	/*
	 * 弹出pop
	 */
	private PopupWindow mPopupWindow;
	/**
	 * 已扫描过的文件夹路径
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * 图片总数
	 */
	private int totalCount = 0;

	/**
	 * 扫描拿到所有的图片文件夹
	 */
	private List<ImageFloder> imageFloders = new ArrayList<ImageFloder>();

	/**
	 * 图片数量最多的文件夹中的图片数量
	 */
	private int mPicsSize;
	/**
	 * 图片数量最多的文件夹
	 */
	private File mImgDir = new File("");
	/**
	 * 当前文件夹中的图片
	 */
	private List<Image> mImgs = new ArrayList<Image>();
	private int mScreenHeight;
	private int mScreenWidth;
	private OnConfirmListener listener;
	public void setListener(OnConfirmListener listener){
		this.listener = listener;
	}
	private ProgressDialog mProgressDialog;

	/**
	 * 完成事件
	 */
	private Handler mHandler = new Handler() {
		// Any message dismisses the progress dialog, not only WHAT_FINISH_SCAN. The Handler is
		// created along with the activity on the main thread, so this runs on the UI thread. That
		// lets setDataView update the adapter once the scan thread is done.
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			// 为View绑定数据
			setDataView();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_select_view);
		gridView = (GridView)findViewById(R.id.gird_photo_list);

		// mImgs is handed over only here. setDataView clears and refills this same list object
		// rather than assigning a new one, then notifies the adapter.
		adapter = new PhotoGridViewAdapter(this, mImgs);
		gridView.setAdapter(adapter);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		selected_photo_header_layout = (RelativeLayout)findViewById(R.id.selected_photo_header_layout);
		selected_photo_name_text = (TextView)findViewById(R.id.selected_photo_name_text);
		selected_photo_name_text.setOnClickListener(this);
		btn_confrim = (Button)findViewById(R.id.btn_confrim);
		btn_confrim.setOnClickListener(this);
		// Defaults to 9 when the caller passes no "count". The same limit goes to the adapter and
		// to the label.
		count = getIntent().getIntExtra("count", 9);
		adapter.setMaxCount(count);
		selected_photo_icon = (ImageView)findViewById(R.id.selected_photo_icon);
		tx_count = (TextView)findViewById(R.id.tx_count);
		tx_count.setText("还可以选择"+count+"张");
		tx_zoom = (TextView)findViewById(R.id.tx_zoom);
		tx_zoom.setOnClickListener(this);
		cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		tx_edit = (TextView)findViewById(R.id.tx_edit);
		adapter.setOnSelectedChangeListener(new PhotoGridViewAdapter.OnSelectedChangeListener() {

			@Override
			public void onSelectedChange(int size) {
				// size is the number of selected images. Preview (tx_zoom) and cancel are enabled
				// for any selection, but edit only for exactly one, because the edit branch of
				// onClick always takes element 0. For example, selecting 2 images greys out edit
				// and removes its listener.
				if(size > 0){
					btn_confrim.setText("确定");
					cancel.setVisibility(View.VISIBLE);
					
					tx_zoom.setTextColor(getResources().getColor(R.color.main_color));
					if(size==1){
						tx_edit.setTextColor(getResources().getColor(R.color.main_color));
						tx_edit.setOnClickListener(SelectImageActivity.this);
					}else{
						tx_edit.setTextColor(getResources().getColor(R.color.gray));
						tx_edit.setOnClickListener(null);
					}

				}else{
					btn_confrim.setText("取消");
					tx_zoom.setTextColor(getResources().getColor(R.color.gray));
					tx_edit.setTextColor(getResources().getColor(R.color.gray));
					tx_edit.setOnClickListener(null);
					cancel.setVisibility(View.GONE);
				}
				// Example: with count 9 and size 3, the label reads 还可以选择6张.
				tx_count.setText("还可以选择"+(count-size)+"张");
			}
		});

		getImages();
	}
	/**
	 * 利用ContentProvider扫描手机中所有得图片
	 */
	private void getImages(){
		// Without mounted external storage only a toast appears. No dialog or scan starts, so the
		// grid stays empty.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(this, "未发现外部存储", Toast.LENGTH_SHORT).show();
		}else{
			mProgressDialog = ProgressDialog.show(this, null, "正在加载图片,请稍后");
			//显示进度条
			new Thread( new Runnable(){
				@Override
				public void run() {
					String firstImage = null;
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = SelectImageActivity.this.getContentResolver();
					// Only JPEG and PNG rows are requested, ordered by DATE_MODIFIED ascending.
					// The loop records each parent folder once, at the first of its images met in
					// that order.
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
									new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
					while(mCursor.moveToNext()){
						// 获取图片的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						if(firstImage == null)
							firstImage = path;
						// 拿到第一张图片的路径
						// 获取该图片的父路径名
						File parentFile = new File(path).getParentFile();
						if(parentFile == null)
							continue;
						String dirPath = parentFile.getAbsolutePath();
						// mDirPaths keeps a folder from being counted twice. The first path seen
						// in a folder becomes its cover image.
						if (mDirPaths.contains(dirPath)) {
							continue;
						}
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImgPath(path);
						// A folder that can't be listed is skipped but stays in mDirPaths, so
						// later rows from it are skipped too.
						if (parentFile.list() == null)
							continue;
						// The count comes from the folder's file names, not from the query. Only
						// names ending exactly in .jpg, .png or .jpeg are counted, so it can
						// differ from the number of media-store rows for that folder.
						int picSize = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						}).length;
						totalCount += picSize;
						imageFloder.setCount(picSize);

						imageFloders.add(imageFloder);

						// Strict greater-than keeps the earlier folder on a tie. With folders of
						// 5, 5 and 3 images, the first 5-image folder becomes mImgDir.
						if (picSize > mPicsSize) {
							mPicsSize = picSize;
							mImgDir = parentFile;
						}
					}
					mCursor.close();

					// 扫描完成，辅助的HashSet也就可以释放内存了
					mDirPaths = null;

					// 通知Handler扫描图片完成
					mHandler.sendEmptyMessage(WHAT_FINISH_SCAN);
				}
			}).start();
		}
	}
	/* 若已经有数据，则显示即可
	 */
	private void setDataView() {

		// If mImgDir is null or no longer exists, a toast shows and the grid keeps its previous
		// content.
		if (mImgDir == null || !mImgDir.exists()) {

			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// The list is rebuilt from the folder listing, using the same extension filter as the
		// scan. Each path is the folder path plus '/' plus the file name.
		mImgs.clear();
		String[] list = mImgDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(".jpg") || filename.endsWith(".png")
						|| filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		});
		String dirPath = mImgDir.getPath();
		for(String filename:list){
			Image image = new Image();
			image.setPath(dirPath+"/"+filename);
			mImgs.add(image);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initLPopupWindow() {

		// The popup, its view and the folder adapter are built only on first open and then reused.
		// The folder adapter reads imageFloders, which the scan thread fills.
		if (mPopupWindow == null) {
			dirview = LayoutInflater.from(this).inflate(
					R.layout.image_select_dirlist, null);
			dirListView = (ListView) dirview.findViewById(R.id.id_list_dirs);
			mPopupWindow = new PopupWindow(dirview,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			imgFloderAdpter = new ImageFloderAdapter(this, imageFloders);
			dirListView.setAdapter(imgFloderAdpter);
		}
		dirListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				mImgDir = new File(imgFloderAdpter.getItem(position).getDir());
				setDataView();
				selected_photo_icon.setImageResource(R.drawable.navigationbar_arrow_down);
				mPopupWindow.dismiss();
			}
		});
		// Being focusable and outside-touchable with a background set lets a tap outside the popup
		// dismiss it. The dismiss listener then turns the arrow back down.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				selected_photo_icon.setImageResource(R.drawable.navigationbar_arrow_down);
			}
		});

		// The arrow points up while the folder list is open.
		selected_photo_icon.setImageResource(R.drawable.navigationbar_arrow_up);
		mPopupWindow.showAsDropDown(selected_photo_header_layout, 0, 0);
	}
	private void log(String msg){
		if(DEBUG)
			Log.d(TAG, msg);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tx_zoom:
			// Preview sends the selected paths, in selection order, as the "urls" array. With
			// nothing selected the tap does nothing.
			List<Image> selectedImages2 = adapter.getSeletedImages();
			if(selectedImages2.size()==0)
				break;
			String[] imgs = new String[selectedImages2.size()];
			for(int i=0;i<selectedImages2.size();i++){
				imgs[i] = selectedImages2.get(i).getPath();
			}
			Intent intent = new Intent(SelectImageActivity.this,ZoomImageActivity.class);
			intent.putExtra("urls", imgs);
			startActivity(intent);
			break;
		case R.id.tx_edit:
			Intent toEditIntent = new Intent(SelectImageActivity.this,EditImageActivity.class);
			// Reachable only while exactly one image is selected, because the listener is attached
			// only in that case.
			String imgPath = adapter.getSeletedImages().get(0).getPath();
			toEditIntent.putExtra("url", imgPath);
			startActivityForResult(toEditIntent, TO_EDIT);
			break;
		case R.id.cancel:
			// Resets the UI the same way as a selection size of zero, then calls adapter.cancel()
			// and sets the label back to the full count.
			cancel.setVisibility(View.GONE);
			btn_confrim.setText("取消");
			tx_zoom.setTextColor(getResources().getColor(R.color.gray));
			tx_edit.setTextColor(getResources().getColor(R.color.gray));
			tx_edit.setOnClickListener(null);
			cancel.setVisibility(View.GONE);
			adapter.cancel();
			tx_count.setText("还可以选择"+(count)+"张");
			break;
		case R.id.btn_confrim:
			List<Image> selectedImages = adapter.getSeletedImages();
			// With a selection, the paths go back under "images" with RESULT_OK. With none, the
			// activity finishes without setting a result, so the caller sees RESULT_CANCELED.
			if(selectedImages.size()>0){
				String[] imgStrs = new String[selectedImages.size()];
				for(int i=0;i<selectedImages.size();i++){
					imgStrs[i] = selectedImages.get(i).getPath();
				}
				Bundle bundle = new Bundle();
				bundle.putStringArray("images", imgStrs);
				Intent intent2 = new Intent();
				intent2.putExtras(bundle);
				setResult(RESULT_OK,intent2);
				finish();
			}else
				finish();
			break;
		case R.id.selected_photo_name_text:
			initLPopupWindow();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 编辑后的图片替换选中的那张
		if (requestCode == TO_EDIT && resultCode == RESULT_OK) {
			// The edited file's path, from the "url" extra, replaces the path of the first
			// selected image, which is the one sent to the editor.
			adapter.getSeletedImages().get(0).setPath(data.getStringExtra("url"));
			adapter.notifyDataSetChanged();
		}
	}

}
