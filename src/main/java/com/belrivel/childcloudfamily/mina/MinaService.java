package com.belrivel.childcloudfamily.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * The long connection to the school server: logs in with the user id and posts EXIT_LOGIN when
 * the server says the account was logged in elsewhere.
 */
public class MinaService extends Service {
    private static final int PORT = Integer.getInteger("childcloudfamily.mina.port", 18089);

    private NioSocketConnector connector;
    /**
     * Set in onDestroy; a closing connection then neither logs in nor reports "offline", so a
     * restarted service is not taken for another login.
     */
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(10000);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void sessionOpened(IoSession session) throws Exception {
                if (destroyed) {
                    session.closeNow();
                    return;
                }
                session.write("login:" + BaseApplication.BasePreferences.readUID());
            }

            @Override
            public void messageReceived(IoSession session, Object message) throws Exception {
                if (!destroyed && "offline".equals(message.toString().trim())) {
                    EventBusUtil.sendEvent(new Event(EventbusCaseCode.EventCode.EXIT_LOGIN));
                }
            }
        });
        // Resolving and connecting are network work, kept off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connector.connect(new InetSocketAddress(URI.create(BaseAsyPost.SERVER).getHost(), PORT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (IoSession session : connector.getManagedSessions().values()) {
                    session.closeNow();
                }
                connector.dispose();
            }
        }).start();
        super.onDestroy();
    }
}
