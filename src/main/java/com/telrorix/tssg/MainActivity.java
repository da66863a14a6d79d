/*
 * Runs the H5 game inside a WebView and relays calls between its JavaScript and the ZensaVia SDK.
 * onCreate sets up the WebView, reads launch data into AppData, then registers the SDK listeners
 * and starts SDK init. The game page is loaded by startGame, which runs only after a successful
 * init, logout or account switch. The page calls callJavaFunc through the js2java bridge to
 * trigger SDK actions, and each SDK result returns to the page as an event name passed to
 * callJsFunc. Requests to the game host are answered from bundled assets when a matching file
 * exists, otherwise from the network.
 */
package com.telrorix.tssg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.result.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the H5 game in a WebView and bridges it to ZensaVia. Page JS calls callJavaFunc through
 * "js2java", and Java answers through java2js.callJsFunc.
 */
public class MainActivity extends Activity {

	/**
	 * Splash image, hidden once the first page finishes loading.
	 */
	ImageView bgImg;
	WebView webView;

	String LOG_TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout and view ids are found by name at runtime, so renaming those resources makes
		// the lookup return 0 and breaks the screen.
		setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
		// The WebView must exist before initSDK, since SDK callbacks load URLs into it. AppData
		// must be filled before that, because startGame builds the URL from it.
		initWebView();
		initData();
		initSDK();
	}

	private void initWebView() {
		webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
		bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));
		// Exposes this activity to page JavaScript as js2java; only its @JavascriptInterface
		// methods are callable from the page.
		webView.addJavascriptInterface(this, "js2java");
		webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden after any page finish, reloads included; once GONE it is never shown
				// again.
				bgImg.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		AndroidBug5497Workaround.assistActivity(this);
		// 开启本地DOM存储
		webSettings.setDomStorageEnabled(true);
	}

	// Serves files requested from the game host from the assets when a local copy exists; hashed ".min_xxx" names map to ".min.js"
	private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {
		Log.i("checkUrl", uri.toString());
		// Returning null for other hosts lets the WebView fetch the request normally.
		if (!isGameHost(uri)) {
			return null;
		}
		String path = uri.getPath();
		int index = path.indexOf(".min_");
		// A versioned name is collapsed, e.g. "/js/game.min_a1b2.js" becomes "/js/game.min.js";
		// everything after ".min_" is dropped.
		if (index != -1) {
			path = path.substring(0, index) + ".min.js";
		}
		if (!TextUtils.isEmpty(path)) {
			// Asset paths are relative, so the leading slash is removed: "/js/game.min.js" becomes
			// "js/game.min.js".
			path = path.substring(1);
			Log.e("checkUrl", path);
		}
		WebResourceResponse webResourceResponse = null;
		try {
			// A missing asset throws, which is caught below, so the method returns null and the
			// request goes to the network.
			InputStream assetStream = getAssets().open(path);
			if (assetStream != null) {
				Log.e("assetsPath", path);
				String extension = path.substring(path.lastIndexOf(".") + 1);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				// The MIME type comes from the text after the last dot and can be null for an
				// unknown extension.
				String mimeType = mime.getMimeTypeFromExtension(extension);
				Map<String, String> responseHeaders = new HashMap<>();
				// 允许跨域
				responseHeaders.put("Access-Control-Allow-Origin", "*");
				responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");

				webResourceResponse = new WebResourceResponse(mimeType, "", HttpURLConnection.HTTP_OK, "ok", responseHeaders,
						assetStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webResourceResponse;
	}

	private boolean isGameHost(Uri uri) {
		String host = uri.getHost();
		// The host is reparsed from AppData.gameUrl on every request and compared without regard
		// to case.
		String gameHost = Uri.parse(AppData.gameUrl).getHost();
		return host != null && gameHost != null && host.equalsIgnoreCase(gameHost);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Both overloads are overridden, so whichever one the WebView calls goes through the same
		 * asset lookup.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			Uri url = request.getUrl();
			WebResourceResponse webResourceResponse = checkLocalWebResourceResponse(url);
			if (webResourceResponse != null) {
				return webResourceResponse;
			}
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			Uri uri = Uri.parse(url);

			WebResourceResponse webResourceResponse = checkLocalWebResourceResponse(uri);
			if (webResourceResponse != null) {
				return webResourceResponse;
			}
			return super.shouldInterceptRequest(view, url);
		}
	}

	private void initData() {
		AppData.init(this);
	}

	/**
	 * Every listener is registered before init(this) is called, so the init result and all later
	 * SDK events reach a handler.
	 */
	private void initSDK() {
		// SDK初始化回调
		ZensaVia.getInstance().setInitListener(new InitListener() {
			@Override
			public void onSuccess() {
				Log.d(LOG_TAG, "ZensaVia init success");
				startGame();
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				// On failure only a toast is shown; startGame is never reached, so the game page
				// is not loaded.
				Toast.makeText(MainActivity.this, "初始化失败,请退出游戏重试", Toast.LENGTH_SHORT).show();
			}
		});
		// SDK登录回调
		ZensaVia.getInstance().setLoginListener(new LoginListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				AppData.userInfo = userInfo;
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("userId", userInfo.userId);
					jsonParams.put("token", userInfo.userToken);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The page gets the event name plus a JSON string holding userId and token.
				callJsFunc("loginSuccess", jsonParams.toString());
			}

			@Override
			public void onCancel() {
				callJsFunc("loginCancel");
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("loginFailed");
			}
		});
		// SDK注销回调
		ZensaVia.getInstance().setLogoutListener(new LogoutListener() {
			@Override
			public void onSuccess() {
				callJsFunc("logoutSuccess");
				// Logout and account switch both reload the game page with a new timestamp, so the
				// page starts again.
				startGame();
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("logoutFailed");
			}
		});
		// SDK切换账号回调
		ZensaVia.getInstance().setSwitchAccountListener(new SwitchAccountListener() {
			@Override
			public void onSuccess() {
				callJsFunc("switchSuccess");
				startGame();
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("switchFailed");
			}
		});
		// SDK付款回调
		ZensaVia.getInstance().setPayListener(new PayListener() {
			@Override
			public void onSuccess() {
				callJsFunc("paySuccess");
			}

			@Override
			public void onCancel() {
				callJsFunc("payCancel");
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("payFailed");
			}
		});
		// SDK上报角色信息回调
		ZensaVia.getInstance().setSubmitRoleInfoListener(new SubmitRoleInfoListener() {
			@Override
			public void onSuccess() {
				callJsFunc("submitSuccess");
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("submitFailed");
			}
		});
		// SDK绑定手机号回调
		ZensaVia.getInstance().setBindingMobileListener(new BindingMobileListener() {
			@Override
			public void onSuccess() {
				callJsFunc("bindSuccess");
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				callJsFunc("bindFailed");
			}
		});
		// SDK初始化调用
		ZensaVia.getInstance().init(this);
	}

	private void startGame() {
		long time = new Date().getTime();
		String packageName = getPackageName();
		// For example: base
		// page?t=<millis>&gameId=6065&platform=0&channel=3&imei=...&packageName=... The t value
		// changes the URL on every load.
		String gameUrl = AppData.gameUrl + "?t=" + time + "&gameId=" + AppData.gameId + "&platform=" + AppData.platform + "&channel=" + AppData.channel + "&imei=" + AppData.imei + "&packageName=" + packageName;
		Log.d(LOG_TAG, "gameUrl:" + gameUrl);
		webView.loadUrl(gameUrl);
	}

	private void callJsFunc(String function) {
		callJsFunc(function, null);
	}

	private void callJsFunc(final String function, final String param) {
		if (TextUtils.isEmpty(function))
			return;
		// WebView must be driven from the UI thread; posting here lets callers on any thread use
		// this method.
		runOnUiThread(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(param)) {
					// The page must define java2js.callJsFunc, or these calls do nothing.
					webView.loadUrl("javascript:java2js.callJsFunc('" + function + "')");
				} else {
					// escape so the parameter stays inside the single-quoted JS string literal
					String safeParam = param.replace("\\", "\\\\").replace("'", "\\'");
					webView.loadUrl("javascript:java2js.callJsFunc('" + function + "','" + safeParam + "')");
				}
			}
		});
	}

	@JavascriptInterface
	public void callJavaFunc(String function) {
		callJavaFunc(function, null);
	}

	@JavascriptInterface
	public void callJavaFunc(final String function, final String param) {
		if (TextUtils.isEmpty(function))
			return;
		// Bridge calls arrive on a WebView background thread, so SDK work is moved to the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// An empty or null name has already returned above, which keeps this string switch
				// from receiving null. Unknown names fall through and are ignored.
				switch (function) {
					case "login":
						ZensaVia.getInstance().login();
						break;
					case "logout":
						ZensaVia.getInstance().logout();
						break;
					case "submit":
						// A role that fails to parse is reported as submitFailed without calling
						// the SDK, and the previous role stays in AppData.
						if (!AppData.initRoleInfo(param)) {
							callJsFunc("submitFailed");
							break;
						}
						ZensaVia.getInstance().submitRoleInfo(AppData.roleInfo);
						break;
					case "pay":
						// A bad order is reported as payFailed, and AppData.payInfo is left null.
						if (!AppData.initPayInfo(param)) {
							callJsFunc("payFailed");
							break;
						}
						ZensaVia.getInstance().pay(AppData.payInfo);
						break;
					case "setTime":
						ZensaVia.getInstance().setGameTime();
						break;
					case "enterServer":
						// enterServer and selectServer are only logged.
						Log.d(LOG_TAG, "Game_enterServer");
						break;
					case "selectServer":
						Log.d(LOG_TAG, "Game_selectServer");
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZensaVia.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling does not finish the activity; exiting
		// goes through the SDK instead.
		ZensaVia.getInstance().onBackPressed();
		ZensaVia.getInstance().exitGame();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZensaVia.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// The SDK is told first, then the WebView is destroyed if it was created.
		super.onDestroy();
		ZensaVia.getInstance().onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZensaVia.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each later lifecycle callback is forwarded to the SDK, and the WebView is paused and
		// resumed together with the activity.
		ZensaVia.getInstance().onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZensaVia.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZensaVia.getInstance().onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZensaVia.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZensaVia.getInstance().onStop();
	}
}
