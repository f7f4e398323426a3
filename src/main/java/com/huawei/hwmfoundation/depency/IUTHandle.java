package com.huawei.hwmfoundation.depency;

import com.huawei.hwmfoundation.hook.model.Api;

import org.json.JSONObject;

/**
 * Usage-statistics reporting contract. Each addUT method records one kind of event, mostly with
 * JSON strings as free-form payload. The varargs extra parameters may be empty.
 */
public interface IUTHandle {
    /**
     * 逻辑事件的统计插件
     *
     * @param bizType 业务标记，例如：登录，加入会议等
     * @param jsonStr 回调给应用的信息
     */
    void addUTActionCounter(final String bizType, final String jsonStr, final String... extra);

    /**
     * 逻辑事件的统计插件
     *
     * @param bizType 业务标记，例如：登录，加入会议等
     * @param jsonStr 回调给应用的信息
     */
    void finishUTActionCounter(final String errorType, final String bizType, final String jsonStr, final String... extra);

    /**
     * 业务统计打点
     */
    void addUTBizApi(Api api, String bizType, String jsonStr);

    /**
     * UI页面操作计数 统计接口
     *
     * @param pageName    页面名称（必填）
     * @param buttonName  操作名称（必填）
     * @param jsonObj     jsonObj(选填)
     */
    void addUTUiUserClick(String pageName, String buttonName, final JSONObject jsonObj);

    /**
     * UI 页面状态变化统计接口
     *
     * @param pageName      页面名称
     * @param type          ui 打开: ui open; ui 关闭：ui close 枚举
     * @param from          click/umg...
     * @param jsonObject    附加信息
     */
    void addUTUiPageStatus(String pageName, String type, String from, final JSONObject jsonObject);

    /**
     * crash data 统计
     */
    void addUTCrash();

    /**
     * upload the crash data
     *
     * @param confidSource 来源 crash、anr
     * @param confidInfo   crash类型
     */
    void addUTCrash(String confidSource, String confidInfo);

    /**
     * upload the saved meeting file
     *
     * @param jsonStr  file json string
     * @param jsonStr2 file json string
     */
    void addUTSaveMeetingFile(String jsonStr, String jsonStr2);

    /**
     * upload the open meeting file info
     */
    void addUTOpenMeetingFile(String jsonStr, String jsonStr2);

    /**
     * 设置上报开关
     */
    void setUploadSwitch();

    /**
     * 内部使用，请勿使用
     */
    void addUTDataConfState(String confId, int confType, int viewMode, int viewType);

    /**
     * 逻辑事件的统计插件
     */
    void addUTInviteHardTerminal(String brand, int code, String result);

    void addUTJoinDataConf(String jsonStr);

    /**
     * Records one feedback submission. wastedTimeMs is a duration in milliseconds, and throwable
     * carries the failure when there is one.
     */
    void addUTSubmitFeedback(int result, boolean canUserAttachLog, String logId, boolean canUserAttachScreenShot, String userEmail,
                             Throwable throwable, long wastedTimeMs,String submitDescription);

    void addUTRemoveAttendees(String confId, String jsonStr);

    void addUTUploadPrivacySign(boolean success, String args, String rspCode, String rspMsg);

    void addUTMeetingSpaceDownloadInfo(String args, String rspCode, String rspMsg, String backup);

    void addUTMeetingSpaceWhiteboardList(int result, int totalPage);

    void addUTQueryHistoryMsg(String chatId, String chatType, String startTime, String endTime, String msgCount, String API);

    void addUTSendMsg(String chatId, String ChatType, String messageType, String src, String dst, String api, String fileSuffix);

    void addUTIMLogin(String appId, String thirdAppId, String confId);

    void addUTEditConfInfo(String intent, boolean reason, boolean subject, boolean startTime, boolean endTime, boolean password, boolean chairmanPassword, boolean extras);

    /**
     * delay, jitter and lossRate are passed as plain ints. Their units and ranges are set by the
     * implementation, not by this signature.
     */
    void addUTNetworkDetect(int result, String createTime, String domain, int delay, int jitter, int lossRate, int networkType, int extra);

    void addUTConfShare(String confId, String appId, String extra1, String extra2, String backup);

    /**
     * Records one upgrade package verification. certOk and signerOk are ints rather than booleans,
     * so the implementation decides which values mean success.
     */
    void addUTUpgradeVerify(String ret, String packageSize, String upgradeOption, long elapsedTime, String displayType, String verifyType, String packageVersionName, String msg, int currentVc, int packageVersionCode, int certOk, int signerOk);

    void addUTLauncher();

    void addUTIdeaHubActivation(String localTrace, String term);

    void addUTQueryRtmMessageFailed(String errorCode,String errorMessage);

    void networkChange();

    void addUTCancelConf(String confId, int result);

    void addUTAutoLoginResult(String jsonStr);

    void addUTCommonJoinConf(String cmd, int code, String conf, String result);

    void addUTCommonBookConf(String cmd, String result);

    void addUTDevicePerformanceLevel();

    void addUTIdeaShareConfCtrlResult(String userAgent, String clientInfo, int result);
}
