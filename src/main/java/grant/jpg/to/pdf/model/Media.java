/*
 * Plain record of one media entry; ID defaults to 0, text fields to null.
 */
package grant.jpg.to.pdf.model;

public class Media 
{
	public int MEDIA_ID = 0;
	public String MEDIA_FILE_PATH = null;
	public String MEDIA_NAME = null;
	public String MEDIA_EXTENSION = null;
	public String MEDIA_BITRATE = null;
	public String MEDIA_FREQUENCY = null;
}
