/*
 * Tests of the home screen: its menu buttons and the screens they start, the storage permission
 * request and the dialog shown when it is denied, and My Files. My Files lists recorded files
 * newest first and lets each row be viewed, shared or deleted. Files are set up by writing them to
 * the home folder and inserting their rows before the app starts, so the list reads them at
 * launch.
 */
package grant.pdf.split.merge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.model.Media;
import grant.jpg.to.pdf.utility.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class HomeActivityTest extends AppTest {

    /**
     * Writes a file of the given number of zero bytes into the home folder and inserts its row, as
     * a saved PDF is recorded, then returns the path for checks. A row inserted later is listed
     * above one inserted earlier.
     */
    private String record(String name, int bytes) throws Exception {
        String path = FileManager.getHOME() + "/" + name;
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[bytes]);
        out.close();
        Media media = new Media();
        media.MEDIA_FILE_PATH = path;
        new MediaDB(app).insertMedia(media);
        return path;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsMenuAndEmptyMyFiles() throws Exception {
        Activity home = startApp(true);
        assertTrue(home.findViewById(R.id.pdf_splitter).isShown());
        assertTrue(home.findViewById(R.id.pdf_merger).isShown());
        assertTrue(home.findViewById(R.id.remove_ads).isShown());
        assertTrue(home.findViewById(R.id.rv).isShown());
        // With no rows recorded, the empty-list prompt is shown beside the list.
        assertTrue(home.findViewById(R.id.no_media_prompt).isShown());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void menuButtonsStartTheirScreens() throws Exception {
        Activity home = startApp(true);
        // Each click's started intent is read right after that click, since nextStarted removes
        // intents one at a time.
        click(home.findViewById(R.id.pdf_splitter));
        assertEquals(PdfCutterActivity.class.getName(), nextStarted());
        click(home.findViewById(R.id.pdf_merger));
        assertEquals(PdfJoinerActivity.class.getName(), nextStarted());
        click(home.findViewById(R.id.remove_ads));
        assertEquals(InAppBillingActivity.class.getName(), nextStarted());
    }

    @Test
    public void deniedWritePermissionShowsTheDialog() throws Exception {
        Activity home = startApp(false);
        // Without the permission, the app asks for it at launch. Robolectric records that request
        // as an activity started for a result, whose extra lists the permissions asked for.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Answering with PERMISSION_DENIED reaches the app's permission callback, which must then
        // show an alert with the denial message.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent(request.intent)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals(home.getString(R.string.nnf_permission_external_write_denied),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myFilesListsRecordedFilesNewestFirst() throws Exception {
        String older = record("older.pdf", 10);
        // 1536 bytes reads as 1.5 KB, because getFileSize divides by 1024 once and formats 1.5
        // with "#.##". The 10-byte file stays below 1024 and reads as 10 B.
        String newer = record("newer.pdf", 1536);
        Activity home = startApp(true);
        List<View> rows = rows();
        assertEquals(2, rows.size());
        // newer.pdf was inserted last, so it comes first, since reverseMedia turns the database
        // order around.
        assertEquals("newer.pdf", text(rows.get(0), R.id.file_name));
        assertEquals(newer, text(rows.get(0), R.id.file_path));
        assertEquals("1.5 KB", text(rows.get(0), R.id.file_size));
        assertEquals(older, text(rows.get(1), R.id.file_path));
        assertEquals("10 B", text(rows.get(1), R.id.file_size));
        assertFalse(home.findViewById(R.id.no_media_prompt).isShown());
    }

    @Test
    public void viewOpensAReaderOrAsksForOneAndShareOpensAChooser() throws Exception {
        String path = record("a.pdf", 10);
        Activity home = startApp(true);
        // No installed activity can view PDFs yet, so View shows the install-a-reader prompt
        // instead of starting anything.
        click(rows().get(0).findViewById(R.id.play));
        assertEquals(home.getString(R.string.prompt_install_pdf_reader),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A made-up reader is registered for ACTION_VIEW of application/pdf with the default
        // category, which the MATCH_DEFAULT_ONLY query in Utility.isAvailable needs in order to
        // find it.
        ComponentName reader = new ComponentName("some.reader", "some.reader.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
        click(rows().get(0).findViewById(R.id.play));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer is given the recorded file as the path of its data Uri.
        assertEquals(path, view.getData().getPath());

        click(rows().get(0).findViewById(R.id.share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser, and only the type of the intent wrapped inside it is checked.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /**
     * Taps delete on the top row, confirms with the dialog's R.id.save button, and returns the
     * text of the latest toast.
     */
    private String deleteFirstRow() {
        click(rows().get(0).findViewById(R.id.delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void deleteRemovesFileAndRowOrKeepsTheRowOnFailure() throws Exception {
        String kept = record("kept.pdf", 10);
        String gone = record("gone.pdf", 10);
        startApp(true);
        // gone.pdf was recorded last, so it is the top row and the first one deleted.
        assertEquals("''gone.pdf'' was successfully removed.", deleteFirstRow());
        assertFalse(new File(gone).exists());
        assertEquals(1, rows().size());

        // Removing kept.pdf from disk makes the next delete fail, after which its row must stay
        // both on screen and in the database.
        new File(kept).delete();
        assertEquals("Oopsy! Failed to delete ''kept.pdf''", deleteFirstRow());
        assertEquals(kept, text(rows().get(0), R.id.file_path));
        assertEquals(1, new MediaDB(app).getMedias().size());
    }
}
