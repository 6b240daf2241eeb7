/*
 * Drives a menu screen from the shared AppData.instance state. refreshMenu reads the current level
 * from AppData.instance.menuItems, falling back to the launching intent's "menu" extra, and sorts
 * it. It then renders the level either as floating buttons inside the circle menu view (layoutType
 * 2) or as builders on the boom menu button, whose listeners are MenuNavigationCallback objects
 * holding this activity, the colour and the item. openMenuItem records the tapped item, then
 * either makes its children the new level and calls refreshMenu again, or dispatches on the item's
 * type string to another activity, an external app, a dialog or a background thread. onResume
 * re-shows the menu on return when needsRefresh is set, while navDepth, subItems, savedMargin and
 * savedCircleMargin carry navigation and layout state between these calls.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nightonke.boommenu.Animation.OrderEnum;
import com.nightonke.boommenu.BoomButtons.ButtonClickListener;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.MenuButton;
import com.nightonke.boommenu.BoomButtons.TextButtonBuilder;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.BoomUtil;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import app.ui.AppData;
import app.ui.CancelClickListener;
import app.ui.DialogShowListener;
import app.ui.InfoItem2;
import app.ui.MenuItem2;
import app.ui.MenuNavigationCallback;
import app.ui.Section;
import app.ui.SectionItem;
import app.ui.SettingsClickListener;
import app.ui.SortedRecord;
import app.ui.UiUtils;

import base.BaseActivity;

import it.syberel.bva.R;
import it.syberel.centriestetici.cardslider.CardSliderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements FidelityLoader.FidelityHost so that openMenuItem can build the FidelityLoader it
 * starts with this activity as its host.
 */
@SuppressWarnings("WeakerAccess")
public class MenuActivity extends BaseActivity implements FidelityLoader.FidelityHost {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide the title bar and show the activity full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // A navDepth above 0 means refreshMenu has already built a level, so the widget matching
        // the stored menuType (2 is the circle menu, any other value the boom button) is made
        // visible again. At depth 0 the visibility is left as refreshMenu set it.
        if (AppData.instance.navDepth > 0)
            (AppData.instance.menuType == 2 ? AppData.instance.circleMenu : AppData.instance.boomButton).setVisibility(View.VISIBLE);
        // needsRefresh is set by openMenuItem before it navigates away, so on return the menu is
        // replayed: the circle menu runs animateShow, while the boom button is opened with
        // boom(true).
        if (AppData.instance.needsRefresh) {
            if (AppData.instance.menuType == 2) {
                AppData.instance.circleMenu.animateShow();
            } else {

                // Any exception from boom, for example a NullPointerException when boomButton was
                // never assigned, resets navigation to the root and restarts MainActivity with
                // CLEAR_TOP and NEW_TASK, so the activities above it are dropped.
                try {
                    AppData.instance.boomButton.boom(true);
                } catch (Exception npe) {
                    System.out.println(">>>>>>>>>>>> java.lang.NullPointerException");
                    AppData.instance.navDepth = 0;

                    // Cleared so that a later resume does not try the same replay again.
                    AppData.instance.needsRefresh = false;
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


            }
        }
    }

    public static final int DEFAULT_VALUE = 0;


