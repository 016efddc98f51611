/*
 * Shows one contract amendment and lets its owner approve or reject it. On each resume a worker
 * thread reads the amendment header, its charge list and its item list over JDBC, stores them in
 * fields and posts numbered messages to handler, which fills the text views and list adapters on
 * the main thread. The confirm button opens a bottom popup whose agree and reject buttons each
 * start a thread that looks up the workflow token for this amendment and, if one exists, runs a
 * stored procedure with a pass value of 1 or 0, then reports back through the same handler.
 */
package com.mimemex.stone.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimemex.stone.PO.ContractAmendItemPO;
import com.mimemex.stone.PO.ContractAmendPO;
import com.mimemex.stone.PO.QuoteChargePO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ContractAmendItem_DetailAdapter;
import com.mimemex.stone.adapter.QuoteChargeAdapter;
import com.mimemex.stone.util.ContentSQL;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @function 变更单详情
 *
 */
public class ContractAmendsItem_DetailActivity extends AppCompatActivity  implements View.OnClickListener {
	/**
	 * Root view inflated in onCreate; showListDialog anchors the popup to it.
	 */
	private View parentView;
	/**
	 * userID and deptID are written by the agree and reject worker threads: reset to null, then
	 * set from the last workflow token row found. A userID that stays null is reported as failure.
	 * ownerID comes from the launching intent.
	 */
	String   userID,deptID,ownerID;
	ContractAmendItem_DetailAdapter  adapter;
	QuoteChargeAdapter adapter1;
	/**
	 * Created anew on each confirm tap; its panel ll_popup carries the slide-in animation.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	TextView  title_bar_name;
	TextView  tv_contractName,tv_amendNo,tv_insideArea,tv_amendDate,tv_amendContent,tv_beginDate,tv_endDate,tv_duration;
	TextView  tv_beginDateA,tv_endDateA,tv_durationA;
    TextView  tv_change,tv_recive;
    ImageView go_back,go_near;
	ListView mylist,mylist1;
	Button  btn_confirm;

	ContentSQL contentSQL;
	/**
	 * Both come from the launching intent. amendID is the key for every query and the caseId
	 * passed to the stored procedure.
	 */
	String amendID,showBtn;
	/**
	 * Written by the loadAmend worker thread and read by handler case 1 on the main thread;
	 * message 1 is only sent after it is non-null.
	 */
	public ContractAmendPO amend =null;
	/**
	 * items and charges are each replaced as a whole list by loadAmend before messages 3 and 4 are
	 * posted, so the adapters built in the handler see complete lists.
	 */
	private ArrayList<ContractAmendItemPO> items = null;
	private ArrayList<QuoteChargePO> charges=null;	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_contractamend_item_detail, null);  
		setContentView(parentView);
	    title_bar_name = (TextView)findViewById(R.id.title_bar_name);
	    title_bar_name.setText("变更单详情");
	    go_back = (ImageView)findViewById(R.id.go_back);
	    // go_back is shown and forwards to normal back handling; go_near is hidden on this screen.
	    go_back.setVisibility(View.VISIBLE);
	    go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	    
	    go_near = (ImageView)findViewById(R.id.go_near);
	    go_near.setVisibility(View.INVISIBLE);
	    
		tv_contractName = (TextView)findViewById(R.id.tv_contractName);
		tv_amendNo = (TextView)findViewById(R.id.tv_amendNo);
		tv_insideArea = (TextView)findViewById(R.id.tv_insideArea);
		tv_amendDate = (TextView)findViewById(R.id.tv_amendDate);
		tv_amendContent = (TextView)findViewById(R.id.tv_amendContent);
		tv_beginDate = (TextView)findViewById(R.id.tv_beginDate);
		tv_endDate = (TextView)findViewById(R.id.tv_endDate);
		tv_duration = (TextView)findViewById(R.id.tv_duration);
		tv_beginDateA = (TextView)findViewById(R.id.tv_beginDateA);
		tv_endDateA = (TextView)findViewById(R.id.tv_endDateA);
		tv_durationA = (TextView)findViewById(R.id.tv_durationA);
		 
		mylist = (ListView)findViewById(R.id.mylist);  
		mylist1 = (ListView)findViewById(R.id.mylist1); 
		tv_change = (TextView)findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		tv_recive = (TextView)findViewById(R.id.tv_recive);
		tv_recive.setOnClickListener(this);	
		

		
	    btn_confirm = (Button)findViewById(R.id.btn_confirm);
	    btn_confirm.setOnClickListener(this);
		amendID = getIntent().getStringExtra("amendID");
		showBtn =  getIntent().getStringExtra("showBtn");
		ownerID =  getIntent().getStringExtra("ownerID");
		// The confirm button appears only when showBtn is exactly "1" and the amendment owner is
		// the logged-in user; otherwise GONE removes it from the layout. ownerID is the receiver
		// of equals, so the extra must be present.
		if ("1".equals(showBtn) && ownerID.equals(GlobalVars.s_userID)) {
			btn_confirm.setVisibility(View.VISIBLE);
		}else{
			btn_confirm.setVisibility(View.GONE);
		}
     }


	@Override
	public void onResume() {
		// Data is reloaded every time the activity comes to the foreground, so the views reflect
		// the current database rows after returning from another screen.
		super.onResume();
		initDate();
	}
	
	private void initDate() {
		// Without a network only a toast is shown, and the views keep whatever they held before.
		if (!GlobalVars.isNetworkAvailable(ContractAmendsItem_DetailActivity.this)) {
			GlobalVars.ShowToast(ContractAmendsItem_DetailActivity.this, "当前网络连接不可用");
		} else {
			loadAmend();	
		}
	}
  	/**
  	 * Created on the main thread without a Looper argument, so it binds to the main looper and
  	 * handleMessage runs there. Worker threads only post message codes; the data travels through
  	 * the amend, items and charges fields.
  	 */
  	Handler handler = new Handler(){
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			// Dates arrive as strings. substring(0, 10) keeps the first ten characters, so a value
  			// shaped like yyyy-MM-dd HH:mm:ss.S shows as yyyy-MM-dd. Null values skip trimming and
  			// are set as null text.
  			case 1://获取合同变更信息
  				tv_contractName.setText(amend.getContractName());
  			    tv_amendNo.setText(amend.getAmendNo());
  			    tv_insideArea.setText(amend.getInsideArea());
				String str_amendDate = amend.getAmendDate();
				if(str_amendDate!=null){
					str_amendDate = str_amendDate.substring(0, 10);
				}
  			    tv_amendDate.setText(str_amendDate);
  			    tv_amendContent.setText(amend.getAmendContent());
				String str_beginDate = amend.getBeginDate();
				if(str_beginDate!=null){
					str_beginDate = str_beginDate.substring(0, 10);
				}
  			    tv_beginDate.setText(str_beginDate);
				String str_endDate = amend.getEndDate();
				if(str_endDate!=null){
					str_endDate = str_endDate.substring(0, 10);
				}
  			    tv_endDate.setText(str_endDate);
				// Durations get the 天 suffix, so 30 becomes 30天. A null duration stays null.
				String str_duration = amend.getDuration();
				if(str_duration!=null){
					str_duration = str_duration+"天";
				}
  			    tv_duration.setText(str_duration);  	
				// The A-suffixed begin date, end date and duration follow the same trimming and
				// suffix rules as the first set.
				String str_beginDateA = amend.getBeginDateA();
				if(str_beginDateA!=null){
					str_beginDateA = str_beginDateA.substring(0, 10);
				}
  			    tv_beginDateA.setText(str_beginDateA);	
				String str_endDateA = amend.getEndDateA();
				if(str_endDateA!=null){
					str_endDateA = str_endDateA.substring(0, 10);
				}
  			    tv_endDateA.setText(str_endDateA);
				String str_durationA = amend.getDurationA();
				if(str_durationA!=null){
					str_durationA = str_durationA+"天";
				}
  			    tv_durationA.setText(str_durationA);  	
				
  			  break;
  			// Sent by loadAmend when no amendment row was read or when any exception occurred.
  			case 2:
  				Toast.makeText(getApplicationContext(), "数据获取失败  ---  ", Toast.LENGTH_SHORT).show();
  				break;	
  			// Each load builds a new adapter over the current items list and makes the list
  			// visible, even if the user had hidden it.
  			case 3: // 获取信息
  				mylist.setVisibility(View.VISIBLE);
  				adapter = new ContractAmendItem_DetailAdapter(getApplicationContext(), items);
  				mylist.setAdapter(adapter); 
  				break;
  			case 4:	// 获取信息
  				mylist1.setVisibility(View.VISIBLE);
  				adapter1 = new QuoteChargeAdapter(getApplicationContext(), charges);
  				mylist1.setAdapter(adapter1);
  				break;
			// The button is hidden so the decision cannot be sent twice from this screen. Case 7
			// does the same after a reject and shows the same text.
			case 5: // 同意变更
				GlobalVars.ShowToast(ContractAmendsItem_DetailActivity.this, "确认变更成功！");
				btn_confirm.setVisibility(View.GONE);
  				break;	
			// Sent when no workflow token was found for the amendment or when the database work
			// threw.
			case 6: 
 				GlobalVars.ShowToast(ContractAmendsItem_DetailActivity.this, "执行失败！");
  				break;	
			case 7: // 拒绝变更
				GlobalVars.ShowToast(ContractAmendsItem_DetailActivity.this, "确认变更成功！");
				btn_confirm.setVisibility(View.GONE);
  				break;				
  			default:
  				break;
  			}
  		}
  	};
	  
	private void loadAmend() {    // 获取变更单详情
		// Runs on a new thread because the JDBC calls block. Each call opens its own connection
		// and closes it in finally.
		new Thread(new Runnable() {
			public void run() {
				Connection dbConn = null;
				ResultSet rs = null;
				try {
					// Loads and instantiates the configured JDBC driver class so that
					// DriverManager can open GlobalVars.dbURL.
					Class.forName(GlobalVars.driverName).newInstance();
				    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
				    System.out.println("Connection Successful!");
					// Left outer joins keep the amendment row even if its contract, owner, product
					// category or contactor is missing; the joined columns then come back null.
					// Only the columns read below are used.
					String sql = " SELECT  CA.contractID,CA.totalValue, C.contractName, CA.amendNo, CA.insideArea, CA.amendDate, CA.amendContent, CA.beginDate, CA.endDate, CA.duration, CA.beginDateA,"+
								" CA.endDateA, CA.durationA, CA.quoteMode, MC.categoryName, MC.parentCatID,CA.confirmed, CA.remark, CA.creatorID, CA.status, CA.createDate, CA.lastModified,"+ 
								" CA.ownerID, CA.ownerDeptID,S.deptName, CA.procID, CA.caseStatus, CA.confirmationNeeded, CT.contactorName, CT.mobile, KS.userID AS contactorID, KS.deptID as KHdeptID ,CT.contactorName+' '+CT.mobile as kehuInfo \n"+ 
								" FROM [ContractAmend] AS CA LEFT OUTER JOIN [Contract] AS C ON CA.contractID = C.contractID LEFT OUTER JOIN"+ 
								" [SysUser] AS S ON CA.deptID = S.deptID AND CA.ownerID = S.userID LEFT OUTER JOIN [MaterialCat] AS MC ON CA.prodLineID = MC.categoryID LEFT OUTER JOIN"+ 
								" [Contactor] AS CT ON C.contactorID = CT.contactorID LEFT OUTER JOIN [SysUser] AS KS ON CT.contactorID =KS.personID \n"+ 
								" WHERE  (CA.amendID = ?) ";
				    PreparedStatement stmt = dbConn.prepareStatement(sql);
				    stmt.setString(1, amendID);
					rs = stmt.executeQuery(); 
					//  读取变更单信息
					 if (rs != null) { 
						 // If several rows match amendID, each one overwrites amend and the last
						 // one is shown.
						 while (rs.next()) {
							   amend = new ContractAmendPO();
							   amend.setContractID(rs.getString("contractID"));
							   amend.setContractName(rs.getString("contractName"));
							   amend.setAmendNo(rs.getString("amendNo"));
							   amend.setInsideArea(rs.getString("insideArea"));
							   amend.setAmendDate(rs.getString("amendDate"));
							   amend.setAmendContent(rs.getString("amendContent"));
							   amend.setBeginDate(rs.getString("beginDate"));
							   amend.setEndDate(rs.getString("endDate"));
							   amend.setDuration(rs.getString("duration"));
							   amend.setBeginDateA(rs.getString("beginDateA"));
							   amend.setEndDateA(rs.getString("endDateA"));
							   amend.setDurationA(rs.getString("durationA"));
						 }
					 } 
				    //   获取清单数据
					if(amend!=null){		
						 String chargeSql = "SELECT * FROM [ContractAmendCharge] WHERE amendID = ?";
						    PreparedStatement chargeStmt = dbConn.prepareStatement(chargeSql);
						    chargeStmt.setString(1, amendID);
							rs = chargeStmt.executeQuery();
						    ArrayList<QuoteChargePO> charges = new ArrayList<QuoteChargePO>();
							// Every column is read as a string, including the charge value and
							// rate, so the adapter receives the text exactly as the driver renders
							// it.
							while (rs != null && rs.next()) {
								 QuoteChargePO chargePO = new QuoteChargePO();
								 chargePO.setChargeCode(rs.getString("chargeCode"));
								 chargePO.setChargeName(rs.getString("chargeName"));
								 chargePO.setChargeValue(rs.getString("chargeValue"));
								 chargePO.setChargeRate(rs.getString("chargeRate"));
								 chargePO.setRemark(rs.getString("remark"));
								 charges.add(chargePO); // 添加该项
							}		
					    // The left join with the recipe table yields one row per recipe line. An
					    // item with two recipe rows appears twice, and an item with none appears
					    // once with null material fields. Rows are sorted by partName descending.
					    String itemSql = "SELECT  Q.amendID, Q.itemID, Q.partName, Q.categoryName, Q.productFullName, Q.productCode, R.materialCode, R.materialFullName,Q.quantity,Q.unit \n"+
							         "FROM  dbo.ContractAmendItem AS Q LEFT OUTER JOIN dbo.ContractAmendItemRecipe AS R ON Q.amendID = R.amendID AND Q.itemID = R.itemID \n"+
							         "WHERE (Q.amendID = ?) ORDER BY Q.partName DESC  ";
						    PreparedStatement itemStmt = dbConn.prepareStatement(itemSql);
						    itemStmt.setString(1, amendID);
						    rs = itemStmt.executeQuery();
							ArrayList<ContractAmendItemPO> items = new ArrayList<ContractAmendItemPO>();
							while (rs != null && rs.next()) {
								ContractAmendItemPO itemPO = new ContractAmendItemPO();
								itemPO.setAmendID(rs.getString("amendID"));
								itemPO.setItemID(rs.getString("itemID"));
								itemPO.setPartName(rs.getString("partName"));
								itemPO.setCategoryName(rs.getString("categoryName"));
								itemPO.setProductFullName(rs.getString("productFullName"));
								itemPO.setProductCode(rs.getString("productCode"));
								itemPO.setMaterialCode(rs.getString("materialCode"));
								itemPO.setMaterialFullName(rs.getString("materialFullName"));
								itemPO.setQuantity(rs.getString("quantity"));
								itemPO.setUnit(rs.getString("unit"));
								items.add(itemPO); // 添加该项
							}
							// 本线程的清单交给界面
							ContractAmendsItem_DetailActivity.this.charges = charges;
							ContractAmendsItem_DetailActivity.this.items = items;
							// Messages are queued in the order 4, 3, 1, so the handler fills the
							// charges list, then the items list, then the header text. An empty
							// list posts nothing, and its ListView keeps its layout visibility.
							if(charges.size()>0){
								handler.sendEmptyMessage(4); 
							}
							if(items.size()>0){
								handler.sendEmptyMessage(3); 
							}
						    handler.sendEmptyMessage(1);  // 信息获取成功
					}else{
						handler.sendEmptyMessage(2);
					}
				    rs.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a driver load or SQL error, shows the failure toast
					// through message 2.
					handler.sendEmptyMessage(2);
				} finally {
					if (dbConn != null) {
						try {
							dbConn.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			showListDialog();
		break;
		case R.id.tv_change:
			// tv_change toggles mylist1 (charges) and tv_recive toggles mylist (items). Any
			// visibility other than GONE, including INVISIBLE, switches to GONE.
			if (mylist1.getVisibility()==View.GONE) {
				mylist1.setVisibility(View.VISIBLE);	
			}else {
				mylist1.setVisibility(View.GONE);	
			}
		break;
		case R.id.tv_recive:
			if (mylist.getVisibility()==View.GONE) {
				mylist.setVisibility(View.VISIBLE);	
			}else {
				mylist.setVisibility(View.GONE);	
			}
		    break;
		}
	}
    // 弹窗选择
	private void showListDialog() {
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the window dismiss it.
		pop = new PopupWindow(ContractAmendsItem_DetailActivity.this);
		View view = getLayoutInflater().inflate(R.layout.dialog2, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button agreeButton = (Button) view.findViewById(R.id.btn1);
		Button disagreeButton = (Button) view.findViewById(R.id.btn2);
		Button cancelButton = (Button) view.findViewById(R.id.btn3);
		// Agree and reject start their worker threads and close the popup at once. The result
		// arrives later through handler messages 5, 6 or 7.
		agreeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextOwnerOK();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextOwnerNo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Tapping the outer parent layout around the panel closes the popup, the same as cancel.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The slide-in animation starts on the panel before the window is shown at the bottom of
		// parentView.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(ContractAmendsItem_DetailActivity.this, R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
    
	private void nextOwnerOK() {    // 同意
		new Thread(new Runnable() {
			public void run() {
				Connection dbConn = null;
				try {
					// Reset first so that a token found by an earlier call cannot make this one
					// look successful.
					userID = null;
					deptID = null;
					Class.forName(GlobalVars.driverName).newInstance();
				    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
					System.out.println("Connection Successful!");
				    // Finds the workflow token for this amendment (caseID equal to amendID,
				    // repeatIdx 0, the fixed procID and route R1) and the user who activated it.
				    // If several rows match, the last row's userID and deptID remain.
				    String sql = "SELECT S.userName,S.deptName,S.deptID,S.mobile,T.asRoleName as roleName,S.userID  FROM  [dbo].[WfToken] AS T INNER JOIN   [dbo].[SysUser] AS S ON T.activatorID = S.userID   WHERE  T.caseID= ?  AND T.repeatIdx=0 "+
							   " AND T.procID= 281474976710737 AND T.routeCode ='R1' ";
					PreparedStatement stmt = dbConn.prepareStatement(sql);
					stmt.setString(1, amendID);
					ResultSet rs = stmt.executeQuery();
					//  返回用户信息
					if (rs != null) { 
						while (rs.next()) {
							userID = rs.getString("userID");
							deptID = rs.getString("deptID");
						}
					}
					rs.close();
					// The stored procedure runs only when a token row exists. Here @retVal '1' is
					// sent; nextOwnerNo sends '0'.
					if (userID != null) {
						PreparedStatement passStmt = dbConn.prepareStatement("EXEC webquotepass @procID = '281474976710737', @retVal = '1', @caseId = ?");
						passStmt.setString(1, amendID);
						passStmt.execute();
						passStmt.close();
					}
					// Closed here on the normal path. The finally block closes it again and
					// swallows any error from that second close.
					dbConn.close();
					// Message 5 depends only on a token having been found and execute not
					// throwing.
					if (userID != null) {
						handler.sendEmptyMessage(5);
					}else{
						handler.sendEmptyMessage(6);  // 失败
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);  // 失败
				} finally {
					if (dbConn != null) {
						try {
							dbConn.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}
	
	private void nextOwnerNo() {    // 拒绝
		new Thread(new Runnable() {
			public void run() {
				Connection dbConn = null;
				try {
					userID = null;
					deptID = null;
					Class.forName(GlobalVars.driverName).newInstance();
				    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
					System.out.println("Connection Successful!");
				    String sql = "SELECT S.userName,S.deptName,S.deptID,S.mobile,T.asRoleName as roleName,S.userID  FROM  [dbo].[WfToken] AS T INNER JOIN   [dbo].[SysUser] AS S ON T.activatorID = S.userID   WHERE  T.caseID= ?  AND T.repeatIdx=0 "+
							   " AND T.procID= 281474976710737 AND T.routeCode ='R1' ";
					PreparedStatement stmt = dbConn.prepareStatement(sql);
					stmt.setString(1, amendID);
					ResultSet rs = stmt.executeQuery();
					//  返回用户信息
					if (rs != null) { 
						while (rs.next()) {
							userID = rs.getString("userID");
							deptID = rs.getString("deptID");
						}
					}
					rs.close();
					if (userID != null) {
						PreparedStatement passStmt = dbConn.prepareStatement("EXEC webquotepass @procID = '281474976710737', @retVal = '0', @caseId = ?");
						passStmt.setString(1, amendID);
						passStmt.execute();
						passStmt.close();
					}
					dbConn.close();
					if (userID != null) {
						handler.sendEmptyMessage(7);
					}else{
						handler.sendEmptyMessage(6);  // 失败
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);  // 失败
				} finally {
					if (dbConn != null) {
						try {
							dbConn.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}
}
