import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** Starts Poker in MicroEmulator, headless, and presses its keys and softkeys. */
public abstract class MidletTest {

    protected Poker poker;
    protected B game;

    /** Starts the MIDlet as the host does; the store lives under the test's user.home. */
    protected void start(boolean emptyStore) throws Exception {
        if (MIDletBridge.getCurrentMIDlet() instanceof Poker) {
            // A new start would destroy the last test's MIDlet, and so save its game.
            MIDletBridge.getCurrentMIDlet().notifyDestroyed();
        }
        Poker.closeStore();
        if (emptyStore) {
            new File(System.getProperty("user.home"), ".microemulator/suite-null/xmaspok_bdi.rs").delete();
        }
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Poker"});
        poker = (Poker) MIDletBridge.getCurrentMIDlet();
        game = poker.game;
    }

    /** The screen shown, once the host has shown the one expected (setCurrent is queued). */
    protected Displayable current(Class expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.isInstance(Display.getDisplay(poker).getCurrent()); ++i) {
            Thread.sleep(40);
        }
        return Display.getDisplay(poker).getCurrent();
    }

    /** Presses the softkey with this label on the screen shown. */
    protected void press(String label) throws Exception {
        Displayable d = Display.getDisplay(poker).getCurrent();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(d);
        for (int i = 0; i < all.size(); ++i) {
            Command c = (Command) all.elementAt(i);
            if (c.getLabel().equals(label)) {
                onEventThread(() -> ((CommandListener) d).commandAction(c, d));
                return;
            }
        }
        fail("no softkey " + label + " in state " + game.pI);
    }

    protected void key(int keyCode) {
        onEventThread(() -> {
            game.keyPressed(keyCode);
            // Paints the screen as it now is, so that a screen that cannot be painted fails the test.
            game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
        });
    }

    /**
     * Runs the action on the host's event thread, where the host calls keyPressed and
     * commandAction; a repaint from another thread can race the host's own painting.
     */
    private void onEventThread(Runnable action) {
        RuntimeException[] thrown = new RuntimeException[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(poker).callSerially(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    protected void digit(int digit) {
        key(Canvas.KEY_NUM0 + digit);
    }

    /** Moves the highlight down the list on screen and chooses that item. */
    protected void choose(int downs) {
        for (int i = 0; i < downs; ++i) {
            key(game.getKeyCode(Canvas.DOWN));
        }
        key(game.getKeyCode(Canvas.FIRE));
    }

    /** New game on the machine at this index of MACHINE_NAMES, dealt. */
    protected void deal(int machine) {
        choose(game.uI.indexOf(GameConstants.NEW_GAME));
        choose(machine);
        key(Canvas.KEY_POUND);
    }


    /** The record Poker stores, or null when there is none. */
    protected String record() throws Exception {
        Poker.ensureStore();
        try {
            return poker.readRecord();
        } catch (Exception e) {
            return null;
        } finally {
            Poker.closeStore();
        }
    }
}
