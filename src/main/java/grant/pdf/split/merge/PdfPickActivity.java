package grant.pdf.split.merge;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.model.Media;
import grant.jpg.to.pdf.utility.FileManager;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose button picks PDFs through the system's picker and whose text shows what came of
 * the work done on them; the split and merge screens build on it.
 */
public abstract class PdfPickActivity extends Activity
{
	/**
	 * onActivityResult ignores results sent under any other request code.
	 */
	protected static final int PICK_PDF = 1;
	
	private final int actionText;
	private final boolean allowsMultiple;
	
	protected PdfPickActivity(int actionText, boolean allowsMultiple)
	{
		this.actionText = actionText;
		this.allowsMultiple = allowsMultiple;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		
		Button action = (Button)findViewById(R.id.action);
		action.setText(actionText);
		action.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("application/pdf");
				// This is false for the split screen and true for the merge screen. A picker may
				// still return a single file either way.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowsMultiple);
				startActivityForResult(intent, PICK_PDF);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A cancelled picker changes nothing.
		if(requestCode != PICK_PDF || resultCode != RESULT_OK || data == null)
			return;
		
		// Several picked files come back as ClipData, a single one may come as the data Uri only.
		List<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		
		if(clip != null)
		{
			// Items are kept in the order the picker gives them, which process treats as the pick
			// order.
			for(int i = 0; i < clip.getItemCount(); i++)
				uris.add(clip.getItemAt(i).getUri());
		}
		else if(data.getData() != null)
		{
			uris.add(data.getData());
		}
		
		// An empty result changes nothing, so process always gets at least one Uri.
		if(!uris.isEmpty())
			((TextView)findViewById(R.id.status)).setText(process(uris));
	}
	
	/**
	 * Works on the picked files, in the order picked, and returns the message to show.
	 */
	protected abstract String process(List<Uri> uris);
	
	protected PDDocument load(Uri uri) throws IOException
	{
		// A missing file throws FileNotFoundException, an IOException, which process catches.
		InputStream in = getContentResolver().openInputStream(uri);
		
		try
		{
			// The whole stream is read here, so closing it afterwards leaves the document usable.
			return PDDocument.load(in);
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * Saves and closes the document in the home folder, and records it so that My Files lists it;
	 * a file saved again under the same name keeps one row.
	 */
	protected String save(PDDocument document, String name) throws IOException
	{
		String path = FileManager.getHOME() + "/" + name;
		
		try
		{
			// The document is closed even if saving fails, so callers must not use it after this
			// call.
			document.save(path);
		}
		finally
		{
			document.close();
		}
		
		Media media = new Media();
		media.MEDIA_FILE_PATH = path;
		MediaDB db = new MediaDB(this);
		// Deleting the row first means splitting the same file twice still leaves one row per
		// page.
		db.deleteMediaByName(path);
		db.insertMedia(media);
		
		return path;
	}
}
