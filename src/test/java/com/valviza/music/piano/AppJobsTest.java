/*
 * Robolectric tests of the keyboard screen's side jobs: the rate-us dialog with its cash reward,
 * the credits screen with its links, the daily reminder, and screen-view and search logging. Each
 * reminder step is driven by hand: the scheduled alarm's PendingIntent is fired, the started
 * NotifyService intent is run as an intent service, and then the notification's content intent is
 * sent. The dialogs are driven through their tags in Global, and the shared Session and Cash
 * preferences are read back to check what each button did.
 */
package com.valviza.music.piano;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.utils.notification.NotifyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppJobsTest extends PianoTestBase {

    /** Starts the keyboard and waits for the first day's rate-us check. */
    private static PianoActivity startFirstDay() throws Exception {
        // This is a static flag that outlives a single test, so it is reset before the activity
        // starts.
        Global.IS_LOADING = false;
        PianoActivity a = startPiano();
        // A rating number of 1 means the first day's check has already run.
        waitFor(() -> Session.getInstance(a).getRatingNumber() == 1);
        return a;
    }

    @Test
    public void rateUsOpensAfterUseOnTwoDaysAndRateNowOpensMarket() throws Exception {
        PianoActivity a = startFirstDay();
        // After some idle time the count is still 1 and the promo is hidden, so one day of use
        // alone does not open the dialog.
        idle(500);
        assertEquals(1, Session.getInstance(a).getRatingNumber());
        assertEquals(View.GONE, a.findViewById(R.id.pick_song_fragment_rating_promo_tv).getVisibility());

        // Moving the stored rating date into the past lets the next check count a second day,
        // which opens the dialog.
        Session.getInstance(a).setRatingDate("2000-01-01");
        View rate = dialog(a, Global.RATE_US_TAG);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pick_song_fragment_rating_promo_tv).getVisibility());
        // While the dialog is open, the promo text is shown and the background music button is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_background_music_btn).getVisibility());
        assertEquals(a.getString(R.string.rate_us_text), ((TextView) rate.findViewById(R.id.rate_us_dialog_thank_you)).getText().toString());
        click(rate.findViewById(R.id.rate_us_dialog_rate_button));

        // Rate now starts a view intent for the app's store page, closes the dialog, and credits
        // the rating reward exactly once.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valviza.music.piano", market.getDataString());
        assertTrue(closed(a, Global.RATE_US_TAG));
        assertEquals(Global.CASH_FOR_RATING, Cash.getInstance(a).getCash());
    }

    @Test
    public void rateUsLaterComesBackAndNeverPaysAndStopsIt() throws Exception {
        PianoActivity a = startFirstDay();
        // The count is set to 2 before each round, after which the dialog appears.
        Session.getInstance(a).setRatingNumber(2);
        click(dialog(a, Global.RATE_US_TAG).findViewById(R.id.rate_us_dialog_later_button));
        assertTrue(closed(a, Global.RATE_US_TAG));
        // The keyboard sounds again once the dialog is closed.
        AtomicInteger loud = KeyboardTest.sound();
        // The counter grows only when non-silent audio is written, so this waits until a tapped
        // key sounds once the dialog has closed.
        RecordingTest.tap(a, 7, 14);
        waitFor(() -> loud.get() > 0);

        Session.getInstance(a).setRatingNumber(2);
        click(dialog(a, Global.RATE_US_TAG).findViewById(R.id.rate_us_dialog_never_button));
        // Never also pays the rating reward, and the cash equals one reward.
        assertEquals(Global.CASH_FOR_RATING, Cash.getInstance(a).getCash());

        Session.getInstance(a).setRatingNumber(2);
        // After never, the count falls to 0 even when it is set to 2, and the dialog stays closed.
        waitFor(() -> Session.getInstance(a).getRatingNumber() == 0);
        idle(300);
        assertTrue(closed(a, Global.RATE_US_TAG));
        // The promo opens it again, and never does not pay twice.
        click(a.findViewById(R.id.pick_song_fragment_rating_promo_tv));
        click(dialog(a, Global.RATE_US_TAG).findViewById(R.id.rate_us_dialog_never_button));
        // The cash is still one reward after the second never.
        assertEquals(Global.CASH_FOR_RATING, Cash.getInstance(a).getCash());
    }

    @Test
    public void creditsListFilesWithLinks() throws Exception {
        PianoActivity a = startPiano();
        // Left before the credits have loaded, the screen takes its loading dialog along.
        openSongs(a).getView().findViewById(R.id.pick_song_fragment_credits_ib).performClick();
        // Running the pending transactions now puts the credits screen and its loading dialog in
        // place before the screen is left.
        a.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        backAtOnce(a);
        assertFalse(loading.isShowing());
        // Queued work from the screen that was left runs here, before the credits are opened
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        click(openSongs(a).getView().findViewById(R.id.pick_song_fragment_credits_ib));
        // The credits screen is the fragment tagged 1005.
        RecyclerView list = (RecyclerView) shown(a, "1005").getView().findViewById(R.id.credits_fragment_credits_rv);
        waitForRows(list, R.id.entry_credits_title_tv, "DejaVu Fonts", "Libraries");

        CharSequence text = ((TextView) row(list, "Libraries").findViewById(R.id.entry_credits_content_tv)).getText();
        // Links are read back as URLSpans, so the anchors in the content must become spans and not
        // stay in the text as raw markup.
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        // Eleven links are expected; the third must keep its full address, while the visible text
        // shows the address without its scheme and ends the line with a newline.
        assertEquals(11, links.length);
        assertEquals("https://github.com/JakeWharton/butterknife", links[2].getURL());
        assertTrue(text.toString().contains("ButterKnife: github.com/JakeWharton/butterknife\n"));
        assertFalse(text.toString().contains("<a"));
    }

    @Test
    public void dailyAlarmAtSevenPostsNotificationOpeningPiano() throws Exception {
        // Starting the activity schedules a repeating alarm at 19:00 whose interval is one day.
        PianoActivity a = startPiano();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent reaches the receiver, which must start NotifyService;
        // the test then runs that service intent itself.
        alarm.operation.send();
        shadowOf(a.getMainLooper()).idle();
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(NotifyService.class, service).create().handleIntent();

        // The reminder is posted with id 1, and its title is the notification string.
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(a.getString(R.string.notification), n.extras.getString(Notification.EXTRA_TITLE));
        // Sending the notification's content intent must start PianoActivity.
        n.contentIntent.send();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(PianoActivity.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenViewsGoToAnalyticsAndSearchesToAnswers() throws Exception {
        songServer();
        PianoActivity a = startPiano();
        PickSongFragment f = openSongsWithoutTutorial(a);
        // The screen name sent to the app tracker is read back under the &cd key.
        assertEquals("PickSong Fragment", AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP).get("&cd"));

        ((TextView) f.getView().findViewById(R.id.pick_song_fragment_search_et)).setText("saints");
        click(f.getView().findViewById(R.id.pick_song_fragment_search_ib));
        // A search is logged as "search: " plus the text under the Answers tag, and the test then
        // waits for the loading flag to clear so the search is finished before the next test.
        assertEquals("search: saints", ShadowLog.getLogsForTag("Answers").get(0).msg);
        waitFor(() -> !Global.IS_LOADING);
    }
}
