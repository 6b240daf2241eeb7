/*
 * Shows one SectionItem taken from the launching intent. The screen has a full-width image sized
 * to a third of the scaled screen height, a title, a description and at most one action button.
 * Colours come either from the item's own hex values or from UiUtils.loadImageDefault. onCreate
 * reads the item and wires the views. The button calls the static openLink, which reads the same
 * intent extra again and turns the item's link into a web screen, dialer, mail composer, store
 * page or browser view. Tapping the image opens the full-screen gallery with that single URL, and
 * the gallery calls back into loadFullScreenImage because onCreate registers this activity as its
 * loader.
 */
package it.syberel.centriestetici;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;

import app.ui.SectionItem;
import app.ui.UiUtils;
import app.ui.AppData;

import androidx.appcompat.app.AppCompatActivity;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import it.syberel.bva.R;

import java.util.ArrayList;

/**
 * Detail screen for one SectionItem, read from the "SectionItem" extra. It also serves as the
 * image loader for the full-screen gallery.
 */
public class SectionItemDettaglio extends AppCompatActivity implements FullScreenImageGalleryAdapter.FullScreenImageLoader {

    // Opens the item's link according to its prefix (web, phone, mail, store or browser).
    public static void openLink(SectionItemDettaglio activity) {
        Intent mainIntent;
        // The item is read again from the activity's own intent rather than passed in, so openLink
        // works only on a screen started with a "SectionItem" extra. Prefixes are tested in order,
        // so a link that matches an earlier test never reaches a later one.
        SectionItem item = (SectionItem) activity.getIntent().getExtras().get("SectionItem");
        // Any link starting with "http" or "www" goes to the in-app WebActivity, which receives
        // the trimmed link as "newUrl".
        if (item.link != null && (item.link.startsWith("http") || item.link.startsWith("www"))) {
            mainIntent = new Intent(activity, WebActivity.class);
            mainIntent.putExtra("newUrl", item.link.trim());
        }
        else if (item.link != null && item.link.startsWith("tel://")) {
            String[] splitted = item.link.trim().split("://");
            // Tablets get a dialog showing the number instead of the dialer. Both paths return
            // below, so the shared startActivity at the end is not reached.
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                UiUtils.showMessageDialog(activity, activity.getString(R.string.Phone), splitted[1].trim(), false);
            }
            else {
                mainIntent = new Intent(Intent.ACTION_DIAL);
                mainIntent.setData(Uri.parse("tel:"+splitted[1].trim()));
                try {
                    activity.startActivity(mainIntent);
                } catch (SecurityException s) {
                    s.printStackTrace();
                }
            }
            return;
        }
        else if (item.link != null && item.link.startsWith("mail://")) {
            String[] splitted = item.link.trim().split("://");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { splitted[1].trim() });
            // resolveActivity returns null when no app can take the mailto intent. In that case a
            // dialog is shown and nothing is started.
            if (intent.resolveActivity(activity.getPackageManager()) != null)
                mainIntent = intent;
            else{
                UiUtils.showMessageDialog(activity, activity.getString(R.string.NoEmailClient), activity.getString(R.string.SuggestEmailClient), false);
                return;
            }
        }
        else if (item.link != null && item.link.startsWith("openinstore:")) {
            // Splitting "openinstore:abc" on the prefix gives ["", "abc"], so splitted[1] is the
            // id handed to the store.
            String[] splitted = item.link.trim().split("openinstore:");
            try {
                // The market: scheme is tried first. If no app handles it, the
                // ActivityNotFoundException falls back to the same id on the Play Store web page.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +  splitted[1])));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + splitted[1])));
            }
            return;
        }
        else if (item.link != null && item.link.startsWith("openinbrowser:")) {
            String[] splitted = item.link.trim().split("openinbrowser:");
            // Unlike http links, these open in an outside app through ACTION_VIEW, using whatever
            // follows the prefix.
            mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(splitted[1]));
        }
        else {
            // Null links and links with no known prefix do nothing.
            return;
        }

        activity.startActivity(mainIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The flags that
        // follow hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.dettaglio_title_section_item);

        // With no extras or no item, the layout is shown unbound and empty: no listeners, colours
        // or buttons are set up.
        if (getIntent().getExtras() != null) {
            final SectionItem item = (SectionItem) getIntent().getExtras().get("SectionItem");
            if (item != null) {

                ButterKnife.bind(this);

                final SectionItemDettaglio detail = this;
                // This activity is registered as the gallery's image loader. The gallery keeps
                // this shared static, so the most recently created detail screen is the one used.
                FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

                ImageView imageView = findViewById(R.id.imageDett);
                imageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The gallery gets a one-element list holding only this item's image,
                        // opened at index 0.
                        Intent intent = new Intent(detail, FullScreenImageGalleryActivity.class);

                        Bundle extras = new Bundle();

                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(item.imageUrl);
                        extras.putStringArrayList("KEY_IMAGES", imageUrls);
                        extras.putInt("KEY_POSITION", 0);
                        intent.putExtras(extras);

                        startActivity(intent);
                    }
                });

                Resources res = getResources();
                Configuration configuration = res.getConfiguration();
                DisplayMetrics dm = res.getDisplayMetrics();
                // screenWidthDp times density gives the width in pixels, and scaling by
                // heightPixels/widthPixels turns it into a height. For 360 dp at density 3 on a
                // 1080×2340 display: 1080 × 2340 / 1080 = 2340, so the image is 780 px tall.
                double screenWidth = (double) configuration.screenWidthDp * dm.density;
                double height = screenWidth * dm.heightPixels / dm.widthPixels;
                imageView.getLayoutParams().height = (int) (height / 3);
                imageView.requestLayout();

                View scrollView = findViewById(R.id.srollViewID);

                TextView titleTextView = findViewById(R.id.labelTitle);
                titleTextView.setText(item.title);
                // The alignment of the title and description follows the app-wide flags in
                // AppData.instance, not the item.
                titleTextView.setTextAlignment(AppData.instance.titleCentered ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);

                TextView descTextView = findViewById(R.id.labelDesc);
                descTextView.setText(item.text);
                descTextView.setTextAlignment(AppData.instance.descriptionCentered ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);

                boolean personalizedTheme = false;
                TextView actiombtntop = findViewById(R.id.actiombtntop);
                TextView actiombtn = findViewById(R.id.actiombtn);
                // The item's own colours are used only when both textColor and backgroundColor
                // start with "#". In that case loadImageDefault receives null in place of the
                // scroll view and title, and this block colours those two itself.
                if (item.textColor != null && item.textColor.startsWith("#") && item.backgroundColor != null && item.backgroundColor.startsWith("#")) {
                    UiUtils.loadImageDefault(this, imageView, null, null, item.imageUrl, actiombtntop, actiombtn);
                    scrollView.setBackgroundColor(Color.parseColor(item.backgroundColor));
                    titleTextView.setTextColor(Color.parseColor(item.textColor));
                    // Without a valid descriptionColor, the description copies the title's colour
                    // list.
                    if (item.descriptionColor != null && item.descriptionColor.startsWith("#"))
                        descTextView.setTextColor(Color.parseColor(item.descriptionColor));
                    else
                        descTextView.setTextColor(titleTextView.getTextColors());
                    // This flag is recorded so the action button below can use the item's colours
                    // swapped.
                    personalizedTheme = true;
                }
                else {
                    UiUtils.loadImageDefault(this, imageView, scrollView, titleTextView, item.imageUrl, actiombtntop, actiombtn);
                    descTextView.setTextColor(titleTextView.getTextColors());
                }

                // At most one of the two buttons is shown, chosen by actionOnTop. With a null or
                // empty link or label, both are hidden.
                if (item.actionOnTop && item.link != null && item.actionLabel != null && !item.actionLabel.equals("") && !item.link.equals(""))
                {
                    actiombtntop.setText(item.actionLabel);
                    actiombtntop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openLink(detail);
                        }
                    });

                    if (personalizedTheme){
                        // The button swaps the item colours: its text takes the background colour
                        // and its fill takes the text colour. The cast needs the button's
                        // background to be a GradientDrawable, or a ClassCastException is thrown.
                        actiombtntop.setTextColor(Color.parseColor(item.backgroundColor));
                        ((GradientDrawable)actiombtntop.getBackground()).setColor(Color.parseColor(item.textColor));
                    }
                }
                else
                    actiombtntop.setVisibility(View.GONE);

                if (!item.actionOnTop && item.link != null && item.actionLabel != null && !item.actionLabel.equals("") && !item.link.equals(""))
                {
                    actiombtn.setText(item.actionLabel);
                    actiombtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openLink(detail);
                        }
                    });
                    // This is the same colour swap as the top button, under the same
                    // GradientDrawable requirement.
                    if (personalizedTheme){
                        actiombtn.setTextColor(Color.parseColor(item.backgroundColor));
                        ((GradientDrawable)actiombtn.getBackground()).setColor(Color.parseColor(item.textColor));
                    }
                }
                else {
                    actiombtn.setVisibility(View.GONE);
                }
            }
        }
    }

    // Loads an image of the full-screen gallery.
    @Override
    public final void loadFullScreenImage(ImageView v, String imageUrl, int imageSize, LinearLayout container) {
        // The gallery calls this for each image it shows. The container always gets the coloreNero
        // colour resource as its background.
        container.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // A null or empty URL clears the view's drawable instead of loading. Otherwise the image
        // is loaded at the size the gallery asks for.
        if (!TextUtils.isEmpty(imageUrl)){
            UiUtils.loadImageSized(v.getContext(), v, imageUrl, imageSize, 0);
        }
        else
            v.setImageDrawable(null);
    }





}
