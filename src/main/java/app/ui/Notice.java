package app.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A notice of the app ("webpage"): a message shown in a dialog or a page opened in the browser,
 * within its validity dates. The newest notice is the last one of AppData.notices.
 */
public final class Notice {

    /**
     * Sorts by ascending id, so after sorting the highest id is last and counts as the newest.
     */
    public static Comparator<Notice> BY_ORDER = new Comparator<Notice>() {
        @Override
        public int compare(Notice n1, Notice n2) {
            return Integer.compare(n1.id, n2.id);
        }
    };

    public int id;
    public String title;
    /** The text of a message notice. */
    public String message;
    public String url;
    public String validFrom;
    public String validTo;
    /** 0 hides the notice. */
    public int show;
    public boolean isMessage;

    /**
     * Whether the newest notice can be shown today. The flag tells whether the circle menu asks;
     * the same rules apply.
     */
    public static boolean isAvailable(boolean fromMenu, Context context) {
        ArrayList<Notice> notices = AppData.instance.notices;
        // With no notices, nothing is shown.
        if (notices == null || notices.isEmpty())
            return false;
        Notice notice = notices.get(notices.size() - 1);
        // A show of 0 hides the notice even inside its dates.
        if (notice.show == 0)
            return false;
        Calendar now = Calendar.getInstance();
        // Today at midnight, which matches the midnight that parse gives, so a notice shows on
        // both its first and its last valid day.
        Date today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).getTime();
        // A new format is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // A blank date leaves that side of the range open.
            if (notice.validFrom != null && !notice.validFrom.trim().isEmpty() && today.before(format.parse(notice.validFrom.trim())))
                return false;
            if (notice.validTo != null && !notice.validTo.trim().isEmpty() && today.after(format.parse(notice.validTo.trim())))
                return false;
        } catch (Exception e) {
            // A date that fails to parse hides the notice rather than showing it.
            return false;
        }
        return true;
    }

    /** Whether the newest notice is a message to show in a dialog today. */
    public static boolean hasMessage(boolean fromMenu, Context context) {
        if (!isAvailable(fromMenu, context))
            return false;
        // isAvailable has already checked that the list is not empty.
        Notice notice = AppData.instance.notices.get(AppData.instance.notices.size() - 1);
        // A blank message is not shown even when isMessage is set.
        return notice.isMessage && notice.message != null && !notice.message.trim().isEmpty();
    }

    /** Whether the newest notice is a page to open today. */
    public static boolean hasUrl(boolean fromMenu, Context context) {
        if (!isAvailable(fromMenu, context))
            return false;
        Notice notice = AppData.instance.notices.get(AppData.instance.notices.size() - 1);
        // Leading spaces are ignored, and "http" covers https too.
        return notice.url != null && notice.url.trim().startsWith("http");
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public void setMessagio(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
