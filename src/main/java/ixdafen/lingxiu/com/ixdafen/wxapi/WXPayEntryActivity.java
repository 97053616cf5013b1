/*
 * Takes WeChat Pay results and returns them to whichever payment flow started them. onCreate and
 * onNewIntent pass the intent to the WeChat API, which calls onResp; only pay-type responses are
 * handled. The stored boolean isPayBZJ and the static wxPaySuccess flags on MarginPayActivity and
 * PayActivity decide which flow is waiting and carry the outcome back. After a pay response the
 * activity finishes.
 */
package ixdafen.lingxiu.com.ixdafen.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent, so a later getIntent() returns this intent rather than the
		// one that first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}
	
	@Override
	public void onResp(BaseResp resp) {
		// Non-payment responses are ignored, and in that case the activity does not finish.
		if ( resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ) {
			Log.e("onResp", "onResp: "+resp.errStr+resp.errCode+resp.transaction+resp.toString());
			if ( resp.errCode == 0 ) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				// The deposit path is taken when the isPayBZJ preference is set or an earlier
				// deposit payment succeeded. The preference is then cleared, so the next payment
				// defaults to the PayActivity path unless it is set again.
				if ( SpUtils.getBoolean(getApplication(), "isPayBZJ") ||  MarginPayActivity.wxPaySuccess)
				{  //押金
					SpUtils.saveBoolean(getApplication(),"isPayBZJ",false);
					MarginPayActivity.wxPaySuccess=true;
					setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
				}else
				{
					PayActivity.wxPaySuccess = true;
					// An ordinary payment that succeeds goes to MainActivity instead of returning
					// a result.
					startActivity(new Intent(this, MainActivity.class));
				}

			} else {
				// On failure only the preference is checked, not MarginPayActivity's earlier
				// success flag.
				if ( SpUtils.getBoolean(getApplication(), "isPayBZJ") )
				{
					//从押金来的(未支付)
					SpUtils.saveBoolean(getApplication(),"isPayBZJ",false);
					MarginPayActivity.wxPaySuccess=false;
					setResult(RESULT_OK, new Intent().putExtra("isSuccess", false));
				}else
				{
					PayActivity.wxPaySuccess = false;
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}

			}
			// Every pay response ends here, so any result set above reaches the caller.
			finish();
		}
	}
}
