/*
 * Names of server-side remote procedures kept as compile-time constants, so every call site uses
 * one spelling and changing a value changes which function name is called.
 */
package com.mineren.evsaren.data

/**
 * Because these are const, each value is inlined wherever it is used.
 */
object RpcFunctions {
    /**
     * Zone and zone-key membership calls: creating zones, finding zones by invite code hash,
     * approving, ignoring, requesting and withdrawing key requests, and deleting or leaving zones.
     */
    const val CREATE_ZONE_WITH_KEY = "create_zone_with_key"
    const val JOIN_ZONE_WITH_INVITE_CODE = "find_zone_by_invite_code_hash"
    const val APPROVE_ZONE_KEY_REQUEST = "approve_zone_key_request"
    const val IGNORE_ZONE_KEY_REQUEST = "ignore_zone_key_request"
    const val REQUEST_ZONE_KEY_FOR_EXISTING_MEMBER = "request_zone_key_for_existing_member"
    const val AUTO_APPROVE_ZONE_KEY_REQUESTS_FOR_EXISTING_MEMBERS = "auto_approve_zone_key_requests_for_existing_members"
    const val SYNC_SINGLE_USER_FROM_AUTH = "sync_single_user_from_auth"
    const val DELETE_USER = "delete_user"
    const val DELETE_ZONE = "delete_zone"
    const val LEAVE_ZONE = "leave_zone"
    const val WITHDRAW_ZONE_KEY_REQUEST = "withdraw_zone_key_request"
    /**
     * From here to CREATE_COMMENT the calls mostly create content and check-ins, mixed with
     * location, invite-code and per-zone settings updates.
     */
    const val CREATE_MESSAGE = "create_message"
    const val CREATE_STATUS = "create_status"
    const val CREATE_POI = "create_poi"
    const val DELETE_POI = "delete_poi"
    const val CREATE_POI_CHECK_IN = "create_poi_check_in"
    const val EXIT_POI_CHECK_IN = "exit_poi_check_in"
    const val UPSERT_USER_LOCATION = "upsert_user_location"
    const val CHECK_AND_UPDATE_INVITE_CODE = "check_and_update_invite_code"
    const val UPSERT_USER_ZONE_SETTINGS = "upsert_user_zone_settings"
    const val SET_ZONE_CHECKIN_MODE = "set_zone_checkin_mode"
    const val SET_EVENT_NOTIFICATION_FLAGS = "set_event_notification_flags"
    const val DISMISS_ZONE_SETTINGS_HINT = "dismiss_zone_settings_hint"
    const val SUBMIT_CANDY = "submit_candy"
    const val SUBMIT_NOTE = "submit_note"
    const val CREATE_COMMENT = "create_comment"
    /**
     * User-level settings, timezone, wake hour and device push-token registration or removal.
     */
    const val UPSERT_USER_SETTINGS = "upsert_user_settings"
    const val UPDATE_TIMEZONE = "update_timezone"
    const val UPDATE_INTERACTIVE_WAKE_HOUR = "update_interactive_wake_hour"
    const val UPSERT_DEVICE_PUSH_TOKEN = "upsert_device_push_token"
    const val DELETE_DEVICE_PUSH_TOKEN = "delete_device_push_token"
    /**
     * Moderation calls for blocking, unblocking and reporting.
     */
    const val BLOCK_USER = "block_user"
    const val UNBLOCK_USER = "unblock_user"
    const val REPORT_CONTENT = "report_content"
    /**
     * Event lifecycle calls: create, update, respond, cancel and end.
     */
    const val CREATE_EVENT = "create_event"
    const val UPDATE_EVENT = "update_event"
    const val RESPOND_TO_EVENT = "respond_to_event"
    const val CANCEL_EVENT = "cancel_event"
    const val END_EVENT = "end_event"
}
