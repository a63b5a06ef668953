/*
 * Stand-in for the game engine's Graphics: draws on an android.graphics.Canvas. drawRegion knows
 * the transforms that the game uses (0 none, 1 vertical flip, 2 mirror, 3 turned 180 degrees,
 * 5 turned 90 degrees and 6 turned 270 degrees clockwise) and the top-left anchor (20).
 */
package engine.core.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
    private final Canvas canvas;
    private final Paint paint = new Paint();

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setColor(int rgb, int alpha) {
        paint.setColor((alpha << 24) | (rgb & 0xffffff));
    }

    public void fillRect(int x, int y, int width, int height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform,
                           int x, int y, int anchor) {
        boolean turned = transform == 5 || transform == 6;
        float halfWidth = (turned ? height : width) / 2f;
        float halfHeight = (turned ? width : height) / 2f;
        canvas.save();
        canvas.translate(x + halfWidth, y + halfHeight);
        switch (transform) {
            case 1:
                canvas.scale(1, -1);
                break;
            case 2:
                canvas.scale(-1, 1);
                break;
            case 3:
                canvas.rotate(180);
                break;
            case 5:
                canvas.rotate(90);
                break;
            case 6:
                canvas.rotate(270);
                break;
            default:
                break;
        }
        Paint imagePaint = new Paint();
        imagePaint.setAlpha(image.alpha);
        canvas.drawBitmap(image.bitmap, new Rect(srcX, srcY, srcX + width, srcY + height),
                new RectF(-width / 2f, -height / 2f, width / 2f, height / 2f), imagePaint);
        canvas.restore();
    }
}
