/*
 * Lets a parent compose a homework submission and send it: text of up to 200 characters, up to
 * nine pictures or one video, and a choice between whole-class and single-child visibility.
 * Pictures and videos come from the media picker or the in-app camera screen through
 * onActivityResult. That method fills the shared grid list oldImagePaths, the matching Media list
 * all_select and videoPathList. The grid list ends with one "paizhao" entry, which the adapter
 * draws as the add tile that opens the picker dialog. On submit, media are uploaded first through
 * PictureUpload, and its listener fills and runs postSubmitClassTask with the returned URLs; with
 * no media the task runs at once. A successful post closes the screen and asks related screens to
 * refresh.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostSubmitClassTask;
import com.belrivel.childcloudfamily.dialog.PictureDialog;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.belrivel.childcloudfamily.utils.ImageUtils;
import com.belrivel.childcloudfamily.utils.PictureUpload;
import com.belrivel.childcloudfamily.utils.PictureUtil;
import com.belrivel.childcloudfamily.utils.UploadListener;
import com.belrivel.childcloudfamily.utils.Util;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.fenrilio.helper.photo.PhotoView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubmitWorkActivity extends BasePictureActivity implements View.OnClickListener{
    /**
     * Request code for the media picker; its result is read only when the picker returns result
     * code 19901026.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    /**
     * Request code whose result replaces the grid contents with the "preview_result" list.
     */
    private static final int REQUEST_PREVIEW_CODE = 20;

    @BoundView(isClick = true, value = R.id.gridView)
    private GridView gridView;//提交作业的GridView

    @BoundView(isClick = true, value = R.id.all_class_layout)
    private LinearLayout all_class_layout;//全班可见布局

    @BoundView(isClick = true, value = R.id.only_baby_layout)
    private LinearLayout only_baby_layout;//单宝可见布局

    @BoundView(isClick = true, value = R.id.choose_teacher_layout)
    private RelativeLayout choose_teacher_layout;//选择老师布局

    @BoundView(R.id.all_class)
    private ImageView all_class;//全班可见圆点

    @BoundView(R.id.only_baby)
    private ImageView only_baby;//单宝可见圆点

    @BoundView(isClick = true, value = R.id.submit)
    private TextView submit;//确定提交作业按钮

    @BoundView(R.id.work_content)
    private EditText work_content;//作业内容

    @BoundView(R.id.play_view)
    private ImageView play_view;//视频播放按钮

    @BoundView(isClick = true, value = R.id.bt_del)
    private ImageView bt_del;//删除

    @BoundView(R.id.photoview)
    private PhotoView mPhotoView;//视频缩略图

    @BoundView(R.id.video_layout)
    private RelativeLayout video_layout;//整个视频布局

    @BoundView(R.id.totalCount)
    private TextView totalCount;//还可以输入多少个

    @BoundView(R.id.teacher_name)
    private TextView teacher_name;//老师名字

    /**
     * Paths shown in the grid, in display order, with a trailing "paizhao" entry while fewer than
     * nine pictures are present. Every GridAdapter in this class is built on this same list, so
     * the adapter's delete button edits it directly and submit reads the edited result.
     */
    private ArrayList<String> oldImagePaths = new ArrayList<>();//大图
    /**
     * Rebuilt on each submit with one freshly compressed file per grid picture; this is the list
     * handed to PictureUpload.
     */
    private ArrayList<String> compressImagePaths = new ArrayList<>();//压缩后的图片
    private GridAdapter gridAdapter;
    /**
     * Last result from the picker; only its first element decides between the video branch and the
     * picture branch.
     */
    private ArrayList<Media> select;//已经选中的图片和视频
    /**
     * Scratch values reused for each picture while it is rotated and compressed.
     */
    private int degree_int = 0;//旋转角度
    private Bitmap bitmap;
    private int submit_class = 0;//全班还是单宝 默认0 为全班可见；1为单宝可见
    /**
     * Media records kept at the same indexes as the grid's pictures, because the delete button
     * removes the same position from both lists. It is also passed to the picker as default_list,
     * with its size as select_count.
     */
    private ArrayList<Media> all_select = new ArrayList<>();//全部选中的视频 和图片
    /**
     * Byte size of the last file read by fileSize; it keeps its previous value when the file is
     * missing or cannot be read.
     */
    private long picture_size;
    /**
     * Files chosen for the current submit. Whichever list is non-empty picks the upload kind, and
     * the upload listener checks them again to decide whether the URLs go into image or video.
     */
    private List<File> imageList = new ArrayList<>();
    private List<File> videoList = new ArrayList<>();
    /**
     * Holds at most one path, the chosen video; each new video clears it first.
     */
    private ArrayList<String> videoPathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_work);
        // Registers CallBack before the views are set up, so other screens can reach its
        // onRefresh.
        setAppCallBack(new CallBack());
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("提交作业");
        // Whole-class visibility is shown as the initial choice, matching submit_class = 0.
        only_baby.setBackgroundResource(R.mipmap.yuan_off);
        all_class.setBackgroundResource(R.mipmap.yuan_on);

