/*
 * Runs the whole game on one Canvas: the number in pI decides what paint draws, which keys
 * keyPressed acts on and, through show, which softkeys are up. Softkeys reach commandAction and
 * keys reach keyPressed. Both send list picks to choose and hand actions to deal and draw, and
 * each path ends in show or showHand, which set the state and repaint. deal charges the bet and
 * fills FZ from a new Deck, draw refills the unheld cards from that same Deck, and score maps the
 * final cards through HANDS to a row of the machine's tables.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas. It paints the splash, the menus and the hand, and plays
 * the three machines. The state pI is 25 splash, 23 main menu, 21 paused,
 * 19 resume, 17 wait, 14 trial over, 2 to 4 a hand (ready, held, drawn) and
 * 5 to 8 the in-game menu, the machine list, the bet list and the quit
 * question.
 */
public class B extends Canvas implements CommandListener {

    /** The device model; 0 is none of the models Poker names. */
    static int NZ = 0;
    /** Saving on. */
    static boolean KZ = true;
    /** The currency sign. */
    static String HZ = "$";

    private static final int MENU = 5;
    private static final int PICK = 6;
    private static final int BET = 7;
    private static final int ASK_QUIT = 8;

    /**
     * Order matters to callers: the tests pick Change bet, Pick game and Reset bank by rows 0 to
     * 2, and Quit by row 7.
     */
    private static final String[] MENU_ITEMS = {GameConstants.CHANGE_BET,
            GameConstants.PICK_GAME, GameConstants.RESET_BANK,
            GameConstants.HELP_COMMAND, GameConstants.RULES,
            GameConstants.PAYOUT_LIST, GameConstants.ABOUT, GameConstants.QUIT};

    /**
     * For each machine, the hand of each row of HAND_NAMES: 0 royal flush
     * without wild cards, 1 four wild cards, 2 royal flush, 3 five of a kind,
     * 4 straight flush, 5 four of a kind, 6 full house, 7 flush, 8 straight,
     * 9 three of a kind, 10 two pairs, 11 a high pair.
     */
    private static final int[][] HANDS = {
            {0, 4, 5, 6, 7, 8, 9, 10, 11},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {0, 3, 2, 4, 5, 6, 7, 8, 9, 10, 11}
    };

    /** State, hand state (23 before any hand), quit's return state, state put aside by a pause. */
    public int pI, qI, rI, tI;
    /** Bank, bet, machine index and the card under the cursor. */
    public int nI, oI, wI, vI;
    /** The two message lines. */
    public String JZ, SZ;
    /** Held and wild flags of the five cards. */
    public boolean[] BZ = new boolean[GameConstants.HAND_SIZE],
            DZ = new boolean[GameConstants.HAND_SIZE];
    public Vector[] FZ = new Vector[GameConstants.HAND_SIZE];
    public Deck mI;
    /** The main menu's items. */
    public Vector uI;

    private final Poker poker;
    private Vector list;
    private int selected = 0;

    private final Command menuCommand = new Command(GameConstants.MENU_LABEL, Command.BACK, 1);
    private final Command dealCommand = new Command(GameConstants.DEAL, Command.OK, 1);
    private final Command drawCommand = new Command(GameConstants.DRAW, Command.OK, 1);
    private final Command selectCommand = new Command(GameConstants.SELECT, Command.OK, 1);
    private final Command backCommand = new Command(GameConstants.BACK, Command.BACK, 1);
    private final Command yesCommand = new Command(GameConstants.YES, Command.OK, 1);
    private final Command noCommand = new Command(GameConstants.NO, Command.CANCEL, 1);


