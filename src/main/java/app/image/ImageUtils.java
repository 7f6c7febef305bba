/*
 * Decodes Base64 text into a Bitmap and turns Bitmaps upright using the EXIF orientation of an
 * image file. The methods live on the nested Companion and are reached through the static
 * INSTANCE. Both rotate methods map the EXIF value to degrees the same way, build a rotation
 * Matrix and copy the bitmap through a filtered Bitmap.createBitmap. They differ only in how they
 * find the file path.
 */
package app.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.IOException;

public final class ImageUtils {

    public static final Companion INSTANCE = new Companion();

    public static final class Companion {

        public final Bitmap decodeBase64Bitmap(String value) {
            // Base64.decode runs outside the try, so malformed Base64 raises
            // IllegalArgumentException to the caller instead of yielding null.
            byte[] decodedString = Base64.decode(value, Base64.DEFAULT);
            Bitmap bitmap = null;

            try {
                // decodeByteArray returns null for bytes it cannot decode, so null is the result
                // for both a null return and a caught exception.
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
                // an undecodable image leaves the result null
            }

            return bitmap;
        }

        // Rotates the image by the EXIF orientation of the file the content uri points to.
        public final Bitmap rotateBitmapFromUri(Activity activity, Bitmap img, Uri uri) throws IOException {
            String path = "";
            if (activity != null) {
                ContentResolver cr = activity.getContentResolver();
                if (cr != null) {
                    // Null projection, selection and sort order fetch all columns of all matching
                    // rows. Only the first row's _data column is used, as a file path; a null path
                    // returns the image unrotated.
                    Cursor cursor = cr.query(uri, (String[])null, (String)null, (String[])null, (String)null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                        } finally {
                            cursor.close();
                        }
                        if (path == null) {
                            return img;
                        }

                        ExifInterface exif = new ExifInterface(path);
                        int orient = exif.getAttributeInt("Orientation", 0);
                        float rotate = 0.0F;
                        // Only EXIF values 3, 6 and 8 rotate. Any other value, including the
                        // default 0 when the tag is missing, leaves rotate at 0. For example,
                        // value 6 gives 90 degrees, so a 400×300 bitmap comes back as 300×400.
                        switch(orient) {
                            case 3:
                                rotate = 180.0F;
                                break;
                            case 6:
                                rotate = 90.0F;
                                break;
                            case 8:
                                rotate = 270.0F;
                        }

                        Matrix mat = new Matrix();
                        mat.postRotate(rotate);
                        Bitmap rotated = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), mat, true);
                        return rotated;
                    }
                }
            }

            // A null activity, resolver or cursor returns the input bitmap unchanged.
            return img;
        }

        // Rotates the image by the EXIF orientation of the file at the uri's path.
        public final Bitmap rotateBitmap(Activity activity, Bitmap image, Uri uri) throws IOException {
            // The uri's path component is opened as a file path as is, with no content resolver
            // lookup.
            String path = uri == null ? null : uri.getPath();
            if (path == null) {
                path = "";
            }

            ExifInterface exif = new ExifInterface(path);
            int orient = exif.getAttributeInt("Orientation", 0);
            float rotate = 0.0F;
            switch(orient) {
                case 3:
                    rotate = 180.0F;
                    break;
                case 6:
                    rotate = 90.0F;
                    break;
                case 8:
                    rotate = 270.0F;
            }

            Matrix mat = new Matrix();
            mat.postRotate(rotate);
            // EXIF is read before this null check, so a null image can still raise IOException
            // from the ExifInterface constructor.
            if (image != null) {
                return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), mat, true);
            }
            return null;
        }

        public Companion() {
        }
    }
}
