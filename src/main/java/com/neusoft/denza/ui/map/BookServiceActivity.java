/*
 * Runs a service booking form: the user picks a date, time and service type, edits a phone number
 * and a remark, attaches up to eight photos, and submits the booking to the server. Photos come
 * from the gallery or the camera after runtime-permission prompts. Each photo is encoded and
 * uploaded as soon as it is picked, and the server's picture id is stored next to the local path
 * in a list that ends with an empty add tile until it is full. Server replies arrive in
 * doHttpResponse, which tells uploads, deletions and the final booking apart by their scode. The
 * fields imgUrl, selectNo and appReq carry state from the request that sets them to the reply that
 * reads them.
 */
package com.neusoft.denza.ui.map;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.PicsHAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.AddPicReq;
import com.neusoft.denza.data.request.AppointmentReq;
import com.neusoft.denza.data.request.DeletePic;
import com.neusoft.denza.data.response.AddPicRes;
import com.neusoft.denza.model.PicUrlModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.ChoosePhotoDialog;
import com.neusoft.denza.ui.dialog.DialogBookServiceDateHtml;
import com.neusoft.denza.ui.dialog.DialogBookServiceTimeHtml;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.ServiceTypeDialog;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DialogUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.ImageTools;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.AllGridView;
import com.neusoft.denza.view.BaseToast;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the submit button and on the date, time and type fields all go through onClick. Each
 * request opens the loading dialog, and only doHttpResponse or doHttpError closes it again.
 */
