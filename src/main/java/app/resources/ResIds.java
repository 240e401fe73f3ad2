package app.resources;

/** Resource identifiers, each named after its value. */
public final class ResIds {
    /**
     * Every constant here equals the number in its name, so renaming one without changing its
     * value breaks that rule.
     */
    public static final int id2131755111 = 2131755111;
    public static final int id2131755619 = 2131755619;
    public static final int id2131755801 = 2131755801;
    public static final int id2131755892 = 2131755892;

    /**
     * Each group of four holds values that rise left to right, though groups are not in numeric
     * order.
     */
    public static final int id2131755113 = 2131755113;
    public static final int id2131755626 = 2131755626;
    public static final int id2131755802 = 2131755802;
    public static final int id2131755893 = 2131755893;

    public static final int id2131755115 = 2131755115;
    public static final int id2131755640 = 2131755640;
    public static final int id2131755803 = 2131755803;
    public static final int id2131755894 = 2131755894;

    public static final int id2131755117 = 2131755117;
    public static final int id2131755644 = 2131755644;
    public static final int id2131755806 = 2131755806;
    public static final int id2131755895 = 2131755895;

    public static final int id2131755118 = 2131755118;
    public static final int id2131755645 = 2131755645;
    public static final int id2131755807 = 2131755807;
    public static final int id2131755896 = 2131755896;

    public static final int id2131755119 = 2131755119;
    public static final int id2131755646 = 2131755646;
    public static final int id2131755808 = 2131755808;
    public static final int id2131755897 = 2131755897;

    public static final int id2131755123 = 2131755123;
    public static final int id2131755647 = 2131755647;
    public static final int id2131755809 = 2131755809;
    public static final int id2131755898 = 2131755898;

    public static final int id2131755124 = 2131755124;
    public static final int id2131755653 = 2131755653;
    public static final int id2131755810 = 2131755810;
    public static final int id2131755899 = 2131755899;

    public static final int id2131755125 = 2131755125;
    public static final int id2131755654 = 2131755654;
    public static final int id2131755811 = 2131755811;
    public static final int id2131755900 = 2131755900;

    public static final int id2131755126 = 2131755126;
    public static final int id2131755655 = 2131755655;
    public static final int id2131755812 = 2131755812;
    public static final int id2131755908 = 2131755908;

    public static final int id2131755127 = 2131755127;
    public static final int id2131755662 = 2131755662;
    public static final int id2131755813 = 2131755813;
    public static final int id2131755909 = 2131755909;

    public static final int id2131755130 = 2131755130;
    public static final int id2131755663 = 2131755663;
    public static final int id2131755814 = 2131755814;
    public static final int id2131755912 = 2131755912;

    public static final int id2131755131 = 2131755131;
    public static final int id2131755666 = 2131755666;
    public static final int id2131755815 = 2131755815;
    public static final int id2131755913 = 2131755913;

    public static final int id2131755141 = 2131755141;
    public static final int id2131755671 = 2131755671;
    public static final int id2131755816 = 2131755816;
    public static final int id2131755914 = 2131755914;

    public static final int id2131755145 = 2131755145;
    public static final int id2131755676 = 2131755676;
    public static final int id2131755817 = 2131755817;
    public static final int id2131755915 = 2131755915;

    public static final int id2131755162 = 2131755162;
    public static final int id2131755677 = 2131755677;
    public static final int id2131755818 = 2131755818;
    public static final int id2131755930 = 2131755930;

    public static final int id2131755174 = 2131755174;
    public static final int id2131755678 = 2131755678;
    public static final int id2131755819 = 2131755819;
    public static final int id2131755931 = 2131755931;

    public static final int id2131755177 = 2131755177;
    public static final int id2131755679 = 2131755679;
    public static final int id2131755820 = 2131755820;
    public static final int id2131755932 = 2131755932;

    public static final int id2131755178 = 2131755178;
    public static final int id2131755680 = 2131755680;
    public static final int id2131755821 = 2131755821;
    public static final int id2131755933 = 2131755933;

    public static final int id2131755181 = 2131755181;
    public static final int id2131755681 = 2131755681;
    public static final int id2131755822 = 2131755822;
    public static final int id2131755939 = 2131755939;

    public static final int id2131755182 = 2131755182;
    public static final int id2131755683 = 2131755683;
    public static final int id2131755823 = 2131755823;
    public static final int id2131755940 = 2131755940;

    public static final int id2131755183 = 2131755183;
    public static final int id2131755685 = 2131755685;
    public static final int id2131755824 = 2131755824;
    public static final int id2131755941 = 2131755941;

    public static final int id2131755184 = 2131755184;
    public static final int id2131755687 = 2131755687;
    public static final int id2131755825 = 2131755825;
    public static final int id2131755942 = 2131755942;

    public static final int id2131755185 = 2131755185;
    public static final int id2131755758 = 2131755758;
    public static final int id2131755826 = 2131755826;
    public static final int id2131755943 = 2131755943;

    public static final int id2131755188 = 2131755188;
    public static final int id2131755759 = 2131755759;
    public static final int id2131755827 = 2131755827;
    public static final int id2131755944 = 2131755944;

    public static final int id2131755190 = 2131755190;
    public static final int id2131755760 = 2131755760;
    public static final int id2131755828 = 2131755828;
    public static final int id2131755945 = 2131755945;

