/*
 * Sets the wrapped image view to GONE when run, posting the change onto the view's own queue, so
 * the view changes on its UI thread.
 */
package it.syberel.centriestetici;

import android.view.View;
import android.widget.ImageView;

public final class HideImageTask implements Runnable {

    public final ImageView imageView;

    public HideImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
            }
        });
    }
}
