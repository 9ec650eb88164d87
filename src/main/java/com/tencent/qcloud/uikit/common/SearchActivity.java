/*
 * Searches the text of a group conversation's locally stored messages and lists the matches with
 * each sender's name and avatar. Pressing the search icon clears searchList and calls
 * searchMessages. That method shows a progress dialog, reads up to 2000 local messages on a worker
 * thread and collects the messages whose text elements contain the query. It joins the matching
 * senders' ids into one request on postGetUserDataInfoTX. The request's success callback passes
 * the returned user list to onSearchResulted, which closes the dialog and binds
 * SearchedMessageAdapter on the UI thread. searchList, pd and userDataBeen carry state between
 * these steps.
 */
package com.tencent.qcloud.uikit.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.uikit.R;
import com.xiao.nicevideoplayer.UIUtil;
import com.tencent.qcloud.uikit.bean.TXUserDataBean;
import com.belrivel.childcloudfamily.conn.PostGetUserDataInfoTX;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群消息查找Activity
 */
public class SearchActivity extends BaseActvity {
    /**
     * Request that turns the comma-separated sender ids in user_id into user records. On success
     * it forwards the returned list to onSearchResulted; on failure it closes the progress dialog
     * and shows the returned message as a toast.
     */
    public PostGetUserDataInfoTX postGetUserDataInfoTX = new PostGetUserDataInfoTX(new AsyCallBack<PostGetUserDataInfoTX.PostGetUserDataInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetUserDataInfoTX.PostGetUserDataInfoInfo DetailsInfo) throws Exception {
            onSearchResulted(DetailsInfo.mArrayList);
        }

