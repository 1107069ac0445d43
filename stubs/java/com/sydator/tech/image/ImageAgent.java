// Stand-in for the host app's image loader. There is no network here: the placeholder is shown.
package com.sydator.tech.image;

import android.widget.ImageView;

public class ImageAgent {

    private final String url;
    private int placeholderResId;
    private int errorResId;
    private boolean noLoadOrNoChange;
    private ImageView imageView;

    private ImageAgent(String url) {
        this.url = url;
    }

    public static ImageAgent load(String url) {
        return new ImageAgent(url);
    }

    public ImageAgent setPlaceholderResId(int resId) {
        placeholderResId = resId;
        return this;
    }

    public ImageAgent setErrorResId(int resId) {
        errorResId = resId;
        return this;
    }

    public ImageAgent setNoLoadOrNoChange(boolean noLoadOrNoChange) {
        this.noLoadOrNoChange = noLoadOrNoChange;
        return this;
    }

    public ImageAgent setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void fetch() {
        if (imageView != null) {
            imageView.setImageResource(placeholderResId);
        }
    }

}
