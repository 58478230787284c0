package com.sj.aqi;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int qing=0x7f040001;


        public static final int you=0x7f040000;


        public static final int yan=0x7f040003;


        public static final int zhon=0x7f040002;

    }
    public static final class drawable {
        public static final int aa3_03=0x7f020000;


        public static final int aa4_02=0x7f020001;


        public static final int aa4_04=0x7f020002;


        public static final int aa4_06=0x7f020003;


        public static final int aa4_08=0x7f020004;


        public static final int aa4_10=0x7f020005;


        public static final int aa4_12=0x7f020006;


        public static final int aa5_02_01=0x7f020007;


        public static final int add01=0x7f020008;


        public static final int add02=0x7f020009;


        public static final int add_01=0x7f02000a;


        public static final int add_11=0x7f02000b;


        public static final int add_12=0x7f02000c;


        public static final int add_13=0x7f02000d;


        public static final int add_ico01=0x7f02000e;


        public static final int add_icoa=0x7f02000f;


        public static final int addbg=0x7f020010;


        public static final int aqi_03=0x7f020011;


        public static final int b0032=0x7f020012;


        public static final int b01=0x7f020013;


        public static final int b02=0x7f020014;


        public static final int b0232=0x7f020015;


        public static final int b03=0x7f020016;


        public static final int b1=0x7f020017;


        public static final int b2=0x7f020018;


        public static final int b3=0x7f020019;


        public static final int ba0=0x7f02001a;


        public static final int beginapp=0x7f02001b;


        public static final int bg=0x7f02001c;


        public static final int bg003=0x7f02001d;


        public static final int bg01=0x7f02001e;


        public static final int bg203=0x7f02001f;


        public static final int bg3_03=0x7f020020;


        public static final int bg8_03=0x7f020021;


        public static final int bg_add_pressed=0x7f020022;


        public static final int bg_basic=0x7f020023;


        public static final int bg_current1=0x7f020024;


        public static final int bg_current3=0x7f020025;


        public static final int bg_current4=0x7f020026;


        public static final int bg_current5=0x7f020027;


        public static final int bg_current6=0x7f020028;


        public static final int bg_daily=0x7f020029;


        public static final int bg_district=0x7f02002a;


        public static final int bg_nd=0x7f02002b;


        public static final int bg_nd2=0x7f02002c;


        public static final int bg_nd3=0x7f02002d;


        public static final int bg_pm=0x7f02002e;


        public static final int bg_radiobutton1=0x7f02002f;


        public static final int bg_radiobutton2=0x7f020030;


        public static final int bg_radiobutton3=0x7f020031;


        public static final int bg_title=0x7f020032;


        public static final int book=0x7f020033;


        public static final int bottom02_02=0x7f020034;


        public static final int bottom02_04=0x7f020035;


        public static final int bottom02_06=0x7f020036;


        public static final int bottom02_08=0x7f020037;


        public static final int bottom02_10=0x7f020038;


        public static final int bottom_02=0x7f020039;


        public static final int bottom_04=0x7f02003a;


        public static final int bottom_06=0x7f02003b;


        public static final int bottom_08=0x7f02003c;


        public static final int bottom_10=0x7f02003d;


        public static final int count_ico02=0x7f02003e;


        public static final int decoration=0x7f02003f;


        public static final int ge_02=0x7f020040;


        public static final int help1=0x7f020041;


        public static final int help2=0x7f020042;


        public static final int help3=0x7f020043;


        public static final int help32=0x7f020044;


        public static final int help4=0x7f020045;


        public static final int help5=0x7f020046;


        public static final int ic_menu_upload=0x7f020047;


        public static final int ico_001=0x7f020048;


        public static final int ico_002=0x7f020049;


        public static final int ico_05=0x7f02004a;


        public static final int ico_in_03=0x7f02004b;


        public static final int ico_out_03=0x7f02004c;


        public static final int icon=0x7f02004d;


        public static final int icon01=0x7f02004e;


        public static final int icon1=0x7f02004f;


        public static final int img=0x7f020050;


        public static final int img1=0x7f020051;


        public static final int img2=0x7f020052;


        public static final int img3=0x7f020053;


        public static final int index06_03=0x7f020054;


        public static final int index06_06=0x7f020055;


        public static final int index06_18=0x7f020056;


        public static final int index06_22=0x7f020057;


        public static final int index06_24=0x7f020058;


        public static final int index06_36=0x7f020059;


        public static final int index_01=0x7f02005a;


        public static final int index_10=0x7f02005b;


        public static final int index_20=0x7f02005c;


        public static final int index_23=0x7f02005d;


        public static final int index_25=0x7f02005e;


        public static final int iv1=0x7f02005f;


        public static final int iv2=0x7f020060;


        public static final int iv3=0x7f020061;


        public static final int iv4=0x7f020062;


        public static final int iv5=0x7f020063;


        public static final int iv6=0x7f020064;


        public static final int jiet_ico=0x7f020065;


        public static final int lab_01=0x7f020066;


        public static final int li=0x7f020067;


        public static final int line=0x7f020068;


        public static final int line01_top=0x7f020069;


        public static final int map_ico01=0x7f02006a;


        public static final int mylvbg=0x7f02006b;


        public static final int mylvcell_bottom=0x7f02006c;


        public static final int mylvcell_normal=0x7f02006d;


        public static final int mylvcell_single=0x7f02006e;


        public static final int mylvcell_upper=0x7f02006f;


        public static final int off_btn=0x7f020070;


        public static final int on_btn=0x7f020071;


        public static final int page_indicator=0x7f020072;


        public static final int page_indicator_focused=0x7f020073;


        public static final int pic_bg=0x7f020074;


        public static final int rainbow_03=0x7f020075;


        public static final int selector_grid=0x7f020076;


        public static final int share=0x7f020077;


        public static final int shux=0x7f020078;


        public static final int tab=0x7f020079;


        public static final int tab_01=0x7f02007a;


        public static final int tab_02=0x7f02007b;


        public static final int tab_03=0x7f02007c;


        public static final int tbg=0x7f02007d;


        public static final int title01=0x7f02007e;


        public static final int title_bg01=0x7f02007f;


        public static final int tix_bg=0x7f020080;


        public static final int top=0x7f020081;


        public static final int top_bg=0x7f020082;


        public static final int tubiao=0x7f020083;


        public static final int wel=0x7f020084;


        public static final int white_btn=0x7f020085;


        public static final int wur_bg=0x7f020086;


        public static final int yinx_bg=0x7f020087;


        public static final int yujing=0x7f020088;


        public static final int yujing1=0x7f020089;


        public static final int yujing2=0x7f02008a;

    }
    public static final class id {
        public static final int UpdateTime=0x7f070077;


        public static final int a=0x7f07007b;


        public static final int aa=0x7f070017;


        public static final int addDistrict=0x7f07000f;


        public static final int aqi=0x7f07006d;


        public static final int bottomviewgroup=0x7f070042;


        public static final int btnbugenxing=0x7f070047;


        public static final int btngenxing=0x7f070045;


        public static final int btnkais=0x7f07004c;


        public static final int btntimeimg=0x7f07007d;


        public static final int btnyihouzais=0x7f070046;


        public static final int cell_iv01=0x7f07000b;


        public static final int cell_iv02=0x7f07000c;


        public static final int containe=0x7f070013;


        public static final int container=0x7f070075;


        public static final int district=0x7f070004;


        public static final int district1=0x7f070009;


        public static final int district_grid=0x7f070005;


        public static final int districttarget=0x7f070067;


        public static final int districttarget1=0x7f070068;


        public static final int eal=0x7f070021;


        public static final int framelayout=0x7f070000;


        public static final int grid_dialog=0x7f07004a;


        public static final int group=0x7f07004e;


        public static final int ige=0x7f070010;


        public static final int imageSwitcher1=0x7f07004b;


        public static final int imageView=0x7f07006f;


        public static final int imageView1=0x7f07005b;


        public static final int iv=0x7f070022;


        public static final int ivgrivd=0x7f070032;


        public static final int ivhead=0x7f070029;


        public static final int ivm=0x7f070003;


        public static final int laa=0x7f070026;


        public static final int layout_detail=0x7f070008;


        public static final int layout_time=0x7f070072;


        public static final int lel1=0x7f070054;


        public static final int lel2=0x7f070055;


        public static final int lel3=0x7f070056;


        public static final int level=0x7f07006e;


        public static final int lin11=0x7f070001;


        public static final int lin2=0x7f070006;


        public static final int line=0x7f070043;


        public static final int linear1=0x7f070015;


        public static final int linearLayout1=0x7f070048;


        public static final int lineardaily=0x7f070034;


        public static final int linearprw=0x7f07001c;


        public static final int linearshisfenzhenc=0x7f07002d;


        public static final int linpm=0x7f07001b;


        public static final int ll24hour=0x7f07002a;


        public static final int lpma=0x7f070023;


        public static final int lvsite=0x7f070007;


        public static final int main=0x7f07004d;


        public static final int mainlayout=0x7f07000a;


        public static final int mybottomviewgroup=0x7f070076;


        public static final int mybottomviewgroupe=0x7f070014;


        public static final int radio0=0x7f07004f;


        public static final int radio1=0x7f070050;


        public static final int radio2=0x7f070052;


        public static final int radio3=0x7f070051;


        public static final int radio4=0x7f070053;


        public static final int refresh=0x7f070012;


        public static final int refresh1=0x7f070040;


        public static final int relativeLay1=0x7f07007a;


        public static final int relativeLayout1=0x7f070002;


        public static final int relativeLayout2=0x7f070066;


        public static final int relativelayoutfenx=0x7f070011;


        public static final int rlValData=0x7f070078;


        public static final int rlday=0x7f070070;


        public static final int rlhour=0x7f070074;


        public static final int rlline=0x7f070071;


        public static final int rltq=0x7f070033;


        public static final int scrollView1=0x7f070057;


        public static final int setting_lv1=0x7f070059;


        public static final int setting_lv2=0x7f07005a;


        public static final int setting_lv3=0x7f070061;


        public static final int slipButton=0x7f07000e;


        public static final int target=0x7f07006c;


        public static final int target01=0x7f070069;


        public static final int target02=0x7f07006b;


        public static final int target03=0x7f07006a;


        public static final int textView1=0x7f070049;


        public static final int time=0x7f070073;


        public static final int timedaily=0x7f070036;


        public static final int top=0x7f070058;


        public static final int tv=0x7f07000d;


        public static final int tv1=0x7f07005c;


        public static final int tv2=0x7f07005d;


        public static final int tv3=0x7f07005e;


        public static final int tv4=0x7f07005f;


        public static final int tv5=0x7f070060;


        public static final int tvContent=0x7f070063;


        public static final int tvDate=0x7f070065;


        public static final int tvTitle=0x7f070062;


        public static final int tvUnit=0x7f070064;


        public static final int tvtil=0x7f070016;


        public static final int txt24hourname=0x7f07002b;


        public static final int txt24hourvalue=0x7f07002c;


        public static final int txtaqia=0x7f07001a;


        public static final int txtaqidaily=0x7f070037;


        public static final int txtaqigradetype=0x7f070019;


        public static final int txtco=0x7f07003d;


        public static final int txtcontent=0x7f070044;


        public static final int txtgradedaily=0x7f070038;


        public static final int txtjianyistr=0x7f070028;


        public static final int txtno=0x7f07003b;


        public static final int txtnondu1=0x7f070020;


        public static final int txtnonduname=0x7f07001f;


        public static final int txto1=0x7f07003e;


        public static final int txto8=0x7f07003f;


        public static final int txtp=0x7f07001e;


        public static final int txtpm=0x7f07002f;


        public static final int txtpm10=0x7f07003c;


        public static final int txtpm25=0x7f070039;


        public static final int txtshouname=0x7f07001d;


        public static final int txtso=0x7f07003a;


        public static final int txttimecontent=0x7f07007f;


        public static final int txttimedate=0x7f07002e;


        public static final int txttimedatea=0x7f07007c;


        public static final int txttimestr=0x7f070030;


        public static final int txttimetitle=0x7f07007e;


        public static final int txttimeuitn=0x7f070080;


        public static final int txtvaluestr=0x7f070031;


        public static final int txtwenname=0x7f070027;


        public static final int txtyinname=0x7f070024;


        public static final int txtyinxang=0x7f070025;


        public static final int updateTimedate=0x7f070018;


        public static final int updatetimedaily=0x7f070035;


        public static final int valTable=0x7f070079;


        public static final int viewpager=0x7f070041;


        public static final int welcome=0x7f070081;

    }
    public static final class layout {
        public static final int adding_district=0x7f030000;


        public static final int adding_layout=0x7f030001;


        public static final int cell=0x7f030002;


        public static final int current=0x7f030003;


        public static final int current_maininfo=0x7f030004;


        public static final int daily_maininfo=0x7f030005;


        public static final int dailyview=0x7f030006;


        public static final int dialog=0x7f030007;


        public static final int dialog_layout=0x7f030008;


        public static final int gallery=0x7f030009;


        public static final int main=0x7f03000a;


        public static final int quantity_layout=0x7f03000b;


        public static final int setting=0x7f03000c;


        public static final int setting_about=0x7f03000d;


        public static final int setting_explain=0x7f03000e;


        public static final int setting_fenx=0x7f03000f;


        public static final int setting_warning=0x7f030010;


        public static final int singleview_grid=0x7f030011;


        public static final int site=0x7f030012;


        public static final int trend=0x7f030013;


        public static final int trendbar=0x7f030014;


        public static final int trendbarview=0x7f030015;


        public static final int trendline=0x7f030016;


        public static final int trendtime=0x7f030017;


        public static final int trendview=0x7f030018;


        public static final int value_layout=0x7f030019;


        public static final int value_view=0x7f03001a;


        public static final int war=0x7f03001b;


        public static final int welcome=0x7f03001c;

    }
    public static final class string {
        public static final int activity_sample_code=0x7f050006;


        public static final int app_name=0x7f050001;


        public static final int color1=0x7f050004;


        public static final int color2=0x7f050005;


        public static final int downloading=0x7f050010;


        public static final int female=0x7f05000d;


        public static final int getting_logged_in_user=0x7f050016;


        public static final int hello=0x7f050000;


        public static final int json_upload_photo_result=0x7f05001f;


        public static final int loading_photo=0x7f050015;


        public static final int local_service_started=0x7f050003;


        public static final int male=0x7f05000c;


        public static final int offline=0x7f05000f;


        public static final int online=0x7f05000e;


        public static final int post_record_empty_content=0x7f050012;


        public static final int post_record_fail=0x7f050014;


        public static final int post_record_success=0x7f050013;


        public static final int task_cancel_auth_success=0x7f05001a;


        public static final int task_failed=0x7f050017;


        public static final int task_failed_arg_err=0x7f050018;


        public static final int task_failed_class_cast_err=0x7f05001b;


        public static final int task_failed_encoder_err=0x7f05001e;


        public static final int task_failed_json_parse_err=0x7f05001c;


        public static final int task_failed_malformed_url_err=0x7f05001d;


        public static final int task_failed_network_err=0x7f050019;


        public static final int title_getfriendlist=0x7f05000a;


        public static final int title_getuserinfo=0x7f050007;


        public static final int title_postrecord=0x7f050008;


        public static final int tv_nofriend=0x7f05000b;


        public static final int tv_nouserinfo=0x7f050009;


        public static final int uploading=0x7f050011;


        public static final int url=0x7f050002;
        public static final int update_url=0x7f050020;

    }
    public static final class style {
        public static final int StyleBarTitle=0x7f060000;


        public static final int StyleSiteData=0x7f060002;


        public static final int StyleSiteData1=0x7f060001;


        public static final int StyleSiteDatatextveiw=0x7f060005;


        public static final int StyleSiteDatatextveiw1=0x7f060006;


        public static final int StyleSiteDatatextveiw2=0x7f060008;


        public static final int StyleSiteDatatextveiw6=0x7f060007;


        public static final int dialog=0x7f060003;


        public static final int my_edittext_style=0x7f060004;

    }
}
