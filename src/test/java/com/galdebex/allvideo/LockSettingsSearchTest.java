/*
 * Robolectric tests for four screens: the PIN lock, the hidden-video gallery, the sort setting and
 * video search. Each test drives a real activity through view clicks and typed text. It then
 * checks what followed: the "checkbox" and "MyPrefsFile" shared preferences, the Preferenc
 * "oldPath" list, the next started intent and the latest toast. The static helpers type into an
 * EditText, take the ListView that forms a screen's content, and pick an item in the newest
 * AlertDialog. The lock tests rely on order: a PIN must be stored by one submit before a later
 * activity can be unlocked with it.
 */
package com.galdebex.allvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galdebex.allvideo.DataHideMAinn.Preferenc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LockSettingsSearchTest extends AppTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static ListView listOf(Activity activity) {
        // Assumes the ListView is the first child of the activity's content frame; any other first
        // child makes this cast throw ClassCastException.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void chooseInDialog(int item) {
        // Picks from whichever AlertDialog opened last, so call it right after the click that
        // opens the dialog; idle() follows so work posted by the choice can run before the caller
        // asserts.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /**
     * Builds a fresh lock screen for each attempt and returns it, so the caller can check whether
     * it is finishing and what it started.
     */
    PasscodeActivity unlockWith(String pin) {
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        type(lock, R.id.pin_edit, pin);
        lock.findViewById(R.id.passcode_ok).performClick();
        return lock;
    }

    @Test
    public void pinIsSetWithAQuestionAndOnlyTheRightPinOpensTheHiddenVideos() {
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        type(lock, R.id.pin_edit, "12");
        type(lock, R.id.question_edit, "First pet?");
        type(lock, R.id.answer_edit, "Rex");
        // A two-digit PIN is expected to be refused, leaving the lock open; the four-digit PIN on
        // the second submit is accepted, finishes the screen and sets isLogin.
        lock.findViewById(R.id.passcode_ok).performClick();
        assertFalse(lock.isFinishing());
        type(lock, R.id.pin_edit, "1234");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertTrue(lock.isFinishing());
        assertTrue(lock.getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false));

        // With a PIN stored, both a wrong PIN and an empty one must keep the lock open, start
        // nothing and show the "Wrong PIN" toast.
        for (String wrong : new String[]{"9999", ""}) {
            PasscodeActivity refused = unlockWith(wrong);
            assertFalse(refused.isFinishing());
            assertNull(nextStarted(refused));
            assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        }
        PasscodeActivity opened = unlockWith("1234");
        assertEquals(HiddenVideoActivity.class.getName(), nextStarted(opened).getComponent().getClassName());
    }

    @Test
    public void theRightAnswerLetsAForgottenPinBeSetAnew() {
        SharedPreferences lockPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        // Preloads the lock state as if a PIN, question and answer had already been set; commit()
        // writes synchronously, so the activity built next reads these values at setup.
        lockPrefs.edit().putString("pin", "1234").putString("question", "First pet?").putString("answer", "Rex")
                .putBoolean("isLogin", true).commit();
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        lock.findViewById(R.id.forgot_pin).performClick();
        type(lock, R.id.answer_edit, "Tom");
        lock.findViewById(R.id.passcode_ok).performClick();
        // "Tom" is refused, but "rex" is then accepted against the stored "Rex", so the answer is
        // expected to match without regard to case and to set "changepass".
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        type(lock, R.id.answer_edit, "rex");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean("changepass", false));

        // In change mode a new PIN with the answer finishes the lock, and only afterwards does
        // "5678" open the hidden videos.
        type(lock, R.id.pin_edit, "5678");
        type(lock, R.id.answer_edit, "Rex");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(HiddenVideoActivity.class.getName(), nextStarted(unlockWith("5678")).getComponent().getClassName());
    }

    @Test
    public void hiddenVideosPlayAndUnhideToTheirOldPath() throws Exception {
        File hidden = video(".MyGallery/video/a.mp4", 1000);
        File original = new File(storage, "Movies/a.mp4");
        Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
        // The unrelated path comes first, so unhiding must pick the entry for a.mp4 rather than
        // the first one; only that entry may be removed.
        preferenc.putListString("oldPath", new ArrayList<>(Arrays.asList(new File(storage, "Other/b.mp4").getPath(), original.getPath())));
        HiddenVideoActivity gallery = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
        ListView list = listOf(gallery);
        assertEquals(1, list.getCount());

        // Clicking the row opens a dialog in which item 0 plays the hidden file by its gallery
        // path and item 1 unhides it.
        list.performItemClick(null, 0, 0);
        chooseInDialog(0);
        assertEquals(hidden.getPath(), nextStarted(gallery).getStringExtra("videoItem"));

        list.performItemClick(null, 0, 0);
        // Unhiding moves the file back to its recorded path, drops that path from "oldPath" and
        // empties the gallery list.
        chooseInDialog(1);
        assertTrue(original.exists());
        assertFalse(hidden.exists());
        assertEquals(Arrays.asList(new File(storage, "Other/b.mp4").getPath()), preferenc.getListString("oldPath"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void theSortChosenInSettingsOrdersTheList() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The sort is chosen before any video exists and before the app starts, so the choice must
        // persist for the launched main screen to apply it.
        listOf(settings).performItemClick(null, 0, 0);
        chooseInDialog(2);
        video("Movies/a.mp4", 9000);
        video("Movies/b.mp4", 3000);
        ActionMainActivity activity = StartApp.launch();

        assertEquals(Arrays.asList("b.mp4", "a.mp4"), titles(list(
                activity.getSupportFragmentManager().findFragmentByTag("allvideos").getView(), R.id.rAll_all_Video)));
    }

    @Test
    public void searchFiltersByTitleAndPlaysTheChosenVideo() throws Exception {
        video("Movies/Holiday.mp4", 1000);
        File birthday = video("Movies/Birthday.mp4", 1000);
        StartApp.launch();
        Activity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.search_list);
        assertEquals(2, results.getCount());
        // Upper-case "BIRTH" is expected to match "Birthday", so the filter ignores case; "posss"
        // 0 is the position within the filtered results.
        type(search, R.id.search_edit, "BIRTH");
        assertEquals(1, results.getCount());
        results.performItemClick(null, 0, 0);
        Intent play = nextStarted(search);
        assertEquals(birthday.getPath(), play.getStringExtra("videoItem"));
        assertEquals(0, play.getIntExtra("posss", -1));

        // The main list is in ascending name order (see MainScreenTest), so index 1 is Holiday; a
        // search opened with only that entry must find nothing for "BIRTH".
        Intent fromFolder = new Intent().putExtra("searchvideoList", new ArrayList<>(ActionMainActivity.all_video.subList(1, 2)));
        Activity folderSearch = Robolectric.buildActivity(VideoSearchActivity.class, fromFolder).setup().get();
        type(folderSearch, R.id.search_edit, "BIRTH");
        assertEquals(0, ((ListView) folderSearch.findViewById(R.id.search_list)).getCount());
    }
}
