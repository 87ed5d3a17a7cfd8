/*
 * Checks this app's license through an au Market client and records each outcome in Settings.
 * authenticate binds the client and asks for license authorization only when the bind returns 0.
 * The callback then stores the authorization code and the pass status, and unbinds. Two helpers
 * turn result codes into Japanese messages for the user.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.Map;

import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;

public class AuALML {
	
	Context applicationContext;
	private ALMLClient mAlmlClient;
	/**
	 * Single shared instance: getInstance creates it on the first call, and later calls ignore
	 * their context argument.
	 */
	private static AuALML mInstance = null;

	
	

	private final int ALML_BIND_ERROR = -1;
	private final long CACHE_TIME = 604800;
	private final String SEED = "SEED";
	
	public static AuALML getInstance(Context context) { 
		if (mInstance == null){ 
			mInstance = new AuALML(context); 
		} 	
		
		return mInstance; 
	}

	private AuALML(Context context){
		// Stores the application context rather than the one passed in, because this object lives
		// on in a static field.
		applicationContext = context.getApplicationContext();	

	}

	public void authenticate(){
		int ret = bind();
		if(ret != 0){
			LogController.d("DEBUG_ ", "bind error!");
			return;
		}
		mAlmlClient.authorizeLicense(applicationContext.getPackageName(), mAlmlCallback, CACHE_TIME, SEED);
	}

	private int bind(){
		int result = ALML_BIND_ERROR;
		// The client is created once and reused by later binds and by unbind.
		if( mAlmlClient == null ) {
			mAlmlClient = new ALMLClient();
		}

		result = mAlmlClient.bind(applicationContext);
		
		// Settings receives the raw bind code before unknown codes are folded into -1. For
		// example, a bind result of -3 is stored as -3, while authenticate sees -1 and stops.
		Settings settings = Settings.getInstance(applicationContext);
		settings.setALML_resultcode_bind(result);
		
		switch (result) {
		case 0:
			LogController.d("DEBUG_ [bind] result", "ALML_SUCCESS");
			break;
		case -1:
			LogController.d("DEBUG_ [bind] result", "ALML_MARKET_APP_NOTHING");
			break;
		case -2:
			LogController.d("DEBUG_ [bind] result", "ALML_PERMISSION_ERROR");
			break;
		default:
			LogController.d("DEBUG_ [bind] result", "else ERROR");
			result = ALML_BIND_ERROR;
			break;
		}

		return result;
	}


	public void unbind(){
		if( mAlmlClient != null ) {
			mAlmlClient.unbind();
		}
	}

	
	/**
	 * Code 1 maps to null, meaning no message. An unlisted code such as 5 returns the empty string
	 * instead.
	 */
	public String getAPassResultString(int result){
		String rsultStr = "";
		switch (result) {
		case 1:
			rsultStr = null;
			break;
		case 0:
			rsultStr = "非AUスマートパスアプリ";
			break;
		case -1:
			rsultStr = "AUスマートパスエラー";
			break;
		case 2:
			rsultStr = "AUスマートパスに加入していません";
			break;
		default:
			break;
		}
		
		return rsultStr;
	}

	/**
	 * Code 0 gives null. Any code not listed, such as -10, gives a generic unexpected-error
	 * message.
	 */
	public String getResultString(int resultCode){
		String msg=null;

		switch (resultCode) {
		case 0:
			msg = null;
			break;

		case -1:
			msg="通信エラーが発生しました。お使いの端末が通信可能状態であるかご確認ください";
			break;
		case -2:
			msg="au Marketサーバーエラー。時間をおいて再度お試しください。";
			break;	
		case -3:
			msg="au Marketサーバーがメンテナンス中の為、利用ができませんでした。時間をおいて再度お試しください。";
			break;
		case -4:
			msg="ユーザ認証エラー";
			break;	
		case -9: 
			msg="ユーザー認証がパスワードロック中です";
			break;	
		case -93:
			msg="au　IDが無効です";
			break;	
		case -40:
			msg="au one トークンが未設定です";
			break;
		case -98:
			msg="au Market 接続エラー";
			break;
		case -7:
			msg="不正アクセスエラー";
			break;
		case -8:
			msg="入力値不正";
			break;
		case -5:
			msg="au Marketアプリケーションのバージョンアップを実施中の為、利用できません";
			break;
		case -6:
			msg="au Marketのバージョンアップが未実施の為、利用できません";
			break;
		default:
			msg = "予期しないエラーが発生しました";
			break;
		}
		return msg;
	}
	
	
	private final ALMLClient.IALMLClientCallback mAlmlCallback = new ALMLClient.IALMLClientCallback() {
		@Override
		public void onAuthorizeLicenseResult(int resultCode, String license, String createTime,
				Map<String, Object> resultInfo){
			Settings settings = Settings.getInstance(applicationContext);
			settings.setALML_resultcode_auth(resultCode);
			switch (resultCode) {
			case 0:
				LogController.d("DEBUG_ [callback] resultCode", "ALML_SUCCESS");
				break;
			default:
				LogController.d("DEBUG_ [callback] resultCode", "else ERROR");
				break;
			}

			// The pass status is read from the result map under the key apassStatus and unboxed to
			// int.
			int ausp_status = (Integer) resultInfo.get("apassStatus");
			settings.setALML_resultcode_ausp(ausp_status);
			
			if (1 == ausp_status) {
				LogController.d("DEBUG_ [callback] resultCode", "ALML_APASS_STATUS_JOINED");
			} else if (0 == ausp_status) {
				LogController.d("DEBUG_ [callback] resultCode", "not apass app");
			} else {
				LogController.d("DEBUG_ [callback] resultCode", "else ERROR");
			}
			
			// Releases the binding that authenticate opened, after both codes have been saved.
			unbind();
		}
	};



}