//        动态计算每行的GridView item的列数
        int cols = getResources().getDisplayMetrics().widthPixels / getResources()
                .getDisplayMetrics().densityDpi;

        // Width in pixels divided by dpi gives the screen width in whole inches, one column per
        // inch with a floor of three. For example, 1080 px at 480 dpi gives 2, raised to 3; 1440
        // px at 320 dpi gives 4.
        cols = cols < 3 ? 3 : cols;
        gridView.setNumColumns(cols);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "paizhao" tile reacts to a tap here; picture cells are removed with
                // their own delete button.
                String imgs = (String) parent.getItemAtPosition(position);
                if ("paizhao".equals(imgs)) {
                    // Camera permission is asked for before the dialog appears, even when the
                    // album is chosen afterwards.
                    PermissionsActivity.StartActivity(new String[]{Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
                        @Override
                        public void onSuccess() {
//                        从相册选择
                            new PictureDialog(context) {
                                @Override
                                public void onAlbum() {
                                    Intent intent = new Intent(SubmitWorkActivity.this, PickerActivity.class);
                                    intent.putExtra("select_mode", 101);//选择模式
                                    // The size limit works out to 1024 * 1024 * 180 = 188,743,680
                                    // bytes.
                                    intent.putExtra("max_select_size",1024 * 1024 * 180L);//设定选择文件大小（单位B）
                                    intent.putExtra("max_select_count", 9);//最大选择图片数量
                                    intent.putExtra("default_list", all_select);
                                    intent.putExtra("select_count",all_select.size());
                                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                }

//                            拍照
                                @Override
                                public void onCamera() {
                                    // Taking a photo or video goes through getPermissions, which
                                    // needs storage, audio and camera permissions before the
                                    // camera screen opens.
                                    getPermissions();
                                }
                            }.show();
                        }
                    });
                }
            }
        });

        // The list starts with only the add tile, so a fresh screen shows one cell.
        oldImagePaths.add("paizhao");
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);

        // Uses max declared below; field initializers run before onCreate, so max is already 200
        // here. The length filter caps the text at 200 characters, so the remaining count shown by
        // the watcher never drops below zero.
        work_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        work_content.addTextChangedListener(remainingCountWatcher());
    }

    private int max=200;
    /**
     * Each text change writes max minus the current length into totalCount; for example, 150
     * characters typed shows 50 remaining.
     */
    private TextWatcher remainingCountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                totalCount.setText("(您还可以输入"+(max-length)+"个字)");

                chineseFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Builds a filter that counts each character in U+4E00..U+9FA5 as two and any other as one.
     * When existing plus incoming weight would exceed max, it drops the whole incoming text and
     * shows a toast. Example: existing "ab中" weighs 3 + 1 = 4, and adding "中文" (weight 4) gives 8,
     * well under 200.
     */
    private InputFilter chineseFilter() {
        return new InputFilter() {
            String regEx = "[\\u4e00-\\u9fa5]";

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                float destCount = dest.toString().length() + getChineseCount(dest.toString());
                float sourceCount = source.toString().length() + getChineseCount(source.toString());

                if (destCount + sourceCount > max) {
                    UtilToast.show("已经达到字数限制范围");
                    source = "";
                }
                return source;
            }

            // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly 1
            // per matched character.
            private float getChineseCount(String str){
                float count = 0;
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(str);
                while (matcher.find()) {
                    for (int i = 0; i <= matcher.groupCount(); i++) {
                        count = count + 1;
                    }
                }
                return count;
            }
        };
    }

    private static final int GET_PERMISSION_REQUEST = 100;
    private ArrayList<Media> select_image = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is handled only for result code 19901026. Other picker results fall
        // through to the request-code checks below, which do not match REQUEST_CAMERA_CODE.
        if (resultCode == 19901026) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    select = data.getParcelableArrayListExtra("select_result");
                    if(select.size()!=0){
                        // A video is recognised only by an ".mp4" extension on the first selected
                        // item. The grid is then hidden and that single video replaces any earlier
                        // one.
                        if(".mp4".equalsIgnoreCase(select.get(0).extension)){
                            video_layout.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                            if(videoPathList.size()!=0){
                                videoPathList.clear();
                            }
                            videoPathList.add(select.get(0).path);
                            setPlayView(select.get(0));
                            Glide.with(this).load(select.get(0).path).into(mPhotoView);
                        }else {
                            video_layout.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            // New picks are appended to all_select, then every entry in it, old
                            // and new, is rotated by its read degree, compressed and saved again.
                            // For example, two earlier pictures plus one new one yield three
                            // compressed paths.
                            all_select.addAll(select);
                            ArrayList<String> sasuo_list = new ArrayList<>();

                            for (int i = 0; i < all_select.size(); i++) {
                                degree_int = Util.readPictureDegree(all_select.get(i).path);
                                bitmap = Util.toturn(PictureUtil.getimage(all_select.get(i).path), degree_int);
                                String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
                                sasuo_list.add(path_ys);
                            }

                            // The grid list is replaced by these compressed paths plus a trailing
                            // "paizhao" tile.
                            loadAdpater(sasuo_list);
                        }

                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_PREVIEW_CODE) {
            oldImagePaths.clear();

            // The returned list becomes the new grid contents; loadAdpater strips and re-appends
            // the "paizhao" tile so it ends up last.
            ArrayList<String> listExtra = data.getStringArrayListExtra("preview_result");

            oldImagePaths.addAll(listExtra);

            loadAdpater(listExtra);
        } else if (requestCode == GET_PERMISSION_REQUEST) {
            // From the camera screen, result code 101 carries a captured file in "path". Code 102
            // carries a recorded video in "url" with its thumbnail in "path", and 103 reports
            // missing camera permission.
            if (resultCode == 101) {
                video_layout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                String path = data.getStringExtra("path");
                degree_int = Util.readPictureDegree(path);
                bitmap = Util.toturn(PictureUtil.getimage(path), degree_int);
                // The compressed copy goes into the grid, while the original path is kept in the
                // Media record below.
                String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));

                oldImagePaths.add(path_ys);

                // fileSize fills picture_size for the Media record. A file type of "mp4" is stored
                // as media type 3, which setPlayView treats as video, and any other type as 1.
                fileSize(path);
                if(ImageUtils.getFileType(path).equals("mp4")){
                    media = new Media(path, ImageUtils.getImageName(path), 0l, 3, picture_size, 0, new File(path).getParentFile().getName());
                }else {
                    media = new Media(path, ImageUtils.getImageName(path), 0l, 1, picture_size, 0, new File(path).getParentFile().getName());
                }
                all_select.add(media);

                // A copy is passed because loadAdpater clears oldImagePaths before reading its
                // argument; passing oldImagePaths itself would empty the grid.
                ArrayList<String> translate = new ArrayList<>();
                // Moving the tile to the end keeps it after the newly added picture.
                if (oldImagePaths.contains("paizhao")) {
                    oldImagePaths.remove("paizhao");
                }
                oldImagePaths.add("paizhao");
                translate.addAll(oldImagePaths);

                loadAdpater(translate);

                Log.e("-----jy",path+"::"+ImageUtils.getImageName(path)+"::"+ImageUtils.getFileType(path)+"::"+new File(path).getParentFile().getName()+"::"+ImageUtils.getFileTime(path));

            }

            if (resultCode == 102) {
                String url = data.getStringExtra("url");
                // As with picked videos, only one recorded video is kept.
                if(videoPathList.size()!=0){
                    videoPathList.clear();
                }
                videoPathList.add(url);
                video_layout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                play_view.setVisibility(View.VISIBLE);
                bt_del.setVisibility(View.VISIBLE);
                // The click handler captures this result's url. It opens the recorded video in
                // PlayVideoActivity, or shows a toast when no activity can handle the intent.
                play_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SubmitWorkActivity.this, PlayVideoActivity.class);
                        intent.putExtra("path", url);
                        intent.putExtra("from", "0");
                        if (isIntentAvailable(SubmitWorkActivity.this, intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(SubmitWorkActivity.this, getString(R.string.cant_play_video), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Glide.with(this).load(data.getStringExtra("path")).into(mPhotoView);
            }

            if (resultCode == 103) {
                Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The inherited picture callback is left empty; pictures arrive through onActivityResult
     * instead.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String data) {

    }

    /**
     * Rebuilds the grid from paths: oldImagePaths is cleared, one "paizhao" in paths is removed
     * and one is appended, then everything is copied and a new adapter is set. Example: ["a",
     * "paizhao", "b"] becomes ["a", "b", "paizhao"]. The argument is changed in place and must not
     * be oldImagePaths itself.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (oldImagePaths != null && oldImagePaths.size() > 0) {
            oldImagePaths.clear();
        }
        if (paths.contains("paizhao")) {
            paths.remove("paizhao");
        }
        paths.add("paizhao");

        oldImagePaths.addAll(paths);
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Deleting the video resets all media: the video path, all Media records and the grid
            // go back to a single "paizhao" tile.
            case R.id.bt_del:
                if(videoPathList.size()!=0){
                    videoPathList.clear();
                }
                all_select.clear();
                video_layout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                if(oldImagePaths.size()!=0){
                    oldImagePaths.clear();
                }
                oldImagePaths.add("paizhao");
                gridAdapter = new GridAdapter(oldImagePaths);
                gridView.setAdapter(gridAdapter);
                break;
            case R.id.all_class_layout:
                // submit_class 0 and 1 become show_type "0" and "1" when posting.
                submit_class = 0;
                only_baby.setBackgroundResource(R.mipmap.yuan_off);
                all_class.setBackgroundResource(R.mipmap.yuan_on);

                break;

            case R.id.only_baby_layout:
                submit_class = 1;
                only_baby.setBackgroundResource(R.mipmap.yuan_on);
                all_class.setBackgroundResource(R.mipmap.yuan_off);
                break;
            case R.id.submit:

                if (TextUtils.isEmpty(work_content.getText().toString().trim())) {
                    UtilToast.show("请输入要提交作业的内容");
                } else {
                    // The loading dialog shown here is dismissed by the task's onSuccess or
                    // onFail.
                    Http.getInstance().show();
                    // Only what is on the screen now is sent, nothing an earlier failed submit
                    // collected.
                    imageList.clear();
                    videoList.clear();
                    postSubmitClassTask.image = null;
                    postSubmitClassTask.video = null;
                    // A chosen video takes priority; grid pictures are ignored while videoPathList
                    // holds a path.
                    if(videoPathList.size()!=0){
                        if(videoList.size()!=0){
                            videoList.clear();
                        }
                        videoList.add(new File(videoPathList.get(0)));
                    }else {
                        if(oldImagePaths.size()!=0 ){
                            // A list holding only the "paizhao" tile means no pictures, so both
                            // file lists stay empty and the text is posted alone.
                            if(oldImagePaths.size() ==1 && oldImagePaths.get(oldImagePaths.size() - 1).equals("paizhao")){

                            }else {
                                if(imageList.size()!=0){
                                    imageList.clear();
                                }
                                compressImagePaths.clear();
                                // Each grid picture is compressed again from its current path and
                                // saved; the tile entry is skipped.
                                for (int i = 0; i < oldImagePaths.size(); i++) {
                                    if(!oldImagePaths.get(i).equals("paizhao")){
                                        compressImagePaths.add(PictureUtil.saveBitmap(this, PictureUtil.compressImage(PictureUtil.getimage(oldImagePaths.get(i)))));
                                        imageList.add(new File(compressImagePaths.get(i)));
                                    }
                                }
                            }
                        }
                    }
                    Log.e("=====jyyyyyyyy",imageList.size()+"===="+videoList.size());
                    // The last argument selects the upload kind, 0 for pictures and 1 for the
                    // video. Both report to listener, which posts the task with the returned URLs.
                    if(imageList.size()!=0) {
                        PictureUpload.getInstance(this).setDatas(1, compressImagePaths, listener,0);
                    } else if(videoList.size()!=0) {
                        PictureUpload.getInstance(this).setDatas(1, videoPathList, listener,1);
                    } else {
                        // With no media the task is posted right away. These fields mirror the
                        // ones set in listener and must stay in step with them.
                        postSubmitClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSubmitClassTask.class_id = BaseApplication.BasePreferences.readClasslId();
                        postSubmitClassTask.user_id = BaseApplication.BasePreferences.readUID();
                        postSubmitClassTask.content = work_content.getText().toString().trim();
                        postSubmitClassTask.classTask_id = getIntent().getStringExtra("classTask_id");
                        // Requires the starting intent to carry a "from" extra; "0" gives
                        // task_type "0" and any other value gives "1".
                        if (getIntent().getStringExtra("from").equals("0")) {
                            postSubmitClassTask.task_type = "0";
                        } else {
                            postSubmitClassTask.task_type = "1";
                        }
                        if (submit_class == 0) {
                            postSubmitClassTask.show_type = "0";
                        } else {
                            postSubmitClassTask.show_type = "1";
                        }
                        postSubmitClassTask.task_status_id = getIntent().getStringExtra("task_status_id");
                        postSubmitClassTask.execute(false);
                    }


                }
                break;

        }
    }

    /**
     * Runs once PictureUpload finishes. Successful URLs are joined with commas, so ["u1", "u2"]
     * becomes "u1,u2", and failed ones are not used. The same task fields as the no-media path are
     * then filled before posting.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploadComplete(int type, List<String> success, List<String> failure) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < success.size(); i++) {
                sb.append(success.get(i));
                if (i != success.size() - 1) {
                    sb.append(",");
                }
            }
            postSubmitClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
            postSubmitClassTask.class_id = BaseApplication.BasePreferences.readClasslId();
            postSubmitClassTask.user_id = BaseApplication.BasePreferences.readUID();
            postSubmitClassTask.content = work_content.getText().toString().trim();
            postSubmitClassTask.classTask_id = getIntent().getStringExtra("classTask_id");
            if (getIntent().getStringExtra("from").equals("0")) {
                postSubmitClassTask.task_type = "0";
            } else {
                postSubmitClassTask.task_type = "1";
            }
            if (submit_class == 0) {
                postSubmitClassTask.show_type = "0";
            } else {
                postSubmitClassTask.show_type = "1";
            }
            postSubmitClassTask.task_status_id = getIntent().getStringExtra("task_status_id");
            // imageList and videoList still hold what submit chose, which tells whether the URLs
            // are pictures or a video. For a video only the first URL is sent.
            if(imageList.size()!=0){
                postSubmitClassTask.image = sb.toString();
            }
            if(videoList.size()!=0){
                postSubmitClassTask.video = success.get(0);
            }
            postSubmitClassTask.execute(false);
        }

    };

    /**
     * Only media of type 3 get the play and delete buttons, plus a handler that opens
     * PlayVideoActivity with the file path; other types leave these views unchanged.
     */
    private void setPlayView(final Media media) {
        if (media.mediaType == 3) {
            play_view.setVisibility(View.VISIBLE);
            bt_del.setVisibility(View.VISIBLE);
            play_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SubmitWorkActivity.this, PlayVideoActivity.class);
                    intent.putExtra("path", media.path);
                    intent.putExtra("from", "0");
                    if (isIntentAvailable(SubmitWorkActivity.this, intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(SubmitWorkActivity.this, getString(R.string.cant_play_video), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public Uri getUri(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".dmc", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * True when at least one installed activity resolves the intent, so the play buttons can show
     * a toast instead of starting an intent nothing handles.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
        return resolves.size() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Android M and later, storage, audio and camera must all be granted. When any is missing
     * they are requested with GET_PERMISSION_REQUEST, and onRequestPermissionsResult opens the
     * camera screen once all are granted. Below M the camera screen opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //有权限，直接拍照录视频
                startActivityForResult(new Intent(this, WorkCameraActivity.class), GET_PERMISSION_REQUEST);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        } else {
            //Android6.0以下，忽略吧
            startActivityForResult(new Intent(this, WorkCameraActivity.class), GET_PERMISSION_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follow the order requested in getPermissions: storage, audio, camera. Each
        // denial adds one to size, and the camera screen opens only when size stays 0. For
        // example, camera alone denied gives size 1 and a toast pointing to the settings.
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                int size = 0;
                if (grantResults.length >= 1) {
                    int writeResult = grantResults[0];
                    //读写内存权限
                    boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                    if (!writeGranted) {
                        size++;
                    }
                    //录音权限
                    int recordPermissionResult = grantResults[1];
                    boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                    if (!recordPermissionGranted) {
                        size++;
                    }
                    //相机权限
                    int cameraPermissionResult = grantResults[2];
                    boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                    if (!cameraPermissionGranted) {
                        size++;
                    }

                    if (size == 0) {
                        startActivityForResult(new Intent(this, WorkCameraActivity.class), GET_PERMISSION_REQUEST);
                    } else {
                        Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    private Media media;

    /**
     * Reads the file length through its FileChannel into picture_size. A missing path, a directory
     * or an IO error leaves picture_size at its previous value, and an opened channel is closed in
     * finally.
     */
    public void fileSize(String url) {
        FileChannel fc= null;
        try {
            File f= new File(url);
            if (f.exists() && f.isFile()){
                FileInputStream fis = new FileInputStream(f);
                fc= fis.getChannel();
                picture_size = fc.size();

            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (null!=fc){
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Registered in onCreate through setAppCallBack. onRefresh drops any video and returns the
     * grid to a lone "paizhao" tile, leaving all_select and the text as they are.
     */
    public  class CallBack implements AppCallBack {

        public void onRefresh() {
            if(videoPathList.size()!=0){
                videoPathList.clear();
            }
            video_layout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            if (oldImagePaths.size() != 0) {
                oldImagePaths.clear();
            }
            oldImagePaths.add("paizhao");
            gridAdapter = new GridAdapter(oldImagePaths);
            gridView.setAdapter(gridAdapter);

        }
    }

    /**
     * Draws the grid list: the "paizhao" entry becomes an add tile with its delete button hidden,
     * and every other entry is loaded by Glide as a centre-cropped image.
     */
    private class GridAdapter extends BaseAdapter {

        private ArrayList<String> listUrls;
        private LayoutInflater inflater;


        /**
         * Edits the passed list in place. Ten entries, which with the tile last means nine
         * pictures, lose the last entry, so the tile disappears at the limit. Any other size gets
         * the tile moved or added to the end.
         */
        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);
            } else {
                if (listUrls.contains("paizhao")) {
                    listUrls.remove("paizhao");
                }
                listUrls.add("paizhao");
            }

            inflater = LayoutInflater.from(SubmitWorkActivity.this);

        }

        @Override
        public int getCount() {
            return listUrls == null ? 0 : listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are reused through the ViewHolder stored as their tag; new cells are inflated
            // and scaled by ScaleScreenHelperFactory first.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                holder.image = convertView.findViewById(R.id.iv_image);
                holder.bt_del = convertView.findViewById(R.id.bt_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.mipmap.icon_paizhao_bg);
                holder.bt_del.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(SubmitWorkActivity.this)               //填写Activity或Fragment
                        .load(path)                    //传递给它一个URL地址或是一个本地路径
                        .placeholder(R.mipmap.default_error)                   //设定一张加载中的图片
                        .error(R.mipmap.default_error)                         //设定一张出错时的图片
                        .centerCrop()                                          //设定裁减方式
                        .crossFade()
                        .into(holder.image);
            }

            // Removes this cell's position from both the grid list and all_select, so the two must
            // stay in the same order. When fewer than nine entries remain, the tile is put back at
            // the end. For example, nine pictures without a tile drop to eight, and the tile
            // returns as the ninth cell.
            holder.bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //删除
                    listUrls.remove(position);
                    all_select.remove(position);
                    if ( listUrls.size() < 9) {
                        if (listUrls.contains("paizhao")) {
                            listUrls.remove("paizhao");
                        }
                        listUrls.add("paizhao");
                    }
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView bt_del;
        }

    }
//    提交作业接口
    private PostSubmitClassTask postSubmitClassTask = new PostSubmitClassTask(new AsyCallBack<PostSubmitClassTask.PostSubmitClassTaskInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSubmitClassTask.PostSubmitClassTaskInfo postSubmitClassTaskInfo) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
            SubmitWorkActivity.this.finish();
            if (getIntent().getStringExtra("from").equals("0")) {//正常作业

                try {
                    ((NormalWorkDetailActivity.CallBack) getAppCallBack(NormalWorkDetailActivity.class)).onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//打卡作业
                try {
                    ((DakaWorkDetailActivity.CallBack) getAppCallBack(DakaWorkDetailActivity.class)).onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                ((ClassWorkActivity.CallBack) getAppCallBack(ClassWorkActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((ManageFragmentTwo.CallBack) getAppCallBack(ManageFragmentTwo.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);

            // After the error toast, the "paizhao" tile is moved back to the end of oldImagePaths,
            // leaving exactly one tile last when there was at most one before.
            if(oldImagePaths.contains("paizhao")){
                oldImagePaths.remove("paizhao");
            }
            oldImagePaths.add("paizhao");
        }
    });
}
