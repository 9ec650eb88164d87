/*
 * Lets the user fill in and submit a leave request, either a new one or an edit of an existing
 * one, as chosen by the edit_leave extra; the value "1" prefills the form from the intent. Start
 * and end times come from LeaveTimeDialog using lists built by initDate, and the approver comes
 * from a teacher list fetched once in initView. Pictures come from an album picker or the camera;
 * each is rotated, compressed and saved before joining oldImagePaths, which GridAdapter shares and
 * which ends with a "paizhao" add tile. On submit, onClick validates the fields and, with no
 * pictures, sends PostSaveVacate at once; otherwise UploadThread prepares files off the main
 * thread and PictureUpload reports to the listener, which sends the request with the uploaded
 * results. The request callbacks delete downloaded copies and either close the screen or restore
 * the add tile.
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
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.LeaveDateBean;
import com.belrivel.childcloudfamily.bean.LeaveHourBean;
import com.belrivel.childcloudfamily.bean.LeaveMinuteBean;
import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.belrivel.childcloudfamily.conn.PostGetTeacherInfo;
import com.belrivel.childcloudfamily.conn.PostSaveVacate;
import com.belrivel.childcloudfamily.dialog.ChooseTeacherDialog;
import com.belrivel.childcloudfamily.dialog.LeaveTimeDialog;
import com.belrivel.childcloudfamily.dialog.PictureDialog;
import com.belrivel.childcloudfamily.utils.DateTools;
import com.belrivel.childcloudfamily.utils.DateUtil;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyLeaveActivity extends BasePictureActivity implements View.OnClickListener {
    @BoundView(R.id.start_time_text)
    private TextView start_time_text;
    @BoundView(isClick = true, value = R.id.start_time)
    private RelativeLayout start_time;

    @BoundView(R.id.end_time_text)
    private TextView end_time_text;
    @BoundView(isClick = true, value = R.id.end_time)
    private RelativeLayout end_time;
    @BoundView(isClick = true, value = R.id.choose_shenpiren)
    private RelativeLayout choose_shenpiren;
    @BoundView(R.id.shenpiren_text)
    private TextView shenpiren_text;
    @BoundView(R.id.leave_content)
    private EditText leave_content;

    @BoundView(isClick = true, value = R.id.submit_leave)
    private TextView submit_leave;

    private GridAdapter gridAdapter;
    @BoundView(isClick = true, value = R.id.gridView)
    private GridView gridView;
    /**
     * The picture list the grid shows: local file paths, or in edit mode entries from image_list,
     * plus the "paizhao" sentinel for the add tile. GridAdapter keeps this same list object and
     * edits it in place, so deletions in the grid are what submit and UploadThread later read.
     */
    private ArrayList<String> oldImagePaths = new ArrayList<>();
    private ArrayList<String> compressImagePaths = new ArrayList<>();
    /**
     * Request code for the multi-select picker started from the picture dialog; onActivityResult
     * acts on this code only.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * Working values for the picture being processed; both are overwritten for every picture, so
     * only the last one stays here.
     */
    private Bitmap bitmap;
    private int degree_int = 0;

    @BoundView(isClick = true, value = R.id.sth_layout)
    private LinearLayout sth_layout;
    @BoundView(isClick = true, value = R.id.sick_layout)
    private LinearLayout sick_layout;
    @BoundView(isClick = true, value = R.id.other_layout)
    private LinearLayout other_layout;
    private List<TeacherBean> teacherList = new ArrayList<>();
    /**
     * Indexes chosen in the dialogs, where -1 means nothing was picked in this screen. The start
     * and end dialogs write the same date, hour and minute fields, so those hold whichever pick
     * was confirmed last. back_pos_teacher indexes teacherList.
     */
    private int back_pos_teacher = -1;
    private int back_pos_date = -1;
    private int back_pos_hour = -1;
    private int back_pos_minute = -1;

    private List<LeaveDateBean> leaveDateBeanList = new ArrayList<>();
    private List<LeaveHourBean> leaveHourBeanList = new ArrayList<>();
    private List<LeaveMinuteBean> leaveMinuteBeanList = new ArrayList<>();
    /**
     * Files collected by UploadThread for the current submit; emptied at the start of each run.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Leave type chosen on screen: 0 for sick_layout (bingjia_img), 1 for sth_layout (shijia_img),
     * 2 for other_layout. It is sent as type_id "1", "2" and "0" respectively, the inverse of the
     * leave_type mapping in initView.
     */
    private int leave_class = 0;
    @BoundView(isClick = true, value = R.id.bingjia_img)
    private ImageView bingjia_img;
    @BoundView(isClick = true, value = R.id.shijia_img)
    private ImageView shijia_img;
    @BoundView(isClick = true, value = R.id.other_img)
    private ImageView other_img;

    private List<String> dateList = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private List<String> net_image = new ArrayList<>();
    /**
     * Local copies of downloaded http pictures; both request callbacks delete these files once the
     * request ends.
     */
    private List<File> netfileList = new ArrayList<>();
    /**
     * Approver and class used in edit mode when no teacher is chosen again; edit_class_id is read
     * from preferences in initView.
     */
    private String edit_teacher_id;
    private String edit_class_id;
    @BoundView(R.id.totalCount)
    private TextView totalCount;
    /**
     * Limit used by the remaining-characters counter; it matches the LengthFilter of 200 set on
     * leave_content.
     */
    private int max = 200;
    /**
     * 判断时间是否能够请假
     */
    private String start_time_back = "";
    /**
     * Filled only by the confirm callbacks in onClick, in the date plus 时/分 form that Util.getTime
     * parses. In edit mode they stay empty until a time is picked again, and while either is empty
     * submit skips the order check.
     */
    private String end_time_back = "";
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        initView();

    }

    private void initView() {
        setBackTrue();
        setTitleName("申请请假");
        // edit_leave must be present in the intent, since equals is called on it directly. "1"
        // prefills the form from the record's extras, while submit treats every value other than
        // "0" as an edit.
        if (getIntent().getStringExtra("edit_leave").equals("1")) {
            start_time_text.setText(DateUtil.trandlate(getIntent().getStringExtra("start_time")));
            end_time_text.setText(DateUtil.trandlate(getIntent().getStringExtra("end_time")));
            shenpiren_text.setText(getIntent().getStringExtra("teacher_name"));
            leave_content.setText(getIntent().getStringExtra("content"));
            edit_teacher_id = getIntent().getStringExtra("teacher_id");
            edit_class_id = BaseApplication.BasePreferences.readClasslId();
            // Maps the stored leave_type back to leave_class and lights the matching image: "1" to
            // 0, "2" to 1, "0" to 2. Any other value leaves leave_class at 0 with no image
            // changed.
            if (getIntent().getStringExtra("leave_type").equals("1")) {
                leave_class = 0;
                bingjia_img.setImageResource(R.mipmap.yuan_on);
                shijia_img.setImageResource(R.mipmap.yuan_off);
                other_img.setImageResource(R.mipmap.yuan_off);
            } else if (getIntent().getStringExtra("leave_type").equals("2")) {
                leave_class = 1;
                bingjia_img.setImageResource(R.mipmap.yuan_off);
                shijia_img.setImageResource(R.mipmap.yuan_on);
                other_img.setImageResource(R.mipmap.yuan_off);
            } else if (getIntent().getStringExtra("leave_type").equals("0")) {
                leave_class = 2;
                bingjia_img.setImageResource(R.mipmap.yuan_off);
                shijia_img.setImageResource(R.mipmap.yuan_off);
                other_img.setImageResource(R.mipmap.yuan_on);
            }
            // image_list must be present, as size() is called on it. Its entries join the picture
            // list ahead of the add tile appended further down.
            net_image = getIntent().getStringArrayListExtra("image_list");
            if (net_image.size() > 0) {
                oldImagePaths.addAll(net_image);
            }
        }
        initDate();
        // The teacher list arrives asynchronously into teacherList. The approver dialog is built
        // on each click from whatever list is current then, so before the reply it shows no
        // entries.
        postGetTeacherInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetTeacherInfo.execute(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division gives the screen width in whole inches, so there is one column per inch
        // with at least three. For example, 1080 px at 480 dpi gives 2, which is raised to 3.
        int columns = dm.widthPixels / dm.densityDpi;
        if (columns < 3) {
            columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "paizhao" tile reacts, and tapping a picture does nothing here. The
                // camera permission is requested before the dialog opens, for the album choice
                // too.
                final String imgs = (String) parent.getItemAtPosition(position);
                if ("paizhao".equals(imgs)) {
                    PermissionsActivity.StartActivity(new String[]{Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
                        @Override
                        public void onSuccess() {
                            PictureDialog pictureDialog = new PictureDialog(context) {
                                @Override
                                public void onAlbum() {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(ApplyLeaveActivity.this);
                                    intent.setSelectModel(SelectModel.MULTI);
                                    intent.setShowCarema(false); // 是否显示拍照
                                    intent.setMaxTotal(9);// 最多选择照片数量
                                    // Whenever the tile can be tapped it is the last entry, so
                                    // size minus one is the number of pictures already chosen. The
                                    // current list, tile included, is passed as the preselection.
                                    intent.setSelect(oldImagePaths.size() - 1);
                                    intent.setSelectedPaths(oldImagePaths);
                                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                }

                                @Override
                                public void onCamera() {
                                    startCamera(null);
                                }
                            };
                            pictureDialog.show();
                        }
                    });

                }
            }
        });
        // Appends the add tile. The GridAdapter constructor then moves it to the end again, or
        // drops it when the list holds exactly ten entries.
        oldImagePaths.add("paizhao");
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);
        // setFilters replaces the field's filters, leaving a plain cap of 200 characters.
        leave_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        leave_content.addTextChangedListener(remainingCountWatcher());
    }

    private TextWatcher remainingCountWatcher() {

        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows max minus the current length, counting every character once; 150
                // characters typed shows 50 remaining.
                int length = s.length();
                totalCount.setText("(您还可以输入" + (max - length) + "个字)");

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
    }

    /**
     * 过滤字数
     *
     * @return
     */
    private InputFilter chineseFilter() {
        return new InputFilter() {

            // 正则表达式，判断是否是中文字符，根据Unicode规范，中文范围在\\u4e00-\\u9fa5
            String regEx = "[\\u4e00-\\u9fa5]";

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                float destCount = dest.toString().length()
                        + getChineseCount(dest.toString()); // 已有内容的字数，中文计两次
                float sourceCount = source.toString().length()
                        + getChineseCount(source.toString()); // 新输入内容的字数，中文计两次

                // The whole insertion is rejected, not trimmed to fit: returning an empty string
                // makes the edit insert nothing.
                if (destCount + sourceCount > 200) {
                    UtilToast.show("已经达到字数限制范围");
                    source = "";
                    return source;
                }
                return source;
            }

            // 获取中文字符数量
            private float getChineseCount(String str) {
                // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly
                // 1 per match. The result is therefore the number of characters in the range;
                // "a中b文" gives 2.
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_time:
                // A new dialog is built on each click from the lists made by initDate. confirm
                // fills both the shown text (HH:mm) and start_time_back (时/分 form) from the same
                // picks.
                LeaveTimeDialog time_dialog = new LeaveTimeDialog(this, R.layout.dialog_leave_time, dateList, hourList, minuteList) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void confirm(int date_pos, int hour_pos, int minute_pos) {
                        back_pos_date = date_pos;
                        back_pos_hour = hour_pos;
                        back_pos_minute = minute_pos;
                        start_time_text.setText(dateList.get(back_pos_date) + " " +
                                hourList.get(back_pos_hour) + ":" + minuteList.get(back_pos_minute));
                        start_time_back = dateList.get(back_pos_date) + " " +
                                hourList.get(back_pos_hour) + "时" + minuteList.get(back_pos_minute) + "分";

                    }
                };
                time_dialog.show();
                break;
            case R.id.end_time:
                // Works like the start dialog but writes end_time_text and end_time_back. It also
                // overwrites the shared back_pos_date, back_pos_hour and back_pos_minute.
                LeaveTimeDialog time_dialog2 = new LeaveTimeDialog(this, R.layout.dialog_leave_time, dateList, hourList, minuteList) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void confirm(int date_pos, int hour_pos, int minute_pos) {
                        back_pos_date = date_pos;
                        back_pos_hour = hour_pos;
                        back_pos_minute = minute_pos;
                        end_time_text.setText(dateList.get(back_pos_date) + " " +
                                hourList.get(back_pos_hour) + ":" + minuteList.get(back_pos_minute));

                        end_time_back = dateList.get(back_pos_date) + " " +
                                hourList.get(back_pos_hour) + "时" + minuteList.get(back_pos_minute) + "分";
                    }
                };
                time_dialog2.show();
                break;
            case R.id.choose_shenpiren:
                // Positions refer to the teacherList passed in at this click. confirm stores the
                // index that is used later for teacher_id and class_id.
                ChooseTeacherDialog chooseTeacherDialog = new ChooseTeacherDialog(this, R.layout.dialog_choose_teacher, teacherList) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void confirm(int pos) {
                        back_pos_teacher = pos;
                        shenpiren_text.setText(teacherList.get(pos).getName());
                    }
                };
                chooseTeacherDialog.show();
                break;
            case R.id.submit_leave:
                // A label still equal to this prompt counts as unset.
                if (start_time_text.getText().toString().trim().equals("请选择 (必填)")) {
                    UtilToast.show("请选择开始时间");
                    return;
                }
                if (end_time_text.getText().toString().trim().equals("请选择 (必填)")) {
                    UtilToast.show("请选择结束时间");
                    return;
                }
                if (TextUtils.isEmpty(leave_content.getText().toString().trim())) {
                    UtilToast.show("请输入请假理由");
                    return;
                }
                //判断时间是否能够请假
                if (!TextUtils.isEmpty(start_time_back) && !TextUtils.isEmpty(end_time_back)) {
                    // Util.getTime turns each 时/分 string into a numeric string, and the two are
                    // compared as longs. Equal times pass; only a start later than the end is
                    // refused.
                    String start_time_00 = Util.getTime(start_time_back);
                    String end_time_00 = Util.getTime(end_time_back);
                    long start_time_long = Long.parseLong(start_time_00);
                    long end_time_long = Long.parseLong(end_time_00);
                    if (start_time_long > end_time_long) {
                        UtilToast.show("请假开始时间不得晚于结束时间");
                        return;
                    }
                }
                // "paizhao" is removed once the input is valid, and only when at least one picture
                // exists. So a list that is exactly ["paizhao"] below means there are no pictures.
                if (oldImagePaths.size() > 1){
                    if (oldImagePaths.get(oldImagePaths.size()-1).equals("paizhao")){
                        oldImagePaths.remove(oldImagePaths.size()-1);
                    }
                }
                // Without pictures the request goes out directly from this click, and the image
                // field is not assigned here. For a new request the teacher check also happens
                // here, before any network call.
                if (oldImagePaths.size() == 1 && oldImagePaths.get(oldImagePaths.size() - 1).equals("paizhao")) {
                    // edit_leave "0" is a new request and needs a chosen teacher. Any other value
                    // sends the record id and, with no new choice, falls back to the prefilled
                    // teacher and the class id from preferences.
                    if (getIntent().getStringExtra("edit_leave").equals("0")) {
                        if (back_pos_teacher == -1) {
                            UtilToast.show("请选择教师");
                            return;
                        }
                        postSaveVacate.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSaveVacate.class_id = teacherList.get(back_pos_teacher).getCid();
                        postSaveVacate.content = leave_content.getText().toString();
                        postSaveVacate.teacher_id = teacherList.get(back_pos_teacher).getId();
                        postSaveVacate.user_id = BaseApplication.BasePreferences.readUID();
                        postSaveVacate.end_time = DateUtil.data_riqi(end_time_text.getText().toString().trim());
                        postSaveVacate.start_time = DateUtil.data_riqi(start_time_text.getText().toString().trim());
                        postSaveVacate.school_id = BaseApplication.BasePreferences.readSchoolId();
                        if (leave_class == 0) {
                            postSaveVacate.type_id = "1";
                        } else if (leave_class == 1) {
                            postSaveVacate.type_id = "2";
                        } else if (leave_class == 2) {
                            postSaveVacate.type_id = "0";
                        }
                        postSaveVacate.execute();
                    } else {
                        Log.e("====kkkk",back_pos_teacher+"===="+edit_teacher_id);
                        postSaveVacate.id = getIntent().getStringExtra("id");
                        postSaveVacate.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSaveVacate.content = leave_content.getText().toString();
                        if (back_pos_teacher == -1) {
                            postSaveVacate.teacher_id = edit_teacher_id;
                            postSaveVacate.class_id = BaseApplication.BasePreferences.readClasslId();
                        } else {
                            postSaveVacate.teacher_id = teacherList.get(back_pos_teacher).getId();
                            postSaveVacate.class_id = teacherList.get(back_pos_teacher).getCid();
                        }
                        postSaveVacate.user_id = BaseApplication.BasePreferences.readUID();
                        postSaveVacate.end_time = DateUtil.data_riqi(end_time_text.getText().toString().trim());
                        postSaveVacate.start_time = DateUtil.data_riqi(start_time_text.getText().toString().trim());
                        postSaveVacate.school_id = BaseApplication.BasePreferences.readSchoolId();
                        if (leave_class == 0) {
                            postSaveVacate.type_id = "1";
                        } else if (leave_class == 1) {
                            postSaveVacate.type_id = "2";
                        } else if (leave_class == 2) {
                            postSaveVacate.type_id = "0";
                        }
                        postSaveVacate.execute();
                    }
                } else {
                    // This progress dialog is dismissed by postSaveVacate's callbacks, by the upload
                    // listener when no teacher is chosen, or in onDestroy.
                    Http.getInstance().show();
                    // The upload runs on its own thread. For a new request the teacher is checked
                    // only later, in the listener, after the pictures are uploaded.
                    thread = new UploadThread(oldImagePaths);
                    thread.start();
                }
                break;
            // The three options act as one choice: each sets leave_class and lights exactly one of
            // the three images.
            case R.id.sth_layout:
                leave_class = 1;
                bingjia_img.setImageResource(R.mipmap.yuan_off);
                shijia_img.setImageResource(R.mipmap.yuan_on);
                other_img.setImageResource(R.mipmap.yuan_off);
                break;
            case R.id.sick_layout:
                leave_class = 0;
                bingjia_img.setImageResource(R.mipmap.yuan_on);
                shijia_img.setImageResource(R.mipmap.yuan_off);
                other_img.setImageResource(R.mipmap.yuan_off);
                break;
            case R.id.other_layout:
                leave_class = 2;
                bingjia_img.setImageResource(R.mipmap.yuan_off);
                shijia_img.setImageResource(R.mipmap.yuan_off);
                other_img.setImageResource(R.mipmap.yuan_on);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // Each picked file is rotated by the degree Util.readPictureDegree reports,
                    // compressed and saved as a new file. Only the saved paths join the list, not
                    // the originals.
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
    protected void resultPhotoPath(ImageView mPhotoImage, String path) {
        // The single camera shot goes through the same rotate, compress and save steps as album
        // picks.
        degree_int = Util.readPictureDegree(path);
        bitmap = Util.toturn(PictureUtil.getimage(path), degree_int);
        String path_ys = PictureUtil.saveBitmap(this, PictureUtil.compressImage(bitmap));
        ArrayList<String> translate = new ArrayList<>();
        translate.add(path_ys);
        loadAdpater(translate);
    }

    /**
     * Rebuilds the adapter over the same list: the tile is taken out, the new paths are appended,
     * then the tile is added again last. Called with an empty list after a failed request, or when
     * no teacher is chosen, it only puts the tile back at the end.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (oldImagePaths.contains("paizhao")) {
            oldImagePaths.remove("paizhao");
        }
        oldImagePaths.addAll(paths);
        oldImagePaths.add("paizhao");
        // The constructor drops the tile when the list has exactly ten entries, that is nine
        // pictures plus the tile, so a full grid shows no add tile.
        gridAdapter = new GridAdapter(oldImagePaths);
        gridView.setAdapter(gridAdapter);
    }

    private void initDate() {
        // Date choices span DateTools.getAfterMonth(today, -1) to getAfterMonth(today, 3), as
        // listed by getBetweenDate, and dateList is what the time dialogs receive.
        String today = DateTools.getTodayRiqi();
        String first_day = DateTools.getAfterMonth(today, -1);
        String last_day = DateTools.getAfterMonth(today, 3);
        dateList = DateTools.getBetweenDate(first_day, last_day);
        for (int i = 0; i < dateList.size(); i++) {
            LeaveDateBean leaveDateBean = new LeaveDateBean();
            leaveDateBean.setDate(dateList.get(i));
            leaveDateBean.setChecked(false);
            leaveDateBeanList.add(leaveDateBean);
        }
        // Hours and minutes are zero-padded two-digit strings, "00" to "23" and "00" to "59", so
        // the shown text always has a fixed width.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add("" + i);
            }
        }
    }

    /*******************
     * 申请请假
     ******************************/
    public PostSaveVacate postSaveVacate = new PostSaveVacate(new AsyCallBack<PostSaveVacate.PostSaveVacateInfo>() {
        // Field initializers run at construction, before onCreate, so both request objects already
        // exist when initView runs. One PostSaveVacate instance is reused, and each submit assigns
        // its fields before execute.
        @Override
        public void onSuccess(String toast, int type, PostSaveVacate.PostSaveVacateInfo info) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
            // netfileList keeps entries from earlier attempts, so the exists check skips files
            // that were already removed.
            for (int i = 0;i<netfileList.size();i++){
                if (Util.fileIsExists(netfileList.get(i).getPath())){
                    Util.deletefile(netfileList.get(i).getPath());
                }
                Util.deleteLocal(new File(netfileList.get(i).getPath()));
            }
            // Asks the screen registered under LeaveRecordActivity to refresh with "1". The catch
            // keeps a missing or failing callback from stopping the finish below.
            try {
                ((LeaveRecordActivity.CallBack) getAppCallBack(LeaveRecordActivity.class)).onRefresh("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes any open LeaveDetailActivity as well as this screen.
            BaseApplication.INSTANCE.finishActivity(LeaveDetailActivity.class);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
            // Puts the add tile back, since submit removed it before the upload started; the user
            // can then retry with the same pictures.
            loadAdpater(new ArrayList<String>());
            for (int i = 0;i<netfileList.size();i++){
                if (Util.fileIsExists(netfileList.get(i).getPath())){
                    Util.deletefile(netfileList.get(i).getPath());
                }
                Util.deleteLocal(new File(netfileList.get(i).getPath()));
            }
        }
    });
    /*******************
     * 获取老师信息
     ******************************/
    public PostGetTeacherInfo postGetTeacherInfo = new PostGetTeacherInfo(new AsyCallBack<PostGetTeacherInfo.PostGetTeacherInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetTeacherInfo.PostGetTeacherInfoInfo info) throws Exception {
            // Replaces the list object; dialogs opened later use the new one, and back_pos_teacher
            // indexes into it.
            teacherList = info.teacherList;

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Mutates the caller's list in place. Exactly ten entries means nine pictures plus the
            // tile, so the last entry is dropped; otherwise any tile is removed and appended, so
            // it ends up last.
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);
            } else {
                if (listUrls.contains("paizhao")) {
                    listUrls.remove("paizhao");
                }
                listUrls.add("paizhao");
            }
            inflater = LayoutInflater.from(ApplyLeaveActivity.this);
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
            // 给每个条目加载layout
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
                // Scales the newly inflated row once; recycled views reuse the holder and are not
                // scaled again.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                holder.image = convertView.findViewById(R.id.iv_image);
                holder.bt_del = convertView.findViewById(R.id.bt_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            // The tile shows the add icon with its delete button hidden. INVISIBLE keeps the
            // button's space in the layout and stops it from taking clicks.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.mipmap.icon_paizhao_bg);
                holder.bt_del.setVisibility(View.INVISIBLE);
            } else {
                holder.bt_del.setVisibility(View.VISIBLE);
                // Glide loads local paths and http entries alike, and shows default_error while
                // loading and on failure.
                Glide.with(ApplyLeaveActivity.this).load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }
            // position is captured at bind time, and notifyDataSetChanged rebinds every row, so
            // later clicks use current positions. The tile is added again only below nine entries:
            // deleting one of nine pictures leaves eight, and the tile returns last.
            holder.bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listUrls.remove(position);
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

    public class UploadThread extends Thread {
        private List<String> imagePaths;

        public UploadThread(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public void run() {
            // This runs off the main thread. The only caller passes oldImagePaths, so
            // imagePaths.get(i) and oldImagePaths.get(i) are the same entry. A failed download is
            // logged and skipped, so fileList can end up with fewer files than there are pictures.
            // fileList is emptied first, so a resubmit sends only the pictures now on the screen.
            fileList.clear();
            // Entries starting with http are fetched and saved under a millisecond-timestamp name.
            // Every other entry is loaded, compressed and saved again as a new file. The tile is
            // no longer in the list here, because submit removed it before starting this thread.
            for (int i = 0; i < oldImagePaths.size(); i++) {
                if (oldImagePaths.get(i).startsWith("http")) {
                    //网络图片，先下载到本地
                    try {
                        Bitmap bitmap = PictureUtil.returnBitMap(imagePaths.get(i));
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File file = PictureUtil.saveFile(bitmap, fileName);
                        fileList.add(file);
                        netfileList.add(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    //压缩成功的文件
                    fileList.add(new File(PictureUtil.saveBitmap(ApplyLeaveActivity.this, PictureUtil.compressImage(PictureUtil.getimage(oldImagePaths.get(i))))));
                }
            }
            //上传
            List<String> locationUrl = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                locationUrl.add(fileList.get(i).getPath());
            }
            // Hands all saved file paths to PictureUpload with this activity's listener, which
            // receives the results and sends the request.
            PictureUpload.getInstance(ApplyLeaveActivity.this).setDatas(1, locationUrl, listener, 0);

        }

    }

    UploadListener listener = new UploadListener() {
        @Override
        public void onUploadComplete(int i, List<String> success, List<String> failure) {
            // Joins the reported successes with commas and no trailing comma: ["a", "b"] gives
            // "a,b", and no successes give an empty string.
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < success.size(); j++) {
                builder.append(success.get(j));
                if (j != success.size() - 1) {
                    builder.append(",");
                }
            }
            // For a new request the teacher is checked only now, after uploading. With none chosen
            // it stops, closes the progress dialog and restores the add tile.
            if (getIntent().getStringExtra("edit_leave").equals("0")) {
                if (back_pos_teacher == -1) {
                    UtilToast.show("请选择教师");
                    Http.getInstance().dismiss();
                    loadAdpater(new ArrayList<String>());
                } else {
                    postSaveVacate.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSaveVacate.class_id = teacherList.get(back_pos_teacher).getCid();
                    postSaveVacate.content = leave_content.getText().toString();
                    postSaveVacate.teacher_id = teacherList.get(back_pos_teacher).getId();
                    postSaveVacate.user_id = BaseApplication.BasePreferences.readUID();
                    postSaveVacate.image = builder.toString();
                    postSaveVacate.end_time = DateUtil.data_riqi(end_time_text.getText().toString().trim());
                    postSaveVacate.start_time = DateUtil.data_riqi(start_time_text.getText().toString().trim());
                    postSaveVacate.school_id = BaseApplication.BasePreferences.readSchoolId();
                    if (leave_class == 0) {
                        postSaveVacate.type_id = "1";
                    } else if (leave_class == 1) {
                        postSaveVacate.type_id = "2";
                    } else if (leave_class == 2) {
                        postSaveVacate.type_id = "0";
                    }
                    postSaveVacate.execute(false);
                }

            } else {
                // Edit mode sends the record id. Without a new teacher choice it uses the
                // prefilled teacher and edit_class_id.
                postSaveVacate.id = getIntent().getStringExtra("id");
                postSaveVacate.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSaveVacate.content = leave_content.getText().toString();
                if (back_pos_teacher == -1) {
                    postSaveVacate.teacher_id = edit_teacher_id;
                    postSaveVacate.class_id = edit_class_id;
                } else {
                    postSaveVacate.teacher_id = teacherList.get(back_pos_teacher).getId();
                    postSaveVacate.class_id = teacherList.get(back_pos_teacher).getCid();
                }
                postSaveVacate.user_id = BaseApplication.BasePreferences.readUID();
                postSaveVacate.image = builder.toString();
                postSaveVacate.end_time = DateUtil.data_riqi(end_time_text.getText().toString().trim());
                postSaveVacate.start_time = DateUtil.data_riqi(start_time_text.getText().toString().trim());
                postSaveVacate.school_id = BaseApplication.BasePreferences.readSchoolId();
                if (leave_class == 0) {
                    postSaveVacate.type_id = "1";
                } else if (leave_class == 1) {
                    postSaveVacate.type_id = "2";
                } else if (leave_class == 2) {
                    postSaveVacate.type_id = "0";
                }
                postSaveVacate.execute(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared progress dialog so it does not outlive this screen while an upload or
        // request is still running.
        Http.getInstance().dismiss();
    }
}
