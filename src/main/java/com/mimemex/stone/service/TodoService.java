package com.mimemex.stone.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.mimemex.stone.util.HttpURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TodoService extends Service {
	
	public static final String TODO_LOGIN = "com.mimemex.todologin";
	public static final String TODO_SELECTPRO = "com.mimemex.selectpro";
	public static final String TODO_GETCASE="com.mimemex.getcase";

	/**
	 * Extra holding the query appended to the claim path: a value q gives
	 * "Services/Cases/Claim?q".
	 */
	public static final String TODO_GETCASE_URL="todo_getrcase_url";
	public static final String TODO_GETCASE_TYPE="todo_getrcase_tpye";
	public static final int TODO_GETCASE_TYPE_VIEW=1;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 登录后（TODO_SELECTPRO）：为该用户接收推送，并通知界面刷新；
	 * 打开单据时（TODO_GETCASE）：向后台签收该单据的待办。
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A null intent or any other action does nothing.
		if (intent != null && TODO_SELECTPRO.equals(intent.getAction())) {
			startService(new Intent(this, MqttService.class));
			sendBroadcast(new Intent(TODO_LOGIN));
		} else if (intent != null && TODO_GETCASE.equals(intent.getAction())) {
			// PatchID does network I/O, so it runs on its own thread and onStartCommand returns at
			// once.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpURL.PatchID(TodoService.this, "Services/Cases/Claim?" + intent.getStringExtra(TODO_GETCASE_URL));
				}
			}).start();
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
	 /**
	  * These static fields are written by the loader thread; because the method is synchronized,
	  * only one call at a time uses them.
	  */
	 static URL myFileUrl =null;  
	 static Bitmap bitmap=null;  
/**
 * Loads the image on a worker thread and returns it once loaded (null when it can't be loaded).
 */
public static synchronized Bitmap returnBitMap(final String url){  
    // Resetting first makes a failed load return null rather than the previous call's image.
    bitmap = null;
    Thread loader = new Thread(new Runnable() {  
        @Override  
        public void run() {  
            try {  
                myFileUrl = new URL(url);  
            } catch (MalformedURLException e) {  
                e.printStackTrace();  
                return;  
            }  
            try {  
                HttpURLConnection conn=(HttpURLConnection)myFileUrl.openConnection();  
                conn.setDoInput(true);  
                conn.connect();  
                InputStream is = conn.getInputStream();  
                // decodeStream gives null when the data cannot be decoded as an image.
                bitmap = BitmapFactory.decodeStream(is);  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
              
        }  
    });  
    loader.start();
    try {
        // join makes the caller wait for the whole download, so the call is synchronous even
        // though a thread is used.
        loader.join();
    } catch (InterruptedException e) {
        // If interrupted, the wait ends early and whatever bitmap is set at that moment, often
        // null, is returned.
        e.printStackTrace();
    }
    return bitmap;  
}

}
