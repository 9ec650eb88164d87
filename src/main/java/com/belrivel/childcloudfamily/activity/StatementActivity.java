/*
 * Shows a static text page whose title comes from the "mTitle" extra, rendering one of two HTML
 * string resources with Html.fromHtml.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.bound.BoundView;

public class StatementActivity extends BaseActivity {

    @BoundView(R.id.tv_content) TextView tv_content;

    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        setBackTrue();

        // A title of "用户协议" selects the user agreement; any other value, null included, shows the
        // privacy policy.
        mTitle=getIntent().getStringExtra("mTitle");
        setTitleName(mTitle);

        // html显示
        if("用户协议".equals(mTitle)){
            tv_content.setText(Html.fromHtml(getResources().getString(R.string.user_agreement)));
        }else{
            tv_content.setText(Html.fromHtml(getResources().getString(R.string.privacy_policy)));
        }
    }
}
