/*
 * Lets the user add or edit a family member's profile (name, sex, birth date, relation, bound
 * phone and head picture) and hands the values to FamilyMemberUserInfoPresenter for saving. The
 * "editornew" and "childId" intent extras decide whether the presenter first fetches the member,
 * whose details come back through getFamilyDetail and fill both the views and the fields later
 * submitted. Sex and relation share one wheel panel, and birth date uses a popup picker. A head
 * picture goes from camera or gallery through the system crop screen, is downscaled and
 * re-encoded, then uploaded directly. The returned headPic is kept for the save, which the
 * presenter reports through savesucced or savefail.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.FamilyMember.FamilyBinding.FamilyBindingActivity;
import com.valteza.patient.Bean.RelationLitapal;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.TimeWheel.MyDatePicker;
import com.valteza.patient.Ui.Wheel.StrericWheelAdapter;
import com.valteza.patient.Ui.Wheel.WheelView;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.PictureUtil;
import com.valteza.patient.Utils.UserHeadImage;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberUserInfoActivity extends EduActivity implements FamilyMemberUserInfoView {
    private RelativeLayout mLayHead;
    private TextView       mTvSubmit, mTvAge, mTvRelation, mTvPhone, mTvsex;
    private UserHeadImage  mIvHead;
    private RelativeLayout mRelCameraAlbum, mRelWheel, mRelSex;

    private EditText mEtName;

    // 相册选择图片裁剪后保存的路径
    private String tempPath;

    private Button mBtnCamera, mBtnAlbum, mBtnCancel;
    private Button mBtnWheelCancel, mBtnWheelConfirm;
    private WheelView mWeelView;

    private StrericWheelAdapter mWheelAdapter;
    /**
     * Request codes matched in onActivityResult: TO_CAMEIA then TO_ZOOM_PHOTO form the camera
     * path, TO_PHOTO then TO_ZOOM the gallery path, and TO_EDITPHONE returns from the phone
     * binding screen.
     */
    private static final int TO_CAMEIA = 105, TO_PHOTO = 106,
            TO_ZOOM_PHOTO = 107, TO_ZOOM = 109, TO_EDITPHONE = 110;
    private MyDatePicker tp_test;
    private TextView tv_ok, tv_cancel;
    private PopupWindow pw;
    private RelativeLayout Rl_all;// 弹出日期选择框的父布局
    /**
     * Last date reported by the picker, with the month compared as 1-based in the OK check;
     * getYearMD resets it to the preset date each time the popup opens.
     */
    private int dateYear, dateMonth, dateDay;

    /**
     * selectDate is built as year-month-day without zero padding, so month 3 and day 7 end in
     * "-3-7"; this text is what lands in mTvAge and is then submitted as birth.
     */
    private String selectTime, selectDate;
    private Calendar calendar;
    private int currentHour, currentMinute, selectHour, selectMinute,
            currentDay, selectDay;

    private FamilyMemberUserInfoPresenter presenter;
    /**
     * Submitted values: name, birth, sex and phone are read again from the views in isOkSave,
     * while headPic and relationId change only through the upload, the relation wheel or the
     * loaded details, and stay "" in add mode until set.
     */
    private String name = "";
    private String headPic = "";
    private String birth = "";
    private String relationId = "";
    private String childId = "";
    private String phone = "";
    private String sex = "";
    private String[] Sage = new String[150];
    private String[] Srelation = new String[5];
    /**
     * Wheel positions map straight onto this array, so position 0 means 女 and position 1 means 男
     * when the sex wheel is confirmed.
     */
    private String[] genders = {"女", "男"};
    public int which = 0; // 选择器辨识 0性别 1角色

    // 拍照
    private File capturePath = null;
    /**
     * Only the exact value "edit" selects edit mode; any other value, including a missing extra
     * (null), gives add mode, because "edit".equals(null) is false.
     */
    private String editornew = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_familymember_userinfor);
        // Created here because getFamilyDetail uses it to load the member's head picture.
        loaderImage = new LoaderImage(FamilyMemberUserInfoActivity.this);
    }

    @Override
    public void init() {
        // initview must run before inithead, since it reads the editornew and childId extras that
        // inithead branches on and passes to the presenter.
        initview();
        inithead();
        // 获取Calendar对象，用于获取当前时间
        calendar = Calendar.getInstance();
    }

    private void inithead() {
        presenter = new FamilyMemberUserInfoPresenter(FamilyMemberUserInfoActivity.this, this);
        if ("edit".equals(editornew)) {
            ((TextView) (findViewById(R.id.tv_title))).setText("编辑账号");
            // Details arrive asynchronously through getFamilyDetail or getFamilyDetailfail; until
            // then the views show their defaults.
            presenter.getfamilydetail(childId);
        } else {
            ((TextView) (findViewById(R.id.tv_title))).setText("添加账号");

        }

    }

    /**
     * Picks which list the shared wheel panel holds: rel_sex sets it true and rel_relation sets it
     * false before showing the wheel, and the wheel confirm button reads it to decide whether the
     * position indexes genders or litapalList.
     */
    private boolean issex = false;

    // 初始化控件
    private void initview() {
        editornew = getIntent().getStringExtra("editornew");
        // childId is passed on to the detail fetch, the head upload, editfamily and the phone
        // binding screen; it is null when the extra is absent.
        childId = getIntent().getStringExtra("childId");
        mEtName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.rel_age).setOnClickListener(this);// 出生日期
        mTvAge = (TextView) findViewById(R.id.tv_age);
        findViewById(R.id.rel_relation).setOnClickListener(this);
        mTvRelation = (TextView) findViewById(R.id.tv_relation);
        findViewById(R.id.rel_phone).setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvsex = (TextView) findViewById(R.id.tv_sex);

        mLayHead = (RelativeLayout) findViewById(R.id.lay_head);
        mLayHead.setOnClickListener(this);// 头像

        mTvSubmit = (TextView) findViewById(R.id.btn_confirm);
        mTvSubmit.setOnClickListener(this);// 提交

        mRelCameraAlbum = (RelativeLayout) findViewById(R.id.rel_camera_album);// 拍照或者从相册选照片
        mBtnCamera = (Button) findViewById(R.id.btn_camera);
        mBtnCamera.setOnClickListener(this);
        mBtnAlbum = (Button) findViewById(R.id.btn_album);
        mBtnAlbum.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);// 头像地区，取消

        mIvHead = (UserHeadImage) findViewById(R.id.iv_head);
        mIvHead.setImageResource(R.drawable.img_userdefault);

        mRelWheel = (RelativeLayout) findViewById(R.id.rel_wheel);// 性别、关系选择框
        // 处理滚轮控件
        mWeelView = (WheelView) findViewById(R.id.weelview);
        // TEXT_SIZE is given in pixels, so 24 dip is converted first with dip2px.
        mWeelView.TEXT_SIZE = dip2px(this, 24);
        mBtnWheelConfirm = (Button) findViewById(R.id.btn_wheel_confirm);
        mBtnWheelConfirm.setOnClickListener(this);
        mBtnWheelCancel = (Button) findViewById(R.id.btn_wheel_cancel);
        mBtnWheelCancel.setOnClickListener(this);
        Rl_all = (RelativeLayout) findViewById(R.id.Rl_all);
        mRelSex = (RelativeLayout) findViewById(R.id.rel_sex);
        mRelSex.setOnClickListener(this);

    }

    private LoaderImage loaderImage;

    /**
     * Scales by screen density and rounds to nearest by adding 0.5 before the int cast: 24 dip at
     * density 2.0 gives 48.5, truncated to 48; 10 dip at density 1.75 gives 17.5 + 0.5 = 18.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:// 提交数据
                ABAppUtil.hideSoftInput(this);
                if (isOkSave()) {
                    // sex holds the view text that isOkSave just read and is replaced here by the
                    // code the server takes, "1" for 男 and "0" for 女; a failed save followed by a
                    // new submit reads the text again, so the conversion repeats correctly.
                    if ("男".equals(sex)) {
                        sex = "1";
                    } else if ("女".equals(sex)) {
                        sex = "0";
                    }
                    // headPic is the loaded or newly uploaded picture name, or "" when none was
                    // set in add mode.
                    presenter.editfamily(headPic, name, birth, relationId,
                            childId, sex, phone);
                }
                break;
            case R.id.lay_head:// 头像
                ABAppUtil.hideSoftInput(this);
                mRelCameraAlbum.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_sex:// 性别
                issex = true;
                ABAppUtil.hideSoftInput(this);
                which = 0;
                mWheelAdapter = new StrericWheelAdapter(genders);
                mWeelView.setAdapter(mWheelAdapter);
                mRelWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_phone:// 手机号码
                // Binding a phone is allowed only while the member details carry no phone; in add
                // mode userinfoBean is the default bean created with the field. The bound number
                // comes back through TO_EDITPHONE.
                if (Util.isEmpty(userinfoBean.getPhone())) {
                    ABAppUtil.hideSoftInput(this);
                    Intent toFamilyBinding = new Intent(FamilyMemberUserInfoActivity.this, FamilyBindingActivity.class);
                    toFamilyBinding.putExtra("childId", childId);
                    startActivityForResult(toFamilyBinding, TO_EDITPHONE);
                } else {
                    showToastMessage("绑定手机号不可修改");
                }
                break;

            case R.id.btn_cancel:// 头像取消按钮
                mRelCameraAlbum.setVisibility(View.GONE);
                break;
            case R.id.btn_camera:// 直接拍照
                getfromePhoto();
                break;
            case R.id.btn_album: // 直接从相册获取

                doPickPhotoFromGallery();
                break;
            case R.id.btn_wheel_cancel:// 有轮盘制取消
                mRelWheel.setVisibility(View.GONE);
                break;
            case R.id.btn_wheel_confirm:// 有轮盘制确认
                // getCurrentItem is an index into whichever list was loaded when the wheel opened:
                // genders for sex, litapalList for relation, where both the shown name and the
                // relationId for the save are taken from the same entry.
                if (issex) {
                    mTvsex.setText(genders[mWeelView.getCurrentItem()]);
                } else {
                    mTvRelation.setText(litapalList.get(mWeelView.getCurrentItem()).getName());
                    relationId = litapalList.get(mWeelView.getCurrentItem()).getRelationid();

                }
                mRelWheel.setVisibility(View.GONE);
                break;
            case R.id.rel_age:// 出生日期
                ABAppUtil.hideSoftInput(this);
                getYearMD(mTvAge);
                break;
            case R.id.rel_relation:// 与其关系
                issex = false;
                ABAppUtil.hideSoftInput(this);
                which = 1;
                // The relation list is rebuilt each time the wheel opens and Srelation is filled
                // by position, so wheel position i matches litapalList.get(i) at confirm time.
                litapalList = RelationLitapal.getdisarases();
                for (int i = 0; i < litapalList.size(); i++) {
                    Srelation[i] = litapalList.get(i).getName();
                }
                mWheelAdapter = new StrericWheelAdapter(Srelation);
                mWeelView.setAdapter(mWheelAdapter);
                mRelWheel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void getfromePhoto() {
        mRelCameraAlbum.setVisibility(View.GONE);
        // The camera is started only with mounted external storage; the target file is created
        // first and passed as EXTRA_OUTPUT, so the full-size photo is written to capturePath
        // rather than returned in the result intent. If the file cannot be created, the
        // IOException is logged and no camera opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 拍照并获取地址图片
            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                capturePath = PictureUtil.createImageFile();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(capturePath));
                startActivityForResult(takePictureIntent, TO_CAMEIA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    // 相册地址
    protected void doPickPhotoFromGallery() {
        mRelCameraAlbum.setVisibility(View.GONE);
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("image/*");
        // The picked image comes back as a content URI under TO_PHOTO.
        startActivityForResult(albumIntent, TO_PHOTO);

    }

    //---------------对图片进行裁剪----------------
    private void startPhotoZoom(Uri uri) {
        // Input and output use the same URI, so the 1:1 crop of at most 800x800 overwrites the
        // camera file at capturePath, which TO_ZOOM_PHOTO then reads back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);// 输出图片大小
        intent.putExtra("outputY", 800);
        intent.putExtra("output", uri);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }

    /**
     * Crops the gallery file into a separate file, tempPath, so the gallery original is not
     * overwritten; the result arrives under TO_ZOOM.
     */
    private void startPhotoZoomPhoto(Uri url, Uri file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(url, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);// 输出图片大小
        intent.putExtra("outputY", 800);
        intent.putExtra("output", file);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        startActivityForResult(intent, TO_ZOOM);
    }

    /**
     * Builds a unique name from the current time in milliseconds, giving a path of the form <app
     * tmp dir>/<millis>.jpg.
     */
    public static String getTempImagePath() {
        return ABFileUtil.getAppTmpPath() + "/"
                + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera, pick or crop leaves the picture
        // and fields unchanged.
        if (resultCode == RESULT_OK) {
            Bitmap photo = null;
            Uri uri = null;

            switch (requestCode) {
                case TO_CAMEIA:// 拍照
                    // capturePath still holds the file created in getfromePhoto, which the camera
                    // has filled.
                    startPhotoZoom(Uri.fromFile(capturePath));
                    break;

                case TO_PHOTO:
                    // A pick that returns no intent gives nothing to crop, so the method returns
                    // at once.
                    if (data == null) {
                        return;
                    }
                    // tempPath is made once per activity instance, so every later gallery crop on
                    // this screen writes to the same file.
                    if (null == tempPath) {
                        tempPath = getTempImagePath();
                    }
                    uri = data.getData();
                    // The content URI is resolved to a file path because the crop input is built
                    // with Uri.fromFile.
                    String realPath = getRealPathFromURI(uri);
                    if (!Util.isEmpty(realPath)) {
                        // capturePath now points at the gallery file, replacing any earlier camera
                        // file.
                        capturePath = new File(realPath);
                        Uri file = Uri.fromFile(new File(tempPath));
                        startPhotoZoomPhoto(Uri.fromFile(capturePath), file);
                    } else {
                        MyToast.DefaultmakeText(
                                FamilyMemberUserInfoActivity.this, "相册选择图片失败",
                                Toast.LENGTH_SHORT);
                    }
                    break;

                case TO_ZOOM_PHOTO:
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inSampleSize 2 an 800x800 crop decodes to 400x400. It is written
                        // back as JPEG at quality 100 over the same file, so the upload sends the
                        // smaller image, and the bitmap is kept for the preview after a successful
                        // upload.
                        options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
                        photo = BitmapFactory.decodeFile(capturePath.getPath(), options);
                        if (photo != null) {
                            FileOutputStream fileOutputStream = new FileOutputStream(
                                    capturePath);
                            photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                    fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            uploadpic(capturePath, photo);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case TO_ZOOM:
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
                        // Same downscale and rewrite as the camera path, applied to the crop
                        // output in tempPath; here an exception shows its message as a toast.
                        photo = BitmapFactory.decodeFile(new File(tempPath).getPath(), options);
                        if (photo != null) {
                            FileOutputStream fileOutputStream = new FileOutputStream(
                                    new File(tempPath));
                            photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                    fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            uploadpic(new File(tempPath), photo);
                        }
                    } catch (Exception e) {
                        showToastMessage(e.getMessage());
                    }
                    break;
                case TO_EDITPHONE:// 编辑手机
                    // The bound number from FamilyBindingActivity is shown in mTvPhone, where
                    // isOkSave picks it up on submit.
                    String editphone = data.getStringExtra("phone");
                    mTvPhone.setText(editphone);
                    break;
                default:
                    break;
            }
        }
        // super.onActivityResult runs for every result that reaches this line, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 头像上传接口
     * <p/>
     * 请求方式：post
     */
    private void uploadpic(final File file, final Bitmap bitmap) {
        // Uploads only a file that exists and has content; otherwise only a toast is shown and
        // headPic keeps its value.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            // A proxy is applied only when GlobalParams.PROXY_IP is not empty.
            if (!"".equals(GlobalParams.PROXY_IP)) client.setProxy(GlobalParams.PROXY_IP, GlobalParams.PROXY_PORT);
            RequestParams params = new RequestParams();
            try {
                // The multipart form carries the main user's id and token from Token, the cropped
                // file, and childId to tie the picture to this member.
                params.put("userId", Token.getMainuserid());
                params.put("file", file);
                params.put("token", Token.getMaintoken());
                params.put("childId", childId);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            String url = "https://app.example/family/upload.json";
            // The response is read as JSON; status "1" is success. The data value, whether nested
            // object or JSON text, is parsed again to read headPic.
            client.post(url, params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            // An empty or null body is ignored with no message.
                            if (null != content && !content.equals("")) {
                                JSONObject dataJson;
                                try {
                                    dataJson = new JSONObject(content);
                                    if (dataJson.getString("status").equals("1")) {
                                        MyToast.DefaultmakeText(getApplicationContext(), "头像上传成功", Toast.LENGTH_SHORT);
                                        String string = dataJson.getString("data");
                                        JSONObject js = new JSONObject(string);
                                        // headPic is kept for the later editfamily call, and the
                                        // preview changes only after the server has accepted the
                                        // upload; a JSONException is only logged.
                                        headPic = js.getString("headPic");
                                        mIvHead.setImageBitmap(bitmap);
                                    } else {
                                        MyToast.DefaultmakeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                            // Called for network or HTTP errors; headPic and the preview stay as
                            // they were.
                            MyToast.DefaultmakeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            MyToast.DefaultmakeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT);
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the first row's DATA column is read. An empty or missing path, as well as no
        // cursor, no DATA column or no row, leads to the "相册选择图片失败" toast in the caller.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        return column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }

    /**
     * Reads the current view texts into the submitted fields and checks them in the order name,
     * sex, birth, relation; only the first missing value is reported, so a form missing both name
     * and sex shows just "请输入姓名". relationId is not read from a view and is checked as stored.
     */
    public boolean isOkSave() {
        name = mEtName.getText().toString();
        birth = mTvAge.getText().toString();
        phone = mTvPhone.getText().toString();
        sex = mTvsex.getText().toString();
        phone = mTvPhone.getText().toString();

        boolean flag = true;
        if (Util.isEmpty(name)) {
            flag = false;
            showToastMessage("请输入姓名");
        } else if (Util.isEmpty(sex)) {
            flag = false;
            showToastMessage("请选择性别");
        } else if (Util.isEmpty(birth)) {
            flag = false;
            showToastMessage("请选择出生日期");
        } else if (Util.isEmpty(relationId)) {
            flag = false;
            showToastMessage("请选择你们的关系");
        }
        return flag;
    }

    // 重写返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the innermost open panel first, the camera/album choice, then the wheel, and
        // finishes only when neither is visible; true is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRelCameraAlbum.getVisibility() == View.VISIBLE) {
                mRelCameraAlbum.setVisibility(View.GONE);
            } else if (mRelWheel.getVisibility() == View.VISIBLE) {
                mRelWheel.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void savesucced() {
        showToastMessage("保存成功");
        // RESULT_OK lets the caller treat the save as successful.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void savefail() {
        // On failure the screen stays open with all entered values, so the user can submit again.
        showToastMessage("保存失败");
    }

    /**
     * Replaced by getFamilyDetail in edit mode; read by the phone row to decide whether binding is
     * still possible.
     */
    private FamilyMemberUserinfoBean userinfoBean = new FamilyMemberUserinfoBean();
    /**
     * Refilled each time the relation wheel opens; the wheel confirm reads the entry at the chosen
     * position.
     */
    private List<RelationLitapal> litapalList = new ArrayList<RelationLitapal>();

    @Override
    public void getFamilyDetail(FamilyMemberUserinfoBean userinfoBean) {
        if (this.userinfoBean != null) {
            this.userinfoBean = userinfoBean;
            name = userinfoBean.getName();
            birth = userinfoBean.getBirth();
            headPic = userinfoBean.getHeadPic();
            relationId = userinfoBean.getRelationId();
            // The default picture is shown while loading and again if loading fails, so the head
            // view never stays blank.
            loaderImage.load(mIvHead, userinfoBean.getHeadPic(), new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    mIvHead.setImageResource(R.drawable.img_userdefault);
                    return;
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mIvHead.setImageResource(R.drawable.img_userdefault);
                }
            });
            if (!Util.isEmpty(userinfoBean.getName())) {
                mEtName.setText(userinfoBean.getName());
            }
            // "请选择" stands in when the member has no birth date.
            mTvAge.setText(Util.isEmpty(userinfoBean.getBirth()) ? "请选择" : userinfoBean.getBirth());
            List<RelationLitapal> litapals = RelationLitapal.getRelationLitapal(userinfoBean.getRelationId());
            // Only the first match for the stored relationId is shown; a member bound but never
            // saved has none yet.
            mTvRelation.setText(litapals.isEmpty() || Util.isEmpty(litapals.get(0).getName()) ? "请选择" : litapals.get(0).getName());
            if (Util.isEmpty(userinfoBean.getPhone())) {
                mTvPhone.setHint("未绑定");
            } else {
                mTvPhone.setText(userinfoBean.getPhone());
            }
            // The server code "0" shows 女 and any other non-empty code shows 男, the reverse of the
            // mapping done on submit.
            if (Util.isEmpty(userinfoBean.getSex())) {
                mTvsex.setHint("请选择");
            } else if ("0".equals(userinfoBean.getSex())) {
                mTvsex.setText("女");
            } else {
                mTvsex.setText("男");
            }

        }
    }

    @Override
    public void getFamilyDetailfail() {
        // Fetch failure leaves the views at their defaults and the fields as they were.
        showToastMessage("网络错误");
    }

    protected void getYearMD(final TextView mTvDate) {

        View view = View.inflate(this, R.layout.dialog_select_time, null);

        // The preset comes from the Calendar taken in init, so it is the date when the screen was
        // set up, not when the popup opens.
        selectDate = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        // The OK check starts from the preset date, not from a date left by an earlier popup.
        dateYear = calendar.get(Calendar.YEAR);
        dateMonth = calendar.get(Calendar.MONTH) + 1;
        dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectDay = currentDay;
        currentMinute = calendar.get(Calendar.MINUTE);
        selectMinute = currentMinute;
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectHour = currentHour;
        selectTime = currentHour
                + "点"
                + (currentMinute < 10 ? ("0" + currentMinute)
                : currentMinute) + "分";
        tp_test = (MyDatePicker) view.findViewById(R.id.tp_test);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tp_test.setOnChangeListener(tp_onchanghelistener);
        // The popup is created focusable, so it takes touch and key input while shown; a new popup
        // is built on every call.
        pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        // 这里只是悬浮在APP上
        pw.showAtLocation(Rl_all, Gravity.NO_GRAVITY, 0, Gravity.END);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar is used for the comparison. Three cases are refused: a later
                // year; the same year with a later month; the same year and month with a later
                // day. Today itself is accepted. With the same year and month, a day one past
                // today's hits the third case, shows the toast and keeps the popup open.
                Calendar now = Calendar.getInstance();
                if (dateYear > now.get(Calendar.YEAR)) {
                    showToastMessage("您只能选择今天之前的日期作为出生日期");
                } else if (dateYear == now.get(Calendar.YEAR)
                        && dateMonth > (now.get(Calendar.MONTH) + 1)) {
                    showToastMessage("您只能选择今天之前的日期作为出生日期");
                } else if (dateYear == now.get(Calendar.YEAR)
                        && dateMonth == (now.get(Calendar.MONTH) + 1)
                        && dateDay > now.get(Calendar.DAY_OF_MONTH)) {
                    showToastMessage("您只能选择今天之前的日期作为出生日期");
                } else {
                    // selectDate holds the last picker change or, with no change, the preset date.
                    mTvDate.setText(selectDate);
                    pw.dismiss();
                }

            }

        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the popup without touching the date text.
                pw.dismiss();

            }
        });
    }

    /**
     * Receives each picker change; the month is compared with Calendar.MONTH + 1 in the OK check,
     * so it is treated as 1-based. Both the numbers for the check and the text to show are updated
     * together, so they always describe the same date.
     */
    MyDatePicker.OnChangeListener tp_onchanghelistener = new MyDatePicker.OnChangeListener() {

        @Override
        public void onChange(int year, int month, int day, int day_of_week) {
            dateYear = year;
            dateMonth = month;
            dateDay = day;
            selectDate = year + "-" + month + "-" + day + "";
        }

    };
}
