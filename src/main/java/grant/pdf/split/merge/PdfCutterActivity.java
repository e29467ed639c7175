package grant.pdf.split.merge;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import grant.jpg.to.pdf.utility.FileManager;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The split screen: each page of the picked PDF is saved as a PDF of its own, named after the
 * source file and the page number.
 */
public class PdfCutterActivity extends PdfPickActivity
{
	public PdfCutterActivity()
	{
		super(R.string.pick_to_split, false);
	}
	
	@Override
	protected String process(List<Uri> uris)
	{
		// Only the first file is split, since this screen asks the picker for one.
		Uri uri = uris.get(0);
		PDDocument source = null;
		
		try
		{
			source = load(uri);
			String name = getName(uri);
			// The page documents share objects with source, so source stays open until every page
			// is saved.
			List<PDDocument> pages = new Splitter().split(source);
			
			// Pages are numbered from 1, so page 3 of report.pdf is saved as report_page3.pdf.
			for(int i = 0; i < pages.size(); i++)
				save(pages.get(i), name + "_page" + (i + 1) + ".pdf");
			
			return getString(R.string.split_done, pages.size(), FileManager.getHOME());
		}
		catch(IOException e)
		{
			return getString(R.string.split_failed);
		}
		finally
		{
			// source is still null if load failed.
			IOUtils.closeQuietly(source);
		}
	}
	
	/**
	 * The picked file's name without its .pdf ending: its display name where the provider gives
	 * one, else the last part of its path.
	 */
	private String getName(Uri uri)
	{
		// This is kept when the query gives no cursor or no row.
		String name = new File(uri.getPath()).getName();
		Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		
		if(cursor != null)
		{
			if(cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}
		
		// Only a final ".pdf", in any case, is removed, so "a.pdf.pdf" becomes "a.pdf".
		return name.replaceFirst("(?i)\\.pdf$", "");
	}
}
