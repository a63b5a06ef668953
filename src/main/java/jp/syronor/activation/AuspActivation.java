/*
 * Gates the app behind a license check whose success is stored in the "KDDI_AUTH" preferences for
 * 60 seconds. onCreate skips the check while that record is valid; otherwise it creates
 * licenseClient and, on a zero result, makes further calls that include licenseCallback, while any
 * other result shows the bind-failure dialog. runAuthCheck activates through ActivationManager and
 * closes the activity once the record is valid. onCreateDialog turns a dialog id into a message in
 * a non-cancelable alert.
 */
package jp.syronor.activation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class AuspActivation extends Activity{

	Handler handler;
	
	com.kddi.market.alml.a.a_2 licenseClient;
	
	/**
	 * Created with this activity, so the callback can refer back to it; it is passed into the
	 * licenseClient call in onCreate.
	 */
	private  final com.kddi.market.alml.a.h licenseCallback = new AuthResultCallback(this);
	
	
	final void runAuthCheck(){
		ActivationManager.getInstance().activate(this, Platform.Android);
		// If the stored record is not valid, the activity stays open.
		if(isAuthValid(this)) finish();
		
	}
	static public void saveAuthState(Context context){
		
		SharedPreferences pref = context.getSharedPreferences("KDDI_AUTH", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= pref.edit();
		editor.putBoolean("KDDI_AUTH_OK", true);
		// Marks the success and sets its expiry 60 seconds from now, which isAuthValid reads back.
		editor.putLong("KDDI_AUTH_EXPIRED", System.currentTimeMillis() + 60*1000); //60秒
		editor.commit();
	}
	static public boolean isAuthValid(Context context){
		SharedPreferences pref = context.getSharedPreferences("KDDI_AUTH", Context.MODE_PRIVATE);
		boolean authOk = pref.getBoolean("KDDI_AUTH_OK", false);
		long expiredAt = pref.getLong("KDDI_AUTH_EXPIRED", 0);
		if(authOk){
			Log.d("AuspActivation", "認証タイムアウトまで" + (expiredAt - System.currentTimeMillis()) );
			//有効期間期限内なら
			if(System.currentTimeMillis() < expiredAt){
				 // Rejects an expiry more than 60 seconds ahead of the current clock. With
				 // expiredAt=61000 and a clock set back to 500, 500 > 1000 fails, so the result is
				 // false.
				 if(System.currentTimeMillis() > (expiredAt - 60*1000)){ //前回チェック時から60秒以内なら
					 return true;
				 }
			}
		}
		return false;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	handler = new Handler();
    	
    	 // Reads the same preferences file that saveAuthState writes, so a success saved within
    	 // the last 60 seconds skips the whole check.
    	 if(!isAuthValid(getApplicationContext())){
    		 licenseClient = new  com.kddi.market.alml.a.a_2();
             int result = licenseClient.a(this);
             // Only a zero result goes on to the follow-up calls; every non-zero result, including
             // -1 and -2, ends at the same dialog and differs only in the log text.
             if( result == 0 ) {
             	Log.v("AuspActivation","bind成功、コード＝"+result);
             	licenseClient.b(this);
             	Toast.makeText(this, "認証を行います", Toast.LENGTH_LONG).show();
             	licenseClient.a(getPackageName(), licenseCallback, 30*24*60*60, "SYRONOR");
             
             }
             else if( -1 == result ){
             	Log.e("AuspActivation","マーケットアプリがインストールされていません　bind失敗、コード＝"+result);
                 showDialog(DLG_BINDSERVICEFAIL);
              }
              else if( -2 == result ){
              	Log.e("AuspActivation","パーミッションが設定されていません　bind失敗、コード＝"+result);
                 showDialog(DLG_BINDSERVICEFAIL);
              }
              else {
              	Log.e("AuspActivation","bind失敗、コード＝"+result);
                 showDialog(DLG_BINDSERVICEFAIL);
              }
    	 }
    	 
        super.onCreate(savedInstanceState);
    }
    private static final int DLG_BINDSERVICEFAIL = 123;
    private static final int DLG_ERROR_CONNECTTION_CHECK = -1;
    
    private static final int ATHENTICATION_FAIL_WAITING = -7;
    private static final int ATHENTICATION_FAIL_MAYBESERVER_DOWN = -8;
    private static final int IN_MAINTENCE = -5;
    private static final int url_error = -4;
    private static final int CONNECTION_FAIL = -99;
    private static final int CONNECTION_ERROR = -98;
	
	
    @Override
    protected Dialog onCreateDialog(int id){
    	// An id not covered below leaves the message empty, but the dialog is still shown.
    	String msg = "";
    	switch(id){
    	case DLG_ERROR_CONNECTTION_CHECK:
    		msg = "通信に失敗しました。通信環境を確認してお試しください。";
    		break;
    	case DLG_BINDSERVICEFAIL:
    		msg = "サービスをbindできませんでした。au Marketアプリを確認してもう一度お試しください。";
    		break;
    		
        case CONNECTION_FAIL :
        	msg = "不明なエラーが発生しました、端末の再起動などを試してください。";
        	break;
        case -9 :
        	msg = "認証に失敗しました。au IDとパスワードを確認してください。";
        	break;
        case ATHENTICATION_FAIL_WAITING :
        	msg = "認証に失敗した回数が多すぎます、しばらくお待ちください。";
        	break;//認証に失敗した回数が多すぎます。
        case ATHENTICATION_FAIL_MAYBESERVER_DOWN :
        	msg = "不明なエラーが発生しました、しばらくお待ちください。";
        	break;//不明なエラーが発生しました。
        case IN_MAINTENCE :
        	msg = "現在au Marketアプリがアップデート中です。しばらくお待ちください。";
        	break;
        case url_error:
        	msg = "認証に失敗しました。au IDとパスワードを確認してください。";
        	break;
        case CONNECTION_ERROR :
        	msg = "au Marketアプリに接続できませんでした。もう一度お試し下さい。";
        	break;
        case -3:
        	msg = "KDDIのサーバーがメンテナンス中です。しばらくお待ちください。";
        	break;
        case -2:
        	msg = "KDDIのサーバーと通信できませんでした。しばらくお待ちください。";
        	break;
        case 1:
        	msg = "au スマートパスの入会状態が確認できませんでした。";
        	break;
        case 125:
        	msg = "au IDが確認できませんでした。ボタンを押してアプリを終了し、アプリを再起動してください。";  
        	break;
        }
    	


    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("認証失敗");
        // The user cannot dismiss the dialog; it closes only through OK, which is handled by
        // AuthFailDialogListener.
        ad.setCancelable(false);
        ad.setMessage(msg);
        ad.setPositiveButton("OK", new AuthFailDialogListener(this));
    	return ad.create();
    }
    
    @Override
    protected void onDestroy() {
    	// licenseClient stays null when onCreate found a valid stored record, so this guard is
    	// needed.
    	if(licenseClient != null){
    		licenseClient.a();
    	}
    	super.onDestroy();
    }
	
}
