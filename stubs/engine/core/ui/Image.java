/*
 * Stand-in for the game engine's image: a Bitmap loaded from the app's assets, drawn by Graphics
 * at the alpha last set.
 */
package engine.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    final Bitmap bitmap;
    int alpha = 255;

    public Image(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(asset, e);
        }
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
