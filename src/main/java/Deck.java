/*
 * Builds a deck of playing cards, each card a Vector of suit, name, value and rank, where a suit
 * is itself a Vector of suit name, front image, back image and colour. The constructor loads the
 * suit images, builds the four suit Vectors, fills the card array with every rank for each suit
 * (plus an optional joker), indexes each card by name followed by suit name, and shuffles once
 * into a second array. nextCard then deals from that shuffled array in order. The accessor methods
 * read card fields by position, so they rely on the layout that createCard and the constructor set
 * up.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Deck {
  private Vector[] cards;
  public Vector[] shuffled;
  /**
   * Static, so every new Deck sets the deal position back to zero and resets the card count shared
   * by all instances.
   */
  private static int cardIndex, cardCount;
  public static Vector spadesSuit, clubsSuit, diamondsSuit, heartsSuit;
  /**
   * Static maps rebuilt by each constructor; cardsByName keys join a card name with its suit name,
   * such as "Qhearts".
   */
  public static Hashtable suits, cardsByName; 
  public boolean withJoker;
    Random random;

    public Deck(boolean withJoker) {
        Vector card;
        Image spadesImage, clubsImage, heartsImage, diamondsImage;
        Image spadesReverseImage, clubsReverseImage, heartsReverseImage, diamondsReverseImage;
        Enumeration e;

        this.withJoker = withJoker;

        // 13 cards in each of four suits give 52, plus one joker for 53.
        cardCount = 53;

        if(!withJoker) cardCount = 52;

        cards = new Vector[cardCount];

        cardsByName = new Hashtable(cardCount);

        random = new Random();

        cardIndex = 0;

        spadesImage = clubsImage = heartsImage = diamondsImage =
        spadesReverseImage = clubsReverseImage = heartsReverseImage = diamondsReverseImage = null;

        // An IOException stops loading at the failing image, so that image and every one after it
        // in this order stay null, while earlier ones are kept.
        try {
            clubsImage = Image.createImage(GameConstants.CLUB_IMAGE);
            heartsImage = Image.createImage(GameConstants.HEART_IMAGE);
            diamondsImage = Image.createImage(GameConstants.DIAMOND_IMAGE);
            spadesImage = Image.createImage(GameConstants.SPADE_IMAGE);
            clubsReverseImage = Image.createImage(GameConstants.CLUB_REVERSE_IMAGE);
            heartsReverseImage = Image.createImage(GameConstants.HEART_REVERSE_IMAGE);
            diamondsReverseImage = Image.createImage(GameConstants.DIAMOND_REVERSE_IMAGE);
            spadesReverseImage = Image.createImage(GameConstants.SPADE_REVERSE_IMAGE);
        } catch(IOException ie) {}

        spadesSuit = new Vector(3);
        spadesSuit.addElement("spades");
        spadesSuit.addElement(spadesImage);
        spadesSuit.addElement(spadesReverseImage);
        spadesSuit.addElement("black");

        clubsSuit = new Vector(3);
        clubsSuit.addElement("clubs");
        clubsSuit.addElement(clubsImage);
        clubsSuit.addElement(clubsReverseImage);
        clubsSuit.addElement("black");

        diamondsSuit = new Vector(3);
        diamondsSuit.addElement("diamonds");
        diamondsSuit.addElement(diamondsImage);
        diamondsSuit.addElement(diamondsReverseImage);
        diamondsSuit.addElement("red");

        heartsSuit = new Vector(3);
        heartsSuit.addElement("hearts");
        heartsSuit.addElement(heartsImage);
        heartsSuit.addElement(heartsReverseImage);
        heartsSuit.addElement("red");

        int i = 0;

        suits = new Hashtable(4);
        suits.put("clubs", clubsSuit);
        suits.put("spades", spadesSuit);
        suits.put("diamonds",diamondsSuit);
        suits.put("hearts",heartsSuit);

        // Hashtable key order is not defined, so the order of cards in the unshuffled array can
        // vary, but all four suits are still covered.
        e = suits.keys();

        while (e.hasMoreElements()) {
            Object o = e.nextElement();

            String st = o.toString();

            Vector suit = (Vector) suits.get(o);

            for (int j = GameConstants.MIN_CARD_RANK; j <= GameConstants.TEN_RANK; j++) {

                String s = String.valueOf(j);

                card = createCard(suit, s, j, j);

                cards[i++] = card;

                cardsByName.put(s + st, card);
            }            

            // Face cards all score 10 but get distinct ranks 11 to 13, so they compare by rank
            // while summing equally by value.
            card = createCard(suit, "J", 10, 11);

            cards[i++] = card;

            Vector card2 = createCard(suit, "Q", 10, 12);

            cards[i++] = card2;

            Vector card3 = createCard(suit, "K", 10, 13);

            cards[i++] = card3;

            Vector card4 = createCard(suit, "A", 14, 14);

            cards[i++] = card4;

            cardsByName.put("J"+st,card);
            cardsByName.put("Q"+st,card2);
            cardsByName.put("K"+st,card3);
            cardsByName.put("A"+st,card4);
        }

        if(withJoker) {
            // The joker is filed under clubs only so that the suit-based accessors work; its
            // lookup key is "Zclubs".
            card = createCard(clubsSuit, "Z", 15, 15);
            cards[i++] = card;
            cardsByName.put("Zclubs",card);
        }

        shuffled = shuffle(cards);
    }

    protected final Vector createCard(Vector suit, String name, int value, int rank) {
        Vector card = new Vector(4);
        card.addElement(suit);
        card.addElement(name);
        card.addElement(new Integer(value));
        card.addElement(new Integer(rank));
        return card;
    }

    /**
     * Draws a random remaining card into each output slot, then moves the last remaining card into
     * the drawn slot. This means sourceCards is overwritten in place and must not be reused as an
     * ordered deck.
     */
    protected final Vector[] shuffle(Vector[] sourceCards) {

        Vector[] shuffledCards = new Vector[cardCount];

        for (int i = cardCount, j = 0; i > 0; i--, j++) {
            int k = randomIndex(i);
            shuffledCards[j] = sourceCards[k];
            sourceCards[k] = sourceCards[i-1];
        }

        return shuffledCards;
    }

    // Uniform random index in [0, x)
    protected final int randomIndex(int x) {
        // Treats the int as an unsigned 32-bit fraction of 2^32 and scales it by x. For example,
        // x=52 and an unsigned value of 2^31 give 52*2^31>>32 = 26, and the largest result is
        // always x-1.
        return (int) (((long) x * (random.nextInt() & 0xffffffffL)) >> 32);
    }

    /**
     * Deals sequentially from the shuffled array. Calling it more than cardCount times throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Vector nextCard() {
        return shuffled[cardIndex++];
    }

    public final int getRank(Vector card) {
        // Element 3 holds the rank as an Integer, and toString gives its decimal text, which is
        // then parsed back.
        return Integer.parseInt(card.elementAt(3).toString());
    }

    public final String getSuit(Vector card) {
        return (String) ((Vector) card.elementAt(0)).elementAt(0);
    }

    public final Image getFrontImage(Vector card) {
        return (Image) ((Vector) card.elementAt(0)).elementAt(1);
    }

    public final Image getBackImage(Vector card) {
        return (Image) ((Vector) card.elementAt(0)).elementAt(2);
    }

    public final String getName(Vector card) {
        return (String) card.elementAt(1);
    }

    /**
     * Maps spades to 0, hearts to 1 and clubs to 3. Any other suit name, diamonds included, falls
     * through to 2.
     */
    public final int getSuitIndex(Vector card) {
        String suit = (String)((Vector) card.elementAt(0)).elementAt(0);

        if(suit.compareTo("spades")==0) return 0;
        else if(suit.compareTo("hearts")==0) return 1;
        else if(suit.compareTo("clubs")==0) return 3;
        else return 2; // diamonds
    }
}
