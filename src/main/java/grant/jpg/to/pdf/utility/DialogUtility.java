/*
 * Shows the given message in an alert dialog whose single OK button only dismisses it.
 */
package grant.jpg.to.pdf.utility;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtility 
{
	public static void showDialog(Activity activity, String message)
	{
		new AlertDialog.Builder(activity)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, null)
		.create().show();
	}
}
