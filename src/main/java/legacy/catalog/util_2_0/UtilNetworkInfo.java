package legacy.catalog.util_2_0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wraps ConnectivityManager checks. A missing service or lookup error reads as not connected.
 */
public class UtilNetworkInfo {

	/**
	 * Wi-Fi가 연결되어있는지 여부를 반환한다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @return WiFi 연결 여부
	 */
	public boolean isWifiAvailable(Context context) {
		ConnectivityManager systemService;
		if ((systemService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)) == null) {
			return false;
		}

		try {
			NetworkInfo info = systemService
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null NetworkInfo throws here and is caught, so it returns false.
			return info.isAvailable() && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 이동통신망이 연결되어있는지 여부를 반환한다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 이동통신망 연결 여부
	 */
	public boolean isMobileAvailable(Context context) {
		ConnectivityManager systemService;
		if ((systemService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)) == null) {
			return false;
		}
		try {
			NetworkInfo info = systemService
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return info.isAvailable() && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 현재의 네트워크 상태를 상수 형태로 반환한다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 네트워크 상태
	 * <ul>
	 * <li>WIFI
	 * <li>NONE : 비정상적 네트워크 상태 (연결 정보가 없는 경우)
	 * <li>NONAME : 그 밖의 네트워크 상태
	 * </ul>
	 */

	public String checkConnectType(Context context)

	{

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// This is null when no network is active. The getType call below then throws, and the
		// catch leaves "NONE".
		NetworkInfo info = cm.getActiveNetworkInfo();

		String ConnectType = "NONE"; // network exception can't connect

		try

		{

			switch (info.getType())

			{

			case ConnectivityManager.TYPE_WIFI:

				return "WIFI";

			default:

				// Every type other than WiFi, mobile included, gives "NONAME".
				ConnectType = "NONAME"; // can't state network

				break;

			}

		} catch (Exception e)

		{
		}

		return ConnectType;

	}

	/**
	 * 네트워크 연결 여부를 반환한다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 네트워크 연결 상태
	 */
	public boolean isAvailableConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();

		boolean connected = false;

		try {
			// A null active network throws here and is caught, so it returns false.
			connected = info.isConnected();

		} catch (Exception e) {
		}

		return connected;
	}

}