    /**
     * Rebuilds the visible menu for the current level from AppData.instance.menuItems, so callers
     * must fill that list with the level to show first. The first item picks the layout:
     * layoutType 2 builds floating buttons inside the circle menu and hides the boom button. Any
     * other value configures the boom button with one builder per piece, Ham when menuType is 1
     * and TextInsideCircle otherwise. subItems and navDepth are recomputed as well. With no items
     * both widgets are set GONE and the shared state is left unchanged.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void refreshMenu() {
        ButtonPlaceAlignmentEnum placement = ButtonPlaceAlignmentEnum.Center;
        PiecePlaceEnum piecePlaceEnum;
        // For six to nine Ham items these HAM_6 values are used, and the builder loop also skips
        // indexes above 5 in Ham mode.
        ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.HAM_6;
        PiecePlaceEnum hamPiece = PiecePlaceEnum.HAM_6;
        ButtonEnum buttonEnum = ButtonEnum.Ham;


        // restore the menu items passed with the intent when the static data was lost
        if (AppData.instance.menuItems == null || AppData.instance.menuItems.isEmpty()) {

            Intent intent = getIntent();
            // Unchecked cast of the extra that openMenuItem attaches to pendingIntent under
            // "menu". A null or empty extra leaves menuItems as it was.
            ArrayList<MenuItem2> items = (ArrayList<MenuItem2>) intent.getSerializableExtra("menu");
            if (items != null && !items.isEmpty()) {
                AppData.instance.menuItems = items;
            }
        }

        if (AppData.instance.menuItems != null && !AppData.instance.menuItems.isEmpty()) {
            // Sorted in place with MenuItem2.BY_ORDER. addBoomButton indexes this same shared list
            // by position, so the builders follow this order.
            Collections.sort(AppData.instance.menuItems, MenuItem2.BY_ORDER);
        }

        // AppData.instance is shared, so the stored widget references are replaced with this
        // activity's views on every refresh. The builders list is cleared so builders from the
        // previous level are not kept next to the new ones.
        AppData.instance.boomButton = null;
        AppData.instance.boomButton = ((BoomMenuButton) findViewById(R.id.bmb));
        AppData.instance.boomButton.builders.clear();


        AppData.instance.circleMenu = null;
        AppData.instance.circleMenu = ((CircleMenuView) findViewById(R.id.circle_menu));


        if (AppData.instance.menuItems == null || AppData.instance.menuItems.isEmpty()) {
            AppData.instance.boomButton.setVisibility(View.GONE);
            AppData.instance.circleMenu.setVisibility(View.GONE);
        } else {


            MenuItem2 menu = AppData.instance.menuItems.get(0); // menu is the first items in list
            // onResume reads menuType later to decide which of the two widgets to show.
            AppData.instance.menuType = menu.layoutType;

            // subItems is rebuilt from allMenuItems as the parent of this level, followed by the
            // parent's siblings, which are the items sharing the parent's parentCode. Example: if
            // menu has parentCode 5 and item 5 has parentCode 0, subItems becomes item 5, then
            // every other item with parentCode 0. At top level no candidate matches, so subItems
            // stays empty.
            AppData.instance.subItems.clear();
            // collect the parent of this level and the parent's siblings
            ArrayList<MenuItem2> temp1;
            // temp1 is the same list object as AppData.instance.subItems, so the addAll below
            // writes straight into the shared list.
            temp1 = AppData.instance.subItems;
            ArrayList<MenuItem2> siblings = new ArrayList<>();
            ArrayList<MenuItem2> candidates = AppData.instance.allMenuItems;
            if (candidates != null && !candidates.isEmpty()) {
                MenuItem2 parent = null;
                for (MenuItem2 candidate : candidates) {
                    if (candidate.code != menu.code && menu.parentCode == candidate.code) {
                        parent = candidate;
                        break;
                    }
                }
                if (parent != null) {
                    siblings.add(parent);
                    for (MenuItem2 candidate : candidates) {
                        if (candidate.code != menu.code && parent.code != candidate.code
                                && parent.parentCode == candidate.parentCode) {
                            siblings.add(candidate);
                        }
                    }
                }
            }
            temp1.addAll(siblings);


            // hasParent is 1 for a sub level. It selects the navDepth rule and the boom button
            // colour further down.
            int hasParent = AppData.instance.subItems.size() > 0 ? 1 : 0;

            boolean isPieMenu = menu.layoutType == 2;

            // The header image that openMenuItem shows in appMode 1 is hidden for pie layouts, and
            // imageVisible is cleared so this runs only once per shown image.
            if (isPieMenu && AppData.instance.imageVisible) {
                AppData.instance.imageVisible = false;
                ImageView iv = (ImageView) findViewById(R.id.myImage);
                iv.setVisibility(View.GONE);
            }


            if (isPieMenu) {
                float scale = getResources().getDisplayMetrics().density;
                // shrink the items as their number grows

                float scaleMiss;

                int visible = AppData.instance.menuItems.size();

                // scaleMiss only scales the 74dp inset subtracted from the radius: 6 or fewer
                // items give 1, 7 give 0.9, 8 give 0.8, 9 give 0.65 and 10 or more give 0.5. A
                // smaller inset places the items further out.
                if (visible <= 6) {
                    scaleMiss = 1;
                } else if (visible <= 7) {
                    scaleMiss = 0.9f;
                } else if (visible <= 8) {
                    scaleMiss = 0.8f;
                } else if (visible <= 9) {
                    scaleMiss = 0.65f;
                } else {
                    scaleMiss = 0.5f;
                }

                int pieItemMaxSize = CircleMenuView.itemSize;

                Configuration config = getResources().getConfiguration();
                int width = config.screenWidthDp;
                float scaleWithDensity = scale;

                // Radius in px is half the screen width minus the scaled inset. Example: width
                // 360dp at density 3 with 8 items gives 360*3*0.5 - 74*3*0.8 = 540 - 177.6 = 362.4
                // px.
                AppData.instance.circleMenu.setDistance((width * scaleWithDensity * 0.5f) - (74 * scaleWithDensity * scaleMiss));


                // The custom open and close icons are looked up by resource name in
                // AppData.appPackage, and only when customIcons is set and appMode is 1.
                // getIdentifier returns 0 for an unknown name, so a missing drawable keeps the
                // current icon.
                if (AppData.customIcons && AppData.instance.appMode == 1) {


                    int iconMenu = getResources().getIdentifier(menu.iconResName, "drawable", AppData.appPackage);
                    int iconClose = getResources().getIdentifier(menu.closeIconResName, "drawable", AppData.appPackage);

                    if (iconMenu > 0) {
                        AppData.instance.circleMenu.setIconMenu(iconMenu);
                    }
                    if (iconClose > 0) {
                        AppData.instance.circleMenu.setIconClose(iconClose);
                    }
                }


                // build the items of the circle menu
                CircleMenuView circleMenu = AppData.instance.circleMenu;
                List<MenuItem2> items = AppData.instance.menuItems;
                ArrayList<Drawable> icons = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                ArrayList<Integer> textColors = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                // The background must be a 7-character "#RRGGBB". A two-character alpha is put in
                // front of it, so colorHex "#FF0000" with alpha "80" becomes "#80FF0000". Any
                // other colorHex falls back to grey #555555. Text and icon colours go through
                // UiUtils.parseColor with alpha "FF" and a white fallback.
                for (MenuItem2 menuItem : items) {
                    String colorHex = menuItem.colorHex;
                    String colorString;
                    if (colorHex != null && colorHex.startsWith("#") && menuItem.colorHex.length() == 7) {
                        String alpha = menuItem.alpha;
                        colorString = alpha != null && alpha.length() == 2
                                ? new StringBuilder("#").append(menuItem.alpha).append(menuItem.colorHex.substring(1)).toString()
                                : menuItem.colorHex;
                    } else {
                        colorString = "#555555";
                    }
                    colors.add(Integer.valueOf(Color.parseColor(colorString)));
                    textColors.add(Integer.valueOf(UiUtils.parseColor(menuItem.textColorHex, "FF", "#FFFFFF")));
                    int iconColor = UiUtils.parseColor(menuItem.iconColorHex, "FF", "#FFFFFF");
                    // The icon is looked up by name in this app's package and tinted with the icon
                    // colour. An unknown name adds a null entry, so all four lists grow by one per
                    // item and stay the same length.
                    int iconRes = circleMenu.getResources().getIdentifier(menuItem.iconName, "drawable", getPackageName());
                    Drawable icon;
                    if (iconRes > 0) {
                        icon = circleMenu.getResources().getDrawable(iconRes);
                        DrawableCompat.setTint(icon, iconColor);
                    } else {
                        icon = null;
                    }
                    icons.add(icon);
                    titles.add(menuItem.title);
                }
                // The loop walks backwards so that removing a child does not shift the indexes
                // still to visit. Only views tagged "itemMenu", which are the buttons and labels
                // added below, are removed, so the circle menu's own children stay.
                for (int i = circleMenu.getChildCount() - 1; i >= 0; i--) {
                    View child = circleMenu.getChildAt(i);
                    if ("itemMenu".equals(child.getTag())) {
                        circleMenu.removeView(child);
                    }
                }
                // Fresh lists are filled in parallel, so index i of menuButtons and of menuLabels
                // both belong to item i of the sorted menuItems.
                circleMenu.menuButtons = new ArrayList<>();
                circleMenu.menuLabels = new ArrayList<>();
                // All four lists receive exactly one entry per item, so count equals
                // menuItems.size().
                int count = Math.min(Math.min(Math.min(icons.size(), colors.size()), textColors.size()), titles.size());
                for (int i = 0; i < count; i++) {
                    FloatingActionButton button = new FloatingActionButton(this, null);
                    button.setImageDrawable(icons.get(i));
                    button.setBackgroundTintList(ColorStateList.valueOf(colors.get(i)));
                    button.setClickable(true);
                    button.setOnClickListener(circleMenu.new ItemClickListener());
                    button.setOnLongClickListener(circleMenu.new ItemLongClickListener());
                    // Items start collapsed at scale 0. The listener registered at the end of this
                    // branch calls animateShow after layout.
                    button.setScaleX(0.0f);
                    button.setScaleY(0.0f);
                    button.setTag("itemMenu");
                    button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    circleMenu.addView(button);
                    circleMenu.menuButtons.add(button);
                    TextView label = new TextView(this);
                    label.setText(titles.get(i));
                    label.setTextColor(textColors.get(i).intValue());
                    label.setTextSize(11.0f);
                    label.setScaleX(0.0f);
                    label.setScaleY(0.0f);
                    label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    label.setTag("itemMenu");
                    label.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    circleMenu.addView(label);
                    circleMenu.menuLabels.add(label);
                }


                // The boom button is only made INVISIBLE here, and onResume uses menuType to
                // choose the circle menu instead.
                AppData.instance.boomButton.setVisibility(View.INVISIBLE);
                AppData.instance.circleMenu.setVisibility(View.VISIBLE);


                // A sub level resets navDepth to 1, and a level without a parent increments it.
                // Example: a top-level refresh at depth 2 gives 3, while any sub level gives 1.
                AppData.instance.navDepth = hasParent == 1 ? 1 : AppData.instance.navDepth + 1;


                float secondItemMargin = menu.marginDp;
                // The layout's original top margin is captured while savedCircleMargin is still 0.
                // Each level then adds its marginDp to that base instead of to the previous
                // level's value.
                if (AppData.instance.savedCircleMargin == 0) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) AppData.instance.circleMenu.getLayoutParams();
                    AppData.instance.savedCircleMargin = lp.topMargin;
                }


                if (secondItemMargin != 0) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) AppData.instance.circleMenu.getLayoutParams();
                    // Example: base 40px and marginDp 10 at density 2 give 40 + 20 = 60px. With
                    // marginDp 0 the margin is not touched, so it stays as the previous level set
                    // it.
                    lp.topMargin = (int) (AppData.instance.savedCircleMargin + BoomUtil.dp2px(secondItemMargin));
                    AppData.instance.circleMenu.setLayoutParams(lp);
                }


                // This is registered after the buttons and margin are set, so the animation runs
                // on the new layout. GlobalLayoutListener removes itself on its first call, so
                // each refresh triggers one animateShow.
                AppData.instance.circleMenu.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());


            } else {
                AppData.instance.circleMenu.setVisibility(View.INVISIBLE);

                // The boom button is visible only at the root before any navigation (no parent and
                // navDepth <= 0) or when keepVisible is set. Otherwise it stays INVISIBLE.
                int visible = (hasParent == 0 && AppData.instance.navDepth <= 0) || AppData.instance.keepVisible ? View.VISIBLE : View.INVISIBLE;

                AppData.instance.boomButton.setVisibility(visible);

                AppData.instance.navDepth = hasParent == 1 ? 1 : AppData.instance.navDepth + 1;


                // menuType 1 keeps Ham, and every other non-pie type uses TextInsideCircle.
                buttonEnum = AppData.instance.menuType == 1 ? buttonEnum : ButtonEnum.TextInsideCircle;

                // Placement codes: 0 or any unknown value gives Center, 1 Top, 2 Bottom, 3 BL and
                // 4 BR.
                switch (menu.placement) {
                    case 0:
                    default:
                        placement = ButtonPlaceAlignmentEnum.Center;
                        break;
                    case 1:
                        placement = ButtonPlaceAlignmentEnum.Top;
                        break;
                    case 2:
                        placement = ButtonPlaceAlignmentEnum.Bottom;
                        break;
                    case 3:
                        placement = ButtonPlaceAlignmentEnum.BL;
                        break;
                    case 4:
                        placement = ButtonPlaceAlignmentEnum.BR;
                        break;
                }

                float secondItemMargin = menu.marginDp;
                // As with savedCircleMargin, the first bottom margin is stored once. Each level
                // then sets base + marginDp in px, or the base alone when marginDp is 0, so
                // margins never pile up across levels.
                if (AppData.instance.savedMargin == 0) {
                    AppData.instance.savedMargin = AppData.instance.boomButton.getButtonBottomMargin();
                }
                AppData.instance.boomButton.setButtonPlaceAlignmentEnum(placement);
                if (secondItemMargin != 0)
                    AppData.instance.boomButton.setButtonBottomMargin(AppData.instance.savedMargin + BoomUtil.dp2px(secondItemMargin));
                else
                    AppData.instance.boomButton.setButtonBottomMargin(AppData.instance.savedMargin);
                AppData.instance.boomButton.setButtonEnum(buttonEnum);


                final boolean autoBoom = true;
                AppData.instance.boomButton.setAutoBoom(autoBoom);

                // Under a parent, the button takes the tapped item's colour, grey when it has none.
                // currentItem must then be set.
                AppData.instance.boomButton.setNormalColor(hasParent == 1 ? UiUtils.parseColor(AppData.instance.currentItem.colorHex, null, "#555555") : AppData.instance.accentColor);
                // The highlighted colour uses the same rule as the normal colour, so the button
                // keeps its colour when pressed.
                AppData.instance.boomButton.setHighlightedColor(hasParent == 1 ? UiUtils.parseColor(AppData.instance.currentItem.colorHex, null, "#555555") : AppData.instance.accentColor);


                AppData.instance.boomButton.setOrderEnum(OrderEnum.DEFAULT);
                AppData.instance.boomButton.setCancelable(false);

                // The item count picks a matching piece and button layout. Ham uses HAM_n up to 5
                // and the HAM_6 defaults for 6 to 9, while circle buttons use the listed DOT and
                // SC pairs. Above 9 items the button is set GONE, and its earlier piece layout
                // stays in place and still drives the loop below.
                switch (AppData.instance.menuItems.size()) {
                    case 1:
                        AppData.instance.boomButton.setPiecePlaceEnum(buttonEnum == ButtonEnum.Ham ? PiecePlaceEnum.HAM_1 : PiecePlaceEnum.DOT_1);
                        AppData.instance.boomButton.setButtonPlaceEnum(buttonEnum == ButtonEnum.Ham ? ButtonPlaceEnum.HAM_1 : ButtonPlaceEnum.SC_1);
                        break;
                    case 2:
                        AppData.instance.boomButton.setPiecePlaceEnum(buttonEnum == ButtonEnum.Ham ? PiecePlaceEnum.HAM_2 : PiecePlaceEnum.DOT_2_1);
                        AppData.instance.boomButton.setButtonPlaceEnum(buttonEnum == ButtonEnum.Ham ? ButtonPlaceEnum.HAM_2 : ButtonPlaceEnum.SC_2_1);
                        break;
                    case 3:
                        AppData.instance.boomButton.setPiecePlaceEnum(buttonEnum == ButtonEnum.Ham ? PiecePlaceEnum.HAM_3 : PiecePlaceEnum.DOT_3_4);
                        AppData.instance.boomButton.setButtonPlaceEnum(buttonEnum == ButtonEnum.Ham ? ButtonPlaceEnum.HAM_3 : ButtonPlaceEnum.SC_3_4);
                        break;
                    case 4:
                        AppData.instance.boomButton.setPiecePlaceEnum(buttonEnum == ButtonEnum.Ham ? PiecePlaceEnum.HAM_4 : PiecePlaceEnum.DOT_4_2);
                        AppData.instance.boomButton.setButtonPlaceEnum(buttonEnum == ButtonEnum.Ham ? ButtonPlaceEnum.HAM_4 : ButtonPlaceEnum.SC_4_2);
                        break;
                    case 5:
                        AppData.instance.boomButton.setPiecePlaceEnum(buttonEnum == ButtonEnum.Ham ? PiecePlaceEnum.HAM_5 : PiecePlaceEnum.DOT_5_3);
                        AppData.instance.boomButton.setButtonPlaceEnum(buttonEnum == ButtonEnum.Ham ? ButtonPlaceEnum.HAM_5 : ButtonPlaceEnum.SC_5_3);
                        break;
                    case 6:
                        if (buttonEnum == ButtonEnum.Ham) {
                            AppData.instance.boomButton.setPiecePlaceEnum(hamPiece);
                            AppData.instance.boomButton.setButtonPlaceEnum(buttonPlaceEnum);
                        } else {
                            AppData.instance.boomButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_5);
                            AppData.instance.boomButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_5);
                        }
                        break;
                    case 7:
                        if (buttonEnum == ButtonEnum.Ham) {
                            AppData.instance.boomButton.setPiecePlaceEnum(hamPiece);
                            AppData.instance.boomButton.setButtonPlaceEnum(buttonPlaceEnum);
                        } else {
                            AppData.instance.boomButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                            AppData.instance.boomButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                        }
                        break;
                    case 8:
                        if (buttonEnum == ButtonEnum.Ham) {
                            AppData.instance.boomButton.setPiecePlaceEnum(hamPiece);
                            AppData.instance.boomButton.setButtonPlaceEnum(buttonPlaceEnum);
                        } else {
                            AppData.instance.boomButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
                            AppData.instance.boomButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
                        }
                        break;
                    case 9:
                        if (buttonEnum == ButtonEnum.Ham) {
                            AppData.instance.boomButton.setPiecePlaceEnum(hamPiece);
                            AppData.instance.boomButton.setButtonPlaceEnum(buttonPlaceEnum);
                        } else {
                            AppData.instance.boomButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
                            AppData.instance.boomButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
                        }
                        break;
                    default:
                        AppData.instance.boomButton.setVisibility(View.GONE);
                        break;
                }
                // The loop length comes from the piece count of the layout just set, not from
                // menuItems.size(), so one builder is added per piece.
                piecePlaceEnum = AppData.instance.boomButton.getPiecePlaceEnum();
                final int piecePlaceSize = piecePlaceEnum.pieceCount();

                // the hamburger layout shows at most six buttons
                for (int i = 0; i < piecePlaceSize; i++) {
                    // The empty statement skips Ham indexes above 5. addBoomButton separately
                    // ignores indexes above 8.
                    if (buttonEnum == ButtonEnum.Ham && i > 5) ;
                    else
                        addBoomButton(i, buttonEnum);
                }

            }


        }
    }


    /**
     * Creates one builder for menuItems[index] and appends it to the shared boom button. Indexes
     * above 8 return at once. The index is positional, so menuItems must already be sorted as in
     * refreshMenu.
     */
    public final void addBoomButton(int index, ButtonEnum buttonEnum) {

        if (index > 8)
            return;

        MenuItem2 item = AppData.instance.menuItems.get(index);
        // The background takes the item's own alpha with a grey fallback. colorLabel, from
        // iconColorHex with a white fallback, tints both the icon and the text.
        int color = UiUtils.parseColor(item.colorHex, item.alpha, "#555555");
        int colorLabel = UiUtils.parseColor(item.iconColorHex, "FF", "#FFFFFF");


        int drawableRes = getResources().getIdentifier(item.iconName, "drawable", getPackageName());

        Drawable d = null;
        if (drawableRes > 0) {
            d = getResources().getDrawable(drawableRes);
            DrawableCompat.setTint(d, colorLabel);
        }


        BoomMenuButton boomButton;
        TextButtonBuilder builder;
        ButtonClickListener listener;
        if (buttonEnum == ButtonEnum.Ham) {
            boomButton = AppData.instance.boomButton;
            builder = new HamButton.Builder();
            // The drawable is set on the builder field directly. When builder.button() returns a
            // button, the value is copied there too and refreshed according to its normalState.
            // The same field-then-button pattern repeats below for highlightedTextColor and
            // subText.
            if (builder.imageDrawable != d) {
                builder.imageDrawable = d;
                MenuButton button = builder.button();
                if (button != null) {
                    button.imageDrawable = d;
                    if (button.normalState) {
                        button.updateImage();
                    } else {
                        BoomUtil.setDrawable(0, null, button.image);
                    }
                }
            }
            // This gives a 32dp square icon inset 14dp from the button's corner.
            builder.imageRect(new Rect(BoomUtil.dp2px(14.0f), BoomUtil.dp2px(14.0f), BoomUtil.dp2px(46.0f), BoomUtil.dp2px(46.0f)));
            builder.normalText(item.title);
            builder.normalTextColor(colorLabel);
            if (builder.highlightedTextColor != colorLabel) {
                builder.highlightedTextColor = colorLabel;
                MenuButton button = builder.button();
                if (button != null) {
                    button.highlightedTextColor = colorLabel;
                    if (button.normalState) {
                        button.updateText();
                    } else {
                        button.invalidateText();
                    }
                }
            }
            // Fields set directly: Ham text is 16 and circle text is 10.
            builder.textSize = 16;
            String subtitle = item.subtitle;
            String subText = builder.subText;
            // subText is replaced when the builder has none or a different one. A null subtitle
            // still enters this branch and stores null.
            if (subText == null || !subText.equals(subtitle)) {
                builder.subText = subtitle;
                MenuButton button = builder.button();
                if (button != null) {
                    button.subText = subtitle;
                    if (button.normalState) {
                        button.updateText();
                    } else {
                        button.invalidateText();
                    }
                }
            }
            builder.normalColor(color);
            // Every builder, Ham or circle, highlights with the app's accent colour.
            builder.highlightedColor(AppData.instance.accentColor);
            // The listener holds this activity, the computed background colour and the item, and
            // it is attached to the builder just before addBuilder.
            listener = new MenuNavigationCallback(this, color, item);

        } else {
            boomButton = AppData.instance.boomButton;
            builder = new TextInsideCircleButton.Builder();
            if (builder.imageDrawable != d) {
                builder.imageDrawable = d;
                MenuButton button = builder.button();
                if (button != null) {
                    button.imageDrawable = d;
                    if (button.normalState) {
                        button.updateImage();
                    } else {
                        BoomUtil.setDrawable(0, null, button.image);
                    }
                }
            }
            // A 32dp-wide, 56dp-tall image area inside a button of 40dp radius.
            builder.imageRect(new Rect(BoomUtil.dp2px(24.0f), BoomUtil.dp2px(0.0f), BoomUtil.dp2px(56.0f), BoomUtil.dp2px(56.0f)));
            builder.normalText(item.title);
            builder.normalTextColor(colorLabel);
            builder.textSize = 10;
            builder.buttonRadius = BoomUtil.dp2px(40.0f);
            builder.normalColor(color);
            builder.highlightedColor(AppData.instance.accentColor);
            listener = new MenuNavigationCallback(MenuActivity.this, color, item);

        }
        builder.listener = listener;
        // Builders are appended in index order, so button i corresponds to menuItems[i].
        boomButton.addBuilder(builder);


    }



