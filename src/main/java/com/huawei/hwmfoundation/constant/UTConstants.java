/*
 * Collects fixed string keys for event reporting: an enum that pairs each event kind with a
 * numeric-string ID, and five interfaces (Arg1, Arg2, Index, Arg3, ResultConstant) whose fields
 * are implicitly public static final Strings. Nothing here holds state or logic beyond returning
 * the stored ID. Changing a value changes the string that every user of that constant receives.
 * Several values or field names repeat across or within groups, as noted where they occur.
 */
package com.huawei.hwmfoundation.constant;

public class UTConstants {
    /**
     * The ID is set once in the constructor and only read afterwards through getEventId. Ordinal
     * and ID are not interchangeable: ordinal() gives 0, 1, 2, 3 in declaration order, while the
     * IDs are 9, 1, 1, 2.
     */
    public enum EventIdEnum {
        ACTION_COUNTER("9"),
        BIZ_API("1"),
        /**
         * BIZ_API and OPEN_API both carry "1", so getEventId returns the same string for both.
         * Code that must tell them apart has to compare the enum constants themselves, not their
         * IDs.
         */
        OPEN_API("1"),
        UI("2");

        private String eventId;

        /**
         * Enum constructors are implicitly private, so the four constants above are the only
         * instances.
         */
        EventIdEnum(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns the stored ID unchanged; for example, UI.getEventId() gives "2".
         */
        public String getEventId() {
            return eventId;
        }
    }

    /**
     * Every Arg1 value starts with ut_event_. ACTION_COUNTER, BIZ_API and OPEN_API share their
     * names with EventIdEnum constants, but nothing in this class links the two, so any pairing is
     * by name only.
     */
    public interface Arg1 {
        String ACTION_COUNTER = "ut_event_action_counter";
        String BIZ_API = "ut_event_biz_api";
        String OPEN_API = "ut_event_open_api";
        String USER_CLICK = "ut_event_common_user_click";
        String PAGE_START = "ut_event_common_page_start";
        String PAGE_CLOSE = "ut_event_common_page_close";
        String USER_FEEDBACK = "ut_event_common_feedback";
        String LIFECYCLE = "ut_event_common_lifecycle";
        String EDIT_CONF_INFO = "ut_event_edit_conf_info";
        String NETWORK_DETECT_RESULT = "ut_event_common_network_detect_result";
        String SHARE_DETAIL = "ut_event_common_share_detail";
        String DATA_CONF_STATE = "ut_event_common_data_conf_state";
        String UPGRADE_VERIFY = "ut_event_upgrade_verify";
        String CANCEL_CONF = "ut_event_common_cancel_conf";
        String JOIN_CONF = "ut_event_common_join_conf";
        String DEVICE_PERFORMANCE_LEVEL = "ut_event_common_device_performance_level";//设备性能等级
        String BOOK_CONF = "ut_event_common_book_conf";//预约的arg1事件定义
    }

