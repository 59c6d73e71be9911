import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test for each job of the game, played on the emulated phone as a player does. */
public class AquariumTest {
    static final int PLAYING = 0;

    /** The saved settings' rows, keys A to Z, A1, A2, and the game's field behind each. */
    static final String[] KEYS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "A1", "A2"};
    static final String[] FIELDS = {"filterUseCount", "specialFilterUseCount", "goldieFeedCount", "fishSpeed", "bubbleRate",
            "bubbleSize", "goldyFeedCount", "rhanaFeedCount", "goldieFrameSet", "goldyFrameSet", "rhanaFrameSet", "goldieFood",
            "goldyFood", "foodCount", "credits", "minDelay", "maxDelay", "colorIndex", "lightLevel", "filterActive", "goldieAlive",
            "goldyAlive", "rhanaAlive", "ballOwned", "houseOwned", "mermaidOwned", "loopFlag", "debugFlag"};
    /** A game saved earlier: grown Goldie and Rhana, Goldy dead, the ball, the mermaid and the sea-saw bought. */
    static final int[] SAVED = {3, 5, 2, 61, 62, 63, 4, 6, 0, 1, 0, 71, 72, 73, 1234, 7, 8, 1, 9, 0, 1, 0, 1, 1, 0, 1, 0, 1};
    static final String DEFAULT_RECORD = "A~~0~~B~~0~~C~~0~~D~~45~~E~~45~~F~~45~~G~~0~~H~~0~~I~~1~~J~~1~~K~~1~~L~~45~~M~~45~~N~~45"
            + "~~O~~0~~P~~3~~Q~~6~~R~~1~~S~~0~~T~~0~~U~~1~~V~~1~~W~~1~~X~~0~~Y~~0~~Z~~0~~A1~~0~~A2~~0";

    Phone p;

    @Before
    public void start() {
        Phone.wipeStore();
        p = new Phone();
    }

    @After
    public void stop() {
        p.close();
    }

    static String record(int[] values) {
        StringBuffer text = new StringBuffer();
        for (int row = 0; row < KEYS.length; row++) {
            text.append(row == 0 ? "" : "~~").append(KEYS[row]).append("~~").append(values[row]);
        }
        return text.toString();
    }

    /** Ends this start after saving a game into the store, and starts the phone again. */
    void restartWithSaved(int[] values) throws Exception {
        Phone.writeRecord(record(values));
        p.close();
        p = new Phone();
    }

    @Test
    public void startShowsSplashThenIntroAnd5OpensMainMenu() throws Exception {
        assertEquals(0, p.i("gameState"));
        p.await("the splash's progress bar", 10, () -> p.i("introTimer") > 5);
        assertEquals(0, p.i("gameState"));
        p.await("the intro", 30, () -> p.i("gameState") == 1);
        assertEquals(PLAYING, p.sound("introSound"));
        p.press(Phone.FIRE);
        assertEquals(2, p.i("gameState"));
    }

    @Test
    public void mainMenuWrapsAtBothEnds() throws Exception {
        p.toMainMenu();
        assertArrayEquals(new String[] {"Start2play", "Game2play", "How2play", "Sound(on)", "About", "Exit"},
                (String[]) p.get("mainMenuItems"));
        p.press(Phone.LEFT);
        assertEquals(5, p.i("menuIndex"));
        p.press(Phone.RIGHT);
        assertEquals(0, p.i("menuIndex"));
        p.press(Phone.RIGHT, 2);
        p.press(Phone.FIRE);
        assertEquals(4, p.i("gameState"));
    }

    @Test
    public void gameToPlayScrollsWithinItsTextAndGoesBack() throws Exception {
        p.toMainMenu();
        p.press(Phone.RIGHT);
        p.press(Phone.FIRE);
        assertEquals(3, p.i("gameState"));
        p.press(Phone.UP);
        assertEquals(0, p.i("gameInfoScroll"));
        p.press(Phone.DOWN, 20);
        assertEquals(((String[]) p.get("gameInfoText")).length - 1, p.i("gameInfoScroll"));
        p.press(Phone.UP);
        assertEquals(16, p.i("gameInfoScroll"));
        p.press(Phone.FIRE);
        assertEquals(2, p.i("gameState"));
        assertEquals(0, p.i("gameInfoScroll"));
        p.press(Phone.FIRE);
        p.press(Phone.SOFT_LEFT);
        assertEquals(2, p.i("gameState"));
    }

    @Test
    public void howToPlayScrollsWithinItsTextAndGoesBack() throws Exception {
        p.toMainMenu();
        p.press(Phone.RIGHT, 2);
        p.press(Phone.FIRE);
        assertEquals(4, p.i("gameState"));
        p.press(Phone.DOWN, 16);
        assertEquals(((String[]) p.get("howToText")).length - 1, p.i("howToScroll"));
        p.press(Phone.SOFT_LEFT);
        assertEquals(2, p.i("gameState"));
        assertEquals(0, p.i("howToScroll"));
    }

    @Test
    public void aboutShowsAndGoesBack() throws Exception {
        p.toMainMenu();
        p.press(Phone.LEFT, 2);
        p.press(Phone.FIRE);
        assertEquals(6, p.i("gameState"));
        p.press(Phone.FIRE);
        assertEquals(2, p.i("gameState"));
    }

    @Test
    public void soundOffSilencesTheTanksTones() throws Exception {
        p.toMainMenu();
        p.press(Phone.RIGHT, 3);
        p.press(Phone.FIRE);
        assertEquals("Sound(off)", ((String[]) p.get("mainMenuItems"))[3]);
        assertEquals(0, p.i("soundOn"));
        p.press(Phone.FIRE);
        assertEquals("Sound(on)", ((String[]) p.get("mainMenuItems"))[3]);
        p.press(Phone.FIRE);
        p.press(Phone.LEFT, 3);
        p.press(Phone.FIRE);
        p.await("the tank", 5, () -> p.i("globalFrame") > 2);
        p.set("foodCount", 3);
        p.await("Rhana going for a goldfish", 5, () -> p.i("rhanaEatActive") == 1);
        assertFalse(p.sound("eatSound").equals(PLAYING));
        p.set("goldyFood", 0);
        p.set("bubbleRate", 10);
        p.await("Goldy's death", 200, () -> p.i("goldyAlive") == 0 && p.i("eatenMessageActive") == 0);
        assertFalse(p.sound("deathSound").equals(PLAYING));
    }

    @Test
    public void exitSavesAll28SettingsAndEnds() throws Exception {
        restartWithSaved(SAVED);
        Phone.writeRecord("");
        p.toMainMenu();
        p.press(Phone.LEFT);
        p.press(Phone.FIRE);
        assertEquals(record(SAVED), Phone.readRecord());
        assertFalse(p.running());
    }

    @Test
    public void savedGameIsReadBackAtStart() throws Exception {
        restartWithSaved(SAVED);
        for (int row = 0; row < FIELDS.length; row++) {
            assertEquals(FIELDS[row], SAVED[row], p.i(FIELDS[row]));
        }
        assertNotNull(p.get("ballImage"));
        assertNotNull(p.get("mermaidImage"));
        assertNotNull(p.get("seeswImage"));
        assertNull(p.get("houseImage"));
        p.toTank();
        p.await("whole tank frames", 5, () -> p.i("paintStage") == 2);
        int x = p.i("fishX");
        p.await("Goldie swimming", 10, () -> p.i("fishX") != x);
    }

    @Test
    public void firstStartOnAnEmptyStorePlaysWithTheDefaults() throws Exception {
        assertEquals(DEFAULT_RECORD, Phone.readRecord());
        assertEquals(45, p.i("goldieFood"));
        assertEquals(0, p.i("credits"));
        assertEquals(1, p.i("rhanaFrameSet"));
        p.toTank();
        p.await("whole tank frames", 5, () -> p.i("paintStage") == 2);
    }
}
