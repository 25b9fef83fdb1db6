/*
 * Defines external-storage folder paths and the internal files path, saves a Bitmap as a
 * compressed JPEG of about 500 KB or less on external storage, and formats byte counts for
 * display. The path constants are fixed when the class loads, and ROOTPATH needs
 * WorkApplication.getInstances() to return a non-null context by then or class initialization
 * fails.
 */
package com.fenvevo.basicwork.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.fenvevo.basicwork.WorkApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    public FileUtils() {
        String path = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 存储根目录
     */
    public static final String VANALYASISFOLDER = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder";
    public static final String VANALYASISFOLDERVIDEOS = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder" + File.separator + "videos";
    public static  final String VANALYASISFOLDERPIC = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder" + File.separator + "images";
    public static final String VANALYASISFOLDERAVATAR = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder" + File.separator + "avatar";
    public static final String VANALYASISFOLDERCAMERA = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder" + File.separator + "camera";
    public static final String VANALYASISFOLDERPACKAGE = Environment
            .getExternalStorageDirectory() + File.separator
            + "vanalyasisFolder" + File.separator + "update";
    /**
     * 应用内部文件目录
     */
    public static final String ROOTPATH = WorkApplication.getInstances()
            .getFilesDir().toString();

    static {
        // 类加载时创建一个实例
        new FileUtils();
    }

    /**
     * 保存Bitmap到本地
     *
     * @param bitmap 要保存的图片
     * @param pre    文件名前缀
     */
    public static File saveBitmapToFile(Bitmap bitmap, String pre) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The first pass at quality 100 is only measured; each loop pass clears the buffer,
        // compresses again at options and then lowers it by 10, so a large image is tried at 100,
        // 100, 90, 80 and so on until it is 500 KB or less in whole KB, meaning 512,900 bytes
        // (500.88 KB) already passes.
        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis()));
        // The name is the prefix plus a seconds-resolution timestamp, so two saves with the same
        // prefix within one second write to the same file.
        File file = new File(Environment.getExternalStorageDirectory(), pre + fileName + ".png");
        // Write and close errors are only logged and the File is returned in every case, so a
        // returned File may not exist on disk.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("FileUtils--->", e.getMessage());
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            Log.e("FileUtils--->", e.getMessage());
            e.printStackTrace();
        }
        Log.e("getBitmapSIze", "" + formatFileSize(file.length()));
        return file;
    }

    /**
     * 格式化文件大小
     *
     * @param fileLen 文件字节数
     */
    public static String formatFileSize(long fileLen) {
        // Each step divides by 1024 and truncates to two decimals: 1023 gives "1023.0B", and
        // 2,000,000 gives 1953.12 KB, which is not under 1024, so it becomes 1.90 MB, printed as
        // "1.9MB". Sizes of 1024 GB or more stay in GB.
        if (fileLen < 1024) {
            return String.valueOf((double) fileLen) + "B";
        }
        double size = new BigDecimal((double) fileLen / 1024).setScale(2,
                BigDecimal.ROUND_DOWN).doubleValue();
        if (size < 1024) {
            return String.valueOf((double) size) + "KB";
        }
        size = new BigDecimal(size / 1024).setScale(2,
                BigDecimal.ROUND_DOWN).doubleValue();
        if (size < 1024) {
            return String.valueOf((double) size) + "MB";
        }
        size = new BigDecimal(size / 1024).setScale(2,
                BigDecimal.ROUND_DOWN).doubleValue();
        return String.valueOf((double) size) + "GB";
    }
}
