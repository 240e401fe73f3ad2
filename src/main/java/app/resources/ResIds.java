/*
 * Holds int resource identifiers as public static final fields in two groups: literal constants
 * whose names spell out their own values, and aliases that copy fields of the generated R class,
 * all from R.string except one from R.drawable. Callers read the fields directly by name; there
 * are no methods, no mutable state and no order of calls to keep. Each literal field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * literal reaches those classes only when they are recompiled.
 */
package app.resources;

/** Resource identifiers, each named after its value. */
public final class ResIds {
    /**
     * The name is the letters "id" followed by the exact value, because a Java identifier cannot
     * begin with a digit; the two must stay identical, so id2131755111 holds 2131755111, and
     * changing one without the other breaks the rule every field in this group keeps. Each value
     * fits in an int: the largest here, 2131755946, is 15727701 below Integer.MAX_VALUE
     * (2147483647), so no long suffix is needed, and a literal above that maximum would not
     * compile.
     */
    public static final int id2131755111 = 2131755111;
    /**
     * The value is part of the name, and Java rejects two fields with the same name in one class,
     * so no two literal fields here can hold the same number; adding a value that is already
     * present fails to compile instead of creating a silent duplicate.
     */
    public static final int id2131755619 = 2131755619;
    public static final int id2131755801 = 2131755801;
    public static final int id2131755892 = 2131755892;

    /**
     * Values within each blank-line-separated row ascend left to right, as here 2131755113 <
     * 2131755626 < 2131755802 < 2131755893; adding a new field to the row where it sorts keeps
     * that layout.
     */
    public static final int id2131755113 = 2131755113;
    public static final int id2131755626 = 2131755626;
    public static final int id2131755802 = 2131755802;
    public static final int id2131755893 = 2131755893;

    /**
     * The set is sparse: 2131755111 and 2131755113 are present but 2131755112 is not, and the
     * steps vary, such as 2131755119 to 2131755123 further down. These identifiers therefore
     * cannot be produced as a base plus an index, and each must be named explicitly.
     */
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

    /**
     * These fields are literal constant expressions, so they can serve as case labels in a switch
     * over an int identifier, which requires a value known at compile time.
     */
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
    /**
     * The second column jumps from 2131755687 in the row above to 2131755758 here, a step of 71,
     * so neighbours in a column can be far apart in value.
     */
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
     * This is the only row with five fields. Its first value, 2131755054, is the smallest literal
     * in the class and its last, 2131755946, the largest, so every literal value lies between
     * them, a span of 892.
     */
    public static final int id2131755054 = 2131755054;
    public static final int id2131755192 = 2131755192;
    public static final int id2131755762 = 2131755762;
    public static final int id2131755829 = 2131755829;
    public static final int id2131755946 = 2131755946;

    /**
     * From the five-field row onward, the first column holds lower values (2131755054 through
     * 2131755110) than the rows above it. Each row still ascends, for example 2131755060 <
     * 2131755193 < 2131755763 < 2131755830.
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

    /**
     * This is the last literal row; the group's highest value sits in the five-field row, not
     * here, so the bottom row is not the place for the maximum.
     */
    public static final int id2131755110 = 2131755110;
    public static final int id2131755618 = 2131755618;
    public static final int id2131755800 = 2131755800;
    public static final int id2131755891 = 2131755891;

