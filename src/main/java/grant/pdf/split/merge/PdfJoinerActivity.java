package grant.pdf.split.merge;

import android.net.Uri;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The merge screen: the picked PDFs are joined, in the order picked, into one new PDF.
 */
public class PdfJoinerActivity extends PdfPickActivity
{
	public PdfJoinerActivity()
	{
		super(R.string.pick_to_merge, true);
	}
	
	@Override
	protected String process(List<Uri> uris)
	{
		// A single file has nothing to join, so it gets a message and no copy.
		if(uris.size() < 2)
			return getString(R.string.merge_too_few);
		
		List<PDDocument> sources = new ArrayList<PDDocument>();
		
		try
		{
			// Every file is read before anything is written, so a bad one leaves nothing behind.
			for(Uri uri : uris)
				sources.add(load(uri));
			
			PDDocument merged = new PDDocument();
			PDFMergerUtility merger = new PDFMergerUtility();
			
			for(PDDocument source : sources)
				merger.appendDocument(merged, source);
			
			// The time stamp keeps a new merge from replacing an earlier one.
			return getString(R.string.merge_done, save(merged, "merged_" + System.currentTimeMillis() + ".pdf"));
		}
		catch(IOException e)
		{
			return getString(R.string.merge_failed);
		}
		finally
		{
			// The sources stay open until merged is saved, since it may still read from them; this
			// runs on success and failure alike.
			for(PDDocument source : sources)
				IOUtils.closeQuietly(source);
		}
	}
}
