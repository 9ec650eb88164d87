package com.belrivel.childcloudfamily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page fragment whose work starts in onInit, once its view exists.
 */
public abstract class BaseFragmentTwo extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    protected void onInit() {
    }
}