    // Members read by callers, from the generated R.
    public static final int aboutPrefKey = R.string.aboutPrefKey;
    /**
     * Each alias holds whatever int its R field has, so the alias and the R field are
     * interchangeable wherever an identifier is expected. The value is set by R, not here, so a
     * literal written in its place could drift from R. Every alias depends on its R field
     * existing: renaming or removing one in R makes the matching line here fail to compile.
     */
    public static final int aboutTitle = R.string.aboutTitle;
    /**
     * alertSizeMessageArg and alertSizeMessageFormat are two separate identifiers; this class only
     * stores them and does not join or format the strings they refer to.
     */
    public static final int alertSizeMessageArg = R.string.alertSizeMessageArg;
    public static final int alertSizeMessageFormat = R.string.alertSizeMessageFormat;
    public static final int alertSizeNegativeLabel = R.string.alertSizeNegativeLabel;
    public static final int alertSizeTitle = R.string.alertSizeTitle;
    /**
     * Fields such as allow_offline keep the R field's spelling, underscores included, so the Java
     * name and the R name match and a search for either finds the other.
     */
    public static final int allow_offline = R.string.allow_offline;
    public static final int appDirName = R.string.appDirName;
    public static final int appLink = R.string.appLink;
    public static final int authTitle = R.string.authTitle;
    /**
     * This is the only alias read from R.drawable instead of R.string, and its Java name differs
     * from its R name browser_section_icon, so a search for the R name does not turn up this field
     * by its own name.
     */
    public static final int browserSectionIcon = R.drawable.browser_section_icon;
    public static final int browserTitle = R.string.browserTitle;
    public static final int buttonCancelTask = R.string.buttonCancelTask;
    public static final int buttonClose = R.string.buttonClose;
    /**
     * cancel and cancelLabel come from two distinct R.string fields, so they are not aliases of
     * each other and may hold different identifiers; the same holds for ok and okLabel, and for
     * closeLabel and buttonClose.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelDownloadLabel = R.string.cancelDownloadLabel;
    public static final int cancelLabel = R.string.cancelLabel;
    public static final int closeLabel = R.string.closeLabel;
    public static final int confirmCancelMessage = R.string.confirmCancelMessage;
    public static final int confirmMessage = R.string.confirmMessage;
    public static final int confirmTitle = R.string.confirmTitle;
    public static final int contentDownloading = R.string.contentDownloading;
    public static final int contentExistsMessage = R.string.contentExistsMessage;
    public static final int contentExistsPositiveLabel = R.string.contentExistsPositiveLabel;
    public static final int contentInvalidFormat = R.string.contentInvalidFormat;
    public static final int contentUriFail = R.string.contentUriFail;
    public static final int copyCancelledMessage = R.string.copyCancelledMessage;
    public static final int copyDestinationLabel = R.string.copyDestinationLabel;
    public static final int copySourceLabel = R.string.copySourceLabel;
    public static final int copySucceededMessage = R.string.copySucceededMessage;
    public static final int copyTitle = R.string.copyTitle;
    public static final int countNoMoreText = R.string.countNoMoreText;
    public static final int countRemainingText = R.string.countRemainingText;
    public static final int defaultFolderName = R.string.defaultFolderName;
    public static final int defaultIcon = R.string.defaultIcon;
    public static final int defaultStorageLabel = R.string.defaultStorageLabel;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int downloadAuthority = R.string.downloadAuthority;
    public static final int downloadCompleted = R.string.downloadCompleted;
    public static final int downloadNotCompleted = R.string.downloadNotCompleted;
    public static final int downloadSettingLabel = R.string.downloadSettingLabel;
    public static final int drawerActivityName = R.string.drawerActivityName;
    public static final int drawerClose = R.string.drawerClose;
    public static final int drawerOpen = R.string.drawerOpen;
    public static final int errorCannotResume = R.string.errorCannotResume;
    public static final int errorDestinationExists = R.string.errorDestinationExists;
    public static final int errorDeviceNotFound = R.string.errorDeviceNotFound;
    public static final int errorDeviceReadOnly = R.string.errorDeviceReadOnly;
    public static final int errorFileAlreadyExists = R.string.errorFileAlreadyExists;
    public static final int errorFileError = R.string.errorFileError;
    public static final int errorFileOverSize = R.string.errorFileOverSize;
    public static final int errorHttpDataError = R.string.errorHttpDataError;
    public static final int errorHttpStatus = R.string.errorHttpStatus;
    public static final int errorInsufficientSpace = R.string.errorInsufficientSpace;
    public static final int errorNoDestinationDir = R.string.errorNoDestinationDir;
    public static final int errorNoSpace = R.string.errorNoSpace;
    public static final int errorNotMounted = R.string.errorNotMounted;
    public static final int errorPathMustExists = R.string.errorPathMustExists;
    public static final int errorReadOnly = R.string.errorReadOnly;
    public static final int errorSourceMissing = R.string.errorSourceMissing;
    public static final int errorTitle = R.string.errorTitle;
    public static final int errorTooManyRedirects = R.string.errorTooManyRedirects;
    public static final int errorUnhandledHttpCode = R.string.errorUnhandledHttpCode;
    public static final int errorUnknown = R.string.errorUnknown;
    public static final int expiredText = R.string.expiredText;
    public static final int externalStorageTitle = R.string.externalStorageTitle;
    /**
     * The feature fields follow the alphabetical order of the whole block (Eight, Five, Four,
     * Nine, One and so on), not numeric order, so featureOne is not first; their values come from
     * R and need not rise with the number word.
     */
    public static final int featureEight = R.string.featureEight;
    public static final int featureFive = R.string.featureFive;
    public static final int featureFour = R.string.featureFour;
    public static final int featureNine = R.string.featureNine;
    public static final int featureOne = R.string.featureOne;
    public static final int featureSeven = R.string.featureSeven;
    public static final int featureSix = R.string.featureSix;
    public static final int featureThree = R.string.featureThree;
    public static final int featureTwo = R.string.featureTwo;
    public static final int feedUrl = R.string.feedUrl;
    public static final int fileOverSizeMessageArg = R.string.fileOverSizeMessageArg;
    public static final int fileOverSizeMessageFormat = R.string.fileOverSizeMessageFormat;
    public static final int fileOverSizeTitle = R.string.fileOverSizeTitle;
    public static final int filesMovedMessage = R.string.filesMovedMessage;
    public static final int firstListKey = R.string.firstListKey;
    public static final int firstRunKey = R.string.firstRunKey;
    /**
     * idDownloaded begins with "id" like the literal fields but is an alias: its value comes from
     * R.string.idDownloaded, not from its name, so the name-equals-value rule does not apply here,
     * nor to idDownloadedOfTotal and idVideoQualityAuto.
     */
    public static final int idDownloaded = R.string.idDownloaded;
    public static final int idDownloadedOfTotal = R.string.idDownloadedOfTotal;
    public static final int idVideoQualityAuto = R.string.idVideoQualityAuto;
    public static final int key_caption = R.string.key_caption;
    public static final int key_channel = R.string.key_channel;
    public static final int limitErrorLink = R.string.limitErrorLink;
    public static final int limitErrorMessage = R.string.limitErrorMessage;
    public static final int limitErrorTitle = R.string.limitErrorTitle;
    public static final int limitWarningLink = R.string.limitWarningLink;
    public static final int limitWarningMessage = R.string.limitWarningMessage;
    public static final int limitWarningTitle = R.string.limitWarningTitle;
    public static final int listPreferenceKey = R.string.listPreferenceKey;
    public static final int menuTitleFormat = R.string.menuTitleFormat;
    public static final int mkdirFail = R.string.mkdirFail;
    public static final int moveCancelledMessage = R.string.moveCancelledMessage;
    public static final int moveDestinationLabel = R.string.moveDestinationLabel;
    public static final int moveSourceLabel = R.string.moveSourceLabel;
    public static final int moveSucceededMessage = R.string.moveSucceededMessage;
    public static final int moveTitle = R.string.moveTitle;
    /**
     * navigationStyleDefault and navigationStyleDrawer are string identifiers like
     * navigationStyleKey beside them, not style codes; the number each holds is the identifier R
     * assigns.
     */
    public static final int navigationStyleDefault = R.string.navigationStyleDefault;
    public static final int navigationStyleDrawer = R.string.navigationStyleDrawer;
    public static final int navigationStyleKey = R.string.navigationStyleKey;
    public static final int negativeButtonText = R.string.negativeButtonText;
    public static final int newsEmptyText = R.string.newsEmptyText;
    public static final int newsSectionTitle = R.string.newsSectionTitle;
    public static final int newsSource = R.string.newsSource;
    public static final int newsText = R.string.newsText;
    public static final int newsTicker = R.string.newsTicker;
    public static final int newsTitle = R.string.newsTitle;
    public static final int noNetworkConnection = R.string.noNetworkConnection;
    public static final int noRightsText = R.string.noRightsText;
    public static final int noStorage = R.string.noStorage;
    public static final int noStorageMessage = R.string.noStorageMessage;
    public static final int numberedStorageTitle = R.string.numberedStorageTitle;
    public static final int obsoleteNoticeEnabled = R.string.obsoleteNoticeEnabled;
    public static final int ok = R.string.ok;
    public static final int okLabel = R.string.okLabel;
    public static final int openSettingsLabel = R.string.openSettingsLabel;
    /**
     * Likewise, the orientation fields hold R.string identifiers; their numbers are identifiers,
     * not screen orientation modes.
     */
    public static final int orientationDefault = R.string.orientationDefault;
    public static final int orientationKey = R.string.orientationKey;
    public static final int orientationLandscape = R.string.orientationLandscape;
    public static final int orientationNoSensor = R.string.orientationNoSensor;
    public static final int orientationPortrait = R.string.orientationPortrait;
    public static final int orientationSensor = R.string.orientationSensor;
    public static final int orientationSensorLandscape = R.string.orientationSensorLandscape;
    public static final int orientationUnspecified = R.string.orientationUnspecified;
    public static final int pageFoldersKey = R.string.pageFoldersKey;
    public static final int pagerSwipeDefault = R.string.pagerSwipeDefault;
    public static final int pagerSwipeKey = R.string.pagerSwipeKey;
    public static final int pausedByApp = R.string.pausedByApp;
    public static final int pausedQueuedForWifi = R.string.pausedQueuedForWifi;
    public static final int pausedUnknown = R.string.pausedUnknown;
    public static final int pausedWaitingForNetwork = R.string.pausedWaitingForNetwork;
    public static final int pausedWaitingToRetry = R.string.pausedWaitingToRetry;
    public static final int periodAfterEndText = R.string.periodAfterEndText;
    public static final int periodBeforeStartText = R.string.periodBeforeStartText;
    public static final int periodInsideText = R.string.periodInsideText;
    public static final int permissionDenied = R.string.permissionDenied;
    public static final int portalPage = R.string.portalPage;
    public static final int pref_advanced_key = R.string.pref_advanced_key;
    public static final int pref_group_key = R.string.pref_group_key;
    /**
     * pref_protect_content_default, like the other _default fields here, is an int identifier of a
     * string resource, not the default setting itself.
     */
    public static final int pref_protect_content_default = R.string.pref_protect_content_default;
    public static final int pref_protect_content_key = R.string.pref_protect_content_key;
    public static final int pref_secure_surface_default = R.string.pref_secure_surface_default;
    public static final int pref_secure_surface_key = R.string.pref_secure_surface_key;
    public static final int pref_secure_window_default = R.string.pref_secure_window_default;
    public static final int pref_secure_window_key = R.string.pref_secure_window_key;
    public static final int pref_widget_key = R.string.pref_widget_key;
    public static final int primaryStorageTitle = R.string.primaryStorageTitle;
    public static final int proceedLabel = R.string.proceedLabel;
    public static final int queueForWifiLabel = R.string.queueForWifiLabel;
    public static final int renameDialogTitle = R.string.renameDialogTitle;
    /**
     * secondListKey sits apart from firstListKey and thirdListKey only because of the alphabetical
     * order; the three are separate identifiers.
     */
    public static final int secondListKey = R.string.secondListKey;
    public static final int selectedStorageKey = R.string.selectedStorageKey;
    public static final int settingsTitle = R.string.settingsTitle;
    public static final int showBarDefault = R.string.showBarDefault;
    public static final int showBarKey = R.string.showBarKey;
    public static final int sizeLimitMessage = R.string.sizeLimitMessage;
    public static final int sizeLimitTitle = R.string.sizeLimitTitle;
    public static final int sizeProgressFormat = R.string.sizeProgressFormat;
    public static final int sizeWarningTicker = R.string.sizeWarningTicker;
    public static final int startNowLabel = R.string.startNowLabel;
    public static final int statusCancelled = R.string.statusCancelled;
    public static final int statusPending = R.string.statusPending;
    public static final int statusRunning = R.string.statusRunning;
    public static final int statusSizeWarning = R.string.statusSizeWarning;
    public static final int statusSuccessful = R.string.statusSuccessful;
    public static final int statusUnknown = R.string.statusUnknown;
    public static final int storageChooserTitle = R.string.storageChooserTitle;
    public static final int storageRouteFormat = R.string.storageRouteFormat;
    public static final int storageSelectTitle = R.string.storageSelectTitle;
    public static final int tabActivityName = R.string.tabActivityName;
    public static final int thirdListKey = R.string.thirdListKey;
    /**
     * thumbnailWidth comes from R.string, so the int it holds identifies a string resource rather
     * than being a width in any unit.
     */
    public static final int thumbnailWidth = R.string.thumbnailWidth;
    public static final int title = R.string.title;
    public static final int unlimitedText = R.string.unlimitedText;
    public static final int untitledDownload = R.string.untitledDownload;
    public static final int value_caption = R.string.value_caption;
    public static final int value_channel_left = R.string.value_channel_left;
    public static final int value_channel_right = R.string.value_channel_right;
    public static final int value_channel_select = R.string.value_channel_select;
    public static final int value_channel_system = R.string.value_channel_system;
    public static final int value_def = R.string.value_def;
    public static final int value_default_channel = R.string.value_default_channel;
    public static final int versionPrefKey = R.string.versionPrefKey;
    public static final int versionSummary = R.string.versionSummary;
    public static final int wifiPausedMessage = R.string.wifiPausedMessage;
    public static final int wifiPausedTitle = R.string.wifiPausedTitle;
    public static final int wifiRequiredMessage = R.string.wifiRequiredMessage;
    /**
     * This ends the alias block; a new alias belongs at its alphabetical place and needs a
     * matching R.string field to compile.
     */
    public static final int wifiRequiredTitle = R.string.wifiRequiredTitle;
}
