/*
 * Shows a full-screen dialog that lets a player earn a charge point's item by watching video ads,
 * and reports the outcome through an AdResultCallback. show builds the views, wires the buttons,
 * starts ShowBiz's data load and posts a message whose handler calls refreshPage. refreshPage
 * compares the watched-ad count times the ad price with the charge price to pick a panel state,
 * and showData draws that state. The right button then plays an ad, pays out through onSuccess, or
 * ends with onAdOver. Each completed ad raises ShowBiz's counters and refreshes again while the
 * static adDialog is set.
 */
package com.obtalor.ad.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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

public class QShowInfoDialog extends BaseDialog {

	/**
	 * Static, so every instance shares one value; each constructor call overwrites it, and the ad
	 * callbacks read it whenever they fire.
	 */
	public static int chargeId; // 计费点ID
	public String chargeName = "";

	/**
	 * Set in show and cleared in dismiss; the ad callbacks test it so a late callback does not
	 * refresh a dialog that is already closed.
	 */
	public static QShowInfoDialog adDialog = null;
	public static ArrayList<ShowData> showDataList = null;
	/**
	 * Message codes for mHandler: LOAD_DATA_FAIL leads to the network-error panel and
	 * LOAD_DATA_SUCCESS leads to refreshPage.
	 */
	private static final int LOAD_DATA_FAIL = 1;
	private static final int LOAD_DATA_SUCCESS = 2;
	/**
	 * Panel states passed to showData and kept in curType, which the right button reads to choose
	 * its action.
	 */
	private final int FREE_STATUS = 1;
	private final int AGAIN_STATUS = 2;
	private final int AWARD_STATUS = 3;
	private final int OVER_STATUS = 4;
	private final int NET_ERROR = 5;

	private TextView titleTv = null;
	private TextView propTv = null;
	private TextView contentTv = null;
	private TextView tvLine = null;
	private TextView tvCenter = null;
	private ImageView ivClose = null;
	/**
	 * -1 matches none of the right button's branches, so a click before the first showData only
	 * sets isClickClose.
	 */
	private int curType = -1;
	private ImageView ivRight = null;
	private ImageView ivLeft = null;

	public float chargePrice;
	public AdResultCallback callback = null;
	private Dialog progressDialog = null;
	/**
	 * Button handlers set this before dismissing so dismiss does not send a second onFail; a
	 * back-key close leaves it false.
	 */
	private boolean isClickClose = false;
	private int curWidth = 0;
	/**
	 * When true and ShowBiz reports an empty ad name, refreshPage shows the over panel without
	 * looking at counts.
	 */
	private boolean isShowAdName = false;
	/**
	 * False picks the free panel and true the again panel; only refreshPageHandler sets it to
	 * true.
	 */
	private boolean isShowAd = false;

	public QShowInfoDialog(Context context, int ID, float price, String name,
			AdResultCallback cb) {
		// The translucent fullscreen theme lets the smaller panel built in loadView float over
		// whatever is behind it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		chargeId = ID;
		chargePrice = price;
		chargeName = name;
		callback = cb;
	}

	/**
	 * Builds the whole view tree in code from the dialog's width, height and scale, and must run
	 * before setFunction and showData, which use the views it creates.
	 */
	private void loadView() {

		if (width > height) {
			curWidth = height;
		} else {
			curWidth = width;
		}

		getWindow().setBackgroundDrawable(util
				.getDrawable("assets/adImg/translate.png"));

		RelativeLayout root_view = new RelativeLayout(context);
		// The panel is half the width and five sixths of the height, so a 1280x720 screen gives
		// 640x600.
		root_view.setLayoutParams(new RelativeLayout.LayoutParams(width * 1/2,
				height * 5/6));

		RelativeLayout bg_center = new RelativeLayout(context);
		RelativeLayout.LayoutParams bgcenterparams = new RelativeLayout.LayoutParams(
				width * 1/2, height * 5/6);
		bgcenterparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bg_center.setLayoutParams(bgcenterparams);

		RelativeLayout bg_inner = new RelativeLayout(context);
		RelativeLayout.LayoutParams bginnerparams = new RelativeLayout.LayoutParams(
				width * 1/2, height * 5/6);
		bginnerparams.setMargins(getWidth(40), getWidth(40), getWidth(40),
				getWidth(40));
		bg_inner.setLayoutParams(bginnerparams);
		bg_inner.setBackgroundColor(Color.GRAY);
		bg_inner.setBackgroundDrawable(util
				.getDrawable("assets/adpic/draw_bg.png", scale));

		tvLine = new TextView(context);
		// The RelativeLayout ABOVE and BELOW rules below refer to this id, so it must stay the
		// same in all three places.
		tvLine.setId(0x302a); // 设置唯一ID值
		RelativeLayout.LayoutParams lineparams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 6);
		lineparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvLine.setLayoutParams(lineparams);
		tvLine.setBackgroundDrawable(util
				.getDrawable("assets/adpic/draw_line.png", scale));