        // Nothing happens when the request ends, so on the request path only onSearchResulted or
        // onFail closes the dialog.
        @Override
        public void onEnd(String toast, int type) throws Exception {

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            pd.dismiss();
            UtilToast.show(toast);
        }
    });
    private EditText query;
    private ImageView tv_search;
    private ListView listView;
    private TextView emptyView;
    /**
     * A new dialog is created on each searchMessages call, and onFail, onSearchResulted and the
     * zero-match branch each dismiss the latest one.
     */
    private ProgressDialog pd;
    private SearchedMessageAdapter messageaAdapter;
    /**
     * User records from the latest successful request. Each response replaces them, and they are
     * handed to the adapter as the source of names and avatars.
     */
    private ArrayList<TXUserDataBean> userDataBeen;

    protected InputMethodManager inputMethodManager;
    /**
     * Messages that match the current query. It is cleared before each new search, and the
     * adapter gets a copy of it, so a new search does not change the list on the screen.
     */
    private List<TIMMessage> searchList = new ArrayList<>();
    private RelativeLayout rl_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_search_message);
        UIUtil.loadViewGroup(SearchActivity.this, (ViewGroup) getWindow().getDecorView());
        initView();
    }

    /**
     * Binds the views and listeners; the empty-result label starts INVISIBLE so that it stays
     * hidden until a search has run.
     */
    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rl_title_back = findViewById(R.id.rl_title_back);
        query = findViewById(R.id.query);
        tv_search = findViewById(R.id.tv_search);
        listView = findViewById(R.id.listview);
        emptyView = findViewById(R.id.tv_no_result);
        emptyView.setVisibility(View.INVISIBLE);

        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query is not searched, because every text contains the empty string;
                // the empty label is shown instead.
                if (!TextUtils.isEmpty(query.getText().toString())){
                    // Clearing first matters because the search callback only appends, so earlier
                    // matches would otherwise remain in the new result.
                    if (searchList.size() != 0){
                        searchList.clear();
                    }
                    searchMessages();
                } else {
                    listView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // All three watcher callbacks are empty, so typing alone never starts a search; only the
        // search icon does.
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Shows a progress dialog that an outside touch cannot close. It then opens, on a new thread,
     * the group conversation named by the intent extra "groud_id" and asks for up to 2000 locally
     * stored messages.
     */
    private void searchMessages(){
        pd = new ProgressDialog(SearchActivity.this);
        pd.setMessage("正在搜索...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.Group, getIntent().getStringExtra("groud_id"));
                TIMConversationExt conExt = new TIMConversationExt(con);
                conExt.getLocalMessage(2000, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // A failed load is only logged here.
                        Log.e("-------","get message failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {

                        // Only text elements are checked, and the match is case-sensitive because
                        // String.contains compares exact characters. A message is added once for
                        // each text element that contains the query.
                        for (final TIMMessage msg : msgs) { // 消息遍历
                            for (int i = 0; i < msg.getElementCount(); ++i) { // 消息 Element 遍历
                                TIMElem elem = msg.getElement(i); // 获取当前元素

                                TIMElemType elemType = elem.getType(); // 获取当前元素类型
                                Log.d("-------","elem type: " + elemType.name());
                                if (elemType == TIMElemType.Text) {
                                    TIMTextElem textElem = (TIMTextElem) elem;
                                    // 处理文本消息
                                    if (textElem.getText().toString().contains(query.getText().toString())){
                                        searchList.add(msg);
                                    }
                                }
                            }
                        }
                        // With no match the dialog is closed here and the empty label is shown,
                        // and no user-data request is sent.
                        if (searchList.size() == 0){
                            if (pd.isShowing()){
                                pd.dismiss();
                            }
                            listView.setVisibility(View.INVISIBLE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // Both views stay hidden while the user-data request runs;
                            // onSearchResulted makes the list visible.
                            emptyView.setVisibility(View.INVISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                            // Builds one comma-separated id string, keeping the text after the
                            // first "n" of each sender. indexOf returns -1 when there is no "n",
                            // so that sender is kept whole. Example: senders "userna1" and "x2"
                            // give "a1,x2". One id is added per matching message, so a sender with
                            // three matches appears three times.
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < searchList.size(); i++) {
                                if (i == 0) {
                                    sb.append(searchList.get(i).getSender().substring(searchList.get(i).getSender().indexOf("n") + 1));

                                } else {
                                    sb.append("," + searchList.get(i).getSender().substring(searchList.get(i).getSender().indexOf("n") + 1));

                                }
                            }
                            // Every search reuses the same request object, so user_id is
                            // overwritten here before execute starts the request.
                            postGetUserDataInfoTX.user_id = sb.toString();
                            postGetUserDataInfoTX.execute(false);
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Stores the returned user list, then on the UI thread closes the dialog, hides the empty
     * label and shows the list view.
     */
    private void onSearchResulted(ArrayList<TXUserDataBean> userDataBeen){
        this.userDataBeen = new ArrayList<>();
        this.userDataBeen = userDataBeen;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                    // An empty user list leaves the list view with whatever adapter it had before;
                    // otherwise row n pairs the nth copied match with the nth user record.
                    if (SearchActivity.this.userDataBeen.size() != 0){
                        // The resource id 1 is only handed to ArrayAdapter; getView inflates its
                        // own row layout, so rows are never built from it.
                        messageaAdapter = new SearchedMessageAdapter(SearchActivity.this, 1, new ArrayList<>(searchList), SearchActivity.this.userDataBeen);
                        listView.setAdapter(messageaAdapter);
                    }
            }
        });

    }

    /**
     * Hides the keyboard only when the window's soft-input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view holds focus, since the focused view supplies the window token.
     */
    protected void hideSoftKeyboard() {
        if (SearchActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (SearchActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * adapter
     */
    private static class ViewHolder {
        /**
         * Row views are cached in the row's tag so that findViewById runs only once per inflated
         * row.
         */
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
    }

    /**
     * Shows each matched message with a name, avatar, time and text, and looks up user details at
     * the same position as the message.
     */
    private class SearchedMessageAdapter extends ArrayAdapter<TIMMessage> {
        private List<TIMMessage> message = new ArrayList<>();
        private List<TXUserDataBean> resultList = new ArrayList<>();
        private Context mContext;

        public SearchedMessageAdapter(Context context, int res, List<TIMMessage> objects, List<TXUserDataBean> results) {
            super(context, res, objects);
            mContext = context;
            this.message = objects;
            this.resultList = results;
        }

        /**
         * Reuses convertView when one is given and inflates the row layout only for new rows; a
         * holder is built the first time a row has no tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_search_message, parent, false);
                UIUtil.loadViewGroup(mContext, (ViewGroup) convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name);
                holder.message = convertView.findViewById(R.id.message);
                holder.time = convertView.findViewById(R.id.time);
                holder.avatar = convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            }
            // getItem reads from the copied match list that the constructor passed to
            // ArrayAdapter.
            TIMMessage message = getItem(position);
            // Without user data the raw sender id and the default avatar are used. With user data,
            // an empty name falls back to the sender id and an empty head image falls back to the
            // default avatar.
            if (resultList != null && resultList.size() != 0){
                if (!TextUtils.isEmpty(resultList.get(position).getName())){
                    holder.name.setText(resultList.get(position).getName());
                } else {
                    holder.name.setText(message.getSender());
                }

                if (!TextUtils.isEmpty(resultList.get(position).getHeadimg())){
                    // Picasso shows icon_girl while the image loads and also when it fails.
                    Picasso.with(mContext).load(resultList.get(position).getHeadimg()).error(R.mipmap.icon_girl).placeholder(R.mipmap.icon_girl).into(holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.mipmap.icon_girl);
                }
            } else {
                holder.name.setText(message.getSender());
                holder.avatar.setImageResource(R.mipmap.icon_girl);
            }

            // The timestamp is made into a string only so that timedate can parse it back into a
            // number.
            holder.time.setText(timedate(message.timestamp() + ""));
            // Each text element overwrites the text view, so the row shows the last text element's
            // text.
            for (int i = 0; i < message.getElementCount(); ++i) { // 消息 Element 遍历
                TIMElem elem = message.getElement(i); // 获取当前元素
                // 只有文本才可以处理
                if (elem.getType() == TIMElemType.Text) {
                    TIMTextElem textElem = (TIMTextElem) elem;
                    holder.message.setText(textElem.getText());
                }
            }

            return convertView;
        }
    }

    /**
     * Formats a count of seconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     * Multiplying by 1000L widens the int to long first, so the product cannot overflow. Example:
     * "60" gives one minute after the epoch. A non-numeric string, or one outside the int range,
     * makes parseInt throw NumberFormatException.
     */
    public static String timedate(String time) {
        SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int seconds = Integer.parseInt(time);
        return sdr.format(new Date(seconds * 1000L));
    }
}
