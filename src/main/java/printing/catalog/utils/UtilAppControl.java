/*
 * Static helpers that leave the app. They open a store page, a web URL or a YouTube video, or
 * launch another installed app and fall back to its store page when it is absent. Most of them
 * cast the given Context to Activity to start the intent, so callers must pass an Activity.
 * execApp instead adds FLAG_ACTIVITY_NEW_TASK and starts from any Context. settingLanguage maps a
 * stored language code to a Locale, keeps it in the shared static field and applies it to the
 * app's resource configuration.
 */
package printing.catalog.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.Locale;

import printing.catalog.R;
import printing.catalog.common.H5Toast;

/**
 * 앱 이동 및 실행 관련 기능 류들
 *
 */
public class UtilAppControl {

	private UtilAppControl() {}
	/**
	 * This is shared across settingLanguage calls, and the switch's default case reuses whatever
	 * an earlier call left here.
	 */
	private static Locale locale;
	
	/**
	 * 이 APP 의 마켓 으로 이동
	 * @param context
	 */
	public static void goMarket(Context context) {
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		goMarket.setData(Uri.parse("market://details?id="+ context.getPackageName() ));
		((Activity)context).startActivity(goMarket);
	}

	/**
	 * 선택 APP 의 마켓으로 이동
	 * @param context
	 */
	public static void goMarket(Context context , String sPackageName) {
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		goMarket.setData(Uri.parse("market://details?id="+ sPackageName));
		// If the start fails, for example because no app handles market URIs, the default error
		// toast is shown instead.
		try{
			((Activity)context).startActivity(goMarket);
		} catch ( Exception e ) {
			H5Toast.getInstance(context).show( R.string.toast_default_error );
		}
	}

	/**
	 * 이 URL 로 이동
	 * @param context
	 */
	public static void goWebURL( Context context ,  String sUrl) {
		Intent goWeb = new Intent( Intent.ACTION_VIEW, Uri.parse( sUrl));
		try{
			((Activity)context).startActivity(goWeb);
		} catch ( Exception e ) {
			H5Toast.getInstance(context).show( R.string.toast_default_error );
		}
	}

	/**
	 * 패키지명을 이용하여 바로 이동한다.
	 * 설치 되어 있을 경우 앱을 실행한다.
	 * 미설치 되어 있을 경우 마켓으로 이동한다.
	 * @param context
	 * @param packageName
	 */
	public static void goPackageName( Context context , String packageName ) {
		// If isInstalled finds the package, it is launched through execApp; if its lookup fails,
		// the user is sent to the package's store page.
		if( isInstalled(context, packageName)) {
			//설치된 앱 이므로 앱을 실행한다.
			execApp( context ,  packageName );
		} else {
			// 미설치 이므로 마켓으로 이동한다.
			UtilAppControl.goMarket(context , packageName);
		}
	}

	/**
	 * url 을 이용하여 youtube app 으로 이동하여 재생시킨다.
	 * @param context
	 * @param youtubeId
	 */
	public static void goYoutubePlayer(Context context, String youtubeId) {
		if( UtilString.isNullorEmpty(youtubeId) ) return;
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// For example, an input ending in watch?v=abc ends in v/abc instead, while an input
		// without watch?v= passes through unchanged.
		String url =  youtubeId.replace("watch?v=", "v/");

		 // Setting the package routes the intent to the YouTube app only.
		 intent.setPackage("com.google.android.youtube");
		 intent.setData(Uri.parse(url));
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 ((Activity)context).startActivity(intent);
	}

