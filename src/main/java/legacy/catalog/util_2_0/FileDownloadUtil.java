package legacy.catalog.util_2_0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalValue;

import printing.catalog.R;

/**
 * Downloads one URL into save_dir plus the name taken from the URL. It asks for the rest of an
 * existing file unless isOverwrite is set, and reports the result to the listener through mHandler.
 */
public class FileDownloadUtil {

	private GlobalMethod globalMethod;
	private GlobalValue globalValue;

	// 다운로드 상태값
	public final int STATE_DOWNLOADING = 1111; // 다운로드 진행중
	public final int STATE_CANCELED = 1112; // 다운로딩 취소됨
	public final int STATE_COMPLETE = 1113; // 다운로딩 완료
	public final int STATE_FAILED = 1114; // 다운로딩 에러

	public static final int TYPE_NONE_PROGRESS = 12561; // 진행창 사용 안 함
	public static final int TYPE_NORMAL_PROGRESS = 12562; // 진행창 사용
	public static final int TYPE_CUSTOM_PROGRESS = 12563; // 커스텀 진행창 사용

	/* FileDownloadUtil = 해당 URL 파일을 지정된 주소에 다운로드 */

	private int progress_type; // 프로그래스 사용 여부
	private Activity activity; // 현재 액티비티
	private ProgressDialog normalProgress; // 표준 프로그래스 바 객체
	private File save_file; // 자바의 File객체
	private ProgressBar customProgress; // 커스텀 프로그래스 바 객체

	private Timer timer; // 시간제한
	/**
	 * Starts as STATE_DOWNLOADING. mHandler overwrites it with the what of every message it
	 * dispatches, so it holds the last state handled.
	 */
	private int down_state = STATE_DOWNLOADING; // 다운로딩 상태값

	private boolean isOverwrite; // 이전 파일 무시하고 처음 부터 다시 다운받기

	private long exist_file_size = 0; // 기존 파일 크기
	private long remain_file_size = 0; // 다운 받을 파일 크기
	private long download_file_Size = 0; // 다운받은 파일 크기

	private double download_percent = 0; // 다운받은 비율 (%)
	private float temp_percent = 0; // 기존 파일 비율 (%)

	private String download_path = ""; // 다운받을 파일 주소
	private String save_dir = "";
	private String err_msg = "";
	private String file_origin_name = "";

	private boolean is_use_err_msg = false;
	private int down_id = 0;

	private FileDownloadCompleteListener listener;

	/**
	 * 
	 * @param activity
	 *            - 현재 액티비티
	 * @param progress_type
	 *            - TYPE_NONE_PROGRESS, TYPE_NORMAL_PROGRESS,
	 *            TYPE_CUSTOM_PROGRESS
	 * @param isOverwrite
	 *            - 이전 파일 무시하고 처음 부터 다시 다운받기
	 */
	public FileDownloadUtil(Activity activity, int progress_type,
			boolean isOverwrite) {

		globalMethod = GlobalMethod.getInstance();
		globalValue = GlobalValue.getInstance();

		this.activity = activity;
		this.progress_type = progress_type;
		this.isOverwrite = isOverwrite;
	}

	/**
	 * 다운로드 할 파일 주소 설정
	 * 
	 * @param download_path
	 * 
	 */
	public void setDownloadFilePath(String download_path) {
		this.download_path = download_path;
		this.file_origin_name = getFileName(download_path);
	}

	/**
	 * 파일 저장할 경로 설정
	 * 
	 * @param save_dir
	 */
	public void setSaveFileDir(String save_dir) {
		// This is joined to the file name by plain concatenation, so it should end with a
		// separator.
		this.save_dir = save_dir;
	}

