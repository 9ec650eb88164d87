/*
 * Shows one baby's profile (avatar, name, birthday, sex, class, relation) and lets the user
 * replace the avatar or change the birthday. The baby_id intent extra selects the baby for the
 * initial load and for both edits, so each request must be given it before it runs. Avatar change
 * runs in one of two ways. Album: permission, picker dialog, then the image selector with its own
 * crop. Camera: capture to tempFile, system crop to cropImagePath. Both routes end in
 * onActivityResult, which rotates, compresses, saves and uploads the image, then sends the
 * uploaded URL through postEditBabyHeading. The birthday path formats the chosen date as
 * yyyy-MM-dd and shows the date string the server returns.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.MPermission.DialogUtil;
import com.belrivel.childcloudfamily.MPermission.PermissionHelper;
import com.belrivel.childcloudfamily.MPermission.XPermissionUtils;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostEditBabtBirthday;
import com.belrivel.childcloudfamily.conn.PostEditBabyHeading;
import com.belrivel.childcloudfamily.conn.PostGetBabyMessage;
import com.belrivel.childcloudfamily.dialog.PictureDialog;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.belrivel.childcloudfamily.utils.PictureUpload;
import com.belrivel.childcloudfamily.utils.PictureUtil;
import com.belrivel.childcloudfamily.utils.UploadListener;
import com.belrivel.childcloudfamily.utils.Util;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectChangeListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.utils.FileUtils;
import com.yancy.imageselector.utils.Utils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyInformActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the decoded and rotated avatar from the most recent album or crop result until it is
     * compressed and saved.
     */
    private Bitmap bitmap;
    @BoundView(R.id.head_inform)
    private CircleImageView head_inform;
    @BoundView(R.id.my_name)
    private TextView my_name;
    @BoundView(R.id.baby_born)
    private TextView baby_born;
    @BoundView(R.id.baby_sex)
    private TextView baby_sex;
    @BoundView(R.id.baby_kingergarden)
    private TextView baby_kingergarden;
    @BoundView(R.id.baby_relation)
    private TextView baby_relation;

    @BoundView(isClick = true, value = R.id.change_head)
    private RelativeLayout change_head;
    /**
     * Set by doOpenCamera just before the capture starts and read back in the SHOW_CAMERA branch
     * of onActivityResult, so a result without a prior capture request leaves it null and skips
     * cropping.
     */
    private File tempFile;

    private static final int SHOW_CAMERA = 9527;
    public static final int MY_CROP_CODE = 9528;
    /**
     * Rotation in degrees read from the picked image's metadata and applied before compression, so
     * a photo stored sideways is uploaded upright.
     */
    private int degree_int = 0;
    /**
     * A 1:1 aspect ratio and a 500 by 500 output are passed to the system crop for camera photos.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 500;
    private int outputY = 500;
    /**
     * Written by crop before the crop activity starts and read when MY_CROP_CODE returns; the crop
     * writes its output file here instead of returning the bitmap.
     */
    private String cropImagePath;

    private TimePickerView mDatePicker;
    @BoundView(isClick = true, value = R.id.baby_born_layout)
    private RelativeLayout baby_born_layout;
    /**
     * Loads the profile once from initView and fills every label; the avatar is loaded by URL
     * through GlideLoader rather than decoded here.
     */
    public PostGetBabyMessage postGetBabyMessage = new PostGetBabyMessage(new AsyCallBack<PostGetBabyMessage.PostGetBabyMessageInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetBabyMessage.PostGetBabyMessageInfo info) throws Exception {

            GlideLoader.getInstance().get(info.picurl, head_inform);
            my_name.setText(info.baby_name);
            baby_born.setText(info.babybirthday);
            // Only the exact string "1" gives the first label; any other value, including an empty
            // string, shows the second.
            if (info.sex.equals("1")) {
                baby_sex.setText("男");
            } else {
                baby_sex.setText("女");
            }
            baby_kingergarden.setText(info.class_name);
            baby_relation.setText(info.relation);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    private List<String> pathList;
    public PostEditBabyHeading postEditBabyHeading = new PostEditBabyHeading(new AsyCallBack<PostEditBabyHeading.PostEditBabyHeadingInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostEditBabyHeading.PostEditBabyHeadingInfo info) throws Exception {
            // Hides the loading indicator that onActivityResult showed before the upload started.
            Http.getInstance().dismiss();
            // Reloads the avatar from the URL the server returns, with head_bg as the placeholder.
            GlideLoader.getInstance().get(this,info.picurl, head_inform,R.mipmap.head_bg);
            //向上回调
            try {
                ((BabyInformationActivity.CallBack)getAppCallBack(BabyInformationActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each screen is notified in its own try block, so a failed lookup or refresh of the
            // first does not stop the second from refreshing.
            try {
                ((ManageFragmentTwo.CallBack)getAppCallBack(ManageFragmentTwo.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
        }
    });
    public PostEditBabtBirthday postEditBabtBirthday = new PostEditBabtBirthday(new AsyCallBack<PostEditBabtBirthday.PostEditBabtBirthdayInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostEditBabtBirthday.PostEditBabtBirthdayInfo info) throws Exception {
            // Shows the birthday the server echoes back, not the locally formatted value, so the
            // label changes only after a successful save.
            baby_born.setText(info.birthday);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_inform);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("宝贝信息");
        // Both the baby id from the launching intent and the stored user id must be set before
        // execute, because the request reads them when it runs.
        postGetBabyMessage.baby_id = getIntent().getStringExtra("baby_id");
        postGetBabyMessage.user_id = BaseApplication.BasePreferences.readUID();
        postGetBabyMessage.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_head:
                action();
                break;
            case R.id.baby_born_layout:
                showDatePickerView();
                break;
        }
    }

    private void action() {
        // The camera permission is requested even for the album route, so the source dialog only
        // appears once the permission is granted.
        PermissionsActivity.StartActivity(new String[]{Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
            @Override
            public void onSuccess() {
                PictureDialog dialog = new PictureDialog(context) {

                    @Override
                    public void onAlbum() {
                        // Single selection with crop enabled means the selector returns one
                        // already-cropped path, which is why the album result is uploaded directly
                        // without going through crop().
                        ImageConfig imageConfig = new ImageConfig.Builder(
                                // GlideLoader 可用自己用的缓存库
                                new com.belrivel.childcloudfamily.utils.GlideLoader())
                                // 标题栏提交按钮的文字颜色
                                .titleSubmitTextColor(getResources().getColor(R.color.white))
                                // 标题的文字颜色（默认黑色）
                                .titleTextColor(getResources().getColor(R.color.white))
                                // 开启单选   （默认为多选）
                                .singleSelect()
                                // 开启裁剪
                                .crop()
                                // 保存文件的路径
                                .filePath(IMAGE_PATH)
                                .requestCode(REQUEST_CODE)
                                .build();
                        ImageSelector.open(BabyInformActivity.this, imageConfig);
                    }

                    @Override
                    public void onCamera() {
                        doOpenCamera();
                    }

                };
                dialog.show();
            }

        });
    }

    public static final String IMAGE_PATH = "/ImageSelector/Pictures";
    private List<File> imgList;

    public static final int REQUEST_CODE = 1000;

    /**
     * Three request codes share this method, so they must stay distinct. Album and crop results go
     * through the same rotate, compress, save and upload steps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null) {
                // Only the first selected path is used, which matches the single-select setting in
                // the album config.
                degree_int = Util.readPictureDegree(pathList.get(0));
                bitmap = Util.toturn(PictureUtil.getimage(pathList.get(0)), degree_int);
                String path_ys = PictureUtil.saveBitmap(this,
                        PictureUtil.compressImage(bitmap));
                imgList = new java.util.ArrayList<File>();
                imgList.add(new File(path_ys));
                //上传头像
                List<String> uploadPaths = new ArrayList<>();
                uploadPaths.add(path_ys);
                // The loading indicator stays up through the upload and the avatar edit request,
                // and is dismissed in postEditBabyHeading's callbacks.
                Http.getInstance().show();
                PictureUpload.getInstance(this).setDatas(1, uploadPaths, listener, 0);
            }
        }
        // Camera capture is a two-step flow: a successful shot goes on to crop, while a cancelled
        // one deletes the empty temp file so no stray files build up under IMAGE_PATH.
        if (requestCode == SHOW_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (tempFile != null) {
                    crop(tempFile.getAbsolutePath(),this.aspectX,this.aspectY,this.outputX,this.outputY);
                }
            } else if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
        // Reached after the system crop writes its output file to cropImagePath; a cancelled crop
        // does nothing here.
        if (requestCode == MY_CROP_CODE) {
            if (resultCode == RESULT_OK) {
                degree_int = Util.readPictureDegree(cropImagePath);
                bitmap = Util.toturn(PictureUtil.getimage(cropImagePath), degree_int);
                String path_ys = PictureUtil.saveBitmap(this,
                        PictureUtil.compressImage(bitmap));
                imgList = new java.util.ArrayList<File>();
                imgList.add(new File(path_ys));
                //上传头像
                pathList = new ArrayList<>();
                pathList.add(path_ys);
                Http.getInstance().show();
                PictureUpload.getInstance(this).setDatas(1, pathList, listener, 0);
            }
        }
    }


    /**
     * The upload is started with a single path, so only the first successful URL is sent, for the
     * baby_id extra that loaded the page.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploadComplete(int position, List<String> success, List<String> failure) {
            // Reads baby_id again from the intent at completion time, so the edit targets the same
            // baby that was loaded in initView.
            postEditBabyHeading.baby_id = getIntent().getStringExtra("baby_id");
            postEditBabyHeading.image = success.get(0);
            postEditBabyHeading.execute(false);
        }
    };
    /**
     * 启动到裁剪页面
     *
     * @param imagePath 图片的路径
     */
    private void crop(String imagePath, int aspectX, int aspectY, int outputX, int outputY) {
        // The crop output goes under IMAGE_PATH on external storage when a card is present,
        // otherwise into the app cache directory.
        File pictureFile = null;
        if (Utils.existSDCard()) {
            pictureFile = new File(Environment.getExternalStorageDirectory() + IMAGE_PATH, Utils.getImageName());
        } else {
            pictureFile = new File(getCacheDir(), Utils.getImageName());
        }
        cropImagePath = pictureFile.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Log.e("---", Build.VERSION.SDK_INT + "");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    "com.yancy.imageselector",
                    new File(imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false the cropped image is not returned in the result Intent, so the
        // MY_CROP_CODE branch reads the file at cropImagePath instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        startActivityForResult(intent, MY_CROP_CODE);
    }

    /**
     * Permission request codes handed to XPermissionUtils; this class uses CAMERA for the single
     * camera request and MORE for the combined storage and camera request.
     */
    public interface RequestCode {
        public static final int PHONE = 0;
        public static final int LOCATION = 1;
        public static final int CAMERA = 2;
        public static final int AUDIO = 4;
        public static final int EXTERNAL = 8;
        public static final int MORE = 16;
    }

    /**
     * 请求多个权限
     */
    private void doMorePermission() {
        // Asks for storage read, storage write and camera together; granting needs no action, and
        // any denial is reported as one combined toast.
        XPermissionUtils.requestPermissions(this, RequestCode.MORE, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        StringBuilder sBuilder = new StringBuilder();
                        // Each recognised denied permission adds a label and a trailing comma. For
                        // example, denying write storage and camera yields two labels joined by a
                        // comma, and the final comma is removed below.
                        for (String deniedPermission : deniedPermissions) {
                            if (deniedPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                sBuilder.append(" 写入内存卡");
                                sBuilder.append(",");
                            }
                            if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                sBuilder.append("读取内存卡");
                                sBuilder.append(",");
                            }
                            if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                                sBuilder.append("相机");
                                sBuilder.append(",");
                            }
                        }
                        // Guards the trailing-comma removal so an empty denial list does not call
                        // deleteCharAt with -1.
                        if (sBuilder.length() > 0) {
                            sBuilder.deleteCharAt(sBuilder.length() - 1);
                        }
                        Toast.makeText(getApplicationContext(), "获取" + sBuilder.toString() + "权限失败", Toast.LENGTH_SHORT).show();
                        // When the user has chosen never to be asked again, the only way forward
                        // is the system permission settings, so the manager dialog is shown with
                        // the same label list.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(BabyInformActivity.this, sBuilder.toString());
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding the result lets XPermissionUtils call the granted or denied listener
        // registered in doOpenCamera or doMorePermission; without it those callbacks never fire.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开相机
     */
    private void doOpenCamera() {
        // 申请相机权限
        XPermissionUtils.requestPermissions(this, RequestCode.CAMERA, new String[]{Manifest.permission.CAMERA},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //如果相机可用的话，直接调用相机
                        if (PermissionHelper.isCameraEnable()) {
                            // Even after the permission is granted, the capture is only started
                            // when PermissionHelper reports the camera as usable; otherwise the
                            // user is sent to the permission manager dialog.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Checks that some app can handle the capture intent before creating
                            // the temp file, so a device without a camera app gets a toast instead
                            // of a crash.
                            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                                FileUtils.createFile(IMAGE_PATH);
                                // The temp file must exist before the capture starts because the
                                // camera writes the photo into it, and the SHOW_CAMERA result
                                // branch then crops this file.
                                tempFile = FileUtils.createTmpFile(getApplicationContext(), IMAGE_PATH);
                                // Uses the same FileProvider rule as crop(): a content URI on API
                                // 24 and above, a plain file URI below.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.yancy.imageselector",
                                            tempFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                }
                                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                startActivityForResult(intent, SHOW_CAMERA);
                            } else {
                                Toast.makeText(getApplicationContext(), "没有相机 ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            DialogUtil.showPermissionManagerDialog(BabyInformActivity.this, "相机");
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        Toast.makeText(getApplicationContext(), "获取相机权限失败", Toast.LENGTH_SHORT).show();
                        // A permanent denial goes to the permission manager dialog; a one-time
                        // denial shows an explanation whose positive button requests the denied
                        // permissions again.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(BabyInformActivity.this, "相机");
                        } else {
                            new AlertDialog.Builder(BabyInformActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("我们需要相机权限才能正常使用该功能")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("验证权限",
                                            new DialogInterface.OnClickListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.M)
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    XPermissionUtils.requestPermissionsAgain(getApplicationContext(),
                                                            deniedPermissions, RequestCode.CAMERA);
                                                }
                                            }).show();
                        }
                    }
                });
    }

    /**
     * 根据路径获得图片
     *
     * @return 解码得到的图片，文件不存在时为 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened; BitmapFactory also returns null if the
        // stream does not decode as an image.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void showDatePickerView() {
        // Only year, month and day columns are shown, so the selected Date is passed to getTime
        // and sent as a date with no time part.
        mDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                postEditBabtBirthday.baby_id = getIntent().getStringExtra("baby_id");
                postEditBabtBirthday.birthday = getTime(date);
                postEditBabtBirthday.execute();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).
                isDialog(true)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {

                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .build();

        // isDialog(true) makes the picker run inside a dialog; the null check keeps the layout
        // changes from running if no dialog was created.
        Dialog mDialog = mDatePicker.getDialog();

        if (mDialog != null) {

            // Full width with no side margins, anchored to the bottom, so the picker spans the
            // screen edge to edge at the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mDatePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // A new picker is built on every tap of the birthday row and replaces the previous one in
        // mDatePicker.
        mDatePicker.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Month and day are zero padded, so the fifth day of the third month is formatted with
        // "03-05" after the four-digit year, which is the form posted to the server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
