/*
 * Shows and edits the signed-in user's profile. init binds the views, then a UserInfoPresenter
 * loads the profile and hands it back through getUserInfo, which fills the form. Sex is picked on
 * a wheel overlay, the birth date in a popup picker, and phone and city in child activities whose
 * results come back through onActivityResult. A new avatar comes from the camera or gallery, goes
 * through the system crop screen, is shrunk and re-encoded, then uploaded; the server's headPic
 * path is kept for the save. On save, getviewdata copies the views into the String fields,
 * isOkSave and an ID-length check gate presenter.updateuserinfo, and savesucced copies the values
 * into Token and finishes with RESULT_OK.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Activity.Usercentre.EditPhoneActivity;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.TimeWheel.DatePicker;
import com.valteza.patient.Ui.TimeWheel.MyDatePicker;
import com.valteza.patient.Ui.Wheel.StrericWheelAdapter;
import com.valteza.patient.Ui.Wheel.WheelView;
import com.valteza.patient.Ui.cityList.CityBean;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.PictureUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料类
 */
public class UserInfoActivity extends EduActivity implements UserInfoView {

    /**
     * Holds the full, unmasked number; mTvPhone only shows a masked copy, so this field is what
     * gets submitted.
     */
    private String phone="";//手机号码
    private String name="";//姓名
    private String headPic="";//头像
    /**
     * Holds the code "0" or "1" once getviewdata has read the label; getUserInfo fills a local of
     * the same name, not this field.
     */
    private String sex="";//性别
    private String birth="";//出生日期
    private String idNo="";//身份证号
    /**
     * Set from the loaded profile's city and from the city picker result; this, not the label, is
     * what is validated and submitted.
     */
    private String cityId="";//城市id
    private String address="";//地址
    /**
     * Only set from the city picker result; used for the label and never submitted.
     */
    private String cityName="";//城市名称

    private TextView mTvSex;
    private TextView mTvDate;
    private TextView mTvPhone;
    private TextView mTvCity;
    private EditText mEtName;
    private EditText mEtAddress;
    private EditText mEtCard;

    private ImageView mIvHead;
    private RelativeLayout mLayHead;
    private RelativeLayout mRelCameraAlbum;
    private Button mBtnCamera;
    private Button mBtnAlbum;
    private Button mBtnCancel;
    private RelativeLayout Rl_all;

    private RelativeLayout mRelWheel;
    private Button mBtnWheelConfirm;
    private Button mBtnWheelCancel;
    private WheelView mWeelView;

    private StrericWheelAdapter mWheelAdapter;
    /**
     * The index order matches the stored codes: item 0 is shown for "0" and item 1 for "1", and
     * the wheel's current item indexes this array on confirm.
     */
    private String[] genders = {"女","男"};

    private TextView mTvSubmit;

    public int which = 0;

    /**
     * The file the camera writes into, or the gallery image's own file; the crop and re-encode
     * steps read it after the child activity returns, so it must survive until then.
     */
    private File capturePath=null;
    private static final int EDITOR_CITY = 108;
    private static final int EDITPHONE = 110;

    private LoaderImage loaderImage ;
    private UserInfoPresenter presenter ;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void init(){
        // initview must run before inithead, because the presenter's reply in getUserInfo uses
        // mIvHead, loaderImage and the edit fields. calendar is only read by getYearMD on a click.
        initview();
        inithead();
        calendar = Calendar.getInstance();
    }

    private void inithead() {
        ((TextView)findViewById(R.id.tv_title)).setText("个人信息");
        mTvSubmit = ((TextView)findViewById(R.id.tv_finish));
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("保存");
        mTvSubmit.setOnClickListener(this);
         presenter = new UserInfoPresenter(this, this);
        // The profile arrives later through getUserInfo, or through getUserInfofail, which does
        // nothing.
        presenter.getuserinfo() ;
    }

