/*
 * Abstract grid adapter of image items, where type 0 is the add-photo button and type 3 a remote
 * image. Each cell binds an image view and a delete icon. Tapping the button calls addImage,
 * tapping an image opens the viewer at that image's index, and the delete icon calls deleteImage
 * with the cell position. Subclasses supply addImage, deleteImage and handleExistImage.
 * getImageKeys joins the keys of every item that is not the button.
 */
package com.valteza.patient.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.R;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格类适配器
 *
 */
public abstract class PictureGridViewAdapter extends CommonAdapter<ImageInfo> {
    /**
     * Gates only image taps; button and delete taps ignore it.
     */
    private boolean mResponseClick = true;
    private LoaderImage mLoaderImage;
    /**
     * Counter shared by toAlist and toPictureDetail; it has to be zeroed before each count.
     */
    private int nonImageCount = 0;

    public PictureGridViewAdapter(Context context) {
        this(context, null);
    }


    public PictureGridViewAdapter(Context context, List<ImageInfo> datas) {
        super(context, datas, R.layout.item_gv_image);
        // 256 by 256 thumbnails with chatImageOptions. This constructor also configures the shared
        // image loader.
        mLoaderImage = new LoaderImage(context.getApplicationContext(), 256, 256, LoaderImage.chatImageOptions);
    }

    @Override
    public void convert(final int position, com.valteza.patient.MV.adapter.ViewHolder helper, final ImageInfo item) {
        final SmartImageView imageView = helper.getView(R.id.iv_imageContent);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        if (item.getType() == 0) {
            imageView.setImageResource(item.getResource());
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
            iv_delete.setVisibility(View.GONE);
        } else if (item.getType() == 3) {
            iv_delete.setVisibility(View.VISIBLE);
            // SmartImageView loads the URL itself, showing the failure drawable on error and the
            // loading drawable meanwhile.
            imageView.setImageUrl(item.getUrl(), R.drawable.default_image_onfail, R.drawable.default_image_loading);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (canResponseClick()) {
                        toPictureDetail(position);
                    }
                }
            });
        }
        // Set for every type, though the icon is hidden for the button. position is the adapter
        // position captured at bind time.
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteImage(position);
            }
        });
    }

    /**
     * Example: the button, then items with keys a and b, gives "a,b". An empty adapter, or one
     * holding only the button, gives "".
     */
    public String getImageKeys() {
        String params = "";
        if (getCount() < 1) {
            return params;
        }
        for (ImageInfo imageInfo : getData()) {
            if (imageInfo.getType() == 0) {
                continue;
            }
            if (Util.isEmpty(params)) {
                params = imageInfo.getKey();
            } else {
                params += "," + imageInfo.getKey();
            }
        }
        return params;
    }

    public void addImageSign() {
        // addToFirst puts the button at position 0.
        addToFirst(createImageSign());
    }

    public void addImageSign(int position) {
        // Inserts into the data list directly; no notifyDataSetChanged call is made here.
        getData().add(position, createImageSign());
    }

    private ImageInfo createImageSign() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.btn_add_photo);
        imageInfo.setId(1);
        return imageInfo;
    }

    public void addImageArray(String[] imgArray) {
        addData(convertArrayToList(imgArray));
    }

    /**
     * Returns null for a null or empty array, and addData then receives null.
     */
    private List<ImageInfo> convertArrayToList(String[] imgArray) {
        List<ImageInfo> list = null;
        if (imgArray != null && imgArray.length != 0) {
            list = new ArrayList<ImageInfo>();
            for (String imgId : imgArray) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(3);
                // Only ids is set on these items; url and key are not filled in by this method.
                imageInfo.setIds(imgId);
                list.add(imageInfo);
            }
        }
        return list;
    }


    /**
     * Collects the URLs of type 3 items in order and counts every other item in nonImageCount; returns
     * null for a null or empty list.
     */
    public List<String> toAlist(List<ImageInfo> imageUrls) {
        List<String> urls = null;
        if (imageUrls != null && imageUrls.size() != 0) {
            urls = new ArrayList<>();
            for (int x = 0; x < imageUrls.size(); x++) {
                // Same as comparing the type with 3.
                if ("3".equals("" + imageUrls.get(x).getType())) {
                    urls.add(imageUrls.get(x).getUrl());
                } else {
                    nonImageCount++;
                }
            }
        }
        return urls;
    }


    private void toPictureDetail(int position) {
        Intent intent = new Intent(context, PicScanActivity.class);
        // toAlist gives null when datas is empty. Its loop also increases nonImageCount, which is
        // reset before the real count.
        intent.putStringArrayListExtra("img_urls", (ArrayList<String>) toAlist(datas));
        // The viewer list holds only images, so the grid position is shifted by the other items
        // before it. With the button at 0 and images at 1 and 2, tapping 2 gives 2 - 1 = 1.
        nonImageCount = 0;
        for (int x = 0; x < position; x++) if (datas.get(x).getType() != 3) nonImageCount++;
        intent.putExtra("position", position - nonImageCount);
        // If the context is not an Activity, nothing is started.
        if (context instanceof Activity) {
            ActivityAnimationUtils.startNewActivity((Activity) context, intent);
            // Reset because toAlist keeps adding to nonImageCount on every call.
            nonImageCount = 0;
        }
    }

    protected abstract void addImage();

    protected abstract void deleteImage(int position);

    protected abstract void handleExistImage();

    /**
     * Subclasses may override this to add their own conditions.
     */
    protected boolean canResponseClick() {
        return mResponseClick;
    }

    public void setResponseClick(boolean canResponseClick) {
        mResponseClick = canResponseClick;
    }


}
