/*
 * Tests of the merge screen. Two picked PDFs become one saved file with their pages in pick order,
 * and My Files lists it. A single file, or a Uri that cannot be opened, gives a message and saves
 * nothing.
 */
package grant.pdf.split.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.model.Media;
import grant.jpg.to.pdf.utility.FileManager;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PdfJoinerActivityTest extends AppTest {

    @Test
    public void mergeJoinsThePickedPdfsInOrderIntoOneThatMyFilesLists() throws Exception {
        startApp(true);
        PdfJoinerActivity joiner = open(R.id.pdf_merger, PdfJoinerActivity.class);
        pick(joiner, pdf("first.pdf", 2), pdf("second.pdf", 1));
        List<Media> saved = new MediaDB(app).getMedias();
        assertEquals(1, saved.size());
        // first.pdf has pages 100 and 101 wide and second.pdf one page 102 wide, so this order
        // shows the files were joined as picked.
        assertEquals(Arrays.asList(100f, 101f, 102f), pageWidths(saved.get(0).MEDIA_FILE_PATH));
        comeBack();
        assertEquals(1, rows().size());
    }

    @Test
    public void fewerThanTwoFilesOrOneThatIsNoPdfLeavesNothing() throws Exception {
        startApp(true);
        PdfJoinerActivity joiner = open(R.id.pdf_merger, PdfJoinerActivity.class);
        TextView status = (TextView) joiner.findViewById(R.id.status);
        pick(joiner, pdf("only.pdf", 1));
        assertEquals(joiner.getString(R.string.merge_too_few), status.getText().toString());

        // missing.pdf was never written, so opening it throws during loading: good.pdf has already
        // loaded, but nothing has been saved yet.
        pick(joiner, pdf("good.pdf", 1), Uri.fromFile(new File(app.getCacheDir(), "missing.pdf")));
        assertEquals(joiner.getString(R.string.merge_failed), status.getText().toString());
        assertEquals(0, new File(FileManager.getHOME()).list().length);
        assertTrue(new MediaDB(app).getMedias().isEmpty());
    }
}
