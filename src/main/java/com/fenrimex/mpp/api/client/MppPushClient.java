/*
 * Wraps the MPP push HTTP API. Each business method serializes its request to JSON with JsonUtil
 * and takes a URL from MppPushConstant, to which the user methods append the request's user code.
 * It sends the body through NativeHttpClient.doRequest and parses the reply into the matching
 * response class. The client keeps a proxy, a config and a NativeHttpClient built from both; the
 * proxy and config setters forward new values into the current NativeHttpClient. Serialization,
 * transport and parsing errors propagate to the caller as Exception.
 */
package com.fenrimex.mpp.api.client;

import com.fenrimex.mpp.api.connection.MppHttpProxy;
import com.fenrimex.mpp.api.connection.NativeHttpClient;
import com.fenrimex.mpp.api.constant.MppPushConstant;
import com.fenrimex.mpp.api.model.device.DeleteTagRequest;
import com.fenrimex.mpp.api.model.device.DeleteTagResponse;
import com.fenrimex.mpp.api.model.device.DeviceInitRequest;
import com.fenrimex.mpp.api.model.device.DeviceInitResponse;
import com.fenrimex.mpp.api.model.device.QueryTagsRequest;
import com.fenrimex.mpp.api.model.device.QueryTagsResponse;
import com.fenrimex.mpp.api.model.device.RemoveUsersFromTagRequest;
import com.fenrimex.mpp.api.model.device.RemoveUsersFromTagResponse;
import com.fenrimex.mpp.api.model.push.PushMsgCommonResponse;
import com.fenrimex.mpp.api.model.push.PushMsgToPlatformRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToSmartTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToUsersRequest;
import com.fenrimex.mpp.api.model.user.UserAddTagsRequest;
import com.fenrimex.mpp.api.model.user.UserAddTagsResponse;
import com.fenrimex.mpp.api.model.user.UserBindRequest;
import com.fenrimex.mpp.api.model.user.UserBindResponse;
import com.fenrimex.mpp.api.model.user.UserUnBindRequest;
import com.fenrimex.mpp.api.model.user.UserUnBindResponse;
import com.fenrimex.mpp.api.model.user.UserUpdateAliasRequest;
import com.fenrimex.mpp.api.model.user.UserUpdateAliasResponse;
import com.fenrimex.mpp.api.util.JsonUtil;

/**
 * Title: MPP-CLIENT顶层函数接口
 * Description: 整合所有测, 实际调用各个业务服务
 *
 */
public class MppPushClient{
    /**
     * Stays null unless passed to a constructor or set later; the no-argument constructor hands
     * null to NativeHttpClient.
     */
    private MppHttpProxy mppHttpProxy;
    private MppClientConfig clientConfig;
    private NativeHttpClient nativeHttpClient;

    /**
     * Uses default settings from MppClientConfig.getInstance() and no proxy.
     */
    public MppPushClient(){
        this.clientConfig = MppClientConfig.getInstance();
        this.nativeHttpClient = new NativeHttpClient(this.mppHttpProxy,this.clientConfig);
    }

    public MppPushClient(MppHttpProxy mppHttpProxy){
        this.mppHttpProxy=mppHttpProxy;
        this.clientConfig = MppClientConfig.getInstance();
        this.nativeHttpClient = new NativeHttpClient(this.mppHttpProxy,this.clientConfig);
    }

    public MppPushClient(MppHttpProxy mppHttpProxy,MppClientConfig clientConfig){
        this.mppHttpProxy=mppHttpProxy;
        // The given config object is stored and passed on as is, so later changes to it reach this
        // client's requests.
        this.clientConfig = clientConfig;
        this.nativeHttpClient = new NativeHttpClient(this.mppHttpProxy,this.clientConfig);
    }

    /*-----------------------------终端设备信息服务------------------------*/

