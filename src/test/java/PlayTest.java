/*
 * Plays hands on a freshly emptied store and drives the in-game menu. Each test fixes cards and
 * bank by writing B's fields directly, then presses keys and softkeys through the MidletTest
 * helpers. It then checks the state, bank, bet and messages that follow.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Hands on the machines and the in-game menu. */
public class PlayTest extends MidletTest {

    /**
     * Rows of the in-game menu, in the order B lists them.
     */
    private static final int CHANGE_BET = 0, PICK_GAME = 1, RESET_BANK = 2;

    @Before
    public void startFresh() throws Exception {
        start(true);
    }

    @Test
    public void handIsDealtHeldDrawnAndPaid() {
        deal(0);
        assertEquals(3, game.pI);
        // Machine 0 deals at the starting bet of 1, so the bank of 100 drops to 99.
        assertEquals(99, game.nI);
        assertEquals(GameConstants.KEYS_HINT, game.JZ);
        // Four kings and one card to draw.
        for (int i = 0; i < 4; ++i) {
            game.FZ[i] = (Vector) Deck.cardsByName.get(new String[] {"Kspades", "Khearts", "Kclubs", "Kdiamonds"}[i]);
        }
        Vector[] dealt = (Vector[]) game.FZ.clone();
        // Digit 4 wraps the cursor from card 0 to card 4, and 6 wraps it back; then hold-and-right
        // four times holds cards 0 to 3.
        digit(4);
        digit(6);
        for (int i = 0; i < 4; ++i) {
            digit(2);
            digit(6);
        }
        key(Canvas.KEY_POUND);
        assertEquals(4, game.pI);
        for (int i = 0; i < 4; ++i) {
            assertSame(dealt[i], game.FZ[i]);
        }
        assertNotSame(dealt[4], game.FZ[4]);
        assertEquals("Four of a Kind", game.JZ);
        assertEquals("You win $25", game.SZ);
        assertEquals(99 + 25, game.nI);
    }

    @Test
    public void betChangesBetweenHandsOnly() throws Exception {
        deal(0);
        press(GameConstants.MENU_LABEL);
        choose(CHANGE_BET);
        // Mid-hand the bet change is refused and the hand stays in state 3; after the draw, row 2
        // sets a $3 bet that the next deal charges.
        assertEquals(GameConstants.FINISH_HAND_BET, game.JZ);
        assertEquals(3, game.pI);
        assertEquals(1, game.oI);
        key(Canvas.KEY_POUND);
        int bank = game.nI;
        press(GameConstants.MENU_LABEL);
        choose(CHANGE_BET);
        choose(2);
        assertEquals(3, game.oI);
        assertEquals(4, game.pI);
        key(Canvas.KEY_POUND);
        assertEquals(bank - 3, game.nI);
    }

    @Test
    public void machineChangesBetweenHandsOnly() throws Exception {
        deal(0);
        press(GameConstants.MENU_LABEL);
        choose(PICK_GAME);
        assertEquals(GameConstants.FINISH_HAND_MACHINE, game.JZ);
        assertEquals(0, game.wI);
        press(GameConstants.DRAW);
        press(GameConstants.MENU_LABEL);
        choose(PICK_GAME);
        choose(2);
        assertEquals(2, game.wI);
        assertEquals(2, game.pI);
        assertEquals(GameConstants.CLICK_DEAL_HINT, game.JZ);
        press(GameConstants.DEAL);
        assertTrue(game.mI.withJoker);
    }

    @Test
    public void bankResetsAfterCannotAfford() throws Exception {
        deal(1);
        key(Canvas.KEY_POUND);
        press(GameConstants.MENU_LABEL);
        choose(CHANGE_BET);
        choose(4);
        game.nI = 3;
        key(Canvas.KEY_POUND);
        // A bank of 3 cannot cover $5, so the message names the bet and state 4 stays; at 0 the
        // broke message shows instead.
        assertEquals("You cannot afford a $5 bet.", game.JZ);
        assertEquals(4, game.pI);
        game.nI = 0;
        key(Canvas.KEY_POUND);
        assertEquals(GameConstants.BROKE, game.JZ);
        press(GameConstants.MENU_LABEL);
        choose(RESET_BANK);
        assertEquals(100, game.nI);
        key(Canvas.KEY_POUND);
        assertEquals(3, game.pI);
        assertEquals(95, game.nI);
    }
}
