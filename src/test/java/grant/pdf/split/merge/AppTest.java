/*
 * A base for the Robolectric tests, which start the app through its launch intent and drive its
 * screens as a user would. Every test begins with an empty home folder. startApp keeps the home
 * screen's controller in home, which comeBack, open and rows then read, so startApp must run
 * first. pick answers the picker that a screen's action button starts, while pdf and pageWidths
 * make and read PDFs whose page widths mark each page, so page order can be checked after a split
 * or merge.
 */
package grant.pdf.split.merge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import grant.jpg.to.pdf.utility.FileManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<? extends Activity> home;
    /**
     * Width of the next page that pdf makes. JUnit builds a new test object per test, so in each
     * test the first page is 100 wide, the next 101, and so on.
     */
    private int nextPageWidth = 100;

    /**
     * Saved files land in the home folder, so clearing it keeps one test's output from counting in
     * the next.
     */
    @Before
    public void emptyHomeFolder() {
        for (File file : new File(FileManager.getHOME()).listFiles()) {
            file.delete();
        }
    }

    /**
     * With grantStorage false, the write permission is not granted before launch, which lets a
     * test see the app ask for it.
     */
    protected Activity startApp(boolean grantStorage) throws Exception {
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The package's launch intent names the first screen, so the test starts whatever activity
        // is declared as the launcher rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the screen through create, start and resume and makes it visible, so its
        // views can be clicked and checked with isShown.
        home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idle();
        return home.get();
    }

    /** Brings the home screen back to the front, as after the user leaves another screen. */
    protected void comeBack() {
        // Pausing and resuming puts the home screen through its resume callbacks again, as happens
        // when another screen on top of it closes.
        home.pause().resume();
        idle();
    }

    protected void idle() {
        // Runs what the main looper has queued for the next second, such as posted or delayed
        // work, so checks see its outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected String nextStarted() {
        // Takes the next intent the app started with startActivity. Each call removes the intent
        // it returns, so a test reads started screens one at a time, in turn.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the home screen's button and opens the screen that it starts. */
    protected <T extends Activity> T open(int button, Class<T> screen) {
        click(home.get().findViewById(button));
        // The click does not really start the screen. The test checks that the sent intent names
        // the expected class, then builds the screen from that same intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The cards that My Files shows, made as its list makes them. */
    protected List<View> rows() {
        // In the RecyclerView stub, R.id.rv is a ListView, so its list adapter gives the rows.
        ListView list = (ListView) home.get().findViewById(R.id.rv);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is made fresh, with no view to reuse, and bound to position i as the list
            // would bind it.
            View row = adapter.getView(i, null, list);
            // Rows whose R.id.cv card is not visible are left out, so only cards a user would see
            // are counted.
            if (row.findViewById(R.id.cv).getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A PDF of the given number of pages, each page a width of its own so that the order shows. */
    protected Uri pdf(String name, int pages) throws IOException {
        File file = new File(app.getCacheDir(), name);
        PDDocument document = new PDDocument();
        for (int i = 0; i < pages; i++) {
            // Widths go up by one per page across all calls in a test. For example,
            // pdf("first.pdf", 2) followed by pdf("second.pdf", 1) gives pages 100, 101 and 102
            // wide.
            document.addPage(new PDPage(new PDRectangle(nextPageWidth++, 100)));
        }
        document.save(file);
        document.close();
        // A file Uri, which the screens open through the content resolver just as they would a
        // picker's Uri.
        return Uri.fromFile(file);
    }

    protected static List<Float> pageWidths(String path) throws IOException {
        // Reads each page's media-box width in page order, so a test can tell which source page
        // ended up where.
        PDDocument document = PDDocument.load(new File(path));
        List<Float> widths = new ArrayList<>();
        for (PDPage page : document.getPages()) {
            widths.add(page.getMediaBox().getWidth());
        }
        document.close();
        return widths;
    }

    /** Taps the screen's button and answers its picker with the files, several as ClipData. */
    protected void pick(Activity screen, Uri... uris) {
        click(screen.findViewById(R.id.action));
        // The intent that the action button started for a result, checked to be a PDF pick before
        // it is answered.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        Intent result = new Intent();
        // One file comes back as the data Uri and several as ClipData, which are the two forms the
        // screen's result handler reads.
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else {
            // newRawUri holds the first Uri with no label, and the rest are added after it in
            // order, which the screens treat as the pick order.
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            result.setClipData(clip);
        }
        // Delivers RESULT_OK with the files to the screen's onActivityResult, under the request
        // code the screen used.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }
}
