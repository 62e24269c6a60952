/*
 * Exercises the push handlers registered on PushAgent for the app: a custom message, the
 * notification built for each builder_id, and the click handler's custom action. Messages come
 * from one factory with fixed title, text, ticker and custom payload. The effects are read back
 * from the tracking lists, the built Notification and the latest toast.
 */
package com.fenrimex.cxthb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrimex.cxthb.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SysAppLicationPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * builder_id chooses the notification layout; the other fields are fixed so each test can
     * match them.
     */
    private static UMessage message(int builderId) {
        UMessage msg = new UMessage();
        msg.builder_id = builderId;
        msg.title = "Title";
        msg.text = "Text";
        msg.ticker = "Ticker";
        msg.custom = "custom payload";
        return msg;
    }

    @Test
    public void customMessageIsTrackedAsClickAndToasted() {
        UMessage msg = message(0);
        // Idling the main looper next lets any work the handler posted run before the asserts.
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        shadowOf(Looper.getMainLooper()).idle();
        // The custom message is counted as clicked and not as dismissed.
        assertTrue(UTrack.getInstance(app).clicked.contains(msg));
        assertFalse(UTrack.getInstance(app).dismissed.contains(msg));
        assertEquals("custom payload", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void builderId1UsesNotificationViewOthersTheDefault() {
        UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();
        // builder_id 1 gets a custom RemoteViews layout; the ticker, the app's own icon as small
        // icon, and the title, text and two icons inside the inflated layout are checked.
        Notification custom = handler.getNotification(app, message(1));
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        assertEquals("Ticker", custom.tickerText.toString());
        assertEquals(app.getApplicationInfo().icon, custom.getSmallIcon().getResId());
        // apply inflates the RemoteViews into a real view so its text and image contents can be
        // read.
        View view = custom.contentView.apply(app, new FrameLayout(app));
        assertEquals("Title", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Text", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.notification_large_icon)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.notification_small_icon)).getDrawable());

        // The other ids tried, 0 and 7, fall back to the standard notification with no content
        // view and the title in the extras.
        for (int id : new int[] {0, 7}) {
            Notification plain = handler.getNotification(app, message(id));
            assertNull(plain.contentView);
            assertEquals("Title", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
    }

    @Test
    public void clickOnCustomActionToasts() {
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message(0));
        // Asserted without idling the looper, so the toast is already recorded when the handler
        // returns.
        assertEquals("custom payload", ShadowToast.getTextOfLatestToast());
    }
}