    /**
     * Handles a chosen item, where color is its button colour. It stores currentItem, which
     * refreshMenu reads for the sub-level boom colour, sets needsRefresh so onResume replays the
     * menu on return, and clears pendingIntent. Items with children, except type "fidelitynew2",
     * become the new level in place, and leaf items branch on item.type. Only the last fallback
     * sets pendingIntent, which then receives the current list and colour.
     */
    public final void openMenuItem(int color, MenuItem2 item) {

        AppData.instance.currentItem = item;

        AppData.instance.needsRefresh = true;
        AppData.instance.pendingIntent = null;


        // Children are requested for the current langCode, and their count decides between
        // drilling down and dispatching.
        ArrayList<MenuItem2> subItems = item.getChildren(AppData.instance.langCode);
        int addedItems = subItems.size();

        Intent intent;
        // A "fidelitynew2" item always takes the fidelity branch, even when it has children.
        if (addedItems > 0 && !item.type.equals("fidelitynew2")) {
            // show the sub level in this same menu

            AppData.instance.menuItems.clear();
            // The shared list is cleared and refilled rather than replaced, so every holder of
            // this same list object sees the new level.
            AppData.instance.menuItems.addAll(subItems);

            // In appMode 1, an item with a non-blank imagePath loads "<imagePath>.jpg" into
            // myImage. refreshMenu hides it again if the new level is a pie layout.
            if (AppData.instance.appMode == 1) {
                if (item.imagePath != null && item.imagePath.trim().length() > 0) {
                    ImageView iv = (ImageView) findViewById(R.id.myImage);
                    UiUtils.loadImageSized(this, iv, item.imagePath.trim() + ".jpg", 0, 0);
                    iv.setVisibility(View.VISIBLE);
                    AppData.instance.imageVisible = true;
                }
            }


            // Re-renders from the new menuItems and recomputes subItems and navDepth.
            refreshMenu();


        } else {
            String type = item.type;
            String value = item.value;
            // Counts the section groups whose menuCode equals item.code, stopping once a second
            // one is found. info is kept only from a group with exactly one item. One group with
            // such an item opens it directly, any other match opens a list activity with codMen,
            // and no match does nothing.
            if ("altro".equals(type)) {

                int count = 0;
                SectionItem info = null;
                for (Section g : AppData.instance.sectionGroups) {
                    if (g.menuCode != item.code) continue;
                    if (g.items != null && g.items.size() > 0) {
                        if (g.items.size() == 1)
                            info = g.items.get(0);
                    }
                    count++;
                    if (count > 1) break;
                }

                if (count == 1 && info != null) {
                    // Link routing: "http" or "www" opens WebActivity, an "app:" prefix switches
                    // to another app menu, and anything else, including a null link, opens
                    // SectionItemDettaglio with the item.
                    if ((info.link != null) && (info.link.startsWith("http") || info.link.startsWith("www"))) {
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("newUrl", info.link.trim());
                    } else if (info.link != null && info.link.startsWith("app:")) {
                        // Example: "app:demo:12" splits into three parts and calls
                        // selectMenu("demo", "12"), while "app:demo" calls selectMenu("demo"). The
                        // current level is first copied into subItems and navDepth is decremented,
                        // and forceRoot is set before MainActivity starts.
                        String[] parts = info.link.trim().split(":");
                        AppData.instance.subItems.clear();
                        AppData.instance.subItems.addAll(AppData.instance.menuItems);
                        AppData.instance.navDepth--;
                        if (parts.length == 2)
                            AppData.selectMenu(parts[1].trim());
                        else
                            AppData.selectMenu(parts[1].trim(), parts[2]);
                        AppData.instance.forceRoot = true;
                        intent = new Intent(this, MainActivity.class);
                    } else {
                        intent = new Intent(this, SectionItemDettaglio.class);
                        intent.putExtra("SectionItem", info);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (count > 0) {
                    if (item.value.equals("cardslider")) {
                        intent = new Intent(this, CardSliderActivity.class);
                        intent.putExtra("title", item.title);

                    } else {
                        intent = new Intent(this, ServiziActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("codMen", item.code);
                    startActivity(intent);
                }

            } else if ("cardslider".equals(type)) {
                intent = new Intent(this, CardSliderActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("codMen", item.code);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("pager".equals(type)) {
                // Only the pager records tied to this menu code are passed on, and nothing opens
                // if there are none. The CLEAR_TOP and NEW_TASK flags are added only in appMode 1.
                ArrayList<SortedRecord> pagerItems = new ArrayList<>();
                for (SortedRecord record : AppData.instance.pagerItems) {
                    if (record.menuCode == item.code)
                        pagerItems.add(record);
                }
                if (pagerItems.size() > 0) {
                    intent = new Intent(this, PagerTabActivity.class);
                    intent.putExtra("pagerTitle", item.title);
                    intent.putExtra("PagerItems", pagerItems);
                    if (AppData.instance.appMode == 1)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("immagini".equals(type)) {
                intent = new Intent(this, ImmaginiActivity.class);

                intent.putExtra("codMen", item.code);
                // ordAsc is true only when value is exactly "1".
                intent.putExtra("ordAsc", "1".equals(value));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("video".equals(type)) {
                intent = new Intent(this, VideoActivity.class);

                intent.putExtra("codMen", item.code);
                intent.putExtra("ordAsc", "1".equals(value));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if ("folding".equals(type) || "scheduler".equals(type)) {
                intent = new Intent(this, FoldingActivity.class);
                intent.putExtra("FoldingItems", AppData.instance.events);
                // value must be numeric, because Integer.valueOf throws NumberFormatException
                // otherwise. manageExpiredEvent is true only for "folding", not for "scheduler".
                intent.putExtra("codiceFolding", Integer.valueOf(value));
                intent.putExtra("manageExpiredEvent", "folding".equals(type));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("questionario".equals(type)) {
                // "questionario" and "argomenti" share this activity, and the boolean extra tells
                // them apart.
                intent = new Intent(this, QuestionarioActivity.class);
                intent.putExtra("cod", Integer.valueOf(value));
                intent.putExtra("argomenti", false);
                startActivity(intent);

            } else if ("argomenti".equals(type)) {

                // topics need the system notifications enabled
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

                    // In this dialog the negative button opens settings through
                    // SettingsClickListener, and the positive one cancels.
                    AlertDialog normalDialog = UiUtils.createStyledDialog(this,
                            getString(R.string.NotificationDisabled),
                            getString(R.string.EnableNotificationForFuncionality));
                    normalDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.Settings), new SettingsClickListener(this));
                    normalDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Cancel), new CancelClickListener());
                    normalDialog.setOnShowListener(new DialogShowListener(normalDialog));
                    normalDialog.show();

                    // Returns without opening the topics, and they cannot be opened until
                    // notifications are enabled.
                    return;
                }


                intent = new Intent(this, QuestionarioActivity.class);
                intent.putExtra("cod", Integer.valueOf(value));
                intent.putExtra("argomenti", true);
                startActivity(intent);
            } else if ("miniapp".equals(type)) {
                intent = new Intent(this, MiniappListActivity.class);

                intent.putExtra("MiniappItems", AppData.instance.miniapps);
                intent.putExtra("codice", Integer.valueOf(value));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("facebook".equals(type)) {
                UiUtils.openFacebookPage(this, value);
            } else if ("browser".equals(type)) {
                Uri url = Uri.parse(item.value);
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            } else if ("email".equals(type)) {
                intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with mailto: and EXTRA_EMAIL. resolveActivity checks that some app
                // can handle it before starting, because startActivity would otherwise throw
                // ActivityNotFoundException.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{value});
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    // the user does not have an email client
                    UiUtils.showMessageDialog(this, getString(R.string.NoEmailClient), getString(R.string.SuggestEmailClient), true);
                }
            } else if ("instagram".equals(type) || ("website".equals(type) && value.startsWith("https://instagram.com/"))) {
                Uri uri;
                String link = value;
                if (link.startsWith("https://instagram.com/")) {
                    link = link.substring(22, link.length());
                }
                uri = Uri.parse("http://instagram.com/_u/" + link);
                Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
                instagram.setPackage("com.instagram.android");
                try {
                    startActivity(instagram);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", new StringBuilder("http://instagram.com/").append(link).toString());
                    startActivity(intent);
                }
            } else if ("pinterest".equals(type)) {
                String url = "http://pinterest.com/";
                // Same app-then-web pattern: the URI is aimed at the Pinterest package, and
                // ActivityNotFoundException falls back to the same web URL in WebActivity.
                Uri uri = Uri.parse(new StringBuilder(url).append(value).toString());
                Intent pinterest = new Intent(Intent.ACTION_VIEW, uri);
                pinterest.setPackage("com.pinterest.android");
                try {
                    startActivity(pinterest);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", new StringBuilder().append(url).append(value).toString());
                    startActivity(intent);
                }
            } else if ("twitter".equals(type)) {
                String url = "twitter://user?screen_name=";

                Uri uri = Uri.parse(new StringBuilder(url).append(value).toString());
                Intent twitter = new Intent(Intent.ACTION_VIEW, uri);
                twitter.setPackage("com.twitter.android");
                try {
                    startActivity(twitter);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(this, WebActivity.class);
                    url = "http://twitter.com/";
                    intent.putExtra("newUrl", new StringBuilder().append(url).append(value).toString());
                    startActivity(intent);
                }
            } else if ("youtube".equals(type)) {
                String url = "vnd.youtube://user/";
                Uri uri = Uri.parse(new StringBuilder(url).append(value).toString());
                Intent youtube = new Intent(Intent.ACTION_VIEW, uri);
                youtube.setPackage("com.google.android.youtube");
                try {
                    startActivity(youtube);
                } catch (ActivityNotFoundException e) {
                    // YouTube is not installed
                    intent = new Intent(this, WebActivity.class);
                    url = "https://www.youtube.com/";
                    intent.putExtra("newUrl", new StringBuilder().append(url).append(value).toString());
                    startActivity(intent);
                }

            } else if ("prenotazioni".equals(type) || "website".equals(type) || "browsable".equals(type)) {
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("newUrl", value);
                // The browsable extra is true only for the "browsable" type, and all three types
                // pass value as the URL.
                intent.putExtra("browsable", "browsable".equals(type));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("phone".equals(type)) {
                // Tablets show the number in a dialog instead of dialling. On phones ACTION_DIAL
                // opens the dialer, and a SecurityException is only printed.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    UiUtils.showMessageDialog(this, getString(R.string.Phone), value, true);
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(new StringBuilder("tel:").append(value).toString()));
                    try {
                        startActivity(intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("info".equals(type)) {
                InfoItem2 info = null;
                // value is trimmed and parsed as the id of an info item, so a non-numeric value
                // throws. The first match is opened, and no match does nothing.
                for (InfoItem2 i : AppData.instance.infoItems) {
                    if (i.id == Integer.valueOf(value.trim())) {
                        info = i;
                        break;
                    }
                }
                if (info != null) {
                    intent = new Intent(this, InfoActivity.class);
                    intent.putExtra("InfoItem", info);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("mappa".equals(type)) {
                InfoItem2 info = null;
                for (InfoItem2 i : AppData.instance.infoItems) {
                    // Same id lookup as "info", but the match opens MappaActivity.
                    if (i.id == Integer.valueOf(value.trim())) {
                        info = i;
                        break;
                    }
                }
                if (info != null) {
                    intent = new Intent(this, MappaActivity.class);
                    intent.putExtra("InfoItem", info);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("fidelity".equals(type) || "fidelitynew2".equals(type)) {
                // Loads the fidelity preferences and stores the program number, then runs
                // FidelityLoader on a new thread with this activity as its host. Nothing more
                // happens on the UI thread here.
                UiUtils.loadFidelityPreferences(this);
                AppData.instance.fidelityProgram = Integer.valueOf(value);
                FidelityLoader fidLoader = new FidelityLoader(this);
                Thread webThread = new Thread(fidLoader);
                webThread.start();
            } else if ("orari".equals(type)) {
                intent = new Intent(this, OrariActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("insegnanti".equals(type)) {
                intent = new Intent(this, InsegnantiActivity.class);

                intent.putExtra("codMen", item.code);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("corsi".equals(type)) {
                intent = new Intent(this, CorsiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("applink".equals(type) && value != null && !value.trim().equals("")) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + value.trim() + "\n\n");
                    startActivity(Intent.createChooser(sharingIntent, this.getString(R.string.chooseOne)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (value != null && type.equals("app")) {

                // item that opens a menu of another app: "name" or "name:code"
                AppData.instance.subItems.clear();
                // As with the "app:" section link, the current level is saved into subItems and
                // navDepth is decremented before the menu is switched.
                AppData.instance.subItems.addAll(AppData.instance.menuItems);
                AppData.instance.navDepth--;

                // "name" or "name:code". A non-numeric code selects the name alone.
                String[] parts = value.trim().split(":");
                // There is no "app:" prefix here, so the name is parts[0] and the code is
                // parts[1].
                if (parts.length == 1)
                    AppData.selectMenu(parts[0].trim());
                else
                    AppData.selectMenu(parts[0].trim(), parts[1]);


                intent = new Intent(this, MainActivity.class);
                // In appMode 2 the restart sets forceRoot and clears the task. Other modes start
                // MainActivity plainly, without the flags or forceRoot.
                if (AppData.instance.appMode == 2) {
                    AppData.instance.forceRoot = true;
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                startActivity(intent);


            } else if (!(this instanceof MainActivity)) {
                // Unknown types outside MainActivity only prepare pendingIntent and do not start
                // it. Inside MainActivity nothing happens.
                AppData.instance.pendingIntent = new Intent(this, MainActivity.class);
            }

        }


        // pendingIntent is cleared at the start and set only by the fallback above. It carries the
        // "menu" extra that refreshMenu restores when menuItems is empty.
        if (AppData.instance.pendingIntent != null) {
            AppData.instance.pendingIntent.putExtra("menu", AppData.instance.menuItems);
            AppData.instance.pendingIntent.putExtra("color", color);
        }

    }

}
