package com.mimemex.stone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mimemex.stone.PO.ContractPO;
import com.mimemex.stone.PO.FinalAppraisalPO;
import com.mimemex.stone.PO.ProjectPO;
import com.mimemex.stone.PO.SysUserPO;

import org.apache.http.client.CookieStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the servers the app talks to (all on this machine) and the
 * state of the current session.
 */
public class GlobalVars {
	// Web backend (HTTP)
	public static String ConnectionUrl = "http://localhost:8080/";
	public static String tanantID = "1";

	// SQL Server database (JDBC, jTDS)
	public static String driverName = "net.sourceforge.jtds.jdbc.Driver";
	public static String Tab_NAME = "stone";
	public static String dbURL = "jdbc:jtds:sqlserver://localhost:1433/" + Tab_NAME + ";prepareSQL=0";
	public static String Name = "sa";
	public static String Pwd = "stone";

	// MQTT broker for pushed to-dos
	public static String mqttServer = "tcp://localhost:1883";

	// Session state
	public static SysUserPO sysUser;
	/** The login name (phone number) of the logged-in user; set by HttpURL.postLogin. */
	public static String sysUserID;
	/** The userID of the logged-in user as text; set by HttpURL.postLogin. */
	public static String s_userID;
	/** The two session cookies set by the login response; null when logged out. */
	public static CookieStore mCookie;
	public static Bitmap myHeadPhoto;
	public static ProjectPO myProject;
	public static List<ProjectPO> myProjects;
	public static List<ContractPO> myContracts;
	public static FinalAppraisalPO appraisal;
	/** Entity names whose to-do badge is still shown. */
	public static List<String> redList = new ArrayList<String>();

	/** Entity names of pushed to-dos, as stored in the AppMessage table (see MyFragment.initData). */
	public static final ObjList objList = new ObjList();

	public static class ObjList {
		public final String objQuote = "Quote";
		public final String objDesignContract = "DesignContract";
		public final String objConstructContract = "ConstructContract";
		public final String objContractAmend = "ContractAmend";
		public final String objFinalAcceptance = "FinalAcceptance";
		public final String objFinalAppraisal = "FinalAppraisal";
	}

	/** Shows a short toast; may be called from any thread. */
	public static void ShowToast(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** A mainland China mobile number: 11 digits starting 13-19. */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
