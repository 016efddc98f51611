package com.mimemex.stone.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.mimemex.stone.PO.WfTodoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.sql.MySQLiteHelper;
import com.mimemex.stone.util.GlobalVars;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Arrays;
import java.util.List;

public class MqttService  extends Service implements MqttCallback {

	public static final String DEBUG_TAG = "MqttService"; // Debug TAG

	public static final String MYQTT_REFRESH_MINE_VIEW = "com.mimemex.mqtt.refresh.mine.view";
	public static final String MYQTT_REFRESH_MINE_DEL_VIEW = "com.mimemex.mqtt.refresh.mine.view.del";

	public static final String MYQTT_REFRESH_MSG_INDEX = "mqttmsgindex";

	/** 每个用户的待办主题：前缀加用户ID */
	public static final String TOPIC_TODO = "stone/todo/";

	/** 待办的实体名，下标即 MyFragment.mqttRefreshView 的 mqttmsgindex */
	private static final List<String> ENTITY_INDEX = Arrays.asList("", "", GlobalVars.objList.objQuote,
			GlobalVars.objList.objDesignContract, GlobalVars.objList.objConstructContract,
			GlobalVars.objList.objContractAmend, "", "", "", GlobalVars.objList.objFinalAcceptance, "",
			GlobalVars.objList.objFinalAppraisal);

	private MqttClient mClient;   // Mqtt Client
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only ever started, so binding returns no binder.
		return null;
	}

	/** 为登录的用户连接推送服务器并订阅其待办 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a logged-in user nothing connects, yet START_STICKY is still returned.
		if (GlobalVars.sysUser != null) {
			final long userID = GlobalVars.sysUser.getUserID();
			// Connecting and subscribing do network I/O, which Android rejects on the main thread,
			// so they run on a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A repeated start disconnects the old client first, so one service keeps
						// only one live subscription.
						if (mClient != null && mClient.isConnected()) {
							mClient.disconnect();
						}
						// The client id joins the user id and the current millis, so user 42 gets
						// "stone42-" plus the time and each reconnect uses an id different from
						// the last; MemoryPersistence keeps in-flight state in memory only.
						mClient = new MqttClient(GlobalVars.mqttServer, "stone" + userID + "-" + System.currentTimeMillis(), new MemoryPersistence());
						// The callback is set before subscribing so that messages arriving right
						// after the subscription reach messageArrived.
						mClient.setCallback(MqttService.this);
						mClient.connect();
						mClient.subscribe(TOPIC_TODO + userID, 1);
					} catch (MqttException e) {
						Log.e(DEBUG_TAG, "推送连接失败", e);
					}
				}
			}).start();
		}
		// START_STICKY asks the system to recreate the service after it is killed; the recreated
		// start has a null intent, which this method never reads.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mClient != null && mClient.isConnected()) {
				mClient.disconnect();
			}
		} catch (MqttException e) {
			Log.e(DEBUG_TAG, "推送断开失败", e);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		// This only logs, so pushes stop until onStartCommand runs again.
		Log.e(DEBUG_TAG,"推送回调函数连接丢失connectionLost方法执行");
	}


	@Override
	public void messageArrived(String topic, MqttMessage message)  throws Exception {
		Log.e("","MQTT来消息了！！！！");
		// The payload is decoded as UTF-8 JSON into WfTodoPO; a parse failure throws out of this
		// callback before anything is stored.
		WfTodoPO todo = new Gson().fromJson(new String(message.getPayload(), "UTF-8"), WfTodoPO.class);
		// 存入 AppMessage：要通知的待办 entityType 为 1，打开单据时据此取消通知
		ContentValues values = new ContentValues();
		values.put("messageID", todo.getTaskID());
		values.put("entityName", todo.getModuleCode());
		values.put("entityType", todo.isNotice() ? 1 : 0);
		values.put("isNotice", todo.isNotice() ? 1 : 0);
		values.put("entityID", todo.getCaseID());
		values.put("userID", todo.getOwnerID());
		MySQLiteHelper.getInstance(this).insert(MySQLiteHelper.TABLE_NAME_APPMESSAGE, null, values);
		if (todo.isNotice()) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Notification channels exist only from API 26, and creating a channel that already
			// exists has no further effect, so repeating it for every message is allowed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel("todo", "待办", NotificationManager.IMPORTANCE_DEFAULT));
			}
			manager.notify((int) todo.getTaskID(), new NotificationCompat.Builder(this, "todo").setSmallIcon(R.mipmap.task_blue)
					.setContentTitle(todo.getTaskName()).setContentText(todo.getTaskContent()).setAutoCancel(true).build());
		}
		Intent intent = new Intent(MYQTT_REFRESH_MINE_VIEW);
		intent.putExtra(MYQTT_REFRESH_MSG_INDEX, ENTITY_INDEX.indexOf(todo.getModuleCode()));
		sendBroadcast(intent);
	}
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

}
