package com.mimemex.stone.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TodoService extends Service {
	
	public static final String TODO_LOGIN = "com.mimemex.todologin";
	public static final String TODO_SELECTPRO = "com.mimemex.selectpro";
	public static final String TODO_GETCASE="com.mimemex.getcase";

	public static final String TODO_GETCASE_URL="todo_getrcase_url";
	public static final String TODO_GETCASE_TPYE="todo_getrcase_tpye";
	public static final int TODO_GETCASE_TPYE_VIEW=1;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	 static URL myFileUrl =null;  
	 static Bitmap bitmap=null;  
/**
 * Starts loading the image in the background and returns the bitmap loaded so far.
 */
public static Bitmap returnBitMap(final String url){  
    new Thread(new Runnable() {  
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
                bitmap = BitmapFactory.decodeStream(is);  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
              
        }  
    }).start();  
      
    return bitmap;  
}

}
