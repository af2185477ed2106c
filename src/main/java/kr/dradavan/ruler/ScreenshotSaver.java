/*
 * Saves PNG captures, with an optional text file, to a smart-tools folder on external storage,
 * using a worker thread while a cancelable ProgressDialog shows. The static saving flag makes each
 * save method return at once while a save is running; it is set just before the worker starts and
 * is not cleared in this class. View captures come from the root view's drawing cache, with the
 * current date drawn at top center. Names are the prefix plus a per-second timestamp, so an older
 * file with the same name is deleted first.
 */
package kr.dradavan.ruler;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import com.agi.uq.nja.R;

import java.io.File;

public class ScreenshotSaver
{
  static boolean saving = false;

  public static Bitmap drawWatermark(Context context, Bitmap bitmap)
  {
    try
    {
      // Text size is 15 dp in pixels, e.g. 30 at density 2.
      float density = context.getResources().getDisplayMetrics().density;
      String dateText = RulerDeviceUtils.getCurrentDate(context);
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.LTGRAY);
      paint.setTextSize((int)(density * 15.0F));
      paint.setShadowLayer(1.0F, 0.0F, 1.0F, Color.DKGRAY);
      if (dateText != null)
      {
        Rect bounds = new Rect();
        paint.getTextBounds(dateText, 0, dateText.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // The baseline sits 1.5 dp plus the text height below the top: density 2 and height 22
        // give 3 + 22 - 1 = 24.
        int y = (int)(1.5F * density) + bounds.height() - 1;
        if (canvas != null)
          canvas.drawText(dateText, x, y, paint);
      }
    }
    catch (NullPointerException e)
    {
      // Only a NullPointerException is caught; the same bitmap object, drawn on in place, is
      // returned either way.
      e.printStackTrace();
    }
    return bitmap;
  }

  public static void saveBitmap(Context context, Bitmap bitmap, String prefix)
  {
    // Returns silently, with no toast, while another save runs.
    if (saving)
      return;

    // Without mounted storage the user only gets a toast.
    if (isStorageMounted()){
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart-tools/";
        File dir = new File(dirPath);
        // An existing folder passes; otherwise mkdirs must succeed, or the save stops with a
        // toast.
        if (!dir.isDirectory() && !dir.mkdirs()){
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofolder));
            return;
        }
        String fileName = prefix + "_" + DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()) + ".png";
        File file = new File(dirPath + fileName);
        ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.waiting), true, true);
        ProgressFileSavedHandler handler = new ProgressFileSavedHandler(dialog, context, fileName, dirPath);
        if (file.exists())
            file.delete();
        // Set before the thread starts, so a call made during the write returns at once.
        saving = true;
        new Thread(new PngFileSaveTask(file, bitmap, handler, context)).start();
    }else{
        RulerDeviceUtils.showToast(context, context.getString(R.string.save_unmounted));
    }
  }

  public static void saveViewImage(Context context, View view, String prefix)
  {
    if (saving)
      return;

    if ((context == null) || (view == null))
      return;

    if (isStorageMounted()){
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart-tools/";
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()){
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofolder));
            return;
        }
        String fileName = prefix + "_" + DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()) + ".png";
        File file = new File(dirPath + fileName);
        view.getRootView().buildDrawingCache();
        // The date is drawn directly onto the bitmap that getDrawingCache returns; no copy is made
        // here.
        Bitmap bitmap = drawWatermark(context, view.getRootView().getDrawingCache());
        ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.waiting), true, true);
        ProgressImageSaveHandler handler = new ProgressImageSaveHandler(dialog, context, dirPath, fileName, view);
        if (file.exists())
            file.delete();
        saving = true;
        new Thread(new PngSaveTask(file, bitmap, handler, context)).start();
    }else
        RulerDeviceUtils.showToast(context, context.getString(R.string.save_unmounted));
  }

  public static void saveViewWithText(Context context, View view, String prefix, String text)
  {
    // Taken once, so the header date and both file names share one timestamp.
    long now = System.currentTimeMillis();
    if (saving)
      return;

    // Null or empty text falls back to an image-only save.
    if ((text == null) || (text.length() == 0)){
        saveViewImage(context, view, prefix);
        return;
    }

    String header = RulerDeviceUtils.formatDate(context, now) + "\n\n";
    if (isStorageMounted()){
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart-tools/";
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()){
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofolder));
            return;
        }
        String imageName = prefix + "_" + DateFormat.format("yyyyMMdd_kkmmss", now) + ".png";
        String textName = prefix + "_" + DateFormat.format("yyyyMMdd_kkmmss", now) + ".txt";
        File imageFile = new File(dirPath + imageName);
        File textFile = new File(dirPath + textName);
        view.getRootView().buildDrawingCache();
        Bitmap bitmap = drawWatermark(context, view.getRootView().getDrawingCache());
        ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.waiting), true, true);
        // The handler gets the image name only, not the name of the text file.
        ProgressTextSaveHandler handler = new ProgressTextSaveHandler(dialog, context, imageName, dirPath, view);
        if (imageFile.exists())
            imageFile.delete();
        if (textFile.exists())
            textFile.delete();
        saving = true;
        new Thread(new PngAndTextSaveTask(imageFile, bitmap, textFile, header, text, handler, context)).start();
    }else{
        RulerDeviceUtils.showToast(context, context.getString(R.string.save_unmounted));
    }
  }

  public static boolean isStorageMounted(){
      // Only MEDIA_MOUNTED counts; a read-only mount gets the unmounted toast.
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  // A save worker's looper runs on until the failure toast has shown and gone (a long toast lasts
  // 3.5 s), then quits, so that Looper.loop returns and the thread ends.
  static void quitLooperLater()
  {
    // Must run on a thread with a prepared Looper, or myLooper returns null.
    final Looper looper = Looper.myLooper();
    new Handler(looper).postDelayed(new Runnable() {
      public void run() {
        looper.quit();
      }
    }, 5000);
  }

  static void scanFile(Context context, String path, String mimeType)
  {
    MediaScanClient client = new MediaScanClient(path, mimeType);
    MediaScannerConnection connection = new MediaScannerConnection(context, client);
    try{
      // Set before connect, so the client already holds the connection when the service calls it
      // back.
      client.connection = connection;
      connection.connect();
    }catch (Exception e){
      // A failed connect is only printed; no scan happens and the user is not told.
      e.printStackTrace();
    }
  }
}
