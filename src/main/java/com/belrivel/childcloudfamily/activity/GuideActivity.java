/*
 * Runs a four-page introduction; when the end listener tied to imageview_four fires, it stores
 * that the guide was seen, opens the login screen and closes itself.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.view.GuideView;
import com.fenrilio.helper.pager.Guide;

/*引导页*/
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        GuideView guideView = findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three,R.layout.item_guide_four);
        guideView.setOnEndListener(R.id.imageview_four, new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                BaseApplication.BasePreferences.saveIsGuide(true);
                startVerifyActivity(LoginActivity.class);
                // finish removes the guide from the back stack, so pressing back on the login
                // screen does not reopen it.
                finish();
            }
        });
    }
}
