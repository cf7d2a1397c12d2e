/*
 * Shows a full-screen dialog that offers an item in exchange for watching video ads, counts
 * completed views per charge id in ShowBiz, and reports the outcome through an AdResultCallback.
 * show() builds the views, wires the buttons and posts a message so that refreshPage() picks a
 * screen state. showData() renders that state and stores it in curType, which the right button's
 * listener reads to decide what a click does. Ads play through JoymAdapter, and their callbacks
 * refresh the page only while the static adDialog is non-null. dismiss() reports onFail unless a
 * button click has already reported a result.
 */
package com.obtalor.ad.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.ad.AdPlayCallback;
import com.obtalor.ad.AdResultCallback;
import com.obtalor.ad.adapter.JoymAdapter;
import com.obtalor.ad.biz.ShowBiz;
import com.obtalor.ad.models.ShowData;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;

import java.util.ArrayList;

public class ShowInfoDialog extends BaseDialog
{
	private Handler mHandler;
	/**
	 * Screen states passed to showData() and kept in curType; curType stays -1 until the first
	 * showData() call.
	 */
	private final int FREE_STATUS = 1;
	private final int AGAIN_STATUS = 2;
	private final int AWARD_STATUS = 3;
	private final int OVER_STATUS = 4;
	private final int NET_ERROR = 5;
	/**
	 * Message codes for mHandler: LOAD_DATA_SUCCESS leads to refreshPage(), LOAD_DATA_FAIL to the
	 * network-error screen.
	 */
	private static final int LOAD_DATA_FAIL = 1;
	private static final int LOAD_DATA_SUCCESS = 2;
	/**
	 * Set in show() and cleared in dismiss(); the ad play callbacks test it so they do not refresh
	 * a dialog that has been dismissed.
	 */
	public static ShowInfoDialog adDialog = null;
	/**
	 * Static, so every instance shares one id, and a new dialog overwrites it for any ad callback
	 * still pending. It is the key for the per-charge view count in ShowBiz.
	 */
	public static int chargeId;
	public float chargePrice;
	public String chargeName = "";
	public static ArrayList<ShowData> showDataList = null;
	
	private TextView titleTv = null;
	private TextView propTv = null;
	private TextView contentTv = null;
	private TextView tvLine = null;
	private TextView tvCenter = null;
	private ImageView ivClose = null;
	private int curType = -1;
	private ImageView ivRight = null;
	private ImageView ivLeft = null;
	public AdResultCallback callback = null;
	private Dialog progressDialog = null;
	/**
	 * True once a button has reported a result itself, which stops dismiss() from adding a second
	 * onFail.
	 */
	private boolean isClickClose = false;
	
	
	public ShowInfoDialog(Context context, int id, float price, String name, AdResultCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		chargeId = id;
		chargePrice = price;
		chargeName = name;
		this.callback = callback;
	}

	
	/**
	 * Builds the view tree: a root of 5/6 screen width by 3/7 height, a centred layer, then a box
	 * with margins holding the title, a divider, the text rows, the button row and the top-right
	 * close icon. It must run after super.show(), because setContentView replaces whatever the
	 * dialog showed before.
	 */
	private void loadView()
	{
		this.getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		
		RelativeLayout lRoot = new RelativeLayout(context);
		lRoot.setLayoutParams(new RelativeLayout.LayoutParams(width*5/6, height*3/7));
		
		RelativeLayout lMid = new RelativeLayout(context);
		RelativeLayout.LayoutParams lMidParams = new RelativeLayout.LayoutParams(width*5/6, height*3/7);
		lMidParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lMid.setLayoutParams(lMidParams);

		RelativeLayout lbox = new RelativeLayout(context);
		RelativeLayout.LayoutParams lbox_pm = new RelativeLayout.LayoutParams(width*5/6, height*3/7);		
		lbox_pm.leftMargin = lbox_pm.rightMargin = lbox_pm.topMargin = lbox_pm.bottomMargin = getWidth(40);
		lbox.setLayoutParams(lbox_pm);
		lbox.setBackgroundColor(Color.GRAY);
		lbox.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_bg.png", scale));
		
		tvLine = new TextView(context);
		// The id has to be set before the rules below read tvLine.getId(). The title sits ABOVE
		// this line and the text rows sit BELOW it.
		tvLine.setId(12330);
		RelativeLayout.LayoutParams tvLine_pm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6);
		tvLine_pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tvLine.setLayoutParams(tvLine_pm);
		tvLine.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_line.png", scale));
		
