/*
 * Drives the launch screen under Robolectric: each test builds an activity, lets the main looper
 * run, then reads dialogs, text spans and started intents through Robolectric's shadows. The
 * consent test launches three times in a row, so it depends on consent being stored only by the
 * positive button and on that choice surviving into the next launch. The saved-login test first
 * signs in through the AppTestCase helpers and queues two cards. It then expects the launch to
 * open navigation and the upload to leave only the card the server refused.
 */
package com.cyvoria.cgg.office;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.LaunchActivity;
import com.cyvoria.cgg.office.activity.TermsActivity;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.share.free.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's consent dialog, the terms pages, and a saved login at launch. */
public class LaunchTest extends AppTestCase {

    /**
     * Builds the activity and takes it to resumed, then advances the main looper's clock by 600 ms
     * so that work posted with a delay within that time runs; the dialog or the next started
     * screen is read only after that.
     */
    private static LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void firstRunConsentLinksRejectAndAgree() {
        LaunchActivity first = launch();
        // The app's static instance must be the application Robolectric created for this activity.
        assertSame(first.getApplication(), BaseApplication.getInstance());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity shadow = shadowOf(first);
        Spanned content = (Spanned) dialog.getContentView().getText();
        // The loop pairs links[i] with texts[i], so it relies on getSpans returning the privacy
        // link before the service-terms link.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        int[] texts = {R.string.privacy, R.string.service_term};
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertEquals(first.getString(texts[i]),
                    content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString());
            // Each click must start a TermsActivity; getNextStartedActivity removes that intent,
            // so the second pass sees only the second click's intent.
            link.onClick(dialog.getContentView());
            assertEquals(TermsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Declining finishes the screen and starts nothing; the null check also proves the link
        // clicks left no extra intent behind.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        // Rejecting stores no consent: the next launch asks again, and agreeing opens company login.
        LaunchActivity second = launch();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A different dialog object shows the question was asked again rather than an old dialog
        // being read.
        assertNotSame(dialog, again);
        again.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        LaunchActivity third = launch();
        // No dialog has been shown since the second launch, so the stored consent skipped the
        // question and went straight to login.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsShowPrivacyThenEula() throws Exception {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((ViewGroup) terms.findViewById(R.id.progressBar).getParent()).getChildAt(0);
        assertEquals("file:///android_asset/CGG_Free_Privacy.htm", shadowOf(web).getLastLoadedUrl());
        terms.findViewById(R.id.bt_eula).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click per frame
        String eula = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/CGG_Free_EULA.htm", eula);
        terms.getAssets().open(eula.substring("file:///android_asset/".length())).close();
        terms.findViewById(R.id.bt_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/CGG_Free_Privacy.htm", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void savedLoginOpensNavigationAndUploadsQueuedCards() {
        // Company login and then employee E001 through the test server; 2 is the result code the
        // employee login screen must set.
        assertResult(signInEmployee(signInCompany("demo@cyvoria.com", "demo1234"), "E001", "91234567"), 2);
        // 5001 is the employment id the other tests punch for E001, so this queued card has a
        // matching employment.
        OfficeDB.saveCard(card(5001));
        OfficeDB.saveCard(card(9999));   // no such employment: the server refuses it, so it stays queued

        // getNextStartedActivity removes one intent per call, so looping until null empties the
        // queue and the launch's own intent is the first read afterwards.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens the logins started
        }
        LaunchActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The company travels as a Serializable under "company" inside the "bundle" extra, holding
        // what the earlier company login stored.
        Company company = (Company) next.getBundleExtra("bundle").getSerializable("company");
        assertEquals("Cyvoria Demo Ltd.", company.getName());
        assertTrue(activity.isFinishing());
        // The upload has not finished when launch returns, so the test waits until exactly one
        // queued card is left.
        waitFor("the accepted card deleted", () -> OfficeDB.getAllPunchCard().size() == 1);
        List<Card> left = OfficeDB.getAllPunchCard();
        assertEquals(9999, left.get(0).getEmploymentId());
    }

    /**
     * All arguments but the employment id are fixed, so the two queued cards differ only in that
     * id.
     */
    private static Card card(long employmentId) {
        return new Card(employmentId, 1001, 22.28, 114.16, "10.0.0.2", "office", 1, 1, "WORK_IN", 101, 1,
                "2024-05-06T09:00:00+08:00", "Central", "", "JPG", 80, false, "", "2024-05-06T00:00:00+08:00");
    }
}
