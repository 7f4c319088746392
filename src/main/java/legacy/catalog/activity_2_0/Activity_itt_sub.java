/*
 * Shows one help page in a full-window WebView, and the "part" intent extra chooses which page.
 * The "status", "firmware" and "maintenance" parts load a server page once a network check passes.
 * The "tip" part loads a local HTML file. Before that, it downloads and unzips a zip from the
 * URL_CDN base and records its version when the version stored in T_TIP differs from the shared
 * item's version or the file is absent. A progress animation covers the WebView until a page
 * finishes or a download fails or is cancelled, and every network or download failure shows a
 * dialog whose confirm button closes the activity.
 */
package legacy.catalog.activity_2_0;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import legacy.catalog.dialog_2_0.Dialog_Confirm;
import legacy.catalog.util_2_0.ExtractHelper;
import legacy.catalog.util_2_0.FileDownloadUtil;
import legacy.catalog.util_2_0.UtilNetworkInfo;
import legacy.catalog.vo_2_0.VO_T_PARSAM_data;

import printing.catalog.R;
import printing.catalog.utils.UtilNetwork;

public class Activity_itt_sub extends Activity_Base implements OnClickListener {
	
	private String part,seq,title;
	private ImageView itt_sub_btn_close,itt_sub_prog;
	private TextView itt_sub_title;
	private WebView itt_sub_web;
	private String linkurl,path;
	private ExtractHelper zipHeper;
	private AnimationDrawable anim;
	/**
	 * Starts as an empty instance and only the tip branch replaces it with the shared record from
	 * globalValue. Its PARENT, SEQ and VERSION build the file path, the download URL and the DB
	 * row.
	 */
	private VO_T_PARSAM_data item = new VO_T_PARSAM_data();
	/**
	 * Created with the activity on the main thread, so posting to it moves bridge calls, which
	 * WebView runs off the main thread, back onto the UI thread.
	 */
	private final Handler handler = new Handler();
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itt_sub);
		globalValue.actArr.add(this);
		
		// 데이터 받기
		Intent itt = getIntent();
		part = itt.getStringExtra("part");
		seq = itt.getStringExtra("seq");
		title = itt.getStringExtra("title");
		
		// Stretches the window to fill the screen and gives it the slide animation style for its
		// enter and exit.
		this.getWindow().setLayout(
		LayoutParams.MATCH_PARENT,
		LayoutParams.MATCH_PARENT
		);
		this.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		// Must run before either branch below, because setInit and the download listener use the
		// views and the animation it fetches.
		setLayout();
		
		if("tip".equals(part)){   // tip의 경우
			zipHeper = new ExtractHelper(this);
			item = globalValue.getVO_T_PARSAM();
			// For example, PARENT "12" gives folder_html + "tip/main12.html". Both htmlFileCheck
			// and setInit read this path.
			path = globalValue.folder_html + part + "/main" + item.getPARENT()+".html";
			String db_version = globalValue.dbMng.getCurVersion("T_TIP", item.getSEQ());
			
			// A stored version that is empty or equal to the item's version means the cached files
			// are current, so only the file's presence is checked. Any other stored version forces
			// a fresh zip download, which needs a network connection.
			if (db_version.equals("") || db_version.equals(item.getVERSION())) {
			
				htmlFileCheck();
				
			} else {
			// 버전이 틀릴 경우 네트워크 상태에 따라 zip 다운받기 시작한다.
				boolean networkConnect = new UtilNetworkInfo().isAvailableConnection(this);
				if (networkConnect){
					downZipfiles();
				}else{
					confirmDialogShow(this, globalMethod.getLocalStr("notice_title"), globalMethod.getLocalStr("network_err"), globalMethod.getLocalStr("confirm_title"));
				}
			}
		}else{
			boolean networkConnect = new UtilNetworkInfo().isAvailableConnection(this);
			if (networkConnect){
				setInit();
			}else{
				confirmDialogShow(this, globalMethod.getLocalStr("notice_title"), globalMethod.getLocalStr("network_err"), globalMethod.getLocalStr("confirm_title"));
			}
		}
	}

	
	private void setLayout(){
		itt_sub_btn_close = (ImageView)findViewById(R.id.itt_sub_btn_close);
		itt_sub_btn_close.setOnClickListener(this);
		itt_sub_title = (TextView) findViewById(R.id.itt_sub_title);
		itt_sub_web = (WebView) findViewById(R.id.itt_sub_web);
		itt_sub_prog = (ImageView) findViewById(R.id.itt_sub_prog);
		
		// 타이틀 set
		itt_sub_title.setText(title);
		setFontBoldTypeFace(itt_sub_title);
		
		// The WebView stays hidden behind the running progress animation until onPageFinished or a
		// download callback swaps them.
		itt_sub_web.setVisibility(View.GONE);
		itt_sub_prog.setVisibility(View.VISIBLE);
		anim = (AnimationDrawable) itt_sub_prog.getBackground();
		anim.start();
	}
	
	/**
	 * Picks the URL from part: the three named parts map to server pages through
	 * getLocalStrIttSubHtml keys "1" to "3", and every other part, tip included, loads the local
	 * file at path. It then configures the WebView and attaches its clients.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setInit(){
		boolean localPage = false;
		if("status".equals(part)){
			linkurl = UtilNetwork.server(globalMethod.getLocalStrIttSubHtml("1"));
		}else if("firmware".equals(part)){
			linkurl = UtilNetwork.server(globalMethod.getLocalStrIttSubHtml("2"));
		}else if("maintenance".equals(part)){
			linkurl = UtilNetwork.server(globalMethod.getLocalStrIttSubHtml("3"));
		}else{
			linkurl = "file:///"+path;
			localPage = true;
		}
		
		// 웹뷰 설정
		itt_sub_web.getSettings().setSupportZoom(false);
		itt_sub_web.setHorizontalScrollBarEnabled(false);
		itt_sub_web.setVerticalScrollBarEnabled(false);
		itt_sub_web.getSettings().setBuiltInZoomControls(true);
		itt_sub_web.getSettings().setUseWideViewPort(true);
		itt_sub_web.getSettings().setLoadWithOverviewMode(true);
		// The s_catalog bridge is exposed only to pages loaded from the local file, not to server
		// pages.
		if (localPage) {
			itt_sub_web.addJavascriptInterface(new AndroidBridge(), "s_catalog");
		}
		itt_sub_web.getSettings().setJavaScriptEnabled(true);
		itt_sub_web.getSettings().setBlockNetworkImage(false);
		itt_sub_web.getSettings().setSupportMultipleWindows(true);
		itt_sub_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		itt_sub_web.getSettings().setDomStorageEnabled(true);
		itt_sub_web.getSettings().setAllowFileAccess(true);
		itt_sub_web.loadUrl(linkurl);
		itt_sub_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page load, stopping the animation and revealing the
				// WebView.
				anim.stop();
				itt_sub_web.setVisibility(View.VISIBLE);
				itt_sub_prog.setVisibility(View.GONE);				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// 링크는 외부 앱으로 연다
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation the page starts is handed to another app as an ACTION_VIEW
				// intent. Returning true stops the WebView from loading it itself.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				return true;
			}

			// 에러페이지
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		// Each override here only defers to the default WebChromeClient behaviour.
		itt_sub_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url,String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,Message resultMsg) {
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
		});
	}
	
	/**
	 * 이미지 경로를 같이 넘긴다
	 * **/
	public class AndroidBridge {
		
		@JavascriptInterface
		public void showPic(final String imgTarget){
			// Hops to the UI thread through handler before changing shared state and starting an
			// activity.
			handler.post(new Runnable() {
				public void run() {
					// Removes every ".." from the target before appending it: "../img/a.png" with
					// part "tip" and PARENT "12" becomes folder_html + "tip/12/img/a.png". The
					// image activity receives this only through the shared globalValue field,
					// since the intent carries no extras.
					globalValue.folder_html_img = globalValue.folder_html + part+"/"+ item.getPARENT()  + imgTarget.replace("..", "");
					moveHtmlImage();
				}
			});
		}
	}
	
	private void moveHtmlImage(){
		Intent intent = new Intent(this, Activity_Html_Image.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 닫기 버튼 클릭
		case R.id.itt_sub_btn_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with a slide-out-right exit animation, while the close button in onClick
		// finishes without overriding the transition.
		finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	/** html 파일을 체크 한다 **/
	private void htmlFileCheck(){
		// When the file exists it is loaded and the T_TIP row is rewritten with the current
		// version; otherwise the zip is downloaded.
		boolean exists = new File(path).exists();
		if (exists) {
			setInit();
			setDBDataDown();
		} else {
			downZipfiles();
		}
	}
	
	/** zip 파일을 다운받는다. **/
	private void downZipfiles(){
		FileDownloadUtil fileDownloader = new FileDownloadUtil(this, FileDownloadUtil.TYPE_NONE_PROGRESS, false);
		
		try {
			// A non-numeric PARENT leaves the download id unset and only logs the error, and the
			// download still starts.
			fileDownloader.setDown_id(Integer.parseInt(item.getPARENT()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// With version "3", part "tip", PARENT "12" and lang_code "ko" this is URL_CDN +
		// "/html/tip/12/3_tip_12_ko.zip". onCompleteListener rebuilds the same file name to unzip
		// it, so the two must stay in step.
		fileDownloader.setDownloadFilePath(globalValue.URL_CDN+"/html/"+part+"/"+item.getPARENT()+"/"+item.getVERSION()+"_"+part+"_"+item.getPARENT()+"_"+globalValue.lang_code+".zip");
		fileDownloader.setSaveFileDir(globalValue.folder_html);
		fileDownloader.setDownloadListener(fileDownListener);
		fileDownloader.startDownload();
	}

	private FileDownloadUtil.FileDownloadCompleteListener fileDownListener = new FileDownloadUtil.FileDownloadCompleteListener() {
		
		@Override
		public void onFailListener(int id) {
			// Failure and cancel stop the animation but leave the WebView hidden, and confirming
			// the dialog closes the activity.
			anim.stop();
			itt_sub_prog.setVisibility(View.GONE);
			confirmDialogShow(Activity_itt_sub.this, globalValue.Confirm, "Fail to download", globalValue.Confirm);
		}
		
		@Override
		public void onCompleteListener(boolean isZip, int id) {
			anim.stop();
			itt_sub_web.setVisibility(View.VISIBLE);
			itt_sub_prog.setVisibility(View.GONE);
			
			String fileNm = item.getVERSION()+"_"+part+"_"+item.getPARENT()+"_"+globalValue.lang_code+".zip";
			
			// The archive is unzipped into folder_html before setInit loads the file, and only
			// then is the new version recorded.
			zipHeper.unzip(globalValue.folder_html+fileNm,globalValue.folder_html);
			
			setInit();
			setDBDataDown();  // 디비에 zip파일 버전을 업데이트한다
		}
		
		@Override
		public void onCancelListener() {
			anim.stop();
			itt_sub_prog.setVisibility(View.GONE);
			confirmDialogShow(Activity_itt_sub.this, globalValue.Confirm, "Cancel to download", globalValue.Confirm);
		}
	};
	
	/** DB 데이터를 업데이트 한다 **/
	private void setDBDataDown() {
		// Writes seq, version and language for the T_TIP row whose seq matches the item, which
		// getCurVersion reads back the next time a tip opens.
		ContentValues insertValues = new ContentValues();
		insertValues.put("seq", item.getSEQ());
		insertValues.put("version", item.getVERSION());
		insertValues.put("language", item.getNATION_CODE());

		globalValue.helper_subdb.indate("T_TIP", insertValues, "seq = ?", new String[] { item.getSEQ() });
	}
	
	/** 일반 confirm창 띄운다 **/
	private void confirmDialogShow(Context context, String title, String content, String confirmMsg){
		// Confirm finishes the activity and cancel does nothing. Any exception while building or
		// showing the dialog is swallowed and the activity stays open.
		try{
			Dialog_Confirm confirmDialog = new Dialog_Confirm(context, title, content, confirmMsg, null, false);
			confirmDialog.setOnButtonListener(new Dialog_Confirm.OnButtonListener() {
				@Override
				public void onConfirmButtonClicked() {
					finish();
				}
				@Override
				public void onCancelButtonClicked() {}
			});
			confirmDialog.show();
		}catch(Exception e){}
	}
}
