/*
 * Holds a default push server base URL and the endpoint paths for tags, users, devices and the
 * four push modes. Each path begins with a slash so that it can follow a base URL.
 */
package com.fenrimex.mpp.api.constant;

public class MppPushConstant {

    public static final String Default_PUSH_InternetUrl = "http://pushsit.example";


    public static final String QUERY_APPTAGS_URL = "/register/tags/all"; //查询标签列表

    public static final String RemoveUsersFromTag_URL = "/register/tags/removeUsersFromTag"; //标签下移除指定用户

    public static final String DEL_TAG_URL = "/register/tags/delTag";//标签删除

    public static final String PushMsgToPlatform_URL = "/receive/push/pushMsgToPlatform"; //全平台推送
    public static final String PushMsgToUsers_URL = "/receive/push/pushMsgToUsers"; //按用户推送
    public static final String PushMsgToTag_URL = "/receive/push/pushMsgToTag"; //按标签推送
    public static final String PushMsgToSmartTag_URL = "/receive/push/pushMsgToSmartTag";//智能标签推送


    /**
     * The four user paths end with a slash, unlike the others; each string is used exactly as
     * stored.
     */
    public static final String USER_BIND_URL = "/register/user/bind/";   //用户绑定
    public static final String USER_UNBIND_URL = "/register/user/unbind/";   //用户解除绑定
    public static final String USER_UPDATEALIAS_URL = "/register/user/updateAlias/";   //设置或更新别名
    public static final String USER_ADDTAG_URL = "/register/user/addTag/";   //添加标签
    public static final String DEVICE_INIT_URL="/register/device/init";

}
