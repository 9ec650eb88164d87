/*
 * Shows the signed-in user's profile name and avatar and lets the user change both. On creation it
 * asks for storage and camera permissions and sends PostUserMy, whose callback fills the avatar
 * and name. Tapping the name opens a RenameDialog that sends PostEditUserName. Tapping the avatar
 * offers two sources: the album, through an image selector set to crop, which answers with
 * REQUEST_CODE; or the camera, which writes into tempFile (SHOW_CAMERA) and then goes through the
 * system crop into cropImagePath (MY_CROP_CODE). Both sources converge in onActivityResult, where
 * the picture is rotated, compressed, saved and uploaded. The upload listener then sends
 * PostEditUserHeading, whose success reloads the avatar and asks MineFragment's callback to
 * refresh.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.MPermission.DialogUtil;
import com.belrivel.childcloudfamily.MPermission.PermissionHelper;
import com.belrivel.childcloudfamily.MPermission.XPermissionUtils;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostEditUserHeading;
import com.belrivel.childcloudfamily.conn.PostEditUserName;
import com.belrivel.childcloudfamily.conn.PostUserMy;
import com.belrivel.childcloudfamily.dialog.PictureDialog;
import com.belrivel.childcloudfamily.dialog.RenameDialog;
import com.belrivel.childcloudfamily.fragment.MineFragment;
import com.belrivel.childcloudfamily.utils.PictureUpload;
import com.belrivel.childcloudfamily.utils.PictureUtil;
import com.belrivel.childcloudfamily.utils.UploadListener;
import com.belrivel.childcloudfamily.utils.Util;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.utils.FileUtils;
import com.yancy.imageselector.utils.Utils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only change_head and user_name are bound with isClick = true, and onClick handles exactly those
 * two ids.
 */
