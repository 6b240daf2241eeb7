/*
 * Renders a list of events as folding cells and recycles views through a ViewHolder kept in each
 * cell's tag. openedPositions records which rows are unfolded: toggleCell flips an entry, and
 * getView folds or unfolds a recycled cell to match. A clickable event gets a date card in its own
 * colors, with the shared buttonClickListener on its request button; any other event gets a web
 * countdown built from its date and place. A listener assigned later reaches only rows bound after
 * it is set.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ramotion.foldingcell.FoldingCell;

import it.syberel.bva.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public final class FoldingCellAdapter extends ArrayAdapter<Event> {

    /**
     * Keyed by adapter position, so an entry follows the row index rather than the event.
     */
    public HashSet<Integer> openedPositions = new HashSet<>();

    /**
     * Only records the state; the cell's own fold animation is left to the caller. Calling it
     * twice for position 2 leaves the set as it was.
     */
    public void toggleCell(int position) {
        if (openedPositions.contains(position)) {
            openedPositions.remove(position);
        } else {
            openedPositions.add(position);
        }
    }

    public View.OnClickListener buttonClickListener;

    /**
     * Resource id 0 is passed because getView inflates its own layout and never uses
     * ArrayAdapter's default view.
     */
    public FoldingCellAdapter(Context context, ArrayList<Event> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Event event = getItem(position);
        ViewHolder viewHolder;

        final FoldingCell cell;

        // A freshly inflated cell keeps the layout's initial fold state; only a recycled cell is
        // folded or unfolded from openedPositions.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater vi = LayoutInflater.from(getContext());
            cell = (FoldingCell) vi.inflate(R.layout.folding_cell, parent, false);

            viewHolder.countdownLayout = cell.findViewById(R.id.foregroundCountdown);
            viewHolder.countdownWebView = cell.findViewById(R.id.webViewForegroundCountdown);

            viewHolder.foregroundLayout = cell.findViewById(R.id.foregroundLayout);
            viewHolder.monthLabel = cell.findViewById(R.id.monthForegroundLabel);
            viewHolder.dayLabel = cell.findViewById(R.id.dayForegroundLabel);
            viewHolder.timeLabel = cell.findViewById(R.id.orarioForegroundLabel);
            viewHolder.foregroundImage = cell.findViewById(R.id.imageForegroundView);

            viewHolder.contentLayout = cell.findViewById(R.id.contentLayout);
            viewHolder.linearLayout = cell.findViewById(R.id.linearLayoutLL);
            viewHolder.linearLayout2 = cell.findViewById(R.id.linearLayoutLL2);
            viewHolder.dataLabel = cell.findViewById(R.id.dataContentLabel);
            viewHolder.timeContentLabel = cell.findViewById(R.id.orarioContentLabel);
            viewHolder.contentImage = cell.findViewById(R.id.imageContentView);
            viewHolder.titleLabel = cell.findViewById(R.id.titoloContentLabel);
            viewHolder.descriptionLabel = cell.findViewById(R.id.descContentLabel);
            viewHolder.requestButton = cell.findViewById(R.id.content_request_btn);

            cell.setTag(viewHolder);
        } else {
            cell = (FoldingCell) convertView;
            // restore the folded state of a recycled cell
            if (openedPositions.contains(position)) {
                cell.unfold(true);

            } else {
                cell.fold(true);
            }
            viewHolder = (ViewHolder) cell.getTag();
        }

        // With no event the cell is returned unbound, so a recycled cell keeps the previous row's
        // contents.
        if (null == event)
            return cell;

        // bind data from selected element to view through view holder
        if (event.clickable) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Date date;
            try {
                // A date that fails to parse falls back to the current moment, so the card shows
                // today.
                date = sdf.parse(event.date);
            } catch (ParseException e) {
                date = new Date();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // MONTH is zero-based and indexes getMonths directly; day 5 becomes "05".
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String monthValue = (day < 10 ? "0" : "") + day;
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] months = symbols.getMonths();
            // Month names come from the default locale with only the first letter uppercased, so
            // in Italian "marzo" shows as "Marzo".
            char[] monthName = months[month].toCharArray();
            monthName[0] = Character.toUpperCase(monthName[0]);
            // Hiding is needed because a recycled cell may have shown the countdown of the other
            // branch.
            viewHolder.countdownLayout.setVisibility(View.GONE);

            // bind data from selected element to view through view holder
            ((GradientDrawable) viewHolder.foregroundLayout.getBackground()).setColor(Color.parseColor(event.backgroundColor));
            viewHolder.monthLabel.setText(new String(monthName));
            viewHolder.monthLabel.setTextColor(Color.parseColor(event.textColor));
            viewHolder.dayLabel.setText(monthValue);
            viewHolder.dayLabel.setTextColor(Color.parseColor(event.textColor));
            viewHolder.timeLabel.setText(event.place);
            viewHolder.timeLabel.setTextColor(Color.parseColor(event.textColor));
            UiUtils.loadImageSized(getContext(), viewHolder.foregroundImage, event.imageUrl, 0, 0);

            ((GradientDrawable) viewHolder.contentLayout.getBackground()).setColor(Color.parseColor(event.backgroundColor));
            // Reuses the Italian formatter with a display pattern; for example, 5 March 2024
            // prints as "mar, 05 mar 2024".
            sdf.applyPattern("EEE, dd MMM yyyy");
            viewHolder.dataLabel.setText(sdf.format(date));
            viewHolder.dataLabel.setTextColor(Color.parseColor(event.textColor));
            viewHolder.timeContentLabel.setText(event.place);
            viewHolder.timeContentLabel.setTextColor(Color.parseColor(event.textColor));
            UiUtils.loadImageSized(getContext(), viewHolder.contentImage, event.imageUrl, 0, 0);

            viewHolder.titleLabel.setText(event.title);
            viewHolder.descriptionLabel.setText(event.subtitle);
            // The tag carries the row position, so the shared listener can tell which event's
            // button was pressed.
            viewHolder.requestButton.setOnClickListener(buttonClickListener);
            viewHolder.requestButton.setTag(position);

            viewHolder.titleLabel.setTextColor(Color.parseColor(event.textColor));
            // Any value not starting with "#", such as an empty string, falls back to textColor.
            String accentColor = event.accentColor.startsWith("#") ? event.accentColor : event.textColor;
            viewHolder.descriptionLabel.setTextColor(Color.parseColor(accentColor));

            // The button inverts the card colors: its text takes the background color and its fill
            // takes the text color.
            viewHolder.requestButton.setTextColor(Color.parseColor(event.backgroundColor));
            ((GradientDrawable) viewHolder.requestButton.getBackground()).setColor(Color.parseColor(event.textColor));

            viewHolder.linearLayout.setBackgroundColor(Color.parseColor(event.backgroundColor));
            ((GradientDrawable) viewHolder.linearLayout2.getBackground()).setColor(Color.parseColor(event.backgroundColor));
        } else {
            // The countdown is shown only when the date parses; otherwise the layout is hidden,
            // but the page still loads with today's date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Date date;
            try {
                date = sdf.parse(event.date);
                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                date = new Date();
                viewHolder.countdownLayout.setVisibility(View.GONE);
            }
            // A plain WebViewClient keeps page navigation inside this WebView, and JavaScript is
            // enabled for the countdown page; these settings are applied again on every bind.
            viewHolder.countdownWebView.setWebViewClient(new WebViewClient());
            viewHolder.countdownWebView.getSettings().setLoadsImagesAutomatically(true);
            viewHolder.countdownWebView.getSettings().setJavaScriptEnabled(true);
            viewHolder.countdownWebView.setBackgroundColor(Color.parseColor(event.backgroundColor));

            // Formats the date as, for example, "2024/03/05". The place follows after an encoded
            // space and is URL-encoded too, keeping the colon of a time such as "18:00".
            sdf.applyPattern("yyyy/MM/dd");

            String countdownUrl = "https://countdown.example/apps/countdown/countdown.html" +
                    "?my_data=" + sdf.format(date) + "%20" + Uri.encode(event.place, ":");
            // The page loads on every bind, including when a recycled cell shows the same event
            // again.
            viewHolder.countdownWebView.loadUrl(countdownUrl);
        }

        return cell;
    }

    // View lookup cache
    public static final class ViewHolder {
        /**
         * Used only by the countdown branch, for events that are not clickable.
         */
        public LinearLayout countdownLayout;
        public WebView countdownWebView;

        /**
         * The views from here on are bound only for clickable events.
         */
        public RelativeLayout foregroundLayout;
        public TextView monthLabel;
        public TextView dayLabel;
        public TextView timeLabel;
        public ImageView foregroundImage;

        public RelativeLayout contentLayout;
        public LinearLayout linearLayout;
        public LinearLayout linearLayout2;
        public TextView dataLabel;
        public TextView timeContentLabel;
        public ImageView contentImage;
        public TextView titleLabel;
        public TextView descriptionLabel;
        public TextView requestButton;
    }
}
