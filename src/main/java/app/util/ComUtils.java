/*
 * Static helpers used across the app: character classification and filtering, dotted IPv4
 * comparisons, bitmap rotation, scaling, sampling and JPEG recompression, zipping a list of files
 * into a timestamped archive, file copy, delete and size, EditText controls that block selection
 * and long-press, duration and speed formatting, click debouncing, and queries for services,
 * Wi-Fi, location and APK install. zipFiles calls zipImageEntry or zipFileEntry for each path, and
 * zipImageEntry gets its bytes from compressImage. filterValidChars combines the three character
 * tests. The two debounce methods keep state in the static lastClickTime and clickTimes fields,
 * which have no locking. Several helpers reach the application context through Utils.getApp(), so
 * that must be initialised first.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.span.ClickListenerSpan;
import app.span.NoUnderlineSpan;
import com.hikvision.hikwifi.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ComUtils {
    /**
     * Time in ms of the last click isFastClick accepted; it starts at 0, so the first call sees a
     * huge interval and is never treated as fast.
     */
    public static long lastClickTime;
    /**
     * Last accepted click time per caller-chosen id for isFastClickById; entries are added or
     * overwritten but never removed.
     */
    public static Map<Integer, Long> clickTimes = new HashMap<>();

    /**
     * 判断是否为标点符号（含基本拉丁字符）
     */
    public static boolean isPunctuationChar(char ch) {
        // Matching is by Unicode block, not by character category, so every ASCII character,
        // letters and digits included, falls in BASIC_LATIN and counts as true.
        java.lang.Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return (Character.UnicodeBlock.GENERAL_PUNCTUATION == block)
                || (Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION == block)
                || (Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS == block)
                || (Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == block)
                || (Character.UnicodeBlock.VERTICAL_FORMS == block)
                || (Character.UnicodeBlock.BASIC_LATIN == block);
    }

    /**
     * Only the first 30 entries returned by getRunningServices are checked, and on newer Android
     * versions that list may hold only the caller's own services.
     */
    public static boolean isServiceRunning(String ServiceName) {
        // 判断Service是否启动
        java.util.List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            // Exact, case-sensitive match, so ServiceName must be the fully qualified class name.
            if (((ActivityManager.RunningServiceInfo) serviceList.get(i)).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是特殊符号
     */
    public static Boolean isSpecialSymbol(char ch) {
        // Returns a boxed Boolean; besides the three blocks, two single code points are matched
        // individually.
        java.lang.Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.NUMBER_FORMS == unicodeBlock
                || Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS == unicodeBlock
                || Character.UnicodeBlock.LETTERLIKE_SYMBOLS == unicodeBlock
                || ch == 0xfeff || ch == 0xa0;
    }

    /**
     * 判断结束IP的最后一段是否大于起始IP的最后一段
     *
     * @param startIp 起始IP
     * @param endIp   结束IP
     * @return 结束IP最后一段更大时返回true
     */
    public static boolean isHostNumberGreater(String startIp, String endIp) {
        boolean flag = false;
        try {
            String[] startIpArr = startIp.split("\\.");
            String[] endIpArr = endIp.split("\\.");
            if (startIpArr.length == 4 && endIpArr.length == 4) {
                // ANDing a value with itself leaves it unchanged, so start3 is simply the last
                // octet as an integer.
                int start3 = Integer.parseInt(startIpArr[3]) & Integer.parseInt(startIpArr[3]);
                LogUtils.d("judgeAddressHostNumber startIpList start3 --> " + start3);
                int end3 = Integer.parseInt(endIpArr[3]) & Integer.parseInt(endIpArr[3]);
                LogUtils.d("judgeAddressHostNumber startIpList end3 --> " + end3);
                flag = end3 > start3;
                LogUtils.d("judgeAddressHostNumber flag --> " + flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("judgeAddressHostNumber Exception flag " + " e --> " + e.getMessage());
        }
        return flag;
    }

    /**
     * 判断WAN口是否和LAN口同一网段
     */
    public static boolean isWanAndLanSameSegment(String wanIp, String wanMask, String lanIp, String lanMask) {
        boolean flag = false;
        try {
            String[] wanIpArr = wanIp.split("\\.");
            String[] wanMaskArr = wanMask.split("\\.");
            String[] lanIpArr = lanIp.split("\\.");
            String[] lanMaskArr = lanMask.split("\\.");
            if (wanIpArr.length == 4 && wanMaskArr.length == 4 && lanIpArr.length == 4 && lanMaskArr.length == 4) {
                int lan0 = Integer.parseInt(lanIpArr[0]) & Integer.parseInt(lanMaskArr[0]);
                int lan1 = Integer.parseInt(lanIpArr[1]) & Integer.parseInt(lanMaskArr[1]);
                int lan2 = Integer.parseInt(lanIpArr[2]) & Integer.parseInt(lanMaskArr[2]);
                int lan3 = Integer.parseInt(lanIpArr[3]) & Integer.parseInt(lanMaskArr[3]);
                LogUtils.d("setStaticIp lan info lan0 --> " + lan0 + ", lan1 --> " + lan1 + ", lan2 --> " + lan2 + ", lan3 --> " + lan3);
                int wan0 = Integer.parseInt(wanIpArr[0]) & Integer.parseInt(wanMaskArr[0]);
                int wan1 = Integer.parseInt(wanIpArr[1]) & Integer.parseInt(wanMaskArr[1]);
                int wan2 = Integer.parseInt(wanIpArr[2]) & Integer.parseInt(wanMaskArr[2]);
                int wan3 = Integer.parseInt(wanIpArr[3]) & Integer.parseInt(wanMaskArr[3]);
                LogUtils.d("setStaticIp wan info wan0 --> " + wan0 + ", wan1 --> " + wan1 + ", wan2 --> " + wan2 + ", wan3 --> " + wan3);

                // All four network octets must match; the two masks may differ, since each side is
                // masked with its own.
                flag = wan0 == lan0 && wan1 == lan1 && wan2 == lan2 && wan3 == lan3;
                LogUtils.d("setStaticIp judgeWanAndLanIpSameSegment flag --> " + flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("setStaticIp judgeWanAndLanIpSameSegment Exception flag ");
        }
        return flag;
    }

    /**
     * 旋转角度（顺时针）
     *
     * @param degree 要转的角度
     * @return Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        //创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();
        //执行图片的旋转
        matrix.postRotate(degree);
        //创建并返回旋转后的位图对象
        Bitmap newBitmap = null;
        // If createBitmap throws an Exception, newBitmap stays null and the source bitmap is
        // returned unrotated.
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            LogUtils.e("ComUtils--rotateBitmapByDegree--Exception==" + e.toString());
        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        // The source is recycled only when a different bitmap came back; createBitmap can return
        // the same instance, and recycling it then would destroy the result. Callers must not use
        // the passed bitmap afterwards unless it is the returned one.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 隐藏编辑框的光标和复制粘贴选项
     */
    public static void hideEditorControllers(EditText editText) {
        // Uses reflection to reach TextView's private mEditor and the hidden android.widget.Editor
        // class, then sets both controller-enabled flags to false so the insertion and selection
        // handles do not appear. Any failure, such as a renamed field or hidden-API limits, is
        // caught and only printed, leaving the EditText as it was.
        try {
            Field mEditor;
            //先取得mEditor的引用
            mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(editText);
            //再取得Editor类
            Class<?> cl = Class.forName("android.widget.Editor");
            Field icontroller;
            //取得mInsertionControllerEnabled属性
            icontroller = cl.getDeclaredField("mInsertionControllerEnabled");
            icontroller.setAccessible(true);
            //设置mInsertionControllerEnabled值为false
            icontroller.set(editor, Boolean.FALSE);
            //取得mSelectionControllerEnabled属性
            icontroller = cl.getDeclaredField("mSelectionControllerEnabled");
            icontroller.setAccessible(true);
            //设置mSelectionControllerEnabled值为false
            icontroller.set(editor, Boolean.FALSE);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 设置点击事件和文字颜色，并去除下划线
     */
    public static SpannableString applySpans(SpannableString builder, int start, int end, int color, ClickListenerSpan listener) {
        // All three spans cover [start, end) on the same SpannableString, which is mutated and
        // returned. INCLUSIVE_EXCLUSIVE means text inserted at start is covered, but text inserted
        // at end is not. color is a resource id, resolved through ColorUtils.getColor.
        builder.setSpan(listener, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //去除下划线
        builder.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 判断特征码数组中id对应的位是否被置位
     * <p>
     * id / 100 为小数组的序号，id % 100 为位序号：
     * 0~31 对应小数组第0个元素，32~63 对应第1个元素，其余对应第2个元素。
     * 序号超出数组长度或数组为空时返回false。
     */
    public static boolean isFlagSet(int[][] flags, int id) {
        // Example: id 245 gives realId 45 and arrayIndex 2; 45 lies in 32..63, so the mask becomes
        // 2^13 = 8192 and is tested against flags[2][1]. id 70 gives realId 70 and arrayIndex 0,
        // so 2^6 is tested against flags[0][2].
        boolean result;
        try {
            //位序号
            int realId = id % 100;
            //小数组序号
            int arrayIndex = (id - realId) / 100;
            //对应位的掩码
            int mark = (int) (long) Math.pow(2, realId);
            // A null outer array returns false here; a null inner row throws NullPointerException,
            // which the catch also maps to false.
            if (flags != null) {
                if (arrayIndex >= flags.length) {
                    //超出索引，默认未支持
                    return false;
                }

                if (realId < 32) {
                    // For realId 31 the long 2^31 cast to int is Integer.MIN_VALUE, and the
                    // equality test still works because both sides share that one bit.
                    result = (flags[arrayIndex][0] & mark) == mark;
                } else if (realId >= 32 && realId < 64) {
                    mark = (int) (long) Math.pow(2, realId - 32);
                    result = (flags[arrayIndex][1] & mark) == mark;
                } else {
                    mark = (int) (long) Math.pow(2, realId - 64);
                    // For realId 64..95 the mask is a single bit; from 96 up, 2^32 and above cast
                    // to int gives 0, so the result is false.
                    result = (flags[arrayIndex][2] & mark) != 0;
                }
            } else {
                result = false;
            }
        } catch (NullPointerException e) {
            //数据缺失时直接返回false
            result = false;
        }
        return result;
    }

    /**
     * Writes one entry named fileName whose data is the JPEG re-encoded by compressImage, not the
     * original bytes. Missing or non-file paths are skipped silently, and errors are logged so the
     * caller can go on with the next entry. baseDir is concatenated directly, so it must end with
     * a separator.
     */
    public static void zipImageEntry(String baseDir, String fileName, ZipOutputStream zipOutputStream) {
        if (zipOutputStream == null) {
            return;
        }
        try {
            File file = new File(baseDir + fileName);
            if (file.isFile()) {
                if (!file.exists()) {
                    return;
                }
                ZipEntry zipEntry = new ZipEntry(fileName);

                // Compression runs before putNextEntry, so a decode failure throws before an entry
                // is opened in the archive.
                ByteArrayInputStream is = compressImage(file.getAbsolutePath());
                zipOutputStream.putNextEntry(zipEntry);
                // 向压缩文件中输出数据
                int nNumber;
                byte[] info = new byte[4096];
                // ByteArrayInputStream needs no close; the data is copied in 4 KB chunks.
                while ((nNumber = is.read(info)) != -1) {
                    zipOutputStream.write(info, 0, nNumber);
                }
                zipOutputStream.closeEntry();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
            LogUtils.e("ComUtils--ZipBitmap--" + e.toString());
        }

    }

    /**
     * Same flow as zipImageEntry, but the file's bytes are copied unchanged; the finally closes
     * the input even when writing the entry throws.
     */
    public static void zipFileEntry(String baseDir, String fileName, ZipOutputStream zipOutputStream) {
        if (zipOutputStream == null) {
            return;
        }
        try {
            File file = new File(baseDir + fileName);
            if (file.isFile()) {
                if (!file.exists()) {
                    return;
                }
                ZipEntry zipEntry = new ZipEntry(fileName);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    zipOutputStream.putNextEntry(zipEntry);
                    // 向压缩文件中输出数据
                    int nNumber;
                    byte[] info = new byte[4096];
                    while ((nNumber = inputStream.read(info)) != -1) {
                        zipOutputStream.write(info, 0, nNumber);
                    }
                    zipOutputStream.closeEntry();
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ComUtils--ZipFiles--" + e.toString());
        }

    }

    /**
     * The archive path is outDir + current milliseconds + ".zip", so outDir must end with a
     * separator. That path is returned even if creating or writing failed. Each input is split
     * into parent and name, so entries are stored flat by name; a second file with the same name
     * makes ZipOutputStream throw ZipException, which the per-entry helper logs, leaving that file
     * out. An empty list gives an empty archive.
     */
    public static String zipFiles(List<String> images, String outDir, boolean isImage) {
        int i;
        //压缩包.zip文件路径
        String zipName = outDir + System.currentTimeMillis() + ".zip";
        LogUtils.d("ZipFolder name --> " + zipName);
        try {
            //输出zip路径
            File zipFile = new File(zipName);
            File filePar = zipFile.getParentFile();
            //父目录不存在
            if (null != filePar && !filePar.exists()) {
                //创建父目录
                filePar.mkdirs();
            }

            if (!zipFile.exists()) {
                //不存在创建zip文件
                zipFile.createNewFile();
            }
            //压缩输出流
            ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(zipFile));
            File file;
            for (i = 0; i < images.size(); i++) {
                file = new File(images.get(i));
                if (isImage) {
                    zipImageEntry(file.getParent() + File.separator, file.getName(),
                            zipStream);
                } else {
                    zipFileEntry(file.getParent() + File.separator, file.getName(),
                            zipStream);
                }
            }
            // finish writes the zip central directory, and close then releases the underlying
            // FileOutputStream.
            zipStream.finish();
            zipStream.close();
        } catch (Exception e) {
            //写入异常
            LogUtils.d("ComUtils--ZipFolder error --> " + e.getMessage());
        }
        return zipName;
    }


    /**
     * 过滤字符串，只保留标点（含基本拉丁字符）、特殊符号和汉字
     */
    public static String filterValidChars(String content) {
        // A character is kept if any of the three tests match. Because isPunctuationChar accepts
        // all of BASIC_LATIN, ASCII letters, digits and spaces survive, while accented Latin-1
        // letters or the surrogate halves of emoji are dropped. Null content throws.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            if (isPunctuationChar(ch) || isSpecialSymbol(ch) || isChineseChar(ch)) {
                // 保留标点、特殊符号和汉字
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * Thin wrapper; disableTextLongClick calls it again on every touch-down.
     */
    public static void disableTextSelection(EditText editText) {
        hideEditorControllers(editText);
    }

    /**
     * Reads the global setting with default 0 and writes 1 only when it is not already positive.
     * putInt on Settings.Global succeeds only for a caller holding the permission to write secure
     * settings; otherwise SecurityException reaches the caller.
     */
    public static void allowUnknownSourcesInstall() {
        boolean isAllowInstallApk = Settings.Global.getInt(Utils.getApp().getApplicationContext().getContentResolver(),
                Settings.Global.INSTALL_NON_MARKET_APPS, 0) > 0;
        if (!isAllowInstallApk) {
            //未开启时打开允许安装未知来源应用
            Settings.Global.putInt(Utils.getApp().getApplicationContext().getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 1);
        }
    }

    /**
     * The smaller of the two rounded ratios is used. Example: raw 4000x3000, requested 1000x1000
     * gives round(3.0) = 3 and round(4.0) = 4, so 3. Rounding can give 1 for slightly larger
     * images, e.g. 1400 against 1000. The decoder treats inSampleSize as a hint and uses a power
     * of two.
     */
    public static int calculateInSampleSize(
            int rawWidth, int rawHeight, int requestedWidth, int requestedHeight) {
        if (rawHeight > requestedHeight || rawWidth > requestedWidth) {
            return Math.min(Math.round((float) rawHeight / (float) requestedHeight),
                    Math.round((float) rawWidth / (float) requestedWidth));
        } else {
            return 1; // No scale if the bitmap is small.
        }
    }


    /**
     * Decodes the file at full resolution, encodes it at quality 100, then re-encodes at 90, 80,
     * 70 and so on while the output exceeds 1228 KB. The buffer is reset before each pass so only
     * the last attempt remains. If the path cannot be decoded, decodeFile returns null and
     * compress throws NullPointerException to the caller.
     */
    public static ByteArrayInputStream compressImage(String path) {
        //生成图片
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        int options = 90;
        // 创建一个ByteArrayOutputStream对象，输出图片
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // 当压缩后的图片占用空间的大小大于1228KB时
        while (byteArrayOutputStream.toByteArray().length / 1024 > 1228) {
            // 清空出ByteArrayOutputStream
            byteArrayOutputStream.reset();
            // 再次压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream);
            // 每次都压缩10
            options -= 10;
        }

        // 将ByteArrayOutputStream转换成ByteArrayInputStream返回
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    /**
     * 将文件复制到手机指定目录
     *
     * @param oldPath     文件
     * @param newPath     目录
     * @param newFileName 新文件名
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath, String newFileName) {
        // newPath is concatenated with newFileName, so it must end with a separator. Returns false
        // when the source is missing, when copying throws, or when closing throws, because a
        // return inside finally overrides the try's result.
        int byteRead;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                inputStream = new FileInputStream(oldPath);
                fileOutputStream = new FileOutputStream(newPath + newFileName);
                byte[] buffer = new byte[1444];
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                // After the copy loop the stream is at its end, so this read returns -1 and the
                // method reports true.
                if (inputStream.read(buffer) == -1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Storage", "copyFile error", e);
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("Storage", "copyFile error", e);
                return false;
            }
        }

        return false;
    }

    /**
     * Two-step decode: with inJustDecodeBounds set, decodeFile only fills outWidth and outHeight.
     * The sample size is then computed and the flag cleared, so the caller can pass these options
     * to a real decode of the same file. If the file cannot be read, both sizes are -1 and the
     * sample size becomes 1.
     */
    public static BitmapFactory.Options getSampledOptions(String picFilename, int reqWidth, int reqHeight) {
        BitmapFactory.Options sOptions = new BitmapFactory.Options();
        sOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picFilename, sOptions);
        sOptions.inSampleSize = ComUtils.calculateInSampleSize(
                sOptions.outWidth, sOptions.outHeight, reqWidth, reqHeight);
        sOptions.inJustDecodeBounds = false;
        return sOptions;
    }


    /**
     * Only regular files are deleted; directories and missing paths are ignored, and the result of
     * delete is discarded. System.gc only asks for a collection.
     */
    public static void deleteFile(String pValue) {
        File tempFile = new File(pValue);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
            System.gc();
        }
    }

    /**
     * 禁用长按事件
     */
    public static void disableTextLongClick(EditText editText) {
        // Four measures are combined: a long-click listener that consumes the event,
        // long-clickable turned off, a touch listener that clears the editor flags on each
        // ACTION_DOWN, and an action-mode callback that refuses to create the copy and paste bar.
        if (editText == null) {
            return;
        }
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Touch-down comes before any long-press or double-tap selection gesture,
                        // so the flags are cleared before those gestures are recognised.
                        ComUtils.disableTextSelection(editText);
                    }
                    // Returning false lets the EditText still handle the touch itself, so focus
                    // and typing keep working.
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false aborts the action mode, so no selection toolbar is shown.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });

            }
        catch (
        Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Null, empty and the text of R.string.com_empty_ip all map to ""; any other value passes
     * through unchanged.
     */
    public static String blankIfNoIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        if (ip.equals(Utils.getApp().getApplicationContext().getString(R.string.com_empty_ip))) {
            return "";
        }
        return ip;
    }

    public static boolean isChineseChar(char c) {
        java.lang.Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Besides the ideograph blocks, this also accepts the general punctuation, CJK symbols and
        // fullwidth blocks, which overlap isPunctuationChar. Extension blocks after A lie outside
        // the BMP, so a single char can never reach them.
        return (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == block)
                || (Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == block)
                || (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == block)
                || (Character.UnicodeBlock.GENERAL_PUNCTUATION == block)
                || (Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION == block)
                || (Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS == block);
    }

    /**
     * Only the three pure-rotation EXIF values map to 90, 180 and 270. Normal, missing, mirrored
     * or transposed orientations return 0, as does a file ExifInterface cannot read. The value
     * suits rotateBitmap, which rotates clockwise.
     */
    public static int getImageRotation(String imgFile) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgFile);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            LogUtils.e("ComUtils--getBitmapDegree--Exception==" + e.toString());
        }
        return result;
    }

    public static String getWifiBssid() {
        // 获取wifi管理器
        WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 获取wifi连接信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getBSSID itself can return null when not connected, or a masked value when location
        // permission is missing; "" comes back only when there is no connection info at all.
        if (wifiInfo != null) {
            // 获取wifi的bssid
            return wifiInfo.getBSSID();
        }
        return "";
    }

    /**
     * FileInputStream.available() gives the remaining bytes of a local file as an int, and it is
     * then divided by 1024 twice with integer division, so anything under 1 MB reports 0 and 3.9
     * MB reports 3. Missing files and errors also return 0.
     */
    public static int getFileSizeMb(File file) {
        int fileSize = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                fileSize = fis.available() / 1024 / 1024;
                fis.close();
            } else {
                LogUtils.d("ComUtils--getFileSize--Exception--file--exist_not");
            }
        } catch (Exception e) {
            LogUtils.e("ComUtils--getFileSize--Exception==" + e.toString());
        }
        return fileSize;
    }

    /**
     * Thresholds are in the input unit: below 1000 it shows Kbps, below 1,024,000 it divides by
     * 1024, otherwise by 1024 twice. Example: 1500 gives 1.46, shown as 1.5 Mbps; 1000 gives 0.98,
     * shown as 1.0 Mbps. String.format uses the default locale, so the decimal mark may be a
     * comma.
     */
    public static String formatSpeed(float kb) {
        if (kb < 0.001) {
            return "0.0 Kbps";
        } else if (kb < 1000) {
            return String.format("%.1f", kb) + " Kbps";
        } else if (kb < 1024 * 1000) {
            return String.format("%.1f", kb / 1024) + " Mbps";
        } else {
            return String.format("%.1f", kb / 1024 / 1024) + " Gbps";
        }
    }


    /**
     * Global debounce. A click within 800 ms returns true without updating lastClickTime, so a
     * rapid series is measured from the last accepted click, not the previous one. A clock going
     * backwards gives a non-positive interval, which counts as not fast.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        long interval = currentClickTime - lastClickTime;
        // 800毫秒内的重复点击
        if (0 < interval && interval < 800) {
            return true;
        }
        // 记录最后一次时间
        lastClickTime = currentClickTime;
        return false;
    }

    public static boolean isFastClickById(int id) {
        long currentClickTime = System.currentTimeMillis();
        // With no stored time the whole epoch value is used, far above 800, so the first click for
        // each id is always accepted. Example: a click accepted at 10,000 and the next at 10,500
        // gives 500, so true; a click at 10,900 gives 900, so false, and 10,900 is stored.
        long clickTime = clickTimes.get(id) != null ? currentClickTime - clickTimes.get(id) : currentClickTime;
        // 800毫秒内的重复点击
        if (0 < clickTime && clickTime < 800) {
            return true;
        }
        // 记录最后一次时间
        clickTimes.put(id, currentClickTime);
        return false;
    }

    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS and network providers are checked; either one being on is enough for true.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Integer ratio of the pixel count to 400x400 = 160,000. Example: 1600x1200 = 1,920,000
        // gives 12, so each side is scaled by 1/sqrt(12) ≈ 0.289 to about 462x346, near 160,000
        // pixels. Fewer than 320,000 pixels gives a ratio of 1 or less, and the same bitmap is
        // returned.
        int sacleBase = bitmap.getWidth() * bitmap.getHeight() / (400 * 400);
        if (sacleBase <= 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / Math.sqrt(sacleBase)), (float) (1 / Math.sqrt(sacleBase)));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 毫秒数转为天、小时、分钟
     */
    public static String formatDuration(long value) {
        // Splits into days, hours of the day and minutes of the hour; seconds are dropped, so
        // anything under one minute, 0 and negatives included, becomes 1分钟. Example: 90,061,000 ms
        // gives 1天1小时1分钟, while 3,600,000 ms gives 1小时, since zero parts are left out.
        int day = (int) (value / (1000 * 60 * 60 * 24));
        int hour = (int) (value % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) ((value % (1000 * 60 * 60)) / (1000 * 60));
        String val = "";
        if (day > 0) {
            val += (day + "天");
        }
        if (hour > 0) {
            val += hour + "小时";
        }
        if (minute > 0) {
            val += minute + "分钟";
        }

        if (TextUtils.isEmpty(val)) {
            val += "1分钟";
        }
        return val;
    }

    /**
     * 毫秒数转为天、小时、分钟、秒
     */
    public static String formatDurationWithSeconds(long value) {
        // Same split plus seconds of the minute, e.g. 61,000 ms gives 1分钟1秒; the 1分钟 fallback now
        // applies only below one second.
        int day = (int) (value / (1000 * 60 * 60 * 24));
        int hour = (int) (value % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) ((value % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((value % (1000 * 60)) / 1000);
        String val = "";
        if (day > 0) {
            val += (day + "天");
        }
        if (hour > 0) {
            val += hour + "小时";
        }
        if (minute > 0) {
            val += minute + "分钟";
        }
        if (second > 0) {
            val += second + "秒";
        }

        if (TextUtils.isEmpty(val)) {
            val += "1分钟";
        }
        return val;
    }


    public static void installApk(File apkFile) {
        //打开安装文件apk
        Intent intent = new Intent(Intent.ACTION_VIEW);

        AppLog.debug("updateApk file.absolutePath --> $file");
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(apkFile);
        } else {
            String authority = Utils.getApp().getApplicationContext().getPackageName() + ".FileProvider";
            fileUri = FileProvider.getUriForFile(Utils.getApp().getApplicationContext(), authority, apkFile);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Utils.getApp().getApplicationContext().grantUriPermission(Utils.getApp().getApplicationContext().getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer activity start even when no activity context is in front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
        AppLog.debug("updateApk is end...");
    }

}
