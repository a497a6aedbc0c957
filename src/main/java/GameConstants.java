/*
 * Gathers the labels, resource paths, fonts, counts and payout tables that the game classes read
 * by name. The interface has no behaviour, so every member is an implicitly public static final
 * constant. The fonts are fetched once, when the interface is first initialised, and every class
 * then shares those same Font objects. InfoForm compares its topic titles against these labels,
 * and Poker uses HAND_SIZE and MAX_MENU_ITEMS to walk the saved game record. Changing those values
 * therefore changes how stored records are read.
 */
import javax.microedition.lcdui.Font;

/**
 * Shared constants used by the game classes.
 */
public interface GameConstants {
    /**
     * Poker.pauseApp compares this value against "motorola", so with "nokia" that test is false.
     */
    String PLATFORM = "nokia";

    int ZERO_VALUE = 0;
    int QUEEN_RANK = 12;
    String SPADE_IMAGE = "/spades.png";
    String CLUB_IMAGE = "/clubs.png";
    String HEART_IMAGE = "/hearts.png";
    String DIAMOND_IMAGE = "/diamonds.png";
    String SPADE_REVERSE_IMAGE = "/spades_r.png";
    String CLUB_REVERSE_IMAGE = "/clubs_r.png";
    String HEART_REVERSE_IMAGE = "/hearts_r.png";
    String DIAMOND_REVERSE_IMAGE = "/diamonds_r.png";
    /**
     * Font.getFont returns the closest font the device offers, so actual sizes can differ between
     * handsets.
     */
    Font MONO_BOLD_SMALL_FONT = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    Font MONO_SMALL_FONT = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    Font PROP_SMALL_FONT = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    Font MONO_BOLD_LARGE_FONT = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    Font MONO_FONT = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_MEDIUM);

    /**
     * Equals the number of entries in MACHINE_NAMES and the number of rows in HAND_NAMES and
     * PAYOUTS.
     */
    int MACHINE_COUNT = 3;
    /**
     * Poker also uses this value as the minimum field count of a valid saved record. It uses the
     * value minus one (index 19) as the slot that holds the trial count.
     */
    int MAX_MENU_ITEMS = 20;
    int KEY_2 = 2;
    int MIN_CARD_RANK = 2;
    int NO_CARD = 0;
    int KEY_6 = 6;
    int TEN_RANK = 10;
    /**
     * Poker saves and loads four per-card arrays in blocks of this many fields, which is why
     * record fields 5 to 24 come in groups of five.
     */
    int HAND_SIZE = 5;
    int WIDE_LIMIT = 16;
    int THREE_RANK = 3;
    int KEY_4 = 4;
    int ONE_VALUE = 1;

    String APP_TITLE = "Christmas Poker Deluxe";
    String APP_NAME = "Christmas Poker Deluxe";
    String AUTHOR_LINE = "By Example Games";

    String HELP_LABEL = "Help";
    String MENU_LABEL = "Menu";
    String TRIAL_OVER = "Trial over";
    String NEW_GAME = "New game";
    String HELP_COMMAND = "Help";
    String RULES = "Rules";
    String ABOUT = "About";
    String QUIT = "Quit";
    String CONTINUE = "Continue";
    String UNDO = "Undo";
    String SELECT = "Select";
    String BACK = "Back";
    String PAUSE = "Pause";
    String YES = "Yes";
    String NO = "No";
    String PAYOUT_LIST = "Payout list";
    String PICK_GAME = "Pick game";
    String RESET_BANK = "Reset bank";
    String CHANGE_BET = "Change bet";
    String WILD = "wild";
    String HOLD_LABEL = "HOLD";
    String HOLD = "Hold";
    String DEAL = "Deal";
    String DRAW = "Draw";
    String RESUME_GAME = "Resume game";
    String MAIN_MENU = "Main menu";
    String PAUSE_MENU = "Pause menu";
    String MENU_TITLE = "Menu";
    String INFO = "Info";
    String QUIT_CONFIRM = "Quit Yes/No?";
    /**
     * InfoForm.showTopic checks this value and shows the support line only when it is not "zh".
     */
    String LANGUAGE = "en";

    String EMPTY = "";
    String EMPTY_TEXT = "";
    String SUPPORT_TEXT = "For support, please e-mail support@games.example";
    String VERSION = "Version";
    /**
     * The index of each name here matches the row with the same index in HAND_NAMES and PAYOUTS.
     */
    String[] MACHINE_NAMES = {"Jacks or Better", "Deuces Wild", "Snowman Poker"};
    String KEYS_HINT = "Use keys 4 and 6 to move to card.";
    String CLICK_DEAL_HINT = "Click \"Deal\" to play.";
    String FINISH_HAND_MACHINE = "Finish hand before changing machines.";
    String FINISH_HAND_BET = "Finish hand before changing the bet.";
    String QUIT_PROMPT = "Quit Yes/No?";
    String SAVED_GAME_LOST = "Your saved game will be lost. Continue?";
    String WON_GAME_LOST = "The game you won will be lost. Continue?";
    String CURRENT_GAME_LOST = "Your current game will be lost. Continue?";
    String ONE_UNDO = "One undo per move.";
    String WAIT = "Wait.";
    String BANK_LABEL = "Bank: $";
    String BET_LABEL = "Bet: $";
    String BROKE = "You are broke!";
    String CANNOT_AFFORD = "You cannot afford a ";
    String BET_SUFFIX = " bet.";
    String WIN_PREFIX = "You win $";
    String KEYS_HEADER = "KEYS:";
    String HOLD_KEY_HELP = "2: hold card";
    String LEFT_KEY_HELP = "4: left";
    String RIGHT_KEY_HELP = "6: right";
    String DRAW_KEY_HELP = "#: or right softkey: draw or deal";
    String CHANGE_BET_HELP = "Menu->Change bet: change the amount of your bet";
    String NEW_MACHINE_HELP = "Menu->New machine: try your luck at different machine";
    String BLANK = "";
    /**
     * Each row lists one machine's winning hands from best to worst, with 9, 10 and 11 entries
     * respectively.
     */
    String[][] HAND_NAMES = {
            {"Royal Flush", "Straight Flush", "Four of a Kind", "Full House",
                    "Flush", "Straight", "Three of a Kind", "Two Pairs",
                    "Jacks or Better"},
            {"R Flush, no Deuces", "Four Deuces", "R Flush, w/ Deuces",
                    "Five of a Kind", "Straight Flush", "Four of a Kind",
                    "Full House", "Flush", "Straight", "Three of a Kind"},
            {"R Flush, no Snowman", "Five of a Kind", "R Flush w/ Snowman",
                    "Straight Flush", "Four of a Kind", "Full House", "Flush",
                    "Straight", "Three of a Kind", "Two Pairs", "Kings or Better"}
    };
    /**
     * PAYOUTS[m][k] is the payout for HAND_NAMES[m][k], so the rows must keep the same lengths as
     * HAND_NAMES. For example, PAYOUTS[0][3] is 9 and pairs with "Full House", which matches the
     * "Full House 1:9" line in InfoForm's payout text.
     */
    int[][] PAYOUTS = {
            {250, 50, 25, 9, 6, 4, 3, 2, 1},
            {250, 200, 25, 15, 9, 5, 3, 2, 2, 1},
            {250, 200, 100, 50, 20, 7, 5, 3, 2, 1, 1}
    };
}