		LinearLayout centerll = new LinearLayout(context);
		centerll.setGravity(Gravity.CENTER);
		centerll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams centerllparams = new RelativeLayout.LayoutParams(
				width * 1/2, height * 1/4);
		centerllparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The title block sits above the divider, and the message views go below it.
		centerllparams.addRule(RelativeLayout.ABOVE, 0x302a);
		centerll.setLayoutParams(centerllparams);

		titleTv = new TextView(context);
		titleTv.setTextSize(16);
		titleTv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleTvparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTvparams.setMargins(0, 0, 0, getWidth(50));
		titleTv.setLayoutParams(titleTvparams);
		titleTv.setText("免费观看视频可以获得");

		propTv = new TextView(context);
		propTv.setTextSize(20);
		propTv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams propTvparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		propTvparams.setMargins(0, 0, 0, getWidth(20));
		propTv.setLayoutParams(propTvparams);
		propTv.setText(chargeName);
		propTv.setTextColor(Color.YELLOW);

		contentTv = new TextView(context);
		contentTv.setGravity(Gravity.CENTER);
		contentTv.setTextSize(14);
		RelativeLayout.LayoutParams contentparams = new RelativeLayout.LayoutParams(
				width * 2/5, LayoutParams.WRAP_CONTENT);
		contentparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// contentTv holds the progress message for the free and again states.
		contentparams.addRule(RelativeLayout.BELOW, 0x302a);
		contentparams.setMargins(getWidth(10), getWidth(10), getWidth(10), 0);
		contentTv.setLayoutParams(contentparams);

		tvCenter = new TextView(context);
		tvCenter.setGravity(Gravity.CENTER);
		tvCenter.setTextSize(20);
		RelativeLayout.LayoutParams centerparams = new RelativeLayout.LayoutParams(
				width * 2/5, LayoutParams.WRAP_CONTENT);
		// tvCenter takes the same spot below the divider and is used by the final states, which
		// hide contentTv.
		centerparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerparams.addRule(RelativeLayout.BELOW, 0x302a);
		centerparams.setMargins(getWidth(40), getWidth(20), getWidth(40), 0);
		tvCenter.setLayoutParams(centerparams);

		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llparams.setMargins(0, 0, 0, getWidth(80));
		llparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llparams.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.setLayoutParams(llparams);

		// 取消选择
		ivLeft = new ImageView(context);
		ivLeft.setImageDrawable(util.getDrawable(
				"assets/adpic/draw_leave.png", scale * 1.4f));
		LinearLayout.LayoutParams ivleftparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivLeft.setLayoutParams(ivleftparams);

		// No image is set here; showData gives this button a background for each state.
		ivRight = new ImageView(context);
		LinearLayout.LayoutParams ivrightparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivrightparams.setMargins(getWidth(40), 0, 0, 0);
		ivRight.setLayoutParams(ivrightparams);

		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams ivcloseparams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivcloseparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ivcloseparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivClose.setLayoutParams(ivcloseparams);

		ivClose.setBackgroundDrawable(util.getDrawable(
				"assets/adpic/draw_close.png", scale));

		centerll.addView(titleTv);
		centerll.addView(propTv);

		bg_inner.addView(centerll); // 上布局
		bg_inner.addView(tvLine);
		bg_inner.addView(contentTv); // 中间布局
		bg_inner.addView(tvCenter); // 中间布局
		ll.addView(ivLeft);
		ll.addView(ivRight);
		bg_inner.addView(ll);
		bg_inner.addView(ivClose); // 右上角按钮

		bg_center.addView(bg_inner);
		root_view.addView(bg_center);

