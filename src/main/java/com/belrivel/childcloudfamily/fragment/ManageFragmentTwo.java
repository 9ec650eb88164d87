/*
 * Loads the home page items for the stored user ID and shows them in one list. The load runs once
 * in onCreateView and again whenever the event bus delivers the manage-home refresh code. The
 * refresh path goes through a CallBack instance: setAppCallBack registers it, and receiveEvent
 * fetches it back by this class. manageList is the shared list, which the adapter wraps and the
 * request callback refills.
 */
package com.belrivel.childcloudfamily.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ManageTwoAdapter;
import com.belrivel.childcloudfamily.bean.RecycleViewItemData;
import com.belrivel.childcloudfamily.conn.PostHomeIndex;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class ManageFragmentTwo extends BaseFragment {

    @BoundView(R.id.manage_recycleview)
     RecyclerView manage_recycleview;
    private ManageTwoAdapter manageAdapter;
    /**
     * The request callback clears and fills this list in place; the adapter holds this same list.
     */
    public ArrayList<RecycleViewItemData> manageList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_test, null));
        // The adapter must exist before the request starts, because onSuccess notifies it.
        initview();
        // Registers the callback that receiveEvent later fetches by this class to reload the data.
        setAppCallBack(new CallBack());
        return view;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts the fragment into event bus delivery, so receiveEvent gets called.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Only the manage-home refresh code triggers a reload; any other code is ignored.
        if (event.getCode() == EventbusCaseCode.EventCode.REFRESH_MANAGE_HOME) {
            Log.e("====jy","===");
            // If the lookup or the cast fails, the exception is printed, and no reload happens for
            // this event.
            try {
                ((CallBack) getAppCallBack(ManageFragmentTwo.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initview(){
        manage_recycleview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // Same setup as in the contact list: the adapter wraps the live list, so refills show
        // after a notify.
        manageAdapter = new ManageTwoAdapter(getContext(),manageList);
        manage_recycleview.setAdapter(manageAdapter);
        postHomeIndex.user_id = BaseApplication.BasePreferences.readUID();
        // The request passes the context, true and 0 to execute, the same arguments onRefresh
        // uses.
        postHomeIndex.execute(getContext(),true,0);
    }

    public class CallBack implements AppCallBack {
        /**
         * Rereads the user ID before each reload, so a changed login is used on refresh.
         */
        public void onRefresh(){
            postHomeIndex.user_id = BaseApplication.BasePreferences.readUID();
            postHomeIndex.execute(getContext(),true,0);
        }
    }

    public PostHomeIndex postHomeIndex =  new PostHomeIndex(new AsyCallBack<PostHomeIndex.PostHomeIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostHomeIndex.PostHomeIndexInfo postHomeIndexInfo) throws Exception {
            // A type of 0 replaces the list; other types append rows after the existing ones.
            if (type == 0){
                manageList.clear();
            }
            manageList.addAll(postHomeIndexInfo.mArrayList);
            manageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
           // Failure only shows the message; manageList and the adapter keep their previous rows.
           UtilToast.show(toast);
        }

    });
}
