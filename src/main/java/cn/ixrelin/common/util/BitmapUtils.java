/*
 * Prepares a photo file for use: decodeSampledBitmap reads the image size, decodes the image
 * downsampled, then hands the bitmap to compressToFile. compressToFile turns it upright using the
 * EXIF orientation from readExifRotation and rotate, then re-encodes it as JPEG over the same path
 * until the file is small enough. The file at path is both read and overwritten, so callers must
 * pass a file that may be replaced.
 */
package cn.ixrelin.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap rotate(Bitmap bmp,float degree)
    {
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);

        // Builds a new rotated bitmap with filtering; the input bitmap is not recycled here.
        bmp=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    public static Bitmap compressToFile(Bitmap bmp,String path)
    {
        // The orientation is read before the loop writes to path, while the file still holds its
        // original EXIF data.
        bmp=rotate(bmp,readExifRotation(path));
        int options = 100;
        try
        {
            // Quality drops by 10 before each write, so tries run 90, 80 down to 0, at most ten
            // writes; the loop ends once the file's whole-KB length is 100 or less, so a file
            // already that small is never rewritten.
            while(options>0 && (new File(path)).length()/1024>100){
                options-=10;
                FileOutputStream fos = new FileOutputStream(new File(path));
                try
                {
                    bmp.compress(Bitmap.CompressFormat.JPEG, options,fos);
                    fos.flush();
                } finally
                {
                    fos.close();
                }
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmp;
    }
    public static Bitmap decodeSampledBitmap(String path)
    {

        Bitmap result = null;
        try
        {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = 1;
            int outHeight = 1;
            options.inJustDecodeBounds = false;
            // Example: 1920x1080 gives 1920/480 = 4, so inSampleSize 4; 1080x2400 gives 2400/800 =
            // 3; a square image takes neither branch and decodes at full size.
            if(options.outWidth>options.outHeight && options.outWidth>480)//横向
            {

                outWidth=(int)(options.outWidth/480.f);
            }else if(options.outWidth<options.outHeight && options.outHeight>800)
            {//纵向

                outHeight=(int)(options.outHeight/800.f);
            }
            options.inSampleSize = outWidth > outHeight ? outWidth
                    : outHeight;
            options.inSampleSize = options.inSampleSize > 0 ? options.inSampleSize
                    : 1;
            result = BitmapFactory.decodeFile(path, options);
            if(result==null)
            {
                return null;
            }
            result=compressToFile(result,path);
            return result;
        } catch (OutOfMemoryError e)
        {
            System.gc();
            return null;
        }
    }
    public static int readExifRotation(String filePath)
    {
        int degree = 0;
        try
        {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }
}