    /**
     * 访问设备初始化接口
     *
     * @return
     */
    public DeviceInitResponse deviceInit(DeviceInitRequest deviceInitRequest) throws Exception {
        // The device init call uses a fixed URL with nothing appended.
        String requestMsg = JsonUtil.jsonToString(deviceInitRequest);
        String url = MppPushConstant.DEVICE_INIT_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, DeviceInitResponse.class);
    }

    /**
     * 设备用户绑定接口
     *
     * @return
     */
    public UserBindResponse userBind(UserBindRequest userBindRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(userBindRequest);
        // The user code is concatenated onto USER_BIND_URL as is, with no separator or encoding
        // added. For code "u1" the request goes to USER_BIND_URL + "u1".
        String url = MppPushConstant.USER_BIND_URL + userBindRequest.getUserCode();
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, UserBindResponse.class);
    }

    /**
     * 设备用户解绑接口
     *
     * @return
     */
    public UserUnBindResponse userUnbind(UserUnBindRequest userUnBindRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(userUnBindRequest);
        // Same pattern as userBind: the unbind URL constant followed by the request's user code.
        String url = MppPushConstant.USER_UNBIND_URL + userUnBindRequest.getUserCode();
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, UserUnBindResponse.class);
    }

    /**
     * 用户添加标签的接口，将用户添加到标签中
     *
     * @return
     */
    public UserAddTagsResponse userAddTags(UserAddTagsRequest userAddTagsRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(userAddTagsRequest);
        // Adding tags also addresses the user by appending the user code to the URL.
        String url = MppPushConstant.USER_ADDTAG_URL + userAddTagsRequest.getUserCode();
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, UserAddTagsResponse.class);
    }

    /**
     * 用户修改别名的接口
     *
     * @return
     */
    public UserUpdateAliasResponse userUpdateAlias(UserUpdateAliasRequest userUpdateAliasRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(userUpdateAliasRequest);
        // The alias update follows the same user-code-in-URL pattern.
        String url = MppPushConstant.USER_UPDATEALIAS_URL + userUpdateAliasRequest.getUserCode();
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, UserUpdateAliasResponse.class);
    }

    /**
     * 查询标签列表
     * @return
     */
    public QueryTagsResponse queryTags(QueryTagsRequest queryTagsRequest) throws Exception{
        String requestMsg = JsonUtil.jsonToString(queryTagsRequest);
        // Tag queries, tag deletion and user removal from tags use fixed URLs; any identifiers
        // travel only in the JSON body.
        String url = MppPushConstant.QUERY_APPTAGS_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, QueryTagsResponse.class);
    }

    /**
     * 删除标签
     * @return
     */
    public DeleteTagResponse deleteTag(DeleteTagRequest deleteTagRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(deleteTagRequest);
        String url = MppPushConstant.DEL_TAG_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, DeleteTagResponse.class);
    }

    /**
     * 将目标用户从标签中移除
     * @return
     * @throws Exception
     */
    public RemoveUsersFromTagResponse removeUsersFromTag(RemoveUsersFromTagRequest removeUsersFromTagRequest) throws Exception {
        String requestMsg = JsonUtil.jsonToString(removeUsersFromTagRequest);
        String url = MppPushConstant.RemoveUsersFromTag_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, RemoveUsersFromTagResponse.class);
    }

    /*--------------------------推送操作服务--------------------------*/

    /**
     * 推送平台统一接口
     * @param msgToPlatformRequest
     * @return
     * @throws Exception
     */
    public PushMsgCommonResponse pushMsgToPlatform(PushMsgToPlatformRequest msgToPlatformRequest) throws Exception{
        String requestMsg = JsonUtil.jsonToString(msgToPlatformRequest);
        // All four push methods parse their replies into the shared PushMsgCommonResponse type and
        // differ only in request class and URL.
        String url = MppPushConstant.PushMsgToPlatform_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, PushMsgCommonResponse.class);
    }

    /**
     * 智能推送接口
     * @return
     */
    public PushMsgCommonResponse pushMsgToSmartTag(PushMsgToSmartTagRequest msgToSmartTagRequest) throws Exception{
        String requestMsg = JsonUtil.jsonToString(msgToSmartTagRequest);
        // Smart-tag push posts to its own URL constant.
        String url = MppPushConstant.PushMsgToSmartTag_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, PushMsgCommonResponse.class);
    }

    /**
     * 推送消息到指定标签下的目标用户
     * @return
     */
    public PushMsgCommonResponse pushMsgToTag(PushMsgToTagRequest pushMsgToTagRequest) throws Exception{
        String requestMsg = JsonUtil.jsonToString(pushMsgToTagRequest);
        // Tag push posts the serialized tag request to PushMsgToTag_URL.
        String url = MppPushConstant.PushMsgToTag_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, PushMsgCommonResponse.class);
    }

    /**
     * 群发接口
     * @return
     */
    public PushMsgCommonResponse pushMsgToUsers(PushMsgToUsersRequest pushMsgToUsersRequest) throws Exception{
        String requestMsg = JsonUtil.jsonToString(pushMsgToUsersRequest);
        // Bulk push to users posts to PushMsgToUsers_URL.
        String url = MppPushConstant.PushMsgToUsers_URL;
        String returnMsg = nativeHttpClient.doRequest(url, requestMsg);
        return JsonUtil.jsonToObject(returnMsg, PushMsgCommonResponse.class);
    }

    public MppHttpProxy getMppHttpProxy() {
        return mppHttpProxy;
    }

    public void setMppHttpProxy(MppHttpProxy mppHttpProxy) {
        // Updates both the field and the live NativeHttpClient, so the next request uses the new
        // proxy.
        this.mppHttpProxy = mppHttpProxy;
        this.nativeHttpClient.set_proxy(mppHttpProxy);
    }

    public MppClientConfig getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(MppClientConfig clientConfig) {
        // Forwards the config into the current NativeHttpClient as well, keeping both in step.
        this.clientConfig = clientConfig;
        this.nativeHttpClient.set_mppClientConfig(clientConfig);
    }

    public NativeHttpClient getNativeHttpClient() {
        return nativeHttpClient;
    }

    public void setNativeHttpClient(NativeHttpClient nativeHttpClient) {
        // Replaces the transport without changing the stored proxy or config; later proxy and
        // config setters apply to the new instance.
        this.nativeHttpClient = nativeHttpClient;
    }
}