    /**
     * Arg2 mixes two styles: most values start with ut_event_, but some are short CamelCase words
     * such as InMeeting, CreateConf and Projection. The field name does not always predict the
     * value; for example, IN_PARTICIPANT holds Participant, JOIN_CONF_NAME holds Welcome and
     * CONF_SETTING_CLOSE_PIP_WINDOW holds ut_event_close_pip_window.
     */
    public interface Arg2 {
        String SCAN_RESULT = "ut_event_scan_result";//登录页-》扫码结果
        String TRIAL_VERSION_DIALOG = "ut_event_show_trial_version_dialog";
        String NO_PUSH_TRIAL_VERSION_DIALOG = "ut_event_no_push_trial_version";
        String UPGRADE = "ut_event_common_upgrade";
        String LAUNCHER = "ut_event_common_launcher";
        String PUSH = "ut_event_push";
        String AUTO_SELECT_SERVER = "ut_event_common_auto_select_server";
        String MIRROR_CAST = "ut_event_mirror_cast";
        String MIRROR_CAST_CONNECT = "ut_event_mirror_cast_connect";
        String CONF_VIEW_PROFILE = "ut_event_conf_view_profile";
        String CONF_WATERMARK = "ut_event_common_conf_watermark";
        String CONF_WATERMARK_FAILED = "ut_event_common_conf_watermark_failed";
        String SAVE_MEETING_FILE = "ut_event_save_meeting_file";
        String OPEN_MEETING_FILE = "ut_event_open_meeting_file";
        String INVITE_HARD_TERMINAL = "ut_event_invite_hard_terminal";
        String JOIN_DATA_CONF = "ut_event_join_data_conf";
        String LOGOUT = "ut_event_common_logout";
        String LOGIN = "ut_event_common_login";
        String SUBMIE_FEEDBACK = "ut_event_common_submit_feedback";
        String QUICK_SUBMIT = "ut_event_common_quick_submit";
        String REMOVE_ATTENDEES = "ut_event_common_remove_attendees";
        String UPLOAD_PRIVACY_SIGN = "ut_event_common_upload_privacy_sign";
        String MEETINGSPACE_DOWNLOAD_INFO = "ut_event_common_meetingspace_download_info";
        String MEETINGSPACE_WHITEBOARD_LIST = "ut_event_common_meetingspace_whiteboard_list";
        String QUERY_HISTORY_MESSAGE = "ut_event_common_query_history_message";
        String SEND_MESSAGE = "ut_event_common_send_message";
        String IM_LOGIN = "ut_event_common_im_login";
        String IM_RECEIVED_MESSAGE_COUNT = "ut_event_common_im_received_message_count";
        String IM_MESSAGE_COUNT = "ut_event_common_im_message_count";
        String RANDOM_JOIN_CONF = "ut_event_common_random_join_conf";
        String SWITCH_SERVER = "ut_event_common_switch_server";
        String MEETING_SPACE_REFRESH = "ut_event_meeting_space_refresh";
        String MEETING_SPACE_LOADING_MORE = "ut_event_meeting_space_loading_more";
        String IM_USER_PROFILE_LOAD_INFO_FAILED = "ut_event_im_user_profile_load_info_failed";
        String IM_USER_PROFILE_LOAD_AVATAR_FAILED = "ut_event_im_user_profile_load_avatar_failed";
        String IN_MEETING = "InMeeting";
        String IN_PARTICIPANT = "Participant";
        String ANONYMOUS_JOIN_CONF = "AnonymousJoinConf";
        String WEBVIEW_LOAD_RESULT = "ut_event_webView_load_result";
        String IEDAHUB_ACTIVATION = "ut_event_ideahub_activation";
        String MINE_SETTING = "MineSetting";
        String QUERY_RTM_MESSAGE_FAILED = "ut_event_common_query_rtmmessage_failed";
        String VMR_CONF_CONFLICT = "ut_event_vmr_conf_conflict";
        String ACTIVATE_TV = "ut_event_tv_activate";
        String LOGIN_FAIL_COMMON_PROMPT = "ut_event_login_fail_common_prompt";
        String CREATE_CONF_FAIL_COMMON_PROMPT = "ut_event_create_conf_fail_common_prompt";
        String JOIN_CONF_FAIL_COMMON_PROMPT = "ut_event_join_conf_fail_common_prompt";
        String JOIN_CONF_NAME = "Welcome";
        String JOIN_CONF_ALERT_NAME = "ut_event_name_alert_rename";
        String JOIN_CONF_CONFIRM_NAME_ALERT_NAME = "ut_event_confirm_name_alert_rename";
        String DVKIT_NOT_SUPPORT = "ut_event_dvkit_not_support";
        String AUTO_LOGIN = "ut_event_auto_login";
        String CREATE_CONF = "CreateConf";
        /**
         * Same field name as Arg1.BOOK_CONF but a different value, so the interface qualifier
         * decides which string is used. If both interfaces are static-imported on demand, the bare
         * name BOOK_CONF becomes an ambiguous reference and will not compile.
         */
        String BOOK_CONF = "BookConf";
        String CONF_SETTING = "ConfSetting";
        /**
         * LanguageChannel also appears as Arg3.LANGUAGE_CHANNEL with an identical value, so the
         * string alone does not show which group it came from.
         */
        String LANGUAGE_CHANNEL = "LanguageChannel";
        String OPEN_SDK_CONFIG = "ut_event_open_sdk_config";
        String CONF_SETTING_CLOSE_PIP_WINDOW = "ut_event_close_pip_window";
        String REMOVE_RECORD = "RemoveRecord";
        String DYNAMIC_MODEL_DOWNLOAD = "ut_event_dynamic_model_download";
        String LOW_MEMORY = "ut_event_low_memory";

        String PROJECTION = "Projection";
        String IDEASHARE_CTRL = "ut_event_ideaShare_ctrl";
        /**
         * These WeChat values use lower-case wechat with a ut_event_ prefix, while Arg3 uses
         * weChat_auth_ with no prefix; exact string matches must respect that case difference.
         */
        String WECHAT_REGISTER_ROUTER = "ut_event_wechat_register_router";
        String WECHAT_LOGIN = "ut_event_wechat_login";
    }


    /**
     * Every Index value starts with ut_index_. JOIN_DATA_CONF, LAUNCHER, AUTO_LOGIN, JOIN_CONF,
     * BOOK_CONF and MIRROR_CAST share field names with Arg1 or Arg2 constants but hold different
     * strings, so the qualifier matters here too.
     */
    public interface Index {
        String JOIN_DATA_CONF = "ut_index_join_data_conf";
        String LAUNCHER = "ut_index_launcher";
        String AUTO_LOGIN = "ut_index_auto_login";
        String FEEDBACK = "ut_index_feedback";
        String JOIN_CONF = "ut_index_common_join_conf";
        String BOOK_CONF = "ut_index_common_book_conf";//预约的index
        String MIRROR_CAST = "ut_index_mirror_cast";
    }

