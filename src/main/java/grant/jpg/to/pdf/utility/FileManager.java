/*
 * Resolves a storage root once at class load and keeps a Documents folder under it, creating that
 * folder before each file lookup or delete. The other helpers wrap java.io.File checks and
 * deletes.
 */
package grant.jpg.to.pdf.utility;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileManager 
{
	/**
	 * Both constants are computed when the class loads, so a card mounted later is not picked up.
	 */
	public static final String SD_CARD = getExternalSdCardPath();
	public static final String HOME = getExternalSdCardPath() + "/Documents";
	
	public static String getHOME()
	{
		createDefaultFolder();
		return HOME;
	}
	
	public static void createDefaultFolder()
	{
		File f = new File(HOME);
		
		if(!f.exists())
			f.mkdirs();
	}
	
	public static boolean doesFileExist(String file_path)
	{
		createDefaultFolder();
		File f = new File(file_path);
		
		return f.exists();
	}
	
	public static boolean isSDCardAvailable() 
	{
		String state = Environment.getExternalStorageState();

		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	public static boolean deleteFile(String name)
	{
		boolean deleted = false;
		createDefaultFolder();
		File f = new File(name);
		
		// The result reports only that the file existed beforehand.
		if(f.exists()){ f.delete(); deleted = true; }
		
		return deleted;
	}
	
	public static boolean deleteFileOnExit(String name)
	{
		boolean deleted = false;
		createDefaultFolder();
		File f = new File(name);
		
		// deleteOnExit defers removal to normal JVM exit, so true means scheduled, not yet
		// removed.
		if(f.exists()){ f.deleteOnExit(); deleted = true; }
		
		return deleted;
	}
	
	public static String getExternalSdCardPath() 
	{
		String path = null;

		List<String> sdCardPossiblePath = Arrays.asList("external_sd", "ext_sd", "external", "extSdCard");
		for (String sdPath : sdCardPossiblePath) {
			File file = new File("/mnt/", sdPath);

			// The loop does not stop at a match, so the last writable directory in the list wins;
			// with none, the primary external storage directory is used.
			if (file.isDirectory() && file.canWrite())
				path = file.getAbsolutePath();
		}

		File sdCardFile = (path != null) ? new File(path) : new File(Environment.getExternalStorageDirectory().getAbsolutePath());

		return sdCardFile.getAbsolutePath();
	}
}
