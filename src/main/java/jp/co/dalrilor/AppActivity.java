/*
 * Hosts the native Cocos2d-x game and connects it to Android features. onCreate stores this
 * activity in static fields, passes the static MAIN_ settings to the push SDK, shows the review
 * and info popups and registers for push. The static methods then use that stored activity to open
 * a URL, a web view or a share chooser, so they work only after onCreate has run. dispatchKeyEvent
 * records in a static flag whether the latest key event was the back key, and isBackKeySelected
 * reports it.
 */
package jp.co.dalrilor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.imobile.pushsdkandroid.GCMCommonUtilities;
import com.imobile.pushsdkandroid.GCMWebIntroActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.co.dalrilor.zombienekosushi.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * True after a back-key down or up event and false after any other key event. onCreate clears
	 * it.
	 */
	private static boolean backKeySelected;
	public static Class			MAIN_STARTUSINGACTIVITY	  = AppActivity.class;
	// GCM関連情報
	public static String		MAIN_SENDER_ID			  = "1058937257533";
	public static int			MAIN_VIBRATION_TIME		  = 10;
	public static int           MAIN_NOTIFICATION_ICON    = R.drawable.icon;
	public static boolean		MAIN_PUSH_FLG			  = true;
	public static boolean		MAIN_REVIEW_FLG			  = true;
	public static boolean		MAIN_INFO_FLG			  = true;

	/**
	 * Set in onCreate to the same instance as myActivity. It stays null until then.
	 */
	private static Context sContext = null;
	private static Cocos2dxActivity myActivity = null;
	static {
		// Runs once when the class is first loaded, so the native game code is present before any
		// activity callback.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sContext = this;
		// Static fields outlive an activity instance, so a flag left by an earlier instance is
		// reset here.
		AppActivity.setBackKeySelected(false);
		myActivity = this;
		GCMCommonUtilities.setPushSDKParam(MAIN_STARTUSINGACTIVITY, MAIN_SENDER_ID, MAIN_VIBRATION_TIME, MAIN_NOTIFICATION_ICON, MAIN_PUSH_FLG, MAIN_REVIEW_FLG, MAIN_INFO_FLG, this);

		//レビュー促進ポップアップ
		GCMCommonUtilities.cocos2dxShowReviewPopup(AppActivity.getContext(), myActivity);
		//お知らせポップアップ
		GCMCommonUtilities.cocos2dxShowNewInfo(AppActivity.getContext(), myActivity);

		//GCM機能を利用する場合はActivityのonCreateメソッドで下記メソッド実行をして下さい。
		GCMCommonUtilities.registerOnServer(this);
	}

	@Override
	public void onStart(){
		super.onStart();
		GCMCommonUtilities.cocos2dxPushOnStart(AppActivity.getContext(), myActivity);
	}
	
	public static void showWebView(){
		Intent intent = new Intent(myActivity, GCMWebIntroActivity.class);
		// This flag stops onUserLeaveHint from being called on this activity when the web view
		// opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		myActivity.startActivity(intent);
	}

	public static void initSceneFinish() {
		// 初期化画面が終わったらレビュー促進ポップアップ表示、お知らせポップアップ表示チェック呼び出し
		GCMCommonUtilities.cocos2dxLaunchNativeInitSceneFinish(AppActivity.myActivity);
	}


	public static void onOpenURL(String msg)
	{
		// The system picks an app that can handle ACTION_VIEW for whatever URI the string parses
		// to.
		Uri uri = Uri.parse(msg);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		myActivity.startActivity(i);
	}

	public static void onOpenTweetDialog(final String tweet, final String path)
	{
		// Posts the work to the UI thread, so the caller returns before the file is copied or the
		// chooser appears.
		myActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				byte[] data;

				// 指定ファイルパスの画像ファイルをバイト配列として読み込み
				try {
					data = readFileToByte(path);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
					// If the source cannot be read, nothing is saved or shared.
					return;
				}

				// 画像ファイルの保存
		        File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		        // For example, "/a/b/shot.png" becomes "shot.jpeg". The bytes are copied
		        // unchanged, and the MIME type set below is image/jpeg.
		        String filenm = path.substring(path.lastIndexOf("/")+1).replaceAll("png", "jpeg");
		        File saveFile = new File(savePath, filenm);
		        if (!savePath.exists())
		        {
		        	// mkdir creates only the last directory in the path.
		        	savePath.mkdir();
		        }
		        try
		        {
					FileOutputStream fos = new FileOutputStream(saveFile);
					try {
						fos.write(data);
					} catch (Exception e) {
						// 書き込みに失敗した途中のファイルは残さない
						saveFile.delete();
						// Rethrown so the outer catch logs it and the share is abandoned.
						throw e;
					} finally {
						fos.close();
					}
		        }
		        catch (Exception e)
		        {
					Log.e("Debug", e.getMessage());
					return;
		        }

				// 保存したファイルへのURIを取得
				Uri uri = Uri.fromFile(saveFile);

		        // インテント生成
		        Intent it = new Intent(Intent.ACTION_SEND);

		        // メールの件名
		        it.putExtra(Intent.EXTRA_SUBJECT, "");

		        // メールの本文
		        it.putExtra(Intent.EXTRA_TEXT, tweet);

		        // 画像のURI
		        it.putExtra(Intent.EXTRA_STREAM, uri);

		        // 添付ファイルのmimetype
		        it.setType("image/jpeg");

		        // 選択ダイアログ（タイトル固定）の表示
		        myActivity.startActivity(Intent.createChooser(it,"共有"));
			}
		});
	}
	
	private static byte[] readFileToByte(String filePath) throws Exception
	{  
	    byte[] b = new byte[1];  
	  
	    FileInputStream fis = new FileInputStream(filePath);  
	  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	  
	    // Reads one byte per call until read returns -1 at end of file, so a 3-byte file loops
	    // three times.
	    while (fis.read(b) > 0)  
	    {   
	    	baos.write(b);  
	    }   
	    baos.close();   
	  
	    fis.close();   
	  
	    return baos.toByteArray();   
	}   

	public static Context getContext() {
		return AppActivity.sContext;
	}

	public static boolean isBackKeySelected() {
		return backKeySelected;
	}

	public static void setBackKeySelected(boolean backKeySelected) {
		AppActivity.backKeySelected = backKeySelected;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The flag follows only the most recent event, so any non-back key clears it.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				AppActivity.setBackKeySelected(true);
			}else{
				AppActivity.setBackKeySelected(false);
			}
		}else if (event.getAction() == KeyEvent.ACTION_UP) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				AppActivity.setBackKeySelected(true);
			}else{
				AppActivity.setBackKeySelected(false);
			}
		}else{
			// Actions other than down or up also clear the flag.
			AppActivity.setBackKeySelected(false);
		}
		// The event is still passed on, so the engine's own key handling runs as well.
		return super.dispatchKeyEvent(event);
	}
}
