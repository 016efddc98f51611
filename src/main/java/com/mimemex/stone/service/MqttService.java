package com.mimemex.stone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService  extends Service implements MqttCallback {

	public static final String DEBUG_TAG = "MqttService"; // Debug TAG

	public static final String MYQTT_REFRESH_MINE_VIEW = "com.mimemex.mqtt.refresh.mine.view";
	public static final String MYQTT_REFRESH_MINE_DEL_VIEW = "com.mimemex.mqtt.refresh.mine.view.del";

	public static final String MYQTT_REFRESH_MSG_INDEX = "mqttmsgindex";

	private MqttClient mClient;   // Mqtt Client
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void connectionLost(Throwable cause) {
		Log.e(DEBUG_TAG,"推送回调函数连接丢失connectionLost方法执行");
	}


	@Override
	public void messageArrived(String topic, MqttMessage message)  throws Exception {
		Log.e("","MQTT来消息了！！！！");
	}
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

}