	/**
	 * 앱을 실행한다.
	 * @param sPackageName
	 */
	public static void execApp( Context context ,  String sPackageName ) {
		Intent i = context.getPackageManager().getLaunchIntentForPackage(sPackageName);
		// A package without a launcher activity has no launch intent.
		if (i == null) {
			H5Toast.getInstance(context).show( R.string.toast_default_error );
			return;
		}
		// FLAG_ACTIVITY_NEW_TASK lets the launch start from a non-Activity Context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 해당 패키지의 설치 여부
	 * @return true : 설치됨  , false : 미설치
	 */
	public static boolean isInstalled( Context context ,  String sPackageName ) {
		try {
			// Only the success of the lookup matters; the returned package info is discarded.
			context.getPackageManager().getPackageInfo(sPackageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void settingLanguage(Context context) {
		// Lowercasing makes matching case-insensitive, so a stored KO_KR matches ko_kr below.
		String language_code = UtilLocalStorage.getString(context,"language_code").toLowerCase();

		// Empty codes and plain en use the language-only English locale.
		if(UtilString.isNullorEmpty(language_code) || language_code.equals("en")) {
			locale = new Locale("en");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
		}else if(language_code.equals("en_us") || language_code.equals("us_cdw") || language_code.equals("us_it") || language_code.equals("us_frys")) {
			locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
		}else if(language_code.equals("en_ae") || language_code.equals("en_au") || language_code.equals("en_be") || language_code.equals("en_ca") || language_code.equals("en_gb") || language_code.equals("en_in") || language_code.equals("en_my") || language_code.equals("en_sg") || language_code.equals("en_us") || language_code.equals("uk_oa") || language_code.equals("en_tw")) {
			locale = new Locale("en");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
		}else{

		    // Only the first five characters are matched. So ko_kr and any longer code starting
		    // with it, such as ko_kr_x, both give Locale("ko","KR").
		    switch (language_code.substring(0,5)){
                case "ko_kr": locale = new Locale("ko","KR"); break;
                case "cn_cn": locale = new Locale("zh","CN"); break;
                case "de_de": locale = new Locale("de","DE"); break;
                case "fr_fr": locale = new Locale("fr","FR"); break;
                case "fr_ch": locale = new Locale("fr","FR"); break;
                case "it_it": locale = new Locale("it","IT"); break;
                case "it_ch": locale = new Locale("it","IT"); break;
                case "es_ar": locale = new Locale("es","AR"); break;
                case "es_co": locale = new Locale("es","CO"); break;
                case "es_cl": locale = new Locale("es","CL"); break;
                case "es_mx": locale = new Locale("es","MX"); break;
                case "es_pe": locale = new Locale("es","PE"); break;
                case "es_cr": locale = new Locale("es","CR"); break;
                case "es_do": locale = new Locale("es","DO"); break;
                case "es_ec": locale = new Locale("es","EC"); break;
                case "es_sv": locale = new Locale("es","SV"); break;
                case "es_gt": locale = new Locale("es","GT"); break;
                case "es_hn": locale = new Locale("es","HN"); break;
                case "es_ni": locale = new Locale("es","NI"); break;
                case "es_pa": locale = new Locale("es","PA"); break;
                case "es_ve": locale = new Locale("es","VE"); break;
                case "hu_hu": locale = new Locale("hu","HU"); break;
                case "de_ch": locale = new Locale("de","CH"); break;
                case "br_br": locale = new Locale("pt"); break;
                case "sl_cz": locale = new Locale("sk"); break;
                case "tk_tk": locale = new Locale("tr"); break;
                // These cases take the first two letters as the language with no country, so ru_ru
                // gives Locale("ru").
                case "cz_cz": locale = new Locale(language_code.substring(0,2)); break;
                case "ar_ae": locale = new Locale(language_code.substring(0,2)); break;
                case "bg_bg": locale = new Locale(language_code.substring(0,2)); break;
                case "nl_nl": locale = new Locale(language_code.substring(0,2)); break;
                case "pl_pl": locale = new Locale(language_code.substring(0,2)); break;
                case "ro_ro": locale = new Locale(language_code.substring(0,2)); break;
                case "ru_ru": locale = new Locale(language_code.substring(0,2)); break;
                case "th_th": locale = new Locale(language_code.substring(0,2)); break;
                case "vi_vn": locale = new Locale(language_code.substring(0,2)); break;
                case "es_es": locale = new Locale(language_code.substring(0,2)); break;
				default: break;
			}

			// Unlike the branches above, this path updates only the resource configuration and
			// leaves the JVM default Locale unchanged.
			Configuration config = new Configuration();
			config.locale = locale;

			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
		}
	}
}
