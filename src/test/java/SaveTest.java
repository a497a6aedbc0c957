/*
 * Quits or pauses through Poker, starts again on the same store and checks that the hand, the deck
 * position and the stored record come back as they were. hand() writes machine, bank, bet, cursor,
 * message and each card, with * for held and w for wild, so one string compare covers the whole
 * hand.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The hand saved on exit and pause, and continued at the next start. */
public class SaveTest extends MidletTest {

    private String hand() {
        String text = game.wI + " " + game.nI + " " + game.oI + " " + game.vI + " " + game.JZ;
        for (int i = 0; i < 5; ++i) {
            text += " " + poker.encodeVector(game.FZ[i]) + (game.BZ[i] ? "*" : "") + (game.DZ[i] ? "w" : "");
        }
        return text;
    }

    @Test
    public void handSavedMidDrawContinuesWithTheSameCards() throws Exception {
        start(true);
        deal(2);
        // The Snowman goes into the hand; digit 6 moves the cursor to card 1, and digit 2 holds
        // it.
        game.FZ[4] = (Vector) Deck.cardsByName.get("Zclubs");
        digit(6);
        digit(2);
        String saved = hand();
        // The cards the draw would take: five are dealt.
        String next = "";
        // Cards 0, 2, 3 and 4 will be drawn from deck positions 5 to 8.
        for (int i = 5; i < 9; ++i) {
            next += poker.encodeVector(game.mI.shuffled[i]);
        }
        press(GameConstants.MENU_LABEL);
        // Row 7 of the in-game menu is Quit.
        choose(7);
        press(GameConstants.YES);

        start(false);
        assertEquals(GameConstants.CONTINUE, game.uI.elementAt(0));
        choose(0);
        assertEquals(3, game.pI);
        assertEquals(saved, hand());
        key(Canvas.KEY_POUND);
        assertEquals(next, poker.encodeVector(game.FZ[0]) + poker.encodeVector(game.FZ[2])
                + poker.encodeVector(game.FZ[3]) + poker.encodeVector(game.FZ[4]));
    }

    @Test
    public void startThatNeverPlayedKeepsTheStoredGame() throws Exception {
        start(true);
        deal(0);
        poker.exit();
        String stored = record();
        start(false);
        poker.exit();
        assertEquals(stored, record());
    }

    @Test
    public void handPlayedAfterAPauseIsSavedOnExit() throws Exception {
        start(true);
        deal(2);
        poker.pauseApp();
        poker.startApp();
        key(Canvas.KEY_POUND);
        poker.exit();
        // After pause and resume, the draw leaves pI at 4, and the record written on exit must
        // begin with 4.
        assertEquals("4", record().substring(0, 1));
    }

    @Test
    public void pauseScreenOnTheNamedDevicesReturnsToTheHand() throws Exception {
        start(true);
        deal(0);
        B.NZ = 95;
        try {
            poker.pauseApp();
            assertEquals(21, game.pI);
            digit(5);
            assertEquals(3, game.pI);
        } finally {
            // NZ is static and outlives the test, so it is put back to 0 whatever happens.
            B.NZ = 0;
        }
    }

    @Test
    public void trialOverGameWritesNothing() throws Exception {
        start(true);
        poker.showTrialOver();
        game = poker.game;
        key(Canvas.KEY_POUND);
        key(game.getKeyCode(Canvas.FIRE));
        assertEquals(14, game.pI);
        poker.exit();
        assertNull(record());
    }
}
