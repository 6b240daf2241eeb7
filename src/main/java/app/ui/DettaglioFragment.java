/*
 * Shows the detail page of one SectionItem: a tappable header image, the item text, and one action
 * button, at the top or the bottom, that opens the item's link. The header image's height is
 * derived from the display metrics. The caller sets item before the view is created; with item
 * null the inflated layout is left as it is. Colors come from the item only when both textColor
 * and backgroundColor start with "#"; otherwise loadImageDefault styles the views. openLink reads
 * item.link and picks WebActivity, the dialer, an email app, the store or an external viewer by
 * the link's prefix.
 */
package app.ui;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import it.syberel.bva.R;
import it.syberel.centriestetici.WebActivity;

import java.util.ArrayList;

/**
 * Also serves as the image loader that the full-screen gallery calls back for each picture.
 */
public class DettaglioFragment extends Fragment implements FullScreenImageGalleryAdapter.FullScreenImageLoader {

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dettaglio_title_section_item, container, false);
    }

    @Override
    public final void loadFullScreenImage(ImageView imageView, String path, int imagewidth, LinearLayout linearLayout) {
        // The gallery row gets the coloreNero color as a backdrop before its image loads.
        linearLayout.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // A null or empty path clears the image view instead of loading anything.
        if (!TextUtils.isEmpty(path))
            UiUtils.loadImageSized(imageView.getContext(), imageView, path, imagewidth, 0);
        else
            imageView.setImageDrawable(null);
    }

    /**
     * Must be assigned before onViewCreated runs. The click handlers and openLink read it again
     * later, at tap time.
     */
    public SectionItem item = null;

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (item != null) {
            ButterKnife.bind(getActivity());

            // Registered through a static setter on the gallery activity class, so the gallery
            // launched below calls back into this fragment's loadFullScreenImage.
            FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

            final FragmentActivity activity = getActivity();
            View srollViewID = view.findViewById(R.id.srollViewID);
            final ImageView imageDett = (ImageView) view.findViewById(R.id.imageDett);
            // Tapping the image opens the full-screen gallery with a one-element list holding
            // item.imageUrl, starting at position 0.
            imageDett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, FullScreenImageGalleryActivity.class);
                    /**
                     * Set relevant parameters to intent
                     */
                    Bundle bundle = new Bundle();
                    ArrayList<String> iImages = new ArrayList<>();
                    iImages.add(item.imageUrl);
                    bundle.putStringArrayList("KEY_IMAGES", iImages);
                    bundle.putInt("KEY_POSITION", 0);

                    /**
                     * Set bundle to intent
                     */
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            // screenWidthDp times density is about the width in pixels, and scaling it by height
            // over width gives about the screen height. With 360 dp, density 3 and a 1080 by 2160
            // display, this is 360 × 3 × 2160 / 1080 = 2160.
            double swDp = (double) conf.screenWidthDp * dm.density * dm.heightPixels / dm.widthPixels;

            // The image takes a third of that, 720 px in the example. requestLayout makes the
            // changed LayoutParams take effect.
            imageDett.getLayoutParams().height = (int) (swDp / 3);
            imageDett.requestLayout();

            TextView textTitle = (TextView) view.findViewById(R.id.labelTitle);
            // The title is blanked and hidden, but its text colors are still copied to the
            // description below.
            textTitle.setText("");
            textTitle.setVisibility(View.GONE);
            TextView textDesc = (TextView) view.findViewById(R.id.labelDesc);
            textDesc.setText(item.text);
            TextView actiombtnTop = (TextView) view.findViewById(R.id.actiombtntop);
            TextView actiombtn = (TextView) view.findViewById(R.id.actiombtn);


            // styled becomes true only when both colors start with "#". Color.parseColor throws
            // IllegalArgumentException on any string it cannot read, so both values must be
            // well-formed hex colors.
            boolean styled = false;
            if (item.textColor != null && item.textColor.startsWith("#")) {
                if (item.backgroundColor != null && item.backgroundColor.startsWith("#")) {
                    styled = true;
                    // Styled items pass null for the scroll view and title and color those two
                    // views here. Unstyled items hand both views to loadImageDefault instead.
                    UiUtils.loadImageDefault(activity, imageDett, null, null, item.imageUrl, actiombtnTop, actiombtn);
                    srollViewID.setBackgroundColor(Color.parseColor(item.backgroundColor));
                    textTitle.setTextColor(Color.parseColor(item.textColor));
                }
            }
            if (!styled) {
                UiUtils.loadImageDefault(activity, imageDett, srollViewID, textTitle, item.imageUrl, actiombtnTop, actiombtn);
            }

            // Description uses descriptionColor only when styled; otherwise it copies the title's
            // colors.
            if (styled && item.descriptionColor != null && item.descriptionColor.startsWith("#"))
                textDesc.setTextColor(Color.parseColor(item.descriptionColor));
            else
                textDesc.setTextColor(textTitle.getTextColors());

            // The top button shows for actionOnTop items and the bottom one for others, each
            // needing non-empty link and actionLabel.
            if (item.actionOnTop && item.link != null && item.actionLabel != null && !item.actionLabel.equals("") && !item.link.equals("")) {
                actiombtnTop.setText(item.actionLabel);

                actiombtnTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(DettaglioFragment.this);
                    }
                });
                // Styled buttons invert the item colors: backgroundColor for the text and
                // textColor for the fill. The cast needs the button's background to be a
                // GradientDrawable.
                if(styled) {
                    actiombtnTop.setTextColor(Color.parseColor(item.backgroundColor));

                    ((GradientDrawable) actiombtnTop.getBackground()).setColor(Color.parseColor(item.textColor));
                }
            } else {
                actiombtnTop.setVisibility(View.GONE);
            }


            // Same rule as the top button with actionOnTop negated, so at most one of the two
            // buttons is visible.
            if (!item.actionOnTop && item.link != null && item.actionLabel != null && !item.actionLabel.equals("") && !item.link.equals("")) {
                actiombtn.setText(item.actionLabel);

                actiombtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(DettaglioFragment.this);
                    }
                });
                if(styled) {
                    actiombtn.setTextColor(Color.parseColor(item.backgroundColor));

                    ((GradientDrawable) actiombtn.getBackground()).setColor(Color.parseColor(item.textColor));
                }
            } else {
                actiombtn.setVisibility(View.GONE);
            }
        }
    }

    public static void openLink(DettaglioFragment dettaglioFragment) {
        if (dettaglioFragment.item.link != null && (dettaglioFragment.item.link.startsWith("http") || dettaglioFragment.item.link.startsWith("www"))) {
            Intent intent = new Intent(dettaglioFragment.getContext(), WebActivity.class);
            intent.putExtra("newUrl", dettaglioFragment.item.link.trim());
            dettaglioFragment.startActivity(intent);
        } else {
            if (dettaglioFragment.item.link != null && (dettaglioFragment.item.link.startsWith("tel://"))) {
                String tel = dettaglioFragment.item.link.trim();
                String[] tels = tel.split("://");
                Intent intent;
                // The isTablet resource decides between showing the number in a dialog and opening
                // the dialer.
                boolean isTablet = dettaglioFragment.getResources().getBoolean(R.bool.isTablet);
                if (isTablet) {
                    UiUtils.showMessageDialog(dettaglioFragment.getContext(), dettaglioFragment.getContext().getString(R.string.Phone), tels[1].trim(), false);
                } else {
                    // ACTION_DIAL only pre-fills the dialer, so no call permission is involved.
                    intent = new Intent(Intent.ACTION_DIAL);
                    Uri uri = Uri.parse("tel:" + tels[1].trim());
                    intent.setData(uri);
                    try {
                        dettaglioFragment.startActivity(intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } else if (dettaglioFragment.item.link != null && (dettaglioFragment.item.link.startsWith("mail://"))) {
                String emaill = dettaglioFragment.item.link.trim();
                String[] emails = emaill.split("://");

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                // EXTRA_EMAIL takes an array of recipients; here it holds the single address.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        emails[1].trim()
                });
                // resolveActivity returns null when no installed app handles the intent. In that
                // case a dialog is shown instead of letting startActivity throw.
                if (intent.resolveActivity(dettaglioFragment.getActivity().getPackageManager()) != null) {
                    dettaglioFragment.startActivity(intent);
                } else {
                    UiUtils.showMessageDialog(dettaglioFragment.getActivity(), dettaglioFragment.getString(R.string.NoEmailClient), dettaglioFragment.getString(R.string.SuggestEmailClient), false);
                }
            } else if (dettaglioFragment.item.link != null && (dettaglioFragment.item.link.startsWith("openinstore:"))) {
                String link = dettaglioFragment.item.link.trim();
                // Splitting on the prefix leaves an empty first element, so links[1] holds the
                // package.
                String[] links = link.split("openinstore:");

                try {
                    dettaglioFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + links[1])));
                } catch (ActivityNotFoundException anfe) {
                    dettaglioFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + links[1])));
                }
            } else {
                if (dettaglioFragment.item.link != null && (dettaglioFragment.item.link.startsWith("openinbrowser:"))) {
                    String link = dettaglioFragment.item.link.trim();
                    String[] links = link.split("openinbrowser:");

                    // Unlike "http" links, which open in WebActivity, the rest of an
                    // "openinbrowser:" link goes to whatever app views that URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[1]));
                    dettaglioFragment.startActivity(browserIntent);
                }
            }

        }
    }

}
