/*
 * Full-screen image viewer. onCreate builds a list of image URIs from the launching intent, either
 * the "urls" string array or the single "url" string, and hands it to a pager. The pager's adapter
 * inflates one zoomable page per entry and loads its image through a shared loader set up with the
 * options below. A counter text view shows the position as "n/total", and tapping any image closes
 * the activity. The list is filled once, before the adapter is set, and never changes afterward,
 * so getCount stays constant for the pager's lifetime.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.MV.BaseActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 * 
 */
public class ZoomImageActivity extends BaseActivity implements MZoomImageView.OnViewTapListener{

	private ZoomViewPager viewPager;
	private List<String> datas = new ArrayList<>();
	private ZoomAdapter adapter;
	private int index = 0;
	private LoaderImage loaderImage;
	/**
	 * Loading, failure and empty-URI cases all show the same placeholder. Images are cached in
	 * memory and on disk, decoded at a power-of-two sample size, and kept in RGB_565 at two bytes
	 * per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.default_image_loading).showImageOnLoading(R.drawable.default_image_loading)
	.showImageForEmptyUri(R.drawable.default_image_loading).resetViewBeforeLoading(false).cacheInMemory(true)
	.cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	 private TextView textView;
	 private RelativeLayout loading_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		setContentView(R.layout.activity_zoom_image);
		loaderImage = new LoaderImage(this);
		// The loader needs these options before the adapter starts creating pages.
		loaderImage.setOptions(options);;
		viewPager = (ZoomViewPager) findViewById(R.id.viewPager);
		String[] urls = getIntent().getStringArrayExtra("urls");
		// The array extra takes precedence; the single "url" extra is read only when no array was
		// passed.
		if (urls != null) { //多张图片
			for (String url : urls) {
				//本地图片前面加上file://
				if(!url.startsWith("http")&&!url.startsWith("file")){
					datas.add("file://"+url);
				}else {
					datas.add(url);
				}
				
			}
			}else { //只查看一张图片
			String url=getIntent().getStringExtra("url");
			//本地图片前面加上file://
			if(url!=null && !url.startsWith("http")&&!url.startsWith("file")){
				datas.add("file://"+url);
			}else {
				datas.add(url);
			}
			
		}
		
		
		adapter=new ZoomAdapter();
		textView = (TextView) findViewById(R.id.textView);
		// The counter is set here only for two or more images, so three URIs give "1/3"; with a
		// single image it keeps the text from the layout.
		if(datas.size()>1){
			textView.setText(1+"/"+datas.size());
		}
		
		viewPager.setAdapter(adapter);
		// The cast truncates density before the multiply, so a density of 2.75 gives a margin of 2
		// * 10 = 20 pixels.
		viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
		// Three pages are kept alive on each side of the current one, so up to seven pages hold
		// loaded images at once.
		viewPager.setOffscreenPageLimit(3);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the second page shows "2/N".
				textView.setText(((position + 1) + "/" + datas.size()));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		// This runs after the adapter and listener are attached, so opening at a later index also
		// updates the counter; the default 0 opens the first image.
		index = getIntent().getIntExtra("index", 0);
		viewPager.setCurrentItem(index);
	}
	/**
	 * 点击屏幕的时候回调
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		// Every page registers this activity as its tap listener, so a tap on any image ends the
		// viewer.
		finish();
	}
	
	
	 /**
	  * Each page is a plain inflated view that is given its image and tap listener and added to
	  * the container. It is returned as its own key, which isViewFromObject then matches by
	  * identity.
	  */
	 class ZoomAdapter extends PagerAdapter {

		 @Override
		    public Object instantiateItem(ViewGroup container, int position) {
			 // The view is inflated without a parent; the container supplies match-parent layout
			 // params when it adds the view.
			 View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_zoom,null);
			 MZoomImageView imageView=(MZoomImageView)view.findViewById(R.id.imageView);
			 // All pages share the activity's loader, so they also share its options and caches.
			 loaderImage.loadWithtouCache(imageView, datas.get(position));
		        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		        //获取图片点击事件
		        imageView.setOnViewTapListener(ZoomImageActivity.this);
		        return view;
		    }

		  

		    // 获取要滑动的控件的数量
		    @Override
		    public int getCount() {
		        return datas.size();
		    }

		    @Override
		    public boolean isViewFromObject(View view, Object o) {
		        return view == o;
		    }

		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		    	// The page leaves the pager whatever its image is (still loading, or not a bitmap).
		    	container.removeView((View) object);
		    	// Any exception from the lookup or cast is dropped, because the page has already
		    	// been removed from the container at this point.
		    	try {
		    		// The image is cleared but its bitmap not recycled: the loader's memory cache (or
		    		// the shared placeholder) still holds it for when the page comes back.
		    		ImageView imageView=(ImageView)((View) object).findViewById(R.id.imageView);
		    		imageView.setImageBitmap(null);
		    	} catch (Exception e) {

		    	}
		    }
}
}
