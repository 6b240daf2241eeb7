package app.ui;

import java.io.Serializable;

@SuppressWarnings("all")
public final class InfoItem implements ListItem, Serializable {

    public int menuCode;
    public int galleryCode;
    public int order;
    public String title;
    public String subtitle;
    public int duration;
    public String imageUrl;
    public String videoUrl;
    public int position;
}
