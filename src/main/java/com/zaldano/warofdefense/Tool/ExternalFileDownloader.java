/*
 * Downloads an expansion .obb file from a URL into the app's obb directory on external storage,
 * showing a cancellable progress dialog. downObb must run first: it builds the main-thread handler
 * and the dialog, then starts a background thread that calls downloadFile. The download thread
 * reaches the UI only through the static handler. It sends the percent as the message what value,
 * or -1 on failure; at 100 the dialog closes and the file path is passed to the native engine.
 * Cancelling sets isCancle, which stops the copy loop, and the partial file is deleted.
 */
package com.zaldano.warofdefense.Tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldano.warofdefense.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ExternalFileDownloader {

    /**
     * Static and shared by all instances; set by downloadFile and read when cancelling and when
     * progress reaches 100.
     */
    private static String filePath;
    private static Handler handler;
    private ProgressDialog mypDialog;
    /**
     * Written by the dialog's cancel paths on the main thread and checked by the download loop
     * before each read.
     */
    private boolean isCancle;
    public void downObb(final String urlStr) {
        isCancle = false;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This is the failure branch. arg1 is -1 only on the message re-sent by the what <
                // 0 branch below, so an error from downloadFile (what -1, arg1 0) first closes the
                // dialog and then shows this alert.
                if (msg.arg1 == -1) {
                    int warning = MainActivity.s_MainActivity.getResources().getIdentifier("warning", "string", MainActivity.s_MainActivity.getPackageName());
                    int downFailed = MainActivity.s_MainActivity.getResources().getIdentifier("downloadAbort", "string", MainActivity.s_MainActivity.getPackageName());

                    new AlertDialog.Builder(Cocos2dxHelper.sContext).setTitle(
                            Cocos2dxHelper.sContext.getResources().getText(warning))
                            .setMessage(Cocos2dxHelper.sContext.getResources().getText(downFailed))
                            .setNegativeButton(
                                    Cocos2dxHelper.sContext.getResources().getText(android.R.string.ok),
                                    null).create().show();
                } else if(msg.what > 0){
                    // what carries the percent; a value of 0 is ignored, and 100 finishes the
                    // download.
                    mypDialog.setProgress(msg.what);
                    if (msg.what == 100) {
                        mypDialog.dismiss();
                        // The finished file's path reaches the native engine only through a 100
                        // message.
                        Cocos2dxHelper.nativeSetExternalPath(filePath);
                    }
                } else if (msg.what < 0) {
                    mypDialog.dismiss();
                    // Re-queues as what 1, arg1 -1, arg2 -2, which lands in the alert branch
                    // above.
                    sendMessage(obtainMessage(1, -1,-2));
                }
            }
        };

        mypDialog = new ProgressDialog(Cocos2dxHelper.sContext);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // String ids are looked up by name at runtime; if a name is missing the id is 0 and
        // getString throws.
        int down_load_txt = MainActivity.s_MainActivity.getResources().getIdentifier("down_load_txt", "string", MainActivity.s_MainActivity.getPackageName());
        mypDialog.setTitle(Cocos2dxHelper.sContext.getResources().getString(down_load_txt));
        int down_load_progress = MainActivity.s_MainActivity.getResources().getIdentifier("down_load_progress", "string", MainActivity.s_MainActivity.getPackageName());
        mypDialog.setMessage(Cocos2dxHelper.sContext.getResources().getString(down_load_progress));
        mypDialog.setProgress(0);
        //设置对话框能用“取消”按钮关闭  
        mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This only raises the flag and removes the file; the download thread notices the
                // flag at its next loop check.
                isCancle = true;
                if (filePath == null) {
                    return;
                }
                File file = new File(filePath);
                if(file.exists()) {
                    file.delete();
                }
            }
        });
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(true);
        mypDialog.setButton(DialogInterface.BUTTON_POSITIVE, Cocos2dxHelper.sContext.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same cleanup as the cancel listener, for the dialog's button.
                isCancle = true;
                if (filePath == null) {
                    return;
                }
                File file = new File(filePath);
                if(file.exists()) {
                    file.delete();
                }
            }
        });
        mypDialog.show();

        Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    // 在这里进行 http request.网络请求相关操作
                    try {
                        // A NameNotFoundException from the package lookup is printed and ends the
                        // thread, and no message reaches the handler.
                        downloadFile(urlStr);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            };

        new Thread(networkTask).start();
    }

    /**
     * Runs on the download thread and needs the handler already set by downObb.
     */
    public void downloadFile(String urlStr) throws PackageManager.NameNotFoundException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirName = Environment.getExternalStorageDirectory() + "/Android/obb/" + Cocos2dxHelper.sContext.getPackageName();
            File f = new File(dirName);
            if (!f.exists()) {
                // mkdir creates one level only, so on failure the missing parents /Android and
                // /Android/obb are created in turn before the package folder.
                if (!f.mkdir()) {
                    File f1 = new File(Environment.getExternalStorageDirectory() + "/Android");
                    //directory is exist
                    if (f1.exists()) {
                        File f2 = new File(Environment.getExternalStorageDirectory() + "/Android/obb");
                        if (!f2.exists()) {
                            f2.mkdir();
                            File f3 = new File(dirName);
                            f3.mkdir();
                        }
                    } else {
                        f1.mkdir();

                        File f4 = new File(Environment.getExternalStorageDirectory() + "/Android/obb");
                        f4.mkdir();
                        File f5 = new File(dirName);
                        f5.mkdir();
                    }
                }
            }

            PackageManager pm = Cocos2dxHelper.sContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(Cocos2dxHelper.sContext.getPackageName(), 0);
            // Follows the main.<versionCode>.<package>.obb expansion naming; for example,
            // versionCode 12 gives main.12.<package>.obb.
            filePath = dirName + "/" + "main." + pi.versionCode + "." + Cocos2dxHelper.getCocos2dxPackageName() + ".obb";
            File file = new File(filePath);
            // Any earlier copy is deleted so that the download starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                URL url = new URL(urlStr);
                URLConnection con = url.openConnection();
                // Total size from the response; it is -1 when unknown, which makes every computed
                // percent negative and routes it to the handler's what < 0 branch.
                int contentLength = con.getContentLength();
                System.out.println("长度 :" + contentLength);
                is = con.getInputStream();
                byte[] bs = new byte[1024 * 512];
                int len;
                int curretLen = 0;
                os = new FileOutputStream(filePath);
                int count = 0;
                int percent = 0;
                // The flag is tested before each read, so a cancel takes effect after the current
                // chunk.
                while (!isCancle && (len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    curretLen += len;
                    count++;
                    // Progress goes out every fifth read, and a read may return fewer bytes than
                    // the buffer. Example: five full 524288-byte reads give 2621440 bytes, and
                    // with contentLength 10485760 that is 2621440 * 100 / 10485760 = 25 percent.
                    if ((count % 5) == 0) {
                        float tmp = curretLen * 100.0F;
                        tmp /= contentLength;
                            Message msg = handler.obtainMessage((int) tmp);
                            // Remembers the last percent sent so that a final 100 is not sent
                            // twice.
                            percent = msg.what;
                            handler.sendMessage(msg);
                    }
                }
                // Truncation (99.9 becomes 99) or a last batch of fewer than five reads can leave
                // the bar short of 100, so 100 is sent here to close the dialog and pass the path
                // on.
                if(!isCancle && percent != 100) {
                    handler.sendEmptyMessage(100);
                }
                os.close();
                is.close();
                // A cancel can arrive while a chunk is being written, after the listener has
                // already deleted the file, so the file is removed again here.
                if(isCancle) {
                    file = new File(filePath);
                    if(file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // what -1 with arg1 0 makes the handler close the dialog and then show the failure
                // alert.
                Message msg = handler.obtainMessage(-1);
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The partial file is removed before the failure is reported.
                if(file.exists()) {
                    file.delete();
                }
                handler.sendMessage(msg);
            }
        } else {
            final int warning = MainActivity.s_MainActivity.getResources().getIdentifier("warning", "string", MainActivity.s_MainActivity.getPackageName());
            final int notfoundSD = MainActivity.s_MainActivity.getResources().getIdentifier("notfoundSD", "string", MainActivity.s_MainActivity.getPackageName());

            // downloadFile在下载线程上运行：对话框要到主线程上显示
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(Cocos2dxHelper.sContext).setTitle(
                            Cocos2dxHelper.sContext.getResources().getText(warning))
                            .setMessage(Cocos2dxHelper.sContext.getResources().getText(notfoundSD))
                            .setNegativeButton(
                                    Cocos2dxHelper.sContext.getResources().getText(android.R.string.ok),
                                    null).create().show();
                }
            });
        }
    }
}