		setContentView(root_view); // 布局显示
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * dialog; posting through it runs refreshPage after show has returned.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FAIL:
				showData(NET_ERROR);
				break;
			case LOAD_DATA_SUCCESS:
				refreshPage();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Chooses the next state from ShowBiz's count for this charge point and redraws the panel
	 * through showData.
	 */
	private void refreshPage() {
		// A refresh closes any loading dialog opened for ad playback, whether it comes from a
		// completed, closed or failed video or refreshPageHandler.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (isShowAdName && "".equals(ShowBiz.getInstance().getShowAdName())) {
			showData(OVER_STATUS);
		} else {
			int curTimes = ShowBiz.getInstance().getChargeIdAdTimes(chargeId);
			// With an ad price of 2 and a charge price of 5, two views give 4 < 5 and keep asking
			// for ads, and three views give 6 >= 5 and reach the award state.
			if (curTimes * ShowBiz.getInstance().getAdPrice() < chargePrice) {
				if (isShowAd) {
					showData(AGAIN_STATUS);
				} else {
					showData(FREE_STATUS);
				}
			} else {
				showData(AWARD_STATUS);
			}
		}
	}

	private void setFunction() {

		// Leaving sends onFail before isClickClose is set, and the flag then stops dismiss from
		// sending a second onFail.
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onFail();
				}
				isClickClose = true;
				dismiss();
			}
		});

		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickClose = true;
				// The error and over panels close the dialog first and then report onAdOver.
				if (curType == NET_ERROR || curType == OVER_STATUS) {
					dismiss();
					if (callback != null) {
						callback.onAdOver();
					}
				} else if (curType == AWARD_STATUS) {
					if (callback != null) {
						callback.onSuccess();
					}
					dismiss();
					// The count for this charge point is reset after the reward, so the next
					// purchase starts again from zero views.
					ShowBiz.getInstance().clearChargeIdAdTimes(chargeId);
				} else if (curType == FREE_STATUS || curType == AGAIN_STATUS) {
					// Playing an ad closes nothing, so a later back key still reports onFail.
					isClickClose = false;
					// An empty ad name from ShowBiz means no ad can be played, so the panel
					// switches to the over state instead of starting playback.
					if ("".equals(ShowBiz.getInstance().getShowAdName())) {
						showData(OVER_STATUS);
						return;
					}
					// The loading dialog stays open until refreshPage or refreshPageHandler
					// dismisses it.
					showProgressDialog();
					ShowBiz.getInstance().sendSignLog(1);
					JoymAdapter.getInstance().showAd(new AdPlayCallback() {

						@Override
						public void onVideoError(String labelName, String error) {
							if (adDialog != null) {
								refreshPage();
							}
						}

						@Override
						public void onVideoCompletion(String labelName) {
							ShowBiz.getInstance().sendSignLog(2);
							// A completed view raises two counters: one per ad label and one per
							// charge point. Only the second one drives refreshPage's decision.
							int curTimes = ShowBiz.getInstance()
									.getAdNameTimes(labelName);
							ShowBiz.getInstance().setAdNameTimes(labelName,
									curTimes + 1);
							int chargeIDTimes = ShowBiz.getInstance()
									.getChargeIdAdTimes(chargeId);
							ShowBiz.getInstance().setChargeIdAdTimes(chargeId,
									chargeIDTimes + 1); // 计费点的次数加1
							if (adDialog != null) { // 有时dialog已经关闭了，但是接口回调慢（广告还没请求到呢！）
								refreshPage();
							}
						}

						@Override
						public void onVideoClose(String labelName) {
							if (adDialog != null) { // 有时dialog已经关闭了，但是接口回调慢（广告还没请求到呢！）
								refreshPage();
							}
						}

						@Override
						public void onVideoStart(String labelName) {
						}
					});
				}
			}
		});

		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickClose = true;
				if (callback != null) {
					callback.onFail();
				}
				dismiss();
			}
		});
	}

	/**
	 * Each call replaces the field, so the earlier loader is no longer referenced.
	 */
	private void showProgressDialog() {
		progressDialog = new QLoadingDialog(context);
		progressDialog.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (!isClickClose && callback != null) {
			callback.onFail();
		}
		// Also closes the loader so it does not stay on screen after the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Clearing this makes the pending ad callbacks skip refreshPage.
		adDialog = null;
	}

	/**
	 * Switches the panel to the again state, and refreshes through mHandler instead of calling
	 * refreshPage directly. The loader is closed at once, before the posted refresh runs.
	 */
	public void refreshPageHandler() {
		isShowAdName = false;
		isShowAd = true;
		mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void show() {
		// super.show comes first, and loadView follows it. setFunction must come after loadView
		// because it attaches listeners to the views loadView creates.
		super.show();
		adDialog = this;
		loadView();
		setFunction();
		Log.e("Payment", "1111 ");
		ShowBiz.getInstance().loadNetData();
		// The first state is chosen from whatever counts ShowBiz holds when the posted message is
		// handled.
		mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
	}

	/**
	 * Stores the state for the right button, builds the highlighted progress message, then changes
	 * views, images and visibility for that state.
	 */
	public void showData(int type) {

		curType = type;

		// With one view counted and three needed, the text reads 你已经观看了1次，还差2次即可免费获得. The
		// highlighted spans are 6 to 7 (the "1") and 11 to 12 (the "2"), followed by the item
		// name.
		int startIndex = "你已经观看了".length(); // 颜色开始
		int endIndex = ("你已经观看了" + ShowBiz.getInstance().getChargeIdAdTimes(
				chargeId)).length(); // 颜色结束
		int startIndex1 = ("你已经观看了"
				+ ShowBiz.getInstance().getChargeIdAdTimes(chargeId) + "次，还差")
				.length();
		// 所需观看次数，向上取整
		String perTimes = "" + (chargePrice / ShowBiz.getInstance().getAdPrice());
		// Rounds the needed view count up using the float's text. A price of 5 at 2 per ad gives
		// "2.5", which becomes 3, and 6 at 2 gives "3.0", which stays 3.
		if (perTimes.contains(".")) {
			if (Integer.parseInt(perTimes.split("\\.")[1]) > 0) {
				perTimes = "" + (Integer.parseInt(perTimes.split("\\.")[0]) + 1);
			} else {
				perTimes = "" + (Integer.parseInt(perTimes.split("\\.")[0]));
			}
		}
		// The remaining count is the needed views minus those already counted. It takes the same
		// value as in showInfo, so the span ends on the last digit of that number.
		int endIndex1 = ("你已经观看了"
				+ ShowBiz.getInstance().getChargeIdAdTimes(chargeId) + "次，还差"
				+ (Integer.parseInt(perTimes) - ShowBiz.getInstance()
						.getChargeIdAdTimes(chargeId))).length();
		String showInfo = "你已经观看了"
				+ ShowBiz.getInstance().getChargeIdAdTimes(chargeId) + "次，还差"
				+ (Integer.parseInt(perTimes) - ShowBiz.getInstance().getChargeIdAdTimes(chargeId)) + "次即可免费获得";

		SpannableString spannableString = new SpannableString(showInfo
				+ chargeName);
		// The two counts and the item name all get the same enlarged size and yellow color.
		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)), startIndex,
				endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW),
				startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)), startIndex1,
				endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW),
				startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new AbsoluteSizeSpan(getWidth(60)),
				showInfo.length(), (showInfo + chargeName).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW),
				showInfo.length(), (showInfo + chargeName).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The free and again states only change the right button's image. The other states hide
		// the title, divider, message and leave button, and show the close button.
		switch (type) {
		// 可免费观看广告
		case FREE_STATUS:
			contentTv.setText(spannableString);
			ivRight.setBackgroundDrawable(util.getDrawable(
					"assets/adpic/draw_free.png", scale * 1.2f));
			ivClose.setVisibility(View.GONE);
			break;
		// 需要再次播放广告
		case AGAIN_STATUS:
			contentTv.setText(spannableString);
			ivRight.setBackgroundDrawable(util.getDrawable(
					"assets/adpic/draw_again.png", scale * 1.2f));
			ivClose.setVisibility(View.GONE);
			break;
		// 可以回调计费
		case AWARD_STATUS:
			// The right button now leads to onSuccess and the reset of this charge point's count.
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("恭喜你已经完成指定目标！");
			ivRight.setBackgroundDrawable(util.getDrawable(
					"assets/adpic/draw_get.png", scale * 1.2f));
			break;
		// 当前没有可播放的广告
		case OVER_STATUS:
			// The right button is hidden, so the close button is the only remaining control and it
			// reports onFail.
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("今天的视频已经播放完了，请明天在来！");
			ivLeft.setBackgroundDrawable(util.getDrawable(
					"assets/adpic/draw_leave.png", scale * 1.2f));
			ivRight.setVisibility(View.GONE);
			break;
		// 获取后台数据失败
		case NET_ERROR:
			// This state is reached through mHandler's LOAD_DATA_FAIL message, and it hides the
			// same views as the over state.
			titleTv.setVisibility(View.GONE);
			propTv.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
			ivLeft.setVisibility(View.GONE);
			ivClose.setVisibility(View.VISIBLE);
			tvCenter.setText("获取广告数据失败，请检查网络！");
			ivLeft.setBackgroundDrawable(util.getDrawable(
					"assets/adpic/draw_leave.png", scale * 1.2f));
			ivRight.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