    /**
     * This group holds five values, and its first one is lower than any value in the preceding
     * groups.
     */
    public static final int id2131755054 = 2131755054;
    public static final int id2131755192 = 2131755192;
    public static final int id2131755762 = 2131755762;
    public static final int id2131755829 = 2131755829;
    public static final int id2131755946 = 2131755946;

    /**
     * The groups from here on start below the earlier groups, so searching by order alone will
     * miss entries.
     */
    public static final int id2131755060 = 2131755060;
    public static final int id2131755193 = 2131755193;
    public static final int id2131755763 = 2131755763;
    public static final int id2131755830 = 2131755830;

    public static final int id2131755065 = 2131755065;
    public static final int id2131755194 = 2131755194;
    public static final int id2131755764 = 2131755764;
    public static final int id2131755831 = 2131755831;

    public static final int id2131755070 = 2131755070;
    public static final int id2131755195 = 2131755195;
    public static final int id2131755765 = 2131755765;
    public static final int id2131755832 = 2131755832;

    public static final int id2131755072 = 2131755072;
    public static final int id2131755218 = 2131755218;
    public static final int id2131755767 = 2131755767;
    public static final int id2131755833 = 2131755833;

    public static final int id2131755073 = 2131755073;
    public static final int id2131755284 = 2131755284;
    public static final int id2131755768 = 2131755768;
    public static final int id2131755834 = 2131755834;

    public static final int id2131755074 = 2131755074;
    public static final int id2131755288 = 2131755288;
    public static final int id2131755769 = 2131755769;
    public static final int id2131755835 = 2131755835;

    public static final int id2131755075 = 2131755075;
    public static final int id2131755315 = 2131755315;
    public static final int id2131755770 = 2131755770;
    public static final int id2131755836 = 2131755836;

    public static final int id2131755076 = 2131755076;
    public static final int id2131755320 = 2131755320;
    public static final int id2131755771 = 2131755771;
    public static final int id2131755868 = 2131755868;

    public static final int id2131755077 = 2131755077;
    public static final int id2131755329 = 2131755329;
    public static final int id2131755772 = 2131755772;
    public static final int id2131755869 = 2131755869;

    public static final int id2131755090 = 2131755090;
    public static final int id2131755330 = 2131755330;
    public static final int id2131755773 = 2131755773;
    public static final int id2131755872 = 2131755872;

    public static final int id2131755094 = 2131755094;
    public static final int id2131755338 = 2131755338;
    public static final int id2131755774 = 2131755774;
    public static final int id2131755873 = 2131755873;

    public static final int id2131755096 = 2131755096;
    public static final int id2131755365 = 2131755365;
    public static final int id2131755776 = 2131755776;
    public static final int id2131755875 = 2131755875;

    public static final int id2131755097 = 2131755097;
    public static final int id2131755404 = 2131755404;
    public static final int id2131755777 = 2131755777;
    public static final int id2131755876 = 2131755876;

    public static final int id2131755098 = 2131755098;
    public static final int id2131755408 = 2131755408;
    public static final int id2131755778 = 2131755778;
    public static final int id2131755879 = 2131755879;

    public static final int id2131755099 = 2131755099;
    public static final int id2131755413 = 2131755413;
    public static final int id2131755779 = 2131755779;
    public static final int id2131755880 = 2131755880;

    public static final int id2131755100 = 2131755100;
    public static final int id2131755414 = 2131755414;
    public static final int id2131755781 = 2131755781;
    public static final int id2131755881 = 2131755881;

    public static final int id2131755101 = 2131755101;
    public static final int id2131755416 = 2131755416;
    public static final int id2131755782 = 2131755782;
    public static final int id2131755882 = 2131755882;

    public static final int id2131755103 = 2131755103;
    public static final int id2131755417 = 2131755417;
    public static final int id2131755783 = 2131755783;
    public static final int id2131755883 = 2131755883;

    public static final int id2131755104 = 2131755104;
    public static final int id2131755418 = 2131755418;
    public static final int id2131755784 = 2131755784;
    public static final int id2131755885 = 2131755885;

    public static final int id2131755105 = 2131755105;
    public static final int id2131755419 = 2131755419;
    public static final int id2131755785 = 2131755785;
    public static final int id2131755886 = 2131755886;

    public static final int id2131755106 = 2131755106;
    public static final int id2131755613 = 2131755613;
    public static final int id2131755786 = 2131755786;
    public static final int id2131755887 = 2131755887;

    public static final int id2131755107 = 2131755107;
    public static final int id2131755615 = 2131755615;
    public static final int id2131755788 = 2131755788;
    public static final int id2131755888 = 2131755888;

    public static final int id2131755108 = 2131755108;
    public static final int id2131755616 = 2131755616;
    public static final int id2131755798 = 2131755798;
    public static final int id2131755889 = 2131755889;

    public static final int id2131755109 = 2131755109;
    public static final int id2131755617 = 2131755617;
    public static final int id2131755799 = 2131755799;
    public static final int id2131755890 = 2131755890;

    public static final int id2131755110 = 2131755110;
    public static final int id2131755618 = 2131755618;
    public static final int id2131755800 = 2131755800;
    /**
     * As compile-time constants, changing a value here requires recompiling every class that reads
     * it.
     */
    public static final int id2131755891 = 2131755891;
}