    /**
     * settings must not be null, as equals is called on it; a trial-over start goes to state 14
     * with no softkeys, and any other start goes to the splash with Select.
     */
    public B(Poker poker, Display display, String settings) {
        this.poker = poker;
        qI = 23;
        // Cards from the start, so that a save before the first deal writes whole cards.
        mI = new Deck(false);
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            FZ[i] = mI.nextCard();
        }
        uI = vector(new String[] {GameConstants.NEW_GAME, GameConstants.HELP_COMMAND,
                GameConstants.RULES, GameConstants.PAYOUT_LIST,
                GameConstants.ABOUT, GameConstants.QUIT});
        if (settings.equals(GameConstants.TRIAL_OVER)) {
            pI = 14;
        } else {
            pI = 25;
            addCommand(selectCommand);
        }
        setCommandListener(this);
    }


    /** Split text at each separator. */
    public Vector mI(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Each match adds the text before it, and the tail is always added, so "a,b," split on ","
        // gives "a", "b" and "". An empty separator is found at start every time, and start never
        // moves.
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        return parts;
    }


    /** Go to a state and put up its softkeys. */
    private void show(int state) {
        // Only hand states update qI, so Back, Change bet and Pick game later know where to return
        // and whether cards are held (3).
        if (state >= 2 && state <= 4) {
            qI = state;
        }
        pI = state;
        selected = 0;
        Command[] all = {menuCommand, dealCommand, drawCommand, selectCommand,
                backCommand, yesCommand, noCommand};
        for (int i = 0; i < all.length; ++i) {
            removeCommand(all[i]);
        }
        // Hand states get Menu plus Draw while cards are held (3) and Deal otherwise; the quit
        // question gets No and Yes; all others get Select, and Back everywhere but the main menu
        // (23).
        if (state <= 4) {
            addCommand(menuCommand);
            addCommand(state == 3 ? drawCommand : dealCommand);
        } else if (state == ASK_QUIT) {
            addCommand(noCommand);
            addCommand(yesCommand);
        } else {
            addCommand(selectCommand);
            if (state != 23) {
                addCommand(backCommand);
            }
        }
        repaint();
    }


    private static Vector vector(String[] names) {
        Vector items = new Vector();
        for (int i = 0; i < names.length; ++i) {
            items.addElement(names[i]);
        }
        return items;
    }


    private void showList(int state, String[] names) {
        list = vector(names);
        show(state);
    }


    /** Back to the hand with a message. */
    private void showHand(int state, String message) {
        JZ = message;
        SZ = null;
        show(state);
    }


    public void commandAction(Command c, Displayable d) {
        // While paused (21), any softkey only resumes to rI; Select acts only on lists and
        // elsewhere matches no branch.
        if (pI == 21) {
            show(rI);
        } else if (c == selectCommand && isList()) {
            choose();
        } else if (c == dealCommand) {
            deal();
        } else if (c == drawCommand) {
            draw();
        } else if (c == menuCommand) {
            showList(MENU, MENU_ITEMS);
        } else if (c == yesCommand) {
            poker.exit();
        } else if (c == noCommand) {
            // No returns to tI, which choose sets to the screen Quit was chosen from: the main
            // menu or the in-game menu.
            show(tI);
        } else if (c == backCommand) {
            show(qI);
        }
    }


    protected void keyPressed(int keyCode) {
        int key = keyCode - KEY_NUM0;
        int action = getGameAction(keyCode);
        if (pI == 21) {
            show(rI);
        } else if (pI >= 2 && pI <= 4 && keyCode == KEY_POUND) {
            commandAction(pI == 3 ? drawCommand : dealCommand, this);
        } else if (pI == 3 && key == GameConstants.KEY_4) {
            vI = (vI + GameConstants.HAND_SIZE - 1) % GameConstants.HAND_SIZE;
        } else if (pI == 3 && key == GameConstants.KEY_6) {
            vI = (vI + 1) % GameConstants.HAND_SIZE;
        } else if (pI == 3 && key == GameConstants.KEY_2) {
            BZ[vI] = !BZ[vI];
        } else if (isList()) {
            int size = items().size();
            if (action == UP) {
                selected = (selected + size - 1) % size;
            } else if (action == DOWN) {
                selected = (selected + 1) % size;
            } else if (action == FIRE) {
                choose();
            }
        }
        repaint();
    }


    private boolean isList() {
        return pI == 23 || pI == MENU || pI == PICK || pI == BET;
    }


    /** The items of the list on screen. */
    private Vector items() {
        return pI == 23 ? uI : list;
    }


    /** Do what the highlighted item of the list on screen says. */
    private void choose() {
        String item = (String) items().elementAt(selected);
        if (pI == PICK) {
            // The row becomes wI, so MACHINE_NAMES order decides which machine flagWild and deal
            // treat as 1 and 2.
            wI = selected;
            showHand(2, GameConstants.CLICK_DEAL_HINT);
        } else if (pI == BET) {
            oI = selected + 1;
            show(qI);
        } else if (item.equals(GameConstants.NEW_GAME)) {
            nI = 100;
            oI = 1;
            showList(PICK, GameConstants.MACHINE_NAMES);
        } else if (item.equals(GameConstants.CONTINUE)) {
            poker.waitFor(GameConstants.WAIT);
            poker.resumeGame();
            // A fresh deck holds every card name, the Snowman's too, and deals from its start.
            mI = new Deck(true);
            // show(pI) re-shows whatever state loading left in pI, putting up its softkeys and
            // setting qI if it is a hand state; any exception from loading goes to the main menu.
            try {
                poker.loadGame();
                show(pI);
            } catch (Exception e) {
                show(23);
            }
        } else if (item.equals(GameConstants.CHANGE_BET)) {
            // qI 3 means cards are dealt but not drawn; bet and machine stay fixed until the draw.
            if (qI == 3) {
                showHand(3, GameConstants.FINISH_HAND_BET);
            } else {
                String[] bets = new String[5];
                for (int i = 0; i < 5; ++i) {
                    bets[i] = HZ + (i + 1);
                }
                showList(BET, bets);
            }
        } else if (item.equals(GameConstants.PICK_GAME)) {
            if (qI == 3) {
                showHand(3, GameConstants.FINISH_HAND_MACHINE);
            } else {
                showList(PICK, GameConstants.MACHINE_NAMES);
            }
        } else if (item.equals(GameConstants.RESET_BANK)) {
            nI = 100;
            show(qI);
        } else if (item.equals(GameConstants.QUIT)) {
            tI = pI;
            show(ASK_QUIT);
        } else {
            poker.showInfo(item, pI);
        }
    }


    private void deal() {
        // The bet is checked before any charge, and showHand(pI, ...) keeps the current state:
        // with $3 and a $5 bet the message names the bet, and below $1 the broke message shows.
        if (nI < oI) {
            showHand(pI, nI < 1 ? GameConstants.BROKE
                    : GameConstants.CANNOT_AFFORD + HZ + oI + GameConstants.BET_SUFFIX);
            return;
        }
        nI -= oI;
        // A new deck for each hand; only machine 2 builds it with true, the deck the tests see as
        // withJoker.
        mI = new Deck(wI == 2);
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            FZ[i] = mI.nextCard();
            BZ[i] = false;
        }
        vI = 0;
        flagWild();
        showHand(3, GameConstants.KEYS_HINT);
    }


    private void draw() {
        // Unheld cards are replaced in card order from the same deck, so after a five-card deal a
        // draw of four takes deck positions 5 to 8.
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            if (!BZ[i]) {
                FZ[i] = mI.nextCard();
            }
        }
        flagWild();
        int k = score();
        // A hand that pays nothing goes to state 4 with the deal hint and no win line; the bet was
        // already taken by deal.
        if (k < 0) {
            showHand(4, GameConstants.CLICK_DEAL_HINT);
            return;
        }
        // The royal flush without wild cards pays 800 per dollar on a $5 bet.
        int win = oI * (k == 0 && oI == 5 ? 800 : GameConstants.PAYOUTS[wI][k]);
        // E.g. four of a kind on machine 0 at a $1 bet adds 25; a royal flush adds 250 at $1 but
        // 4000 at $5.
        nI += win;
        JZ = GameConstants.HAND_NAMES[wI][k];
        SZ = GameConstants.WIN_PREFIX + win;
        show(4);
    }


    /** Deuces are wild in Deuces Wild, the Snowman (rank 15) in Snowman Poker. */
    private void flagWild() {
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            int rank = mI.getRank(FZ[i]);
            DZ[i] = wI == 1 && rank == 2 || wI == 2 && rank == 15;
        }
    }


    /** The row of HAND_NAMES[wI] of the best hand in FZ, or -1 when it pays nothing. */
    private int score() {
        // count is indexed by rank, the ace being 14; wild cards are skipped before counting.
        int[] count = new int[15];
        // kinds counts distinct non-wild ranks, pairs counts the ranks seen at least twice (a
        // triple counts once) and most is the largest count; low starts above and high below every
        // rank, so the first card sets both.
        int wild = 0, most = 0, kinds = 0, pairs = 0, low = 15, high = 0, highNoAce = 1;
        boolean flush = true;
        String suit = null;
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            if (DZ[i]) {
                ++wild;
                continue;
            }
            int rank = mI.getRank(FZ[i]);
            if (++count[rank] == 1) {
                ++kinds;
            } else if (count[rank] == 2) {
                ++pairs;
            }
            most = Math.max(most, count[rank]);
            low = Math.min(low, rank);
            high = Math.max(high, rank);
            if (rank != 14) {
                highNoAce = Math.max(highNoAce, rank);
            }
            // flush holds only while each non-wild card matches the suit of the one before it;
            // wild cards never break it.
            if (suit != null && !suit.equals(mI.getSuit(FZ[i]))) {
                flush = false;
            }
            suit = mI.getSuit(FZ[i]);
        }
        // Wild cards fill the gaps; an ace also counts low in A-2-3-4-5.
        boolean straight = most <= 1
                && (high - low <= 4 || count[14] > 0 && highNoAce <= 5);
        // E.g. As 2h 3c 4d 5s: high 14 minus low 2 is 12, but an ace is present and highNoAce is
        // 5, so it is a straight. Royal also needs the lowest non-wild rank to be at least
        // TEN_RANK.
        boolean royal = straight && low >= GameConstants.TEN_RANK;
        boolean highPair = false;
        // From jacks (11) on machine 0 and from kings (13) on the others, up to aces; a wild card
        // pairs any of these ranks.
        for (int rank = wI == 0 ? 11 : 13; rank <= 14; ++rank) {
            highPair = highPair || count[rank] + wild >= 2;
        }
        // Each entry sits at the hand code listed on HANDS. kinds <= 2 means at most two non-wild
        // ranks, which reads as a full house because four and five of a kind come earlier in every
        // row list.
        boolean[] made = {royal && flush && wild == 0, wild == 4, royal && flush,
                most + wild >= 5, straight && flush, most + wild >= 4, kinds <= 2,
                flush, straight, most + wild >= 3, pairs == 2, highPair};
        // Rows are tried in order, and the first match wins: 7s 7h 7c 2d 2s on machine 1 has two
        // wild deuces and most 3, fails codes 0 to 2 and stops at code 3, five of a kind.
        for (int k = 0; k < HANDS[wI].length; ++k) {
            if (made[HANDS[wI][k]]) {
                return k;
            }
        }
        return -1;
    }


    protected void paint(Graphics g) {
        int w = getWidth();
        Font font = GameConstants.PROP_SMALL_FONT;
        int line = font.getHeight() + 2;
        g.setColor(pI == 25 ? 0xB00000 : 0xFFFFFF);
        g.fillRect(0, 0, w, getHeight());
        g.setColor(pI == 25 ? 0xFFFFFF : 0);
        g.setFont(font);
        if (pI == 25) {
            center(g, GameConstants.APP_NAME, getHeight() / 2 - line);
            center(g, GameConstants.AUTHOR_LINE, getHeight() / 2);
        } else if (pI == 17 || pI == 14 || pI == 21 || pI == ASK_QUIT) {
            center(g, pI == 17 ? GameConstants.WAIT : pI == 14 ? GameConstants.TRIAL_OVER
                    : pI == 21 ? GameConstants.PAUSE : GameConstants.QUIT_CONFIRM,
                    getHeight() / 2);
        } else if (pI >= 2 && pI <= 4) {
            paintHand(g, w, line);
        } else if (isList()) {
            Vector items = items();
            center(g, pI == 23 ? GameConstants.APP_NAME : pI == MENU ? GameConstants.MENU_TITLE
                    : pI == PICK ? GameConstants.PICK_GAME : GameConstants.CHANGE_BET, 2);
            for (int i = 0; i < items.size(); ++i) {
                int y = 2 * line + i * line;
                g.setColor(i == selected ? 0x000080 : 0xFFFFFF);
                g.fillRect(0, y, w, line);
                g.setColor(i == selected ? 0xFFFFFF : 0);
                center(g, (String) items.elementAt(i), y + 1);
            }
        }
    }


    private void paintHand(Graphics g, int w, int line) {
        center(g, GameConstants.MACHINE_NAMES[wI], 1);
        // The 12 pixels cover the 2-pixel left margin and four 2-pixel gaps with 2 to spare; on a
        // 176-pixel screen the cards are 32 wide and 42 high, at x 2, 36, 70, 104 and 138.
        int cardWidth = (w - 12) / GameConstants.HAND_SIZE;
        int cardHeight = cardWidth * 4 / 3;
        int top = line + 2;
        for (int i = 0; i < GameConstants.HAND_SIZE; ++i) {
            int x = 2 + i * (cardWidth + 2);
            int middle = x + cardWidth / 2;
            if (pI == 2) {
                // Face down until the deal.
                g.setColor(0x000080);
                g.fillRect(x, top, cardWidth, cardHeight);
            } else {
                int suit = mI.getSuitIndex(FZ[i]);
                g.setColor(suit == 1 || suit == 2 ? 0xCC0000 : 0);
                g.drawString(mI.getName(FZ[i]), x + 2, top + 1, Graphics.TOP | Graphics.LEFT);
                Image front = mI.getFrontImage(FZ[i]);
                Image back = mI.getBackImage(FZ[i]);
                if (front != null) {
                    g.drawImage(front, x + 2, top + line, Graphics.TOP | Graphics.LEFT);
                }
                if (back != null) {
                    g.drawImage(back, x + cardWidth - 2, top + cardHeight - 2,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                g.setColor(0);
                if (BZ[i]) {
                    g.drawString(GameConstants.HOLD_LABEL, middle, top + cardHeight + 1,
                            Graphics.TOP | Graphics.HCENTER);
                }
                if (DZ[i]) {
                    g.drawString(GameConstants.WILD, middle, top + cardHeight + line,
                            Graphics.TOP | Graphics.HCENTER);
                }
            }
            g.setColor(pI == 3 && i == vI ? 0xFF0000 : 0);
            g.drawRect(x, top, cardWidth - 1, cardHeight - 1);
            if (pI == 3 && i == vI) {
                g.drawRect(x + 1, top + 1, cardWidth - 3, cardHeight - 3);
            }
        }
        // Bank and bet go two rows below the cards, clear of the hold and wild labels, with the
        // two message lines under them.
        int y = top + cardHeight + 2 * line + 2;
        g.setColor(0);
        g.drawString(GameConstants.BANK_LABEL + nI, 2, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(GameConstants.BET_LABEL + oI, w - 2, y, Graphics.TOP | Graphics.RIGHT);
        if (JZ != null) {
            center(g, JZ, y + line);
        }
        if (SZ != null) {
            center(g, SZ, y + 2 * line);
        }
    }


    /** Draws the text centred, the words that do not fit on a second line. */
    private void center(Graphics g, String text, int y) {
        int cut = text.length();
        // The cut moves back to the last space before it until the head fits the screen width.
        // When no space is left, lastIndexOf gives -1 and the loop stops; the whole text then goes
        // on one line, past the edges if it must.
        while (cut > 0 && g.getFont().stringWidth(text.substring(0, cut)) > getWidth()) {
            cut = text.lastIndexOf(' ', cut - 1);
        }
        if (cut <= 0) {
            cut = text.length();
        }
        g.drawString(text.substring(0, cut), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        // The rest after the space is centred one font height lower and wrapped the same way, so
        // long text can take more than two lines. E.g. "aa bb cc", too wide, cuts at 5, draws "aa
        // bb" and then centres "cc".
        if (cut < text.length()) {
            center(g, text.substring(cut + 1), y + g.getFont().getHeight());
        }
    }
}
