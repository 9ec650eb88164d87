// Stand-in for com.lidong.photopicker.intent.PhotoPickerIntent (a photo picker library that no registry serves):
// the Intent that opens PhotoPickerActivity; the new picks come back in the "select_result" string list.
package com.lidong.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.lidong.photopicker.PhotoPickerActivity;
import com.lidong.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra("select_model", model);
    }

    public void setShowCarema(boolean show) {
        // The picker here has no camera tile (callers pass false).
    }

    /** The most photos the caller holds, counting those it has already (setSelect). */
    public void setMaxTotal(int total) {
        putExtra("max_total", total);
    }

    /** How many photos the caller holds already. */
    public void setSelect(int count) {
        putExtra("select", count);
    }

    /** The caller's photos; the picker does not offer them again. */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra("selected_paths", paths);
    }
}
