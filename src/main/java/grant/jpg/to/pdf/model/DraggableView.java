/*
 * Holds a media file path and an optional drawable, both null unless set.
 */
package grant.jpg.to.pdf.model;

import android.graphics.drawable.Drawable;

public class DraggableView
{
	public String MEDIA_FILE_PATH = null;
	public Drawable MEDIA_DRAWABLE = null;
	
	public DraggableView()
	{
	}
	
	public DraggableView(String MEDIA_FILE_PATH)
	{
		this.MEDIA_FILE_PATH = MEDIA_FILE_PATH;
	}
}
