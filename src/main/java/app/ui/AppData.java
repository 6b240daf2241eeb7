package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;

import com.nightonke.boommenu.BoomMenuButton;

import it.syberel.centriestetici.CircleMenuView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The app's shared state: its settings, the content downloaded from the content server and the
 * menu being shown. One instance per menu level: selecting another app's menu keeps the current
 * level on a stack, and popLevel brings it back.
 */
public final class AppData {

    /**
     * Replaced by setup, selectMenu and popLevel; a reference kept from before still points at the
     * old level.
     */
    public static AppData instance = new AppData();
    /**
     * Stack of the levels below instance, newest last; it is empty at the root level.
     */
    private static final ArrayList<AppData> levels = new ArrayList<>();

    public static String apiKey;
    public static boolean debugEnabled;
    /** Prefix of every preferences file name. */
    public static String packageName;
    public static String appName;
    /** Base URL of the content server, from the app's settings. */
    public static String serverUrl;
    /** Menu codes to open once the content is loaded (push extras "codMen" and "nextCodMen"). */
    public static int menuCode = -1;
    /**
     * Both are -1 until set; setup resets them to -1.
     */
    public static int nextMenuCode = -1;
    /** Push topic of the app and the prefix that enables topic subscriptions. */
    public static String topic;
    public static String topicPrefix;
    /** Package holding the custom circle menu icons, used when customIcons is set. */
    public static String appPackage;
    public static boolean customIcons;
    /** Today's day code, "1" (Monday) to "7" (Sunday), as in the timetable's giornoSettimana. */
    public static String currentDay;

    // settings of the app shown at this level
    public int level = 1;
    public String imagePrefix;
    public String appCode;
    public String siteId;
    public String dataUrl;
    public String baseUrl;
    public String imageBaseUrl;
    public String bannerImage;
    public String langCode = "it";
    public String categoryCode = "centriestetici";
    public int pushMode = 1;
    public int appMode = 1;
    public int creditsMode = 1;
    public boolean keepVisible;
    public boolean reloadOnBack;
    public int accentColor = Color.parseColor("#7B1F4B");
    public Typeface typeface;
    public String appTitle = "";
    public boolean titleCentered = true;
    public boolean descriptionCentered = true;
    public String privacyUrl = "";
    public final Settings settings = new Settings();
    public final DialogState dialogState = new DialogState();

    // menu state
    public ArrayList<MenuItem2> allMenuItems = new ArrayList<>();
    public ArrayList<MenuItem2> menuItems = new ArrayList<>();
    public ArrayList<MenuItem2> subMenuItems = new ArrayList<>();
    /** The parent level of the menu shown, restored by back. */
    public ArrayList<MenuItem2> subItems = new ArrayList<>();
    public MenuItem2 currentItem;
    public BoomMenuButton boomButton;
    public CircleMenuView circleMenu;
    public Intent pendingIntent;
    public int navDepth;
    public int menuType;
    public int backDepth;
    public float savedMargin;
    public float savedCircleMargin;
    public boolean needsRefresh;
    public boolean imageVisible;
    public boolean boomVisible;
    public boolean menuOpen;
    public boolean forceRoot;
    public boolean confirmationPending;

    // content
    public ArrayList<CompanyInfo> customer = new ArrayList<>();
    public ArrayList<Notice> notices = new ArrayList<>();
    public ArrayList<InfoItem2> infoItems = new ArrayList<>();
    public ArrayList<TextItem> loyaltyRewards = new ArrayList<>();
    public ArrayList<MenuItem> mediaItems = new ArrayList<>();
    public ArrayList<Event> events = new ArrayList<>();
    public ArrayList<SortedRecord> pagerItems = new ArrayList<>();
    public ArrayList<MiniappItem> miniapps = new ArrayList<>();
    public ArrayList<Category> categories = new ArrayList<>();
    public ArrayList<Person> teachers = new ArrayList<>();
    public ArrayList<Day> days = new ArrayList<>();
    /** Courses ("corsi"). */
    public ArrayList<Section> sections = new ArrayList<>();
    /** Services ("servizi"), grouped by the menu code that shows them. */
    public ArrayList<Section> sectionGroups = new ArrayList<>();
    public ArrayList<InfoItem> fidelityItems = new ArrayList<>();

