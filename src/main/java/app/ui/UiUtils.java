package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.syberel.bva.R;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.RoundedLetterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public final class UiUtils {

    /**
     * Tenta di aprire l'app Facebook all'id pagina "id".
     * Se non riesce apre la pagina in Web Browser.
     *
     * @param context The context.
     * @param id The page id (or the username).
     */
    public static void openFacebookPage(final Context context, final String id) {
        // The web URL is built in advance because both the fallback paths use it.
        String facebookUrl = "https://www.facebook.com/" + id;
        Intent intentFacebook = null;

        int facebookStatus = getFacebookAppStatus(context);
        // The app URI is tried only for status 1 (installed, supported version); 2 and 3 go
        // straight to the browser.
        if (facebookStatus != 1) {
            // The FB app is not available: open the URL.
            intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        } else {
            // The FB app is installed: try to open it. If it fails, open web page.
            try {
                intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id));
                context.startActivity(intentFacebook);
                return;
            } catch (Exception e) {
                // The FB app can't be opened: open the URL.
                intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            }
        }
        // This start is not guarded, so with no browser to handle the URL the exception reaches
        // the caller.
        context.startActivity(intentFacebook);
    }

    /**
     * Attiva le fonzioni necessarie con il sottoscrittore del Topic Push Notification.
     *
     * @param topic The topic.
     */
    public static void subscribeToTopic(String topic) {
        // Gestisco le notifiche Push.
        if (AppData.instance.pushMode == 1) {
            // Se non ho definito il nome dell'app esco.
            if (AppData.topicPrefix == null || AppData.topicPrefix.trim().length() == 0)
                return;

            // Se non ho definito il topic esco.
            if (topic == null || topic.trim().length() == 0)
                return;

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // The topic is subscribed only after a token has been obtained; on failure
                    // nothing is subscribed and it is only logged.
                    if (task.isSuccessful()) {
                        Log.d("Utility", "INSTANCE_ID TOKEN received");

                        // Sottscrivo (o riutilizzo) il Topic.
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                        Log.d("Utility", "SUBSCRIBED TO TOPIC: " + topic);
                    } else {
                        Log.d("Utility", "INSTANCE_ID FAILED: ", task.getException());
                        return;
                    }
                }
            });
        }
    }

    /**
     * Carica l'immagine dal relativo URI cercando di colorare il style in base ai colori principali della stessa.
     * All'URI passato si aggiunge l'id immagine passato per formare l'URI completo.
     *
     * @param context The context.
     * @param imageView The ImageView with the image.
     * @param container ViewGroup container tha will changed the colour.
     * @param titleView View text container tha will changed the colour.
     * @param defaultUri The base URI prepended to the image name.
     * @param imageUri The image URI.
     * @param linkView Link text container tha will changed the colour.
     */
    public static void loadImage(final Context context, final ImageView imageView,
                                 final View container, final TextView titleView,
                                 final String defaultUri, final String imageUri,
                                 final TextView linkView, final TextView bckLinkView,
                                 int width, int height) {
        // A blank image name hides the view instead of leaving an old image in it.
        if (imageUri == null || imageUri.trim().equals("")) {
            imageView.setVisibility(View.GONE);
            return;
        }

        String url;
        // Any value starting with "http" counts as a full URL; size is reset so remote images load
        // unscaled and can drive the colors.
        if (imageUri.startsWith("http")) {
            // Immagine remota: la carico senza ridimensionamento.
            url = imageUri;
            width = 0;
            height = 0;
        }
        else {
            // Cerco l'immagine nella cartella Drawable.
            String name = imageUri.replace(".jpg", "").replace(".JPG", "").replace(".jpeg", "").replace(".JPEG", "").replace(".png", "").replace(".PNG", "");
            int resId = context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
            // 0 means no drawable has that name, so the image is fetched from defaultUri plus the
            // original name, extension included.
            if (resId != 0) {
                imageView.setImageResource(resId);
                // Colors are taken only when both container and title view are given; link views
                // are optional.
                if (container != null && titleView != null) {
                    // Recupero l'immagine bitmap per generare il style della pagina.
                    Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    // Deternina i colori del style in base all'immagine visualizzata.
                    new Palette.Builder(bm)
                            .generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // Recupero il "main color" in modo da applicare lo stesso style allo sfondo del container.
                                    Palette.Swatch ss = pickSwatch(palette);
                                    if (ss != null) {
                                        // The swatch's colour fills the background and link text,
                                        // while its title colour paints the title and link backgrounds,
                                        // giving contrast between them.
                                        container.setBackgroundColor(ss.getRgb());
                                        titleView.setTextColor(ss.getTitleTextColor());

                                        if (linkView != null) {
                                            linkView.setTextColor(ss.getRgb());
                                            ((GradientDrawable) linkView.getBackground()).setColor(ss.getTitleTextColor());
                                        }
                                        if (bckLinkView != null) {
                                            bckLinkView.setTextColor(ss.getRgb());
                                            ((GradientDrawable) bckLinkView.getBackground()).setColor(ss.getTitleTextColor());
                                        }
                                    }
                                }
                            });
                }
                // A local drawable never reaches the server load below.
                return;
            } else {
                // Se non l'ho trovato lo carico da server con l'URI base stabilito.
                url = defaultUri + imageUri;
            }
        }

        // Carico l'immagine da server.
        loadImageWithColors(imageView, url, container, titleView, linkView, bckLinkView, width, height);
    }

    /**
     * Carica nella configurazione i valori salvati della tessera fedeltà.
     */
    public static void loadFidelityPreferences(final Context context) {
        // Verifico le impostazioni delle stelline tessera fedeltà.
        SharedPreferences fidelityPreferences = context.getSharedPreferences(AppData.packageName + "." + context.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
        // Only keys fidelity1 to fidelity4 are read; a zero or missing value leaves the current
        // AppData value unchanged.
        for (int i = 1; i <= 4; i++) {
            int fidelity = fidelityPreferences.getInt("fidelity" + i, 0);
            if (fidelity > 0) {
                switch (i) {
                    case 1:
                        AppData.instance.fidelity1 = fidelity;
                        break;
                    case 2:
                        AppData.instance.fidelity2 = fidelity;
                        break;
                    case 3:
                        AppData.instance.fidelity3 = fidelity;
                        break;
                    case 4:
                        AppData.instance.fidelity4 = fidelity;
                        break;
                }
            }
        }
    }

    /**
     * Restituisce il primo swatch disponibile nell'ordine di preferenza.
     */
    public static Palette.Swatch pickSwatch(Palette swatches) {
        // Swatch kinds are tried in a fixed order and the first present wins; null means the
        // palette had none of them.
        Palette.Swatch swatchSel = null;
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.LIGHT_MUTED);
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.MUTED);
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.DARK_MUTED);
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.VIBRANT);
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.LIGHT_VIBRANT);
        if (swatchSel == null)
            swatchSel = swatches.getSwatchForTarget(Target.DARK_VIBRANT);
        return swatchSel;
    }

    /**
     * Crea un AlertDialog con titolo e messaggio nello style dell'app.
     */
    public static AlertDialog createStyledDialog(final Context context, final String title, final String message) {
        AlertDialog dialogBuilder = new AlertDialog.Builder(context).create();
        // Creo il contenuto secondo i parametri inviati.
        // Cambio il style del titolo inserendo il colore del tema.
        TextView textTitle = new TextView(context);
        textTitle.setText(title);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setBackgroundColor(AppData.instance.accentColor);
        // Padding is given in raw pixels, so it looks smaller on denser screens.
        textTitle.setPadding(20, 35, 20, 35);
        textTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        textTitle.setTextSize(21);
        dialogBuilder.setCustomTitle(textTitle);
        // Cambio il style del messagio secondo il style globale.
        TextView textBody = new TextView(context);
        textBody.setText(message);
        textBody.setGravity(Gravity.CENTER);
        textBody.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        textBody.setPadding(20, 30, 20, 30);
        textBody.setTextColor(context.getResources().getColor(R.color.mainTextColor));
        textBody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attivo l'AutoFit Text Size (Compatibility).
        if (Build.VERSION.SDK_INT >= 27)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textBody, 1, 19, 1, TypedValue.COMPLEX_UNIT_SP);
        else if (textBody instanceof AutoSizeableTextView)
            ((AutoSizeableTextView) textBody).setAutoSizeTextTypeUniformWithConfiguration(1, 19, 1, 2);

        dialogBuilder.setView(textBody);
        return dialogBuilder;
    }

    /**
     * Ritorna il Color convertito dall'AlphaColor passato.
     */
    public static int parseColor(String colorString, String colorAlpha, String debugColorString) {
        int colorValue;
        // Only "#RRGGBB" is accepted; a two-character alpha is put in front, e.g. "#336699" with
        // "80" gives "#80336699". Anything else falls back to debugColorString, which must itself
        // be a valid color or parseColor throws.
        if (colorString != null && colorString.startsWith("#") && colorString.length() == 7) {
            if (colorAlpha != null && colorAlpha.length() == 2)
                colorString = "#" + colorAlpha + colorString.substring(1);

            colorValue = Color.parseColor(colorString);
        }
        else
            colorValue = Color.parseColor(debugColorString);
        return colorValue;
    }

    /**
     * Fields are read with optString(key, default) for strings and getInt()/getBoolean() for numbers and flags inside
     * try blocks, so a missing optional field keeps its default instead of aborting; only a badly
     * formed array or record raises JSONException.
     */
    public static void parseCompanyInfo(String jsonString, ArrayList<CompanyInfo> destinationList) throws JSONException {
        // Virtual attributes
        String nomRagSoc = "";
        String path = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            CompanyInfo item = new CompanyInfo();
            item.setTitle(record.optString("nomRagSoc", nomRagSoc));
            // These reads keep no result; only the lookups and any exceptions they raise remain.
            record.optString("path", path);
            // Centered is the default; it stays true when the flag is missing or unreadable.
            item.setIsTitleCentered(true);
            try {
                item.setIsTitleCentered(record.getBoolean("alignTitoloToCenter"));
            } catch (Exception e) {
            }
            item.setIsContentCentered(true);
            try {
                item.setIsContentCentered(record.getBoolean("alignDescToCenter"));
            } catch (Exception e) {
            }

            // A fixed gray is used when the record has no color.
            item.setColor(record.optString("color", "#555555"));
            try {
                record.getInt("font");
            } catch (Exception e) {
            }
            try {
                record.getInt("adMob");
            } catch (Exception e) {
            }
            record.optString("countdown", "");
            item.setPrivacy(record.optString("privacy", ""));

            destinationList.add(item);
        }
    }

    public static void parseSections(String jsonString, ArrayList<Section> destinationList) throws JSONException {
        // Virtual attributes
        String title = "";
        String imagePath = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Section item = new Section();

            item.setTitle(record.optString("title", title));
            try {
                // codice della relativa sezione, questo permette di passare il valore (codTemplate) per creare la giusta pagina
                // leggendo i contenuti dal web service con il codice della sezione (codTemplate)
                item.setCodTemplate(record.getInt("id"));
            } catch (Exception e) {
            }
            item.setImagePath(record.optString("idImage", imagePath));
            // inizializzo il subsection
            item.setSubsectionList(new ArrayList<SectionItem>());
            // setto background
            item.setBackgroundColor(record.optString("bckColor", "#FFFFFF"));
            // setto text color
            item.setTextColor(record.optString("txtColor", "#000000"));
            // setto descr color
            item.setDescColor(record.optString("dscColor", "#000000"));

            // subsection
            JSONArray rcvSubsection = record.optJSONArray("subsection");
            if (rcvSubsection != null) {
                for (int k = 0; k < rcvSubsection.length(); k++) {
                    JSONObject recSubsection = new JSONObject(rcvSubsection.get(k).toString());
                    SectionItem subitem = new SectionItem();
                    subitem.setTitle(recSubsection.optString("title", title));
                    subitem.setDescription(recSubsection.optString("description", ""));
                    subitem.setImagePath(recSubsection.optString("idImage", imagePath));
                    // setto background
                    subitem.setBackgroundColor(record.optString("bckColor", "#FFFFFF"));
                    // setto text color
                    subitem.setTextColor(record.optString("txtColor", "#000000"));
                    // setto descr color
                    subitem.setDescColor(record.optString("dscColor", "#000000"));
                    item.getSubsectionList().add(subitem);
                }
                // ordino gli item
                Collections.sort(item.getSubsectionList(), SectionItem.BY_TITLE);
            }

            destinationList.add(item);
        }
    }

    /**
     * Attiva l'aggiornamento dell'ImageView con relativi style da server.
     *
     * @param context The context.
     * @param imageView The ImageView with the image.
     * @param container ViewGroup container tha will changed the colour.
     * @param titleView View text container tha will changed the colour.
     * @param image The image name or URI.
     * @param linkView View text container tha will changed the colour.
     */

    public static void loadImageDefault(final Context context, final ImageView imageView,
                                        final View container, final TextView titleView,
                                        final String image, final TextView linkView, final TextView bckLinkView) {
        loadImage(context, imageView, container, titleView, AppData.instance.imageBaseUrl, image, linkView, bckLinkView, 0, 0);
    }

    /**
     * Attiva l'aggiornamento dell'ImageView con relativi style da server.
     *
     * @param context The context.
     * @param imageView The ImageView with the image.
     * @param image The image name or URI.
     */
    public static void loadImageSized(final Context context, final ImageView imageView, final String image, int width, int height) {
        loadImage(context, imageView, null, null, AppData.instance.imageBaseUrl, image, null, null, width, height);
    }

    /**
     * Attiva l'aggiornamento del Banner con relativo style da server.
     *
     * @param context The context.
     * @param imageView The ImageView with the image.
     * @param image The image name or URI.
     */
    public static void loadBanner(final Context context, final ImageView imageView, final String image) {
        loadImage(context, imageView, null, null, AppData.instance.bannerImage, image, null, null, 0, 0);
    }

    public static void loadImageWithColors(ImageView imageView, String url, View container, TextView titleView, TextView linkView, TextView bckLinkView, int width, int height) {
        // Giving a size skips the color callback, so sized images never style the page; only
        // unsized loads call back with a palette.
        if (width > 0 || height > 0) {
            RequestCreator r = Picasso.get().load(url);
            // Width and height are passed on as given in both branches; only square targets are
            // also cropped to the centre.
            if (width != height)
                r.resize(width, height);
            else {
                // Necessario per non deformare l'immagine.
                r.resize(width, height);
                r.centerCrop(Gravity.CENTER);
            }
            r.into(imageView, null);
        }
        else {
            RequestCreator r = Picasso.get().load(url);
            r.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // This runs after the image has loaded, so the drawable is a bitmap when the
                    // palette is built.
                    if (container != null && titleView != null) {
                        // Recupero l'immagine bitmap per generare il style della pagina.
                        Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // Deternina i colori del style in base all'immagine visualizzata.
                        new Palette.Builder(bm)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        // Recupero il "main color" in modo da applicare lo stesso style allo sfondo del container.
                                        Palette.Swatch ss = pickSwatch(palette);
                                        if (ss != null) {
                                            container.setBackgroundColor(ss.getRgb());
                                            titleView.setTextColor(ss.getTitleTextColor());

                                            if (linkView != null) {
                                                linkView.setTextColor(ss.getRgb());
                                                ((GradientDrawable) linkView.getBackground()).setColor(ss.getTitleTextColor());
                                            }
                                            if (bckLinkView != null) {
                                                bckLinkView.setTextColor(ss.getRgb());
                                                ((GradientDrawable) bckLinkView.getBackground()).setColor(ss.getTitleTextColor());
                                            }
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Restituisce lo stato della app Facebook in uno dei casi:
     * - 1 -> installata con versione supportata
     * - 2 -> installata con versione non supportata
     * - 3 -> non installata
     *
     * @param context The context.
     * @return The flag value.
     */
    public static int getFacebookAppStatus(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.facebook.katana", 0);
            // Older installed versions return 2, which callers treat like not installed.
            if (pi.versionCode >= 3002850) {
                return 1;
            }
            else {
                return 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The FB app is not installed.
            return 3;
        }
    }

    /**
     * Create a message dialog.
     */
    public static void showMessageDialog(Context context, String title, String notice, final boolean forcePreferenceRefresh) {
        final AlertDialog noticeDialog = createStyledDialog(context, title, notice);
        noticeDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Settings are refreshed only after the dialog is dismissed with OK.
                if (forcePreferenceRefresh)
                    // Force settings refresh.
                    AppData.instance.settings.refresh(false);
            }
        });
        // Applica il colore del style nel bottone.
        noticeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button exists only once the dialog is shown, so its color is set in the show
                // listener.
                Button b = noticeDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setTextColor(AppData.instance.accentColor);
            }
        });
        noticeDialog.show();
    }

    /**
     * The weekday name of a timetable day code, "1" (Monday) to "7" (Sunday), in the device's
     * language; any other code is returned as it is.
     */
    public static String dayName(String dayCode) {
        int code;
        try {
            code = Integer.parseInt(dayCode.trim());
        } catch (Exception e) {
            return dayCode;
        }
        if (code < 1 || code > 7)
            return dayCode;
        String name = new DateFormatSymbols().getWeekdays()[code % 7 + 1];
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public static void parseEvents(String jsonString, ArrayList<Event> destinationList) throws JSONException {
        // Virtual attributes
        String dataValue = "";
        String dataFineValue = "";
        String orario = "";
        String titolo = "";
        String desc = "";
        String image = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Event item = new Event();
            try {
                item.setCodFol(record.getInt("codFol"));
            } catch (Exception e) {
            }
            try {
                item.setCod(record.getInt("cod"));
            } catch (Exception e) {
            }
            item.setDate(record.optString("dataValue", dataValue));
            item.setDateEnd(record.optString("dataFineValue", dataFineValue));
            item.setString(record.optString("orario", orario));
            try {
                item.setHours(record.getInt("ora"));
            } catch (Exception e) {
            }
            try {
                item.setMinutes(record.getInt("minuti"));
            } catch (Exception e) {
            }
            item.setTitle(record.optString("titolo", titolo));
            item.setDesc(record.optString("desc", desc));
            item.setImagePath(record.optString("image", image));
            item.setBackgroundColor(record.optString("bckColor", "#FFFFFF"));
            item.setTextColor(record.optString("txtColor", "#000000"));
            item.setDescColor(record.optString("dscColor", "#000000"));
            item.setTextAction(record.optString("ttlAction", ""));
            item.setUrlAction(record.optString("action", ""));

            // Recupero il flag se va messo in testa (se non trovato imposto al true).
            boolean actionOnTop = true;
            try {
                actionOnTop = record.getBoolean("actionOnTop");
            } catch (Exception e) {
            }
            item.setActionOnTop(actionOnTop);

            // Recupero il flag peer il Countdown.
            boolean countdown = false;
            try {
                countdown = record.getBoolean("countdown");
            } catch (Exception e) {
            }
            item.setCountdown(countdown);

            item.setFullImageView(true);
            item.setFullDescView(true);

            destinationList.add(item);
        }
    }

    public static void parseSectionsWithActions(String jsonString, ArrayList<Section> destinationList) throws JSONException {
        // Virtual attributes
        String title = "";
        String tipSrv = "";
        String idImage = "";
        String descr = "";
        String action = "";
        String ttlAction = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Section item = new Section();
            item.setTitle(record.optString("title", title));
            try {
                item.setCodTemplate(record.getInt("id"));
            } catch (Exception e) {
            }
            item.setSrvId(record.optString("tipSrv", tipSrv));
            item.setImagePath(record.optString("idImage", idImage));
            record.optString("datIns", "");
            // Ascending order is the default when "ordAsc" is missing or unreadable.
            boolean ordAsc = true;
            try {
                ordAsc = record.getBoolean("ordAsc");
            } catch (Exception e) {
            }
            item.setOrdAsc(ordAsc);
            // inizializzo il subsection
            item.setSubsectionList(new ArrayList<SectionItem>());

            // setto codMen
            int codMen = -1;
            try {
                codMen = record.getInt("codMen");
            } catch (Exception e) {
            }
            item.setCodMen(codMen);

            // setto action
            item.setAction(record.optString("action", action));

            // setto ttlAction
            item.setTtlAction(record.optString("ttlAction", ttlAction));

            // setto actionOnTop
            boolean actionOnTop = true;
            try {
                actionOnTop = record.getBoolean("actionOnTop");
            } catch (Exception e) {
            }
            item.setActionOnTop(actionOnTop);

            // setto background
            item.setBackgroundColor(record.optString("bckColor", "#FFFFFF"));
            // setto text color
            item.setTextColor(record.optString("txtColor", "#000000"));
            // setto descr color
            item.setDescColor(record.optString("dscColor", "#000000"));

            // set subsections
            JSONArray rcvSubsection = record.optJSONArray("subsection");
            if (rcvSubsection != null) {
                for (int k = 0; k < rcvSubsection.length(); k++) {
                    JSONObject recSubsection = new JSONObject(rcvSubsection.get(k).toString());
                    SectionItem subitem = new SectionItem();
                    subitem.setTitle(recSubsection.optString("title", title));
                    subitem.setDescription(recSubsection.optString("description", descr));
                    subitem.setImagePath(recSubsection.optString("idImage", ""));
                    // setto action
                    subitem.setAction(item.getAction());
                    // setto ttlAction
                    subitem.setTtlAction(item.getTtlAction());
                    // setto actionOnTop
                    subitem.setActionOnTop(item.getActionOnTop());
                    // setto background
                    subitem.setBackgroundColor(item.getBackgroundColor());
                    // setto text color
                    subitem.setTextColor(item.getTextColor());
                    // setto descr color
                    subitem.setDescColor(item.getDescColor());

                    item.getSubsectionList().add(subitem);
                }

                // ordino gli item
                Collections.sort(item.getSubsectionList(), SectionItem.BY_TITLE);
            }

            destinationList.add(item);
        }
    }

    public static void parseMediaItems(String jsonString, ArrayList<MenuItem> destinationList) throws JSONException {
        // Virtual attributes
        String tipo = "";
        String album = "";
        String urlImg = "";
        String urlVid = "";
        String titolo = "";
        String descr = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            MenuItem item = new MenuItem();
            try {
                item.setCodMen(record.getInt("codMen"));
            } catch (Exception e) {
            }
            try {
                item.setCodGal(record.getInt("codGal"));
            } catch (Exception e) {
            }
            try {
                item.setCod(record.getInt("cod"));
            } catch (Exception e) {
            }

            item.setTipo(record.optString("tipo", tipo));
            item.setUrlImg(record.optString("urlImg", urlImg));
            item.setUrlVid(record.optString("urlVid", urlVid));
            item.setTitolo(record.optString("titolo", titolo));
            item.setAlbum(record.optString("album", album));
            record.optString("descr", descr);

            destinationList.add(item);
        }
        // Two stable sorts in a row: the list ends up ordered by gallery, and items in the same
        // gallery stay ordered by position. Swapping the two lines would swap the keys.
        Collections.sort(destinationList, MenuItem.BY_POSITION);
        // This sort covers the whole destination list, including items the caller put there
        // before.
        Collections.sort(destinationList, MenuItem.BY_GALLERY);
    }

    public static void parseTeachers(String jsonString, ArrayList<Person> destinationList) throws JSONException {
        // Virtual attributes
        String nome = "";
        String cognome = "";
        String urlImage = "";
        String scheda = "";
        String idFacebook = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Person item = new Person();
            item.setNome(record.optString("nome", nome));
            item.setCognome(record.optString("cognome", cognome));
            // -1 marks a teacher with no readable id; schedule lookups match on this id.
            int id = -1;
            try {
                id = record.getInt("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setUrlImage(record.optString("urlImage", urlImage));
            item.setScheda(record.optString("scheda", scheda));
            item.setFacebookId(record.optString("idFacebook", idFacebook));
            // The round color is chosen at random on every parse, so the same teacher can get a
            // different color each time; the bound 18 must not exceed the length of
            // RoundedLetterView.colors.
            item.setRoundColor(RoundedLetterView.colors[new Random().nextInt(18)]);
            int codMen = -1;
            try {
                codMen = record.getInt("codMen");
            } catch (Exception e) {
            }
            item.setCodMen(codMen);

            destinationList.add(item);
        }
    }

    public static void parseMenuItems(String jsonString, ArrayList destinationList, MainActivity context) throws JSONException {
        // Virtual attributes
        String ref = "";
        String title = "";
        String idImage = "";
        String color = "#555555";
        String colorTxt = "#FFFFFF";
        String colorTxtOut = "#FFFFFF";
        String alpha = "FF";
        String urlmenu = "";
        String imgMen = "";
        String subTitle = "";
        String imgOpen = "";
        String imgCloser = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            MenuItem2 item = new MenuItem2();
            item.setRef(record.optString("ref", ref));
            boolean abilita = false;
            try {
                abilita = record.getBoolean("abilita");
            } catch (Exception e) {
            }

            // Ignoro se non abilitato o un elemento di controllo.
            if (!abilita || item.getRef().equals("closesubmenu") || item.getRef().equals("backmenu"))
                continue;

            // Gestisco il caso della promo: se non abilitata la relativa funzionalità l'ignoro.
            if (item.getRef().equals("promo") && !Notice.isAvailable(false, context))
                continue;

            item.setTitle(record.optString("title", title));
            try {
                item.setId(record.getInt("id"));
            } catch (Exception e) {
            }
            // -1 is the value for an item with no parent, used when "idFather" is missing or
            // unreadable.
            int idFather = -1;
            try {
                idFather = record.getInt("idFather");
            } catch (Exception e) {
            }
            item.setIdFather(idFather);
            item.setIdImage(record.optString("idImage", idImage));
            item.setColore(record.optString("color", color));
            item.setColoreText(record.optString("colorTxt", colorTxt));
            item.setColoreTextOut(record.optString("colorTxtOut", colorTxtOut));
            item.setAlpha(record.optString("alpha", alpha));
            item.setUrlMenu(record.optString("urlmenu", urlmenu));
            try {
                item.setTipMenAnd(record.getInt("tipMenAnd"));
            } catch (Exception e) {
            }

            // Per i centri sportivi, se pushMode non è 1, il tipo menu 2 diventa 0.
            if (item.getTipMenAnd() == 2) {
                if (AppData.instance.pushMode != 1 &&
                        (AppData.instance.categoryCode.trim().equals("centrosportivo") ||
                                AppData.instance.categoryCode.trim().equals("centrosportivospa"))) {
                    item.setTipMenAnd(0);
                }
            }

            try {
                item.setOrdAnd(record.getInt("ordAnd"));
            } catch (Exception e) {
            }
            try {
                item.setPosMenAnd(record.getInt("posMenAnd"));
            } catch (Exception e) {
            }
            try {
                item.setMarMenAnd(record.getInt("marMenAnd"));
            } catch (Exception e) {
            }
            item.setImgMen(record.optString("imgMen", imgMen));
            item.setSubTitle(record.optString("subTitle", subTitle));
            item.setImgOpen(record.optString("imgOpen", imgOpen));
            item.setImgCloser(record.optString("imgCloser", imgCloser));

            destinationList.add(item);
        }
        // The whole destination list, including any previous entries, is sorted by BY_ORDER after
        // parsing.
        Collections.sort(destinationList, MenuItem2.BY_ORDER);
    }

    public static void parseSubMenus(String jsonString, ArrayList<SortedRecord> destinationList) throws JSONException {
        // Virtual attributes
        String ref = "";
        String nome = "";
        String urlmenu = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            SortedRecord item = new SortedRecord();
            item.setRef(record.optString("ref", ref));
            // Unlike parseMenuItems, a missing "abilita" keeps the sub-menu entry enabled.
            boolean abilita = true;
            try {
                abilita = record.getBoolean("abilita");
            } catch (Exception e) {
            }

            // Ignoro se non abilitato o un elemento di controllo.
            if (!abilita || item.getRef().equals("closesubmenu") || item.getRef().equals("backmenu"))
                continue;

            try {
                item.setCodPage(record.getInt("codPag"));
            } catch (Exception e) {
            }
            try {
                item.setCodMen(record.getInt("codMen"));
            } catch (Exception e) {
            }

            item.setNome(record.optString("nome", nome));
            item.setUrlPage(record.optString("urlmenu", urlmenu));

            try {
                item.setOrd(record.getInt("ord"));
            } catch (Exception e) {
            }

            destinationList.add(item);
        }
        // Entries already in the list before this call are sorted together with the new ones.
        Collections.sort(destinationList, SortedRecord.BY_POSITION);
    }

    public static void parseQuestions(String jsonString, ArrayList<Category> destinationList) throws JSONException {
        // Virtual attributes
        String domanda = "";
        String titolo = "";
        String value = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Category item = new Category();
            try {
                item.setCod(record.getInt("cod"));
            } catch (Exception e) {
            }
            try {
                item.setCodDom(record.getInt("codDom"));
            } catch (Exception e) {
            }

            item.setDomanda(record.optString("domanda", domanda));
            item.setTitolo(record.optString("titolo", titolo));
            item.setValue(record.optString("value", value));
            try {
                item.setSelected(record.getBoolean("selected"));
            } catch (Exception e) {
            }

            destinationList.add(item);

        }
        // Two stable sorts: the final order is by code, and items with equal codes stay in
        // BY_ORDER order.
        Collections.sort(destinationList, Category.BY_ORDER);
        Collections.sort(destinationList, Category.BY_CODE);
    }

    public static void parseSchedule(String jsonString, ArrayList<Day> dayEvents, ArrayList<Person> teachers, boolean forWeek) throws JSONException {
        // Row array
        JSONObject record;
        JSONArray rcv = new JSONArray(jsonString);

        // General
        for (int i = 0; i < rcv.length(); i++) {
            record = new JSONObject(rcv.get(i).toString());

            // Leggo il codice del giorno a cui si riferiscono gli Eventi.
            Day event = new Day();
            // Inizializzo la lista.
            event.setList(new ArrayList<ScheduledEvent>());
            // The day of week is read with getString() and no fallback, so a row without it ends the whole
            // parse.
            event.setDayOfWeek(record.getString("giornoSettimana"));

            // Leggo la lista degli eventi relativi al giorno.
            JSONArray mArray = record.getJSONArray("lezioni");
            // Lettura sottoclassi.
            for (int j = 0; j < mArray.length(); j++) {
                // Leggo la sottoclasse di tipo ScheduledEvent.
                JSONObject eventObj = new JSONObject(mArray.get(j).toString());
                ScheduledEvent scheduledEvent = new ScheduledEvent();

                // Parte il controllo per la validità del record quindi recupero ValidFrom (DDMMYYYY) e ValidTo (DDMMYYYY).
                // La stringa è nulla se non specificata.
                scheduledEvent.setValidFrom(eventObj.optString("validFrom", ""));
                scheduledEvent.setValidTo(eventObj.optString("validTo", ""));
                // Se non specificato metto l'elemento come non in arrivo.
                scheduledEvent.setSoon(false);
                try {
                    scheduledEvent.setSoon(eventObj.getBoolean("inArrivo"));
                } catch (Exception e) {
                }

                // Verifico la validità dell'elemento in base al periodo indicato.
                boolean accept = true;
                if (!ScheduledEvent.isAlwaysValid(scheduledEvent)) {
                    // Merito verificare la validità.
                    Calendar today = Calendar.getInstance();
                    // Today is rebuilt at midnight so that an event whose end date is today is
                    // still accepted; comparing against the current time would make it fail after
                    // 00:00.
                    Date currentDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).getTime();
                    // Eseguo la conversione in date definendo il formato della stringa.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date dStart = null;
                    Date dEnd = null;

                    // Leggo la data di inizio validità (DDMMYYYY).
                    try {
                        dStart = dateFormat.parse(scheduledEvent.getValidFrom());
                    } catch (Exception ignore) {
                    }
                    // Leggo la data di fine validità (DDMMYYYY).
                    try {
                        dEnd = dateFormat.parse(scheduledEvent.getValidTo());
                    } catch (Exception ignore) {
                    }

                    // Se entrambe le date sono non specificate, è valido intrinsecamente.
                    if (dStart != null || dEnd != null) {
                        if (dStart == null) {
                            // Verifico la data di fine validità.
                            accept = (currentDate.compareTo(dEnd) <= 0);

                        }
                        else if (dEnd == null) {
                            // Verifico la data di inizio validità.
                            accept = (currentDate.compareTo(dStart) >= 0);

                        } else
                            // Verifico l'intervallo di validità.
                            accept = (currentDate.compareTo(dStart) >= 0) && (currentDate.compareTo(dEnd) <= 0);
                    }
                }

                if (accept) {
                    scheduledEvent.setGroupName(eventObj.optString("circuito", ""));
                    scheduledEvent.setCourseName(eventObj.optString("corso", ""));
                    scheduledEvent.setImagePath(eventObj.optString("image", ""));
                    scheduledEvent.setReference(eventObj.optString("scheda", ""));
                    try {
                        scheduledEvent.setHours(eventObj.getInt("ora"));
                    } catch (Exception e) {
                    }
                    try {
                        scheduledEvent.setMinutes(eventObj.getInt("minuti"));
                    } catch (Exception e) {
                    }
                    try {
                        scheduledEvent.setDurate(eventObj.getInt("durata"));
                    } catch (Exception e) {
                    }
                    scheduledEvent.setTitle(eventObj.optString("lezione", ""));
                    scheduledEvent.setDescr(eventObj.optString("dettagli", ""));
                    scheduledEvent.setHall(eventObj.optString("sala", ""));

                    // Leggo la lista (JSONArray) degli Insegnanti.
                    ArrayList<Person> teacherList = new ArrayList<>();
                    JSONArray tArray = eventObj.optJSONArray("idInsegnanti");
                    if (tArray != null) {
                        for (int k = 0; k < tArray.length(); k++) {
                            // Each teacher id is matched against the teachers list and the first
                            // match is taken; ids with no match are dropped silently, and an
                            // unreadable id is compared as 0.
                            for (Person w : teachers) {
                                int teacherId = 0;
                                try {
                                    teacherId = tArray.getInt(k);
                                } catch (Exception e) {
                                }
                                // Ids are read inside the inner loop, so the same JSON element is
                                // re-read once per teacher until a match is found; duplicate ids
                                // in the array add the same Person twice.
                                if (w.getId() == teacherId) {
                                    teacherList.add(w);
                                    break;
                                }
                            }
                        }
                    }
                    scheduledEvent.setTeachers(teacherList);
                    scheduledEvent.setHasWeekHeader(forWeek);
                    scheduledEvent.setFacebookId(eventObj.optString("idFacebook", ""));
                    scheduledEvent.setNewEvent(false);
                    try {
                        scheduledEvent.setNewEvent(eventObj.getBoolean("nuova"));
                    } catch (Exception e) {
                    }
                    // The soon flag is read a second time with the same default, so its value
                    // matches the one set before the validity check.
                    scheduledEvent.setSoon(false);
                    try {
                        scheduledEvent.setSoon(eventObj.getBoolean("inArrivo"));
                    } catch (Exception e) {
                    }
                    // Each event copies its day of week so it still knows its day after being
                    // merged into another Day.
                    scheduledEvent.setDayOfWeek(event.getDayOfWeek());

                    // Setto l'elemento nel DayOfWeek corrente.
                    event.getList().add(scheduledEvent);
                }
            }

            // Cerco se il Tag è già presente.
            boolean found = false;
            // Only weekly schedules merge rows sharing a day of week into one Day; otherwise each
            // JSON row becomes its own Day even if the day repeats, so the output can hold
            // duplicates.
            if (forWeek) {
                for (Day x : dayEvents) {
                    if (x.getDayOfWeek().equals(event.getDayOfWeek())) {
                        // Assegno gli eventi giornalieri nel Tag già esistente.
                        x.getList().addAll(event.getList());
                        found = true;
                        break;
                    }
                }
            }
            // Lo aggiungo se non già presente.
            if (!found) {
                // Setto l'elemento nelle proprietà.
                dayEvents.add(event);
            }
        }
    }

    public static void parseShops(String jsonString, ArrayList<MiniappItem> destinationList) throws JSONException {
        // Virtual attributes
        String nome = "";
        String image = "";
        String descr = "";
        String address = "";
        String phone = "";
        String email = "";
        String latitude = "";
        String longitude = "";
        String facebook = "";
        String instagram = "";
        String sitoweb = "";
        String url1 = "";
        String bckColor = "#FFFFFF";
        String txtColor = "#000000";
        String dscColor = "#000000";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            MiniappItem item = new MiniappItem();

            // -1 marks a missing app code or item code; the final sort is by app code, so these
            // items come first if the comparator sorts ascending.
            int codApp = -1;
            try {
                codApp = record.getInt("codApp");
            } catch (Exception e) {
            }
            item.setCodApp(codApp);
            int cod = -1;
            try {
                cod = record.getInt("cod");
            } catch (Exception e) {
            }
            item.setCod(cod);

            item.setNome(record.optString("nome", nome));
            item.setImage(record.optString("image", image));
            item.setDescr(record.optString("descr", descr));
            item.setAddress(record.optString("address", address));
            item.setPhone(record.optString("phone", phone));
            item.setEmail(record.optString("email", email));
            item.setLatitude(record.optString("latitude", latitude));
            item.setLongitude(record.optString("longitude", longitude));
            item.setFacebookId(record.optString("facebook", facebook));
            item.setInstagramId(record.optString("instagram", instagram));
            item.setSitoweb(record.optString("sitoweb", sitoweb));
            item.setUrl1(record.optString("url1", url1));
            // Menu type 0 is the default when "tipMen" is missing.
            int tipMen = 0;
            try {
                tipMen = record.getInt("tipMen");
            } catch (Exception e) {
            }
            item.setTipMen(tipMen);

            boolean showNome = false;
            try {
                showNome = record.getBoolean("showNome");
            } catch (Exception e) {
            }
            item.setShowNome(showNome);

            // Setto i colori dello style del visualizzatore.
            item.setBackgroundColor(record.optString("bckColor", bckColor));
            // setto text color
            item.setTextColor(record.optString("txtColor", txtColor));
            // setto descr color
            item.setDescColor(record.optString("dscColor", dscColor));

            // Setto gli elementi.
            destinationList.add(item);
        }
        // ordino gli item.
        Collections.sort(destinationList, MiniappItem.BY_NAME);
        Collections.sort(destinationList, MiniappItem.BY_APP_CODE);
    }

    public static void parseLoyaltyCards(String jsonString, ArrayList<InfoItem> destinationList) throws JSONException {
        // Virtual attributes
        String datFinVal = "";
        String codSta = "";
        String titolo = "";
        String descr = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            InfoItem loyalty = new InfoItem();
            try {
                loyalty.setCodCli(record.getInt("codCli"));
            } catch (Exception e) {
            }
            try {
                loyalty.setPrgFid(record.getInt("prgFid"));
            } catch (Exception e) {
            }
            try {
                loyalty.setCodFid(record.getInt("codFid"));
            } catch (Exception e) {
            }
            loyalty.setDatFinVal(record.optString("datFinVal", datFinVal));
            try {
                loyalty.setPunti(record.getInt("punti"));
            } catch (Exception e) {
            }
            loyalty.setCodSta(record.optString("codSta", codSta));
            loyalty.setTitolo(record.optString("titolo", titolo));
            loyalty.setDescr(record.optString("descr", descr));
            try {
                loyalty.setMaxStelline(record.getInt("maxPunti"));
            } catch (Exception e) {
            }

            destinationList.add(loyalty);
        }
    }

    public static void parseLoyaltyRewards(String jsonString, ArrayList<TextItem> destinationList) throws JSONException {
        // Virtual attributes
        String titolo = "";
        String descr = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            TextItem loyalty = new TextItem();
            try {
                loyalty.setPrgFid(record.getInt("prgFid"));
            } catch (Exception e) {
            }
            loyalty.setTitolo(record.optString("titolo", titolo));
            loyalty.setDescr(record.optString("descr", descr));

            destinationList.add(loyalty);
        }
    }

    public static void parseLocations(String jsonString, ArrayList<InfoItem2> destinationList) throws JSONException {
        // Virtual attributes
        String title = "";
        String desc = "";
        String idImage = "";
        String address = "";
        String latitude = "";
        String longitude = "";
        String bckColor = "#FFFFFF";
        String txtColor = "#000000";
        String dscColor = "#000000";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            InfoItem2 item = new InfoItem2();

            item.setTitle(record.optString("title", title));
            item.setDesc(record.optString("desc", desc));
            int id = -1;
            try {
                id = record.getInt("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setIdImage(record.optString("idImage", idImage));
            item.setAddress(record.optString("address", address));
            item.setLatitude(record.optString("latitude", latitude));
            item.setLongitude(record.optString("longitude", longitude));

            // Setto i colori dello style del visualizzatore.
            item.setBackgroundColor(record.optString("bckColor", bckColor));
            // setto text color
            item.setTextColor(record.optString("txtColor", txtColor));
            // setto descr color
            item.setDescColor(record.optString("dscColor", dscColor));

            // Setto gli elementi.
            destinationList.add(item);
        }
    }

    public static void parsePromos(String jsonString, ArrayList<Notice> destinationList) throws JSONException {
        // Virtual attributes
        String url = "";
        String validFrom = "";
        String validTo = "";
        String messaggio = "";
        String title = "";

        JSONArray rcv = new JSONArray(jsonString);
        for (int i = 0; i < rcv.length(); i++) {
            JSONObject record = new JSONObject(rcv.get(i).toString());

            Notice item = new Notice();

            int id = -1;
            try {
                id = record.getInt("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setUrl(record.optString("url", url));
            item.setValidFrom(record.optString("validFrom", validFrom));
            item.setValidTo(record.optString("validTo", validTo));
            // -1 is used when "show" is missing or unreadable.
            int show = -1;
            try {
                show = record.getInt("show");
            } catch (Exception e) {
            }
            item.setShow(show);
            try {
                record.getInt("showStep");
            } catch (Exception e) {
            }
            try {
                record.getBoolean("forceOpen");
            } catch (Exception e) {
            }
            // A notice is not a message unless the record says so.
            boolean message = false;
            try {
                message = record.getBoolean("message");
            } catch (Exception e) {
            }
            item.setMessage(message);
            item.setMessagio(record.optString("messaggio", messaggio));
            item.setTitle(record.optString("title", title));

            destinationList.add(item);
        }
    }

}
