/*
 * The MIDlet entry point: it builds the game object B, counts trial launches, shows a splash,
 * switches to info forms and keeps one game record in an RMS store. saveGame writes the game as a
 * single colon-separated string in record 1. loadGame, hasSavedGame, saveTrial and loadTrial read
 * it back by passing it to game.mI(g, ":") and indexing the resulting Vector, so saveGame's field
 * order is the format all of them rely on. The store handle and its open flag are static and
 * shared, and each reader calls ensureStore first when the flag is false. pauseApp and destroyApp
 * can save the game and close the store.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet class. It handles trial counting, the splash screen and
 * saving the game.
 */
public class Poker extends MIDlet {

    /**
     * Created lazily. showGame sets them back to null so the forms can be reclaimed, and showInfo
     * reuses helpForm for every topic.
     */
    public InfoForm helpForm = null;
    public InfoForm rulesForm = null;
    public InfoForm aboutForm = null;
    public InfoForm payoutForm = null;

    public B game = null;

    public String marker = "e";
    private Deck imageHelper = new Deck(false);
    public boolean isColor = false;

    /**
     * While this is false, startApp skips trial counting, so trialNumber stays 0 and never exceeds
     * trialLimit.
     */
    public boolean trialMode = false;

    private static final byte[] EMPTY_BYTES = new byte[0];

    protected static final String STORE_NAME = "xmaspok_bdi";
    /**
     * Static, so one handle is shared by every method. ensureStore and closeStore keep storeOpen
     * in step with it.
     */
    protected static RecordStore recordStore = null;
    protected static boolean storeOpen = false;

    /**
     * startApp loads this count, adds one and saves it back. With a limit of 5, a stored value of
     * 5 becomes 6, and 6 > 5 shows the trial-over screen.
     */
    public static int trialNumber = 0;
    public static int trialLimit = 5;


    /**
     * The game object is built here because startApp, pauseApp and destroyApp dereference game
     * directly.
     */
    public Poker() {
        isColor = Display.getDisplay(this).isColor();
        if (game == null) {
            game = new B(this, Display.getDisplay(this), "");
        }
    }


