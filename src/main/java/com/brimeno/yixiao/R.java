package com.brimeno.yixiao;

public final class R {
    private R() {}

    public static final class color {
        public static int purple_200 = 0x7f020007;
        public static int purple_500 = 0x7f020008;
        public static int purple_700 = 0x7f020009;
        public static int teal_200 = 0x7f02000a;
        public static int teal_700 = 0x7f02000b;
        public static int black = 0x7f020002;
        public static int white = 0x7f02000e;

        private color() {}
    }

    public static final class drawable {
        public static int di = 0x7f040003;
        public static int xiao = 0x7f040022;
        public static int flow = 0x7f040005;
        public static int dibasekey = 0x7f040004;
        public static int piano = 0x7f040020;
        public static int cloth = 0x7f040002;
        public static int hole_covered = 0x7f040007;
        public static int hole = 0x7f040006;
        public static int author = 0x7f040001;
        public static int logo = 0x7f040012;
        public static int wood = 0x7f040021;
        public static int xiaobasekey = 0x7f040023;
        public static int hole_halfcovered = 0x7f040008;
        public static int hole_uncovered = 0x7f040009;
        public static int ic_launcher_background = 0x7f040010;
        public static int ic_launcher_foreground = 0x7f040011;

        private drawable() {}
    }

    public static final class raw {
        public static int shorten_tone_01 = 0x7f090000;
        public static int shorten_tone_02 = 0x7f090001;
        public static int shorten_tone_03 = 0x7f090002;
        public static int shorten_tone_04 = 0x7f090003;
        public static int shorten_tone_05 = 0x7f090004;
        public static int shorten_tone_06 = 0x7f090005;
        public static int shorten_tone_07 = 0x7f090006;
        public static int shorten_tone_08 = 0x7f090007;
        public static int shorten_tone_09 = 0x7f090008;
        public static int shorten_tone_10 = 0x7f090009;
        public static int shorten_tone_11 = 0x7f09000a;
        public static int shorten_tone_12 = 0x7f09000b;
        public static int shorten_tone_13 = 0x7f09000c;
        public static int shorten_tone_14 = 0x7f09000d;
        public static int shorten_tone_15 = 0x7f09000e;
        public static int shorten_tone_16 = 0x7f09000f;
        public static int shorten_tone_17 = 0x7f090010;
        public static int shorten_tone_18 = 0x7f090011;
        public static int shorten_tone_19 = 0x7f090012;
        public static int shorten_tone_20 = 0x7f090013;
        public static int shorten_tone_21 = 0x7f090014;
        public static int shorten_tone_22 = 0x7f090015;
        public static int shorten_tone_23 = 0x7f090016;
        public static int shorten_tone_24 = 0x7f090017;
        public static int shorten_tone_25 = 0x7f090018;
        public static int shorten_tone_26 = 0x7f090019;
        public static int shorten_tone_27 = 0x7f09001a;
        public static int shorten_tone_28 = 0x7f09001b;
        public static int shorten_tone_29 = 0x7f09001c;
        public static int shorten_tone_30 = 0x7f09001d;
        public static int shorten_tone_31 = 0x7f09001e;
        public static int shorten_tone_32 = 0x7f09001f;
        public static int shorten_tone_33 = 0x7f090020;
        public static int shorten_tone_34 = 0x7f090021;
        public static int shorten_tone_35 = 0x7f090022;
        public static int shorten_tone_36 = 0x7f090023;
        public static int shorten_tone_37 = 0x7f090024;
        public static int shorten_tone_38 = 0x7f090025;
        public static int shorten_tone_39 = 0x7f090026;
        public static int shorten_tone_40 = 0x7f090027;
        public static int shorten_tone_41 = 0x7f090028;
        public static int shorten_tone_42 = 0x7f090029;
        public static int shorten_tone_43 = 0x7f09002a;
        public static int shorten_tone_44 = 0x7f09002b;
        public static int shorten_tone_45 = 0x7f09002c;
        public static int shorten_tone_46 = 0x7f09002d;
        public static int shorten_tone_47 = 0x7f09002e;
        public static int shorten_tone_48 = 0x7f09002f;
        public static int shorten_tone_49 = 0x7f090030;
        public static int shorten_tone_50 = 0x7f090031;
        public static int shorten_tone_51 = 0x7f090032;
        public static int shorten_tone_52 = 0x7f090033;
        public static int shorten_tone_53 = 0x7f090034;
        public static int shorten_tone_54 = 0x7f090035;
        public static int shorten_tone_55 = 0x7f090036;
        public static int shorten_tone_56 = 0x7f090037;
        public static int shorten_tone_57 = 0x7f090038;
        public static int shorten_tone_58 = 0x7f090039;
        public static int shorten_tone_59 = 0x7f09003a;
        public static int shorten_tone_60 = 0x7f09003b;
        public static int shorten_tone_61 = 0x7f09003c;
        public static int shorten_tone_62 = 0x7f09003d;
        public static int shorten_tone_63 = 0x7f09003e;
        public static int shorten_tone_64 = 0x7f09003f;
        public static int shorten_tone_65 = 0x7f090040;
        public static int shorten_tone_66 = 0x7f090041;
        public static int shorten_tone_67 = 0x7f090042;
        public static int shorten_tone_68 = 0x7f090043;
        public static int shorten_tone_69 = 0x7f090044;
        public static int shorten_tone_70 = 0x7f090045;
        public static int shorten_tone_71 = 0x7f090046;
        public static int shorten_tone_72 = 0x7f090047;
        public static int shorten_tone_73 = 0x7f090048;
        public static int shorten_tone_74 = 0x7f090049;
        public static int shorten_tone_75 = 0x7f09004a;
        public static int shorten_tone_76 = 0x7f09004b;
        public static int shorten_tone_77 = 0x7f09004c;
        public static int shorten_tone_78 = 0x7f09004d;
        public static int shorten_tone_79 = 0x7f09004e;
        public static int shorten_tone_80 = 0x7f09004f;
        public static int shorten_tone_81 = 0x7f090050;
        public static int shorten_tone_82 = 0x7f090051;
        public static int shorten_tone_83 = 0x7f090052;
        public static int shorten_tone_84 = 0x7f090053;
        public static int shorten_tone_85 = 0x7f090054;
        public static int shorten_tone_86 = 0x7f090055;
        public static int shorten_tone_87 = 0x7f090056;
        public static int shorten_tone_88 = 0x7f090057;

        private raw() {}
    }

    public static final class mipmap {
        public static int xiao = 0x7f080000;
        public static int xiao_round = 0x7f080001;

        private mipmap() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 0x7f0d0001;
        public static int backup_rules = 0x7f0d0000;

        private xml() {}
    }

    public static final class string {
        public static int app_name = 0x7f0a0004;
        public static int consent_unlock_rule = 0x7f0a0014;
        public static int consent_trial_rule = 0x7f0a0013;
        public static int consent_network_notice = 0x7f0a0011;
        public static int consent_device_notice = 0x7f0a0010;
        public static int consent_decline = 0x7f0a000f;
        public static int consent_accept = 0x7f0a000e;
        public static int consent_title = 0x7f0a0012;

        private string() {}
    }

    public static final class style {
        public static int Theme_YiXiao = 0x7f0b000a;

        private style() {}
    }
}
