package grant.pdf.split.merge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;

/**
 * The remove-ads screen: its button buys the remove-ads item from the app store. The purchase is
 * recorded in the app's preferences only as the store confirms it.
 */
public class InAppBillingActivity extends Activity
{
	static final String SKU_REMOVE_ADS = "remove_ads";
	static final String PREFERENCES = "billing";
	static final String ADS_REMOVED = "ads_removed";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		
		Button buy = (Button)findViewById(R.id.action);
		buy.setText(R.string.buy);
		// A refused purchase records nothing and leaves any earlier record as it was. The screen
		// stays open to show the failure.
		buy.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(BillingStandIn.purchase(SKU_REMOVE_ADS))
				{
					record(InAppBillingActivity.this, true);
					finish();
				}
				else
				{
					((TextView)findViewById(R.id.status)).setText(R.string.purchase_failed);
				}
			}
		});
	}
	
	/**
	 * Asks the store whether the remove-ads item is owned and records its answer.
	 */
	public static void VerifyAdPurchase(Activity activity)
	{
		// A false answer clears an earlier record, so ads show again.
		record(activity, BillingStandIn.isOwned(SKU_REMOVE_ADS));
	}
	
	/**
	 * True until a purchase of the remove-ads item is recorded.
	 */
	public static boolean showAd(Activity activity)
	{
		return !billingPreferences(activity).getBoolean(ADS_REMOVED, false);
	}
	
	private static void record(Activity activity, boolean adsRemoved)
	{
		// apply() writes to disk in the background, but showAd sees the new value at once.
		billingPreferences(activity).edit().putBoolean(ADS_REMOVED, adsRemoved).apply();
	}
	
	private static SharedPreferences billingPreferences(Activity activity)
	{
		// MODE_PRIVATE keeps this preferences file to this app.
		return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
