/*
 * Plays the stream whose address arrives in the launching intent as "url_rtmp", titled by the
 * "title" extra, in a SuperPlayerView, and reports the viewing session to the server. Each
 * onResume sends PostVideoOn with the stored school and user ids. Its success saves the returned
 * session id. onResume also starts a MyThread that, every 180 seconds, has the main-thread handler
 * send PostVideoEnd with that id. onPause stops the loop by clearing is_loop and interrupting the
 * thread, then sends PostVideoEnd once more; onDestroy clears is_loop and sends it again. The
 * is_loop flag and the id field are shared by the lifecycle methods, the thread and the handler.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostVideoEnd;
import com.belrivel.childcloudfamily.conn.PostVideoOn;
import com.belrivel.childcloudfamily.view.SuperPlayerView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.rtmp.TXLiveBase;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerActivity extends Activity implements SuperPlayerView.PlayerViewCallback{
    private static final String TAG = "SuperPlayerActivity";
    private SuperPlayerView       mSuperPlayerView;
    /**
     * Passed as the model's appid for every video started by playNewVideo.
     */
    private int                   DEFAULT_APPID   = 0;
    private String                DEFAULT_FILEID  = "4564972819220421305";
    /**
     * Loop condition of MyThread; onResume sets it true before starting a thread, and onPause and
     * onDestroy set it false.
     */
    private boolean is_loop = true;
    private Thread thread;
    /**
     * Session id from the latest PostVideoOn success, sent with every PostVideoEnd; it starts
     * empty and keeps its old value when a PostVideoOn call fails.
     */
    private String id = "";
    private Context               mContext;
    public PostVideoOn postVideoOn = new PostVideoOn(new AsyCallBack<PostVideoOn.PostVideoOnInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostVideoOn.PostVideoOnInfo postVideoOnInfo) throws Exception {
            id = postVideoOnInfo.id;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });
    private PostVideoOn.PostVideoOnInfo currentInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervod_player);
        mContext = this;
        // Keeps the display from timing out while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkPermission();
        // initView binds mSuperPlayerView, which onResume, onPause and onDestroy all use, so it
        // has to run here before those callbacks.
        initView();
        initData();

        String playUrl = getIntent().getStringExtra("url_rtmp");
        // A missing or empty address only shows a toast; the activity stays open and onResume
        // still starts the session reports.
        if ( TextUtils.isEmpty(playUrl)) {
            Toast.makeText(mContext, "请播放正确的播放地址", Toast.LENGTH_SHORT).show();
        } else {
            playNewVideo(playUrl);
        }
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            while (is_loop){
                try {
                    // Sleeps before each report, so the first PostVideoEnd from this thread comes
                    // 180000 ms (3 minutes) after it starts.
                    Thread.sleep(180000);   //用毫秒数计时
                    Message message = new Message();
                    message.what = 1;
                    // The network call is not made on this thread; the message hands it to
                    // handler, which runs on the main thread where the activity created it.
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted by onPause: this thread ends, and onResume starts a new one.
                    return;
                }
            }

        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the value MyThread sends, triggers a report; the user id is read
            // fresh, and id is whatever PostVideoOn last stored.
            if (msg.what == 1){
                postVideoEnd.user_id = BaseApplication.BasePreferences.readUID();
                postVideoEnd.id = id;
                postVideoEnd.execute(false);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void checkPermission() {
        // Runtime checks apply only from API 23; whichever of CAMERA and WRITE_EXTERNAL_STORAGE is
        // not yet granted is asked for in one request with code 100, and onCreate goes on to play
        // without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(SuperPlayerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(SuperPlayerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (mPermissionList.size() != 0) {
                ActivityCompat.requestPermissions(SuperPlayerActivity.this, mPermissionList.toArray(new String[0]), 100);
            }
        }
    }

    private void initView(){
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        mSuperPlayerView.setPlayerViewCallback(this);
    }

    private void initData(){
        // Sets the player SDK's app id before playNewVideo runs later in onCreate.
        TXLiveBase.setAppID("YOUR_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在onResume中处理 从小窗口返回全屏播放的情况
        if(mSuperPlayerView.getPlayState() == 1) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            }
        }
        // Each resume starts a fresh session: is_loop must be true before the new thread checks
        // it, and PostVideoOn goes out before the first timed report.
        is_loop = true;
        postVideoOn.school_id = BaseApplication.BasePreferences.readSchoolId();
        postVideoOn.user_id = BaseApplication.BasePreferences.readUID();
        postVideoOn.execute(false);
        thread = new MyThread();
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayState());
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
        is_loop = false;
        // The interrupt wakes the thread from its sleep so it ends now instead of after up to
        // three minutes; is_loop alone would only be seen once the sleep ends.
        thread.interrupt();
        postVideoEnd.user_id = BaseApplication.BasePreferences.readUID();
        postVideoEnd.id = id;
        postVideoEnd.execute(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy state :" + mSuperPlayerView.getPlayState());
        //离开页面时，不是悬浮窗口模式，都进行 销毁操作
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        is_loop = false;
        // Since onPause always runs before onDestroy, leaving the screen sends PostVideoEnd twice
        // with the same id.
        postVideoEnd.user_id = BaseApplication.BasePreferences.readUID();
        postVideoEnd.id = id;
        postVideoEnd.execute(false);
        super.onDestroy();
    }

    private void playNewVideo(String result){
        // Builds the play request from the address, from the intent's title extra (null when not
        // supplied) and from DEFAULT_APPID.
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.videoURL = result;
        superPlayerModel.title = getIntent().getStringExtra("title");
        superPlayerModel.appid = DEFAULT_APPID;
        mSuperPlayerView.playWithMode(superPlayerModel);
    }

    @Override
    public void hideViews() {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void onQuit(int playMode) {
        // Play modes 3 and 1 both reset the player and close the activity, whatever the play
        // state; any other mode leaves it open.
        if(playMode == 3){
            mSuperPlayerView.resetPlayer();
            this.finish();
        }else if(playMode == 1){
            if(mSuperPlayerView.getPlayState() == 1){
                mSuperPlayerView.resetPlayer();
                this.finish();
            }else {
                mSuperPlayerView.resetPlayer();
                this.finish();
            }
        }
    }

    /**
     * Both callbacks are empty, so the replies and failures of the end reports change nothing
     * here.
     */
    public PostVideoEnd postVideoEnd = new PostVideoEnd(new AsyCallBack<PostVideoEnd.PostVideoEndInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostVideoEnd.PostVideoEndInfo postVideoEndInfo) throws Exception {

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });

}
