package com.fenrofen.vincent;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int effects_colors=0x7f020000;
        public static final int effects_paint=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_menu_help=0x7f020003;
        public static final int ic_menu_info=0x7f020004;
    }
    public static final class id {
        public static final int Effects_Colors=0x7f07000a;
        public static final int Effects_Paint=0x7f07000b;
        public static final int SaveToFile=0x7f070006;
        public static final int exit=0x7f070009;
        public static final int help=0x7f070007;
        public static final int imageView1=0x7f070003;
        public static final int info=0x7f070008;
        public static final int myAdView=0x7f070000;
        public static final int radioMale=0x7f070005;
        public static final int radioSex=0x7f070004;
        public static final int seekBar1=0x7f070002;
        public static final int textView1=0x7f070001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int effects_list=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class string {
        public static final int BW=0x7f050007;
        public static final int Blur=0x7f05000c;
        public static final int Coal=0x7f050011;
        public static final int Dream=0x7f05000d;
        public static final int Effects_Colors=0x7f050017;
        public static final int Effects_Paint=0x7f050018;
        public static final int Impression=0x7f05000e;
        public static final int Inversed=0x7f050008;
        public static final int NoPicturesFound=0x7f050016;
        public static final int Pen=0x7f05000f;
        public static final int Pencil=0x7f050010;
        public static final int Picasso=0x7f050013;
        public static final int Please_wait=0x7f050006;
        public static final int Rainbow=0x7f050014;
        public static final int Revolution=0x7f050015;
        public static final int Sandy=0x7f05000b;
        public static final int SaveToFile=0x7f050005;
        public static final int Save_Failed=0x7f05001d;
        public static final int Saved_To_File=0x7f05001a;
        public static final int Shifted=0x7f05000a;
        public static final int Stamp=0x7f050009;
        public static final int Start_Message=0x7f050019;
        public static final int Watercolor=0x7f050012;
        public static final int app_name=0x7f050000;
        public static final int exit=0x7f050003;
        public static final int help=0x7f050002;
        public static final int help_text=0x7f05001b;
        public static final int info=0x7f050001;
        public static final int info_text=0x7f050004;
        public static final int sku_forever=0x7f05001c;
    }
}