    private  void initview(){
        Rl_all = (RelativeLayout) findViewById(R.id.Rl_all);
        mTvSex = ((TextView)findViewById(R.id.tv_sex));
        mTvDate = ((TextView)findViewById(R.id.tv_date));
        mTvPhone = ((TextView)findViewById(R.id.tv_phone));
        mTvCity = ((TextView)findViewById(R.id.tv_city));
        mEtName = ((EditText)findViewById(R.id.et_name));
        mEtAddress = ((EditText)findViewById(R.id.et_address));
        mEtCard = ((EditText)findViewById(R.id.et_card));

        findViewById(R.id.rel_sex).setOnClickListener(this);
        findViewById(R.id.rel_date).setOnClickListener(this);
        findViewById(R.id.rel_phone).setOnClickListener(this);
        findViewById(R.id.rel_city).setOnClickListener(this);

        mLayHead = ((RelativeLayout) findViewById(R.id.lay_head));
        mLayHead.setOnClickListener(this);
        mBtnWheelConfirm = ((Button) findViewById(R.id.btn_wheel_confirm));
        mBtnWheelConfirm.setOnClickListener(this);
        mBtnWheelCancel = ((Button) findViewById(R.id.btn_wheel_cancel));
        mBtnWheelCancel.setOnClickListener(this);
        mRelCameraAlbum = ((RelativeLayout) findViewById(R.id.rel_camera_album));
        mBtnCamera = ((Button) findViewById(R.id.btn_camera));
        mBtnCamera.setOnClickListener(this);
        mBtnAlbum = ((Button) findViewById(R.id.btn_album));
        mBtnAlbum.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        mIvHead = ((ImageView) findViewById(R.id.iv_head));

        loaderImage = new LoaderImage(this);

        mRelWheel = ((RelativeLayout) findViewById(R.id.rel_wheel));
        mWeelView = ((WheelView) findViewById(R.id.weelview));
        // Wheel text is 24dp converted to pixels; on a density of 2.0 that is 48.
        mWeelView.TEXT_SIZE = dip2px(this, 24);
    }

