/*
 * Builds the screen where a parent writes a special reminder to a teacher, attaches up to nine
 * pictures and saves it, either as a new reminder or as an edit of an existing one chosen by the
 * "edit" intent extra. oldImagePaths is the single list behind the picture grid: GridAdapter holds
 * the same list, and a trailing "paizhao" entry stands for the add-picture tile. Submitting either
 * sends the save request at once when there are no pictures, or runs UploadThread to prepare local
 * files, hands them to PictureUpload, and sends the save request from UploadListener with the
 * uploaded addresses joined by commas. Pictures downloaded for an edit are recorded in netfileList
 * and deleted after the save succeeds or fails.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.belrivel.childcloudfamily.conn.PostGetTeacherList;
import com.belrivel.childcloudfamily.conn.PostSaveSpecialNotice;
import com.belrivel.childcloudfamily.dialog.ChooseTeacherDialog;
import com.belrivel.childcloudfamily.dialog.PictureDialog;
import com.belrivel.childcloudfamily.listener.NoDoubleListener;
import com.belrivel.childcloudfamily.utils.PictureUpload;
import com.belrivel.childcloudfamily.utils.PictureUtil;
import com.belrivel.childcloudfamily.utils.UploadListener;
import com.belrivel.childcloudfamily.utils.Util;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddRemindActivity extends BasePictureActivity implements View.OnClickListener {
    /**
     * Request code for the multi-select album picker, checked again in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Rebuilt on every loadAdpater call; each instance wraps oldImagePaths itself rather than a
     * copy.
     */
    private GridAdapter gridAdapter;
    /**
     * Last rotated picture, shared by onActivityResult and resultPhotoPath; each of them
     * overwrites it.
     */
    private Bitmap bitmap;

    /**
     * Paths and addresses shown in the grid, in display order, normally ending with the "paizhao"
     * add tile; the adapter and the upload thread both read and change this same list.
     */
    private ArrayList<String> oldImagePaths = new ArrayList<>();
    private ArrayList<String> compressImagePaths = new ArrayList<>();
    /**
     * Rotation read from each picture's EXIF data just before it is turned and compressed.
     */
    private int degree_int = 0;
    /**
     * Replaced wholesale by the teacher list response; back_pos indexes into it.
     */
    private List<TeacherBean> teacherList = new ArrayList<>();
    /**
     * Index of the teacher confirmed in ChooseTeacherDialog, or -1 while none has been chosen.
     */
    private int back_pos = -1;
    /**
     * Files actually handed to the upload, rebuilt on each run of UploadThread.
     */
    private List<File> fileList = new ArrayList<>();
    private List<String> net_image = new ArrayList<>();
    /**
     * Temporary files made from "http" entries; only these are deleted after the save request
     * returns.
     */
    private List<File> netfileList = new ArrayList<>();
    /**
     * Teacher and class of the reminder being edited, found by name in the teacher list response;
     * they stay null until that response arrives or if no name matches.
     */
    private String edit_teacher_id;
    private String edit_class_id;
    @BoundView(R.id.teacher_name)
    private TextView teacher_name;

    @BoundView(R.id.remind_content)
    private EditText remind_content;

    @BoundView(isClick = true, value = R.id.choose_teacher_layout)
    private RelativeLayout choose_teacher_layout;

    @BoundView(isClick = true, value = R.id.gridView)
    private GridView gridView;

    @BoundView(isClick = true, value = R.id.submit)
    private TextView submit;

    @BoundView(R.id.totalCount)
    private TextView totalCount;


    /**
     * Budget shown by the remaining-characters counter; it matches the LengthFilter of 200 set on
     * remind_content.
     */
    private int max = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);

        initView();

    }

    private void initView() {
        setBackTrue();
        setTitleName("添加提醒");
        // The "edit" extra must be present: it is compared with equals, so a missing extra throws
        // here, and in edit mode "image_list" must be present too, since its size is read.
        if (getIntent().getStringExtra("edit").equals("1")) {
            teacher_name.setText("发送至" + getIntent().getStringExtra("teacher_name"));

            remind_content.setText(getIntent().getStringExtra("content"));
            net_image = getIntent().getStringArrayListExtra("image_list");
            if (net_image.size() > 0) {
                oldImagePaths.addAll(net_image);
            }
        }
        // Asked for up front so the teacher dialog and the edit-mode teacher lookup have data; the
        // response arrives later in postGetTeacherList.
        postGetTeacherList.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetTeacherList.execute(false);

        // 列数：屏幕宽度像素除以屏幕dpi，至少3列
        int columns = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        // Example: a screen 1080 pixels wide at 480 dpi gives 2, which is raised to 3.
        if (columns < 3) {
            columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgs = (String) parent.getItemAtPosition(position);
                // Only the add tile reacts to a tap; picture tiles are handled by their delete
                // button in GridAdapter.
                if ("paizhao".equals(imgs)) {
                    // 进入到选照片
                    PermissionsActivity.StartActivity(new String[]{Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
                        @Override
                        public void onSuccess() {

                            new PictureDialog(context) {
                                @Override
                                public void onAlbum() {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(AddRemindActivity.this);
                                    intent.setSelectModel(SelectModel.MULTI);
                                    intent.setShowCarema(false);
                                    intent.setMaxTotal(9);
                                    // Subtracts one for the "paizhao" entry, so the count passed
                                    // is the number of real pictures already on the grid.
                                    intent.setSelect((oldImagePaths.size()) - 1);
                                    intent.setSelectedPaths(oldImagePaths);
                                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                }

                                @Override
                                public void onCamera() {
                                    startCamera(null);

                                }
                            }.show();
                        }
                    });
                }
            }
        });


        // The add tile is appended after any edit-mode pictures so it stays last; the GridAdapter
        // constructor then makes sure only one is present.
        oldImagePaths.add("paizhao");
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);

        remind_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // The watcher only refreshes the counter; the hard length cap is the filter set on the
        // line above.
        remind_content.addTextChangedListener(remainingCountWatcher());

        submit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The add tile is dropped before submitting, so the upload thread sees only real
                // pictures; when it is the only entry it is kept, which is how the no-picture case
                // below is recognised.
                if ((oldImagePaths.size() > 1) && (oldImagePaths.get(oldImagePaths.size() - 1).equals("paizhao"))) {
                    oldImagePaths.remove(oldImagePaths.size() - 1);
                }
                if (TextUtils.isEmpty(remind_content.getText().toString())) {
                    UtilToast.show("请输入特别提醒");
                    // Validation failed after the tile may already have been removed, so an empty
                    // list is passed just to put "paizhao" back at the end of the grid.
                    loadAdpater(new ArrayList<String>());

                } else if (oldImagePaths.size() == 1 && oldImagePaths.get(oldImagePaths.size() - 1).equals("paizhao")) {
                    // No pictures on the grid: the save request goes out directly without setting
                    // image.
                    if (getIntent().getStringExtra("edit").equals("0")) {
                        // In new-reminder mode a teacher must have been picked; the progress
                        // dialog is dismissed without having been shown on this path.
                        if (back_pos == -1) {
                            UtilToast.show("请选择教师");
                            Http.getInstance().dismiss();
                        } else {
                            postSaveSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                            postSaveSpecialNotice.class_id = teacherList.get(back_pos).getCid();
                            postSaveSpecialNotice.content = remind_content.getText().toString();
                            postSaveSpecialNotice.teacher_id = teacherList.get(back_pos).getId();
                            postSaveSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                            postSaveSpecialNotice.school_id = BaseApplication.BasePreferences.readSchoolId();
                            postSaveSpecialNotice.execute(true);
                        }
                    } else {
                        // When editing and no new teacher was picked, the ids looked up from the
                        // original teacher name are reused.
                        if (back_pos == -1) {
                            postSaveSpecialNotice.teacher_id = edit_teacher_id;
                            postSaveSpecialNotice.class_id = edit_class_id;

                        } else {
                            postSaveSpecialNotice.class_id = teacherList.get(back_pos).getCid();
                            postSaveSpecialNotice.teacher_id = teacherList.get(back_pos).getId();
                        }
                        // The id of the reminder being edited is what separates an update from a
                        // new reminder in this request.
                        postSaveSpecialNotice.id = getIntent().getStringExtra("id");
                        postSaveSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();

                        postSaveSpecialNotice.content = remind_content.getText().toString();
                        postSaveSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postSaveSpecialNotice.school_id = BaseApplication.BasePreferences.readSchoolId();
                        postSaveSpecialNotice.execute(true);
                    }

                } else {
                    // The progress dialog stays up until the save request returns or the upload
                    // listener rejects the missing teacher.
                    Http.getInstance().show();
                    thread = new UploadThread(oldImagePaths);
                    thread.start();
                }

            }
        });

    }

    /**
     * Holds the most recent UploadThread; a new one replaces it on each submit with pictures.
     */
    Thread thread;

    /**
     * Runs off the main thread because it may download pictures and compresses every picture
     * before uploading.
     */
    public class UploadThread extends Thread {
        private List<String> imagePaths;

        public UploadThread(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public void run() {
            // oldImagePaths is the same list as imagePaths, so index i points at the same entry in
            // both. http entries are downloaded and saved locally, and other entries become
            // compressed copies. A download that throws IOException is skipped, so fileList can be
            // shorter than the grid. fileList is emptied first, so a resubmit sends only the
            // pictures now on the screen.
            fileList.clear();
            for (int i = 0; i < oldImagePaths.size(); i++) {

                if (oldImagePaths.get(i).startsWith("http")) {
                    // 这是网络的图片
                    try {
                        // Each "http" entry is fetched into a bitmap and written under a name made
                        // from the current time in milliseconds.
                        Bitmap bitmap = PictureUtil.returnBitMap(imagePaths.get(i));
                        String path = System.currentTimeMillis() + ".jpg";
                        File compress = PictureUtil.saveFile(bitmap, path);
                        fileList.add(compress);
                        netfileList.add(compress);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Local pictures are loaded, compressed and written again, and the path
                    // returned by saveBitmap becomes the file to upload.
                    fileList.add(new File(PictureUtil.saveBitmap(AddRemindActivity.this, PictureUtil.compressImage(PictureUtil.getimage(oldImagePaths.get(i))))));
                }


            }
            // PictureUpload takes plain paths, so the prepared files are turned back into path
            // strings in the same order.
            List<String> locationUrl = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                locationUrl.add(fileList.get(i).getPath());
            }
            // Upload results come back through listener.onUploadComplete, which sends the save
            // request.
            PictureUpload.getInstance(AddRemindActivity.this).setDatas(1, locationUrl, listener, 0);
        }
    }

    /**
     * Called for every text change; with 150 characters typed the label reads 200 − 150 = 50
     * remaining.
     */
    private TextWatcher remainingCountWatcher() {
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                totalCount.setText("(您还可以输入" + (max - number) + "个字)");
                chineseFilter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        return mTextWatcher;
    }


    /**
     * Builds a filter that weighs each character matching regEx (the CJK ideograph range) double,
     * so text length plus that count must stay within 200.
     */
    private InputFilter chineseFilter() {
        InputFilter filter = new InputFilter() {
            String regEx = "[\\u4e00-\\u9fa5]";

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Example: existing text "ab中" weighs 3 + 1 = 4; pasting "你好" adds 2 + 2 = 4,
                // giving 8, well under the 200 limit.
                float destCount = dest.toString().length()
                        + getChineseCount(dest.toString());
                float sourceCount = source.toString().length()
                        + getChineseCount(source.toString());
                // Over the limit the whole insertion is refused by returning an empty sequence,
                // not trimmed to fit.
                if (destCount + sourceCount > 200) {
                    UtilToast.show("已经达到字数限制范围");
                    return "";
                }
                return source;
            }

            // regEx has no groups, so groupCount() is 0 and the inner loop adds exactly one per
            // match, i.e. one per matching character.
            private float getChineseCount(String str) {
                float count = 0;
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                while (m.find()) {
                    for (int i = 0; i <= m.groupCount(); i++) {
                        count = count + 1;
                    }
                }
                return count;
            }
        };
        return filter;
    }

    /**
     * Fills teacherList; in edit mode it also finds the ids of the teacher whose name equals the
     * "teacher_name" extra, and with duplicate names the last match wins.
     */
    public PostGetTeacherList postGetTeacherList = new PostGetTeacherList(new AsyCallBack<PostGetTeacherList.PostGetTeacherListInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostGetTeacherList.PostGetTeacherListInfo postGetTeacherListInfo) throws Exception {
            teacherList = postGetTeacherListInfo.teacherList;
            if (getIntent().getStringExtra("edit").equals("1")) {
                for (int i = 0; i < teacherList.size(); i++) {
                    if (teacherList.get(i).getName().equals(getIntent().getStringExtra("teacher_name"))) {
                        edit_teacher_id = teacherList.get(i).getId();
                        edit_class_id = teacherList.get(i).getCid();
                    }
                }
            }

        }

        @Override
        public void onFail(String rspInfo, int type) throws Exception {
            UtilToast.show(rspInfo);
        }
    });
    /**
     * Shared by both submit paths; fields set on an earlier attempt, such as image, stay on this
     * object for the next execute.
     */
    public PostSaveSpecialNotice postSaveSpecialNotice = new PostSaveSpecialNotice(new AsyCallBack<PostSaveSpecialNotice.PostSaveSpecialNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSaveSpecialNotice.PostSaveSpecialNoticeInfo postSaveSpecialNoticeInfo) throws Exception {

            Http.getInstance().dismiss();
            UtilToast.show(toast);
            // Temporary copies of downloaded pictures are deleted both from the file system and
            // through deleteLocal once the save is done.
            for (int j = 0; j < netfileList.size(); j++) {
                if (Util.fileIsExists(netfileList.get(j).getPath())) {
                    Util.deletefile(netfileList.get(j).getPath());
                }

                Util.deleteLocal(new File(netfileList.get(j).getPath()));
            }

            // Asks the reminder list screen to reload; the exception is caught so a missing or
            // mismatched callback cannot stop this screen from closing.
            try {
                ((SpecialRemindActivity.CallBack) getAppCallBack(SpecialRemindActivity.class)).onRefresh("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The detail screen being edited is closed too, so the user lands back on the list.
            BaseApplication.INSTANCE.finishActivity(RemindDetailActivity.class);
            finish();
        }

        @Override
        public void onFail(String rspInfo, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(rspInfo);
            // The add tile was removed before submitting, so an empty list is passed to restore it
            // and let the user try again.
            loadAdpater(new ArrayList<String>());
            for (int j = 0; j < netfileList.size(); j++) {
                if (Util.fileIsExists(netfileList.get(j).getPath())) {
                    Util.deletefile(netfileList.get(j).getPath());
                }
                Util.deleteLocal(new File(netfileList.get(j).getPath()));
            }
        }

    });

    /**
     * Called once the upload finishes, with the addresses of the uploaded pictures.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploadComplete(int position, List<String> imageHttps, List<String> filesFail) {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the addresses with commas and no trailing comma: ["a", "b"] gives "a,b", and
            // an empty list gives "".
            for (int i = 0; i < imageHttps.size(); i++) {
                stringBuilder.append(imageHttps.get(i));
                if (i != imageHttps.size() - 1) {
                    stringBuilder.append(",");
                }
            }

            if (getIntent().getStringExtra("edit").equals("0")) {
                // The teacher check happens only after the upload has run; failing it restores the
                // add tile and hides the progress dialog.
                if (back_pos == -1) {
                    UtilToast.show("请选择教师");
                    Http.getInstance().dismiss();
                    loadAdpater(new ArrayList<String>());
                } else {
                    postSaveSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSaveSpecialNotice.class_id = teacherList.get(back_pos).getCid();
                    postSaveSpecialNotice.content = remind_content.getText().toString();
                    postSaveSpecialNotice.teacher_id = teacherList.get(back_pos).getId();
                    postSaveSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                    postSaveSpecialNotice.school_id = BaseApplication.BasePreferences.readSchoolId();
                    postSaveSpecialNotice.image = stringBuilder.toString();
                    postSaveSpecialNotice.execute(true);
                }
            } else {
                if (back_pos == -1) {
                    postSaveSpecialNotice.teacher_id = edit_teacher_id;
                    postSaveSpecialNotice.class_id = edit_class_id;

                } else {
                    postSaveSpecialNotice.class_id = teacherList.get(back_pos).getCid();
                    postSaveSpecialNotice.teacher_id = teacherList.get(back_pos).getId();
                }
                postSaveSpecialNotice.id = getIntent().getStringExtra("id");
                postSaveSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();

                postSaveSpecialNotice.content = remind_content.getText().toString();
                postSaveSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSaveSpecialNotice.school_id = BaseApplication.BasePreferences.readSchoolId();
                postSaveSpecialNotice.image = stringBuilder.toString();
                postSaveSpecialNotice.execute(true);
            }

        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_teacher_layout:

                // The dialog receives whatever teacherList refers to at click time, which is the
                // initial empty list until the teacher request succeeds.
                new ChooseTeacherDialog(this, R.layout.dialog_choose_teacher, teacherList) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void confirm(int pos) {
                        // Remembering the index is enough, because both submit paths read the
                        // class and teacher ids from teacherList at back_pos.
                        back_pos = pos;
                        teacher_name.setText("发送至" + teacherList.get(pos).getName());
                    }
                }.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // Each selected picture is turned upright by its EXIF rotation, compressed and
                    // saved, and the saved copies are appended to the grid, not the originals.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    ArrayList<String> sasuo_list = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        degree_int = Util.readPictureDegree(list.get(i));
                        bitmap = Util.toturn(PictureUtil.getimage(list.get(i)), degree_int);
                        String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
                        sasuo_list.add(path_ys);
                    }
                    loadAdpater(sasuo_list);
                    break;
            }
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        degree_int = Util.readPictureDegree(path);
        bitmap = Util.toturn(PictureUtil.getimage(path), degree_int);
        String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
        ArrayList<String> translate = new ArrayList<>();
        translate.add(path_ys);
        loadAdpater(translate);
    }

    /**
     * Appends paths before a single trailing "paizhao" and rebinds a fresh adapter; with an empty
     * list it only moves or restores the add tile.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (oldImagePaths.contains("paizhao")) {
            oldImagePaths.remove("paizhao");
        }
        oldImagePaths.addAll(paths);
        oldImagePaths.add("paizhao");
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Wraps the activity's own oldImagePaths, so removals made here change what the upload thread
     * will send.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Ten entries means nine pictures plus the add tile, so the tile is dropped to cap the
            // grid at nine pictures; otherwise exactly one tile is kept at the end.
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);
            } else {
                if (listUrls.contains("paizhao")) {
                    listUrls.remove("paizhao");
                }
                listUrls.add("paizhao");
            }
            inflater = LayoutInflater.from(AddRemindActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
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

            final String path = listUrls.get(position);
            // The add tile has no delete button; INVISIBLE keeps the cell's layout the same as the
            // picture cells.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.mipmap.icon_paizhao_bg);
                holder.bt_del.setVisibility(View.INVISIBLE);
            } else {
                holder.bt_del.setVisibility(View.VISIBLE);
                Glide.with(AddRemindActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);

            }

            holder.bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index bound when this cell was drawn; notifyDataSetChanged
                    // below redraws cells so later positions are bound again.
                    listUrls.remove(position);
                    // Example: nine pictures and no tile, delete one, eight remain and the add
                    // tile comes back as the ninth cell.
                    if (listUrls.size() < 9) {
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


    /**
     * photoDownFiles and photoUrlList are paired by index: the address at an index is saved into
     * the file at the same index.
     */
    private List<File> photoDownFiles = new ArrayList<>();
    private List<String> photoUrlList = new ArrayList<>();

    private String down_name = "down_photo";

    /**
     * Downloads one address per call, the one at down_index, then on the main thread either moves
     * down_index on and calls itself again or, after the last file, appends all saved paths to the
     * grid.
     */
    private void download() {
        UtilToast.show("download:" + photoDownFiles.size());
        new Thread() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(photoUrlList.get(down_index))
                            .build();
                    // execute() blocks, which is why the request runs inside this new thread.
                    Response response = new OkHttpClient().newCall(request).execute();
                    InputStream is = null;
                    byte[] b = new byte[1024];
                    FileOutputStream stream = null;
                    int len = 0;
                    try {
                        is = response.body().byteStream();
                        stream = new FileOutputStream(photoDownFiles.get(down_index));
                        // Copies the body in 1024-byte chunks until read returns -1.
                        while ((len = is.read(b)) != -1) {
                            stream.write(b, 0, len);
                        }
                        stream.flush();
                        // Chaining happens on the main thread so that down_index, oldImagePaths
                        // and the adapter are changed only there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (down_index < (photoDownFiles.size() - 1)) {
                                    down_index++;
                                    download();
                                } else {
                                    for (int j = 0; j < photoDownFiles.size(); j++) {
                                        oldImagePaths.add(photoDownFiles.get(j).getPath());
                                    }
                                    Log.e("====jyyy", oldImagePaths.size() + "===");
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // 读写失败时只关闭流，见 finally
                    } finally {
                        try {
                            if (stream != null) {
                                stream.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            // A failure while closing the streams only hides the progress dialog;
                            // the chain of downloads does not continue.
                            Http.getInstance().dismiss();
                        }
                    }
                } catch (IOException e) {
                    // A failed request hides the progress dialog and stops the chain at the
                    // current index.
                    Http.getInstance().dismiss();
                }

            }

        }.start();
    }

    /**
     * Index of the next download in photoUrlList; it starts at 0 and only goes up.
     */
    private int down_index = 0;

}