	/**
	 * Only the normal dialog is built here, on the UI thread. The custom bar must have been set
	 * with setCustomProgress first, or nothing is configured.
	 */
	private void showDialog() {
		switch (progress_type) {
		case TYPE_NONE_PROGRESS:
			break;

		case TYPE_NORMAL_PROGRESS:
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					normalProgress = new ProgressDialog(activity);
					normalProgress.setMax(100);
					normalProgress
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Touch-cancel is off; the back key is routed to fileDownloadCancel instead.
					normalProgress.setCancelable(false);

					StringBuffer progress_msg = new StringBuffer();
					progress_msg.append(file_origin_name);
					String temp = "\r\n" + getDownloadFileSize() + "/"
							+ getTotalFileSize() + "  "
							+ getDownloadPercentage() + "%";
					progress_msg.append(temp);
					normalProgress.setMessage(progress_msg.toString());

					normalProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								fileDownloadCancel();
								return true;
							} else
								return false;
						}
					});

					normalProgress.show();
				}
			});
			break;

		case TYPE_CUSTOM_PROGRESS:
			if (customProgress == null)
				return;

			customProgress.setMax(100);
			break;

		default:
			break;
		}
	}

	/**
	 * 파일 다운로딩 시작 (쓰레드)
	 */
	public void startDownload() {
		// With no path, a toast may show and the method returns without starting the thread or
		// calling the listener.
		if (download_path == null || download_path.equals("")) {
			showErrorToast(R.id.ERR_NO_DOWN_PATH);
			return;
		}

		down_state = STATE_DOWNLOADING; // 다운로딩 중

		// 파일을 저장할 디렉토리
		File save_dir_f = new File(save_dir);
		// 디렉토리 생성
		if (!save_dir_f.exists()) {
			save_dir_f.mkdirs();
		}

		save_file = new File(save_dir + file_origin_name);

		// With overwrite the old file is removed so the appending stream starts from zero.
		// Otherwise its current length becomes the starting count.
		if (isOverwrite) {
			if (save_file.exists())
				save_file.delete();
			exist_file_size = 0;
		} else {
			if (save_file.exists())
				exist_file_size = save_file.length();
			else
				exist_file_size = 0;
		}

		// The worker is not started again while it is still running; a finished one is replaced.
		if (!fileDownThread.isAlive()) {
			fileDownThread = new FileDownThread();
			fileDownThread.start();
		}
		startTimer();
	}

	/**
	 * 타이머 시작
	 */
	private void startTimer() {
		timer = new Timer();
		// Fires once and posts STATE_FAILED after three times DOWN_TIME_LIMIT milliseconds, unless
		// a complete, failed or cancel message cancels the timer first.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 제한 시간이 지나면 실패 처리
				if (mHandler != null)
					mHandler.sendEmptyMessage(STATE_FAILED);
			}
		}, globalValue.DOWN_TIME_LIMIT * 3);
	}

	/**
	 * 파일 다운로딩 취소
	 */
	public void fileDownloadCancel() {

		if (mHandler != null) {

			// Nulling mHandler stops the worker and the timer from posting later results, because
			// both check it for null.
			mHandler.removeMessages(STATE_CANCELED);
			mHandler = null;
		}

		if (normalProgress != null && normalProgress.isShowing()) {
			normalProgress.dismiss();
		}

		if (fileDownThread != null)
			if (fileDownThread.isAlive())
				fileDownThread.interrupt();

		if (timer != null)
			timer.cancel();

		// A running download loses its partial file and is reported cancelled; a handled cancel
		// or complete is reported again, and a failed one gives no callback.
		switch (down_state) {
		case STATE_DOWNLOADING:
			deleteFile();
			// falls through to the cancel callback
		case STATE_CANCELED:
			if (listener != null)
				listener.onCancelListener();
			break;

		case STATE_COMPLETE:
			if (listener != null)
				listener.onCompleteListener(
						file_origin_name.contains(".zip"),
						down_id);
			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {

			// The state is recorded before handling, so getDown_state reflects this message even
			// for unknown codes.
			down_state = msg.what;

			switch (msg.what) {
			case STATE_DOWNLOADING:
				// A STATE_DOWNLOADING message restarts the whole download.
				startDownload();
				break;

			case STATE_CANCELED:
				deleteFile();

				if (normalProgress != null)
					normalProgress.dismiss();

				if (timer != null) {
					timer.cancel();
				}

				if (listener != null)
					listener.onCancelListener();
				break;

			case STATE_COMPLETE:
				if (normalProgress != null)
					normalProgress.dismiss();

				if (customProgress != null)
					customProgress.setVisibility(View.GONE);

				if (timer != null) {
					timer.cancel();
				}

				if (listener != null)
					listener.onCompleteListener(
							file_origin_name.contains(".zip"),
							down_id);
				break;

			case STATE_FAILED:
				deleteFile();

				if (normalProgress != null)
					normalProgress.dismiss();

				if (timer != null) {
					timer.cancel();
				}

				if (listener != null)
					listener.onFailListener(down_id);
				break;

			default:
				break;
			}

			// The base dispatch still runs after the switch, so callbacks and handleMessage behave
			// as usual.
			super.dispatchMessage(msg);
		}
	};

	FileDownThread fileDownThread = new FileDownThread();

	/**
	 * Worker that streams the response into save_file and posts the outcome to mHandler.
	 */
	class FileDownThread extends Thread {

		public void setUpdateProgUI() {

			switch (progress_type) {
			case TYPE_NONE_PROGRESS:
				return;

			case TYPE_NORMAL_PROGRESS:
				if (normalProgress == null)
					return;

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						StringBuffer progress_msg = new StringBuffer();
						progress_msg.append(file_origin_name);

						String temp = "\r\n" + getDownloadFileSize() + "/"
								+ getTotalFileSize() + "  "
								+ getDownloadPercentage() + "%";
						progress_msg.append(temp);

						// The bar takes an int, so the percentage is truncated.
						normalProgress.setProgress((int) download_percent);
						normalProgress.setMessage(progress_msg.toString());
					}
				});

				break;

			case TYPE_CUSTOM_PROGRESS:
				if (customProgress == null)
					return;

				customProgress.setProgress((int) download_percent);
				break;

			default:
				break;
			}

		};

		public void run() {
			super.run();

			HttpURLConnection conn = null;
			FileOutputStream ofs = null;
			try {
				URL url = new URL(download_path);

				conn = (HttpURLConnection) url
						.openConnection();
				// An existing partial file asks only for the rest of the file.
				if (exist_file_size > 0)
					conn.setRequestProperty("Range", "bytes=" + exist_file_size + "-");
				conn.connect();

				int resCode = conn.getResponseCode();
				remain_file_size = conn.getContentLength();

				// 416: 요청 범위를 만족할 수 없음 (이미 전체 파일이 저장됨)
				if (resCode == 416) {
					showErrorToast(R.id.NO_ERR_ALREADY_SAVED);
					mHandler.sendEmptyMessage(STATE_COMPLETE);
					return;

				} else if (resCode == HttpURLConnection.HTTP_PARTIAL) {

					showErrorToast(R.id.NO_ERR_CONTINUE_DOWN);
					showDialog();

				} else if (resCode == HttpURLConnection.HTTP_OK) {

					// The whole file is sent, so it replaces any partial file.
					exist_file_size = 0;
					showErrorToast(R.id.NO_ERR_DOWN);
					showDialog();

				} else {

					showErrorToast(R.id.ERR_NO_FILE);
					mHandler.sendEmptyMessage(STATE_FAILED);
					return;
				}

				InputStream is = conn.getInputStream();

				/* 파일 저장 */
				ofs = new FileOutputStream(save_file, exist_file_size > 0);

				int single_read_size = 1024; // 1024 = 1KB

				byte[] buffer = new byte[single_read_size];
				int readCnt = 0;
				int total_read = 0; // 이번 연결에서 받은 크기

				download_file_Size = exist_file_size;

				// read returns -1 at end of stream, which ends the loop.
				while ((readCnt = is.read(buffer)) >= 1) {
					ofs.write(buffer, 0, readCnt);

					total_read += readCnt;

					// The percentage changes only while remain_file_size is positive; otherwise it
					// keeps its last value. Example: exist 0, remain 2000, read 500 gives 25.
					if (remain_file_size > 0) {

						if (temp_percent == 0) {
							download_percent = (int) ((((float) total_read) / remain_file_size) * 100);

						} else {
							// Example: exist 1000, remain 3000, read 1000 gives
							// (1000+1000)/(1000+3000) = 50.
							download_percent = (int) (((float) (total_read + exist_file_size) / (exist_file_size + remain_file_size)) * 100);
						}
					}

					download_file_Size += readCnt;

					setUpdateProgUI();

					// Stops at 100 percent even if the stream has more data.
					if (download_percent >= 100) {
						break;
					}

					// killed(또는 interrupted) 되었다면
					if (Thread.interrupted()) {
						break;
					}
				}

				ofs.close();

				// Anything below 100 percent, including an interrupted read, is reported as
				// failed.
				if (getDownloadPercentage() >= 100) {

					if (mHandler != null)
						mHandler.sendEmptyMessage(STATE_COMPLETE);

				} else {

					if (mHandler != null)
						mHandler.sendEmptyMessage(STATE_FAILED);
				}

			} catch (Exception e) {
				e.printStackTrace();

				showErrorToast(R.id.ERR_DOWN_FAIL);
				if (mHandler != null)
					mHandler.sendEmptyMessage(STATE_FAILED);
			} finally {
				if (conn != null)
					conn.disconnect();
				try {
					if (ofs != null)
						ofs.close();
				} catch (IOException e) {
				}
			}
		};
	}

	private void showErrorToast(int error_type) {
		// All toasts, including the start and resume notices, appear only when is_use_err_msg is
		// true.
		if (!is_use_err_msg)
			return;

		switch (error_type) {

		case R.id.ERR_NO_DOWN_PATH:
			err_msg = "다운로드 할 파일이 없습니다.";
			break;

		case R.id.ERR_NO_FILE:
			err_msg = "다운로드 할 파일이 존재하지 않습니다.";
			break;

		case R.id.NO_ERR_CONTINUE_DOWN:
			err_msg = "이미 저장된 파일이 일부 있어 이어받기를 시작합니다.";
			break;

		case R.id.NO_ERR_ALREADY_SAVED:
			err_msg = "이미 저장된 파일이 있어 다운로드를 종료합니다.";
			break;

		case R.id.NO_ERR_DOWN:
			err_msg = "정상적으로 다운로드를 시작합니다.";
			break;

		default:
			err_msg = "알수없는 오류가 발생했습니다.";
		}

		// err_msg is a shared field, so the toast shows whatever value it holds when the runnable
		// runs.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, err_msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 현재 다운받은 파일 크기
	 */
	public String getDownloadFileSize() {
		// Bytes are divided by MBytes.MB1 for display, with one decimal place below the MB100
		// threshold.
		float t = download_file_Size / (float) MBytes.MB1;

		String file_size = "";

		if (t >= MBytes.MB100)
			file_size = String.format("%3.0f MB", t);
		else
			file_size = String.format("%2.1f MB", t);

		return file_size;
	}

	/**
	 * 다운받을 파일의 전체 크기
	 */
	public String getTotalFileSize() {

		float t = (exist_file_size + remain_file_size) / (float) MBytes.MB1;

		String file_size = "";

		if (t >= MBytes.MB100)
			file_size = String.format("%3.0f MB", t);
		else
			file_size = String.format("%2.1f MB", t);

		return file_size;
	}

	/**
	 * 다운받은 파일 %
	 */
	public double getDownloadPercentage() {
		return download_percent;
	}

	/**
	 * 파일 다운로드 리스너 등록
	 */
	public void setDownloadListener(FileDownloadCompleteListener listener) {
		this.listener = listener;
	}

	private String getFileName(String download_path) {
		return download_path.substring(download_path.lastIndexOf("/") + 1);
	}

	public void setDown_id(int down_id) {
		this.down_id = down_id;
	}

	public void setCustomProgress(ProgressBar customProgress) {
		this.customProgress = customProgress;
	}

	public int getDown_state() {
		return down_state;
	}

	private void deleteFile() {
		// The isFile check makes a missing file, or a path that is a directory, a no-op.
		if (save_file.isFile())
			save_file.delete();
	}

	/**
	 * Calls arriving through mHandler run on the main thread; the ones from fileDownloadCancel run
	 * on the caller's thread.
	 */
	public interface FileDownloadCompleteListener {

		/**
		 * 다운로드 완료됨
		 */
		public void onCompleteListener(boolean is_zip, int id);
		
		/**
		 * 다운로드 실패
		 */
		public void onFailListener(int id);
		/**
		 * 다운로드 취소됨
		 */
		public void onCancelListener();
	}
}
