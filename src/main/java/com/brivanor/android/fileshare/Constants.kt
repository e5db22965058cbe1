/*
 * Collects the app's compile-time constants: analytics identifiers, the default server port,
 * request codes, broadcast action names, preference file and key names, and splash ad settings.
 * Being const, each value is copied into the code that uses it.
 */
package com.brivanor.android.fileshare

object Constants {

    // app info
    const val UMENG_ID: String = "YOUR_UMENG_APP_KEY"
    const val UMENG_CHANNEL: String = "Umeng"

    // default port value
    const val DEFAULT_PORT: Int = 8080

    // request codes
    const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE: Int = 810
    /**
     * Each request code differs from the others so a returned result can be matched to the request
     * that started it.
     */
    const val REQUEST_CODE_TURN_ON_SERVICE: Int = 811
    const val REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE: Int = 812

    // broadcast actions
    const val ACTION_RUNNING_STATUS: String = "action_running_status"
    /**
     * Action strings must stay unique, because a receiver picks which broadcasts it handles by
     * matching these exact names.
     */
    const val ACTION_SELECTED_FILES_CHANGED: String = "action_selected_files_changed"
    const val ACTION_READY_TO_DELETE_FILE: String = "action_ready_to_delete_file"
    const val ACTION_TEXT_UPLOADED: String = "action_text_uploaded"
    const val ACTION_FILE_UPLOADED: String = "action_file_uploaded"
    const val ACTION_IMAGE_LOADED: String = "action_image_loaded"
    const val ACTION_SPECIAL_SHARE_UPDATED: String = "action_special_share_updated"

    // shared preference names
    const val SHARE_PREFERENCE_NAME: String = "data"

    // shared preference keys
    const val SHARED_PREFERENCE_KEY_ACCEPT_USER_AGREEMENT = "key_accept_user_agreement_v5"
    /**
     * These keys are read and written within the preferences file named by SHARE_PREFERENCE_NAME,
     * so renaming a key leaves values saved under the old name unread.
     */
    const val SHARED_PREFERENCE_KEY_REFRESH_RECEIVE_PAGE = "key_refresh_receive_page"
    const val SHARED_PREFERENCE_KEY_SPECIAL_SHARE_CHANGED = "key_special_share_changed"
    const val SHARED_PREFERENCE_KEY_DELETE_FILE_INDEX = "key_delete_file_index"
    const val SHARED_PREFERENCE_KEY_DELETE_FILE_PATH = "key_delete_file_path"
    const val SHARED_PREFERENCE_KEY_DELETE_FILE_TYPE = "key_delete_file_type"
    const val SHARED_PREFERENCE_KEY_TEXT_EXCHANGE = "key_text_exchange"

    // advertise tag
    const val DEFAULT_SPLASH_AD_TYPE: Int = 7
    const val DEFAULT_CSJ_APPID: String = "YOUR_CSJ_APP_ID"
    const val DEFAULT_CSJ_SPLASH_POSITION_ID: String = "YOUR_CSJ_SPLASH_POSITION_ID"
    const val DEFAULT_GDT_APPID: String = "YOUR_GDT_APP_ID"
    const val DEFAULT_GDT_SPLASH_POSITION_ID: String = "YOUR_GDT_SPLASH_POSITION_ID"
}