public class BookServiceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_recommend, tv_address, tv_book_date, tv_book_time,tv_book_type;
    private EditText et_phone_num;
    private EditText remark_txt;
    private Button submit_btn;
    private DialogBookServiceDateHtml dialogBookServiceDateHtml;
    private DialogBookServiceTimeHtml dialogBookServiceTimeHtml;
    /**
     * Request codes passed when the app settings screen is opened. onActivityResult acts only on
     * 11, 12 and 13, so results for these codes fall to its default branch.
     */
    private final static int REQUEST_CAMERA_PERMISSION_CODE = 4564;
    private final static int REQUEST_FILE_PERMISSION_CODE = 4565;
    /**
     * Target file of a camera capture. TakePicture sets it and onActivityResult reads it when
     * request 12 returns, so it must hold its value between those two calls.
     */
    private String mFilePath;
    /**
     * Local path of the picture being uploaded. onActivityResult sets it, and the 2025 reply pairs
     * it with the server's picture id, so only one upload can be in flight at a time.
     */
    private String imgUrl = "";
    /**
     * Booking built in clickSubmit and kept so that the 1010 reply can pass it to the confirmation
     * screen.
     */
    private AppointmentReq appReq;


    private AllGridView horizon_listview;
    /**
     * Service type code sent with the booking. It stays 0 until a type is chosen in the type
     * dialog.
     */
    private int type=0;
    /**
     * Entries shown by the grid: the uploaded pictures in order, then one PicUrlModel("", "")
     * placeholder that acts as the add tile while there are fewer than eight pictures.
     */
    private List<PicUrlModel> mPicUrlModels;
    private PicsHAdapter mPicsHAdapter;
    /**
     * Index of the picture the user confirmed for deletion, read when the 2031 reply arrives. -1
     * means none has been chosen yet.
     */
    private int selectNo = -1;
    /**
     * Capacity of the list with the placeholder counted, so at most MAX_PIC - 1 = 8 real pictures
     * are kept.
     */
    private final static int MAX_PIC = 9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the language is set before any view or
        // string is loaded.
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_service);
        // One font file is used for Chinese and another for every other language, applied to the
        // whole root layout.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.book_service_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.book_service_layout), "tahoma.ttf");
        }
        // initView must run first, because initData adds the item click listener to the grid that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        initTitle();

        horizon_listview = findViewById(R.id.horizon_listview);
        mPicUrlModels = new ArrayList<>();
        // Seeds the list with the add-tile placeholder, so an empty form shows a single tappable
        // tile.
        mPicUrlModels.add(new PicUrlModel("", ""));
        mPicsHAdapter = new PicsHAdapter(this, mPicUrlModels);
        horizon_listview.setAdapter(mPicsHAdapter);
        // Long press deletes an uploaded picture and ignores the placeholder. When the adapter
        // reports 8 items, the list holds either eight pictures or seven plus the placeholder, so
        // an empty base URL marks the placeholder. Otherwise the placeholder is the last position:
        // with three pictures the count is 4 and position 3 is skipped.
        horizon_listview.setOnItemLongClickListener((parent, view, position, id) -> {
            if (mPicsHAdapter.getCount() == MAX_PIC - 1) {
                if ("".equals(mPicUrlModels.get(position).getBaseUrl())) {
                    return false;
                }
            } else {
                if (mPicsHAdapter.getCount() == position + 1) {
                    return false;
                }
            }
            XLog.e("MyLog", "" + mPicUrlModels.get(position).getBaseUrl());
            DialogSimple dialogSimple = new DialogSimple(this);
            dialogSimple.setTitle(R.string.delete_pic);
            dialogSimple.setSureTitle(R.string.poi_dialog_ok);
            // selectNo is set only when the user confirms, so the 2031 reply removes the entry
            // that was confirmed here.
            dialogSimple.setOkListener(v1 -> {
                selectNo = position;
                deletePic(mPicUrlModels.get(position).getBaseUrl());
            });
            dialogSimple.show();
            ShowDialog(dialogSimple);
            return false;
        });



        tv_address = findViewById(R.id.tv_address);
        tv_recommend = findViewById(R.id.tv_recommend);
        if (!AppLanguageUtils.isChinese()) {
            tv_address.setTextSize(16);
            tv_recommend.setTextSize(14);
        }
        // Address and phone are filled before their watchers are attached, so these first values
        // don't call isClickAbleBtn. The button stays disabled by the call below until a watched
        // field changes.
        tv_address.setText(getIntent().getStringExtra("dealerName"));
        tv_address.addTextChangedListener(new OwnTextWatcher());

        if ("0".equals(getIntent().getStringExtra("recommend"))){
            tv_recommend.setVisibility(View.GONE);
        }else{
            tv_recommend.setVisibility(View.GONE);
        }
        et_phone_num = findViewById(R.id.et_phone_num);
        et_phone_num.setText(ActionConst.loginData.getMobile());
        et_phone_num.addTextChangedListener(new OwnTextWatcher());

        remark_txt = findViewById(R.id.remark_txt);

        tv_book_date = findViewById(R.id.tv_book_date);
        tv_book_date.addTextChangedListener(new OwnTextWatcher());
        tv_book_time = findViewById(R.id.tv_book_time);
        tv_book_time.addTextChangedListener(new OwnTextWatcher());
        tv_book_date.setOnClickListener(this);
        tv_book_time.setOnClickListener(this);

        tv_book_type = findViewById(R.id.tv_book_type);
        tv_book_type.addTextChangedListener(new OwnTextWatcher());
        tv_book_type.setOnClickListener(this);

        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        // Starts disabled, and isClickAbleBtn enables it again once every required field is
        // filled.
        submit_btn.setEnabled(false);
        // Both callbacks post to the main looper, so the view updates run on the UI thread
        // whichever thread calls back. setBookDate replaces this instance with a new dialog each
        // time before it is shown.
        dialogBookServiceDateHtml = new DialogBookServiceDateHtml(this, new DialogBookServiceDateHtml.SureClickListener() {
            @Override
            public void onSureClick(String mYear, String mMonth, String mDay) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    // Joins the three parts with hyphens in year-month-day order. Setting the text
                    // fires the field's watcher, which checks the submit button again.
                    String selectDate = mYear + "-" + mMonth + "-" + mDay;
                    tv_book_date.setText(selectDate);
                    dialogBookServiceDateHtml.cancel();
                });
            }

            @Override
            public void onCancleClick() {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    dialogBookServiceDateHtml.cancel();
                });
            }
        });
    }

    /**
     * Sends the server id of a picture for deletion. The list changes only in the 2031 branch of
     * doHttpResponse, so a failed request leaves the picture shown.
     */
    private void deletePic(String pic) {
        DialogLoading(R.string.loading);
        DeletePic deletePic = new DeletePic();
        deletePic.setId(pic);
        sendHttpRequest(deletePic);
    }

    /**
     * Wires the title bar: the left button closes the screen and the middle text shows the
     * reservation title.
     */
    private void initTitle() {
        TextView titleTxt = findViewById(R.id.title_middle_txt);
        findViewById(R.id.title_left_btn).setOnClickListener(v -> finish());
        titleTxt.setText(R.string.reservation);
    }

    private void initData() {
        // A tap does nothing when the adapter is full. Otherwise only the last position, which is
        // the placeholder, opens the chooser: with two pictures the list size is 3, so only
        // position 2 calls choosePic.
        horizon_listview.setOnItemClickListener((parent, view, position, id) -> {
            if (mPicsHAdapter.isMaxFlag()) {//满了
                return;
            }
            if (mPicUrlModels.size() < MAX_PIC) {
                if (position == mPicUrlModels.size() - 1) {
                    choosePic();
                }
            } else {
                // Reached only when the list holds MAX_PIC entries while the adapter's max flag is
                // still unset.
                BaseToast.showToast(BookServiceActivity.this, R.string.max_8pic_error);
            }

        });
    }


    /**
     * Offers two sources: the gallery path goes through checkFile and the camera path goes through
     * checkCamera, each checking its permission first.
     */
    private void choosePic() {
        ChoosePhotoDialog dialog = new ChoosePhotoDialog(BookServiceActivity.this, new ChoosePhotoDialog.CallBackListener() {
            @Override
            public void clickLocation() {
                checkFile();
            }

            @Override
            public void clickTackPhoto() {
                checkCamera();
            }
        });
        dialog.show();
    }

    /**
     * Opens the system image picker. The result returns to onActivityResult under request code 11,
     * and any exception thrown while launching is only logged.
     */
    final void PickPicture() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void TakePicture() {
        try {
            // The file name uses the current time in milliseconds, so each capture gets a new file
            // in the disk cache. The camera writes into the URI given below, and onActivityResult
            // then uploads from mFilePath.
            mFilePath = Tool.getDiskCacheDir(BookServiceActivity.this) + File.separator
                    + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = AndPermission.getFileUri(this, new File(mFilePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException e) {
            BaseToast.showToast(BookServiceActivity.this, R.string.openCameraError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the photo at once if the camera permission is already granted. Otherwise the first
     * call shows an explanation and then asks for the permission, and later calls go straight to
     * the app settings prompt.
     */
    private void checkCamera() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            TakePicture();
            return;
        }
        // The preference flag records that the explanation has been shown once. It is set when the
        // user accepts, so every later call without the permission goes to the else branch.
        if (!SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.CAMERA_PERMISSION", false)) {
            DialogUtils.showMsgDialog(this, this.getString(R.string.camera_permission_hint),
                    new DialogUtils.OnMsgDialogBtnClickListener() {
                        @Override
                        public void onOkBtnClick(Dialog dialog) {
                            SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.CAMERA_PERMISSION", true);
                            AndPermission.with(BookServiceActivity.this)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(permissions -> {
                                        TakePicture();
                                    })
                                    .onDenied(permissions -> {
                                        // Only a permanent denial leads to the settings prompt. An
                                        // ordinary denial does nothing here, and the next tap
                                        // takes the settings branch because the flag is already
                                        // set.
                                        if (AndPermission.hasAlwaysDeniedPermission(BookServiceActivity.this, Manifest.permission.CAMERA)) {
                                            DialogUtils.showSettingDialog(BookServiceActivity.this, BookServiceActivity.this.getString(R.string.camera_permission_setting),
                                                    new DialogUtils.OnMsgDialogBtnClickListener() {
                                                        @Override
                                                        public void onOkBtnClick(Dialog dialog) {
                                                            AndPermission.with(BookServiceActivity.this)
                                                                    .runtime()
                                                                    .setting()
                                                                    .start(REQUEST_CAMERA_PERMISSION_CODE);
                                                        }

                                                        @Override
                                                        public void onCancelBtnClick(Dialog dialog) {

                                                        }
                                                    });
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onCancelBtnClick(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
        } else {
            DialogUtils.showSettingDialog(this, this.getString(R.string.camera_permission_setting),
                    new DialogUtils.OnMsgDialogBtnClickListener() {
                        @Override
                        public void onOkBtnClick(Dialog dialog) {
                            AndPermission.with(BookServiceActivity.this)
                                    .runtime()
                                    .setting()
                                    .start(REQUEST_CAMERA_PERMISSION_CODE);
                        }

                        @Override
                        public void onCancelBtnClick(Dialog dialog) {

                        }
                    });
        }
    }

    /**
     * Works like checkCamera, but for reading external storage: it guards the gallery picker and
     * keeps its own preference flag and settings request code.
     */
    private void checkFile() {
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PickPicture();
            return;
        }
        if (!SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.FILE_PERMISSION", false)) {
            DialogUtils.showMsgDialog(this, this.getString(R.string.file_permission_hint),
                    new DialogUtils.OnMsgDialogBtnClickListener() {
                        @Override
                        public void onOkBtnClick(Dialog dialog) {
                            SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.FILE_PERMISSION", true);
                            AndPermission.with(BookServiceActivity.this)
                                    .runtime()
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .onGranted(permissions -> {
                                        PickPicture();
                                    })
                                    .onDenied(permissions -> {
                                        if (AndPermission.hasAlwaysDeniedPermission(BookServiceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                            DialogUtils.showSettingDialog(BookServiceActivity.this, BookServiceActivity.this.getString(R.string.file_permission_setting),
                                                    new DialogUtils.OnMsgDialogBtnClickListener() {
                                                        @Override
                                                        public void onOkBtnClick(Dialog dialog) {
                                                            AndPermission.with(BookServiceActivity.this)
                                                                    .runtime()
                                                                    .setting()
                                                                    .start(REQUEST_FILE_PERMISSION_CODE);
                                                        }

                                                        @Override
                                                        public void onCancelBtnClick(Dialog dialog) {

                                                        }
                                                    });
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onCancelBtnClick(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
        } else {
            DialogUtils.showSettingDialog(this, this.getString(R.string.file_permission_setting),
                    new DialogUtils.OnMsgDialogBtnClickListener() {
                        @Override
                        public void onOkBtnClick(Dialog dialog) {
                            AndPermission.with(BookServiceActivity.this)
                                    .runtime()
                                    .setting()
                                    .start(REQUEST_FILE_PERMISSION_CODE);
                        }

                        @Override
                        public void onCancelBtnClick(Dialog dialog) {

                        }
                    });
        }
    }

    /**
     * Accepts only 11 digits starting with 1. For example, "13800000000" passes, while a 10-digit
     * number, a number starting with 2, or one with a dash fails.
     */
    public boolean isPhoneNumber(){
        boolean result=true;
        String  phone=et_phone_num.getText().toString();
        if (TextUtils.isEmpty(phone)
                || phone.startsWith("1")==false
                || phone.length()!=11
                || TextUtils.isDigitsOnly(phone) == false){
            result=false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns here, before data is read, so nothing is uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        String urlBitmap1 = "";
        String newImgUrl = "";
        switch (requestCode) {
            case 11:
                try {
                    // Turns the picked content URI into a file path. If this throws
                    // IllegalArgumentException, the upload is skipped and the error is only
                    // logged.
                    newImgUrl = ImageTools.getFilePathFromContentUri(this, data.getData());
                    imgUrl = newImgUrl;
                    sendPic(imgUrl);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case 12:

                try {
                    // The camera returns no data of its own. The picture is in the file named when
                    // TakePicture ran.
                    newImgUrl = mFilePath;
                    imgUrl = newImgUrl;
                    sendPic(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                urlBitmap1 = ImageTools.getFilePathFromContentUri(this, data.getData());
                imgUrl = urlBitmap1;
                sendPic(imgUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the image at the given path and sends it with the car's VIN as an AddPicReq. The
     * loading dialog is closed by the failure and too-big callbacks, or otherwise by the reply
     * handlers.
     */
    private void sendPic(String urlBitmap) {
        DialogLoading(R.string.loading);
        final AddPicReq addPicReq = new AddPicReq();
        try {
            ImageTools.bitmapToString(urlBitmap, new ImageTools.ImgOK() {
                @Override
                public void getString(String s) {
                    addPicReq.setVin(ActionConst.loginData.getVin());
                    addPicReq.setPic(s);
                    sendHttpRequest(addPicReq);
                }

                @Override
                public void faild() {
                    DialogLoadingClose();
                    showToast(getResources().getString(R.string.get_img_no));
                }

                @Override
                public void tooBig() {
                    DialogLoadingClose();
                    Toast.makeText(BookServiceActivity.this, R.string.img_too_big, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn://提交
                // The phone number is checked before anything else. An invalid number shows a
                // toast and sends no request.
                if(isPhoneNumber()) {
                    clickSubmit();
                }else{
                    Toast.makeText(BookServiceActivity.this,R.string.svc_phone_wrong,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_book_date://选择预约日期
                setBookDate();
                break;
            case R.id.tv_book_time://选择预约时间
                setBookTime();
                break;
            case R.id.tv_book_type://选择提交内容
                ServiceTypeDialog dialog = new ServiceTypeDialog(BookServiceActivity.this, 0, new ServiceTypeDialog.OnCallClickListener() {
                    @Override
                    public void onCallClick(int type) {
                        switch (type){
                            case 1://保养
                                tv_book_type.setText(R.string.dialog_type_service);
                                BookServiceActivity.this.type=2;
                                break;
                            case 2://维修
                                tv_book_type.setText(R.string.dialog_type_repair);
                                BookServiceActivity.this.type=1;
                                break;
                            case 3://维修保养
                                tv_book_type.setText(R.string.dialog_type_service_repair);
                                BookServiceActivity.this.type=3;
                                break;
                        }
                    }
                });
                // Shows the type dialog at the bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
        }
    }

    /**
     * Builds the booking from the intent extras, the login data and the form fields, then adds the
     * pictures. Picture ids are joined with commas and their URLs are collected in the same order.
     */
    private void clickSubmit() {
        DialogLoading(R.string.loading);
        appReq=new AppointmentReq();
        appReq.setVin(ActionConst.loginData.getVin());
        appReq.setServiceid(getIntent().getStringExtra("dealerId"));
        appReq.setType(String.valueOf(BookServiceActivity.this.type));
        appReq.setDate(tv_book_date.getText().toString());
        appReq.setTime(tv_book_time.getText().toString());
        appReq.setTel(et_phone_num.getText().toString());
        appReq.setName(ActionConst.loginData.getUser());
        appReq.setMark(remark_txt.getText().toString());

        List<String> urlPicList = new ArrayList<>();
        // Leaves out the trailing placeholder unless the max flag shows it was removed. With three
        // pictures the list size is 4, so the loop runs 3 times and gives "id1,id2,id3".
        int size = mPicUrlModels.size() - 1;
        if (mPicsHAdapter.isMaxFlag()) {
            size = mPicUrlModels.size();
        }
        String picId = "";
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                picId += mPicUrlModels.get(i).getBaseUrl();
            } else {
                picId += ("," + mPicUrlModels.get(i).getBaseUrl());
            }
            urlPicList.add(i, mPicUrlModels.get(i).getUrlString());
        }

        appReq.setPicId(picId);

        // The URL list and dealer name are set on appReq only after the request is sent. They
        // reach the confirmation screen through the 1010 branch.
        sendHttpRequest(appReq);
        /*kept on the request for the confirmation screen*/
        appReq.setUrl(urlPicList);
        appReq.setDealerName(tv_address.getText().toString());
    }

    @Override
    protected void doHttpError(ErrorData errorData) {
        super.doHttpError(errorData);
        BaseToast.showToast(BookServiceActivity.this,R.string.connet_net);
        DialogLoadingClose();
    }

    @Override
    protected void doHttpResponse(ResponseData responseData) {
        super.doHttpResponse(responseData);
        if (responseData.getStatus().equals("200")){
            switch (responseData.getScode()){
                case "1010":
                    // The "type" extra decides which broadcast is sent: "1" sends one close
                    // action, "2" sends another, and any other value sends none.
                    if("1".equals(getIntent().getStringExtra("type"))){
                        Intent intent= new Intent();
                        intent.setAction("ClOSE_SERVICE_MAP_FRAGMENT");
                        sendBroadcast(intent);
                    }else if("2".equals(getIntent().getStringExtra("type"))){
                        Intent intent= new Intent();
                        intent.setAction("ClOSEDEALERMAPFRGMENT");
                        sendBroadcast(intent);
                    }
                    // Finishes this screen and opens the confirmation screen with the booking and
                    // the phone number. Putting appReq in an extra requires AppointmentReq to be
                    // Serializable or Parcelable.
                    finish();
                    Intent intent=new Intent();
                    intent.setClass(getApplicationContext(),BookServiceConfirmActivity.class);
                    intent.putExtra("appointmentInfo",appReq);
                    intent.putExtra("appointmentPhone",et_phone_num.getText().toString());
                    startActivity(intent);
                    break;
                case "2025":
                    /*上传图片回参数*/
                    AddPicRes addPicRes = (AddPicRes) responseData;
                    // Inserts the new picture just before the placeholder. With seven pictures the
                    // insert makes the size 9, which equals MAX_PIC, so the placeholder is removed
                    // and the max flag is set, leaving eight pictures.
                    mPicUrlModels.add(mPicUrlModels.size() - 1, new PicUrlModel(imgUrl, addPicRes.getPicId()));
                    if (MAX_PIC == mPicUrlModels.size()) {
                        mPicUrlModels.remove(mPicUrlModels.size() - 1);
                        mPicsHAdapter.setMaxFlag(true);
                    }
                    mPicsHAdapter.notifyDataSetChanged();
                    horizon_listview.setSelection(mPicUrlModels.size() - 1);
                    break;
                case "2031":
                    // If the adapter reports 8 items and index 7 is the placeholder, the list had
                    // seven pictures and removing one is enough. Otherwise it was full with eight,
                    // so after the removal a placeholder is added back at index 7, the end of the
                    // list.
                    if (mPicsHAdapter.getCount() == MAX_PIC - 1) {//满了
                        if ("".equals(mPicUrlModels.get(MAX_PIC - 2).getBaseUrl())) { //最后一个是空
                            mPicUrlModels.remove(selectNo);
                        } else {
                            mPicUrlModels.remove(selectNo);
                            mPicUrlModels.add(MAX_PIC - 2, new PicUrlModel("", ""));
                        }
                        mPicsHAdapter.notifyDataSetChanged();
                        mPicsHAdapter.setMaxFlag(false);

                    } else {
                        mPicUrlModels.remove(selectNo);
                        mPicsHAdapter.notifyDataSetChanged();
                        mPicsHAdapter.setMaxFlag(false);
                    }
                    break;
            }

        }else{
            // For a status other than 200, the server's message is shown as a toast.
            BaseToast.showToast(BookServiceActivity.this,responseData.getMsg());
        }
        // Runs after every reply, whatever the status or scode, so the loading dialog opened by
        // each request is always closed here.
        DialogLoadingClose();
    }

    /**
     * Disables the button and turns it gray first, then enables it and turns it blue only if every
     * check passes. The remark is optional and has no watcher.
     */
    private void isClickAbleBtn() {
        submit_btn.setEnabled(false);
        submit_btn.setBackgroundResource(R.drawable.bg_btn_gray);
        if (Tool.isEmpty(tv_address.getText().toString())) {
            return;
        }
        if (Tool.isEmpty(et_phone_num.getText().toString())) {
            return;
        }
        // An untouched field still shows its placeholder string from resources. Comparing with
        // getString works in the current language.
        if (getString(R.string.svc_choose_date).equals(tv_book_date.getText().toString())) {
            return;
        }
        if (getString(R.string.svc_choose_time).equals(tv_book_time.getText().toString())) {
            return;
        }
        if (getString(R.string.svc_choose_type).equals(tv_book_type.getText().toString())) {
            return;
        }
        submit_btn.setEnabled(true);
        submit_btn.setBackgroundResource(R.drawable.bg_btn_blue);
    }

    /**
     * Watcher attached to the address, phone, date, time and type fields. It checks the submit
     * button again after every text change.
     */
    public class OwnTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isClickAbleBtn();
        }
    }

    /**
     * Makes a new date dialog on each tap. The chosen date is posted to the main looper before the
     * field is updated.
     */
    private void setBookDate(){
        dialogBookServiceDateHtml = new DialogBookServiceDateHtml(this, new DialogBookServiceDateHtml.SureClickListener() {
            @Override
            public void onSureClick(String mYear, String mMonth, String mDay) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String selectDate=mYear+"-"+mMonth+"-"+mDay;
                        tv_book_date.setText(selectDate);
                        dialogBookServiceDateHtml.cancel();
                    }
                });
            }

            @Override
            public void onCancleClick() {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialogBookServiceDateHtml.cancel();
                    }
                });
            }
        });
        // Stretches the dialog window to the full display width before it is shown.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogBookServiceDateHtml.getWindow().getAttributes();
        p.width = d.getWidth();
        dialogBookServiceDateHtml.getWindow().setAttributes(p);
        dialogBookServiceDateHtml.show();
    }
    /**
     * Works like setBookDate, but the time dialog returns a single string, which is written into
     * the field unchanged.
     */
    private void setBookTime(){
        dialogBookServiceTimeHtml = new DialogBookServiceTimeHtml(this, new DialogBookServiceTimeHtml.SureClickListener() {
            @Override
            public void onSureClick(String time) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    tv_book_time.setText(time);
                    dialogBookServiceTimeHtml.cancel();
                });
            }

            @Override
            public void onCancleClick() {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    dialogBookServiceTimeHtml.cancel();
                });
            }
        });
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogBookServiceTimeHtml.getWindow().getAttributes();
        p.width = d.getWidth();
        dialogBookServiceTimeHtml.getWindow().setAttributes(p);
        dialogBookServiceTimeHtml.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        Log.d("BookServiceActivity","页面被干死了");
        super.onDestroy();

    }
}
