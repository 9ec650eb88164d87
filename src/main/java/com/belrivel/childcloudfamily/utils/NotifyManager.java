/*
 * Posts chat notifications through a single process-wide wrapper, which getInstance creates lazily
 * from the application context. On Android 8.0 and later the constructor first registers the chat
 * channel, because notifications there need a channel. showChatNotify then builds each
 * notification on that channel, keyed by the peer, so a later message from the same conversation
 * replaces the earlier one.
 */
package com.belrivel.childcloudfamily.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belrivel.childcloudfamily.bean.NotificationBean;
import com.belrivel.childcloudfamily.im.chat.ChatActivity;

/**
 * System notifications for chat messages that arrive while the app is in the background.
 */
public class NotifyManager {
    private static final String CHANNEL_ID = "chat_message";
    private static NotifyManager instance;
    /**
     * Only the manager obtained from the application context is kept, so the singleton holds no
     * activity.
     */
    private final NotificationManager manager;

    private NotifyManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so
            // building this object again on a new process start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static synchronized NotifyManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * One notification per conversation, replaced by its newest message. A group message is
     * titled with the group name and prefixed with the sender; a tap opens the conversation.
     */
    public void showChatNotify(Context context, NotificationBean bean) {
        boolean group = "group".equals(bean.getFrom());
        String title = group ? bean.getGroup_name() : bean.getName();
        String text = group ? bean.getName() + "：" + bean.getContent() : bean.getContent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller's context may not be an activity.
        Intent intent = new Intent(context, ChatActivity.class).putExtra("chatId", bean.getPeer())
                .putExtra("isGroup", group).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The peer's hash is both the notification id and the PendingIntent request code.
        // Different codes keep each conversation's intent separate, and FLAG_UPDATE_CURRENT
        // refreshes the extras when the same peer posts again.
        int id = String.valueOf(bean.getPeer()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
