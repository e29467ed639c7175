/*
 * Lists the saved media entries from MediaDB in a vertical list, with a prompt when there are
 * none. onCreateView makes sure the default folder exists, opens the database and sets up the
 * RecyclerView. Each resume, or a call to refresh, reloads the list and swaps in a new adapter,
 * using the database, list and view from onCreateView, so reloads must follow it.
 */
package grant.jpg.to.pdf.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import grant.jpg.to.pdf.adapter.MyFilesAdapter;
import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.model.Media;
import grant.jpg.to.pdf.utility.FileManager;
import grant.jpg.to.pdf.utility.Utility;
import grant.pdf.split.merge.R;

import java.util.ArrayList;

public class MyFilesFragment extends Fragment
{	
	MediaDB db = null;
	ArrayList<Media> medias = null;
	View view;
	Typeface tf;
	private RecyclerView rv = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_conversions, container, false);
		
		FileManager.createDefaultFolder();
		
		db = new MediaDB(getActivity());
		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font.ttf");
		rv = (RecyclerView)view.findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Tells RecyclerView that adapter changes do not alter its own size, so it can skip
		// relayout of itself.
		rv.setHasFixedSize(true);
		
		return view;
	}
	
	protected void show(String message) 
	{
		// The message is parsed as HTML, so tags in it are rendered rather than shown as text.
		new AlertDialog.Builder(getActivity())
		.setMessage(Html.fromHtml(message))
		.setNegativeButton("Okay", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}).create().show();
	}
	
	public void reloadItems()
	{
		medias = db.getMedias();
		ArrayList<Media> media_items = Utility.reverseMedia(medias);
		// A fresh adapter per reload replaces the whole list with the current query result.
		rv.setAdapter(new MyFilesAdapter(this, media_items));
		
		((TextView)view.findViewById(R.id.no_media_prompt)).setTypeface(tf);
		
		// One or more items hides the empty prompt; zero shows it.
		if(media_items.size() >= 1)
		{
			view.findViewById(R.id.no_media_prompt).setVisibility(View.GONE);
		}
		else
		{
			view.findViewById(R.id.no_media_prompt).setVisibility(View.VISIBLE);
		}
	}
	
	public void refresh()
	{
		reloadItems();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		reloadItems();
	}
}
