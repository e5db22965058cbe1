package com.brivanor.android.fileshare;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int about_fragment = 2131296270;
        public static final int all_file_icon = 2131296333;
        public static final int all_file_title = 2131296334;
        public static final int app_bar_main = 2131296341;
        public static final int app_icon = 2131296342;
        public static final int app_name = 2131296343;
        public static final int app_version = 2131296344;
        public static final int bottom_divider = 2131296359;
        public static final int bottom_layout = 2131296360;
        public static final int bottom_navigation = 2131296361;
        public static final int bottom_sheet_add_icon = 2131296362;
        public static final int bottom_sheet_add_to_special_share = 2131296363;
        public static final int bottom_sheet_cancel = 2131296364;
        public static final int bottom_sheet_delete = 2131296365;
        public static final int bottom_sheet_delete_icon = 2131296366;
        public static final int bottom_sheet_send = 2131296367;
        public static final int bottom_sheet_send_icon = 2131296368;
        public static final int btnState = 2131296373;
        public static final int btn_accept = 2131296374;
        public static final int btn_backward = 2131296375;
        public static final int btn_close = 2131296376;
        public static final int btn_forward = 2131296377;
        public static final int btn_play = 2131296378;
        public static final int btn_refuse = 2131296379;
        public static final int checkbox_accept_all = 2131296396;
        public static final int container = 2131296415;
        public static final int content_layout = 2131296418;
        public static final int copyToClipboard = 2131296422;
        public static final int dialog_header = 2131296444;
        public static final int divider = 2131296452;
        public static final int download_progress = 2131296453;
        public static final int drawer_layout = 2131296462;
        public static final int editText = 2131296470;
        public static final int empty_layout = 2131296475;
        public static final int empty_view = 2131296476;
        public static final int file_description = 2131296486;
        public static final int file_name = 2131296487;
        public static final int file_preview = 2131296488;
        public static final int header = 2131296515;
        public static final int headerOffState = 2131296516;
        public static final int headerOnState = 2131296517;
        public static final int help_fragment = 2131296519;
        public static final int home_fragment = 2131296523;
        public static final int home_view_pager = 2131296524;
        public static final int hotspot = 2131296527;
        public static final int imageButton3 = 2131296535;
        public static final int image_item_duration = 2131296536;
        public static final int image_item_size = 2131296537;
        public static final int image_preview = 2131296538;
        public static final int imgLogo = 2131296539;
        public static final int imv_qr_code = 2131296541;
        public static final int is_checked = 2131296546;
        public static final int layout = 2131296555;
        public static final int layout_header = 2131296556;
        public static final int layout_top_right = 2131296557;
        public static final int ll_end = 2131296568;
        public static final int loading_layout = 2131296569;
        public static final int loading_view = 2131296570;
        public static final int local_disk_cancel_all = 2131296571;
        public static final int local_disk_divider = 2131296572;
        public static final int local_disk_header = 2131296573;
        public static final int main = 2131296576;
        public static final int menu_downloaded_files = 2131296601;
        public static final int menu_item_downloaded_files = 2131296602;
        public static final int menu_item_receive = 2131296603;
        public static final int menu_item_scan = 2131296604;
        public static final int menu_item_share = 2131296605;
        public static final int menu_item_text = 2131296606;
        public static final int menu_main_overflow = 2131296607;
        public static final int mobile_navigation = 2131296612;
        public static final int nav_host_fragment_content_main = 2131296646;
        public static final int nav_view = 2131296647;
        public static final int new_sign = 2131296658;
        public static final int normal_cancel_all = 2131296663;
        public static final int normal_divider = 2131296664;
        public static final int normal_header = 2131296665;
        public static final int not_supported = 2131296667;
        public static final int notificationImage = 2131296668;
        public static final int notificationPercent = 2131296669;
        public static final int notificationProgress = 2131296670;
        public static final int notificationTitle = 2131296671;
        public static final int offStateTitle = 2131296676;
        public static final int onStateTitle = 2131296681;
        public static final int panelOffDescription = 2131296686;
        public static final int pasteFromClipboard = 2131296693;
        public static final int path_name = 2131296696;
        public static final int pb_loading = 2131296697;
        public static final int pdfView = 2131296698;
        public static final int photo_view = 2131296702;
        public static final int play_icon = 2131296704;
        public static final int privacy_policy_fragment = 2131296710;
        public static final int progress_layout = 2131296714;
        public static final int recyclerView = 2131296718;
        public static final int save = 2131296728;
        public static final int scanner_view = 2131296733;
        public static final int seek_bar = 2131296750;
        public static final int select_storage_icon = 2131296754;
        public static final int setting_fragment = 2131296757;
        public static final int splash_bottom = 2131296778;
        public static final int splash_container = 2131296779;
        public static final int splash_header = 2131296780;
        public static final int splash_img = 2131296781;
        public static final int splash_logo = 2131296782;
        public static final int splash_subheader = 2131296783;
        public static final int storage_name = 2131296802;
        public static final int storage_option_divider = 2131296803;
        public static final int storage_option_internal = 2131296804;
        public static final int storage_option_sdcard = 2131296805;
        public static final int storage_options = 2131296806;
        public static final int swipeRefreshLayout = 2131296811;
        public static final int tab_layout = 2131296814;
        public static final int three_dots = 2131296849;
        public static final int toolbar = 2131296856;
        public static final int toolbar_layout = 2131296857;
        public static final int topLayout = 2131296859;
        public static final int transfer_progress = 2131296862;
        public static final int tv_download_percent = 2131296888;
        public static final int tv_file_count = 2131296890;
        public static final int tv_file_name = 2131296891;
        public static final int tv_file_size = 2131296892;
        public static final int tv_loading = 2131296894;
        public static final int tv_no_data = 2131296895;
        public static final int tv_song_name = 2131296898;
        public static final int tv_song_name_lable = 2131296899;
        public static final int tv_song_time = 2131296900;
        public static final int tv_start_time = 2131296901;
        public static final int tv_transfer_percentage = 2131296902;
        public static final int tv_transfer_size = 2131296903;
        public static final int update_bottom_layout = 2131296908;
        public static final int update_button_cancel = 2131296909;
        public static final int update_button_confirm = 2131296910;
        public static final int update_content_content = 2131296911;
        public static final int update_content_title = 2131296912;
        public static final int update_divider = 2131296913;
        public static final int update_title = 2131296914;
        public static final int update_version_number_content = 2131296915;
        public static final int update_version_number_title = 2131296916;
        public static final int update_version_size_content = 2131296917;
        public static final int update_version_size_title = 2131296918;
        public static final int user_agreement_fragment = 2131296920;
        public static final int user_agreement_text = 2131296921;
        public static final int videoView = 2131296923;
        public static final int view_pager = 2131296925;
        public static final int webView = 2131296933;
        public static final int webview = 2131296934;
        public static final int cancel_all = 2131296935;
        public static final int galleryRecyclerView = 2131296936;
        public static final int imagePreview = 2131296937;
        public static final int iv_file_preview = 2131296938;
        public static final int layout_file = 2131296939;
        public static final int localRecyclerView = 2131296940;
        public static final int shareRecyclerView = 2131296941;
        public static final int shareSwipeRefreshLayout = 2131296942;
        public static final int tv_absolute_path = 2131296943;

        private id() {
        }
    }

    public static final class drawable {
        public static final int add = 2131230806;
        public static final int all_apk_icon = 2131230807;
        public static final int all_app_icon = 2131230808;
        public static final int all_audio_icon = 2131230809;
        public static final int all_image_icon = 2131230810;
        public static final int all_office_icon = 2131230811;
        public static final int all_pdf_icon = 2131230812;
        public static final int all_special_icon = 2131230813;
        public static final int all_video_icon = 2131230814;
        public static final int anim = 2131230815;
        public static final int apk_file = 2131230816;
        public static final int audio = 2131230817;
        public static final int audio1 = 2131230818;
        public static final int background_circle = 2131230821;
        public static final int bg_progressbar = 2131230822;
        public static final int bottom_rounded_corners = 2131230823;
        public static final int button_checked = 2131230832;
        public static final int button_rounded_corners_in_dialog = 2131230833;
        public static final int button_unchecked = 2131230834;
        public static final int checked = 2131230835;
        public static final int custom_round_checkbox = 2131230836;
        public static final int delete = 2131230841;
        public static final int document = 2131230847;
        public static final int excel = 2131230848;
        public static final int excel1 = 2131230849;
        public static final int exe = 2131230850;
        public static final int file = 2131230851;
        public static final int folder1 = 2131230852;
        public static final int font = 2131230853;
        public static final int font_selected = 2131230854;
        public static final int help = 2131230883;
        public static final int ic_download_white = 2131230890;
        public static final int ic_launcher_background = 2131230892;
        public static final int ic_launcher_foreground = 2131230893;
        public static final int ic_more_vert_white = 2131230897;
        public static final int ic_qr_scan_white = 2131230902;
        public static final int inbox = 2131230903;
        public static final int inbox_selected = 2131230904;
        public static final int info = 2131230905;
        public static final int loading = 2131230906;
        public static final int local_icon = 2131230907;
        public static final int more1 = 2131230926;
        public static final int new_sign = 2131230938;
        public static final int no_file_image = 2131230939;
        public static final int pdf = 2131230952;
        public static final int pdf1 = 2131230953;
        public static final int play_icon = 2131230954;
        public static final int ppt = 2131230955;
        public static final int ppt1 = 2131230956;
        public static final int progressbar_refresh = 2131230958;
        public static final int prohibition = 2131230959;
        public static final int protecting = 2131230960;
        public static final int received_file_selector = 2131230961;
        public static final int send = 2131230962;
        public static final int setting = 2131230963;
        public static final int share = 2131230964;
        public static final int share_selected = 2131230965;
        public static final int shared_file_selector = 2131230966;
        public static final int side_nav_bar = 2131230967;
        public static final int signing = 2131230968;
        public static final int splash_header = 2131230969;
        public static final int splash_img = 2131230970;
        public static final int splash_logo = 2131230971;
        public static final int splash_subheader = 2131230972;
        public static final int text_exchange_selector = 2131230975;
        public static final int toggle_switch = 2131230976;
        public static final int top_rounded_corners = 2131230979;
        public static final int txt = 2131230998;
        public static final int unchecked = 2131230999;
        public static final int word = 2131231000;
        public static final int word1 = 2131231001;
        public static final int xml = 2131231002;
        public static final int zip = 2131231003;
        public static final int zip1 = 2131231004;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int fab_margin = 2131165332;
        public static final int nav_header_height = 2131165739;
        public static final int nav_header_vertical_spacing = 2131165740;

        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int bottom_menu_grey = 2131099682;
        public static final int bottom_tab_text_color = 2131099683;
        public static final int colorAccent = 2131099697;
        public static final int colorPrimary = 2131099698;
        public static final int colorPrimaryDark = 2131099699;
        public static final int deep_skyblue = 2131099700;
        public static final int dialog_bg_color = 2131099739;
        public static final int dialog_text_color = 2131099740;
        public static final int file_item_bg = 2131099747;
        public static final int green = 2131099750;
        public static final int grey = 2131099751;
        public static final int purple_200 = 2131100239;
        public static final int purple_500 = 2131100240;
        public static final int purple_700 = 2131100241;
        public static final int recyclerview_bg = 2131100243;
        public static final int tab_bg = 2131100256;
        public static final int tab_selected_color = 2131100257;
        public static final int teal_200 = 2131100258;
        public static final int teal_700 = 2131100259;
        public static final int text_blue = 2131100263;
        public static final int text_mask_layer = 2131100264;
        public static final int toggle_color = 2131100265;
        public static final int toolbar_bg = 2131100266;
        public static final int white = 2131100277;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_audio_view = 2131492892;
        public static final int activity_download_file_list = 2131492893;
        public static final int activity_file_exchange = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_pdf_view = 2131492896;
        public static final int activity_photo_view = 2131492897;
        public static final int activity_qr_scan = 2131492898;
        public static final int activity_splash = 2131492899;
        public static final int activity_video_view = 2131492900;
        public static final int activity_web_view = 2131492901;
        public static final int app_bar_main = 2131492902;
        public static final int bottom_sheet_dialog_layout1 = 2131492903;
        public static final int bottom_sheet_dialog_layout2 = 2131492904;
        public static final int bottom_sheet_dialog_layout3 = 2131492905;
        public static final int content_main = 2131492906;
        public static final int custom_progress_view = 2131492908;
        public static final int download_item_layout = 2131492924;
        public static final int download_notification_view = 2131492925;
        public static final int empty_view = 2131492926;
        public static final int fragment_about = 2131492928;
        public static final int fragment_file_list = 2131492929;
        public static final int fragment_help = 2131492930;
        public static final int fragment_home = 2131492931;
        public static final int fragment_privacy_policy = 2131492932;
        public static final int fragment_receive = 2131492933;
        public static final int fragment_share = 2131492934;
        public static final int fragment_text_exchange = 2131492935;
        public static final int fragment_user_agreement = 2131492936;
        public static final int list_item_app = 2131492938;
        public static final int list_item_footer = 2131492939;
        public static final int list_item_image = 2131492940;
        public static final int list_item_normal = 2131492941;
        public static final int list_item_video = 2131492942;
        public static final int loading_view = 2131492943;
        public static final int popupwindow_qr = 2131493007;
        public static final int toolbar = 2131493044;
        public static final int update_dialog = 2131493051;
        public static final int user_agreement_notice = 2131493052;
        public static final int app_item_layout = 2131493053;
        public static final int footview = 2131493054;
        public static final int fragment_local_disk = 2131493055;
        public static final int fragment_share2 = 2131493056;
        public static final int fragment_webview = 2131493057;
        public static final int image_item_layout = 2131493058;
        public static final int item_row = 2131493059;
        public static final int share_list_item = 2131493060;
        public static final int video_item_layout = 2131493061;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int logo = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int I_got_it = 2131820544;
        public static final int accept_all_terms = 2131820572;
        public static final int activity_title_audio_view = 2131820573;
        public static final int activity_title_download_file_list = 2131820574;
        public static final int activity_title_file_exchange = 2131820575;
        public static final int activity_title_pdf_view = 2131820576;
        public static final int activity_title_photo_view = 2131820577;
        public static final int activity_title_video_view = 2131820578;
        public static final int add_share_list_query_text = 2131820579;
        public static final int add_to_special_share = 2131820580;
        public static final int added_to_special_share_list = 2131820581;
        public static final int agree = 2131820582;
        public static final int agree_before_sharing_file = 2131820583;
        public static final int all_apks = 2131820584;
        public static final int all_apps = 2131820585;
        public static final int all_audios = 2131820586;
        public static final int all_images = 2131820587;
        public static final int all_offices = 2131820588;
        public static final int all_pdfs = 2131820589;
        public static final int all_specials = 2131820590;
        public static final int all_video = 2131820591;
        public static final int app_exportation_not_supported = 2131820593;
        public static final int app_name = 2131820594;
        public static final int audio_play_title = 2131820596;
        public static final int bottom_navigation_title_receive = 2131820597;
        public static final int bottom_navigation_title_share = 2131820598;
        public static final int bottom_navigation_title_text = 2131820599;
        public static final int camera_permission_denied = 2131820602;
        public static final int can_not_change_dir_while_running = 2131820603;
        public static final int can_not_check_or_uncheck_files_while_running = 2131820604;
        public static final int can_not_delete_files_while_running_service = 2131820605;
        public static final int can_not_download_or_install_new_version = 2131820606;
        public static final int can_not_get_installed_apps_due_to_permission_lack = 2131820607;
        public static final int can_not_install_apk_due_to_permission_denied = 2131820608;
        public static final int can_not_open_file = 2131820609;
        public static final int can_not_read_files_due_to_permission_lack = 2131820610;
        public static final int can_not_receive_files_due_to_permission = 2131820611;
        public static final int cancel = 2131820612;
        public static final int cancel_all = 2131820613;
        public static final int cancelled = 2131820614;
        public static final int cannot_download_because_permissions_lacked = 2131820615;
        public static final int cannot_read_files_because_permissions_lacked = 2131820616;
        public static final int choose_file_to_upload = 2131820621;
        public static final int column_title_file_name = 2131820623;
        public static final int column_title_number = 2131820624;
        public static final int column_title_operation = 2131820625;
        public static final int column_title_preview = 2131820626;
        public static final int column_title_size = 2131820627;
        public static final int connect_to_wifi = 2131820628;
        public static final int copied_to_clipboard = 2131820629;
        public static final int copy_to_clipboard = 2131820631;
        public static final int delete = 2131820632;
        public static final int delete_file = 2131820633;
        public static final int delete_file_query_text = 2131820634;
        public static final int download = 2131820635;
        public static final int downloaded_files = 2131820636;
        public static final int downloading_file_limit = 2131820637;
        public static final int exit_tips = 2131820639;
        public static final int fail_to_install = 2131820644;
        public static final int fail_to_load_page = 2131820645;
        public static final int fail_to_save = 2131820646;
        public static final int file_transfer_description = 2131820647;
        public static final int file_transfer_title = 2131820648;
        public static final int footer_bottom_line = 2131820649;
        public static final int footer_loading = 2131820650;
        public static final int go_to_permission_setting = 2131820651;
        public static final int hotspot = 2131820653;
        public static final int input_text = 2131820655;
        public static final int installing_apk = 2131820656;
        public static final int loading_message = 2131820659;
        public static final int menu_about = 2131820695;
        public static final int menu_help = 2131820696;
        public static final int menu_home = 2131820697;
        public static final int menu_privacy_policy = 2131820698;
        public static final int menu_setting = 2131820699;
        public static final int menu_user_agreement = 2131820700;
        public static final int must_grant_permission_before_installing = 2131820737;
        public static final int new_version_found = 2131820740;
        public static final int new_version_number = 2131820741;
        public static final int new_version_size = 2131820742;
        public static final int no_app_to_open_file = 2131820743;
        public static final int no_files = 2131820744;
        public static final int open_file = 2131820746;
        public static final int paste_from_clipboard = 2131820748;
        public static final int paste_from_clipboard_inquiry = 2131820749;
        public static final int permission_lacked = 2131820754;
        public static final int play_online = 2131820755;
        public static final int port_range_toast = 2131820756;
        public static final int preference_parameter_settings = 2131820758;
        public static final int preference_play_audio_video_on_repeat = 2131820759;
        public static final int preference_service_port = 2131820760;
        public static final int privacy_policy = 2131820761;
        public static final int qr_code_tips = 2131820762;
        public static final int quit = 2131820763;
        public static final int quit_query_text = 2131820764;
        public static final int quit_when_downloading = 2131820765;
        public static final int receive_file_succeed = 2131820766;
        public static final int receiving_file_text = 2131820767;
        public static final int refuse = 2131820768;
        public static final int reminder = 2131820769;
        public static final int request_permission_manage_external_storage = 2131820770;
        public static final int request_permission_title = 2131820771;
        public static final int request_permission_while_downloading = 2131820772;
        public static final int request_permission_while_reading_files = 2131820773;
        public static final int run_background = 2131820774;
        public static final int save = 2131820775;
        public static final int saved = 2131820776;
        public static final int scan_qr_code = 2131820777;
        public static final int send = 2131820779;
        public static final int skip_text = 2131820780;
        public static final int storage_option_internal_storage = 2131820782;
        public static final int storage_option_sdcard = 2131820783;
        public static final int submit = 2131820784;
        public static final int submit_succeed = 2131820785;
        public static final int tab_title_apk = 2131820787;
        public static final int tab_title_app = 2131820788;
        public static final int tab_title_audio = 2131820789;
        public static final int tab_title_file_download = 2131820790;
        public static final int tab_title_file_upload = 2131820791;
        public static final int tab_title_image = 2131820792;
        public static final int tab_title_local = 2131820793;
        public static final int tab_title_office = 2131820794;
        public static final int tab_title_pdf = 2131820795;
        public static final int tab_title_special = 2131820796;
        public static final int tab_title_text_Transfer = 2131820797;
        public static final int tab_title_video = 2131820798;
        public static final int tick_user_agreement_checkbox = 2131820799;
        public static final int title_address = 2131820800;
        public static final int title_internal_storage = 2131820801;
        public static final int title_sdcard = 2131820802;
        public static final int turn_off = 2131820852;
        public static final int turn_on = 2131820853;
        public static final int update_content = 2131820854;
        public static final int update_downloading = 2131820855;
        public static final int upgrade = 2131820856;
        public static final int upload = 2131820857;
        public static final int upload_succeed = 2131820858;
        public static final int user_agreement = 2131820859;
        public static final int user_notice_text = 2131820860;
        public static final int user_notice_title = 2131820861;
        public static final int write_external_storage_required_when_receiving_files = 2131820864;
        public static final int the_number_of_shared_files = 2131820865;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886088;
        public static final int AppTheme_AppBarOverlay = 2131886089;
        public static final int AppTheme_NoActionBar = 2131886090;
        public static final int AppTheme_PopupOverlay = 2131886091;
        public static final int DrawerArrowStyle = 2131886360;
        public static final int MyDarkToolbarStyle = 2131886381;
        public static final int ToolbarTheme = 2131886831;
        public static final int bottomMenuCancelText = 2131887180;
        public static final int bottomMenuText = 2131887181;
        public static final int dialogTransparent = 2131887182;
        public static final int myCustomTabText = 2131887183;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132017152;
        public static final int provider_paths = 2132017155;
        public static final int root_preferences = 2132017156;

        private xml() {
        }
    }

    public static final class array {
        public static final int reply_entries = 2130903040;
        public static final int reply_values = 2130903041;

        private array() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131689472;

        private navigation() {
        }
    }

    public static final class menu {
        public static final int menu_activity_file_exchange = 2131558400;
        public static final int menu_activity_main_drawer = 2131558401;
        public static final int menu_bottom_navigation = 2131558402;
        public static final int menu_fragment_home = 2131558403;

        private menu() {
        }
    }
}