		LinearLayout llTitle = new LinearLayout(context);
		llTitle.setGravity(Gravity.CENTER);
		llTitle.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams llTitle_pm = new RelativeLayout.LayoutParams(width * 1/2, LayoutParams.WRAP_CONTENT);
		llTitle_pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		llTitle_pm.addRule(RelativeLayout.ABOVE, tvLine.getId());
		llTitle.setLayoutParams(llTitle_pm);
		
		
		titleTv = new TextView(context);
		titleTv.setTextSize(16);
		titleTv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleTv_pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTv_pm.bottomMargin = getWidth(10);
		titleTv.setLayoutParams(titleTv_pm);
		titleTv.setText("免费观看视频可以获得");
		
		propTv = new TextView(context);
		propTv.setTextSize(20);
		propTv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams propTv_pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		propTv_pm.bottomMargin = getWidth(20);
		propTv.setLayoutParams(propTv_pm);
		propTv.setText(chargeName);
		propTv.setTextColor(Color.YELLOW);
		
		contentTv = new TextView(context);
		contentTv.setGravity(Gravity.CENTER);
		contentTv.setTextSize(14);
		RelativeLayout.LayoutParams contentTv_pm = new RelativeLayout.LayoutParams(width * 1/2, LayoutParams.WRAP_CONTENT);
		contentTv_pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		contentTv_pm.addRule(RelativeLayout.BELOW, tvLine.getId());
		contentTv_pm.topMargin = getWidth(10);
		contentTv.setLayoutParams(contentTv_pm);
		
		tvCenter = new TextView(context);
		tvCenter.setGravity(Gravity.CENTER);
		tvCenter.setTextSize(20);
		RelativeLayout.LayoutParams tvCenter_pm = new RelativeLayout.LayoutParams(width * 1/2, LayoutParams.WRAP_CONTENT);
		tvCenter_pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tvCenter_pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tvCenter_pm.addRule(RelativeLayout.BELOW, tvLine.getId());
		tvCenter_pm.leftMargin = tvCenter_pm.rightMargin = getWidth(40);
		tvCenter_pm.topMargin = getWidth(20);
		tvCenter.setLayoutParams(tvCenter_pm);
		
		// Left and right image buttons sit side by side at the bottom of the box, and the right
		// one gets its image from showData() per state.
		LinearLayout llButton = new LinearLayout(context);
		llButton.setGravity(Gravity.CENTER_VERTICAL);
		llButton.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llButton_pm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llButton_pm.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		llButton_pm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		llButton_pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		llButton_pm.bottomMargin = getWidth(60);
		llButton.setLayoutParams(llButton_pm);
		
		ivLeft = new ImageView(context);
		ivLeft.setImageDrawable(util.getDrawable("assets/adpic/draw_leave.png", scale * 1.4f));
		LinearLayout.LayoutParams ivLeft_pm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivLeft.setLayoutParams(ivLeft_pm);
		
		ivRight = new ImageView(context);
		LinearLayout.LayoutParams ivRight_pm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivRight_pm.leftMargin = getWidth(40);
		ivRight.setLayoutParams(ivRight_pm);
		
		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams ivClose_pm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivClose_pm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		ivClose_pm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ivClose.setLayoutParams(ivClose_pm);
		ivClose.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_close.png", scale));
		
		llTitle.addView(titleTv);
		llTitle.addView(propTv);
		
		lbox.addView(llTitle);
		lbox.addView(tvLine);
		lbox.addView(contentTv);
		lbox.addView(tvCenter);
		
		llButton.addView(ivLeft);
		llButton.addView(ivRight);
		
		lbox.addView(llButton);
		lbox.addView(ivClose);
		