public class PersonInformActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.head)
    private CircleImageView circleImageView;

    @BoundView(value = R.id.change_head,isClick = true)
    private RelativeLayout change_head;


    /**
     * Rebuilt with the single compressed file on every successful album or crop result.
     */
    private List<File> imgList;
    /**
     * Filled only by the crop branch of onActivityResult; the album branch builds its own local
     * list instead.
     */
    private List<String> pathList;
    @BoundView(R.id.my_name)
    private TextView my_name;
    @BoundView(value = R.id.user_name,isClick = true)
    private RelativeLayout user_name;
    /**
     * Rotation that Util.readPictureDegree reports for the latest picked file, overwritten on each
     * result.
     */
    private int degree_int = 0;
    /**
     * Relative folder used as the selector's filePath, as the camera temp-file folder, and,
     * appended to the external storage directory, as the crop output folder.
     */
    public static final String IMAGE_PATH = "/ImageSelector/Pictures";
    /**
     * Kept distinct from SHOW_CAMERA (9527) and MY_CROP_CODE (9528) so that at most one branch of
     * onActivityResult matches.
     */
    public static final int REQUEST_CODE = 1000;


    /**
     * 拍照后裁剪
     */
    private static final int SHOW_CAMERA = 9527;
    public static final int MY_CROP_CODE = 9528;

    /**
     * A 1:1 ratio and a 500 x 500 output, passed to crop only from the camera branch.
     */
    private int aspectX = 1; // 裁剪比例
    private int aspectY = 1;
    private int outputX = 500; // 裁剪输出尺寸
    private int outputY = 500;

    /**
     * Assigned in doOpenCamera before the camera starts; onActivityResult deletes it on cancel or
     * crops it on success.
     */
    private File tempFile;
    /**
     * Assigned in crop before the crop activity starts and read back for MY_CROP_CODE, because the
     * cropped image is written to this path rather than returned in the intent.
     */
    private String cropImagePath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_inform);
        // The profile request in initView is sent right away and does not wait for this permission
        // result.
        doMorePermission();
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("个人信息");

        // Fills the request fields before execute; CallBack.onRefresh repeats this but leaves
        // version as set here.
        postUserMy.user_id = BaseApplication.BasePreferences.readUID();
        postUserMy.type = "android";
        postUserMy.version = UtilApp.versionName();
        postUserMy.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改名字
            case R.id.user_name:
                new RenameDialog(this, R.layout.dialog_rename) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void confirm(String title) {
                        // The typed title becomes the new name; the reply is handled by the
                        // postEditUserName callback, which updates my_name.
                        postEditUserName.name = title;
                        postEditUserName.user_id = BaseApplication.BasePreferences.readUID();
                        postEditUserName.execute();
                    }
                }.show();
                break;
            //头像
            case R.id.change_head:
                action();
                break;

        }
    }

    /**
     * The PictureDialog appears only after PermissionsActivity reports that camera permission is
     * granted; the camera choice still asks again through doOpenCamera.
     */
    private void action() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        PermissionsActivity.StartActivity(permissions, new PermissionsActivity.PermissionsCallBack() {
            @Override
            public void onSuccess() {
                new PictureDialog(context) {
                    @Override
                    public void onAlbum() {

                        // Single select together with crop asks the selector for one image, with
                        // its cropped output under IMAGE_PATH and its result delivered with
                        // REQUEST_CODE.
                        ImageConfig imageConfig
                                = new ImageConfig.Builder(
                                // GlideLoader 可用自己用的缓存库
                                new com.belrivel.childcloudfamily.utils.GlideLoader())
                                // 标题栏文字颜色
                                .titleSubmitTextColor(getResources().getColor(R.color.white))
                                .titleTextColor(getResources().getColor(R.color.white))
                                // 单选 需要裁剪
                                .singleSelect()
                                .crop()
                                // 这里是裁剪的路径
                                .filePath(IMAGE_PATH)
                                .requestCode(REQUEST_CODE)
                                .build();
                        ImageSelector.open(PersonInformActivity.this, imageConfig);   // 开启图片选择器
                    }

                    @Override
                    public void onCamera() {
                        doOpenCamera();
                    }

                }.show();
            }
        });

    }

    /**
     * 界面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request-code checks are independent ifs. The album branch also needs a
        // non-null intent and reads its paths from the "select_result" extra.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null) {
                // Only the first path is used: it is rotated by its reported degree, compressed
                // and saved, and path_ys is the saved file's path.
                degree_int = Util.readPictureDegree(pathList.get(0));
                bitmap = Util.toturn(PictureUtil.getimage(pathList.get(0)), degree_int);
                String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
                imgList = new ArrayList<>();
                imgList.add(new File(path_ys));

                List<String> uploadPaths = new ArrayList<>();
                uploadPaths.add(path_ys);
                // The progress shown here is dismissed in both callbacks of postEditUserHeading.
                Http.getInstance().show();
                // When the upload finishes, PictureUpload reports to listener, which sends the new
                // avatar URL.
                PictureUpload.getInstance(PersonInformActivity.this).setDatas(1, uploadPaths, listener, 0);

            }
        }

        // On any non-OK camera result the temp file is removed so a cancelled capture leaves no
        // file behind; on OK it goes to a 1:1, 500 x 500 crop.
        if (requestCode == SHOW_CAMERA) {
            if (resultCode != RESULT_OK) {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            } else {
                if (tempFile != null) {
                    crop(tempFile.getAbsolutePath(), aspectX, aspectY, outputX, outputY);
                }
            }
        }

        // Reads the cropped image from cropImagePath and runs the same rotate, compress, save and
        // upload steps as the album branch.
        if (requestCode == MY_CROP_CODE && resultCode == RESULT_OK) {
            degree_int = Util.readPictureDegree(cropImagePath);
            bitmap = Util.toturn(PictureUtil.getimage(cropImagePath), degree_int);
            String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
            imgList = new ArrayList<>();
            imgList.add(new File(path_ys));

            pathList = new ArrayList<>();
            pathList.add(path_ys);
            Http.getInstance().show();
            PictureUpload.getInstance(PersonInformActivity.this).setDatas(1, pathList, listener, 0);

        }
    }

    /**
     * The crop output goes to external storage under IMAGE_PATH when an SD card is present,
     * otherwise to the app cache directory, with a name from Utils.getImageName.
     */
    private void crop(String imagePath, int aspectX, int aspectY, int outputX, int outputY) {
        File file;
        if (Utils.existSDCard())
            file = new File(Environment.getExternalStorageDirectory() + IMAGE_PATH, Utils.getImageName());
        else
            file = new File(getCacheDir(), Utils.getImageName());

        cropImagePath = file.getAbsolutePath();

        Intent intent = new Intent("com.android.camera.action.CROP");
        Log.e("---", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //specified for sdk(24)
            //通过FileProvider创建一个content类型的Uri
            Uri photoURI = FileProvider.getUriForFile(this.getApplicationContext(), "com.yancy.imageselector", new File(imagePath));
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
        // With return-data false the crop app writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, MY_CROP_CODE);
    }

    /**
     * Asks for storage read/write and camera in one request under RequestCode.MORE; a grant needs
     * no action, and a denial is turned into a toast.
     */
    private void doMorePermission() {
        XPermissionUtils.requestPermissions(this, RequestCode.MORE, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        }, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                StringBuilder sBuilder = new StringBuilder();
                // Each denied permission adds its label followed by a comma; for example, write
                // and camera denied give " 写入内存卡,相机,", and the last comma is then trimmed.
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
                if (sBuilder.length() > 0) {
                    sBuilder.deleteCharAt(sBuilder.length() - 1);
                }
                Toast.makeText(PersonInformActivity.this.getApplicationContext(), "获取" + sBuilder.toString() + "权限失败", Toast.LENGTH_SHORT).show();
                // For a permanent denial, the same label list is handed to DialogUtil's permission
                // manager dialog.
                if (alwaysDenied) {
                    DialogUtil.showPermissionManagerDialog(PersonInformActivity.this, sBuilder.toString());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to XPermissionUtils first, which reports to the listeners given to
        // requestPermissions in doMorePermission and doOpenCamera.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera for the avatar once permission is granted, after first checking that the
     * camera can be used and that some app handles image capture.
     */
    private void doOpenCamera() {
        XPermissionUtils.requestPermissions(this, RequestCode.CAMERA, new String[]{Manifest.permission.CAMERA},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Even with the permission granted, if PermissionHelper.isCameraEnable is
                        // false the user is sent to the permission manager dialog rather than to
                        // the camera.
                        if (PermissionHelper.isCameraEnable()) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A null resolveActivity means no installed app handles
                            // ACTION_IMAGE_CAPTURE, so only a toast is shown.
                            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                                // The folder is created before the temp file, and tempFile is set
                                // before startActivityForResult so that onActivityResult can find
                                // the capture.
                                FileUtils.createFile(IMAGE_PATH);
                                tempFile = FileUtils.createTmpFile(getApplicationContext(), IMAGE_PATH);

                                // On Android N and later the output Uri must be a FileProvider
                                // content Uri; earlier versions accept a plain file Uri.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //specified for sdk(24)
                                    //通过FileProvider创建一个content类型的Uri
                                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.yancy.imageselector", tempFile);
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
                            DialogUtil.showPermissionManagerDialog(PersonInformActivity.this, "相机");
                        }
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions,
                                                   boolean alwaysDenied) {
                        Toast.makeText(getApplicationContext(), "获取相机权限失败", Toast.LENGTH_SHORT).show();
                        // A permanent denial goes to the permission manager dialog; otherwise an
                        // explanation dialog offers to request the same permissions again under
                        // RequestCode.CAMERA.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(PersonInformActivity.this, "相机");
                        } else {
                            new AlertDialog.Builder(PersonInformActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("我们需要相机权限才能正常使用该功能")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("验证权限", new DialogInterface.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.M)
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            XPermissionUtils.requestPermissionsAgain(getApplicationContext(), deniedPermissions, RequestCode.CAMERA);
                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * 从本地路径读取图片
     *
     * @param imgPath 图片路径
     * @return 图片，文件不存在时为 null
     */
    public static Bitmap getLoacalBitmap(String imgPath) {
        // Returns null when the file is missing, since that exception is caught;
        // BitmapFactory.decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgPath);
            bitmap = BitmapFactory.decodeStream(fis);// 把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Request codes for XPermissionUtils; of these, this screen passes only CAMERA and MORE.
     */
    public interface RequestCode {
        int PHONE = 0;
        int LOCATION = 1;
        int CAMERA = 2;
        int AUDIO = 4;
        int EXTERNAL = 8;
        int MORE = 16;
    }

    /**
     * @desc 个人中心 具体信息
     */
    public PostUserMy postUserMy = new PostUserMy(new AsyCallBack<PostUserMy.PostUserMyInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostUserMy.PostUserMyInfo info) throws Exception {


                GlideLoader.getInstance().get(info.headimg, circleImageView);
                my_name.setText(info.name);

        }


        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });


    /**
     * 上传头像接口
     */
    public PostEditUserHeading postEditUserHeading = new PostEditUserHeading(new AsyCallBack<PostEditUserHeading.PostEditUserHeadingInfo>() {
        // Progress is dismissed on both success and failure. Any exception from looking up or
        // casting MineFragment's callback is caught and printed, so the avatar update still
        // completes.
        @Override
        public void onSuccess(String toast, int type, PostEditUserHeading.PostEditUserHeadingInfo info) throws Exception {
            Http.getInstance().dismiss();
            // The avatar is reloaded from the returned headimg, with head_bg as the placeholder.
            GlideLoader.getInstance().get(PersonInformActivity.this,info.headimg,circleImageView,R.mipmap.head_bg);
            try {
                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).onRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
        }
    });

    /**
     * Sends the first URL in uploaded as the new avatar; state and uploadFailed are not consulted.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploadComplete(int state, List<String> uploaded, List<String> uploadFailed) {
            postEditUserHeading.user_id = BaseApplication.BasePreferences.readUID();
            postEditUserHeading.headimg = uploaded.get(0);
            postEditUserHeading.execute(false);
        }
    };

    /**
     * 修改名字接口
     */
    public PostEditUserName postEditUserName = new PostEditUserName(new AsyCallBack<PostEditUserName.PostEditUserNameInfo>() {
        // Shows the server message, displays the name returned by the server rather than the typed
        // text, and then asks MineFragment's callback to refresh.
        @Override
        public void onSuccess(String toast, int type, PostEditUserName.PostEditUserNameInfo info) throws Exception {
            UtilToast.show(toast);

            my_name.setText(info.name);

            try {
                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).onRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Re-fetches the profile. It does not set version, so the value set in initView is sent again
     * from the same postUserMy object.
     */
    public class CallBack implements AppCallBack {

        public void onRefresh() {
            postUserMy.user_id = BaseApplication.BasePreferences.readUID();
            postUserMy.type = "android";
            postUserMy.execute();
        }
    }

}
