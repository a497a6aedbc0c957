/*
 * Scores fixed hands on each machine. assertPays puts five named cards into the hand, holds them
 * all, sets the bet and a bank of 100, and forces state 3, so # draws no new card and only scores.
 * The expected text is the hand name and the win, or just 0 when nothing pays.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The hands each machine pays, scored by a draw with every card held. */
public class ScoringTest extends MidletTest {

    @Before
    public void startFresh() throws Exception {
        start(true);
    }

    /** Holds the cards ("As" is the ace of spades, "Z" the Snowman), draws and checks the message and win. */
    private void assertPays(String expected, int bet, String cards) {
        String[] names = cards.split(" ");
        for (int i = 0; i < 5; ++i) {
            // The last letter picks the suit from s, h, c, d: "10s" becomes "10spades", and "Z",
            // kept whole by max(1, ...), becomes "Zclubs".
            String suit = names[i].equals("Z") ? "clubs" : "spades hearts clubs diamonds".split(" ")["shcd".indexOf(names[i].charAt(names[i].length() - 1))];
            game.FZ[i] = (Vector) Deck.cardsByName.get(names[i].substring(0, Math.max(1, names[i].length() - 1)) + suit);
            game.BZ[i] = true;
        }
        game.oI = bet;
        game.nI = 100;
        // Only a deal charges the bet, so nI - 100 is the win alone.
        game.pI = 3;
        key(Canvas.KEY_POUND);
        assertEquals(cards, expected, (game.SZ == null ? "" : game.JZ + " ") + (game.nI - 100));
    }

    @Test
    public void jacksOrBetter() {
        deal(0);
        assertPays("Royal Flush 250", 1, "As Ks Qs Js 10s");
        // At $5, a royal flush without wild cards pays 5 × 800.
        assertPays("Royal Flush 4000", 5, "As Ks Qs Js 10s");
        assertPays("Straight Flush 50", 1, "9h 8h 7h 6h 5h");
        assertPays("Four of a Kind 25", 1, "9s 9h 9c 9d 2s");
        assertPays("Full House 9", 1, "3s 3h 3c 8d 8s");
        assertPays("Flush 6", 1, "2c 7c 9c Jc Kc");
        // Ace-low straight: high 14 minus low 2 is 12, accepted through the ace rule.
        assertPays("Straight 4", 1, "As 2h 3c 4d 5s");
        assertPays("Straight 4", 1, "10s Jh Qc Kd As");
        assertPays("Three of a Kind 3", 1, "7s 7h 7c Kd 2s");
        assertPays("Two Pairs 2", 1, "5s 5h Jc Jd 2s");
        assertPays("Jacks or Better 2", 2, "Qs Qh 3c 7d 9s");
        // Tens are below jacks, so a pair of tens pays nothing.
        assertPays("0", 1, "10s 10h 3c 7d 9s");
    }

    @Test
    public void deucesWild() {
        deal(1);
        assertPays("R Flush, no Deuces 4000", 5, "As Ks Qs Js 10s");
        assertPays("Four Deuces 200", 1, "2s 2h 2c 2d 9s");
        assertPays("R Flush, w/ Deuces 125", 5, "As 2h Qs Js 10s");
        // Only the deuce at index 1 is flagged wild.
        assertEquals("[false, true, false, false, false]", java.util.Arrays.toString(game.DZ));
        // Two wild deuces with three sevens make five of a kind.
        assertPays("Five of a Kind 15", 1, "7s 7h 7c 2d 2s");
        assertPays("Straight Flush 9", 1, "9h 8h 2c 6h 5h");
        assertPays("Four of a Kind 5", 1, "9s 9h 2c 2d 4s");
        assertPays("Full House 3", 1, "3s 3h 2c 8d 8s");
        assertPays("Flush 2", 1, "3c 7c 9c Jc Kc");
        assertPays("Straight 2", 1, "As 2h 3c 4d 5s");
        assertPays("Three of a Kind 1", 1, "7s 7h 2c Kd 4s");
        assertPays("0", 1, "As Ah 10c Kd 4s");
    }

    @Test
    public void snowmanPoker() {
        deal(2);
        assertPays("R Flush, no Snowman 250", 1, "Ah Kh Qh Jh 10h");
        assertPays("Five of a Kind 200", 1, "9s 9h 9c 9d Z");
        assertPays("R Flush w/ Snowman 100", 1, "Ah Z Qh Jh 10h");
        assertEquals("[false, true, false, false, false]", java.util.Arrays.toString(game.DZ));
        assertPays("Straight Flush 50", 1, "9h 8h 7h 6h Z");
        assertPays("Four of a Kind 20", 1, "9s 9h 9c Z 2s");
        assertPays("Full House 7", 1, "3s 3h Z 8d 8s");
        assertPays("Flush 5", 1, "2c 7c 9c Jc Kc");
        assertPays("Straight 3", 1, "As 2h 3c 4d Z");
        assertPays("Three of a Kind 2", 1, "7s 7h Z Kd 4s");
        assertPays("Two Pairs 1", 1, "5s 5h Jc Jd 2s");
        // The Snowman pairs with the king, as count[13] plus one wild reaches 2.
        assertPays("Kings or Better 1", 1, "Ks Z 3c 7d 9s");
        assertPays("0", 1, "Qs Qh 3c 7d 9s");
    }
}
