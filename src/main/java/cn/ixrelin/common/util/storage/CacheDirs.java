/*
 * Cache size settings plus helpers that choose a storage root and build or create cache
 * directories under it. createDir gets a root from getRootPath, builds the path with buildPath and
 * then makes the directories.
 */
package cn.ixrelin.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.ixrelin.R;

import java.io.File;

public class CacheDirs {
    /**
     * Sizes are multiples of 1024 * 1024: this one is 3,145,728, and diskCacheSize is 524,288,000,
     * which still fits in int before widening to long.
     */
    public static long imageCacheSize = 1024 * 1024 * 3;

    public static long diskBufferSize = 1024 * 1024 * 2;

    public static long memoryCacheSize = 1024 * 1024 * 3;

    public static long diskCacheSize = 1024 * 1024 * 500;

    public static long thumbnailCacheSize = 1024 * 1024 * 20;

    public static String buildPath(Context context, String root,
                                   String dirName, String fileName) {
        // CachePath follows the separator, and dirName follows CachePath with no separator between
        // them; an empty fileName still adds a trailing separator.
        StringBuffer buffer = new StringBuffer().append(
                root).append(File.separator).append(
                context.getString(R.string.CachePath));
        if (!TextUtils.isEmpty(dirName))
            buffer.append(dirName);
        if (fileName != null)
            buffer.append(File.separator).append(fileName);

        return buffer.toString();
    }

    public static String createDir(Context context, String dirName,
                                   boolean useInternal) {
        String str = getRootPath(context, useInternal);
        // Returns null if there is no root, dirName is null, the directory is missing after
        // mkdirs, or an exception occurs.
        if ((str == null) || (dirName == null)) {
            return null;
        }

        try {
            File dir = new File(buildPath(context, str,
                    dirName, null));
            dir.mkdirs();
            if (!dir.exists())
                return null;

            str = dir.getAbsolutePath();

            return str;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    public static String getRootPath(Context context, boolean useInternal) {
        String str = null;
        String sdStatus = Environment.getExternalStorageState();
        // Mounted external storage wins even when useInternal is true; otherwise the app files
        // directory is used only if useInternal is set, else null.
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            str = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            return str;
        }
        if (useInternal) {
            str = context.getFilesDir().getAbsolutePath();
            return str;
        }
        return str;
    }
}
