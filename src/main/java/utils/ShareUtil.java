/*
 * Helpers for sharing from the game. sendSMS opens the system SMS composer. saveImage, saveBitmap
 * and writeBitmap decode a bitmap and write it as a PNG file, returning its absolute path. Files
 * go to external storage when it is mounted, otherwise to the app's files directory.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShareUtil {
    public static void sendSMS (String title, String content, String url) {
        String smsBody;
        // The body is content followed directly by url, with no separator between them.
        smsBody= content + url;

        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        // Started with request code 1000002, so the result arrives at the activity's
        // onActivityResult.
        Cocos2dxActivity.getContext().startActivityForResult(sendIntent, 1000002);
    }

    public static boolean isHaveSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /*******
     保存位图
     @param bm 位图
     @return 保存的文件路径
     ******/
public static String saveBitmap(Bitmap bm){
    File f;
    if (isHaveSDCard()) {
        f = Environment.getExternalStorageDirectory();
    }
    else {
        f = Cocos2dxActivity.getContext().getFilesDir();
    }
    // The name is always the same, so each save replaces the previous icon.png.
    String name = "icon.png";
    return writeBitmap(f.getPath(), name, bm);
}
    /**
     * Deletes any existing file first, then returns the absolute path, or an empty string when the
     * file cannot be opened.
     */
    public static String writeBitmap(String path, String name, Bitmap bitmap) {
        File file = new File(path + "/" + name);
        if(file.exists())
        {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }
    public static String saveImage(Activity activity, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource( activity.getResources(), id);
        return saveBitmap(bitmap);
    }
}
