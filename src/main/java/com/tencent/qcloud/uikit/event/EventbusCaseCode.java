/*
 * Holds integer codes, grouped in the nested EventCode class, that name application actions such
 * as logging out, refreshing lists and receiving chat messages. Each constant is a compile-time
 * int, so it can serve as a switch case label.
 */
package com.tencent.qcloud.uikit.event;

/**
 * Only a holder for the nested constants; it declares no members of its own.
 */
public class EventbusCaseCode {
    /**
     * Values are unique except that REFRESH_CHAT_NET_EXIT_LOGIN reuses 1166, the value of
     * FINISH_ALL, so code comparing against either constant matches both.
     */
    public static final class EventCode {
        // 退出登录
        public final static int EXIT_LOGIN = 1122;
        // TCP 登录
        public final static int TCP_LOGIN = 1133;
        // 群通知
        public final static int GROUP_TIP = 1144;
        // 群通知[结果]
        public final static int GROUP_TIP_RESULT = 1155;
        // 结束全部
        public final static int FINISH_ALL = 1166;
        public final static int A = 1118481;
        public final static int C = 3355443;
        // 刷新首页公告
        public final static int REFRESH_HOME_NOTICE = 9507089;
        // 刷新管理首页
        public final static int REFRESH_MANAGE_HOME = 9507096;
        // 刷新公告列表
        public final static int REFRESH_NOTICE_LIST = 9507097;
        // 刷新聊天记录列表[腾讯]
        public final static int REFRESH_CHAT_TECENT = 9507105;
        // 刷新删除列表[腾讯]
        public final static int REFRESH_CHAT_TECENT_DELEXT = 9507106;
        // 刷新删除列表[腾讯]群
        public final static int REFRESH_CHAT_TECENT_DELEXT_GROUP = 9507107;
        // 刷新屏蔽列表
        public final static int REFRESH_BLOCK_LIST = 9507104;
        // 刷新添加屏蔽列表
        public final static int REFRESH_ADD_BLOCK = 9507145;
        // 刷新屏蔽列表[结果] 9507144
        public final static int REFRESH_BLOCK_LIST_RESULT = 9507144;
        //聊天锚点[网络]退出
        public final static int REFRESH_CHAT_NET_EXIT_LOGIN = 1166;
        //聊天锚点[网络]刷新收藏列表
        public final static int REFRESH_CHAT_NET_COLLECTION = 9507138;
        //聊天锚点[网络]刷新收藏列表（视频）
        public final static int REFRESH_CHAT_NET_COLLECTION_VIDEO = 9507139;
        //聊天锚点[网络]接受消息
        public final static int REFRESH_CHAT_NET_RECESSIVE_MESSAGE = 9507143;



    }


}
