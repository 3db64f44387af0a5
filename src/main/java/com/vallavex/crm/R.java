package com.vallavex.crm;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int app_background_color=0x7f040000;
        public static final int blue=0x7f040002;
        public static final int white=0x7f040001;
        public static final int black=0x7f040003;
        public static final int gray=0x7f040004;
        public static final int verygray=0x7f040005;
        public static final int index_text_color=0x7f040006;
        public static final int activity_title_color=0x7f040007;
        public static final int list_title_text_color=0x7f040008;
        public static final int list_text_summary_color=0x7f040009;
    }
    public static final class dimen {
        public static final int menu_height=0x7f050000;
        public static final int ads_height=0x7f050001;
        /**  首页tab高 
         */
        public static final int index_tab_height=0x7f050002;
        /**  首页tab顶边界 
         */
        public static final int index_tab_margin_top=0x7f050003;
        public static final int index_creator_text_size=0x7f050004;
        /**  合作伙伴 
         */
        public static final int index_cooper_text_size=0x7f050005;
        /**  首页table 边界 
         */
        public static final int index_table_padding=0x7f050006;
        /**  首页头像宽高 
         */
        public static final int index_img_creator_width_height=0x7f050007;
        public static final int index_img_creator_layout_width_height=0x7f050008;
        public static final int index_img_creator_row_height=0x7f050009;
        public static final int index_baike_info_split_padding=0x7f05000b;
        /**  首页百科信息与合作企业之间间隔(线)
         */
        public static final int index_baike_info_split_height=0x7f05000a;
        /**  首页百科信息高度
         */
        public static final int index_baike_info_creator_domain_layout_height=0x7f05000c;
        /**  首页百科创建企业名称的距离顶的高度
         */
        public static final int index_baike_creator_info_padding_top=0x7f05000d;
        /**  首页百创建企业名称高度
         */
        public static final int index_baike_creator_info_height=0x7f05000e;
        /**  首页百科企业名称的距离顶的高度
         */
        public static final int index_baike_creator_name_padding_top=0x7f05000f;
        /**  首页百科企业名称高度
         */
        public static final int index_baike_creator_name_height=0x7f050010;
        public static final int activity_title_size=0x7f050011;
        public static final int activity_title_margin_top_bottom=0x7f050012;
        public static final int activity_title_line_height=0x7f050013;
        public static final int activity_title_padding_left=0x7f050014;
        public static final int catlist_title_level1_size=0x7f050015;
        public static final int catlist_title_level2_size=0x7f050016;
        public static final int catlist_groupindicator_padding_left=0x7f050018;
        public static final int catlist_groupindicator_padding_top=0x7f050017;
        public static final int catlist_group_text_padding_left=0x7f05001a;
        public static final int catlist_group_text_padding_top=0x7f050019;
        public static final int catlist_child_text_padding_left=0x7f05001c;
        public static final int catlist_child_text_padding_top=0x7f05001b;
        public static final int catlist_group_artlist_nav_arrow_padding_top=0x7f05001d;
        public static final int catlist_line_height=0x7f05001e;
        public static final int artlist_title_size=0x7f05001f;
        public static final int artlist_empty_title_size=0x7f050020;
        /**  文章列表 标题 上边距  */
        public static final int artlist_title_padding_top=0x7f050021;
        /**  文章列表 标题 左边距  */
        public static final int artlist_title_padding_left=0x7f050022;
        /**  文章列表 摘要字体大小  */
        public static final int artlist_text_summary_size=0x7f050023;
        /**  文章列表 摘要底部距离  */
        public static final int artlist_text_summary_padding_bottom=0x7f050024;
        /**  文章列表 更多字体大小  */
        public static final int artlist_text_more_size=0x7f050025;
        /**  文章列表 每条记录高度  */
        public static final int artlist_line_height=0x7f050026;
        /**  文章列表 图片边框距离  */
        public static final int artlist_pic_padding=0x7f050027;
        /**  文章列表 列表与图片之间的距离  */
        public static final int artlist_pic_margin=0x7f050028;
        /**  文章列表 图片与更多之间的距离 上下  */
        public static final int artlist_more_padding_top_bottom=0x7f05002a;
        /**  文章列表 缩略图的宽度和高度  */
        public static final int artlist_imageview_width_height=0x7f050029;
        /**  应用列表 缩略图宽度与高度  */
        public static final int applist_imageview_width_height=0x7f05002b;
    }
    public static final class drawable {
        public static final int xian=0x7f020028;
        public static final int pic_edge=0x7f020025;
        public static final int list_pressed=0x7f02001f;
        public static final int list_normal=0x7f02001e;
        public static final int no_image=0x7f020024;
        public static final int view_selector=0x7f020027;
        public static final int bg_view_pressed=0x7f020003;
        public static final int bg_view_normal=0x7f020002;
        /**  首页头像说明背景 
         */
        public static final int index_baike_info_back=0x7f02000b;
        /**  首页头像背景 
         */
        public static final int index_baike_back=0x7f02000a;
        /**  首页tab背景 
         */
        public static final int index_tab_tb_bg=0x7f02001d;
        /**  首页按钮1 
         */
        public static final int index_tab_btn_1=0x7f020011;
        public static final int index_tab_btn_1_n=0x7f020013;
        /**  首页按钮1 点击 
         */
        public static final int index_tab_btn_1_d=0x7f020012;
        /**  首页按钮2 
         */
        public static final int index_tab_btn_2=0x7f020014;
        public static final int index_tab_btn_2_n=0x7f020016;
        /**  首页按钮2 点击 
         */
        public static final int index_tab_btn_2_d=0x7f020015;
        /**  首页按钮3 
         */
        public static final int index_tab_btn_3=0x7f020017;
        public static final int index_tab_btn_3_n=0x7f020019;
        /**  首页按钮3 点击 
         */
        public static final int index_tab_btn_3_d=0x7f020018;
        /**  首页按钮4 
         */
        public static final int index_tab_btn_4=0x7f02001a;
        public static final int index_tab_btn_4_n=0x7f02001c;
        /**  首页按钮4 点击 
         */
        public static final int index_tab_btn_4_d=0x7f02001b;
        /**  首页按钮背景 
         */
        public static final int index_btn_bg=0x7f02000d;
        public static final int index_btn_bg_n=0x7f02000f;
        /**  首页按钮背景 点击 
         */
        public static final int index_btn_bg_d=0x7f02000e;
        /**  首页按钮背景 选中 
         */
        public static final int index_btn_bg_s=0x7f020010;
        public static final int img_bg=0x7f020009;
        /**  首页分割线 
         */
        public static final int index_baike_info_split=0x7f02000c;
        public static final int title_background=0x7f020026;
        public static final int loading=0x7f020022;
        public static final int arrow_down=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int group_selected=0x7f020006;
        public static final int group_select1=0x7f020005;
        public static final int icon_group_indicator=0x7f020008;
        public static final int listview_artlist=0x7f020021;
        public static final int listview_applist=0x7f020020;
        public static final int feedback_bg=0x7f020004;
        public static final int icon=0x7f020007;
        public static final int nav_arrow=0x7f020023;
    }
    public static final class id {
        public static final int RelativeLayout01=0x7f09002c;
        public static final int LinearLayout01=0x7f09002b;
        public static final int OfferProgressBar=0x7f09002e;
        public static final int loadImage=0x7f09002a;
        public static final int main=0x7f090029;
        public static final int offersWebView=0x7f09002d;
        public static final int rb_index=0x7f090025;
        public static final int rg_index=0x7f090024;
        public static final int rb_category=0x7f090026;
        public static final int rb_artlist_new=0x7f090027;
        public static final int rb_app_recommend=0x7f090028;
        public static final int adsTabIndex=0x7f090023;
        public static final int adShow=0x7f090000;
        public static final int adsBtn=0x7f090009;
        public static final int index_baike_creator_iv=0x7f09001f;
        public static final int index_baike_creator_info=0x7f090020;
        public static final int index_baike_creator_name=0x7f090021;
        public static final int index_baike_expert_info=0x7f090022;
        public static final int abstract_main=0x7f090008;
        public static final int abstract_custom=0x7f09000a;
        public static final int app_list_view=0x7f090002;
        public static final int app_list_lv=0x7f090003;
        public static final int app_list_img=0x7f090004;
        public static final int app_list_title=0x7f090005;
        public static final int app_list_summary=0x7f090006;
        public static final int app_list_info=0x7f090007;
        public static final int art_show_iv=0x7f09000d;
        public static final int wv_art_show=0x7f09000c;
        public static final int artshow_custom=0x7f09000b;
        public static final int articleClassList=0x7f09000e;
        public static final int articleExpandableListView=0x7f09000f;
        public static final int articleClassListChild=0x7f090010;
        public static final int childText=0x7f090011;
        public static final int articleClassListGroup=0x7f090012;
        public static final int groupIndicator=0x7f090013;
        public static final int groupText=0x7f090014;
        public static final int groupImageView=0x7f090015;
        public static final int art_list=0x7f090001;
        public static final int art_list_view=0x7f090016;
        public static final int art_list_lv=0x7f090017;
        public static final int art_list_img=0x7f09001a;
        public static final int art_list_title=0x7f090018;
        public static final int art_list_summary=0x7f090019;
        public static final int art_list_info=0x7f09001b;
        public static final int artlist_custom=0x7f09001d;
        public static final int index_baike_icon=0x7f09001e;
        public static final int lv_foot_tip=0x7f09001c;
        public static final int app=0x7f09002f;
        public static final int appIcon=0x7f090030;
        public static final int progress_text=0x7f090031;
        public static final int notification=0x7f090032;
        public static final int title=0x7f090033;
        public static final int description=0x7f090034;
        public static final int progress_bar=0x7f090035;
        public static final int ScrollView=0x7f090036;
        public static final int rootId=0x7f090037;
        public static final int umengBannerTop=0x7f090038;
        public static final int feedback_umeng_title=0x7f090039;
        public static final int feedback_title=0x7f09003a;
        public static final int feedback_content=0x7f09003b;
        public static final int feedback_age_spinner=0x7f09003c;
        public static final int feedback_gender_spinner=0x7f09003d;
        public static final int feedback_submit=0x7f09003e;
        public static final int item_feedback=0x7f09003f;
        public static final int item_about=0x7f090040;
        public static final int item_exit=0x7f090041;
    }
    public static final class layout {
        public static final int load_image=0x7f030012;
        public static final int offers_web_view=0x7f030013;
        public static final int indextabs=0x7f030011;
        public static final int index_for_image=0x7f030010;
        public static final int about=0x7f030000;
        public static final int ad_show=0x7f030001;
        public static final int applist=0x7f030002;
        public static final int applist_item=0x7f030003;
        public static final int applist_item_empty=0x7f030004;
        public static final int art_abstract_main=0x7f030005;
        public static final int art_show=0x7f030006;
        public static final int art_show_img=0x7f030007;
        public static final int article_classify_list=0x7f030008;
        public static final int article_classify_list_child=0x7f030009;
        public static final int article_classify_list_group=0x7f03000a;
        public static final int artlist=0x7f03000b;
        public static final int artlist_item=0x7f03000c;
        public static final int artlist_item_empty=0x7f03000d;
        public static final int artlist_lv_footer=0x7f03000e;
        public static final int artlistsingle=0x7f03000f;
        public static final int umeng_feedback=0x7f030015;
        public static final int umeng_download_notification=0x7f030014;
    }
    public static final class menu {
        public static final int menu_common=0x7f080000;
    }
    public static final class string {
        public static final int adImageUrl=0x7f06000e;
        public static final int appkey=0x7f060011;
        public static final int channel=0x7f060012;
        public static final int art_list_per_count=0x7f06000c;
        public static final int art_list_summary_length=0x7f060005;
        public static final int articleClassifyListTitle=0x7f060008;
        public static final int menu_about_title=0x7f060009;
        public static final int menu_exit_title=0x7f06000a;
        public static final int menu_feedback_title=0x7f06000b;
        public static final int menu_offer_title=0x7f06000d;
        public static final int index_creator_domain_length=0x7f060029;
        public static final int main_tab_artlist_new=0x7f060026;
        public static final int main_tab_applist_recommend=0x7f060027;
        public static final int app_list_summary_length=0x7f060007;
        public static final int app_ver=0x7f06000f;
        public static final int about_intro=0x7f060015;
        public static final int main_tab_category=0x7f060025;
        public static final int app_name=0x7f060010;
        public static final int app_baike_id=0x7f060013;
        public static final int domain_name=0x7f060014;
        public static final int appSDDataRootDir=0x7f060016;
        public static final int appSDDataImageCacheDir=0x7f060017;
        public static final int string_empty=0x7f060028;
        public static final int app_recommend_button_name=0x7f060004;
        public static final int art_list_title_length=0x7f060006;
        public static final int hotarticle_button_name=0x7f060003;
        public static final int app_artlist_latest_content_title=0x7f060000;
        public static final int applist_recommend_content_title=0x7f060001;
        public static final int category_button_name=0x7f060002;
        /**  缓存时间，单位：小时 
         */
        public static final int cache_time_catlist=0x7f060018;
        public static final int cache_time_newartlist=0x7f060019;
        public static final int cache_time_catartlist=0x7f06001a;
        public static final int cache_time_index=0x7f06001b;
        public static final int cache_time_art=0x7f06001c;
        public static final int cache_time_index_baike_creator_image=0x7f06001d;
        public static final int cache_time_artlist_image=0x7f06001e;
        public static final int cache_time_ad_image=0x7f06001f;
        public static final int cache_time_ad=0x7f060020;
        public static final int cache_time_newapplist=0x7f060021;
        public static final int cache_time_applist_image=0x7f060022;
        public static final int cache_time_applist=0x7f060023;
        public static final int main_tab_home=0x7f060024;
    }
    public static final class style {
        public static final int index_tab=0x7f070000;
    }
}