    // loyalty cards: the programme asked for, and the card code stored for programmes 1 to 4
    public int fidelityProgram;
    public int fidelity1, fidelity2, fidelity3, fidelity4;

    /**
     * Starts the app named appName with no content yet: its content URLs on the content server,
     * its push topic and today's day code.
     */
    public static void setup(String appName, int numberOfOpenings) {
        // Starts over at the root: earlier levels are dropped and a fresh instance at level 1
        // replaces the current one.
        levels.clear();
        instance = new AppData();
        menuCode = -1;
        nextMenuCode = -1;
        // configure reads serverUrl, so serverUrl must be set before setup.
        configure(instance, appName);
        topic = appName;
        topicPrefix = appName;
        // packageName must already be set; its value at this moment is copied.
        appPackage = packageName;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Monday (2) gives "1", Saturday (7)
        // gives "6" and Sunday gives "7".
        currentDay = String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }

    private static void configure(AppData data, String name) {
        data.imagePrefix = name;
        data.appCode = name;
        data.siteId = name;
        // serverUrl is joined with no separator, so it must end with "/". The name "abc" gives
        // serverUrl + "abc/" and a dataUrl of serverUrl + "abc/dati.json".
        data.baseUrl = serverUrl + name + "/";
        data.dataUrl = data.baseUrl + "dati.json";
        data.imageBaseUrl = data.baseUrl + "immagini/";
        data.bannerImage = data.baseUrl + "banner/";
    }

    /**
     * Shows the menu of the app "name" one level deeper; its content is downloaded when
     * MainActivity starts.
     */
    public static void selectMenu(String name) {
        // The current level goes onto the stack untouched, content included, so popLevel can
        // restore it.
        levels.add(instance);
        AppData next = new AppData();
        next.level = instance.level + 1;
        configure(next, name);
        instance = next;
        // menuCode is left as it was; only the two-argument forms set it.
        appName = name;
    }

    /** As selectMenu(name), then opens the menu item with code menuCode. */
    public static void selectMenu(String name, int code) {
        selectMenu(name);
        menuCode = code;
    }

    /**
     * As selectMenu(name, code) with the code as text, space-padded or not; text that is no
     * number selects the name alone.
     */
    public static void selectMenu(String name, String code) {
        try {
            // " 12 " opens menu 12, while "12a" selects the name alone.
            selectMenu(name, Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            selectMenu(name);
        }
    }

    /** Goes back to the level below, with its content and menu as they were. */
    public static void popLevel() {
        // At the root the stack is empty and nothing changes.
        if (!levels.isEmpty()) {
            instance = levels.remove(levels.size() - 1);
            // appCode holds the name given to configure, so appName returns to that level's app.
            appName = instance.appCode;
        }
    }

    /**
     * Drops the content of an earlier download. The company record, parsed just before, is kept
     * and becomes the app's settings.
     */
    public void clearData() {
        // This runs first and reads customer, which is never cleared here, so the newest company
        // record sets the title, alignment, privacy page and colour.
        settings.refresh(true);
        notices.clear();
        allMenuItems.clear();
        menuItems.clear();
        subMenuItems.clear();
        infoItems.clear();
        loyaltyRewards.clear();
        mediaItems.clear();
        events.clear();
        pagerItems.clear();
        miniapps.clear();
        categories.clear();
        teachers.clear();
        days.clear();
        sections.clear();
        sectionGroups.clear();
    }

    /** The app's settings that come from its company record ("cliente"). */
    public final class Settings {
        /** Applies the newest company record; the theme colour too when withTheme is set. */
        public void refresh(boolean withTheme) {
            // With no company record, every setting keeps its current value.
            if (customer.isEmpty())
                return;
            // The newest record is the last one in the list.
            CompanyInfo company = customer.get(customer.size() - 1);
            appTitle = company.title;
            titleCentered = company.titleCentered;
            descriptionCentered = company.contentCentered;
            privacyUrl = company.privacy;
            // The colour is changed only when asked for; the other settings are always copied.
            if (withTheme)
                accentColor = UiUtils.parseColor(company.color, "FF", "#555555");
        }
    }

    /** Whether a dialog of the app is showing. */
    public static final class DialogState {
        public boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