		lMid.addView(lbox);
		lRoot.addView(lMid);
		setContentView(lRoot);

	}
	
	/**
	 * 界面数据刷新
	 */
	private void refreshPage() {

		// Any loading indicator from a started ad is closed here, because every ad callback path
		// ends in this method.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// The OVER branch needs isShowAdName set, and refreshPageHandler() clears it. Otherwise
		// the award threshold decides. For example, 2 views at ad price 3 against charge price 6
		// gives 6 >= 6, so the award screen is shown. Below the threshold, isShowAd chooses
		// between "again" and "free".
		if(isShowAdName && "".equals(ShowBiz.getInstance().getShowAdName())) {
			showData(OVER_STATUS);
		}else {
			if(ShowBiz.getInstance().getChargeIdAdTimes(chargeId) * ShowBiz.getInstance().getAdPrice() >= chargePrice) {
				showData(AWARD_STATUS);
			}else {
				if(isShowAd) {
					showData(AGAIN_STATUS);
				}else {
					showData(FREE_STATUS);
				}
			}
		}
	}
	
	
	private void setFunction()
	{
		// Leave button: reports onFail itself and sets isClickClose before dismiss(), so the
		// callback fires only once.
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback != null) callback.onFail();
				isClickClose = true;
				ShowInfoDialog.this.dismiss();
			}
		});
		
		ivRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before any dismiss() in this listener, so the override does not add an
				// onFail. The ad branch, which dismisses nothing, clears it again.
				isClickClose = true;
				// The network-error and "over" screens dismiss first, which is safe because
				// isClickClose is already set, and then report onAdOver.
				if(curType == NET_ERROR || curType == OVER_STATUS) {
					ShowInfoDialog.this.dismiss();
					if(callback != null) callback.onAdOver();
				}else if(curType == AWARD_STATUS){
					if(callback != null) callback.onSuccess();
					ShowInfoDialog.this.dismiss();
					// Clearing the count after onSuccess means the next offer for this charge id
					// starts from zero views.
					ShowBiz.getInstance().clearChargeIdAdTimes(chargeId);
				}else if(curType == FREE_STATUS || curType == AGAIN_STATUS) {
					// Playing an ad closes nothing, so a later back key still reports onFail.
					isClickClose = false;
					// An empty ad name from ShowBiz means no ad is available, so the "over" screen
					// is shown instead of playing.
					if("".equals(ShowBiz.getInstance().getShowAdName())){
						showData(OVER_STATUS);
						return;
					}
					showProgressDialog();
					// Log code 1 is sent when play starts and code 2 on completion.
					ShowBiz.getInstance().sendSignLog(1);
					JoymAdapter.getInstance().showAd(new AdPlayCallback() {
						
						@Override
						public void onVideoStart(String adName) {
							
						}
						
						@Override
						public void onVideoError(String adName,String error) {
							// An error counts no view, so refreshing only closes the loading
							// dialog and redraws the same state.
							if(adDialog != null) refreshPage();
						}
						
						@Override
						public void onVideoCompletion(String adName) {
							ShowBiz.getInstance().sendSignLog(2);
							// Both the per-ad-name count and the per-charge-id count go up by one
							// before the refresh, so refreshPage() sees the new total when it
							// checks the award threshold.
							int times = ShowBiz.getInstance().getAdNameTimes(adName);
							ShowBiz.getInstance().setAdNameTimes(adName, times + 1);
							int chargeTimes = ShowBiz.getInstance().getChargeIdAdTimes(chargeId);
							ShowBiz.getInstance().setChargeIdAdTimes(chargeId, chargeTimes + 1);
							if(adDialog != null) refreshPage();
						}
						
						@Override
						public void onVideoClose(String adName) {
							//关闭广告对话框
							if(adDialog != null) refreshPage();
						}
					});
				}
				
			}
		});
		
		// The close icon is visible only on the award, over and error screens, and it reports
		// onFail just like the leave button.
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isClickClose = true;
				if(callback != null)callback.onFail();
				ShowInfoDialog.this.dismiss();
			}
		});
	}
	
	private void showProgressDialog() {
		progressDialog = new LoadingDialog(context);
		progressDialog.show();
	}
	
	/**
	 * Every close path goes through here, including back-key dismissal. Without isClickClose set,
	 * this reports onFail. It also closes the loading dialog and clears adDialog so that late ad
	 * callbacks skip refreshPage().
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(!isClickClose && callback != null) {
			callback.onFail();
		}
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		adDialog = null;
	}
	
	

	@Override
	public void show() {
		// super.show() comes first so the views built next become the content of a showing dialog.
		// The posted message runs refreshPage() only after show() returns, on mHandler's looper.
		super.show();
		adDialog = this;
		loadView();
		setFunction();
		Log.e("Payment", "1111 ");
		mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
	}
	
	private boolean isShowAdName = false;
	private boolean isShowAd = false;
	{
		 // The Handler is created in an instance initializer, which runs before the constructor
		 // body. Created with no arguments, it binds to the looper of the thread that builds the
		 // dialog.
		 mHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case LOAD_DATA_SUCCESS:
					refreshPage();
					break;
				case LOAD_DATA_FAIL:
					showData(NET_ERROR);
					break;
				default:
					break;
					
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * 显示广告页面
	 * @param type
	 */
	public void showData(int type)
	{
		curType = type;
		// Span bounds are found by measuring prefixes of the final string. With 1 view and 1 still
		// needed, start1=6 and end1=7 cover the view count, and start2=11 and end2=12 cover the
		// remaining count.
		int start1 = "你已经观看了".length();
		int end1 = ("你已经观看了"+ShowBiz.getInstance().getChargeIdAdTimes(chargeId)).length();
		int start2 = ("你已经观看了"+ShowBiz.getInstance().getChargeIdAdTimes(chargeId)+"次，还差").length();
		// Rounds chargePrice/adPrice up through its decimal string: 6/4 gives "1.5", so 2 views
		// are needed, while 8/4 gives "2.0", so 2 views are needed.
		String count = (chargePrice/ShowBiz.getInstance().getAdPrice())+"";
		if (count.contains(".")) {
			String[] split = count.split("\\.");
			if (Integer.parseInt(split[1])>0) {
				count = (Integer.parseInt(split[0])+1)+"";
			}else {
				count = (Integer.parseInt(split[0]))+"";
			}
		}
		int end2 = ("你已经观看了"+ShowBiz.getInstance().getChargeIdAdTimes(chargeId)+"次，还差"+(Integer.parseInt(count)-ShowBiz.getInstance().getChargeIdAdTimes(chargeId))).length();
		String str = "你已经观看了"+ShowBiz.getInstance().getChargeIdAdTimes(chargeId)+"次，还差"+(Integer.parseInt(count)-ShowBiz.getInstance().getChargeIdAdTimes(chargeId))+"次即可免费获得";
		// The charge name is appended after the sentence so it can get its own enlarged yellow
		// span, which covers str.length() to the end.
		SpannableString spannableString = new SpannableString(str+chargeName);
		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)), str.length(), (str+chargeName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), str.length(), (str+chargeName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		switch(type)
		{
		case FREE_STATUS:
			contentTv.setText(spannableString);
			ivRight.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_free.png", scale *1.2f));
			ivClose.setVisibility(View.GONE);
			break;
		case AGAIN_STATUS:
			contentTv.setText(spannableString);
			ivRight.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_again.png", scale * 1.2f));
			ivClose.setVisibility(View.GONE);
			break;
		case AWARD_STATUS:
			// The award, over and error branches hide views, and no branch here makes them visible
			// again.
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("恭喜你已经完成指定目标！");
			ivRight.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_get.png", scale * 1.2f));
			break;
		case OVER_STATUS:
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("今天的视频已经播放完了，请明天在来！");
			ivLeft.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_leave.png", scale * 1.2f));
			ivRight.setVisibility(View.GONE);
			break;
		case NET_ERROR:
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("获取广告数据失败，请检查网络！");
			ivLeft.setBackgroundDrawable(util.getDrawable("assets/adpic/draw_leave.png", scale * 1.2f));
			ivRight.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Called from outside, this marks that an ad has been shown and posts a refresh. With
	 * isShowAdName cleared, the refresh chooses between the award and "again" screens.
	 */
	public void refreshPageHandler() {
		isShowAdName = false;
		isShowAd  = true;
		mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
