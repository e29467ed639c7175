/*
 * Tests of the split screen. A three-page PDF becomes three one-page files named after it, each
 * holding the right source page, and My Files lists them newest first once home resumes. A file
 * that is not a PDF saves no file and no row, and a cancelled pick also leaves the status text
 * unchanged.
 */
package grant.pdf.split.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.utility.FileManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class PdfCutterActivityTest extends AppTest {

    @Test
    public void splitSavesEachPageAsAPdfThatMyFilesLists() throws Exception {
        startApp(true);
        PdfCutterActivity cutter = open(R.id.pdf_splitter, PdfCutterActivity.class);
        pick(cutter, pdf("report.pdf", 3));
        for (int page = 1; page <= 3; page++) {
            String path = FileManager.getHOME() + "/report_page" + page + ".pdf";
            // pdf gives the three pages widths of 100, 101 and 102, so page n must be 99 + n wide.
            // For example, report_page2.pdf holds the page that is 101 wide.
            assertEquals(Arrays.asList(99f + page), pageWidths(path));
        }
        comeBack();
        List<View> rows = rows();
        assertEquals(3, rows.size());
        // The last page is saved last, so its row is at the top.
        assertEquals("report_page3.pdf", ((TextView) rows.get(0).findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void aFileThatIsNoPdfOrACancelledPickLeavesNothing() throws Exception {
        startApp(true);
        PdfCutterActivity cutter = open(R.id.pdf_splitter, PdfCutterActivity.class);
        File notes = new File(app.getCacheDir(), "notes.pdf");
        FileOutputStream out = new FileOutputStream(notes);
        out.write("just some notes".getBytes());
        out.close();
        // PDFBox cannot parse these bytes, so loading throws IOException and the screen shows
        // split_failed before anything is saved.
        pick(cutter, Uri.fromFile(notes));
        TextView status = (TextView) cutter.findViewById(R.id.status);
        assertEquals(cutter.getString(R.string.split_failed), status.getText().toString());

        status.setText("");
        click(cutter.findViewById(R.id.action));
        // The picker's answer is sent by hand as RESULT_CANCELED with no data, which
        // onActivityResult drops at once, so the cleared text stays as it was.
        cutter.onActivityResult(PdfPickActivity.PICK_PDF, Activity.RESULT_CANCELED, null);
        assertEquals("", status.getText().toString());
        assertEquals(0, new File(FileManager.getHOME()).list().length);
        assertTrue(new MediaDB(app).getMedias().isEmpty());
    }
}
