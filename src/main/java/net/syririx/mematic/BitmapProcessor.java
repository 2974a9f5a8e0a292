/*
 * Turns an image file into a bitmap scaled so its longer side is 800 pixels and turned upright by
 * its EXIF orientation tag. The file is decoded and resized, then derotated by reading the tag
 * again from the same path. The rotation helper is also used on its own to turn a bitmap by any
 * angle. A failed read comes back as null from the entry method.
 */
package net.syririx.mematic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapProcessor {

    public Bitmap getMemesizedBitmapFromOriginalPath(String path) {
        try {
            File f = new File(path);
            FileInputStream stream = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream);
            stream.close();
            // A file that is not a decodable image yields null here rather than an exception.
            if (b == null) { return null; }
            return getDerotatedImage(resizeToMemeSize(b), path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales so the longer side becomes 800 and keeps the aspect ratio: 1600x1200 gives scale 0.5
     * and 800x600, and a 400x300 image is enlarged to 800x600. Square images take the else branch.
     */
    public Bitmap resizeToMemeSize(Bitmap image) {
        int memeSize = 800;

        float width = image.getWidth();
        float height = image.getHeight();
        float newWidth, newHeight;

        if (width > height) {
            newWidth = memeSize;
            newHeight = height / width * newWidth;
        } else {
            newHeight = memeSize;
            newWidth = width / height * newHeight;
        }

        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(image, 0, 0, (int) width, (int) height, matrix, false);
    }

    public int getBitmapOrientationFromPath(String photoPath) {
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 0 matches no case in getDerotatedImage, so an unreadable tag leaves the bitmap unturned.
        return 0;
    }

    public Bitmap getDerotatedImage(Bitmap bitmap, String path) {
        Bitmap rotatedBitmap = null;

        final int orientation = getBitmapOrientationFromPath(path);

        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImageByAngle(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImageByAngle(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImageByAngle(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    public Bitmap rotateImageByAngle(Bitmap b, int rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

}
