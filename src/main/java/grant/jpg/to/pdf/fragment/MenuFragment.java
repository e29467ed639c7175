/*
 * Builds the main menu: inflates its layout, asks for storage write permission on Android 6.0 and
 * later, and wires three buttons that each open another activity. Each button hides itself on tap,
 * then after 50 ms shows itself again and starts its activity. A dialog appears if the permission
 * result holds any denial. On each resume the remove-ads button is checked against purchase state
 * and hidden when no ads should show.
 */
package grant.jpg.to.pdf.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import grant.jpg.to.pdf.utility.DialogUtility;
import grant.pdf.split.merge.InAppBillingActivity;
import grant.pdf.split.merge.PdfCutterActivity;
import grant.pdf.split.merge.PdfJoinerActivity;
import grant.pdf.split.merge.R;

public class MenuFragment extends Fragment
{
	View view;
	Typeface tf;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * carrying any other code are ignored there.
	 */
	protected static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_menu, container, false);
		
		// Runs on each view creation, but only asks while the permission is still missing.
		requestWritePermission();
		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font.ttf");
		
		view.findViewById(R.id.pdf_splitter).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// An invisible view receives no taps, so a quick second tap cannot queue another
				// launch during the 50 ms delay.
				v.setVisibility(View.INVISIBLE);
				
				// The Handler binds to the calling thread's looper; click callbacks run on the
				// main thread, so the delayed task does too.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						v.setVisibility(View.VISIBLE);
						Intent intent = new Intent(getActivity(), PdfCutterActivity.class);
						startActivity(intent);
					}
				}, 50);
			}
		});
		view.findViewById(R.id.pdf_merger).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				v.setVisibility(View.INVISIBLE);
				
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						v.setVisibility(View.VISIBLE);
						Intent intent = new Intent(getActivity(), PdfJoinerActivity.class);
						startActivity(intent);
					}
				}, 50);
			}
		});
		view.findViewById(R.id.remove_ads).setKeepScreenOn(true);
		view.findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				v.setVisibility(View.INVISIBLE);
				
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						v.setVisibility(View.VISIBLE);
						Intent intent = new Intent(getActivity(), InAppBillingActivity.class);
						startActivity(intent);
					}
				}, 50);
			}
		});
		return view;
	}
	
	protected void requestWritePermission() 
	{
		// Runtime permissions exist only from API 23; on older versions nothing is asked here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{
			// Check whether the storage write permission has been granted
			int checkStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			
			if (checkStorage != PackageManager.PERMISSION_GRANTED) 
			{
				// Request permission to write to external storage
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
		{
			// Starts true and is ANDed with each result, so a single denial makes it false; an
			// empty grantResults array, as when the request is interrupted, leaves it true and
			// shows no dialog.
			boolean userAllowed = true;
			for (int result : grantResults) 
			{
				userAllowed &= result == PackageManager.PERMISSION_GRANTED;
			}

			if (!userAllowed) 
			{
				showNeedPermissionsMessage();
			}
		}
	}

	private void showNeedPermissionsMessage() 
	{
		DialogUtility.showDialog(getActivity(), getString(R.string.nnf_permission_external_write_denied));
	}
	
	public void validateAds()
	{
		// Purchase verification runs before showAd is read. The button is only ever hidden here,
		// never shown again, and view must already be set by onCreateView.
		InAppBillingActivity.VerifyAdPurchase(getActivity());
		boolean showAd = InAppBillingActivity.showAd(getActivity());
		
		if(!showAd)
		{
			view.findViewById(R.id.remove_ads).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		validateAds();
	}
}
