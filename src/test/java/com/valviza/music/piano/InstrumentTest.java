/*
 * Robolectric tests of the instrument picker, the fragment tagged 1002, which is reached from the
 * toolbar. The instruments sit in category rows, and each row has its own nested list. An entry
 * whose blockade is shown is locked: clicking it opens the buy dialog, which spends Cash and adds
 * the program number to InstrumentsOwned. Every test ends with waitForKeyboard, which checks that
 * the picker has closed, that the keyboard's instrument tag is the picked program, and that
 * Session stores the same program. This proves that picking still works after a purchase, a
 * refusal, a cancelled dialog, or a pause.
 */
package com.valviza.music.piano;

import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.InstrumentsOwned;
import com.valviza.music.piano.preferences.Session;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstrumentTest extends PianoTestBase {

    private static RecyclerView openInstruments(PianoActivity a) throws Exception {
        click(a.findViewById(R.id.toolbar_pick_instrument_btn));
        // The list is ready when its laid-out row count equals Global.INSTRUMENTS.size().
        RecyclerView list = (RecyclerView) shown(a, "1002").getView().findViewById(R.id.pick_instrument_fragment_rv);
        waitFor(() -> !list.isLayoutRequested() && list.getChildCount() == Global.INSTRUMENTS.size());
        return list;
    }

    /** The instrument's entry in its category's row. */
    private static View entry(RecyclerView categories, String category, String instrument) throws Exception {
        // Each category row holds a nested RecyclerView of instruments, and binding it can lag
        // behind the outer row, hence the wait for the named entry.
        RecyclerView inner = (RecyclerView) row(categories, category).findViewById(R.id.entry_pick_category_instruments_rv);
        waitFor(() -> row(inner, instrument) != null);
        return row(inner, instrument);
    }

    /** Waits until the keyboard is back, sounding the given program. */
    private static void waitForKeyboard(PianoActivity a, int program) throws Exception {
        Keyboard keyboard = (Keyboard) a.findViewById(R.id.piano_activity_keyboard);
        // The instrument's tag is compared with the MIDI program number, so 24 means the
        // instrument picked as Nylon Guitar.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1002") == null
                && keyboard.getInstrument() != null && keyboard.getInstrument().getTag() == program);
        assertEquals(program, Session.getInstance(a).getInstrumentProgram());
    }

    @Test
    public void pickingOwnedInstrumentMakesItTheKeyboardSound() throws Exception {
        PianoActivity a = startPiano();
        // Program 24 is marked as owned before the picker opens, so Nylon Guitar shows no
        // blockade.
        InstrumentsOwned.getInstance(a).addInstrument(24);
        RecyclerView categories = openInstruments(a);
        assertEquals(names(categories, R.id.entry_pick_category_name_tv).toString(), "[Organs and Mallets, Pianos, Strings]");
        // An entry of the chosen Grand Piano, reused for another instrument, loses its check.
        RecyclerView pianos = (RecyclerView) row(categories, "Pianos").findViewById(R.id.entry_pick_category_instruments_rv);
        RecyclerView.ViewHolder reused = pianos.getAdapter().createViewHolder(pianos, 0);
        // Position 0 is the selected Grand Piano, so binding it shows the check; rebinding the
        // same holder to position 1 must hide the check again.
        pianos.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.entry_pick_instrument_check_rl).getVisibility());
        pianos.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.entry_pick_instrument_check_rl).getVisibility());
        View guitar = entry(categories, "Strings", "Nylon Guitar");
        // An owned instrument has its blockade gone, so its own button is clickable.
        assertEquals(View.GONE, guitar.findViewById(R.id.entry_pick_instrument_blockade_rl).getVisibility());
        click(guitar.findViewById(R.id.entry_pick_instrument_btn));
        waitForKeyboard(a, 24);
    }

    @Test
    public void lockedInstrumentBoughtWithEnoughCashBecomesTheKeyboardSound() throws Exception {
        PianoActivity a = startPiano();
        // 150 cash covers the Vibraphone's price of 100, which leaves 50 after buying.
        Cash.getInstance(a).addCash(150);
        RecyclerView categories = openInstruments(a);
        View vibraphone = entry(categories, "Organs and Mallets", "Vibraphone");
        // Clicking the blockade of a locked instrument opens the buy dialog.
        click(vibraphone.findViewById(R.id.entry_pick_instrument_blockade_rl));
        View buy = dialog(a, Global.BUY_TAG);
        assertEquals("100", ((TextView) buy.findViewById(R.id.buy_dialog_price_tv)).getText().toString().trim());
        click(buy.findViewById(R.id.buy_dialog_yes_btn));
        // The bought Vibraphone is program 11; it becomes the keyboard sound and joins the owned
        // list.
        waitForKeyboard(a, 11);
        assertEquals(50, Cash.getInstance(a).getCash());
        assertTrue(InstrumentsOwned.getInstance(a).getInstruments().contains(11));
    }

    @Test
    public void buyingInstrumentWithTooLittleCashIsRefusedAndPickingWorksAgain() throws Exception {
        PianoActivity a = startPiano();
        // 199 is not enough for Strings, so buying is refused with a toast, and neither the cash
        // nor the owned list changes.
        Cash.getInstance(a).addCash(199);
        RecyclerView categories = openInstruments(a);
        click(entry(categories, "Strings", "Strings").findViewById(R.id.entry_pick_instrument_blockade_rl));
        click(dialog(a, Global.BUY_TAG).findViewById(R.id.buy_dialog_yes_btn));
        assertEquals("You do not have enough cash for this.", ShadowToast.getTextOfLatestToast());
        assertEquals(199, Cash.getInstance(a).getCash());
        // The refused Strings would have been program 48, and its entry stays locked.
        assertFalse(InstrumentsOwned.getInstance(a).getInstruments().contains(48));
        assertEquals(View.VISIBLE, entry(categories, "Strings", "Strings").findViewById(R.id.entry_pick_instrument_blockade_rl).getVisibility());

        // Picking still works after the refusal; the Grand Piano check area selects program 0.
        click(entry(categories, "Pianos", "Grand Piano").findViewById(R.id.entry_pick_instrument_check_rl));
        waitForKeyboard(a, 0);
    }

    @Test
    public void buyDialogCancelledOrClosedByLeavingTheAppLetsPickingWorkAgain() throws Exception {
        PianoActivity a = startPiano();
        RecyclerView categories = openInstruments(a);
        click(entry(categories, "Strings", "Strings").findViewById(R.id.entry_pick_instrument_blockade_rl));
        dialog(a, Global.BUY_TAG);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(Global.BUY_TAG)).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        click(entry(categories, "Pianos", "Grand Piano").findViewById(R.id.entry_pick_instrument_btn));
        waitForKeyboard(a, 0);

        categories = openInstruments(a);
        click(entry(categories, "Strings", "Strings").findViewById(R.id.entry_pick_instrument_blockade_rl));
        dialog(a, Global.BUY_TAG);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing the activity while the buy dialog is open must close it, and picking must still
        // work after resuming.
        instrumentation.callActivityOnPause(a);
        shadowOf(Looper.getMainLooper()).idle();
        instrumentation.callActivityOnResume(a);
        assertTrue(closed(a, Global.BUY_TAG));
        click(entry(categories, "Pianos", "Grand Piano").findViewById(R.id.entry_pick_instrument_btn));
        waitForKeyboard(a, 0);
    }
}
