/*
 * Runs a QQ login and then registers the user with the app's server. A tap on the login image or
 * text starts the Tencent SDK login. The SDK result comes back through onActivityResult to
 * loginListener, which stores the token and openid on the shared static mTencent and then requests
 * the QQ profile. The profile reply is posted to mHandler, which builds the gender and area values
 * and calls regetsruser. regetsruser posts them to the server, and on reply code 1 or 2 it logs
 * into the chat service with the lowercase openid and closes the screen. A banner ad is also shown
 * until it has been clicked three times under the day's key.
 */
package com.solmelix.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solmelix.bean.HttpBackBean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.wangwanshare.com.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 
 *登录界面 
 *点击即可登录 
 * 
 * ******/
public class LoginActivity extends GestureActivity implements
		View.OnClickListener {
	// 应用的APP_ID
	public static final String mAppid = "YOUR_QQ_APP_ID";

	// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
	public static Tencent mTencent;
	
	/**
	 * Holds the UserInfo request object from the most recent updateUserInfo call.
	 */
	private UserInfo mInfo;

	/**
	 * Receives the profile replies that updateUserInfo posts with what set to 0; other message
	 * codes are ignored.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				Log.i("aa", response.toString());
				if (response != null) {
					try {
						String gener="";
						// gender, city and province are optional, so a missing field stays an
						// empty string.
						if(response.has("gender"))
						gener = response.getString("gender");
						String city="";
						if(response.has("city"))
						city = response.getString("city");
						// The area joins province and city with a space: province "A" and city "B"
						// give "A B", and with neither present it is a single space.
						String s="";
						if(response.has("province"))
						s = response.getString("province");
						s=s+" ";
					    s=s+city;
						// nickname and figureurl_qq_2 are read without a has() check, so if either
						// is missing a JSONException skips registration and is only printed. The
						// lowercased openid also becomes the chat login user name.
						regetsruser(mTencent.getOpenId().toLowerCase(), "YOUR_CHAT_PASSWORD",response.getString("nickname"),response.getString("figureurl_qq_2"), gener,s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

	};

	/**
	 * Stores the token and openid before asking for the profile, because updateUserInfo does
	 * nothing unless the session is valid.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setnotififull();
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.login_ui);
	        ((TextView)findViewById(R.id.title)).setText(R.string.login_title);
	        findViewById(R.id.back).setOnClickListener(this);
			findViewById(com.easemob.easeui.R.id.imageView1).setOnClickListener(this);
			findViewById(com.easemob.easeui.R.id.textView1).setOnClickListener(this);

			  // Swiping the layout calls finish() directly, while the back key and back button go
			  // through uifinish.
			  SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		        mSildingFinishLayout
		                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

		                    @Override
		                    public void onSildingFinish() {
		                    	LoginActivity.this.finish();
		                    }
		                });
		        mSildingFinishLayout.setTouchView(mSildingFinishLayout);
			LinearLayout fview=(LinearLayout)findViewById(R.id.fview);  
			ininadivew(fview);
			
			// mTencent is static, so it is created once per process and shared by every instance
			// and by ready().
			if (mTencent == null) {
				mTencent = Tencent.createInstance(mAppid, this);
			}
	    }

	/**
	 * Adds the banner to fview only while the click count stored under XUtil.GetNowdata() plus
	 * "banner" is below 3. For example, after a third click t reads 3, and later screens using
	 * that key show no banner. A different GetNowdata value gives a new key with its own count.
	 */
	private void ininadivew(LinearLayout fview) {
		  AdView xadview = new AdView(LoginActivity.this, "YOUR_AD_PLACE_ID"); // 广告位ID
          xadview.setListener(new AdViewListener() {
              @Override
              public void onAdSwitch() {
              }
              
				@Override
				public void onAdShow(JSONObject arg0) {
				}
				
				@Override
				public void onAdReady(AdView arg0) {
				}
			
				@Override
				public void onAdFailed(String arg0) {
				}
			
				@Override
				public void onAdClick(JSONObject arg0) {
					// Increments the count that is read back the next time this screen is created.
					int temp=Sharedpreference.getinitstance(LoginActivity.this).getint(XUtil.GetNowdata()+"banner");
					 Sharedpreference.getinitstance(LoginActivity.this).setint(XUtil.GetNowdata()+"banner",temp+1);
				}
          });
          
          int t=Sharedpreference.getinitstance(LoginActivity.this).getint(XUtil.GetNowdata()+"banner");
			  if(t<3)
          fview.addView(xadview);
	}

	/**
	 * Consumes the back key and ends through uifinish instead of the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
		 uifinish(this);
		 return true;
		}else{
		 return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * With a valid session, the old session is logged out before logging in again, so every tap
	 * starts a new authorization. The updateUserInfo call in between only fetches a profile if the
	 * session is still valid after the logout.
	 */
	private void onClickLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
					+ SystemClock.elapsedRealtime());

		} else {
			mTencent.logout(this);
			updateUserInfo();
			mTencent.login(this, "all", loginListener);
		}
	}


	/**
	 * Requests the QQ profile asynchronously. onComplete forwards the reply to mHandler as what 0,
	 * so parsing and registration run there. Error and cancel only close the progress bar that
	 * onActivityResult opened.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				public void onError(UiError e) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}

				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}

			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		} 
	}

	
	   /**
	    * Saves nickname, image and openid to preferences before the request is sent, so they are
	    * present while it is pending and stay there after a network failure. The reply is parsed
	    * as HttpBackBean. Code 0 clears the three values and shows the failure toast. Codes 1 and
	    * 2 start the chat login and close the screen without waiting for it. Any other code leaves
	    * the progress bar open.
	    */
	   public  void regetsruser(final String user,final String password,String name,String image,String gender,String area){
			FinalHttp fh=new FinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("userid", user);
			params.put("password", password);
			params.put("name", name);
			params.put("image",image);
			params.put("gender", gender);
			params.put("area", area);
			Sharedpreference.getinitstance(LoginActivity.this).setstring("nickname",name);
			Sharedpreference.getinitstance(LoginActivity.this).setstring("figureurl_qq_2", image);
			Sharedpreference.getinitstance(LoginActivity.this).setstring("openid",user);	
			fh.post("http://api.example/user/share_regester.php?", params,new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(LoginActivity.this, R.string.get_fail_str, 2000);
					}
					@Override
					public void onSuccess(Object t) {
						Log.i("aa",t.toString());
						try {
							HttpBackBean  bean=JSON.parseObject(t.toString(), HttpBackBean.class);
							switch(bean.code){
							  case 0: 
								  Sharedpreference.getinitstance(LoginActivity.this).setstring("nickname", "");
									Sharedpreference.getinitstance(LoginActivity.this).setstring("figureurl_qq_2", "");
									Sharedpreference.getinitstance(LoginActivity.this).setstring("openid", "");
									ProgressBarUtil.getinitstance().CloseProgessBar();
									ToastUtil.showToast(LoginActivity.this, R.string.get_fail_str, 2000);
							      break;
							  case 1:
							  case 2:
				            		// The chat login result is only logged; groups and
				            		// conversations are loaded after a successful login.
				            		EMChatManager.getInstance().login(user, password, new EMCallBack() {//回调
				            			@Override
				            			public void onSuccess() {
				            				Log.i("aa", "登录环信成功");
				            				EMGroupManager.getInstance().loadAllGroups();
				            				EMChatManager.getInstance().loadAllConversations();
				            			}

											@Override
											public void onProgress(int arg0, String arg1) {
											}

											@Override
											public void onError(int  code, String message) {
												Log.i("aa", "登录环信失败=="+code+"=====message=="+message);
											}
				            			});
							      ProgressBarUtil.getinitstance().CloseProgessBar();
							      uifinish(LoginActivity.this);
							    break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}
				});
		}
	
	/**
	 * Static check for other screens. It returns true only when mTencent exists, the session is
	 * valid and the token has an openid. If mTencent is null it returns false without the toast.
	 */
	public static boolean ready(Context ctx) {
		if (mTencent == null) {
			return false;
		}
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getQQToken().getOpenId() != null;
		if (!ready)
			Toast.makeText(ctx, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		return ready;
	}

	@Override
	public void onClick(View arg0) {
       switch (arg0.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case com.easemob.easeui.R.id.imageView1:
		case com.easemob.easeui.R.id.textView1:
			onClickLogin();
		   break;
		}
	}

	/**
	 * Base for loginListener. onComplete casts the reply to JSONObject and passes it to
	 * doComplete, which subclasses override. Errors close the progress bar and show the error
	 * detail; cancel only closes the progress bar.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {
			
		}
		
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
			Log.i("aa",response.toString()+"<<<<<<<<<<<<");
		}
		
		@Override
		public void onError(UiError e) {
			ProgressBarUtil.getinitstance().CloseProgessBar();
			ToastUtil.showToast(LoginActivity.this, "onError: " + e.errorDetail, Integer.MIN_VALUE);
		}
		@Override
		public void onCancel() {
			ProgressBarUtil.getinitstance().CloseProgessBar();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("aa", "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
		// 11101: QQ登录请求, 10102: 应用内请求
		if (requestCode == 11101||	requestCode == 10102) {
			// Opens the progress bar before the SDK delivers the result; whichever path ends the
			// login flow closes it.
			ProgressBarUtil.getinitstance().DisplayProgessBar(LoginActivity.this, "", "", true);
			Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies access_token, expires_in and openid into mTencent only when all three are non-empty.
	 * A missing key throws, the exception is ignored, and mTencent keeps its previous token.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}

}
