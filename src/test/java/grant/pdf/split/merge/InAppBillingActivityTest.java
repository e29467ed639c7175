/*
 * Tests of the remove-ads purchase, with the store's answer set through BillingStandIn. An unpaid
 * answer leaves the screen open with the failure message and keeps the menu button. A paid answer
 * records the purchase, closes the screen, and leaves the button hidden once home has resumed.
 */
package grant.pdf.split.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;

import org.junit.After;
import org.junit.Test;

public class InAppBillingActivityTest extends AppTest {

    @After
    public void storeAnswersUnpaid() {
        // Resetting after each test keeps a paid answer set in one test from carrying into the
        // next.
        BillingStandIn.setPaidForTest(false);
    }

    @Test
    public void buyingUnpaidRecordsNothingAndTheButtonStays() throws Exception {
        View removeAds = startApp(true).findViewById(R.id.remove_ads);
        assertTrue(removeAds.isShown());
        InAppBillingActivity billing = open(R.id.remove_ads, InAppBillingActivity.class);
        click(billing.findViewById(R.id.action));
        assertEquals(billing.getString(R.string.purchase_failed),
                ((TextView) billing.findViewById(R.id.status)).getText().toString());
        // A failed purchase leaves the screen open so the user can try again.
        assertFalse(billing.isFinishing());
        assertTrue(InAppBillingActivity.showAd(billing));
        comeBack();
        assertTrue(removeAds.isShown());
    }

    @Test
    public void buyingPaidRecordsThePurchaseAndTheMenuHidesTheButton() throws Exception {
        View removeAds = startApp(true).findViewById(R.id.remove_ads);
        InAppBillingActivity billing = open(R.id.remove_ads, InAppBillingActivity.class);
        // The store is set to answer paid only after the screen has opened and before the tap, so
        // only the purchase sees that answer.
        BillingStandIn.setPaidForTest(true);
        click(billing.findViewById(R.id.action));
        assertTrue(billing.isFinishing());
        assertFalse(InAppBillingActivity.showAd(billing));
        // The button is checked after home resumes, as happens when the billing screen closes.
        comeBack();
        assertEquals(View.GONE, removeAds.getVisibility());
    }
}
