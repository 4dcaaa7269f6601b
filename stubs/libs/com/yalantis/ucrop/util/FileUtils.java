// Stand-in for uCrop's FileUtils, which the uCrop bundled in PictureSelector v2.7.3-rc10 lacks:
// the file path of a Uri, a plain path or file:// as it is, other Uris through PictureSelector's
// own PictureFileUtils.getPath.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.tools.PictureFileUtils;

public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        return PictureFileUtils.getPath(context, uri);
    }
}
