package grant.jpg.to.pdf.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import grant.jpg.to.pdf.model.Media;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class Utility 
{
	private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB"};
	
	public static String getMediaFilePath(Media m)
	{
		return m.MEDIA_FILE_PATH;
	}
	
	/**
	 * The file's length as a readable size, such as "1.5 MB"; a missing file reads as "0 B".
	 */
	public static String getFileSize(String file_path)
	{
		double size = new File(file_path).length();
		int unit = 0;
		
		// Sizes stop at GB, so a terabyte reads as 1024 GB. For example, 1536 bytes is 1536 / 1024
		// = 1.5, shown as "1.5 KB".
		while(size >= 1024 && unit < SIZE_UNITS.length - 1)
		{
			size /= 1024;
			unit++;
		}
		
		// "#.##" keeps at most two decimals and drops trailing zeros, so 10 bytes reads "10 B".
		// The decimal mark follows the default locale.
		return new DecimalFormat("#.##").format(size) + " " + SIZE_UNITS[unit];
	}
	
	public static boolean isAvailable(Context context, Intent intent)
	{
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity needs.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
	
	/**
	 * Returns a reversed copy, so that the newest rows, read last from the database, come first.
	 */
	public static ArrayList<Media> reverseMedia(ArrayList<Media> medias)
	{
		ArrayList<Media> reversed = new ArrayList<Media>(medias);
		Collections.reverse(reversed);
		
		return reversed;
	}
}
