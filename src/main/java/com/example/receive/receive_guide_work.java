/*
 * Displays an order's details from Intent extras and lets the guide call the contact or accept the
 * order. Accepting shows a ProgressDialog while a worker thread POSTs the order id to the server.
 * The worker hands a result code to handler, and handleMessage processes it on the UI thread. Code
 * 0 (reply "success") opens See_send_guide_map, code 1 means any other reply, and code 2 means the
 * status was not 200 or the request threw. livesStateServer writes responseMsg, and the worker
 * reads it afterwards.
 */
package com.example.receive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Constant;
import com.example.entity.lives;
import com.example.map.See_send_guide_map;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 点开详情之后的接活界面(向导版)
 *  
 */
public class receive_guide_work extends Activity {
	private Button cook_work_ok;//（接活）
	private Button phone_go;//（打电话）
	private TextView mclose2;//取消
	TextView titleText;// 标题
	TextView addressText;//送货地址
	TextView contactnameText;// 发单人姓名
	TextView contactphoneText;// 发单人电话,
	private ProgressDialog mDialog;  
	/**
	 * Taken from the "id" extra, which defaults to 1. A value of 0 skips the request and leads to
	 * code 2.
	 */
	int id;
	lives live = new lives();
//	后台判断是否返回success
	String responseMsg;
	//超时时间
	private static final int REQUEST_TIMEOUT = 5 * 1000;//设置请求超时5秒钟  
	/**
	 * Read timeout applied by getHttpClient, paired with the 5000 ms connection timeout.
	 */
	private static final int SO_TIMEOUT = 10 * 1000; //设置等待数据超时10秒钟
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.re_guide_detalis);
		initView();
	}

	private void initView() {
		phone_go=(Button) findViewById(R.id.phone_go);
		addressText = (TextView) this.findViewById(R.id.re_cook_detalis_address);
		titleText = (TextView) this.findViewById(R.id.re_cook_detalis_title);
		contactnameText = (TextView) this.findViewById(R.id.re_ccok_detalis_contactname);
		contactphoneText = (TextView) this.findViewById(R.id.re_cook_detalis_phone);
		mclose2=(TextView) this.findViewById(R.id.re_cooker_close);
		cook_work_ok=(Button) this.findViewById(R.id.cook_work_ok);
		
		Intent intent = this.getIntent();
		id=intent.getIntExtra("id",1);
		String describe = intent.getStringExtra("describe");
		String contactname = intent.getStringExtra("name");
		// The number comes from the extra key "pone" and falls back to 3 when that key is absent.
		long contactphone = intent.getLongExtra("pone",3);
		String address = intent.getStringExtra("address");
		// The title view shows the "describe" extra.
		titleText.setText(describe);
		contactnameText.setText(contactname);
		contactphoneText.setText(String.valueOf(contactphone));
		addressText.setText(address);
			phone_go.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Dialing uses the text currently in the phone view, trimmed, and shows a
					// toast instead when it is empty.
					String inputStr=contactphoneText.getText().toString().trim();
						if(inputStr.trim().length()!=0){
							// ACTION_CALL dials immediately, and Android requires the CALL_PHONE
							// permission for it.
							Intent phoneIntent = new Intent(Intent.ACTION_CALL, 
									Uri.parse("tel:" + inputStr)); 
							//启动 
							startActivity(phoneIntent);
						}else{
							Toast.makeText(receive_guide_work.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
						}
				}
			});
		mclose2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					int m=v.getId();
					switch(m){
					// Only the close view reaches this case, and it returns to See_send_guide_map.
					case R.id.re_cooker_close:
			    		Intent intent=new Intent(receive_guide_work.this,See_send_guide_map.class);
			    		receive_guide_work.this.startActivity(intent);
			    		receive_guide_work.this.finish();
			    		receive_guide_work.this.finish();
					    break;
					default :
						break;
					}
			}
		});
		cook_work_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int m=v.getId();
					switch(m){
					case R.id.cook_work_ok:
							// A fresh dialog is created on each click and stored so the handler
							// can cancel it when the result arrives.
							mDialog = new ProgressDialog(receive_guide_work.this);  
				            mDialog.setTitle("上传");  
				            mDialog.setMessage("正在递交订单信息，请稍后...");  
				            mDialog.show(); 
				            // The network request runs on a background thread because Android
				            // rejects network calls on the main thread.
				            Thread livesStateThread1 = new Thread(new livesStateThread());
				            livesStateThread1.start();
					    break;
					default :
						break;
					}
					
				}
			});
    
    }
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can safely
	 * update the dialog and show toasts.
	 */
	Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 0: //修改活动状态的成功
                // Only code 0 leaves this screen. Codes 1 and 2 cancel the dialog and keep the
                // order shown so it can be accepted again.
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "递交成功！", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
        		intent.setClass(receive_guide_work.this, See_send_guide_map.class);
        		startActivity(intent);
        		receive_guide_work.this.finish();
                break;
            case 1:
            	mDialog.cancel();
                Toast.makeText(getApplicationContext(), "递交失败", Toast.LENGTH_SHORT).show();  
                break;
            case 2:  
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "与服务器连接失败", Toast.LENGTH_SHORT).show();  
                break;
            } 
        }  
    };
    
    /**
	 * 修改活动状态数据库
	 * @param id 活动id
	 * @return 服务器是否返回状态码200
	 */
	private boolean livesStateServer(int id) {
		// Set to true only on HTTP 200, when the response body is also saved to responseMsg.
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/reviserlivesster";
		HttpPost request = new HttpPost(urlStr);
		//Post参数  
		String sid = String.valueOf(id);
		List < NameValuePair > params = new ArrayList < NameValuePair > ();
		params.add(new BasicNameValuePair("id", sid));
		//发出HTTP request
		try {
			// The id is sent as a UTF-8 form field. For example, id 7 becomes "id=7".
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			//取得HTTP client
			HttpClient client = getHttpClient();
			//执行请求
			HttpResponse response=client.execute(request);
			//取得HTTP response
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			  loginValidate = true;
			  responseMsg=EntityUtils.toString(response.getEntity());
		}
		//若状态码不为200 则为失败
			client.getConnectionManager().shutdown();
		} catch (Exception e) {  
			// Any failure, including a connect or read timeout, is printed and leaves the result
			// false, so the worker sends code 2.
			e.printStackTrace();
		}
		return loginValidate;
	}
	
	/**
	 * Each call builds a new client with 5 s connect and 10 s read timeouts, and the caller shuts
	 * its connection manager down after use.
	 */
	public HttpClient getHttpClient()  
    {  
        BasicHttpParams httpParams = new BasicHttpParams();  
          
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT); // 设置请求超时     
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT); // 设置等待数据超时    
             HttpClient client = new DefaultHttpClient(httpParams);    
          
        return client;  
    }
	class livesStateThread implements Runnable {
		
    	@Override
		public void run() {
			boolean livesStateValidate = false;
			// With an id of 0 no request is made and the outcome is code 2.
			if(id!=0){
				livesStateValidate = livesStateServer(id);
			}
			Message msg = handler.obtainMessage();
			if (livesStateValidate) {
				// The body must equal "success" exactly, and anything else is reported as code 1.
				if(responseMsg.equals("success")){
					msg.what = 0;
					handler.sendMessage(msg);
					}else{
					msg.what = 1;
					handler.sendMessage(msg);
						}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}
}
