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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import it.syberel.bva.R;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.RoundedLetterView;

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

            FirebaseMessaging.getInstance().getToken().b(new f4.d<String>() {
                @Override
                public void b(f4.i_2<String> task) {
                    // The topic is subscribed only after a token has been obtained; on failure
                    // nothing is subscribed and it is only logged.
                    if (task.l()) {
                        Log.d("Utility", "INSTANCE_ID TOKEN received");

                        // Sottscrivo (o riutilizzo) il Topic.
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                        Log.d("Utility", "SUBSCRIBED TO TOPIC: " + topic);
                    } else {
                        Log.d("Utility", "INSTANCE_ID FAILED: ", task.g());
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
                    new c1.b_2.b_3(bm)
                            .b(new c1.b_2.d() {
                                @Override
                                public void a(c1.b_2 palette) {
                                    // Recupero il "main color" in modo da applicare lo stesso style allo sfondo del container.
                                    c1.b_2.e_2 ss = pickSwatch(palette);
                                    if (ss != null) {
                                        // The swatch's d value colors the background and link
                                        // text, while g colors the title and link backgrounds,
                                        // giving contrast between them.
                                        container.setBackgroundColor(ss.d);
                                        ss.a();
                                        titleView.setTextColor(ss.g);

                                        if (linkView != null) {
                                            linkView.setTextColor(ss.d);
                                            ss.a();
                                            ((GradientDrawable) linkView.getBackground()).setColor(ss.g);
                                        }
                                        if (bckLinkView != null) {
                                            bckLinkView.setTextColor(ss.d);
                                            ss.a();
                                            ((GradientDrawable) bckLinkView.getBackground()).setColor(ss.g);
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
                        AppData.instance.fidelityFirst = fidelity;
                        break;
                    case 2:
                        AppData.instance.fidelitySecond = fidelity;
                        break;
                    case 3:
                        AppData.instance.fidelityThird = fidelity;
                        break;
                    case 4:
                        AppData.instance.fidelityFourth = fidelity;
                        break;
                }
            }
        }
    }

    /**
     * Restituisce il primo swatch disponibile nell'ordine di preferenza.
     */
    public static c1.b_2.e_2 pickSwatch(c1.b_2 swatches) {
        // Swatch kinds are tried in a fixed order and the first present wins; null means the
        // palette had none of them.
        c1.b_2.e_2 swatchSel = null;
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.h);
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.i);
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.j);
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.f);
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.e);
        if (swatchSel == null)
            swatchSel = swatches.a(c1.d.g);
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
            p0.k_2.e_2.f(textBody, 1, 19, 1, 2);
        else if (textBody instanceof p0.b_2)
            ((p0.b_2) textBody).setAutoSizeTextTypeUniformWithConfiguration(1, 19, 1, 2);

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
     * Fields are read with l(key, default) for strings and d()/b() for numbers and flags inside
     * try blocks, so a missing optional field keeps its default instead of aborting; only a badly
     * formed array or record raises u8.b_2.
     */
    public static void parseCompanyInfo(String jsonString, ArrayList<CompanyInfo> destinationList) throws u8.b_2 {
        // Virtual attributes
        String nomRagSoc = "";
        String path = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            CompanyInfo item = new CompanyInfo();
            item.setTitle(record.l("nomRagSoc", nomRagSoc));
            // These reads keep no result; only the lookups and any exceptions they raise remain.
            record.l("path", path);
            // Centered is the default; it stays true when the flag is missing or unreadable.
            item.setIsTitleCentered(true);
            try {
                item.setIsTitleCentered(record.b("alignTitoloToCenter"));
            } catch (Exception e) {
            }
            item.setIsContentCentered(true);
            try {
                item.setIsContentCentered(record.b("alignDescToCenter"));
            } catch (Exception e) {
            }

            // A fixed gray is used when the record has no color.
            item.setColor(record.l("color", "#555555"));
            try {
                record.d("font");
            } catch (Exception e) {
            }
            try {
                record.d("adMob");
            } catch (Exception e) {
            }
            record.l("countdown", "");
            item.setPrivacy(record.l("privacy", ""));

            destinationList.add(item);
        }
    }

    public static void parseSections(String jsonString, ArrayList<Section> destinationList) throws u8.b_2 {
        // Virtual attributes
        String title = "";
        String imagePath = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Section item = new Section();

            item.setTitle(record.l("title", title));
            try {
                // codice della relativa sezione, questo permette di passare il valore (codTemplate) per creare la giusta pagina
                // leggendo i contenuti dal web service con il codice della sezione (codTemplate)
                item.setCodTemplate(record.d("id"));
            } catch (Exception e) {
            }
            item.setImagePath(record.l("idImage", imagePath));
            // inizializzo il subsection
            item.setSubsectionList(new ArrayList<SectionItem>());
            // setto background
            item.setBackgroundColor(record.l("bckColor", "#FFFFFF"));
            // setto text color
            item.setTextColor(record.l("txtColor", "#000000"));
            // setto descr color
            item.setDescColor(record.l("dscColor", "#000000"));

            // subsection
            u8.a_2 rcvSubsection = record.j("subsection");
            if (rcvSubsection != null) {
                for (int k = 0; k < rcvSubsection.f(); k++) {
                    u8.c_2 recSubsection = new u8.c_2(rcvSubsection.a(k).toString());
                    SectionItem subitem = new SectionItem();
                    subitem.setTitle(recSubsection.l("title", title));
                    subitem.setDescription(recSubsection.l("description", ""));
                    subitem.setImagePath(recSubsection.l("idImage", imagePath));
                    // setto background
                    subitem.setBackgroundColor(record.l("bckColor", "#FFFFFF"));
                    // setto text color
                    subitem.setTextColor(record.l("txtColor", "#000000"));
                    // setto descr color
                    subitem.setDescColor(record.l("dscColor", "#000000"));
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
            z6.w_2 r = z6.s_2.d().e(url);
            r.c();
            r.a();
            // Width and height are passed on as given in both branches; only square targets also
            // set the two extra fields on the request data.
            if (width != height)
                r.b.a(width, height);
            else {
                // Necessario per non deformare l'immagine.
                r.b.a(width, height);
                z6.v_2.a_2 data = r.b;
                data.e = true;
                data.f = 17;
            }
            r.b(imageView, null);
        }
        else {
            z6.w_2 r = z6.s_2.d().e(url);
            r.c();
            r.a();
            r.b(imageView, new z6.e_2() {
                @Override
                public void a() {
                    // This runs after the image has loaded, so the drawable is a bitmap when the
                    // palette is built.
                    if (container != null && titleView != null) {
                        // Recupero l'immagine bitmap per generare il style della pagina.
                        Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // Deternina i colori del style in base all'immagine visualizzata.
                        new c1.b_2.b_3(bm)
                                .b(new c1.b_2.d() {
                                    @Override
                                    public void a(c1.b_2 palette) {
                                        // Recupero il "main color" in modo da applicare lo stesso style allo sfondo del container.
                                        c1.b_2.e_2 ss = pickSwatch(palette);
                                        if (ss != null) {
                                            container.setBackgroundColor(ss.d);
                                            ss.a();
                                            titleView.setTextColor(ss.g);

                                            if (linkView != null) {
                                                linkView.setTextColor(ss.d);
                                                ss.a();
                                                ((GradientDrawable) linkView.getBackground()).setColor(ss.g);
                                            }
                                            if (bckLinkView != null) {
                                                bckLinkView.setTextColor(ss.d);
                                                ss.a();
                                                ((GradientDrawable) bckLinkView.getBackground()).setColor(ss.g);
                                            }
                                        }
                                    }
                                });
                    }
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

    public static void parseEvents(String jsonString, ArrayList<Event> destinationList) throws u8.b_2 {
        // Virtual attributes
        String dataValue = "";
        String dataFineValue = "";
        String orario = "";
        String titolo = "";
        String desc = "";
        String image = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Event item = new Event();
            try {
                item.setCodFol(record.d("codFol"));
            } catch (Exception e) {
            }
            try {
                item.setCod(record.d("cod"));
            } catch (Exception e) {
            }
            item.setDate(record.l("dataValue", dataValue));
            item.setDateEnd(record.l("dataFineValue", dataFineValue));
            item.setString(record.l("orario", orario));
            try {
                item.setHours(record.d("ora"));
            } catch (Exception e) {
            }
            try {
                item.setMinutes(record.d("minuti"));
            } catch (Exception e) {
            }
            item.setTitle(record.l("titolo", titolo));
            item.setDesc(record.l("desc", desc));
            item.setImagePath(record.l("image", image));
            item.setBackgroundColor(record.l("bckColor", "#FFFFFF"));
            item.setTextColor(record.l("txtColor", "#000000"));
            item.setDescColor(record.l("dscColor", "#000000"));
            item.setTextAction(record.l("ttlAction", ""));
            item.setUrlAction(record.l("action", ""));

            // Recupero il flag se va messo in testa (se non trovato imposto al true).
            boolean actionOnTop = true;
            try {
                actionOnTop = record.b("actionOnTop");
            } catch (Exception e) {
            }
            item.setActionOnTop(actionOnTop);

            // Recupero il flag peer il Countdown.
            boolean countdown = false;
            try {
                countdown = record.b("countdown");
            } catch (Exception e) {
            }
            item.setCountdown(countdown);

            item.setFullImageView(true);
            item.setFullDescView(true);

            destinationList.add(item);
        }
    }

    public static void parseSectionsWithActions(String jsonString, ArrayList<Section> destinationList) throws u8.b_2 {
        // Virtual attributes
        String title = "";
        String tipSrv = "";
        String idImage = "";
        String descr = "";
        String action = "";
        String ttlAction = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Section item = new Section();
            item.setTitle(record.l("title", title));
            try {
                item.setCodTemplate(record.d("id"));
            } catch (Exception e) {
            }
            item.setSrvId(record.l("tipSrv", tipSrv));
            item.setImagePath(record.l("idImage", idImage));
            record.l("datIns", "");
            // Ascending order is the default when "ordAsc" is missing or unreadable.
            boolean ordAsc = true;
            try {
                ordAsc = record.b("ordAsc");
            } catch (Exception e) {
            }
            item.setOrdAsc(ordAsc);
            // inizializzo il subsection
            item.setSubsectionList(new ArrayList<SectionItem>());

            // setto codMen
            int codMen = -1;
            try {
                codMen = record.d("codMen");
            } catch (Exception e) {
            }
            item.setCodMen(codMen);

            // setto action
            item.setAction(record.l("action", action));

            // setto ttlAction
            item.setTtlAction(record.l("ttlAction", ttlAction));

            // setto actionOnTop
            boolean actionOnTop = true;
            try {
                actionOnTop = record.b("actionOnTop");
            } catch (Exception e) {
            }
            item.setActionOnTop(actionOnTop);

            // setto background
            item.setBackgroundColor(record.l("bckColor", "#FFFFFF"));
            // setto text color
            item.setTextColor(record.l("txtColor", "#000000"));
            // setto descr color
            item.setDescColor(record.l("dscColor", "#000000"));

            // set subsections
            u8.a_2 rcvSubsection = record.j("subsection");
            if (rcvSubsection != null) {
                for (int k = 0; k < rcvSubsection.f(); k++) {
                    u8.c_2 recSubsection = new u8.c_2(rcvSubsection.a(k).toString());
                    SectionItem subitem = new SectionItem();
                    subitem.setTitle(recSubsection.l("title", title));
                    subitem.setDescription(recSubsection.l("description", descr));
                    subitem.setImagePath(recSubsection.l("idImage", ""));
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

    public static void parseMediaItems(String jsonString, ArrayList<MenuItem> destinationList) throws u8.b_2 {
        // Virtual attributes
        String tipo = "";
        String album = "";
        String urlImg = "";
        String urlVid = "";
        String titolo = "";
        String descr = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            MenuItem item = new MenuItem();
            try {
                item.setCodMen(record.d("codMen"));
            } catch (Exception e) {
            }
            try {
                item.setCodGal(record.d("codGal"));
            } catch (Exception e) {
            }
            try {
                item.setCod(record.d("cod"));
            } catch (Exception e) {
            }

            item.setTipo(record.l("tipo", tipo));
            item.setUrlImg(record.l("urlImg", urlImg));
            item.setUrlVid(record.l("urlVid", urlVid));
            item.setTitolo(record.l("titolo", titolo));
            item.setAlbum(record.l("album", album));
            record.l("descr", descr);

            destinationList.add(item);
        }
        // Two stable sorts in a row: the list ends up ordered by gallery, and items in the same
        // gallery stay ordered by position. Swapping the two lines would swap the keys.
        Collections.sort(destinationList, MenuItem.BY_POSITION);
        // This sort covers the whole destination list, including items the caller put there
        // before.
        Collections.sort(destinationList, MenuItem.BY_GALLERY);
    }

    public static void parseTeachers(String jsonString, ArrayList<Person> destinationList) throws u8.b_2 {
        // Virtual attributes
        String nome = "";
        String cognome = "";
        String urlImage = "";
        String scheda = "";
        String idFacebook = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Person item = new Person();
            item.setNome(record.l("nome", nome));
            item.setCognome(record.l("cognome", cognome));
            // -1 marks a teacher with no readable id; schedule lookups match on this id.
            int id = -1;
            try {
                id = record.d("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setUrlImage(record.l("urlImage", urlImage));
            item.setScheda(record.l("scheda", scheda));
            item.setFacebookId(record.l("idFacebook", idFacebook));
            // The round color is chosen at random on every parse, so the same teacher can get a
            // different color each time; the bound 18 must not exceed the length of
            // RoundedLetterView.colors.
            item.setRoundColor(RoundedLetterView.colors[new Random().nextInt(18)]);
            int codMen = -1;
            try {
                codMen = record.d("codMen");
            } catch (Exception e) {
            }
            item.setCodMen(codMen);

            destinationList.add(item);
        }
    }

    public static void parseMenuItems(String jsonString, ArrayList destinationList, MainActivity context) throws u8.b_2 {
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

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            MenuItem2 item = new MenuItem2();
            item.setRef(record.l("ref", ref));
            boolean abilita = false;
            try {
                abilita = record.b("abilita");
            } catch (Exception e) {
            }

            // Ignoro se non abilitato o un elemento di controllo.
            if (!abilita || item.getRef().equals("closesubmenu") || item.getRef().equals("backmenu"))
                continue;

            // Gestisco il caso della promo: se non abilitata la relativa funzionalità l'ignoro.
            if (item.getRef().equals("promo") && !Notice.isAvailable(false, context))
                continue;

            item.setTitle(record.l("title", title));
            try {
                item.setId(record.d("id"));
            } catch (Exception e) {
            }
            // -1 is the value for an item with no parent, used when "idFather" is missing or
            // unreadable.
            int idFather = -1;
            try {
                idFather = record.d("idFather");
            } catch (Exception e) {
            }
            item.setIdFather(idFather);
            item.setIdImage(record.l("idImage", idImage));
            item.setColore(record.l("color", color));
            item.setColoreText(record.l("colorTxt", colorTxt));
            item.setColoreTextOut(record.l("colorTxtOut", colorTxtOut));
            item.setAlpha(record.l("alpha", alpha));
            item.setUrlMenu(record.l("urlmenu", urlmenu));
            try {
                item.setTipMenAnd(record.d("tipMenAnd"));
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
                item.setOrdAnd(record.d("ordAnd"));
            } catch (Exception e) {
            }
            try {
                item.setPosMenAnd(record.d("posMenAnd"));
            } catch (Exception e) {
            }
            try {
                item.setMarMenAnd(record.d("marMenAnd"));
            } catch (Exception e) {
            }
            item.setImgMen(record.l("imgMen", imgMen));
            item.setSubTitle(record.l("subTitle", subTitle));
            item.setImgOpen(record.l("imgOpen", imgOpen));
            item.setImgCloser(record.l("imgCloser", imgCloser));

            destinationList.add(item);
        }
        // The whole destination list, including any previous entries, is sorted by BY_ORDER after
        // parsing.
        Collections.sort(destinationList, MenuItem2.BY_ORDER);
    }

    public static void parseSubMenus(String jsonString, ArrayList<SortedRecord> destinationList) throws u8.b_2 {
        // Virtual attributes
        String ref = "";
        String nome = "";
        String urlmenu = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            SortedRecord item = new SortedRecord();
            item.setRef(record.l("ref", ref));
            // Unlike parseMenuItems, a missing "abilita" keeps the sub-menu entry enabled.
            boolean abilita = true;
            try {
                abilita = record.b("abilita");
            } catch (Exception e) {
            }

            // Ignoro se non abilitato o un elemento di controllo.
            if (!abilita || item.getRef().equals("closesubmenu") || item.getRef().equals("backmenu"))
                continue;

            try {
                item.setCodPage(record.d("codPag"));
            } catch (Exception e) {
            }
            try {
                item.setCodMen(record.d("codMen"));
            } catch (Exception e) {
            }

            item.setNome(record.l("nome", nome));
            item.setUrlPage(record.l("urlmenu", urlmenu));

            try {
                item.setOrd(record.d("ord"));
            } catch (Exception e) {
            }

            destinationList.add(item);
        }
        // Entries already in the list before this call are sorted together with the new ones.
        Collections.sort(destinationList, SortedRecord.BY_POSITION);
    }

    public static void parseQuestions(String jsonString, ArrayList<Category> destinationList) throws u8.b_2 {
        // Virtual attributes
        String domanda = "";
        String titolo = "";
        String value = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Category item = new Category();
            try {
                item.setCod(record.d("cod"));
            } catch (Exception e) {
            }
            try {
                item.setCodDom(record.d("codDom"));
            } catch (Exception e) {
            }

            item.setDomanda(record.l("domanda", domanda));
            item.setTitolo(record.l("titolo", titolo));
            item.setValue(record.l("value", value));
            try {
                item.setSelected(record.b("selected"));
            } catch (Exception e) {
            }

            destinationList.add(item);

        }
        // Two stable sorts: the final order is by code, and items with equal codes stay in
        // BY_ORDER order.
        Collections.sort(destinationList, Category.BY_ORDER);
        Collections.sort(destinationList, Category.BY_CODE);
    }

    public static void parseSchedule(String jsonString, ArrayList<Day> dayEvents, ArrayList<Person> teachers, boolean forWeek) throws u8.b_2 {
        // Row array
        u8.c_2 record;
        u8.a_2 rcv = new u8.a_2(jsonString);

        // General
        for (int i = 0; i < rcv.f(); i++) {
            record = new u8.c_2(rcv.a(i).toString());

            // Leggo il codice del giorno a cui si riferiscono gli Eventi.
            Day event = new Day();
            // Inizializzo la lista.
            event.setList(new ArrayList<ScheduledEvent>());
            // The day of week is read with h() and no fallback, so a row without it ends the whole
            // parse.
            event.setDayOfWeek(record.h("giornoSettimana"));

            // Leggo la lista degli eventi relativi al giorno.
            u8.a_2 mArray = record.e("lezioni");
            // Lettura sottoclassi.
            for (int j = 0; j < mArray.f(); j++) {
                // Leggo la sottoclasse di tipo ScheduledEvent.
                u8.c_2 eventObj = new u8.c_2(mArray.a(j).toString());
                ScheduledEvent scheduledEvent = new ScheduledEvent();

                // Parte il controllo per la validità del record quindi recupero ValidFrom (DDMMYYYY) e ValidTo (DDMMYYYY).
                // La stringa è nulla se non specificata.
                scheduledEvent.setValidFrom(eventObj.l("validFrom", ""));
                scheduledEvent.setValidTo(eventObj.l("validTo", ""));
                // Se non specificato metto l'elemento come non in arrivo.
                scheduledEvent.setSoon(false);
                try {
                    scheduledEvent.setSoon(eventObj.b("inArrivo"));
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
                    scheduledEvent.setGroupName(eventObj.l("circuito", ""));
                    scheduledEvent.setCourseName(eventObj.l("corso", ""));
                    scheduledEvent.setImagePath(eventObj.l("image", ""));
                    scheduledEvent.setReference(eventObj.l("scheda", ""));
                    try {
                        scheduledEvent.setHours(eventObj.d("ora"));
                    } catch (Exception e) {
                    }
                    try {
                        scheduledEvent.setMinutes(eventObj.d("minuti"));
                    } catch (Exception e) {
                    }
                    try {
                        scheduledEvent.setDurate(eventObj.d("durata"));
                    } catch (Exception e) {
                    }
                    scheduledEvent.setTitle(eventObj.l("lezione", ""));
                    scheduledEvent.setDescr(eventObj.l("dettagli", ""));
                    scheduledEvent.setHall(eventObj.l("sala", ""));

                    // Leggo la lista (JSONArray) degli Insegnanti.
                    ArrayList<Person> teacherList = new ArrayList<>();
                    u8.a_2 tArray = eventObj.j("idInsegnanti");
                    if (tArray != null) {
                        for (int k = 0; k < tArray.f(); k++) {
                            // Each teacher id is matched against the teachers list and the first
                            // match is taken; ids with no match are dropped silently, and an
                            // unreadable id is compared as 0.
                            for (Person w : teachers) {
                                int teacherId = 0;
                                try {
                                    teacherId = tArray.b(k);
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
                    scheduledEvent.setFacebookId(eventObj.l("idFacebook", ""));
                    scheduledEvent.setNewEvent(false);
                    try {
                        scheduledEvent.setNewEvent(eventObj.b("nuova"));
                    } catch (Exception e) {
                    }
                    // The soon flag is read a second time with the same default, so its value
                    // matches the one set before the validity check.
                    scheduledEvent.setSoon(false);
                    try {
                        scheduledEvent.setSoon(eventObj.b("inArrivo"));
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

    public static void parseShops(String jsonString, ArrayList<MiniappItem> destinationList) throws u8.b_2 {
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

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            MiniappItem item = new MiniappItem();

            // -1 marks a missing app code or item code; the final sort is by app code, so these
            // items come first if the comparator sorts ascending.
            int codApp = -1;
            try {
                codApp = record.d("codApp");
            } catch (Exception e) {
            }
            item.setCodApp(codApp);
            int cod = -1;
            try {
                cod = record.d("cod");
            } catch (Exception e) {
            }
            item.setCod(cod);

            item.setNome(record.l("nome", nome));
            item.setImage(record.l("image", image));
            item.setDescr(record.l("descr", descr));
            item.setAddress(record.l("address", address));
            item.setPhone(record.l("phone", phone));
            item.setEmail(record.l("email", email));
            item.setLatitude(record.l("latitude", latitude));
            item.setLongitude(record.l("longitude", longitude));
            item.setFacebookId(record.l("facebook", facebook));
            item.setInstagramId(record.l("instagram", instagram));
            item.setSitoweb(record.l("sitoweb", sitoweb));
            item.setUrl1(record.l("url1", url1));
            // Menu type 0 is the default when "tipMen" is missing.
            int tipMen = 0;
            try {
                tipMen = record.d("tipMen");
            } catch (Exception e) {
            }
            item.setTipMen(tipMen);

            boolean showNome = false;
            try {
                showNome = record.b("showNome");
            } catch (Exception e) {
            }
            item.setShowNome(showNome);

            // Setto i colori dello style del visualizzatore.
            item.setBackgroundColor(record.l("bckColor", bckColor));
            // setto text color
            item.setTextColor(record.l("txtColor", txtColor));
            // setto descr color
            item.setDescColor(record.l("dscColor", dscColor));

            // Setto gli elementi.
            destinationList.add(item);
        }
        // ordino gli item.
        Collections.sort(destinationList, MiniappItem.BY_NAME);
        Collections.sort(destinationList, MiniappItem.BY_APP_CODE);
    }

    public static void parseLoyaltyCards(String jsonString, ArrayList<InfoItem> destinationList) throws u8.b_2 {
        // Virtual attributes
        String datFinVal = "";
        String codSta = "";
        String titolo = "";
        String descr = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            InfoItem loyalty = new InfoItem();
            try {
                loyalty.setCodCli(record.d("codCli"));
            } catch (Exception e) {
            }
            try {
                loyalty.setPrgFid(record.d("prgFid"));
            } catch (Exception e) {
            }
            try {
                loyalty.setCodFid(record.d("codFid"));
            } catch (Exception e) {
            }
            loyalty.setDatFinVal(record.l("datFinVal", datFinVal));
            try {
                loyalty.setPunti(record.d("punti"));
            } catch (Exception e) {
            }
            loyalty.setCodSta(record.l("codSta", codSta));
            loyalty.setTitolo(record.l("titolo", titolo));
            loyalty.setDescr(record.l("descr", descr));
            try {
                loyalty.setMaxStelline(record.d("maxPunti"));
            } catch (Exception e) {
            }

            destinationList.add(loyalty);
        }
    }

    public static void parseLoyaltyRewards(String jsonString, ArrayList<TextItem> destinationList) throws u8.b_2 {
        // Virtual attributes
        String titolo = "";
        String descr = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            TextItem loyalty = new TextItem();
            try {
                loyalty.setPrgFid(record.d("prgFid"));
            } catch (Exception e) {
            }
            loyalty.setTitolo(record.l("titolo", titolo));
            loyalty.setDescr(record.l("descr", descr));

            destinationList.add(loyalty);
        }
    }

    public static void parseLocations(String jsonString, ArrayList<InfoItem2> destinationList) throws u8.b_2 {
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

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            InfoItem2 item = new InfoItem2();

            item.setTitle(record.l("title", title));
            item.setDesc(record.l("desc", desc));
            int id = -1;
            try {
                id = record.d("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setIdImage(record.l("idImage", idImage));
            item.setAddress(record.l("address", address));
            item.setLatitude(record.l("latitude", latitude));
            item.setLongitude(record.l("longitude", longitude));

            // Setto i colori dello style del visualizzatore.
            item.setBackgroundColor(record.l("bckColor", bckColor));
            // setto text color
            item.setTextColor(record.l("txtColor", txtColor));
            // setto descr color
            item.setDescColor(record.l("dscColor", dscColor));

            // Setto gli elementi.
            destinationList.add(item);
        }
    }

    public static void parsePromos(String jsonString, ArrayList<Notice> destinationList) throws u8.b_2 {
        // Virtual attributes
        String url = "";
        String validFrom = "";
        String validTo = "";
        String messaggio = "";
        String title = "";

        u8.a_2 rcv = new u8.a_2(jsonString);
        for (int i = 0; i < rcv.f(); i++) {
            u8.c_2 record = new u8.c_2(rcv.a(i).toString());

            Notice item = new Notice();

            int id = -1;
            try {
                id = record.d("id");
            } catch (Exception e) {
            }
            item.setId(id);
            item.setUrl(record.l("url", url));
            item.setValidFrom(record.l("validFrom", validFrom));
            item.setValidTo(record.l("validTo", validTo));
            // -1 is used when "show" is missing or unreadable.
            int show = -1;
            try {
                show = record.d("show");
            } catch (Exception e) {
            }
            item.setShow(show);
            try {
                record.d("showStep");
            } catch (Exception e) {
            }
            try {
                record.b("forceOpen");
            } catch (Exception e) {
            }
            // A notice is not a message unless the record says so.
            boolean message = false;
            try {
                message = record.b("message");
            } catch (Exception e) {
            }
            item.setMessage(message);
            item.setMessagio(record.l("messaggio", messaggio));
            item.setTitle(record.l("title", title));

            destinationList.add(item);
        }
    }

}
