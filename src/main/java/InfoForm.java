/*
 * An LCDUI form that shows one text topic at a time: key help, payout tables, rules, or name and
 * version details. Poker creates it, calls showTopic with a topic label to refill it, and then
 * makes it the current screen. Its only command is Back, which hands control to Poker.showGame.
 * The form keeps a reference to the Poker MIDlet for that callback and for reading the
 * application's version property.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * A form containing help, payout information, and other topics.
 */

public class InfoForm extends Form
    implements CommandListener
{
    private volatile boolean active = true;

    private final Poker poker;

    private Command backCommand;
    private int initialState;

    InfoForm(Poker poker,
             Display display,
             String title,
             int state)
    {
        super(title);
        this.poker = poker;
        initialState = state;
        // A BACK-type command with priority 2; the device decides which softkey it appears on.
        backCommand = new Command(GameConstants.BACK,
                                  Command.BACK,
                                  2);
        addCommand(backCommand);
        // The form is its own listener, so Back presses arrive in commandAction below.
        setCommandListener(this);
    }


    /** Show text describing help and payout information. */

    public final void showTopic(String title)
    {
        // The size is read once before the loop, and index 0 is deleted each time because the
        // remaining items shift down after each deletion. Clearing the form first keeps a reused
        // form from stacking up earlier topics.
        int len = size();
        for (int i = 0; i < len; ++i) {
            delete(0);
        }
        setTitle(title);
        // The topic is chosen by an exact string comparison of the title against the label
        // constants. A title that matches none of them leaves the form retitled but empty.
        if (title.compareTo(GameConstants.HELP_COMMAND) == 0)
        {
            // With LANGUAGE set to "en", this test passes and the support line is shown first.
            if (GameConstants.LANGUAGE.compareTo("zh") != 0) {
                append(GameConstants.SUPPORT_TEXT + "\n");
            }
            append(GameConstants.KEYS_HEADER);
            append("\n");
            append(GameConstants.HOLD_KEY_HELP);
            append("\n");
            append(GameConstants.LEFT_KEY_HELP);
            append("\n");
            append(GameConstants.RIGHT_KEY_HELP);
            append("\n");
            append(GameConstants.DRAW_KEY_HELP);
            append("\n");
            append(GameConstants.CHANGE_BET_HELP);
            append("\n");
            append(GameConstants.NEW_MACHINE_HELP);
        }
        else if (title.compareTo(GameConstants.PAYOUT_LIST) == 0) {
            // These ratios repeat the values in GameConstants.PAYOUTS by hand, so a change to one
            // needs the same change to the other.
            append(GameConstants.BLANK + "Jacks or Better\nRoyal Flush 1:250, 1:800 $5 bet\nStraight Flush 1:50\n4 of a Kind 1:25\nFull House 1:9\nFlush 1:6\nStraight 1:4\n3 of a Kind 1:3\n2 Pairs 1:2\nJ or Better 1:1\n");
            append("Deuces Wild\nR Flush no deuces 1:250, 1:800 $5 bet\n4 deuces 1:200\nR Flush w/ deuces 1:25\n5 of a Kind 1:15\nStraight Flush 1:9\n4 of a Kind 1:5\nFull House 1:3\nFlush 1:2\nStraight 1:2\n3 of a Kind 1:1\n");
            append("Snowman Poker\nR Flush no Snowman 1:250, 1:800 $5 bet\nR Flush w/ Snowman 1:100\nStraight Flush 1:50\n4 of a Kind 1:20\nFull House 1:7\nFlush 1:5\nStraight 1:3\n3 of a Kind 1:2\n2 Pairs 1:1\nK or Better 1:1");
        }
        else if (title.compareTo(GameConstants.RULES) == 0) {
            append("You have a \"Bank\" of "+B.HZ+"100.00 from which to make your fortune in Vegas. Try your luck on any of the three video poker machines: \"Jacks or Better\", \"Deuces Wild\", and \"Snowman Poker\". Choose to bet "+ B.HZ+"1.00 - "+ B.HZ+" 5.00 on a hand. Once you have bet, you will be dealt five cards. Choose to \"hold\" any or none of these cards and then draw cards to replace the ones that you do not want to keep. Your hand is then scored according to the payout tables listed under \"Payout tables\". Twos are wild in \"Deuces Wild\" and can be considered any card. A single Snowman is added to the deck in \"Snowman Poker\" and is wild.");

        } else if (title.compareTo(GameConstants.ABOUT) == 0) {
            // getAppProperty returns null when the descriptor lacks this key, and the
            // concatenation below would then print "null".
            String version = poker.getAppProperty("MIDlet-Version");

            append(GameConstants.APP_NAME
                   + "\n" + GameConstants.VERSION + " " + version 
                   + "\n" + GameConstants.AUTHOR_LINE 
                   + "\n" + GameConstants.BLANK + "info@games.example");
        }

    }

    /** Go back to the game screen. */

    public final void commandAction(Command c, Displayable s) {
        // Any other command is ignored. showGame drops the form references and brings the game
        // back.
        if (c == backCommand) {
            poker.showGame();
        }
    }
}
