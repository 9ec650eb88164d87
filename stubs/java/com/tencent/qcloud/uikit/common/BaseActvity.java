// Stand-in for the chat UI kit's activity base com.tencent.qcloud.uikit.common.BaseActvity (not served; the
// spelling is the kit's): a plain Activity.
package com.tencent.qcloud.uikit.common;

import android.app.Activity;

public class BaseActvity extends Activity {
}