    /**
     * Arg3 values are lower-case snake case with no ut_ prefix. The exceptions are
     * LanguageChannel, HD_preferred_btn and the weChat_auth_ values, which keep mixed case.
     */
    public interface Arg3 {
        //Shield白板相关的事件
        String WINDOW_DRAG = "window_drag";
        String WINDOW_SWITCH = "window_switch";
        String LANGUAGE_CHANNEL = "LanguageChannel"; // 设置多语言
        // 登录
        String VERIFY_CODE_INPUT = "verify_code_input";
        String VERIFY_CODE_SEND = "verify_code_send";
        String VERIFY_PICTURE_RENEW = "verify_picture_renew";
        String PHONE_NUMBER_INPUT = "phone_number_input";
        String NEXT_STEP = "next_step";
        String VERIFY_PICTURE_DRAG = "verify_picture_drag";

        //会议控制
        String GUEST_PASSWORD_CANCEL = "guest_password_cancel";
        String GUEST_PASSWORD_COMFIRM = "guest_password_comfirm";
        String ITEM_RENAME = "item_rename";
        String ITEM_RENAME_CONFIRM = "item_rename_confirm";
        /**
         * Field name and value differ, so a search for the string HD_preferred_btn will not find
         * this constant by its name.
         */
        String HIGH_RESOLUTION_SWITCH = "HD_preferred_btn";

        // 观看端与操作端投屏
        String ITEM_SET_AUDIENCE = "item_set_audience";
        String ITEM_SET_ATTENDEE = "item_set_attendee";
        String ITEM_SET_ATTENDEE_CONFIRM = "item_set_attendee_confirm";
        String ITEM_SET_ATTENDEE_CANCEL = "item_set_attendee_cancel";
        String ITEM_REMOVE = "item_remove";
        String ITEM_REMOVE_CONFIRM = "item_remove_confirm";
        String ITEM_REMOVE_CANCEL = "item_remove_cancel";
        // 终端投屏设置
        String ITEM_INVITE_SCREEN_SHARE = "item_invite_screen_share";
        String ITEM_INVITE_SCREEN_SHARE_CONFIRM = "item_invite_screen_share_confirm";
        String ITEM_INVITE_SCREEN_SHARE_CANCEL = "item_invite_screen_share_cancel";
        // 取消共享屏
        String ITEM_CANCEL_SCREEN_SHARE_CONFIRM = "item_cancel_screen_share_confirm";
        String ITEM_CANCEL_SCREEN_SHARE_CANCEL = "item_cancel_screen_share_cancel";
        // 应答共享屏
        String ITEM_ANSWER_SCREEN_SHARE_CONFIRM = "item_answer_screen_share_confirm";
        String ITEM_ANSWER_SCREEN_SHARE_CANCEL = "item_answer_screen_share_cancel";

        /**
         * The JOIN_CONF_NAME prefix appears only in these field names; the values are the shorter
         * name_dropdown and name_clean.
         */
        String JOIN_CONF_NAME_DROPDOWN = "name_dropdown";
        String JOIN_CONF_NAME_INPUT_CLEAR = "name_clean";

        String VIDEO_SWAP = "video_swap";

        // 等候室
        String WAITING_ROOM = "waiting_room";
        String WAITING_ROOM_HELP = "waiting_room_help";
        String WAITING_ROOM_HELP_CONFIRM = "waiting_room_help_confirm";
        String PARTICIPANTS_ALLOWED = "participants_allowed";
        String ALL_USERS = "all_users";
        String ENTERPRISE_USERS = "enterprise_users";
        String INVITED_USERS = "invited_users";
        String ADMIT = "admit";
        String CHECK_WAITING_ROOM = "check_waiting_room";
        String NO_MORE_REMINDER = "no_more_reminder";
        String WAITING_LIST_FOLD = "waiting_list_fold";
        String ADMIT_ALL = "admit_all";
        String ADMIT_ALL_CONFIRM = "admit_all_confirm";
        String ADMIT_ALL_CANCEL = "admit_all_cancel";
        String WAITING_LIST_MORE = "waiting_list_more";
        String REMOVE_ALL = "remove_all";
        String REMOVE_ALL_CONFIRM = "remove_all_confirm";
        String REMOVE_ALL_CANCEL = "remove_all_cancel";
        String ITEM_ADMIT = "item_admit";
        String ITEM_MOVE_TO_WAITING_ROOM = "item_move_to_waiting_room";

        //屏幕共享弹层事件
        String POPUP_CLOSE = "popup_close";

        //会议中结束录制按钮
        String MINI_RECORD_END = "mini_record_end";
        String TOOLBAR_RECORD_END = "toolbar_record_end";
        String DIALOG_RECORD_END = "dialog_record_end";

        // 分享页面WeChat授权
        String WECHAT_AUTH_AGREE = "weChat_auth_agree";
        String WECHAT_AUTH_DENY = "weChat_auth_deny";
        String WECHAT_AUTH_CANCEL = "weChat_auth_cancel";

        String SKIP_GUIDE = "skip_guide";        // 跳过引导

    }


    /**
     * Holds just two lower-case outcome strings. Comparison with String.equals is case-sensitive,
     * so "Success" would match neither.
     */
    public interface ResultConstant {
        String SUCCESS = "success";
        String FAIL = "fail";
    }


}
