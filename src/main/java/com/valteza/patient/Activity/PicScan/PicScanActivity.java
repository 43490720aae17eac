/*
 * Full-screen viewer for the image URLs passed in the "img_urls" extra, opened at the "position"
 * extra. It builds one ZoomImageView per URL, shows them in a ViewPager through ImageAdapter, and
 * starts loading every image at once through LoaderImage. A round progress bar animates while
 * images load and hides on the first completion. Views that finished loading are recorded in
 * loadedViews, and only those can be rotated 90 degrees either way. Download saves the image at
 * curIndex on a background task and reports the result in a toast. The bottom bar is shown only
 * when the "status" extra is "1".
 */
package com.valteza.patient.Activity.PicScan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.RoundProgressBar;
import com.valteza.patient.Ui.ZoomImageView;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.ImageUtil;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.SaveImageToSDcardUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PicScanActivity extends EduActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp_scan;
    /**
     * Index-aligned with image_urls: entry i shows URL i.
     */
    private List<ZoomImageView> zooms = new ArrayList<>();
    private ImageAdapter adapter;
    private int curPostion;
    private LoaderImage loader;
    private List<String> image_urls;
    private LinearLayout lay_return_pic_scan;
    private LinearLayout lay_rotate_right;
    private LinearLayout lay_rotate_left;
    private LinearLayout lay_download;
    /**
     * Size of each rotation step in degrees, with the sign chosen by the button. It is reset to 90
     * on every page change.
     */
    private int rotateDegree = 90;
    private RoundProgressBar roundProgressBar;
    /**
     * Reused for every rotation. setRotate replaces the previous angle, so each tap turns the
     * bitmap currently shown by exactly one step.
     */
    private Matrix matrix = new Matrix();
    /**
     * Shared by every load-start thread. Each thread adds 3 every 30 ms while the value is below
     * 99.
     */
    public int progress = 0;
    /**
     * Only pages whose view is listed here can be rotated, because only they are known to hold a
     * loaded drawable.
     */
    private List<View> loadedViews = new ArrayList<>();    //图片已加载完成的页面
    private LinearLayout mLlBottom;
    private String status = "1";
    /**
     * The page that download and zoom reset refer to. It is changed only in onPageSelected.
     */
    private int curIndex=0;

    @Override
    public void init() {
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        roundProgressBar.setTextColor(Color.WHITE);
        roundProgressBar.setCricleColor(Color.parseColor("#55000000"));
        roundProgressBar.setCricleProgressColor(Color.WHITE);
        roundProgressBar.setRoundWidth(15);
        roundProgressBar.setTextSize(36);
        loader = new LoaderImage(getApplication());
        // The loop below dereferences this list, so the "img_urls" extra must be present.
        image_urls = getIntent().getStringArrayListExtra("img_urls");
        for (int i = 0; i < image_urls.size(); i++) {
            ZoomImageView zoomImageView = new ZoomImageView(PicScanActivity.this);
            zooms.add(zoomImageView);
        }
        curPostion = getIntent().getIntExtra("position", 0);
        vp_scan = (ViewPager) findViewById(R.id.vp_scan);
        adapter = new ImageAdapter(PicScanActivity.this, zooms, image_urls);
        vp_scan.setAdapter(adapter);
        vp_scan.setOnPageChangeListener(this);
        // The page-change listener is registered first, so opening at a non-zero position goes
        // through onPageSelected and updates curIndex.
        vp_scan.setCurrentItem(curPostion);
        // Keeps up to 9 pages on each side alive, so loaded views and their rotations survive
        // swiping.
        vp_scan.setOffscreenPageLimit(9);
        lay_return_pic_scan = (LinearLayout) findViewById(R.id.lay_return_pic_scan);
        lay_return_pic_scan.setOnClickListener(this);
        lay_rotate_right = (LinearLayout) findViewById(R.id.lay_rotate_right);
        lay_rotate_right.setOnClickListener(this);
        lay_rotate_left = (LinearLayout) findViewById(R.id.lay_rotate_left);
        lay_rotate_left.setOnClickListener(this);
        lay_download = (LinearLayout) findViewById(R.id.lay_download);
        lay_download.setOnClickListener(this);
        for (int i = 0; i < image_urls.size(); i++) {
            // Every URL is loaded into its view here, up front, rather than when the adapter shows
            // the page.
            new LoaderImage(getApplicationContext()).load(zooms.get(i), image_urls.get(i),new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Animates the bar on a separate thread. Starting from 0, 33 steps of 3 reach
                    // 99 after about one second.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (progress <99) {
                                progress += 3;
                                roundProgressBar.setProgress(progress);
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The first image to finish hides the shared bar, even if others are still
                    // loading.
                    roundProgressBar.setVisibility(View.GONE);
                    loadedViews.add(view);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        status = getIntent().getStringExtra("status");
        // Comparing the literal with equals also covers a missing "status" extra, which hides the
        // bar.
        if("1".equals(status)){
            mLlBottom.setVisibility(View.VISIBLE);
        }else{
            mLlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 响应控件的点击事件
     *
     * @param v
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lay_return_pic_scan:
                ActivityAnimationUtils.finish(this);
                break;
            case R.id.lay_rotate_right:
                // Rotation applies only if the current page's view has been recorded as loaded.
                if(loadedViews.contains(zooms.get(vp_scan.getCurrentItem()))){
                    // Creating the bitmap through the matrix makes a new, rotated copy with
                    // swapped dimensions. For example, 400x300 becomes 300x400. The copy then
                    // replaces the view's image.
                    matrix.setRotate(rotateDegree);
                    ZoomImageView zoo = zooms.get(vp_scan.getCurrentItem());
                    Drawable drawable = zoo.getDrawable();
                    Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    zoo.setImageBitmap(bitmap);
                }
                break;
            case R.id.lay_rotate_left:
                if(loadedViews.contains(zooms.get(vp_scan.getCurrentItem()))){
                    matrix.setRotate(-rotateDegree);
                    ZoomImageView zoo = zooms.get(vp_scan.getCurrentItem());
                    Drawable drawable = zoo.getDrawable();
                    Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    zoo.setImageBitmap(bitmap);
                }
                break;
            case R.id.lay_download:
                getDownLoad();
                break;
            case R.id.btn_back:
                ActivityAnimationUtils.finish(this);
                break;
        }
    }

    /**
     * Saves the URL at curIndex under "kh" with the name "kh-<random UUID>.jpg", so each save gets
     * a new file name.
     */
    private void getDownLoad() {
        new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {
                //保存图片到sdcard中
                SaveImageToSDcardUtil util = new SaveImageToSDcardUtil();
                String uuidRaw = UUID.randomUUID().toString();
                String imageUrl;
                if (image_urls.get(curIndex).contains("/uploads")) {
                    imageUrl = image_urls.get(curIndex);
                } else {
                    imageUrl = image_urls.get(curIndex);
                }
                return util.ToSDCard(imageUrl, "kh", "kh-"  + uuidRaw + ".jpg");
            }

            @Override
            protected void onPostExecute(Object result) {
                // The cast requires ToSDCard to return a Boolean. true shows the success toast and
                // false the failure toast.
                if ((boolean) result) {
                    MyToast.DefaultmakeText(getApplicationContext(), "已成功保存到本地文件", Toast.LENGTH_SHORT).show();
                } else {
                    MyToast.DefaultmakeText(getApplicationContext(), "保存本地失敗", Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(result);
            }
        }.execute(image_urls.get(curIndex));
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pic_scan);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets the zoom of the page being left, or of page 0 whenever curIndex is 0, and then
        // moves curIndex. For example, swiping from page 2 to page 3 calls initZoom on zooms[2]
        // and sets curIndex to 3.
        rotateDegree = 90;
        if(position != curIndex || curIndex==0){
            ZoomImageView z1 = zooms.get(curIndex);
            z1.initZoom();
        }

        curIndex = position;
    }

    /**
     * ViewPager的当前选中页的状态发生变化时调用
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
