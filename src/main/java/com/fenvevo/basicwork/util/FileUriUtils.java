package com.fenvevo.basicwork.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUriUtils {

    private static ExecutorService pool = Executors.newSingleThreadExecutor();

    //7.0适配uri
    public static Uri getUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileUriUtils.getFileProviderUri(context, file);//fileProvider中的Uri
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 通过FileProvider获取Uri
     */
    public static Uri getFileProviderUri(Context context, File file) {//将File转化为Content://URI
        // The authority is the package name plus ".fileProvider" and must match a provider
        // declared in the manifest; FileProvider throws IllegalArgumentException if the file lies
        // outside its configured paths.
        return FileProvider.getUriForFile(context
                , context.getPackageName() + ".fileProvider"
                , file);
    }

    public static void setFileDataAndType(Context context, Intent intent
            , String format, File file, boolean writable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileUriUtils.getUri(context, file), format);


            //临时赋予读取Uri的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                //临时赋予写入Uri的权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), format);
        }
    }

    /**
     * 解码uri对象到Bitmap,并按采样率缩小
     *
     * @param uri 图片的uri
     * @return a bitmap
     */
    public static Bitmap decodeBitmap(Context activity, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String errorMsg = null;
        //如果uri指定了一个图片
        Bitmap image = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {//content file
            InputStream stream = null;
            try {
                stream = activity.getContentResolver()
                        .openInputStream(uri);
                opt.inPurgeable = true;
                // A sample size of 2 decodes every other pixel in each direction, so a 4000x3000
                // image comes back as 2000x1500, a quarter of the memory.
                opt.inSampleSize = 2;
                image = BitmapFactory.decodeStream(stream, null, opt);
                return image;
            } catch (Exception e) {
                errorMsg = "Unable to open content: " + uri;
                Log.w("resolveUriForBitmap", errorMsg, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        errorMsg = "Unable to close content: " + uri;
                        Log.w("resolveUriForBitmap", errorMsg, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {//resource
            errorMsg = "Unable to close content: " + uri;
            Log.w("resolveUriForBitmap", errorMsg);
        } else {
            errorMsg = "Unable to close content: " + uri;
            Log.w("resolveUriForBitmap", errorMsg);
        }

        return image;
    }
}