    @Override
    public void getUserInfo(Userinfo result) {
        // The default avatar is shown while the image loads and if it fails; on success the loader
        // puts the bitmap in place.
        loaderImage.load(mIvHead,result.getHeadPic(),new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                mIvHead.setImageResource(R.drawable.img_userdefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                mIvHead.setImageResource(R.drawable.img_userdefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Edit fields are only overwritten by non-empty values, so empty profile entries leave the
        // layout's own text.
        if(!Util.isEmpty(result.getName())){
            mEtName.setText(result.getName());//姓名
        }
        if(!Util.isEmpty(result.getIdNo())){
            mEtCard.setText(result.getIdNo());//身份证号
        }
        if(!Util.isEmpty(result.getAddress())){
            mEtAddress.setText(result.getAddress());//地址
        }
        // A missing sex becomes the placeholder word. "0" and "1" become the matching label as
        // text; anything else is set only as a hint, so the text stays empty and getviewdata will
        // not derive a code from it.
        String sex = Util.isEmpty(result.getSex()) ? "请选择" : result.getSex();
        if(!Util.isEmpty(sex)){
            if("0".equals(sex)){
                sex = "女";
                mTvSex.setText(sex);
            }else if("1".equals(sex)){
                sex = "男";
                mTvSex.setText(sex);
            }else{
                mTvSex.setHint(sex);
            }
        }
        // The placeholder is set as real text here; getviewdata turns it back into an empty birth.
        String strdate = Util.isEmpty(result.getBirth()) ? "请选择" : result.getBirth();
        mTvDate.setText(strdate);
        String strcity = Util.isEmpty(result.getCityName()) ? "请选择" : result.getCityName();
        mTvCity.setText(strcity);
        if(!Util.isEmpty(result.getPhone())){
            // Masks characters 3 to 6: "13812345678" gives outstr "1234" and shows "138****5678".
            // substring needs at least seven characters, and replaceAll treats outstr as a pattern
            // and replaces each place it occurs.
            String outstr = result.getPhone().substring(3, 7);
            String phonestr = result.getPhone().replaceAll(outstr, "****");
            mTvPhone.setText(phonestr);
            phone = result.getPhone();
        }else{
            mTvPhone.setHint("请选择");
        }
        // headPic and cityId are copied even when empty, so isOkSave later asks for them.
        headPic = result.getHeadPic();
        cityId = result.getCity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // dip转pix
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.75 is 17.5,
        // plus 0.5 gives 18.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    public void onClickEvent(final View v){
        switch (v.getId()){
            case R.id.lay_head:
                mRelCameraAlbum.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_head:
                // Opens the image viewer with a one-item list holding the avatar URL stored in
                // Token, not the field headPic.
                Intent intenthead = new Intent(this, PicScanActivity.class);
                ArrayList<String> arr = new ArrayList<String>();
                arr.add(Token.getHeadPic());
                intenthead.putStringArrayListExtra("img_urls", arr);
                startActivity(intenthead);
                ActivityAnimationUtils.startnewActivity(this);
                break;
            case R.id.rel_sex:
                ABAppUtil.hideSoftInput(this);
                which = 0;
                // A fresh adapter is set on each open; the wheel keeps the layout's selection
                // state.
                mWheelAdapter = new StrericWheelAdapter(genders);
                mWeelView.setAdapter(mWheelAdapter);
                mRelWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_date:
                ABAppUtil.hideSoftInput(this);
                getYearMD(mTvDate);
                break;
            case R.id.rel_phone://编辑手机号
                Intent intent = new Intent(this,EditPhoneActivity.class);
                startActivityForResult(intent, EDITPHONE);
                break;
            case R.id.btn_camera:
                getfromePhoto();
                break;
            case R.id.btn_album:
                doPickPhotoFromGallery();
                break;
            case R.id.btn_cancel:
                mRelCameraAlbum.setVisibility(View.GONE);
                break;
            case R.id.btn_wheel_cancel:
                mRelWheel.setVisibility(View.GONE);
                break;
            case R.id.btn_wheel_confirm:
                // Only the label changes here; the "0"/"1" code is derived from it in getviewdata
                // at save time.
                mTvSex.setText(genders[mWeelView.getCurrentItem()]);
                mRelWheel.setVisibility(View.GONE);
                break;
            case R.id.rel_city://编辑城市
                Intent intentCity = new Intent(this,EditCityActivity.class);
                startActivityForResult(intentCity,EDITOR_CITY);
                break;
            case R.id.tv_finish:
                ABAppUtil.hideSoftInput(this);
                // The fields must be refreshed from the views before isOkSave reads them.
                getviewdata();
                if(!isOkSave()){
                    return;
                }
                // Only the length is checked, 15 or 18 characters, after isOkSave has already
                // rejected an empty value.
                if(idNo.length()!=15&&idNo.length()!=18) {
                    showToastMessage("身份证号输入错误");
                    return;
                }
                // The outcome returns through savesucced or savefail.
                presenter.updateuserinfo(phone,name,headPic,sex,birth,idNo,cityId,address) ;
                break;
        }
    }

    /* 拍照获取图片 */
    protected  void  getfromePhoto(){
        // Hides the camera/album chooser before leaving for the camera app.
        mRelCameraAlbum.setVisibility(View.GONE);
        //判断内存卡是否可用，可用的话就进行存储操作
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //用于保存调用相机拍照后所生成的文件
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //跳转到调用系统相机
            try {
                // If the file cannot be created the IOException is printed and no camera is
                // launched.
                capturePath = PictureUtil.createImageFile();
                // With EXTRA_OUTPUT the camera writes the full image into capturePath; the
                // TO_CAMEIA result reads that file and ignores the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturePath));

                startActivityForResult(takePictureIntent, TO_CAMEIA);
            } catch (IOException e) {
                e.printStackTrace();

            }
        } else {
            Toast.makeText(UserInfoActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Camera flow: TO_CAMEIA, then crop in place with TO_ZOOM_PHOTO. Gallery flow: TO_PHOTO, then
     * crop into a temp file with TO_ZOOM.
     */
    private static final int TO_CAMEIA = 105;
    private static final int TO_PHOTO = 106;
    private static final int TO_ZOOM = 109;
    private static final int TO_ZOOM_PHOTO = 107;

    protected void doPickPhotoFromGallery() {
        mRelCameraAlbum.setVisibility(View.GONE);
        // ACTION_PICK with an image type returns the chosen item's content Uri in data.getData().
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, TO_PHOTO);
    }

    /** 把从摄像头或者本地照片获得的图片进行裁剪操作 */
    private void startPhotoZoom(Uri uri) {
        // Input and output are the same Uri, so the crop overwrites the captured file, which
        // TO_ZOOM_PHOTO then reads from capturePath.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下列为设置uri
        intent.putExtra("crop", "true");
        // A 1:1 crop scaled to 800x800; with return-data false the result is read from the file,
        // not from the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);  // 指定输出图片的宽度
        intent.putExtra("outputY", 800);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("scale", true);  // 设置是否缩放
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // putExtra replaces a value under the same key, so "JPEG" is the outputFormat that is
        // sent.
        intent.putExtra("outputFormat", "JPEG");

        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }

    /**
     * Writes the crop to a separate output Uri so the picked gallery file itself is left
     * untouched.
     */
    private void startPhotoZoomPhoto(Uri in,Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        // 下列为设置uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);  // 指定输出图片的宽度
        intent.putExtra("outputY", 800);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("scale", true);  // 设置是否缩放
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, TO_ZOOM);
    }

    /** 临时裁剪图片存储地址 */
    private String tempPath;

    public static String getTempImagePath() {
        // Timestamp-named JPEG path in the app's temp folder; a new name only when tempPath is
        // still null.
        return ABFileUtil.getAppTmpPath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child activities skip all handling and only reach super.
        if (resultCode == RESULT_OK) {
            Uri out = null;
            switch (requestCode) {
                case TO_CAMEIA:
                    Uri in;
                    // Relies on capturePath still holding the file set in getfromePhoto.
                    in=Uri.fromFile(capturePath);
                    startPhotoZoom(in);
                    break;
                case TO_PHOTO:
                    if (data !=null){
                        // One temp path per activity instance; later gallery crops reuse and
                        // overwrite the same file.
                        if(tempPath==null){
                            tempPath = getTempImagePath();
                        }
                        Uri dataUri = data.getData();//使用的content的data
                        String realPath = getRealPathFromURI(dataUri);//进行转化
                        if (!Util.isEmpty(realPath)) {
                            capturePath = new File(realPath);
                            out = Uri.fromFile(new File(tempPath));
                            startPhotoZoomPhoto(Uri.fromFile(capturePath),out);
                        } else {
                            MyToast.DefaultmakeText(this,"相册选择图片失败",Toast.LENGTH_SHORT);
                        }
                    } else {
                        // A missing result intent returns before super.onActivityResult is called.
                        return;
                    }
                    break;
                case TO_ZOOM_PHOTO:
                    // Any exception in this branch is dropped with no message, while the gallery
                    // branch below shows it.
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inSampleSize 2 halves each side, so an 800x800 crop decodes to 400x400,
                        // a quarter of the pixels.
                        opts.inSampleSize = 2;
                        Bitmap photo = BitmapFactory.decodeFile(capturePath.getPath(),opts);
                        if (photo!=null){
                            // Overwrites the cropped file with the smaller bitmap at JPEG quality
                            // 100, so the upload sends the shrunk image and the same bitmap is
                            // shown on success.
                            FileOutputStream fos = new FileOutputStream(capturePath);
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            uploadpic(capturePath,photo);
                        }
                    }catch (Exception e){
                    }
                    break;
                case TO_ZOOM://相册裁剪完成
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        Bitmap photo = BitmapFactory.decodeFile(new File(tempPath).getPath(),opts);
                        if (photo!=null){
                            FileOutputStream fos = new FileOutputStream(new File(tempPath));
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            uploadpic(new File(tempPath),photo);
                        }
                    }catch (Exception e){
                        showToastMessage(e.getMessage());
                    }
                    break;
                case EDITOR_CITY:
                    // The city screen returns a CityBean under "hotcity"; an empty name leaves the
                    // label and an empty code leaves the previous cityId.
                    CityBean city = (CityBean) data.getSerializableExtra("hotcity");
                    cityName = city.getCityName();
                    if(cityName!=null&&!cityName.equals("")){
                        mTvCity.setText(cityName);
                    }
                    String id = city.getCityCode();
                    if(!Util.isEmpty(id)){
                        cityId = id;
                    }
                    break;
                case EDITPHONE:
                    String newPhone = data.getStringExtra("phone");
                    if (!Util.isEmpty(newPhone)){
                        // Same masking as in getUserInfo; the full number goes into phone for the
                        // save.
                        String outstr = newPhone.substring(3, 7);
                        String phonestr = newPhone.replaceAll(outstr, "****");
                        mTvPhone.setText(phonestr);
                        phone = newPhone;
                    }
                    break;
            }
        }
        // Runs for every result except the null-data gallery return above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the avatar at once, but the new path only lives in headPic until the profile save
     * sends it with the other fields.
     */
    private void uploadpic(final File file, final Bitmap bitmap) {
        boolean exists = file.exists();
        long length = file.length();
        // A missing or zero-length file shows a toast instead of sending a request.
        if (exists && length > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            // A proxy is used only when a non-empty proxy address is configured.
            if (!"".equals(GlobalParams.PROXY_IP)) client.setProxy(GlobalParams.PROXY_IP, GlobalParams.PROXY_PORT);
            RequestParams params = new RequestParams();
            try {
                // Multipart form: the user id, the image file and the session token;
                // FileNotFoundException from put is printed and the request still goes out.
                params.put("userId", Token.getId());
                params.put("file", file);
                params.put("token", Token.getToken());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            client.post("https://upload-host.example/clientInfo/upload.json", params, new TextHttpResponseHandler() {


                public void onStart() {
                    super.onStart();
                }

                /* 请求成功的时候   */
                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    // An empty body shows nothing and leaves headPic and the image unchanged.
                    if (content != null && !content.equals("")) { // 获取json数据

                        JSONObject dataJson;
                        try {
                            dataJson = new JSONObject(content);

                            // Only status "1" counts as success; a missing key throws
                            // JSONException, which is printed with no toast.
                            if (dataJson.getString("status").equals("1")) {
                                MyToast.DefaultmakeText(getApplicationContext(),"头像上传成功",Toast.LENGTH_SHORT);
                                String string = dataJson.getString("data");
                                // data is read as text and parsed again, so a nested object or a
                                // string holding JSON both yield the headPic entry.
                                JSONObject js = new JSONObject(string);
                                headPic = js.getString("headPic");
                                // Shows the local bitmap rather than reloading from the returned
                                // path.
                                mIvHead.setImageBitmap(bitmap);
                                return;
                            }else{
                                MyToast.DefaultmakeText(getApplicationContext(),"头像上传失败",Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                    // Network or HTTP errors only show a toast; headPic keeps its previous value.
                    MyToast.DefaultmakeText(getApplicationContext(),"失败",Toast.LENGTH_SHORT);
                }

                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            MyToast.DefaultmakeText(getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT);
        }

    }

    /* 相册选择图片   文件路径的转化 */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Only the first row's DATA column is used. managedQuery ties the cursor to this
        // activity's lifecycle.
        // No cursor, no DATA column or no row gives null, and the caller shows its failure toast.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        return column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }


    //保存成功
    @Override
    public void savesucced() {
        // Copies the saved values into Token so the rest of the app sees them; idNo and cityName
        // are not stored there. RESULT_OK lets the caller refresh.
        showToastMessage("保存成功");
        Token.setName(name);
        Token.setHeadPic(headPic);
        Token.setSex(sex);
        Token.setPhone(phone);
        Token.setCity(cityId);
        Token.setAddress(address);
        Token.setBirth(birth);
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void savefail() {
        // The screen stays open with the entered values, so the user can save again.
        showToastMessage("保存失败");
    }

    @Override
    public void getUserInfofail() {
    }


    /** 验证提交条件 */
    public boolean isOkSave(){
        // Checks in a fixed order and stops at the first empty value, so only one toast appears:
        // with name set and sex empty, only the sex prompt shows. The avatar is checked last.
        boolean isOk = false;
        if(Util.isEmpty(name)){
            showToastMessage("请输入姓名");
        }else if(Util.isEmpty(sex)){
            showToastMessage("请选择性别");
        }else if(Util.isEmpty(birth)){
            showToastMessage("请选择出生日期");
        }else if(Util.isEmpty(idNo)){
            showToastMessage("请输入身份证号");
        }else if(Util.isEmpty(cityId)){
            showToastMessage("请选择城市");
        }else if(Util.isEmpty(address)){
            showToastMessage("请输入详情地址");
        }else if(Util.isEmpty(headPic)){
            showToastMessage("请上传头像");
        }else{
            isOk = true;
        }
        return isOk;
    }


    //赋值
    private void getviewdata() {
        // phone, cityId and headPic are not read from views here; they already live in fields set
        // by the profile load, the child results and the upload.
        name = mEtName.getText().toString();
        // sex is only reassigned when the label is one of the two genders; otherwise it keeps its
        // earlier value, initially empty, which isOkSave rejects.
        if("男".equals(mTvSex.getText().toString())){
            sex = "1";
        }else if("女".equals(mTvSex.getText().toString())){
            sex = "0";
        }
        idNo = mEtCard.getText().toString();
        address = mEtAddress.getText().toString();
        // Turns the placeholder text back into an empty birth so validation catches it.
        birth = "请选择".equals(mTvDate.getText().toString())?"":mTvDate.getText().toString();

    }

    /*---------------------时间弹窗选择------------------------*/
    private MyDatePicker tp_test;
    private TextView tv_ok;
    private TextView tv_cancel;
    private PopupWindow pw;
    /**
     * The date last reported by the picker, month 1-based, compared against today when OK is
     * pressed.
     */
    private int dateYear;
    private int dateMonth;
    private int dateDay;
    /**
     * Taken once in init, so the popup's preset date and time are when the screen opened; the OK
     * check compares with a fresh Calendar.
     */
    private Calendar calendar;
    /**
     * Snapshot of the preset time; the select values start equal to these, so an unchanged popup
     * passes the past-time checks.
     */
    private int currentHour;
    private int currentMinute;
    private String selectTime;
    private int selectDay;
    private int currentDay;
    private int selectHour;
    private int selectMinute;
    private String selectDate;

    /**
     * Builds a new popup each call and resets the picked date and time from calendar, so nothing
     * carries over from an earlier popup. The OK handler accepts today or a past date and rejects
     * a future one.
     */
    protected void getYearMD(final TextView mTvDate) {
        View view = View.inflate(UserInfoActivity.this, R.layout.dialog_select_time, null);

        // No zero padding: month index 2 and day 5 give "<year>-3-5", the format written to
        // mTvDate.
        selectDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        // The OK check starts from the preset date, not from a date left by an earlier popup.
        dateYear = calendar.get(Calendar.YEAR);
        dateMonth = calendar.get(Calendar.MONTH)+1;
        dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectDay = currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectMinute = currentMinute = calendar.get(Calendar.MINUTE);
        selectHour = currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 9 and minute 5 give "9点05分"; minutes under 10 get a leading zero.
        selectTime = currentHour+"点"+(currentMinute<10?"0"+currentMinute:currentMinute+"")+"分";
        tp_test = (MyDatePicker) view.findViewById(R.id.tp_test);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // Only this listener updates dateYear, dateMonth and dateDay, which the OK check reads.
        tp_test.setOnChangeListener(tp_onchanghelistener);
        //创建一个PopuWidow对象
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //显示PopupWindow,这里是相对于父控件的位置，例如显示下方，上方等
        pw.showAtLocation(Rl_all, Gravity.NO_GRAVITY, 0, Gravity.END);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the day unchanged, the hour and then minute are checked against the preset
                // time; an earlier time toasts and keeps the popup open.
                if(selectDay == currentDay){//日期相等（判断时分）
                    if(selectHour < currentHour){
                        MyToast.DefaultmakeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT);
                    }else if(selectHour == currentHour){
                        if(selectMinute < currentMinute ){
                            MyToast.DefaultmakeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT);
                        }else{
                            Calendar now = Calendar.getInstance();
                            // Until the picker reports a change, dateYear and selectDate hold the
                            // preset date set in getYearMD, which is accepted.
                            if(dateYear>now.get(Calendar.YEAR)){
                                showToastMessage("不能选择将来的时间\n        请重新选择");
                            }else if(dateYear==now.get(Calendar.YEAR)){
                                if(dateMonth>now.get(Calendar.MONTH)+1){
                                    showToastMessage("不能选择将来的时间\n        请重新选择");
                                }else if(dateMonth==now.get(Calendar.MONTH)+1){
                                    if(dateDay>now.get(Calendar.DAY_OF_MONTH)){
                                        showToastMessage("不能选择将来的时间\n        请重新选择");
                                    }else{
                                        mTvDate.setText(selectDate);
                                    }
                                }else{
                                    mTvDate.setText(selectDate);
                                }
                            }else{
                                mTvDate.setText(selectDate);
                            }
                            // Closes the popup whether or not the text was updated; a rejected
                            // future date leaves mTvDate as it was.
                            pw.dismiss();
                        }
                    }else{
                        Calendar now = Calendar.getInstance();
                        if(dateYear>now.get(Calendar.YEAR)){
                            showToastMessage("不能选择将来的时间\n        请重新选择");
                        }else if(dateYear==now.get(Calendar.YEAR)){
                            if(dateMonth>now.get(Calendar.MONTH)+1){
                                showToastMessage("不能选择将来的时间\n        请重新选择");
                            }else if(dateMonth==now.get(Calendar.MONTH)+1){
                                if(dateDay>now.get(Calendar.DAY_OF_MONTH)){
                                    showToastMessage("不能选择将来的时间\n        请重新选择");
                                }else{
                                    mTvDate.setText(selectDate);
                                }
                            }else{
                                mTvDate.setText(selectDate);
                            }
                        }else{
                            mTvDate.setText(selectDate);
                        }
                        pw.dismiss();
                    }
                }else{
                    // When the day differs from the preset day, the date is written without the
                    // future check.
                    mTvDate.setText(selectDate);
                    pw.dismiss();
                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

    }


    /**
     * Updates only selectDay and selectDate, not the dateYear/Month/Day values the future check
     * uses.
     */
    DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

        @Override
        public void onChange(int year, int month, int day, int day_of_week) {
            selectDay = day;
            selectDate = year+"-"+month+"-"+day;
        }
    };

    /**
     * The month is stored as given and compared with MONTH+1 later, so it is expected to be
     * 1-based.
     */
    MyDatePicker.OnChangeListener tp_onchanghelistener = new MyDatePicker.OnChangeListener() {

        @Override
        public void onChange(int year, int month, int day, int day_of_week) {
            dateYear = year;
            dateMonth = month;
            dateDay = day;
            selectDate = year+"-"+month+"-"+day;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the camera/album chooser if it is showing; the sex wheel is not
        // checked here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mRelCameraAlbum.getVisibility() == View.VISIBLE){
               mRelCameraAlbum.setVisibility(View.GONE);
            }else{
                finish();
            }
        }
        // Every key that reaches here is reported as handled, including keys other than back.
        return true;
    }
}
