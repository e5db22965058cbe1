/*
 * Static helpers for a file browser. They sort paths into categories, draw previews, name
 * duplicate files, open, share and delete files, and pick the app's storage folders. Paths are
 * sorted in two ways: by name, through suffix checks or URLConnection's extension table, and by
 * MIME type, which getMimeType reads through getFileUri. The preview and open methods test
 * categories in a fixed order and use the first one that matches, so a path that fits two
 * categories takes the earlier branch. The only shared state is the DecimalFormat and the REGEX
 * string; each method takes everything else as arguments.
 */
package com.brivanor.android.fileshare.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivanor.android.fileshare.Constants;
import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.activity.AudioViewActivity;
import com.brivanor.android.fileshare.activity.PdfViewActivity;
import com.brivanor.android.fileshare.activity.PhotoViewActivity;
import com.brivanor.android.fileshare.activity.VideoViewActivity;
import com.brivanor.android.fileshare.FileType;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Always prints two decimals and at least one integer digit. For example, 1.5 prints as "1.50"
     * and 0.25 as "0.25".
     */
    private static final DecimalFormat fmt=new DecimalFormat("##0.00");
    /**
     * Sizes up to 1023 KB show as whole KB rounded up, so 1500 bytes is ceil(1.46), which is "2
     * KB", and 0 bytes is "0 KB". Sizes up to 1023 MB show as MB, so 1572864 bytes is "1.50 MB".
     * Anything larger shows as GB. Both limit products fit in an int: 1024*1024*1023 is
     * 1072693248.
     */
    public static String getFileSize(long length){
        if(length<=1024*1023){
            return (int)Math.ceil(length*1.0/1024)+" KB";
        }else if(length<=1024*1024*1023){
            return fmt.format(length*1.0/(1024*1024))+" MB";
        }else{
            return fmt.format(length*1.0/(1024*1024*1024))+" GB";
        }
    }
    /**
     * Keeps the text after the last '/'. A path with no slash gives lastIndexOf of -1, so the
     * whole string is returned. A path ending in '/' gives "".
     */
    public static String getFileShortName(String path){
        return path.substring(path.lastIndexOf("/")+1);
    }
    public static boolean isImageFile(String path){
        // The guess comes from the file-name extension only, and it is null for an unknown
        // extension, which the next line handles.
        String mime= URLConnection.guessContentTypeFromName(path);
        return mime!=null && mime.startsWith("image");
    }
    public static boolean isAudioFile(String path){
        String mime= URLConnection.guessContentTypeFromName(path);
        return mime!=null && mime.startsWith("audio");
    }
    public static boolean isVideoFile(String path){
        String mime= URLConnection.guessContentTypeFromName(path);
        return mime!=null && mime.startsWith("video");
    }
    /**
     * These suffix checks are case-sensitive, so "REPORT.PDF" does not count as a PDF here,
     * although the MIME-based checks may still match it.
     */
    public static boolean isApkFile(String path){
        return path.endsWith(".apk");
    }
    public static boolean isTxtFile(String path){
        return path.endsWith(".txt");
    }
    public static boolean isPdfFile(String path){
        return path.endsWith(".pdf");
    }
    public static boolean isWordFile(String path){
        return path.endsWith(".doc")||path.endsWith(".docx");
    }
    public static boolean isExcelFile(String path){
        return path.endsWith(".xls")||path.endsWith(".xlsx");
    }
    public static boolean isPptFile(String path){
        return path.endsWith(".ppt")||path.endsWith(".pptx");
    }
    public static boolean isZipFile(String path){
        // ".rar" archives count as zip files too, so they get the same icon and the same
        // "application/zip" type in openFile.
        return path.endsWith(".zip")||path.endsWith(".rar");
    }
    /**
     * Fills the view with a thumbnail or a type icon for the path. The order is image, audio,
     * video, APK, PDF, then Word, Excel and PowerPoint by MIME type, then zip, txt and a generic
     * document icon. Photo-like previews use CENTER_CROP with no padding, and the fixed icons get
     * a padding that differs by icon: 5, 10, 20 or 22 dp.
     */
    public static void setImagePreview(Context context, ImageView imageView, String path) {
        // The view keeps the path it shows, so a late video thumbnail of another file is dropped.
        imageView.setTag(path);
        if(isImageFile(path)){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0,0,0,0);
            // Glide loads the file and shows a copy at 10% size first, while the full image
            // decodes.
            Glide.with(context)
                    .load(new File(path))
                    .thumbnail(0.1f)
                    .into(imageView);
        }else if(isAudioFile(path)){
            int padding=(int)SystemUtils.dpToPixel(context,5);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.audio1);
        }else if(isVideoFile(path)){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0,0,0,0);
            // Scale type and padding are set before the task starts, so the thumbnail it delivers
            // fills the view edge to edge.
            new VideoThumbnailWorkerTask(context,imageView).execute(path);
        }else if(isApkFile(path)){
            int padding=(int)SystemUtils.dpToPixel(context,20);
            imageView.setPadding(padding,padding,padding,padding);
            try{
                PackageManager pm=context.getPackageManager();
                // The archive is parsed without installing it. The source paths must point at the
                // archive, so that loadIcon can resolve the icon resource from that file.
                PackageInfo packageInfo= pm.getPackageArchiveInfo(path, 0);
                packageInfo.applicationInfo.sourceDir=path;
                packageInfo.applicationInfo.publicSourceDir=path;
                Drawable icon=packageInfo.applicationInfo.loadIcon(pm);
                String appName=(String) packageInfo.applicationInfo.loadLabel(pm);
                imageView.setImageDrawable(icon);
            }catch (Exception e){
                imageView.setImageResource(R.drawable.apk_file);
            }

        }else if(isPdfFile(path)){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.pdf1);
        }else if(isWordFileByMime(getMimeType(context,path))){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.word1);
        }else if(isExcelFileByMime(getMimeType(context,path))){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.excel1);
        }else if(isPptFileByMime(getMimeType(context,path))){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.ppt1);
        }else if(isZipFile(path)){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.zip1);
        }else if(isTxtFile(path)){
            int padding=(int)SystemUtils.dpToPixel(context,10);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.txt);
        }else{
            int padding=(int)SystemUtils.dpToPixel(context,22);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.document);
        }
    }
    /**
     * Half the edge length used for decoded images; getFilePreview doubles it to a 512x512
     * thumbnail.
     */
    private static final int THUMB_SIZE=256;
    /**
     * Returns a Bitmap preview. APP entries get the icon for their path, and every other type
     * follows the same category order as setImagePreview. The result can be null, for example when
     * an image is not indexed by MediaStore.
     */
    public static Bitmap getFilePreview(Context context, FileType fileType, String path) {
        if (fileType == FileType.APP) {
            // From API 26 the icon comes from AppIconHelperV26. Below that, the drawable is cast
            // straight to BitmapDrawable.
            if(Build.VERSION.SDK_INT>=26){
                return AppIconHelperV26.getAppIcon(context,path);
            }else{
                return ((BitmapDrawable)SystemUtils.getAppIcon(context, path)).getBitmap();
            }
        } else {
            if(isImageFile(path)) {
                if(fileType==FileType.IMAGE){
                    // Looks up the MediaStore row whose DATA column equals the path, to get the
                    // row ID that the thumbnail API needs.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{path}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        cursor.close();
                        // The cursor is closed before this call, because only the ID read from it
                        // is needed. MINI_KIND asks for the small thumbnail kept by MediaStore.
                        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                                id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // An image that MediaStore has not indexed gives null here, not a fallback
                        // icon, so callers must accept null.
                        return null;
                    }
                }else{
                    // Images outside the IMAGE list are decoded from the file at full size, then
                    // center-cropped and scaled to 512x512.
                    Bitmap bitmapSample=BitmapFactory.decodeFile(path);
                    return ThumbnailUtils.extractThumbnail(bitmapSample,THUMB_SIZE*2, THUMB_SIZE*2);
                }
            }else if(isAudioFile(path)){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.audio);
            }else if(isVideoFile(path)){
                // MINI_KIND asks for a small frame taken from the video.
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            }else if(isApkFile(path)){
                try{
                    PackageManager pm=context.getPackageManager();
                    PackageInfo packageInfo= pm.getPackageArchiveInfo(path, 0);
                    packageInfo.applicationInfo.sourceDir=path;
                    packageInfo.applicationInfo.publicSourceDir=path;
                    // An icon that is not a BitmapDrawable fails the cast, and that exception
                    // lands in the catch below, like a parse failure.
                    return ((BitmapDrawable)packageInfo.applicationInfo.loadIcon(pm)).getBitmap();
                }catch (Exception e){
                    return BitmapFactory.decodeResource(context.getResources(),R.drawable.apk_file);
                }
            }else if(isPdfFile(path)){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.pdf);
            }else if(isWordFileByMime(getMimeType(context,path))){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.word);
            }else if(isExcelFileByMime(getMimeType(context,path))){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.excel);
            }else if(isPptFileByMime(getMimeType(context,path))){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.ppt);
            }else if(isZipFile(path)){
                return BitmapFactory.decodeResource(context.getResources(),R.drawable.zip);
            }
        }
        // Reached by every type with no branch above, text files among them, since this method has
        // no .txt case.
        return BitmapFactory.decodeResource(context.getResources(),R.drawable.document);
    }
    /**
     * Matches a base name with no '*', '&', '%' or whitespace that ends in "(n)", where n is a
     * positive integer with no leading zero. For example, "report(3)" matches, while "my
     * report(3)" (space) and "a(0)" do not.
     */
    public static String REGEX="^[^*&%\\s]+\\([1-9][0-9]*\\)$";
    /**
     * Splits at the last dot only when it is not the first character, and keeps the extension
     * after the counter. For example, "photo.jpg" becomes "photo(1).jpg", "photo(1).jpg" becomes
     * "photo(2).jpg", "archive.tar.gz" becomes "archive.tar(1).gz", and ".hidden" becomes
     * ".hidden(1)".
     */
    public static String generateFileName(String name) {
        int index=name.lastIndexOf(".");
        if(index>0) {
            String baseName=name.substring(0,index);
            String ext=name.substring(index);
            return createName(baseName)+ext;
        }else{
            return createName(name);
        }
    }
    // a name that already ends in "(n)" gets "(n+1)", any other name gets "(1)"
    private static String createName(String name) {
        // The pattern is compiled again on every call from the public REGEX field, so a change to
        // REGEX applies on the next call.
        Pattern p=Pattern.compile(REGEX);
        Matcher m=p.matcher(name);
        System.out.println(m.matches());
        if(m.matches()){
            // REGEX requires the name to end in "(digits)", so the last '(' and ')' surround the
            // counter even when the name has other parentheses. For example, "a(b)(2)" gives "2".
            int openIndex=name.lastIndexOf("(");
            int closeIndex=name.lastIndexOf(")");
            System.out.println(openIndex);
            System.out.println(closeIndex);
            String counterText=name.substring(openIndex+1,closeIndex);
            System.out.println(counterText);
            // A digit run larger than an int, such as "x(99999999999)", still matches REGEX but
            // makes parseInt throw NumberFormatException.
            int cnt= Integer.parseInt(counterText);
            return name.substring(0,openIndex)+"("+(cnt+1)+")";
        }else{
            return name+"(1)";
        }
    }
    /**
     * Opens the file with ACTION_VIEW and a type chosen by the suffix checks. A missing file
     * returns at once, with no message.
     */
    public static void openFile(Context context, File file) {
        if (!file.exists()) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stays "*/*" when no category below matches, so any viewer may be offered.
        String type = "*/*";
        Uri uri;
        Intent chooser;
        // setFlags replaces all flags set before, so on this path only FLAG_ACTIVITY_NEW_TASK
        // remains once both calls have run.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri =Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooser=intent;
        } else {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths set up for this authority.
            uri= FileProvider.getUriForFile(context,context.getPackageName()+".fileprovider", file);
            // This replaces the NEW_TASK flag set earlier with CLEAR_TOP. The read grant is then
            // added, so the receiving app can read the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser=Intent.createChooser(intent, context.getString(R.string.open_file));
        }
        // The first matching category wins, and the same absolute path is tested each time. An
        // image named ".zip" can't occur, but a ".rar" file reaches the zip branch.
        if (isImageFile(file.getAbsolutePath())) {
            type = "image/*";
        } else if (isAudioFile(file.getAbsolutePath())) {
            type = "audio/*";
        } else if (isVideoFile(file.getAbsolutePath())) {
            type = "video/*";
        } else if (isTxtFile(file.getAbsolutePath())) {
            type = "text/plain";
        } else if (isPdfFile(file.getAbsolutePath())) {
            type = "application/pdf";
        } else if (isWordFile(file.getAbsolutePath())) {
            type = "application/msword";
        } else if (isExcelFile(file.getAbsolutePath())) {
            type = "application/vnd.ms-excel";
        } else if (isPptFile(file.getAbsolutePath())) {
            type = "application/vnd.ms-powerpoint";
        } else if (isZipFile(file.getAbsolutePath())) {
            type = "application/zip";
        } else if (isApkFile(file.getAbsolutePath())) {
            type = "application/vnd.android.package-archive";
        }
        // The data and type are set after the chooser has been built around this intent.
        intent.setDataAndType(uri, type);
        context.startActivity(chooser);
    }
    /**
     * Opens a path by its MIME type. Image, PDF, video and audio go to the app's own viewer
     * activities, with the path in the "path" extra. APKs go to the system installer, office
     * documents go to an outside viewer, and anything else goes to a chooser. A missing file shows
     * the can_not_open_file toast.
     */
    public static void openFile2(Context context, String path) {
        File file=new File(path);
        if(file.exists()) {
            // The branches below call methods on mime directly; an unknown type is "".
            String mime=getMimeType(context,path);
            if(mime.startsWith("image/")){
                Intent intent=new Intent(context,PhotoViewActivity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }else if(mime.equals("application/pdf")){
                Intent intent=new Intent(context,PdfViewActivity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }else if(mime.startsWith("video/")){
                Intent intent=new Intent(context,VideoViewActivity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }else if(mime.startsWith("audio/")){
                Intent intent=new Intent(context,AudioViewActivity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }else if(mime.equalsIgnoreCase("application/vnd.android.package-archive")){
                Intent intent;
                File apkFile=new File(path);
                // The authority is written out here, while getFileUri and openFile build it from
                // getPackageName(). Both must name the same provider, or getUriForFile throws.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Uri apkUri= FileProvider.getUriForFile(
                            context,
                            "com.brivanor.android.fileshare.fileprovider",
                            apkFile);
                    // From API 24 the installer gets a content URI with a read grant.
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else {
                    Uri apkUri=Uri.fromFile(apkFile);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }else if(isWordFileByMime(mime)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getFileUri(context,path),mime);
                // resolveActivity returns null when no installed app accepts this URI and type,
                // and the toast below is shown in that case. Without the check, starting the
                // activity would throw ActivityNotFoundException.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    //可能会存在 没有可打开 这类文档的应用提供处理
                    Toast.makeText(context,R.string.no_app_to_open_file, Toast.LENGTH_LONG).show();
                }
            }else if(isExcelFileByMime(mime)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getFileUri(context,path),mime);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    //可能会存在 没有可打开 这类文档的应用提供处理
                    Toast.makeText(context,R.string.no_app_to_open_file, Toast.LENGTH_LONG).show();
                }
            }else if(isPptFileByMime(mime)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getFileUri(context,path),mime);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    //可能会存在 没有可打开 这类文档的应用提供处理
                    Toast.makeText(context,R.string.no_app_to_open_file, Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The file's MIME type is set below, so apps that view that type are offered.
                Uri fileUri = getFileUri(context,path);
                Intent chooser;
                // The flags work as in openFile: below API 24 only NEW_TASK is left, and from API
                // 24 CLEAR_TOP plus the read grant are set.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser = intent;
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooser = Intent.createChooser(intent, context.getString(R.string.open_file));
                }
                intent.setDataAndType(fileUri, mime);
                // The check runs on the inner intent, not the chooser, because a chooser intent
                // itself always resolves to the system chooser.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(chooser);
                } else {
                    //可能会存在 没有可打开 这类文档的应用提供处理
                    Toast.makeText(context,R.string.no_app_to_open_file, Toast.LENGTH_LONG).show();
                }
            }
        }else{
            Toast.makeText(context,R.string.can_not_open_file, Toast.LENGTH_LONG).show();
        }
    }
    public static boolean isWordFileByMime(String mimeType){
        // Compares ignoring case against the Word MIME types listed. mimeType must not be null,
        // which getMimeType ensures by returning "".
        return mimeType.equalsIgnoreCase("application/msword")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template")||
                mimeType.equalsIgnoreCase("application/vnd.ms-word.document.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-word.template.macroEnabled.12");
    }
    public static boolean isExcelFileByMime(String mimeType){
        return mimeType.equalsIgnoreCase("application/vnd.ms-excel")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template")||
                mimeType.equalsIgnoreCase("application/vnd.ms-excel.sheet.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-excel.template.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-excel.addin.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-excel.sheet.binary.macroEnabled.12");
    }
    public static boolean isPptFileByMime(String mimeType){
        return mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template")||
                mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow")||
                mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint.addin.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint.presentation.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint.template.macroEnabled.12")||
                mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
    }
    /**
     * Works like getFileShortName: it returns the text after the last '/', or the whole path when
     * there is none.
     */
    public static String getShortFilePath(String path){
        return path.substring(path.lastIndexOf("/")+1);
    }
    /**
     * Returns null when the URL has no extension the platform's MIME table knows.
     */
    public static String getAppMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
    public static Uri getFileUri(Context context, String path) {
        Uri uri = null;
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri =FileProvider.getUriForFile(context,context.getPackageName()+ ".fileprovider", file);
        }else{
            uri =Uri.fromFile(file);
        }
        return uri;
    }
    /**
     * On API 24+ the URI is a content URI, so the type comes from the provider's getType.
     * Otherwise it comes from the extension table. An unknown extension gives "".
     */
    public static String getMimeType(Context context,String path) {
        Uri uri=getFileUri(context,path);
        String type = "";
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            type = contentResolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // The extension is lower-cased first, so "IMG.JPG" looks up "jpg".
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return  type==null ? "" : type;
    }
    /**
     * On API 30 and up the folder is Downloads/<package>/download. Below that it is <external
     * storage root>/<package>/download. Missing folders are created along with their parents.
     */
    public static File getDownloadFolderDirectory(Context context){
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getPackageName()), "download");
        }else{
            dir = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), "download");
        }
        if(!(dir.exists()&&dir.isDirectory())){
            dir.mkdirs();
        }
        return dir;
    }
    /**
     * Same layout as getDownloadFolderDirectory, with "upload" as the last folder.
     */
    public static File getUploadFolderDirectory(Context context){
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getPackageName()), "upload");
        }else{
            dir = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), "upload");
        }
        if(!(dir.exists()&&dir.isDirectory())){
            dir.mkdirs();
        }
        return dir;
    }
    /**
     * Shows a bottom sheet of file actions. type 1 and 2 pick their own layouts, and any other
     * value picks the third. An action is wired only if its view exists in the chosen layout, so
     * one layout can leave out send, delete or special share.
     */
    public static void showBottomSheetDialog(Context context, String path, int type, Activity activity, FileType fileType, int position){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        if(type==1) {
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout1);
        }else if(type==2){
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout2);
        }else{
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout3);
        }
        RelativeLayout sendLayout=bottomSheetDialog.findViewById(R.id.bottom_sheet_send);
        if(sendLayout!=null) {
            sendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    File file=new File(path);
                    // Shares through a content URI from the app's FileProvider, whatever the API
                    // level.
                    String authority=context.getPackageName()+".fileprovider";
                    Uri contentUri= FileProvider.getUriForFile(context, authority, file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The type is "" when getMimeType finds none.
                    shareIntent.setType(getMimeType(context,path));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(shareIntent,"Share To"));
                }
            });
        }
        RelativeLayout deleteLayout=bottomSheetDialog.findViewById(R.id.bottom_sheet_delete);
        if(deleteLayout!=null) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // With layout 1, the deletion is recorded and broadcast at once. Every other
                    // layout asks for confirmation first, then checks storage permissions.
                    if(type==1) {
                        if(DbUtils.saveDeleteFileInfo(context,path,position,fileType)){
                            SystemUtils.broadcastToDeleteFile(context);
                        }
                    }else {
                        AlertDialog ad = new AlertDialog.Builder(context).create();
                        ad.setCancelable(false);
                        ad.setTitle(context.getString(R.string.delete_file));
                        ad.setMessage(context.getString(R.string.delete_file_query_text));
                        ad.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ad.dismiss();
                                // The broadcast goes out only after DbUtils reports the deletion
                                // was saved, and only once the needed permission is held.
                                if (DbUtils.saveDeleteFileInfo(context, path,position,fileType)) {
                                    // On API 30 and up, the all-files-access settings screen is
                                    // opened for this package. Its result comes back to the
                                    // activity's onActivityResult under
                                    // REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE, so
                                    // activity must not be null on this path.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        if (Environment.isExternalStorageManager()) {
                                            SystemUtils.broadcastToDeleteFile(context);
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                                            activity.startActivityForResult(intent, Constants.REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE);
                                        }
                                    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                        // Below API 30 without WRITE_EXTERNAL_STORAGE, the
                                        // permission is requested, and the answer comes back to
                                        // the activity under REQUEST_CODE_WRITE_EXTERNAL_STORAGE.
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                                    } else {
                                        SystemUtils.broadcastToDeleteFile(context);
                                    }
                                }
                            }
                        });
                        ad.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ad.dismiss();
                            }
                        });
                        ad.show();
                    }
                }
            });
        }
        RelativeLayout addToSpecialShareLayout=bottomSheetDialog.findViewById(R.id.bottom_sheet_add_to_special_share);
        if(addToSpecialShareLayout!=null) {
            addToSpecialShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // The toast is shown only when DbUtils.addShareFile returns true. A false
                    // result closes the sheet without a message.
                    if (DbUtils.addShareFile(context, path, true)) {
                        Toast.makeText(context, "添加文件到特别分享成功", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        RelativeLayout cancelLayout=bottomSheetDialog.findViewById(R.id.bottom_sheet_cancel);
        if(cancelLayout!=null) {
         cancelLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 bottomSheetDialog.dismiss();
             }
         });
        }
        bottomSheetDialog.show();
    }
    /**
     * True when the date is strictly after the time five minutes before the call. For example, a
     * file changed four minutes ago is new, and one changed ten minutes ago is not.
     */
    public static boolean isNewFile(Date date){
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.MINUTE,-5);
        return date.after(calendar.getTime());
    }

    /**
     * Passes the MIME type from getMimeType, which is "" when unknown. The callback only logs the
     * scanned path.
     */
    public static void refreshMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{FileUtils.getMimeType(context,path)}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("fileShare","onScanCompleted : " + path);
            }
        });
    }

    /**
     * Only rows in the external Images table whose DATA equals the path are deleted. Audio or
     * video entries for the same path are left alone, and the count of deleted rows is not
     * returned.
     */
    public static void deleteFileInMediaStore(Context context,String path) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",new String[]{path});
    }
}
