/*
 * Shows the about screen. On creation it sets up the title bar and sends one request for the app's
 * about data, with the client type set to "android". On success the callback fills in the logo,
 * name, version, about text and company. On failure it only shows the server's message as a toast,
 * and the views stay empty.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostUserAbout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    @BoundView(R.id.about_logo)
    private ImageView about_logo;
    @BoundView(R.id.about_name)
    private TextView about_name;
    @BoundView(R.id.about_version)
    private TextView about_version;
    @BoundView(R.id.about_content)
    private TextView about_content;
    @BoundView(R.id.about_company)
    private TextView about_company;

    private PostUserAbout postUserAbout = new PostUserAbout(new AsyCallBack<PostUserAbout.PostUserAboutInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUserAbout.PostUserAboutInfo info) throws Exception {
            GlideLoader.getInstance().get(info.logo, about_logo);
            about_name.setText(info.name);
            // The version gets a leading V; for example, an android_version of "2.1.0" shows as
            // "V2.1.0".
            about_version.setText("V" + info.android_version);
            about_content.setText(info.about);
            about_company.setText(info.company);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setBackTrue();
        setTitleName("关于我们");
        postUserAbout.type = "android";
        postUserAbout.execute();
    }
}
