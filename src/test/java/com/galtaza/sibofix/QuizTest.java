/*
 * Drives the tic-tac-toe quiz, reached from the home screen's quick action, against a stub server.
 * The screens are reached in a fixed order: sign in, tap the quick action, wait for the level list
 * to fill, then tap a row to open its play screen and wait for the loading dialog to close. answer
 * taps a grid square and checks that the dialog shows that square's question from the server's
 * state. It then picks an option and checks that the square shows a tick or a cross. After each
 * game the tests read the server's state and request log to see what the app stored or sent.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.google.gson.JsonObject;
import com.welvitix.ui.PlayActivity;
import com.welvitix.ui.TictacActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The quiz module from the "Tic Tac Toe" quick action, against its own server (game.example). */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Set by startServer before each test; answer and the assertions read its state and log
     * directly.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** Signs in Asha Menon, taps the plus tab's quick action of that label and follows the screen it opens. */
    static <T extends Activity> T quickAction(String label, Class<T> screen) throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.quickAction(home, label);
        return AppHost.follow(screen);
    }

    /** The list's rows once the app has filled it from the server's reply (a new adapter). */
    static ListView rows(ListView list, android.widget.ListAdapter before) {
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter() != before);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Gives the resource id the row's level icon was created from, so tests can compare it with
     * R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivLevel)).getDrawable()).getCreatedFromResId();
    }

    /** The level list, and the level of that row opened with its questions loaded. */
    private static PlayActivity play(int row) throws Exception {
        TictacActivity quiz = quickAction("Tic Tac Toe", TictacActivity.class);
        rows(quiz.findViewById(R.id.lvLevel), null).getChildAt(row).performClick();
        PlayActivity play = AppHost.follow(PlayActivity.class);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.await(() -> !loading.isShowing());
        return play;
    }

    /** Taps a square of the grid, picks the right option of its question (or a wrong one) and submits. */
    private void answer(PlayActivity play, int level, int square, boolean right) {
        play.getWindow().getDecorView().findViewWithTag(String.valueOf(square)).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        JsonObject asked = server.state.getAsJsonArray("quizLevels").get(level - 1).getAsJsonObject()
                .getAsJsonArray("questions").get(square - 1).getAsJsonObject();
        assertEquals(asked.get("question").getAsString(), ((TextView) question.findViewById(R.id.tvQ)).getText().toString());
        int correct = asked.get("correctOption").getAsInt();
        int[] options = {R.id.rdOpt1, R.id.rdOpt2, R.id.rdOpt3, R.id.rdOpt4};
        // correctOption is one-based, so a right answer clicks options[correct - 1]. A wrong
        // answer clicks options[correct % 2], which for 1 to 4 never matches: for example, 1 gives
        // index 1 (option 2) and 2 gives index 0 (option 1).
        question.findViewById(options[right ? correct - 1 : correct % 2]).performClick();
        question.findViewById(R.id.qSubmit).performClick();
        // The dialog must close on submit before the square's mark is read back.
        assertFalse(question.isShowing());
        ImageView mark = play.getWindow().getDecorView().findViewWithTag(String.valueOf(square));
        assertEquals(right ? R.drawable.ic_tick : R.drawable.ic_cross, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ticTacToeListsTheLevelsWithClearedFlagsAndTotalPoints() throws Exception {
        TictacActivity quiz = quickAction("Tic Tac Toe", TictacActivity.class);
        ListView levels = rows(quiz.findViewById(R.id.lvLevel), null);

        // The server holds two levels, with only level 1 cleared for this user; the header text
        // ends in two spaces before the total.
        assertEquals(2, levels.getAdapter().getCount());
        assertEquals("Level 1", ((TextView) levels.getChildAt(0).findViewById(R.id.tvLevel)).getText().toString());
        assertEquals(R.drawable.ic_level_clear, icon(levels.getChildAt(0)));
        assertEquals("Level 2", ((TextView) levels.getChildAt(1).findViewById(R.id.tvLevel)).getText().toString());
        assertEquals(R.drawable.ic_level_unclear, icon(levels.getChildAt(1)));
        assertTrue(((TextView) quiz.findViewById(R.id.tvHeaderMsg)).getText().toString().endsWith("total points  10"));
    }

    @Test
    public void threeRightAnswersInALineClearTheLevelAndAddItsPoints() throws Exception {
        PlayActivity play = play(1);
        assertEquals("LEVEL 2", ((TextView) play.findViewById(R.id.tvLevelNo)).getText().toString());
        // Squares 1, 3 and 2 are answered right, with a wrong answer on 5 between them, so the
        // last tap completes the row 1-2-3.
        answer(play, 2, 1, true);
        answer(play, 2, 5, false);
        answer(play, 2, 3, true);
        answer(play, 2, 2, true);

        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You cleared this level.", shadowOf(result).getMessage().toString());
        // The toast comes only after the server has stored the clear, so quizCleared for user 101
        // then lists both levels.
        AppHost.await(() -> "Level 2 cleared: 20 points added.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1,2]", server.state.getAsJsonObject("quizCleared").get("101").toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued by the button so that the finish request is seen.
        AppHost.idle(0);
        assertTrue(play.isFinishing());
    }

    @Test
    public void aSquareTappedAfterTheQuestionsFailedToLoadOpensNothing() throws Exception {
        TictacActivity quiz = quickAction("Tic Tac Toe", TictacActivity.class);
        ListView levels = rows(quiz.findViewById(R.id.lvLevel), null);
        // Removing level 2 from the server before the tap makes its question request return 404;
        // the wait needs both that logged reply and the loading dialog closing.
        server.state.getAsJsonArray("quizLevels").remove(1);
        levels.getChildAt(1).performClick();
        PlayActivity play = AppHost.follow(PlayActivity.class);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.await(() -> AppHost.served("/tictac/gql/2 -> 404") && !loading.isShowing());

        play.getWindow().getDecorView().findViewWithTag("1").performClick();
        // If no question dialog opens, the latest dialog is still the loading one.
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(play.isFinishing());
    }

    @Test
    public void nineAnswersWithoutALineLoseTheLevelEvenWhenTheLastIsRight() throws Exception {
        PlayActivity play = play(1);
        // Only squares 1 and 9 are right, and they make no line without 5, so all nine squares are
        // answered without a win.
        answer(play, 2, 1, true);
        for (int square = 2; square <= 8; square++) {
            answer(play, 2, square, false);
        }
        answer(play, 2, 9, true);

        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        assertEquals("You can try again and clear this level.", shadowOf(result).getMessage().toString());
        // A lost level sends nothing to the points path, and the cleared list stays at level 1
        // only.
        assertTrue(server.log().stream().noneMatch(line -> line.contains("/tictac/upp/")));
        assertEquals("[1]", server.state.getAsJsonObject("quizCleared").get("101").toString());
    }
}
