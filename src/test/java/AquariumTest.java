/*
 * Plays the game on an emulated phone through the Phone helper and checks its fields by name after
 * each step. Before each test the record store is wiped and a new phone is started, and after it
 * the phone is closed, so no test sees another's saved game. The tests press or hold keys, wait
 * with await until a field reaches a value, and set fields only to cut a long wait short. Game
 * states are compared as plain numbers: 0 splash, 1 intro, 2 main menu, 3 Game2play, 4 How2play, 6
 * About, 10 end of a tank, 15 continue menu, 20 tank. Saved settings are one record of
 * "key~~value" pairs joined by "~~", which record() builds from KEYS.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/** One test for each job of the game, played on the emulated phone as a player does. */
public class AquariumTest {
    /**
     * A boxed Integer 0 is compared with the Object that p.sound returns from getState, so equals
     * holds only for an Integer of 0.
     */
    static final int PLAYING = 0;

    /** The saved settings' rows, keys A to Z, A1, A2, and the game's field behind each. */
    static final String[] KEYS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "A1", "A2"};
    /**
     * KEYS, FIELDS and SAVED pair up row by row, 28 rows each; reordering one of them makes the
     * read-back test compare the wrong fields.
     */
    static final String[] FIELDS = {"filterUseCount", "specialFilterUseCount", "goldieFeedCount", "goldiePlay", "goldyPlay",
            "rhanaPlay", "goldyFeedCount", "rhanaFeedCount", "goldieFrameSet", "goldyFrameSet", "rhanaFrameSet", "goldieFood",
            "goldyFood", "rhanaFood", "credits", "snailStock", "goldDustStock", "filterStock", "goldDustVitStock", "specialFilterStock", "goldieAlive",
            "goldyAlive", "rhanaAlive", "ballOwned", "houseOwned", "mermaidOwned", "ringOwned", "seesawOwned"};
    /** A game saved earlier: grown Goldie and Rhana, Goldy dead, the ball, the mermaid and the sea-saw bought. */
    static final int[] SAVED = {3, 5, 2, 61, 62, 63, 4, 6, 0, 1, 0, 71, 72, 73, 1234, 7, 8, 1, 9, 0, 1, 0, 1, 1, 0, 1, 0, 1};
    /**
     * Written by a first start on an empty store, in the layout record() builds; keys L, M and N
     * hold 45, which the test reads back as goldieFood.
     */
    static final String DEFAULT_RECORD = "A~~0~~B~~0~~C~~0~~D~~45~~E~~45~~F~~45~~G~~0~~H~~0~~I~~1~~J~~1~~K~~1~~L~~45~~M~~45~~N~~45"
            + "~~O~~0~~P~~3~~Q~~6~~R~~1~~S~~0~~T~~0~~U~~1~~V~~1~~W~~1~~X~~0~~Y~~0~~Z~~0~~A1~~0~~A2~~0";

    /**
     * Replaced by restartWithSaved, so the lambdas read this field when they run and see the
     * current phone.
     */
    Phone p;

    @Before
    public void start() {
        // Wiped before the phone starts, so a first start finds an empty store and writes the
        // defaults.
        Phone.wipeStore();
        p = new Phone();
    }

    @After
    public void stop() {
        // Ends the game only if it still runs, so tests that exited through a menu can still be
        // closed.
        p.close();
    }

    static String record(int[] values) {
        StringBuffer text = new StringBuffer();
        for (int row = 0; row < KEYS.length; row++) {
            // Row 0 gets no leading separator, so {3, 5, …} gives "A~~3~~B~~5…"; values must have
            // at least KEYS.length entries.
            text.append(row == 0 ? "" : "~~").append(KEYS[row]).append("~~").append(values[row]);
        }
        return text.toString();
    }

    /** Ends this start after saving a game into the store, and starts the phone again. */
    void restartWithSaved(int[] values) throws Exception {
        // Written while the first phone still runs; the new Phone's start then reads this record.
        Phone.writeRecord(record(values));
        p.close();
        p = new Phone();
    }

    @Test
    public void startShowsSplashThenIntroAnd5OpensMainMenu() throws Exception {
        assertEquals(0, p.i("gameState"));
        // The splash stays on state 0 while its progress bar fills.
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
        // LEFT from index 0 wraps to the last of the six items, and RIGHT from 5 wraps back to 0.
        p.press(Phone.LEFT);
        assertEquals(5, p.i("menuIndex"));
        p.press(Phone.RIGHT);
        assertEquals(0, p.i("menuIndex"));
        // Two RIGHT presses from 0 reach How2play at index 2, which opens state 4.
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
        // UP at the first line stays at 0 instead of wrapping.
        p.press(Phone.UP);
        assertEquals(0, p.i("gameInfoScroll"));
        // Twenty presses run past the end, so the scroll stops at the last line; one UP then gives
        // 16, so the text has 18 lines.
        p.press(Phone.DOWN, 20);
        assertEquals(((String[]) p.get("gameInfoText")).length - 1, p.i("gameInfoScroll"));
        p.press(Phone.UP);
        assertEquals(16, p.i("gameInfoScroll"));
        p.press(Phone.FIRE);
        assertEquals(2, p.i("gameState"));
        // Going back resets the scroll, so the page opens at its top next time.
        assertEquals(0, p.i("gameInfoScroll"));
        // Reopens the page and leaves it with the left soft key this time.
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
        // Two LEFT presses wrap from 0 to About at index 4.
        p.press(Phone.LEFT, 2);
        p.press(Phone.FIRE);
        assertEquals(6, p.i("gameState"));
        p.press(Phone.FIRE);
        assertEquals(2, p.i("gameState"));
    }

    @Test
    public void soundOffSilencesTheTanksTones() throws Exception {
        p.toMainMenu();
        // Index 3 is the sound item; each FIRE toggles both its label and soundOn.
        p.press(Phone.RIGHT, 3);
        p.press(Phone.FIRE);
        assertEquals("Sound(off)", ((String[]) p.get("mainMenuItems"))[3]);
        assertEquals(0, p.i("soundOn"));
        p.press(Phone.FIRE);
        assertEquals("Sound(on)", ((String[]) p.get("mainMenuItems"))[3]);
        // Turns sound off again and then goes three items back to Start2play.
        p.press(Phone.FIRE);
        p.press(Phone.LEFT, 3);
        p.press(Phone.FIRE);
        p.await("the tank", 5, () -> p.i("globalFrame") > 2);
        // Low food makes Rhana hunt, so the eat tone would start if sound were on.
        p.set("rhanaFood", 3);
        p.await("Rhana going for a goldfish", 5, () -> p.i("rhanaEatActive") == 1);
        assertFalse(p.sound("eatSound").equals(PLAYING));
        p.set("goldyFood", 0);
        // Starves Goldy so her death tone would play; the wait lasts until any eaten message is
        // gone.
        p.set("goldyPlay", 10);
        p.await("Goldy's death", 200, () -> p.i("goldyAlive") == 0 && p.i("eatenMessageActive") == 0);
        assertFalse(p.sound("deathSound").equals(PLAYING));
    }

    @Test
    public void exitSavesAll28SettingsAndEnds() throws Exception {
        restartWithSaved(SAVED);
        // Blanking the record means the later match can only come from the game writing its fields
        // on exit.
        Phone.writeRecord("");
        p.toMainMenu();
        // LEFT from Start2play wraps to Exit.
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
        // Images are loaded only for owned items: ball, mermaid and seesaw are 1 in SAVED, the
        // house 0.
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
        // The empty store from start() has already been filled by the game's first start.
        assertEquals(DEFAULT_RECORD, Phone.readRecord());
        assertEquals(DEFAULT_RECORD, p.get("saveDataBuffer"));
        assertEquals(45, p.i("goldieFood"));
        assertEquals(0, p.i("credits"));
        assertEquals(1, p.i("rhanaFrameSet"));
        p.toTank();
        p.await("whole tank frames", 5, () -> p.i("paintStage") == 2);
    }

    /** Waits past the next of the tank's 60-frame morale ticks and returns how much Goldie's food fell. */
    int foodFallOverOneTick() throws Exception {
        p.await("a frame between ticks", 70, () -> p.i("globalFrame") % 60 > 5 && p.i("globalFrame") % 60 < 40);
        int frame = p.i("globalFrame");
        int food = p.i("goldieFood");
        p.await("the next tick", 70, () -> p.i("globalFrame") >= frame + 60);
        return food - p.i("goldieFood");
    }

    @Test
    public void tankFishSwimViewScrollsWithinBoundsAndMoraleFalls() throws Exception {
        p.toTank();
        assertSame(p.get("gameCanvas2"), p.shown());
        int x = p.i("fishX");
        p.await("Goldie swimming", 10, () -> p.i("fishX") != x);
        // Each hold lasts long enough to reach the end of the view, so the values checked are its
        // bounds.
        p.hold(Phone.RIGHT, 2500);
        assertEquals(-110, p.i("scrollX"));
        p.hold(Phone.LEFT, 2500);
        assertEquals(0, p.i("scrollX"));
        p.hold(Phone.UP, 3000);
        assertEquals(150, p.i("scrollY"));
        p.hold(Phone.DOWN, 3000);
        assertEquals(5, p.i("scrollY"));
        // Goldie's food falls by 1 a tick with a filter and by 2 once filterStock is 0.
        assertEquals(1, foodFallOverOneTick());
        p.set("filterStock", 0);
        assertEquals(2, foodFallOverOneTick());
    }

    @Test
    public void optionsMenuSlidesInAndOutAndTurnsItsPages() throws Exception {
        p.toTank();
        p.openOptions();
        assertEquals(1, p.i("menuOpen"));
        // Five pages: RIGHT turns 0 to 4 and wraps to 0, and LEFT from 0 wraps to 4.
        int[] pages = {1, 2, 3, 4, 0};
        for (int k = 0; k < pages.length; k++) {
            p.press(Phone.RIGHT);
            assertEquals(pages[k], p.i("menuPage"));
        }
        p.press(Phone.LEFT);
        assertEquals(4, p.i("menuPage"));
        p.press(Phone.RIGHT);
        // Page 0 has rows 0 to 3; UP from 0 wraps to 3 and DOWN wraps back.
        p.press(Phone.UP);
        assertEquals(3, p.i("menuSelected"));
        p.press(Phone.DOWN);
        assertEquals(0, p.i("menuSelected"));
        p.press(Phone.RIGHT);
        p.press(Phone.DOWN);
        // Once DOWN has chosen a row on page 1, RIGHT no longer turns the page.
        p.press(Phone.RIGHT);
        assertEquals(1, p.i("menuPage"));
        assertEquals(1, p.i("menuRow"));
        // Two LEFT presses take the row from 1 to 3, wrapping past 0.
        p.press(Phone.LEFT, 2);
        assertEquals(3, p.i("menuRow"));
        p.press(Phone.KEY_0);
        p.await("the menu sliding out", 20, () -> p.i("menuOpen") == 0);
    }

    @Test
    public void playModeRaisesMoraleAndCreditsUntilRhanaBites() throws Exception {
        p.toTank();
        p.openOptions();
        int morale = p.i("goldiePlay") + p.i("goldyPlay") + p.i("rhanaPlay");
        int food = p.i("goldieFood");
        // Row 1 of page 0 starts play mode and loads the hand image.
        p.press(Phone.DOWN);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("selectedMode"));
        assertNotNull(p.get("handImage"));
        awaitRhanaKeptLow("the first play tick", 10, () -> p.i("credits") == 10);
        // After the first play tick, morale summed over the three fish is 12 higher, Goldie's food
        // is 6 lower and credits are 10.
        assertEquals(morale + 12, p.i("goldiePlay") + p.i("goldyPlay") + p.i("rhanaPlay"));
        assertEquals(food - 6, p.i("goldieFood"));
        awaitRhanaKeptLow("the next play tick", 130, () -> p.i("credits") == 20);
        // Play mode scrolls the view back to 95, where the hand is drawn, and closes the menu.
        awaitRhanaKeptLow("the view back at the hand", 30, () -> p.i("scrollY") == 95 && p.i("menuOpen") == 0);
        // Each poll puts Rhana at the finger, with her y shifted by the scroll (at scrollY 95 she
        // gets -27), and sleeps past one 80 ms frame before checking for the bite.
        p.await("Rhana at the finger", 40, () -> {
            p.set("rhanaMoveDir", 1);
            p.set("rhanaX", 69);
            p.set("rhanaY", 68 - p.i("scrollY"));
            Phone.sleep(100);
            return p.i("handAnimActive") == 1;
        });
        assertEquals(PLAYING, p.sound("biteSound"));
        // The bite ends play mode and releases the hand image.
        p.await("play time to end", 40, () -> p.i("selectedMode") == 0);
        assertNull(p.get("handImage"));
    }

    /** Waits as await does, keeping Rhana low so that she cannot bite the finger by chance. */
    void awaitRhanaKeptLow(String what, int frames, Phone.Condition condition) throws Exception {
        // Rhana is reset on every 20 ms poll, more often than the 80 ms frames, and before the
        // condition is checked.
        p.await(what, frames, () -> {
            p.set("rhanaY", 60);
            return condition.holds();
        });
    }

    /** Opens the options menu and chooses Feed. */
    void openFeedMenu() throws Exception {
        p.openOptions();
        // Feed is row 2 of page 0.
        p.press(Phone.DOWN, 2);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("feedMenuOpen"));
    }

    @Test
    public void feedingRaisesFoodAndCreditsAndGrowsThenAgesAFish() throws Exception {
        p.toTank();
        openFeedMenu();
        int food = p.i("goldieFood");
        assertEquals(2, p.i("selectedMode"));
        // FIRE picks the first fish, Goldie, and UP then FIRE gives her the gold dust.
        p.press(Phone.FIRE);
        assertEquals(1, p.i("goldieFed"));
        p.press(Phone.UP);
        p.press(Phone.FIRE);
        assertEquals(food + 30, p.i("goldieFood"));
        assertEquals(20, p.i("credits"));
        // Gold dust stock falls from its default of 6 to 5, while credits rise from 0 to 20.
        assertEquals(5, p.i("goldDustStock"));
        assertEquals(1, p.i("goldieFeedCount"));
        p.await("the gold dust falling", 20, () -> p.i("fishPlacingMode") == 1 && p.i("goldDustY") > 20);
        p.await("the feeding to end", 100, () -> p.i("fishPlacingMode") == 0 && p.i("selectedMode") == 0);
        // With goldieFeedCount at 10, after the next LEFT press Goldie's frame set has moved from
        // the default 1 to 0 and her fourth frame is loaded.
        p.set("goldieFeedCount", 10);
        p.press(Phone.LEFT);
        assertEquals(0, p.i("goldieFrameSet"));
        assertNotNull(((Object[][]) p.get("fishFrames"))[0][3]);
        // Reaching 10 feeds a second time leaves Goldie dead.
        p.set("goldieFeedCount", 10);
        p.press(Phone.LEFT);
        assertEquals(1, p.i("goldieDead"));
        assertEquals(0, p.i("goldieAlive"));
    }

    @Test
    public void feedingIsRefusedWithoutFoodAndTopsUpFullFish() throws Exception {
        p.toTank();
        p.set("goldDustStock", 0);
        p.set("snailStock", 0);
        openFeedMenu();
        // With no gold dust and no snails, choosing food for Goldie and then for Rhana feeds
        // neither.
        p.press(Phone.FIRE);
        p.press(Phone.DOWN, 2);
        p.press(Phone.FIRE);
        assertEquals(0, p.i("goldieFed"));
        assertEquals(0, p.i("rhanaFed"));
        p.set("goldDustVitStock", 1);
        p.set("snailStock", 1);
        // Rhana starts at 70 food and is expected at 90 after her snail.
        p.set("rhanaFood", 70);
        int food = p.i("goldieFood");
        p.press(Phone.FIRE);
        p.press(Phone.UP, 2);
        p.press(Phone.FIRE);
        p.press(Phone.DOWN, 3);
        p.press(Phone.FIRE);
        assertEquals(food + 45, p.i("goldieFood"));
        // The vitamin dust counts as two feedings and uses up the only one in stock.
        assertEquals(2, p.i("goldieFeedCount"));
        assertEquals(0, p.i("goldDustVitStock"));
        assertEquals(90, p.i("rhanaFood"));
        assertEquals(9, p.i("bubbleCount"));
        assertEquals(40 + 20, p.i("credits"));
    }

    /** Opens the options menu and chooses Clean. */
    void clean() throws Exception {
        p.openOptions();
        p.press(Phone.DOWN, 3);
        p.press(Phone.FIRE);
    }

    @Test
    public void cleaningClearsTheDirtAndWearsTheFiltersOut() throws Exception {
        p.toTank();
        p.set("credits", 100);
        // Five RIGHT presses add five specks for the cleaning to clear; the clean costs 20 credits
        // and one filter use.
        p.press(Phone.RIGHT, 5);
        clean();
        assertEquals(0, p.i("bubbleCount"));
        assertEquals(80, p.i("credits"));
        assertEquals(1, p.i("filterUseCount"));
        p.await("the menu closed", 20, () -> p.i("menuOpen") == 0);
        // One more use makes 20, after which filterStock is 0, down from its default of 1.
        p.set("filterUseCount", 19);
        clean();
        assertEquals(0, p.i("filterStock"));
        p.await("the menu closed", 20, () -> p.i("menuOpen") == 0);
        // Without a filter, cleaning leaves the three new specks.
        p.press(Phone.RIGHT, 3);
        clean();
        assertEquals(3, p.i("bubbleCount"));
        p.press(Phone.KEY_0);
        p.await("the menu closed", 20, () -> p.i("menuOpen") == 0);
        p.set("specialFilterStock", 1);
        // One more use makes 40, which clears the dirt and uses up the special filter; credits are
        // 50 after the four cleans.
        p.set("specialFilterUseCount", 39);
        clean();
        assertEquals(0, p.i("bubbleCount"));
        assertEquals(50, p.i("credits"));
        assertEquals(0, p.i("specialFilterStock"));
    }

    @Test
    public void leftAndRightAddDirtUpTo44Specks() throws Exception {
        p.toTank();
        // Each LEFT or RIGHT press adds one speck, and 45 more presses stop at 44.
        p.press(Phone.LEFT, 3);
        p.press(Phone.RIGHT, 3);
        assertEquals(6, p.i("bubbleCount"));
        p.press(Phone.RIGHT, 45);
        assertEquals(44, p.i("bubbleCount"));
    }

    @Test
    public void purchaseListBuysGivesBackRefusesAndApplies() throws Exception {
        p.toTank();
        p.set("credits", 600);
        p.openOptions();
        p.press(Phone.RIGHT, 3);
        assertEquals(3, p.i("menuPage"));
        // The ball costs 500, and a second FIRE gives it back for the full 600.
        p.press(Phone.DOWN, 2);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("ballCount"));
        assertEquals(100, p.i("credits"));
        p.press(Phone.FIRE);
        assertEquals(600, p.i("credits"));
        p.press(Phone.FIRE);
        // The house is refused with 100 credits left.
        p.press(Phone.DOWN);
        p.press(Phone.FIRE);
        assertEquals(0, p.i("houseCount"));
        assertEquals(100, p.i("credits"));
        // This row applies the purchases, so the ball becomes owned and its image is loaded.
        p.press(Phone.DOWN, 4);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("ballOwned"));
        assertNotNull(p.get("ballImage"));
        p.press(Phone.DOWN, 2);
        p.press(Phone.RIGHT);
        p.press(Phone.DOWN);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("snailCount"));
        p.press(Phone.DOWN, 3);
        p.press(Phone.FIRE);
        // Buying a snail raises snailStock from its default of 3 to 4 for 20 credits.
        assertEquals(4, p.i("snailStock"));
        assertEquals(80, p.i("credits"));
        // Rhana can be bought only when dead, here for all 1500 credits.
        p.set("rhanaAlive", 0);
        p.set("credits", 1500);
        p.press(Phone.DOWN, 2);
        p.press(Phone.RIGHT, 2);
        p.press(Phone.DOWN);
        p.press(Phone.FIRE);
        p.press(Phone.DOWN, 2);
        p.press(Phone.FIRE);
        assertEquals(1, p.i("rhanaAlive"));
        assertEquals(0, p.i("credits"));
        p.press(Phone.KEY_0);
        int x = p.i("ballX");
        p.await("the ball moving in the tank", 10, () -> p.i("ballX") != x);
    }

    @Test
    public void hungryFishDieRhanaEatsAGoldfishAndANewTankFollows() throws Exception {
        p.toTank();
        p.set("credits", 300);
        p.set("goldieFood", 0);
        // Zero food with play at 40 kills Goldie within five frames.
        p.set("goldiePlay", 40);
        p.await("Goldie's death", 5, () -> p.i("goldieDead") == 1);
        assertEquals(PLAYING, p.sound("deathSound"));
        p.await("Goldie taken out", 200, () -> p.i("takenOutFlag") == 1);
        p.await("the tank going on", 100, () -> p.i("goldieDead") == 0);
        assertEquals(0, p.i("goldieAlive"));
        // Goldy is the only live goldfish, so a hungry Rhana goes for her.
        p.set("rhanaFood", 3);
        p.await("Rhana going for Goldy", 5, () -> p.i("rhanaEatActive") == 1);
        assertEquals(PLAYING, p.sound("eatSound"));
        p.await("Rhana eating Goldy", 200, () -> p.i("goldyAlive") == 0);
        assertTrue(p.i("rhanaFood") > 80);
        p.await("the tank going on", 100, () -> p.i("fadeActive") == 0);
        p.set("rhanaFood", 0);
        p.set("rhanaPlay", 40);
        // Starving Rhana ends the tank; state 10 is drawn on gameCanvas.
        p.await("the end of the tank", 300, () -> p.i("gameState") == 10 && p.shown() == p.get("gameCanvas"));
        p.press(Phone.FIRE);
        p.await("Play Again", 5, () -> "Play Again".equals(((String[]) p.get("mainMenuItems"))[0]));
        // Waits three frames so the menu has been drawn before FIRE starts a new tank with all
        // three fish and no credits.
        int frame = p.i("frameCounter");
        p.await("the menu drawing", 5, () -> p.i("frameCounter") > frame + 2);
        p.press(Phone.FIRE);
        assertEquals(20, p.i("gameState"));
        assertEquals(3, p.i("goldieAlive") + p.i("goldyAlive") + p.i("rhanaAlive"));
        assertEquals(0, p.i("credits"));
    }

    @Test
    public void rhanaStarvedWhileGoldfishLiveEatsNone() throws Exception {
        p.toTank();
        p.set("rhanaFood", 0);
        p.set("rhanaPlay", 40);
        p.await("Rhana's death", 5, () -> p.i("rhanaAlive") == 0);
        // Waits three frames; a dead Rhana must not start eating.
        Phone.sleep(240);
        assertEquals(0, p.i("rhanaEatActive"));
    }

    @Test
    public void continueMenuGoesOnStartsANewTankOrGoesToTheMenu() throws Exception {
        p.toTank();
        p.set("credits", 300);
        // The left soft key opens the continue menu, and LEFT from 0 wraps to the last of its four
        // items.
        p.press(Phone.SOFT_LEFT);
        assertEquals(15, p.i("gameState"));
        assertSame(p.get("gameCanvas"), p.shown());
        p.press(Phone.LEFT);
        assertEquals(3, p.i("continueMenuIndex"));
        p.press(Phone.RIGHT);
        // Index 0 goes on in the tank.
        p.press(Phone.FIRE);
        assertEquals(20, p.i("gameState"));
        assertSame(p.get("gameCanvas2"), p.shown());
        p.press(Phone.SOFT_LEFT);
        // The index is kept between openings: 0 plus two is the main menu, and later LEFT from 2
        // gives 1, a new tank.
        p.press(Phone.RIGHT, 2);
        p.press(Phone.FIRE);
        p.await("Continue2play in the main menu", 5, () -> "Continue2play".equals(((String[]) p.get("mainMenuItems"))[0]));
        p.press(Phone.FIRE);
        assertEquals(20, p.i("gameState"));
        assertEquals(300, p.i("credits"));
        p.press(Phone.SOFT_LEFT);
        p.press(Phone.LEFT);
        p.press(Phone.FIRE);
        // A new tank drops the credits that going on kept.
        assertEquals(0, p.i("credits"));
        assertSame(p.get("gameCanvas2"), p.shown());
        p.set("credits", 77);
        p.press(Phone.SOFT_LEFT);
        // From 1, two RIGHT presses reach 3, which saves and exits.
        p.press(Phone.RIGHT, 2);
        p.press(Phone.FIRE);
        assertFalse(p.running());
        // Key O holds credits, and it never starts the record, so the index is above 0.
        assertTrue(Phone.readRecord().indexOf("~~O~~77~~") > 0);
    }

    @Test
    public void rightSoftKeyPausesAndTheTankPausesWhenNotShown() throws Exception {
        p.toTank();
        p.press(Phone.SOFT_RIGHT);
        assertEquals(1, p.i("paused"));
        int frame = p.i("globalFrame");
        // While paused, frames stop and RIGHT adds no dirt.
        p.press(Phone.RIGHT);
        Phone.sleep(500);
        assertEquals(frame, p.i("globalFrame"));
        assertEquals(0, p.i("bubbleCount"));
        p.press(Phone.SOFT_RIGHT);
        p.await("the tank going on", 5, () -> p.i("globalFrame") > frame);
        // Showing another screen makes the tank pause itself.
        Display.getDisplay(p.game).setCurrent(new Form("Incoming call"));
        p.await("the tank pausing itself", 5, () -> p.i("paused") == 1);
    }
}