    public final void startApp() {
        /* Decide if we should display a game over screen */

        int howGoodNorms = 3410;
        // MIDP calls startApp again when resuming from pause. Then a screen is already current, so
        // the splash and trial counting run only on the first start.
        if (Display.getDisplay(this).getCurrent() == null) {
            if (trialMode && B.NZ != howGoodNorms) {
                /*
                 * Try to retrieve the number of games played. If it's not in
                 * the record store yet, trialNumber remains zero and we
                 * display the splash.
                 */

                try {
                    // Any load failure is swallowed, and trialNumber keeps its current value,
                    // which is 0 on a first run.
                    trialNumber = loadTrial();
                } catch (RecordStoreException re) {
                } catch (Exception e) {
                }

                System.out.println("trial number " + trialNumber);
                // The count is incremented before saving, so the current launch is included in the
                // check below.
                ++trialNumber;
                try {
                    saveTrial(trialNumber);
                } catch (Exception e) {
                }
            }

            if (trialNumber > trialLimit) 
            {
                showTrialOver();
            } else {
                if (isColor) {
                    // Colour displays show state 25, block this thread for 3 seconds, and then
                    // switch to state 23.
                    game.pI = 25;
                    Display.getDisplay(this).setCurrent(game);
                    game.repaint();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }

                    try {
                        if (hasSavedGame()) {
                            // Puts the Continue label at index 0 of game.uI. If hasSavedGame
                            // throws, the exception is swallowed and no Continue entry is added.
                            game.uI.insertElementAt(GameConstants.CONTINUE, 0);
                        }
                    } catch (Exception e) {
                    }

                    game.pI = 23;
                    game.repaint();
                } else {
                    // Monochrome displays get an Alert instead. setCurrent(a, game) shows it for 2
                    // seconds and then switches to game. If the image fails to load, loadImage
                    // returns null and the Alert is shown without a picture.
                    Alert a = new Alert(GameConstants.APP_NAME,
                            GameConstants.APP_NAME
                                    + "\n" + GameConstants.AUTHOR_LINE,
                            loadImage("/splash_3410.png"),
                            AlertType.INFO);

                    game.pI = 23;
                    a.setTimeout(2000);

                    try {
                        if (hasSavedGame()) {
                            game.uI.insertElementAt(GameConstants.CONTINUE, 0);
                        }
                    } catch (Exception e) {
                    }

                    Display.getDisplay(this).setCurrent(a, game);
                }
            }
        }
    }


    /** Return to the game. */

    public final void showGame() {
        helpForm = null;
        rulesForm = null;
        aboutForm = null;
        payoutForm = null;

        // Runs after the form references are cleared so the old forms can be collected. The next
        // showInfo builds a new form.
        System.gc();
        if (game == null) {
            game = new B(this, Display.getDisplay(this), "");
        }
        Display.getDisplay(this).setCurrent(game);
    }


    public final void resumeGame() {
        if (game == null) {
            // Only a missing game object is rebuilt, with "resume" as its third argument. The
            // state is then set to 19 either way.
            game = new B(this, Display.getDisplay(this), "resume");
        }
        setState(19);
        Display.getDisplay(this).setCurrent(game);
    }


    /**
     * On some devices the game is switched to its pause state; elsewhere
     * the game is saved and the record store closed.
     */

    public final void pauseApp() {
        // The last term is never 0 while PLATFORM is "nokia". In the first branch nothing is
        // saved; pI is copied to rI and set to 21.
        if (B.NZ == 95 ||
                B.NZ == 85 ||
                B.NZ == 90 ||
                GameConstants.PLATFORM.compareTo("motorola") == 0) {
            // rI keeps the state from before the pause. saveGame checks rI last when choosing
            // which state from 2 to 4 to store.
            game.rI = game.pI;
            game.pI = 21;
        } else if (game.qI != 23) {
            saveAndClose();
        }
    }


    /** Save the game before the MIDlet is destroyed. */

    public final void destroyApp(boolean forced) {
        if (game.qI != 23) {
            saveAndClose();
        }
    }


    protected final void saveAndClose() {
        // The save and the close each have their own try, so a failing save still closes the
        // store. The printed prefixes show which step failed and with which exception type.
        try {
            saveGame();
        } catch (RecordStoreException e) {
            System.out.println("5" + e.toString());
        } catch (Exception e) {
            System.out.println("9" + e.toString());
        }
        try {
            closeStore();
        } catch (RecordStoreException e) {
            System.out.println("6" + e.toString());
        } catch (Exception e) {
            System.out.println("10" + e.toString());
        }
    }


    /** Quit immediately. */

    public final void exit() {
        // destroyApp(false) runs the save logic before notifyDestroyed tells the application
        // manager that the MIDlet has ended.
        destroyApp(false);
        notifyDestroyed();
    }


    public final void setState(int state) {
        game.pI = state;
    }


    /**
     * Show the Help and payout info forms. Choose which to show based on the
     * given label.
     */

    public final void showInfo(String label, int state) {
        if (helpForm == null) {
            // One form serves every topic: label becomes the form title and selects its text.
            helpForm = new InfoForm(this,
                    Display.getDisplay(this),
                    GameConstants.HELP_COMMAND,
                    0);
        }
        helpForm.showTopic(label);
        Display.getDisplay(this).setCurrent(helpForm);
    }


    /** Show the wait screen for a few seconds. */

    public final void waitFor(String message) {
        Display d = Display.getDisplay(this);
        // Waits only while the game is on screen. serviceRepaints makes the state-17 paint finish
        // before the 3-second sleep blocks this thread.
        if (d.getCurrent().equals(game)) {
            setState(17);
            game.repaint();
            game.serviceRepaints();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }
    }


    public final boolean hasSavedGame() throws Exception {
        // A record with at least MAX_MENU_ITEMS (20) fields counts as a saved game. A failed read
        // leaves g empty, and a failure in game.mI becomes a plain Exception, which startApp
        // catches. Field 0 must parse as an integer, otherwise NumberFormatException propagates.
        String g = "";
        Vector gVect = null;
        if (!storeOpen) {
            try {
                ensureStore();
            } catch (Exception e) {
            }
        }

        try {
            g = readRecord();
        } catch (Exception e) {
        }

        try {
            gVect = game.mI(g, ":");
        } catch (Exception e) {
            throw new Exception("");
        }

        int loadState = Integer.parseInt(gVect.elementAt(0).toString());
        if (gVect != null && gVect.size() >= GameConstants.MAX_MENU_ITEMS) 
        {
            return true;
        } else {
            return false;
        }
    }


    /** Retrieve the current game from storage */

    protected final void loadGame() throws Exception {
        String g = "";
        Vector gVect = null;
        if (!storeOpen) {
            try {
                ensureStore();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        try {
            g = readRecord();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Field order must match saveGame: 0–4 header, 5–9 BZ, 10–14 DZ, 15–19 FZ, 20–24 mI.shuffled,
        // then 25 wI and 26 vI.
        gVect = game.mI(g, ":");

        // Field 0 holds the saveState chosen by saveGame, a value from 2 to 4, which is not
        // necessarily the pI the game had when it was saved.
        game.pI = Integer.parseInt(gVect.elementAt(0).toString());
        game.nI = Integer.parseInt(gVect.elementAt(1).toString());
        game.JZ = gVect.elementAt(2).toString();
        // saveGame writes a null JZ or SZ as the text "null" through string concatenation, so that
        // text is turned back into null here.
        if (game.JZ.compareTo("null") == 0) {
            game.JZ = null;
        }
        game.SZ = gVect.elementAt(3).toString();
        if (game.SZ.compareTo("null") == 0) {
            game.SZ = null;
        }
        game.oI = Integer.parseInt(gVect.elementAt(4).toString());

        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            game.BZ[i] =
                    parseBoolean(gVect.elementAt(5 + i).toString());
        }

        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            game.DZ[i] =
                    parseBoolean(gVect.elementAt(10 + i).toString());
        }

        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            game.FZ[i] = lookupVector(gVect.elementAt(15 + i).toString());
        }

        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            // These five fields come from the nextCard calls in saveGame and are put back into
            // mI.shuffled[0..4].
            game.mI.shuffled[i] = lookupVector(gVect.elementAt(20 + i).toString());
        }

        game.wI = Integer.parseInt(gVect.elementAt(25).toString());
        game.vI = Integer.parseInt(gVect.elementAt(26).toString());

        // The size check runs only after every read. A record with fewer than 27 fields already
        // fails earlier, when elementAt throws ArrayIndexOutOfBoundsException.
        if (gVect != null && gVect.size() >= GameConstants.MAX_MENU_ITEMS) {
            return;
        } else {
            throw new Exception("");
        }
    }


    /**
     * Write the game to storage. All fields are separated by colons.
     */

    protected final void saveGame() throws Exception {
        // Picks the first of pI, tI, qI and rI that lies between 2 and 4, with 2 as the default.
        // For example, with pI 21 after a pause, tI and qI outside the range and rI 3, the value 3
        // is stored.
        int saveState = 2;
        if (game.pI >= 2 &&
                game.pI <= 4) {
            saveState = game.pI;
        } else if (game.tI >= 2 &&
                game.tI <= 4) {
            saveState = game.tI;
        } else if (game.qI >= 2 &&
                game.qI <= 4) {
            saveState = game.qI;
        } else if (game.rI >= 2 &&
                game.rI <= 4) {
            saveState = game.rI;
        }

        // Nothing is written while pI is 14 or B.KZ is false.
        if (game.pI != 14 &&
                B.KZ == true && saveState != 0) {
            if (!storeOpen) {
                try {
                    ensureStore();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            String game_record = "";
            // The record has 27 fields: five header values, four blocks of five per-card values,
            // then wI and vI. Colons separate them, and the last field has no trailing colon.
            game_record =
                    "" + saveState + ":"
                            + game.nI + ":"
                            + game.JZ + ":"
                            + game.SZ + ":"
                            + game.oI + ":";

            for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
                game_record =
                        game_record
                                + game.BZ[i] + ":";
            }
            for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
                game_record =
                        game_record
                                + game.DZ[i] + ":";
            }
            for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
                game_record =
                        game_record
                                + encodeVector(game.FZ[i]) + ":";
            }
            for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
                // Encodes the next five cards from game.mI.nextCard(); loadGame restores them into
                // mI.shuffled.
                game_record =
                        game_record
                                + encodeVector(game.mI.nextCard()) + ":";
            }

            game_record = game_record
                    + game.wI + ":"
                    + game.vI;

            try {
                // RMS record IDs start at 1. A store with no records yet (next ID of 1 or less)
                // gets a new record, which becomes ID 1. Otherwise record 1 is overwritten.
                if (!storeOpen || recordStore.getNextRecordID() <= 1) {
                    writeRecord(game_record);
                } else {
                    updateRecord(1, game_record);
                }
            } catch (RecordStoreException e) 
            {
                // The RecordStoreException is rewrapped as a plain Exception, so saveAndClose
                // reports it through its "9" branch.
                throw new Exception("test e " + e.toString());
            }
        }
    }


    /** Open the record store, creating it if needed. */

    private static void openStore() throws RecordStoreException {
        if (recordStore == null) {
            // Passing true creates the store if it does not exist. A handle that is already held
            // is reused as is.
            recordStore = RecordStore.openRecordStore(Poker.STORE_NAME, true);
        }
    }


    /**
     * Ensure the record store is accessible. First try to open the store we
     * want. If it's broken, delete and reconstruct it.
     */

    protected static final void ensureStore() {
        // The flag is set to true first and cleared if opening fails. On failure the store is
        // deleted and recreated, which loses the saved game and the trial count. Any exception in
        // that delete-and-reopen step leaves storeOpen false.
        storeOpen = true;
        try {
            openStore();
        } catch (RecordStoreException rse) {
            storeOpen = false;
        }
        if (storeOpen == false) {
            try {
                RecordStore.deleteRecordStore(STORE_NAME);
                openStore();
                storeOpen = true;
            } catch (RecordStoreException rse) {
            }
        }
    }


    /** Close the record store if it is open and set it to null. */

    protected static final void closeStore() throws RecordStoreException {
        if (recordStore != null) {
            // Clearing both the handle and the flag makes the next access reopen the store through
            // ensureStore.
            recordStore.closeRecordStore();
            recordStore = null;
            storeOpen = false;
        }
    }


    /**
     * Write the current game to the store. There's only one record. It
     * holds the one game we keep state for.
     */

    protected final void writeRecord(String game) throws RecordStoreException {
        if (game == null || game.length() == 0) {
            // A null or empty string adds a record with no data.
            recordStore.addRecord(null, 0, 0);
        } else {
            recordStore.addRecord(game.getBytes(), 0, game.length());
        }
    }


    protected final void updateRecord(int id, String game) throws RecordStoreException {
        if (game == null || game.length() == 0) {
            // Same rule as writeRecord, but it replaces an existing record; this class only ever
            // passes ID 1.
            recordStore.setRecord(id, EMPTY_BYTES, 0, 0);
        } else {
            recordStore.setRecord(id, game.getBytes(), 0, game.length());
        }
    }


    /**
     * Read the current game from the store. There's only one game record.
     */

    protected final String readRecord() throws RecordStoreException {
        String game = "";
        // Only record 1 is read. A record with no data yields "", and a missing record ID throws,
        // which every caller here catches and then keeps "".
        byte data[] = recordStore.getRecord(1);
        if (data == null || data.length == 0) {
            game = "";
        } else {
            game = new String(data);
        }
        return game;
    }


    /** Convenience functions for converting state to String and vice versa. */

    protected final String encodeVector(Vector vect) {
        // Joins the card's name and suit with no separator. lookupVector reverses this through
        // Deck.cardsByName, so the joined text must match a key in that table.
        return game.mI.getName(vect)
                + game.mI.getSuit(vect);
    }


    protected final Vector lookupVector(String name) {
        return (Vector) Deck.cardsByName.get(name);
    }


    protected final boolean parseBoolean(Object arg) {
        // Only the exact text "true" gives true; anything else, including "TRUE", gives false.
        if (arg.toString().compareTo("true") == 0) {
            return true;
        } else {
            return false;
        }
    }

    private Image loadImage(String name) {
        Image img = null;

        try {
            // Image.createImage throws IOException when the resource is missing, and the method
            // then returns null.
            img = Image.createImage(name);
        } catch (IOException e) {
        }

        return img;
    }

    /**
     * Save the trial number in the stored game record.
     */

    protected final void saveTrial(int _trialNumber) throws Exception {
        // Writes the trial count into field 19 (MAX_MENU_ITEMS - 1) of the same record and
        // rebuilds the colon-separated string from all fields. A record with fewer than 20 fields
        // makes setElementAt throw, which is rethrown as a plain Exception that startApp ignores.
        String g = "";
        Vector gVect = null;
        if (!storeOpen) {
            try {
                ensureStore();
            } catch (Exception e) {
            }
        }
        try {
            g = readRecord();
        } catch (Exception e) {
        }
        try {
            gVect = game.mI(g, ":");

            gVect.setElementAt(new Integer(_trialNumber),
                    GameConstants.MAX_MENU_ITEMS - 1);

            String game_record = "";
            for (int i = 0; i < gVect.size(); ++i) {
                game_record =
                        game_record
                                + gVect.elementAt(i).toString() + ":";
            }

            // Removes the trailing colon, so for example "2:0:" is stored as "2:0", matching the
            // format saveGame writes.
            game_record = game_record.substring(0, game_record.length() - 1);
            if (storeOpen && recordStore.getNextRecordID() > 1) {
                updateRecord(1, game_record);
            } else {
                writeRecord(game_record);
            }
        } catch (Exception e) 
        {
            throw new Exception("");
        }

        if (gVect != null && gVect.size() >= GameConstants.MAX_MENU_ITEMS) {
            return;
        } else {
            throw new Exception("");
        }
    }


    /**
     * Retrieve the trial number from the stored game record.
     */
    protected final int loadTrial() throws Exception {
        // Reads field 19 of the record. Any failure in splitting or parsing becomes a plain
        // Exception, and startApp then keeps its current trialNumber.
        String g = "";
        Vector gVect = null;
        if (!storeOpen) {
            try {
                ensureStore();
            } catch (Exception e) {
            }
        }
        try {
            g = readRecord();
        } catch (Exception e) {
        }
        try {
            gVect = game.mI(g, ":");
        } catch (Exception e) {
            throw new Exception("");
        }

        int trialNumber = 0;
        try {
            trialNumber =
                    Integer.parseInt(
                            gVect.elementAt(GameConstants.MAX_MENU_ITEMS - 1).toString());
        } catch (Exception e) {
            throw new Exception("");
        }

        return trialNumber;
    }


    /** Indicate that the trial is over. */

    public final void showTrialOver() {
        // Replaces the game object with one built from the TRIAL_OVER label and shows it in place
        // of the splash.
        game = null;
        game = new B(this,
                Display.getDisplay(this),
                GameConstants.TRIAL_OVER);
        Display.getDisplay(this).setCurrent(game);
    }
}
