/*
 * Walks the screens reached from a start on an empty store: the main menu, an info topic and back,
 * and both answers to the quit question.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Start, the main menu, the info screens and quit. */
public class ScreensTest extends MidletTest {

    @Before
    public void startFresh() throws Exception {
        start(true);
    }

    @Test
    public void startReachesTheMainMenu() throws Exception {
        assertSame(game, current(B.class));
        assertEquals(23, game.pI);
        // With an empty store, the main menu starts with New game.
        assertEquals("[New game, Help, Rules, Payout list, About, Quit]", game.uI.toString());
        // Up from row 0 wraps to Quit, and the screen must still paint.
        key(game.getKeyCode(Canvas.UP));
    }

    @Test
    public void infoTopicOpensWithItsTextAndBackReturns() throws Exception {
        choose(game.uI.indexOf(GameConstants.RULES));
        Form form = (Form) current(Form.class);
        assertEquals(GameConstants.RULES, form.getTitle());
        assertTrue(((StringItem) form.get(0)).getText().startsWith("You have a \"Bank\" of $100.00"));
        // Back from the info form returns to the canvas in state 23.
        press(GameConstants.BACK);
        assertSame(game, current(B.class));
        assertEquals(23, game.pI);
    }

    @Test
    public void quitNoReturnsAndYesEnds() throws Exception {
        choose(game.uI.indexOf(GameConstants.QUIT));
        // No returns to 23, the state Quit was chosen from; Yes ends the MIDlet.
        press(GameConstants.NO);
        assertEquals(23, game.pI);
        choose(game.uI.indexOf(GameConstants.QUIT));
        press(GameConstants.YES);
        assertNotSame(poker, MIDletBridge.getCurrentMIDlet());
    }
}
