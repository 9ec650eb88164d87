/*
 * Sends the login request to the server that Screens.server() starts, and also to an unreachable
 * address, recording each callback as one line in heard. It also feeds hand-written JSON answers
 * that lack optional parts to the parsers. Each callback also records whether it ran on the main
 * looper, which shows the thread the request layer delivers results on.
 */
package com.belrivel.childcloudfamily.conn;

import android.os.Looper;

import com.belrivel.childcloudfamily.Screens;
import com.fenrilio.helper.http.AsyCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * Each callback appends one entry, so the tests expect a finished request to leave two: the
     * result (success or fail), then end.
     */
    private final List<String> heard = new ArrayList<>();

    private PostLogin login() {
        return new PostLogin(new AsyCallBack<PostLogin.PostLoginInfo>() {
            @Override
            public void onSuccess(String toast, int type, PostLogin.PostLoginInfo info) throws Exception {
                heard.add("success " + info.id + " " + info.baby_id);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                heard.add("fail " + toast + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                heard.add("end " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
    }

    private void waitForEnd() throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A size of two means both the result and the end callback have arrived. heard
                // must be cleared before the next request, or this returns at once.
                return heard.size() == 2;
            }
        });
    }

    @Test
    public void loginChecksThePasswordOnTheServer() throws Exception {
        Screens.server();
        PostLogin post = login();
        post.tel = "13800000001";
        post.password = "abc123";
        post.execute(false);
        waitForEnd();
        assertTrue(heard.get(0), heard.get(0).matches("success \\d+ \\d+"));

        heard.clear();
        post.password = "wrong1";
        post.execute(false);
        waitForEnd();
        // "fail null" is rejected, so a refused password must come with a message.
        assertTrue(heard.get(0), heard.get(0).startsWith("fail ") && !heard.get(0).startsWith("fail null"));
        assertEquals("end true", heard.get(1));
    }

    @Test
    public void noServerEndsInFailThenEndOnTheMainThread() throws Exception {
        String server = BaseAsyPost.SERVER;
        // Port 1 on loopback refuses the connection. SERVER is static and shared by all requests,
        // so the finally block restores it even when the wait fails.
        BaseAsyPost.SERVER = "http://127.0.0.1:1/";
        try {
            PostLogin post = login();
            post.tel = "13800000001";
            post.password = "abc123";
            post.execute(false);
            waitForEnd();
        } finally {
            BaseAsyPost.SERVER = server;
        }
        // The text is the connection-failure toast, and true shows that onFail ran on the main
        // looper.
        assertEquals("fail 网络连接失败 true", heard.get(0));
        assertEquals("end true", heard.get(1));
    }

    @Test
    public void answersWithoutTheirOptionalPartsStillParse() throws Exception {
        JSONObject notice = new JSONObject("{\"code\":\"200\",\"data\":{\"content\":\"明天春游\"}}");
        // parser is called directly with a null callback, with no network involved. Each answer
        // leaves out one part (pictures, out time, banners), and the parsed object must give an
        // empty list or "" for it.
        assertEquals(0, new PostGetClassNoticeDetails(null).parser(notice).picurl.size());
        JSONObject day = new JSONObject("{\"code\":\"200\",\"data\":{\"time\":\"2026-12-01\",\"status\":\"1\"}}");
        assertEquals("", new PostGetDaySignInfo(null).parser(day).out_time);
        JSONObject home = new JSONObject("{\"code\":\"200\",\"data\":{\"defaultBabyInfo\":{\"id\":\"1\",\"name\":\"周小明\"}}}");
        assertEquals(0, new PostHomeIndex(null).parser(home).bannerList.size());
    }
}
