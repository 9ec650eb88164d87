/*
 * Shows the signed-in user's profile summary and settings entries, and handles taps on them.
 * onCreateView binds the annotated views, then initView shows the local cache size and posts a
 * PostUserMy request. Its callback fills in the avatar, name, baby count and phone, and stores the
 * reply in currentInfo, which the version-update tap later reads. A CallBack is registered so code
 * elsewhere can re-post the same request. onClick opens the detail activities, the cache-clearing
 * dialog, the update dialog or the statement pages, depending on the view id.
 */
package com.belrivel.childcloudfamily.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.AboutActivity;
import com.belrivel.childcloudfamily.activity.AccountActivity;
import com.belrivel.childcloudfamily.activity.MyBabyActivity;
import com.belrivel.childcloudfamily.activity.MyCollectionActivity;
import com.belrivel.childcloudfamily.activity.PersonInformActivity;
import com.belrivel.childcloudfamily.activity.StatementActivity;
import com.belrivel.childcloudfamily.conn.PostUserMy;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.dialog.UpdateDialog;
import com.belrivel.childcloudfamily.utils.DataCleanManager;
import com.belrivel.childcloudfamily.utils.Util;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的
 * */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    @BoundView(isClick = true, value = R.id.person_layout)
    private RelativeLayout person_layout;
    @BoundView(isClick = true, value = R.id.my_baby_layout)
    private RelativeLayout my_baby_layout;
    @BoundView(isClick = true, value = R.id.account_layout)
    private RelativeLayout account_layout;
    @BoundView(isClick = true, value = R.id.my_collection_layout)
    private RelativeLayout my_collection_layout;
    @BoundView(isClick = true, value = R.id.about_layout)
    private RelativeLayout about_layout;
    @BoundView(isClick = true, value = R.id.delect_huancun)
    private RelativeLayout delect_huancun;
    @BoundView(isClick = true, value = R.id.update_version_layout)
    private RelativeLayout update_version_layout;

    @BoundView(R.id.head_img)
    private CircleImageView head_img;
    @BoundView(R.id.user_name)
    private TextView user_name;
    @BoundView(R.id.baby_count)
    private TextView baby_count;
    @BoundView(R.id.size)
    private TextView size;

    @BoundView(R.id.account_tele)
    private TextView account_tele;
    @BoundView(R.id.update_img)
    private ImageView update_img;
    @BoundView(R.id.newst)
    private TextView newst;

    @BoundView(isClick = true, value = R.id.rl_secret)
    private RelativeLayout rl_secret;
    @BoundView(isClick = true, value = R.id.rl_user)
    private RelativeLayout rl_user;


    /**
     * Last successful PostUserMy reply. It stays null until the first request succeeds, so the
     * update tap checks it before building a dialog.
     */
    private PostUserMy.PostUserMyInfo currentInfo;

    private SharedPreferences sp;


    /**
     * The same request object is reused by initView and CallBack.onRefresh, which set its user_id
     * and type before each execute. Every success overwrites the header views and currentInfo.
     */
    public PostUserMy postUserMy = new PostUserMy(new AsyCallBack<PostUserMy.PostUserMyInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostUserMy.PostUserMyInfo postUserMyInfo) throws Exception {
            currentInfo = postUserMyInfo;

            GlideLoader.getInstance().get(postUserMyInfo.headimg, head_img);
            user_name.setText(postUserMyInfo.name);
            // The count is joined with a fixed suffix, so a baby_num of 2 displays as "2个宝宝".
            baby_count.setText(postUserMyInfo.baby_num + "个宝宝");
            account_tele.setText(postUserMyInfo.tel);

            // Exactly one of update_img and newst is visible: "1" shows update_img and any other
            // value shows newst. This is the same test the update-version tap uses to decide
            // whether to open a dialog.
            if (postUserMyInfo.is_update.equals("1")){
                update_img.setVisibility(View.VISIBLE);
                newst.setVisibility(View.INVISIBLE);
            }else {
                update_img.setVisibility(View.INVISIBLE);
                newst.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView, because initView writes to the bound title and size
        // views at once. The isClick bindings are the only link shown between the layout rows and
        // onClick.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        BoundViewHelper.boundView(this, view);

        initView();

        // Registered after initView, so the first fetch always comes from initView. Later fetches
        // can come from whoever retrieves this callback.
        setAppCallBack(new CallBack());

        return view;
    }

    /**
     * Re-posts the profile request with a freshly read user id. The result goes through the same
     * postUserMy callback.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh() {
            postUserMy.user_id = BaseApplication.BasePreferences.readUID();
            postUserMy.type = "android";
            postUserMy.execute();
        }
    }

    private void initView() {
        sp = getContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        rl_title_back.setVisibility(View.INVISIBLE);
        tv_title_name.setText("我 的");
        try {
            // getTotalCacheSize can throw. In that case the stack trace is printed and the size
            // view keeps whatever text the layout gave it.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getContext());
            size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postUserMy.user_id = BaseApplication.BasePreferences.readUID();
        postUserMy.type = "android";
        // Only this call sets version; CallBack.onRefresh fills just user_id and type before
        // executing.
        postUserMy.version = UtilApp.versionName();
        postUserMy.execute();
    }


    @Override
    public void onClick(View v) {
        // Rows backed by a detail screen go through startVerifyActivity. The two policy rows use
        // plain startActivity instead.
        switch (v.getId()) {
            case R.id.person_layout://个人资料
                startVerifyActivity(PersonInformActivity.class);
                break;
            case R.id.my_baby_layout://我的宝宝
                startVerifyActivity(MyBabyActivity.class);
                break;
            case R.id.account_layout://账号设置
                startVerifyActivity(AccountActivity.class);
                break;
            case R.id.my_collection_layout://我的收藏
                startVerifyActivity(MyCollectionActivity.class);
                break;
            case R.id.about_layout://关于
                startVerifyActivity(AboutActivity.class);
                break;

            case R.id.delect_huancun://清除缓存
                // The dialog is built fresh on each tap. Its confirm clears the cache and then
                // recomputes the size, so the label shows the post-clear total. Cancel does
                // nothing.
                LeaveDelectDialog clearCacheDialog=new LeaveDelectDialog(getContext(), R.layout.dialog_huancun_delect) {
                    @Override
                    public void confirm() {
                        DataCleanManager.clearAllCache(getContext());
                        try {
                            // The size is re-read only after clearAllCache returns. If reading it
                            // throws, the exception is swallowed, no toast appears and the old
                            // size text stays.
                            String totalCacheSize = DataCleanManager.getTotalCacheSize(getContext());
                            size.setText(totalCacheSize);
                            UtilToast.show("清理缓存完毕");
                        } catch (Exception e) {

                        }
                    }
                    @Override
                    public void cancel() {

                    }
                };
                clearCacheDialog.show();
                break;

            case R.id.update_version_layout://版本更新
                // user info may not have loaded yet
                if (currentInfo != null && currentInfo.is_update.equals("1")) {
                    // The dialog gets the explanation, version and force flag from the last
                    // profile reply. No dialog opens when currentInfo is null or is_update is not
                    // "1".
                    UpdateDialog updateDialog = new UpdateDialog(getContext(), R.layout.dialog_version_update, currentInfo.update_explain, currentInfo.version, currentInfo.is_force_update) {
                        @Override
                        public void confirm() {
                            try {
                                // Two update routes. When Util.isMobile_spExist is true, a market
                                // details URI for this package is sent to one app-store activity
                                // named by explicit class. Otherwise the server-supplied
                                // update_url is opened with a generic ACTION_VIEW.
                                if(Util.isMobile_spExist(getContext())){
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse("market://details?id="+getContext().getPackageName());
                                    // If that store activity cannot be started, the inner catch
                                    // prints the trace and the confirm does nothing visible.
                                    try {
                                        intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    // update_url is read from currentInfo when confirm runs, not
                                    // when the dialog is built.
                                    Uri uri = Uri.parse( currentInfo.update_url);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void cancel() {
                            // Only cancel dismisses explicitly; confirm leaves dismissal to the
                            // dialog class.
                            dismiss();
                        }
                    };
                    updateDialog.show();
                }


                break;

            case R.id.rl_secret://隐私政策
                // Both policy rows open the same StatementActivity. Only the "mTitle" extra
                // differs, which tells it which document to show.
                startActivity(new Intent(getActivity(), StatementActivity.class).putExtra("mTitle","隐私政策"));
                break;
            case R.id.rl_user://用户协议
                startActivity(new Intent(getActivity(), StatementActivity.class).putExtra("mTitle","用户协议"));
                break;
            default:
                break;
        }
    }
}
