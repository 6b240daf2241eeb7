/*
 * Holds one info entry with menu and gallery codes, an order, title, subtitle, duration, image and
 * video URLs and a position.
 */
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

    /**
     * Setter names don't follow the fields: setCodFid writes position, setDatFinVal title,
     * setPunti order, setCodSta videoUrl, setDescr imageUrl and setMaxStelline duration.
     */
    public void setCodCli(int menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * setPrgFid writes galleryCode.
     */
    public void setPrgFid(int galleryCode) {
        this.galleryCode = galleryCode;
    }

    public void setCodFid(int position) {
        this.position = position;
    }

    public void setDatFinVal(String title) {
        this.title = title;
    }

    public void setPunti(int order) {
        this.order = order;
    }

    public void setCodSta(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitolo(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescr(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxStelline(int duration) {
        this.duration = duration;
    }
}
