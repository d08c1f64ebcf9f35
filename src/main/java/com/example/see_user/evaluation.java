/*
 * Lets the user pick a star rating for the person whose name arrives in the "name" extra. initView
 * fills the name and wires two listeners: the close image just finishes, and the confirm button
 * reads the RatingBar, logs its raw progress, rating and step size, shows the rating in a toast
 * and closes the screen.
 */
package com.example.see_user;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuzhu.R;

/*星級評分*/
public class evaluation extends Activity {
	private ImageView evaluation_close;
	private RatingBar ratingbar;
	private Button sure;
	private TextView nameText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation_main);
		initView();
	}

	private void initView() {
		evaluation_close =(ImageView)findViewById(R.id.evaluation_close);
		ratingbar = (RatingBar) super.findViewById(R.id.app_ratingbar);//取得RatingBar
		sure=(Button)super.findViewById(R.id.sure);//Button
		nameText = (TextView) findViewById(R.id.re_de_name);//名字
		String name = getIntent().getStringExtra("name");
		nameText.setText(name);
		//关闭界面
		evaluation_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.evaluation_close://评分界面关闭按钮
					evaluation.this.finish();
					break;
				}
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener(){ 

			@Override 
			public void onClick(View v) { 
				//先取出拉動的進度值 
				int result=ratingbar.getProgress(); 
				//取得RatingBar目前的評等分數
				float rating=ratingbar.getRating();
				
				//取得每次點星星所增加或減少的幅度
				float step=ratingbar.getStepSize(); 
				Log.i("星级评分条", "step="+step+"result="+result+"rating="+rating); 
				//Toast跑出星星訊息 
				Toast.makeText(evaluation.this, "你给了"+rating+"颗星", 
				Toast.LENGTH_SHORT).show();
				
				// Finishing right after the toast is fine, since a Toast stays on screen after its
				// activity closes.
				evaluation.this.finish();
			} 
		
		}); 
	}

}
