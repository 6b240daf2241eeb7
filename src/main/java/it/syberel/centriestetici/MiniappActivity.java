/*
 * Shows one mini-app passed as the "MiniappItem" extra, either as a full-screen image loaded from
 * its booking URL or as its image and optional title in its own colours, with a boom menu that
 * gets one button per non-blank contact or link field. onCreate builds the entries in a fixed
 * order, picks a piece and button layout from how many there are, and gives each button a
 * HamButtonListener holding this activity, its entry and the mini-app. handleMenuEntry runs the
 * action for an entry's type and sets waitingForReturn, which onResume reads to call boom(false)
 * once when the user comes back.
 */
package it.syberel.centriestetici;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.nightonke.boommenu.Animation.OrderEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.MenuButton;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.BoomUtil;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import app.ui.AppData;
import app.BoomListener;
import app.HamButtonListener;
import app.ui.InfoItem2;
import app.ui.MenuItem2;
import app.ui.MiniappItem;
import app.ui.SectionItem;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.List;

public class MiniappActivity extends AppCompatActivity {
    /**
     * Kept in a field so onResume can reach the menu built in onCreate; it stays null when the
     * activity starts without a MiniappItem extra.
     */
    public BoomMenuButton boomMenuButton;
    /**
     * Set by handleMenuEntry before an action is launched, and cleared by onResume only once the
     * menu is in DID_REBOOM state, so a resume in any other state leaves it set for the next
     * resume.
     */
    public boolean waitingForReturn = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, since the window refuses
        // feature requests once content is added; the fullscreen flag then hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.miniapp_activity);
        // Without the extra, or with a null item, nothing after setContentView runs, so the layout
        // is shown unfilled and the menu is never configured.
        if (getIntent().getExtras() != null) {
            MiniappItem miniappItem = (MiniappItem) getIntent().getExtras().get("MiniappItem");
            if (miniappItem != null) {
                ImageView myFullImage = findViewById(R.id.myFullImage);
                ImageView imageView = (ImageView) findViewById(R.id.imageMiniapp);
                TextView labelTitle = (TextView) findViewById(R.id.labelTitle);
                View miniappp = (View) findViewById(R.id.miniappp);
                // White is the default background; only the coloured branch below replaces it.
                miniappp.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // A booking URL that starts with http after trimming switches to image-only mode:
                // title and small image are hidden and the trimmed URL is loaded into the full
                // image with 0 for both sizes. The menu is still built below, so the same URL also
                // yields a booking entry.
                if (miniappItem.bookingUrl != null && miniappItem.bookingUrl.trim().startsWith("http")) {
                    labelTitle.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    UiUtils.loadImageSized(this, myFullImage, miniappItem.bookingUrl.trim(), 0, 0);
                } else {
                    myFullImage.setVisibility(View.GONE);
                    // Both colours must be present and start with '#' to be applied here;
                    // otherwise the background view and title are handed to loadImageDefault along
                    // with the image, and no explicit colours are set.
                    if (miniappItem.textColor != null && miniappItem.textColor.startsWith("#") && miniappItem.backgroundColor != null && miniappItem.backgroundColor.startsWith("#")) {
                        UiUtils.loadImageDefault(this, imageView, null, null, miniappItem.image, null, null);
                        miniappp.setBackgroundColor(Color.parseColor(miniappItem.backgroundColor));
                        labelTitle.setTextColor(Color.parseColor(miniappItem.textColor));
                    } else {
                        UiUtils.loadImageDefault(this, imageView, miniappp, labelTitle, miniappItem.image, null, null);
                    }
                    // showTitle only matters in this branch; in image-only mode the title stays
                    // hidden whatever its value.
                    if (miniappItem.showTitle)
                        labelTitle.setText(miniappItem.title);
                    else
                        labelTitle.setVisibility(View.GONE);
                }
                // These three defaults are used only by the Ham layout when there are six or more
                // entries.
                ButtonEnum buttonEnum = ButtonEnum.Ham;
                PiecePlaceEnum hamPiece = PiecePlaceEnum.HAM_6;
                ButtonPlaceEnum buttonPlace = ButtonPlaceEnum.HAM_6;
                boomMenuButton = (BoomMenuButton) findViewById(R.id.bmbMiniapp);
                // Clears any builders already held by the view before the new ones are added in
                // the loop below.
                boomMenuButton.builders.clear();
                // menuType 1 selects list-style Ham buttons; any other value, including 0, gives
                // round TextInsideCircle buttons.
                ButtonEnum selectedButton = miniappItem.menuType == 1 ? buttonEnum : ButtonEnum.TextInsideCircle;
                boomMenuButton.setButtonEnum(selectedButton);
                boomMenuButton.setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum.Bottom);
                boomMenuButton.setAutoBoom(true);
                boomMenuButton.setOrderEnum(OrderEnum.DEFAULT);
                boomMenuButton.setCancelable(false);
                // The 80 passed here is a size in dp that BoomUtil.dp2px converts before it is used
                // as the bottom margin.
                boomMenuButton.setButtonBottomMargin(BoomUtil.dp2px(80.0F));
                // Entries are appended in a fixed order (facebook, instagram, website, dettaglio,
                // mappa, prenotazioni, email, phone), and that order becomes the button order. A
                // field counts only when it is non-null and still non-empty after trimming, so a
                // value of spaces alone adds nothing.
                List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
                if (miniappItem.facebook != null && !miniappItem.facebook.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "facebook";
                    menuItems.add(item);
                }
                if (miniappItem.instagram != null && !miniappItem.instagram.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "instagram";
                    menuItems.add(item);
                }
                if (miniappItem.website != null && !miniappItem.website.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "website";
                    menuItems.add(item);
                }
                if (miniappItem.detail != null && !miniappItem.detail.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "dettaglio";
                    menuItems.add(item);
                }
                // The map entry needs all three of address, latitude and longitude to be
                // non-blank; any one missing leaves it out.
                if (miniappItem.address != null && !miniappItem.address.trim().equals("")
                        && miniappItem.latitude != null && !miniappItem.latitude.trim().equals("")
                        && miniappItem.longitude != null && !miniappItem.longitude.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "mappa";
                    menuItems.add(item);
                }
                // Unlike the image-only test above, any non-blank booking URL adds this entry,
                // whether or not it starts with http.
                if (miniappItem.bookingUrl != null && !miniappItem.bookingUrl.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "prenotazioni";
                    menuItems.add(item);
                }
                if (miniappItem.email != null && !miniappItem.email.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "email";
                    menuItems.add(item);
                }
                if (miniappItem.phone != null && !miniappItem.phone.trim().equals("")) {
                    MenuItem2 item = new MenuItem2();
                    item.type = "phone";
                    menuItems.add(item);
                }
                // The entry count picks a matching piece and button layout. For example, 3 entries
                // use HAM_3 with Ham buttons, or DOT_3_4 with SC_3_4 with circle buttons. A count
                // with no case, such as zero, hides the menu button.
                switch (menuItems.size()) {
                    case 1:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_1);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_1);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_1);
                        }
                        break;

                    case 2:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_2);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_2);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
                        }
                        break;

                    case 3:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_4);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_4);
                        }
                        break;

                    case 4:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_4);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_4);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                        }
                        break;

                    case 5:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_5);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_5);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                        }
                        break;

                    // From six entries up, the Ham layout stays at HAM_6, while circle buttons
                    // keep a layout sized to the count.
                    case 6:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(hamPiece);
                            boomMenuButton.setButtonPlaceEnum(buttonPlace);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_5);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_5);
                        }
                        break;

                    case 7:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(hamPiece);
                            boomMenuButton.setButtonPlaceEnum(buttonPlace);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                        }
                        break;

                    case 8:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(hamPiece);
                            boomMenuButton.setButtonPlaceEnum(buttonPlace);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
                        }
                        break;

                    case 9:
                        if (selectedButton == ButtonEnum.Ham) {
                            boomMenuButton.setPiecePlaceEnum(hamPiece);
                            boomMenuButton.setButtonPlaceEnum(buttonPlace);
                        } else {
                            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
                            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
                        }
                        break;

                    default:
                        boomMenuButton.setVisibility(View.GONE);
                        break;
                }
                // The loop runs to the layout's piece count rather than the list size, and piece i
                // gets entry i. For example, Ham with all eight entries has HAM_6, so the loop
                // stops after six and email and phone get no button.
                for (int i = 0; i < boomMenuButton.getPiecePlaceEnum().pieceCount(); i++) {
                    MenuItem2 menuItem = menuItems.get(i);
                    String imageName = "";
                    String menuName = "";
                    // Defaults are a black button with white text and icon tint; the switch below
                    // overrides the button colour and the label for each type.
                    int color = Color.parseColor("#000000");
                    int textColor = Color.parseColor("#FFFFFF");

                    // The drawable name is the type itself, except that dettaglio uses info and
                    // mappa uses placeholder.
                    imageName = menuItem.type.trim();
                    switch (menuItem.type.trim()) {
                        case "facebook":
                            color = Color.parseColor("#3B5998");
                            menuName = "Facebook";
                            // Labels are shown upper-case. INFO is already written that way, while
                            // the phone, map, website and booking labels come from string
                            // resources and are upper-cased after lookup.
                            menuName = menuName.toUpperCase();
                            break;

                        case "instagram":
                            color = Color.parseColor("#CD486B");
                            menuName = "Instagram";
                            menuName = menuName.toUpperCase();
                            break;

                        case "dettaglio":
                            color = Color.parseColor("#E74C3C");
                            imageName = "info";
                            menuName = "INFO";
                            break;

                        case "email":
                            color = Color.parseColor("#f48942");
                            menuName = "Email";
                            menuName = menuName.toUpperCase();
                            break;

                        case "phone":
                            color = Color.parseColor("#afaf00");
                            menuName = getResources().getString(R.string.Phone);
                            menuName = menuName.toUpperCase();
                            break;

                        case "mappa":
                            color = Color.parseColor("#f7b527");
                            imageName = "placeholder";
                            menuName = getResources().getString(R.string.Mappa);
                            menuName = menuName.toUpperCase();
                            break;

                        case "website":
                            color = Color.parseColor("#4f7f54");
                            menuName = getResources().getString(R.string.Website);
                            menuName = menuName.toUpperCase();
                            break;

                        case "prenotazioni":
                            color = Color.parseColor("#80C3A8");
                            menuName = getResources().getString(R.string.Prenotazioni);
                            menuName = menuName.toUpperCase();
                            break;
                    }
                    // getIdentifier finds the drawable by name at run time, so each imageName
                    // needs a drawable resource of that name in this package. The loaded drawable
                    // is then tinted with the text colour.
                    Drawable imageDraw = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName()));
                    DrawableCompat.setTint(imageDraw, textColor);

                    // Both branches fill a builder for the chosen button type with label, colours,
                    // typeface and a listener of the same class. They differ only in icon
                    // rectangle, text size and, for circles, the radius.
                    if (boomMenuButton.getButtonEnum() == ButtonEnum.Ham) {
                        HamButton.Builder builder = new HamButton.Builder();
                        int imageRes = getResources().getIdentifier(imageName, "drawable", getPackageName());
                        // set the image resource, refreshing the button if it is already built
                        if (builder.imageRes != imageRes) {
                            builder.imageRes = imageRes;
                            MenuButton boomButton = builder.button();
                            if (boomButton != null) {
                                boomButton.imageRes = imageRes;
                                if (boomButton.normalState) {
                                    boomButton.updateImage();
                                } else {
                                    BoomUtil.setDrawable(0, null, boomButton.image);
                                }
                            }
                        }
                        // The icon is a 32 dp square placed 14 dp in from the button's top-left
                        // corner, spanning 14 to 46 dp on each axis.
                        builder.imageRect(new Rect(BoomUtil.dp2px(14.0F), BoomUtil.dp2px(14.0F), BoomUtil.dp2px(46.0F), BoomUtil.dp2px(46.0F)));
                        builder.normalText(menuName);
                        builder.normalTextColor(textColor);
                        builder.textSize = 16;
                        builder.normalColor(color);
                        // AppData.instance must already be set when this activity starts, because
                        // every button takes its typeface from it.
                        builder.typeface(AppData.instance.typeface);
                        builder.listener = new HamButtonListener(this, menuItem, miniappItem);
                        boomMenuButton.addBuilder(builder);
                    } else {
                        TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder();
                        int imageRes = getResources().getIdentifier(imageName, "drawable", getPackageName());
                        // set the image resource, refreshing the button if it is already built
                        if (builder.imageRes != imageRes) {
                            builder.imageRes = imageRes;
                            MenuButton boomButton = builder.button();
                            if (boomButton != null) {
                                boomButton.imageRes = imageRes;
                                if (boomButton.normalState) {
                                    boomButton.updateImage();
                                } else {
                                    BoomUtil.setDrawable(0, null, boomButton.image);
                                }
                            }
                        }
                        // The circle icon spans 24 to 56 dp across and 0 to 56 dp down, inside a
                        // button of 40 dp radius, which is 80 dp wide.
                        builder.imageRect(new Rect(BoomUtil.dp2px(24.0F), BoomUtil.dp2px(0.0F), BoomUtil.dp2px(56.0F), BoomUtil.dp2px(56.0F)));
                        builder.normalText(menuName);
                        builder.normalTextColor(textColor);
                        builder.textSize = 10;
                        builder.buttonRadius = BoomUtil.dp2px(40.0F);
                        builder.normalColor(color);
                        builder.typeface(AppData.instance.typeface);
                        builder.listener = new HamButtonListener(this, menuItem, miniappItem);
                        boomMenuButton.addBuilder(builder);
                    }
                }
                // The boom listener receives this activity and is set only after every builder has
                // been added.
                boomMenuButton.setOnBoomListener(new BoomListener(this));
            }
        }
    }

    /**
     * Runs the action for an entry's type using the mini-app's fields. Each type string matches
     * one that onCreate adds, and an unknown type does nothing except set the flag.
     */
    public final void handleMenuEntry(MenuItem2 item, MiniappItem miniappItem) {
        // Set first for every type, so that onResume knows the user left through the menu.
        waitingForReturn = true;
        if ("facebook".equals(item.type)) {
            // The trimmed facebook value is passed unchanged to UiUtils, which decides how to open
            // it.
            UiUtils.openFacebookPage(MiniappActivity.this, miniappItem.facebook.trim());
        } else if ("instagram".equals(item.type)) {
            String userName = miniappItem.instagram;
            if (userName.startsWith("https://instagram.com/")) {
                userName = userName.substring(22, userName.length());
            }
            Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
            Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package limits the view intent to the Instagram app. If that app is
            // missing, startActivity throws ActivityNotFoundException and the plain profile
            // address opens in WebActivity instead.
            instagram.setPackage("com.instagram.android");
            try {
                startActivity(instagram);
            } catch (ActivityNotFoundException e) {
                Intent intent1 = new Intent(MiniappActivity.this, WebActivity.class);
                intent1.putExtra("newUrl", "http://instagram.com/" + userName);
                startActivity(intent1);
            }
        } else if ("prenotazioni".equals(item.type)) {
            Intent i = new Intent(MiniappActivity.this, WebActivity.class);
            i.putExtra("newUrl", miniappItem.bookingUrl.trim());
            // With CLEAR_TOP, if WebActivity is already in the task, the activities above it are
            // closed instead of a new copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if ("website".equals(item.type)) {
            Intent i = new Intent(MiniappActivity.this, WebActivity.class);
            i.putExtra("newUrl", miniappItem.website.trim());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if ("email".equals(item.type)) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
            // EXTRA_EMAIL takes an array of recipients; here it holds the single email field,
            // untrimmed.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{miniappItem.email});
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // resolveActivity returns null when no installed app handles mailto, so a dialog is
            // shown instead of calling startActivity with nothing to receive it.
            if (emailIntent.resolveActivity(getPackageManager()) == null) {
                String title = getString(R.string.NoEmailClient);
                String message = getString(R.string.SuggestEmailClient);
                UiUtils.showMessageDialog(MiniappActivity.this, title, message, true);
                return;
            } else
                startActivity(emailIntent);
        } else if ("phone".equals(item.type)) {
            // isTablet is a boolean resource, so its value follows the device configuration.
            // Tablets get a dialog showing the trimmed number instead of the dialer.
            if (getResources().getBoolean(R.bool.isTablet)) {
                String title = getString(R.string.Phone);
                String message = miniappItem.phone.trim();
                UiUtils.showMessageDialog(MiniappActivity.this, title, message, true);
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in. A SecurityException
                // from the launch is printed and otherwise ignored.
                Intent in = new Intent(Intent.ACTION_DIAL);
                in.setData(Uri.parse("tel:" + miniappItem.phone.trim()));
                try {
                    startActivity(in);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if ("dettaglio".equals(item.type)) {
            // The detail screen gets a SectionItem built from the mini-app: detail becomes its
            // text, image its image URL, and accentColor its description colour.
            Intent intent1 = new Intent(MiniappActivity.this, SectionItemDettaglio.class);
            SectionItem sectionItem = new SectionItem();
            sectionItem.title = miniappItem.title;
            sectionItem.text = miniappItem.detail;
            sectionItem.imageUrl = miniappItem.image;
            sectionItem.textColor = miniappItem.textColor;
            sectionItem.backgroundColor = miniappItem.backgroundColor;
            sectionItem.descriptionColor = miniappItem.accentColor;
            intent1.putExtra("SectionItem", sectionItem);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        } else if ("mappa".equals(item.type)) {
            // The map screen gets title, address and both coordinates as they are stored, wrapped
            // in an InfoItem2 under the "InfoItem" extra.
            Intent intent1 = new Intent(MiniappActivity.this, MappaActivity.class);
            InfoItem2 infoItem = new InfoItem2();
            infoItem.title = miniappItem.title;
            infoItem.address = miniappItem.address;
            infoItem.latitude = miniappItem.latitude;
            infoItem.longitude = miniappItem.longitude;
            intent1.putExtra("InfoItem", infoItem);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only after a menu action: the tap closed the menu, so on return it is shown again once
        // and the flag is cleared.
        if (waitingForReturn) {
            // Skips the reopen when the menu was never built or its layout has no pieces.
            if ((boomMenuButton != null)
                    && (boomMenuButton.getPiecePlaceEnum() != null)
                    && (boomMenuButton.getPiecePlaceEnum().pieceCount() > 0)) {
                // Only the reboomed state triggers the reopen; in any other state the flag stays
                // set, and the check repeats on the next resume.
                if (boomMenuButton.boomState == BoomMenuButton.DID_REBOOM) {
                    waitingForReturn = false;
                    boomMenuButton.boom(false);
                }
            }
        }
    }

}
