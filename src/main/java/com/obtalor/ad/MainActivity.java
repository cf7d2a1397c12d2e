/*
 * Demo activity that builds four buttons in code, one for each charge point from 1 to 4. It first
 * initializes SdkAPI with 222 and then the ad SDK. A click opens the ad dialog for the button's
 * charge point, priced at five times its number, and toasts the result.
 */
package com.obtalor.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class MainActivity extends Activity  implements View.OnClickListener{
	
	private void loadView(){
		
		// FILL_PARENT makes each button span the layout's width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		Button b1 = new Button(this);
		// The view id doubles as the charge point number read in onClick, so buttons 1 to 4 map to
		// charge points 1 to 4.
		b1.setId(1);
		b1.setText("计费点1  价值五元");
		b1.setLayoutParams(lp);
		b1.setOnClickListener(this);
		
		Button b2 = new Button(this);
		b2.setId(2);
		b2.setText("计费点2  价值十元");
		b2.setLayoutParams(lp);
		b2.setOnClickListener(this);
		
		Button b3 = new Button(this);
		b3.setId(3);
		b3.setText("计费点3  价值十五元");
		b3.setLayoutParams(lp);
		b3.setOnClickListener(this);
		
		Button b4 = new Button(this);
		b4.setId(4);
		b4.setText("计费点  价值二十元");
		b4.setLayoutParams(lp);
		b4.setOnClickListener(this);
		
		layout.addView(b1);
		layout.addView(b2);
		layout.addView(b3);
		layout.addView(b4);
		setContentView(layout);
	}
	
	@Override
	public void onClick(View v) {
		
		// The price is five times the id, so button 3 gives 15.0f, which matches its label, and
		// the name is the prefix followed by the id.
		AdSDKApi.showChargeId(v.getId(),"计费点"+v.getId(),5*v.getId(),new AdResultCallback() {
			@Override
			public void onSuccess() {
				Toast.makeText(MainActivity.this, "领取奖励", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFail() {
				Toast.makeText(MainActivity.this, "广告奖励失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onAdOver() {
				Toast.makeText(MainActivity.this, "没有广告或者播放完所有广告", Toast.LENGTH_SHORT).show();
			}
		});
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SdkAPI.initAPI(this, 222);
		
		// Both SDKs are initialized before loadView creates the buttons, so no click can reach
		// showChargeId before initAd.
		AdSDKApi.initAd(this);
		
		loadView();
	}
}
