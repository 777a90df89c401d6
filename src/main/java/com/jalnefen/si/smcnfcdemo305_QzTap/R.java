package com.jalnefen.si.smcnfcdemo305_QzTap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
    public static final class dimen {
        public static final int activity_horizontal_margin=2131165259;
        public static final int activity_vertical_margin=2131165260;
        private dimen() {}
    }
    public static final class drawable {
        public static final int ic_launcher=2131231123;
        private drawable() {}
    }
    public static final class id {
        public static final int LinearLayout01=2131296277;
        public static final int LinearLayout02=2131296278;
        public static final int LinearLayout03=2131296279;
        public static final int LinearLayout04=2131296280;
        public static final int LinearLayout05=2131296281;
        public static final int LinearLayout06=2131296282;
        public static final int LinearLayout07=2131296283;
        public static final int TextView00=2131296308;
        public static final int TextView01=2131296309;
        public static final int TextView02=2131296310;
        public static final int TextView04=2131296311;
        public static final int TextView05=2131296312;
        public static final int TextView06=2131296313;
        public static final int TextView07=2131296314;
        public static final int TextView08=2131296315;
        public static final int TextView09=2131296316;
        public static final int TextView10=2131296317;
        public static final int TextView11=2131296318;
        public static final int TextView12=2131296319;
        public static final int TextView13=2131296320;
        public static final int TextView14=2131296321;
        public static final int TextView15=2131296322;
        public static final int buttonDoNfcFunction=2131296822;
        public static final int editTextMsgData0=2131297142;
        public static final int editTextMsgData1=2131297143;
        public static final int editTextMsgData2=2131297144;
        public static final int editTextNo=2131297145;
        public static final int editTextPage10=2131297146;
        public static final int editTextPage11=2131297147;
        public static final int editTextPage12=2131297148;
        public static final int editTextPage13=2131297149;
        public static final int editTextPage14=2131297150;
        public static final int editTextPage15=2131297151;
        public static final int editTextPage4=2131297152;
        public static final int editTextPage5=2131297153;
        public static final int editTextPage6=2131297154;
        public static final int editTextPage7=2131297155;
        public static final int editTextPage8=2131297156;
        public static final int editTextPage9=2131297157;
        public static final int editTextPageLength=2131297158;
        public static final int editTextPagePosition=2131297159;
        public static final int editTextUltraLightUID=2131297160;
        public static final int item1=2131297559;
        public static final int item10=2131297560;
        public static final int item11=2131297561;
        public static final int item12=2131297562;
        public static final int item13=2131297563;
        public static final int item14=2131297564;
        public static final int item15=2131297565;
        public static final int item16=2131297566;
        public static final int item17=2131297567;
        public static final int item2=2131297568;
        public static final int item3=2131297569;
        public static final int item4=2131297570;
        public static final int item5=2131297571;
        public static final int item6=2131297572;
        public static final int item7=2131297573;
        public static final int item8=2131297574;
        public static final int item9=2131297575;
        public static final int layoutMsgData0=2131297664;
        public static final int layoutMsgData1=2131297665;
        public static final int layoutMsgData2=2131297666;
        public static final int layoutNo=2131297667;
        public static final int layoutUltralight=2131297675;
        public static final int linearLayout=2131297984;
        public static final int textViewBlockNo=2131298840;
        public static final int textViewMsgData0=2131298841;
        public static final int textViewMsgData1=2131298842;
        public static final int textViewMsgData2=2131298843;
        private id() {}
    }
    public static final class layout {
        public static final int activity_main=2131492918;
        private layout() {}
    }
    public static final class menu {
        public static final int activity_main=2131558402;
        private menu() {}
    }
    public static final class string {
        public static final int action_settings=2131755117;
        public static final int app_name=2131755178;
        public static final int block_no=2131755206;
        public static final int get_battery_value=2131755496;
        public static final int hello_world=2131755510;
        public static final int menu_settings=2131755606;
        public static final int reader_check_tag_ab_key=2131755824;
        public static final int reader_get_tag_uid=2131755825;
        public static final int reader_read_tag_data=2131755827;
        public static final int reader_read_tag_sector_data=2131755828;
        public static final int reader_read_ultralight=2131755829;
        public static final int reader_set_tag_ab_key=2131755830;
        public static final int reader_write_tag_data=2131755831;
        public static final int reader_write_tag_sector_data=2131755832;
        public static final int reader_write_ultralight=2131755833;
        public static final int tag_check_ab_key=2131756024;
        public static final int tag_get_uid=2131756027;
        public static final int tag_read_data=2131756028;
        public static final int tag_read_sector_data=2131756029;
        public static final int tag_set_ab_key=2131756030;
        public static final int tag_write_data=2131756034;
        public static final int tag_write_sector_data=2131756035;
        public static final int title_activity_select_fsk=2131756099;
        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=2131820551;
        public static final int AppTheme=2131820553;
        private style() {}
    }
}
