/*
 * Runs a virtual aquarium game as a MIDP MIDlet. MenuCanvas paints the splash, title, menus and
 * text pages, and TankCanvas paints and simulates the tank, where three fish swim, lose food and
 * play morale, are fed or played with, and can die or be eaten. Both inner canvases read and write
 * the outer object's fields directly, and the static gameState decides which canvas the 80 ms
 * timer repaints, so a paint call is also one simulation step. Key handlers mostly set flags,
 * cursors and counters that the next paint acts on. startApp loads saved values before it loads
 * fish frames and starts the timer, and the Exit entries write those values back before the MIDlet
 * ends.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * All game state is held in this object's fields and in static fields, and neither canvas keeps
 * its own copy, so a change made in a key handler is what the next paint sees. A value added to
 * the save has to be added to saveSettings, buildSettingsString and loadSettings at the same
 * position.
 */
public class Aquarium_N40 extends MIDlet 
{
    TankCanvas secondCanvas;
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
    public boolean flag1;
    public boolean flag2;
    
    public static byte globalByte1;
    public static byte globalByte2;
    public static byte globalByte3;
    public static byte globalByte4;

    public static int globalInt1;
    
    public static int globalInt2;
    public static int globalInt3;
    public static int globalInt4;
    public static int globalInt5;

    public String[] textList1;
    public String[] textList2;
    public String[] textList3;
    public String[] textList4;

    public String[] textList5;
    
    
    byte[] byteData;
    Sound sound1;
    Sound sound2;
    Sound sound3;
    Sound sound4;
    
    String text;
    String[] textList6;
    int[] intData;
    public int value6;
    
    public int value7;
    
    int value8;
    int value9;

    String[][] textTable;
    Image image1,image2,image3,image4,image5,image6,image7,image8,image9,image10,image11,image12,image13,image14,image15,image16,image17,image18,image19,image20, image21,image22,image23, image24, image25, image26;
    public Image[][] imageGrid1;
    public Image[][] imageGrid2;
    
    public int value10;
    public int value11;
    public int value12;
    public int value13;
    public int value14;
    public int value15;
    public int value16;
    public int value17;
    public int value18;
    public int value19;
    public int value20;
    public int value21;
    public int value22;
    public int value23;
    public int value24;
    public int value25;
    public int value26;
    public int value27;
    public int value28;

    public int value29;
    public int value30;
    public int value31;
    public int value32;
    public int value33;
    public int value34;
    public int value35;
    public int value36;
    public int value37;
    public int value38;
    public int value39;
    public int value40;
    public int value41;
    public int value42;

    public int value43;
    public int value44;
    public int value45;
    public int value46;
    public int value47;
    public int value48;
    public int value49;
    public int value50;
    public int value51;
    public int value52;
    public int value53;
    public int value54;
    public int value55;
    public int value56;
    
    public int value57;
    public int value58;
    public int value59;
    public int value60;
    public int value61;
    public int value62;
    public int value63;
    public int value64;
    public int value65;
    public int value66;
    public int value67;
    public int value68;
    public int value69;
    
    public int value70;
    public int value71;
    public int value72;
    public int value73;
    public int value74;
    public int value75;
    public int value76;
    public int value77;
    public int value78;
    public int value79;
    public int value80;
    public int value81;

    public static int[] table1 = new int[45];
    public static int[] table2 = new int[45];

    public static int[] table3 = new int[45];
    public static int[] table4 = new int[45];

    public static int globalInt6 = 0; 

    public int value82;
    public int value83;
    public int value84;
    public int value85;

    public String[] textList7;
    public int value86;

    public int value87;
    public int value88;
    public int value89;
    public int value90;
    public int value91;
    public int value92;

    public int value93;
    public int value94;
    public int value95;
    public int value96;
    public int value97;
    public int value98;

    public int value99;
    public int value100;
    public int value101;
    public int value102;
    public int value103;
    public int value104;
    public int value105;
    public int value106;
    public int value107;
    public int value108;
    public int value109;
    public int value110;
    public int value111;
    public int value112;
    public int value113;
    public int value114;
    public int value115;
    public int value116;
    public int value117;
    public int value118;
    public int value119;
    public int value120;
    public int value121;
    public int value122;
    public int value123;
    public int value124;
    public int value125;
    public int value126;
    public int value127;
    public int value128;
    public int value129;
    public int value130;
    public int value131;
    public int value132;
    public int value133;
    public int value134;
    public int value135;
    public int value136;
    public int value137;
    public int value138;

    public byte byteValue1;
    public byte byteValue2;
    public byte byteValue3;
    public byte byteValue4;
    public byte byteValue5;
    public byte byteValue6;
    public byte byteValue7;
    public byte byteValue8;

    public boolean flag3;
    Image[] images;
    short[] shortData1;
    short[] shortData2;
    short[] shortData3;
    short[] shortData4;

    public String[] textList8;
    public String[] textList9;
    Random random1;
    Random random2;

    // Core
    Display display;
    /**
     * gameCanvas serves every gameState except 20, and gameCanvas2 serves state 20. The timer task
     * in startApp chooses between them by gameState, while display.setCurrent decides which one is
     * visible, so code that switches screens changes both together.
     */
    MenuCanvas gameCanvas;
    TankCanvas gameCanvas2;
    // Core
    
    // Menu Screen 1
    public int gameInfoScroll = 0, howToScroll = 0;
    /**
     * menuBlinkFlag is set by LEFT and RIGHT on the main and continue menus and makes paint lay
     * menuBarImage over the entry for two frames, counted by menuBlinkCount. frameCounter only
     * grows and drives the eye blink and the "Press 5" blink in states 2, 10 and 15.
     */
    public int menuBlinkCount = 0, menuBlinkFlag = 0, frameCounter = 0;
    /**
     * Toggled by the right soft key, and also set by refresh when the tank canvas is no longer
     * shown. While it is true, TankCanvas.paint draws only the PAUSED bar and every tank key
     * except the pause toggle is ignored.
     */
    public boolean paused;
    // Menu Screen 1

    // Sound 
    public boolean soundOn = true;   
    // Sound    
    
    // Logo 
    public static byte introTimer = 0;
    // Logo 

    public static byte paintStage = 0;
    /**
     * Set to 1 on every tank frame and by resetState, and to 0 on the new-tank notice; together
     * with newTankFlag it picks the label of main menu entry 0.
     */
    public static byte musicMode = 0;
    public static byte newTankFlag = 0; // New tank 0 Play again --> 1
    /**
     * Values used here: 0 splash, 1 title, 2 main menu, 3 game info, 4 how to play, 6 about, 10
     * new-tank notice, 15 continue menu, 20 tank. Only 20 makes the timer drive TankCanvas;
     * MenuCanvas paints the others, and a value it has no case for paints nothing.
     */
    public static int gameState = 0;
    /**
     * Captured once by the MenuCanvas constructor; the TankCanvas constructor and all later layout
     * read these statics, so MenuCanvas has to be built first.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Carousel cursors for the main and continue menus. LEFT and RIGHT wrap them: LEFT from index
     * 0 on the main menu jumps to 5, the last of its six entries.
     */
    public static int menuIndex = 0;
    public static int continueMenuIndex = 0;

    /**
     * Position carries meaning in handleSelect: 0 enters the tank, 3 toggles sound, the last entry
     * saves and exits, and 1, 2 and 4 open states menuIndex + 2, which are 3, 4 and 6. Entries 0
     * and 3 are rewritten at runtime, so reordering or adding entries changes behaviour.
     */
    public String[] mainMenuItems = {
        "Start2play",
        "Game2play",
        "How2play",
        "Sound(on)",
        "About",
        "Exit",
    };
    
    /**
     * Index meaning in handleSelect: 0 returns to the tank unchanged, 1 starts over through
     * resetGame, 2 goes to the main menu, 3 saves and exits.
     */
    public String[] continueMenuItems = {
        "Continue2play",
        "New Tank",
        "Main Menu",
        "Exit",
    };
 
    /**
     * Drawn one string per line, 13 px apart, inside a 75 px tall clip that starts at y 30, so
     * about six lines fit. gameInfoScroll is the first line shown and ranges from 0 to length - 1.
     */
    public String[] gameInfoText = {
        "A Virtual Aquarium ", 
        "on your mobile phone.",
        "You have to take care",
        "of your pets - Goldy ",
        "& Goldie the Goldfish",
        "and Rhana the Piranha.",
        "Feed them, clean the ",
        "tank & play with them",
        "to score credits and",
        "buy new toys for your",
        "Aquarium.",
        "You\u2019ve got snails to ",
        "feed your Piranha & ",
        "gold dust for your ",
        "Goldfish.",
        "Make sure your fish",
        "don\u2019t go hungry, or",
        "you might lose them.",};
    
    /**
     * Scrolled exactly like gameInfoText, with howToScroll as the first visible line.
     */
    public String[] howToText = {
        "Navigate around the ", 
        "Aquarium by using ",
        "keys UP, DOWN, LEFT",
        "or RIGHT.",
        "Press 0 to open &",
        "close your Options",
        "Menu.",
        "Use keys UP, DOWN,",
        "LEFT or RIGHT to ",
        "navigate the Options",
        "Menu.",
        "Press 5 to",
        "make a selection in",
        "the Options Menu.",
    };
   
    /**
     * Drawn in full from y 30 at 13 px per line, without scrolling or a clip.
     */
    public String[] aboutText = {
        "Copyright \u00a9 Bluefin Soft", 
        "Ltd. For any enquiries,",
        "send an email to",
        "support@bluefinsoft.example.",
        "Visit us at",
        "www.bluefinsoft.example",
    };

    // Sound 
    byte[] ottBuffer = new byte[200];
    /**
     * Field initializers run in textual order before the constructor body, so ottBuffer has to
     * stay declared above these lines. All four sounds share that 200-byte scratch buffer, which
     * works because loadSound copies each file's bytes into a new array before the next load
     * reuses it. A load that fails leaves its field null.
     */
    Sound introSound = loadSound(this, "/intro.ott", ottBuffer);
    Sound biteSound = loadSound(this, "/bite.ott", ottBuffer);
    Sound deathSound = loadSound(this, "/death.ott", ottBuffer);
    Sound eatSound = loadSound(this, "/eat.ott", ottBuffer);
    // Sound    

    // Record table
    String[] recordKeys = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "A1", "A2"};
    /**
     * One slot per key, 28 in all. saveSettings fills the slots in a fixed order, and loadSettings
     * reads the values back by row number, not by key.
     */
    int[] recordValues = new int[recordKeys.length];
    public int recordCount = recordKeys.length;
    public int recordColumns = 2;
    /**
     * Write cursor for parseSettingsString. It is a field rather than a local, so a parse
     * continues from wherever an earlier call stopped; it starts at row 0, column 0.
     */
    int recordRow = 0;
    int recordColumn = 0;
    /**
     * One row per key, with two columns: key, then value. A saved string with more than 28 pairs
     * runs past the last row, and parseSettingsString stops with a caught exception.
     */
    String[][] recordTable = new String[recordCount][recordColumns];
    // Record table
	
    // Images
    Image introImage;
    Image aquariumTopImage;
    Image arrowImage;
    Image bubblesImage;
    Image bleedingFingerImage;
    Image eyesImage;
    Image restImage;
    Image golddustImage;
    Image handImage;
    Image houseImage;
    Image menuBarImage;
    Image mermaidImage;
    Image ring1Image;
    Image ring2Image;
    Image rippleImage;
    Image seeswImage;
    Image seeswStandImage;
    Image snailImage;
    Image stonesImage;
    Image wallImage;
    Image waterImage;
    Image ballImage;
    Image arrowRightImage;
    Image arrowLeftImage;
    Image arrowUpImage;
    Image arrowDownImage;
    /**
     * The first index is the frame set (1 for a young fish, 0 after it grows), and the second is
     * the frame. Both goldfish share this array; the reload methods null any row that neither
     * goldfish uses. fishFrames2 holds the piranha's seven frames per set in the same way.
     */
    public Image[][] fishFrames = new Image[2][6];
    public Image[][] fishFrames2 = new Image[2][7];
    // Images

    // Int Variables
    public int waterY = -79;
    /**
     * fishX/fishY is the goldfish drawn with goldieFrameSet and gated by goldieAlive, the fish the
     * fed, dead and eaten messages call Goldie. fishX is its right edge because it is drawn with a
     * RIGHT anchor. The bubble fields track its single rising bubble.
     */
    public int fishX = 70, fishY = 0, fishAnimFrame = 0, bubbleX, bubbleY, bubbleActive = 0, fishTimer = 0, weedFrame = 0;
    /**
     * goldieX/goldieY is the goldfish drawn with goldyFrameSet and gated by goldyAlive, the fish
     * the messages call Goldy. goldieAnimTimer starts at 2, so this fish picks new directions on
     * the third frame and every fifth after, out of step with the first fish, whose timer starts
     * at 0.
     */
    public int goldieX = 160, goldieY = 0, goldieAnimFrame = 0, goldieBubbleX, goldieBubbleY, goldieBubbleActive = 0, goldieAnimTimer = 2;
    /**
     * The piranha's position and animation state. rhanaAnimTimer starts at 4, so its first
     * direction pick happens on the first frame.
     */
    public int rhanaX = 160, rhanaY = 180, rhanaAnimFrame = 0, rhanaBubbleX, rhanaBubbleY, rhanaBubbleActive = 0, rhanaAnimTimer = 4;
    /**
     * imageIndex and fishImageIndex are running indexes into the two path lists; the reload
     * methods need them at 0 on entry. scrollX (-110 to 0) and scrollY (0 to 155) pan the tank.
     * menuSlideX runs from 0 to 128 as the options panel slides in.
     */
    public int imageIndex = 0, fishImageIndex = 0, scrollX = 0, scrollY = 0, menuSlideX = 0, handY, handAnimStep = 0;
    /**
     * Near counts add up the frames each fish spends in the play window and are compared at each
     * play scoring pass. fishPlacingMode is 1 while the feeding animation replaces normal
     * swimming.
     */
    public int goldyNearCount = 0, goldieNearCount = 0, rhanaNearCount = 0, moraleTimer = 0, fishPlacingMode = 0;
    /**
     * goldDustY and snailY are the bottom y of the falling food sprites. feedAnimCount counts the
     * 80 frames of one fish's feeding pass. rippleFrame cycles from 0 to 3.
     */
    public int goldDustY = 0, feedAnimCount = 0, feedFadeY = 128, snailY = -5, rippleFrame = 0;
    /**
     * Cleanings done with the current filter. At 20 uses the regular filter is used up; the
     * special filter lasts 40.
     */
    public int filterUseCount = 0, specialFilterUseCount = 0;
    /**
     * Vertical step per frame, picked every fifth frame as nextInt() % 4, so it lies in -3..3. It
     * also sets horizontal speed: 0 gives 5 px, ±1 gives 4 px, and anything else gives 2 px.
     */
    public int fishDirection, goldieDirection, rhanaDirection;
    /**
     * fishSwimDir, rhanaMoveDir and goldieMoveDir are 1 while swimming right and 2 while swimming
     * left. They pick both the direction of travel and whether the sprite is mirrored.
     */
    public int fishSwimDir = 1, fishBubbleLock = 0, rhanaMoveDir = 1, goldieBubbleLock = 0, rhanaBubbleLock = 0;
    /**
     * scrollKeyDir is 1 while RIGHT is held and 2 while LEFT is held; scrollDirection is 1 for UP
     * and 2 for DOWN; both return to 0 on release. scrollBackFlag forces DOWN scrolling after the
     * menu closes in play mode. rhanaEatFlag is 1 or 2 for a bite made while moving right or left.
     */
    public int scrollKeyDir, scrollDirection, scrollBackFlag = 0, rhanaEatFlag = 0, handAnimActive = 0;
    /**
     * Feed counts drive growth and old age: 10 feedings grow a young fish, and 10 more kill it.
     * Play values start at 45 on a 0..90 scale, and the morale bars draw them as pixel widths.
     */
    public int goldieFeedCount = 0, goldiePlay = 45, goldyPlay = 45, rhanaPlay = 45, averagePlay = 45, goldyFeedCount = 0, rhanaFeedCount = 0;
    /**
     * 1 selects the young frame row and 0 the grown one; after a dead fish is taken out, its set
     * goes back to 1.
     */
    public int goldieFrameSet = 1, goldyFrameSet = 1, rhanaFrameSet = 1;
    /**
     * Food values on the same 0..90 scale. Feeding fills them toward 90 by the dust and snail
     * rules.
     */
    public int goldieFood = 45, goldyFood = 45, rhanaFood = 45, averageFood = 45;
    /**
     * selectedMode is 0 for normal, 1 for play, 2 for feed, and 3 only for the moment of a
     * cleaning; modeNames uses the same indexes. menuOpen is 1 from opening the options panel
     * until it has slid away.
     */
    public int selectedMode = 0, menuOpen = 0, goldieMoveDir = 1;
    // Int Variables

    // Position Arrays
    public static int[] bubbleXs = new int[45];
    /**
     * Dirt specks are kept as parallel arrays of 45 slots, with bubbleCount slots in use. The
     * count is capped at 44, so once the arrays are full the last slot is rewritten. Cleaning,
     * resetGame and the count cap act on bubbleCount alone; slots beyond it are ignored by the
     * drawing loop.
     */
    public static int[] bubbleYs = new int[45];
    public static int[] bubbleWidths = new int[45];
    public static int[] bubbleHeights = new int[45];
    public static int bubbleCount = 0;
    // Position Arrays

    public int ballX = 100, ballY = 0, ballDir = 1, ballAnimTimer = 0;
    /**
     * Each index equals the selectedMode value that the entry sets.
     */
    public String[] modeNames = {
        "Normal",
        "Play",
        "Feed",
        "Clean",
    };
    /**
     * menuPage 0..4 selects the mode, fish morale, user stock, purchase list and price list pages.
     * menuColumn is 0 on the page header, 1 on the row selector, and -1 inside the purchase page
     * item list. menuRow is the row within a page. menuPending 1 slides the panel out.
     */
    public int menuAnimTimer = 0, menuPending = 0, menuPage = 0, menuSelected = 0, menuItemCursor = -1 /* -1 = no item selected */, menuColumn = 0, menuRow = 0;
    /**
     * feedMenuSelected is the highlighted line, and feedChoice is the line FIRE last acted on,
     * with 3 meaning DONE. The Fed flags mark fish chosen for feeding. feedMenuSlide runs from 128
     * down to 0 as the feed panel leaves.
     */
    public int feedMenuOpen = 0, feedChoice = 0, feedMenuSelected = 0, feedMenuSlide = 128, goldieFed = 0, goldyFed = 0, rhanaFed = 0, feedMenuDone = 0;
    /**
     * eatenFish records which goldfish the piranha took: 1 for the fishX fish, 2 for the goldieX
     * fish. credits is the currency earned by feeding and play and spent on the purchase page.
     */
    public int eatenFish = 0, feedFadeDir = 0, credits = 0;
    /**
     * Starting stock of a new tank. The purchase rules add a filter only when no filter is held,
     * so the two filter stocks go no higher than 1.
     */
    public int snailStock = 3, goldDustStock = 6, filterStock = 1, goldDustVitStock = 0, specialFilterStock = 0;
    /**
     * Shopping-cart counts on the purchase page. Credits are taken when an item enters the cart
     * and refunded when it leaves, and DONE moves every cart into stock or ownership.
     */
    public int ballCount = 0, houseCount = 0, mermaidCount = 0, ringCount = 0, seeswCount = 0, snailCount = 0, goldDustCount = 0, goldDustVitCount = 0, filterCount = 0, specialFilterCount = 0, piranhaCount = 0, goldfishCount = 0;
    /**
     * Frame counter for the timed morale drops, wrapped to 0 at 10000.
     */
    public int globalFrame;
    /**
     * State of the sequence in which the piranha eats a goldfish. eatAnimX is the piranha's x
     * during the animation, and fadeAlpha counts down from 128 to -128 to time the messages.
     */
    public int rhanaEatActive = 0, eatAnimX = 8, fadeActive = 0, fadeAlpha = 128, eatAnimActive = 0, eatAnimDone = 0, eatenMessageActive = 0;
    /**
     * State of the death sequence. deadAnimY is the dying fish's y; deadPhase 1 sinks the fish and
     * phase 2 lifts it out; deadAnimAlpha counts down from 128 to -128 to time the messages.
     */
    public int deadAnimY = 50, deadAnimAlpha = 128, goldieDead = 0, goldyDead = 0, rhanaDead = 0, deadAnimRunning = 0, deadFadeActive = 0, deadAnimDone = 0, takenOutFlag = 0, deadPhase = 0;
    
    // Booleans
    public byte goldieAlive = 1, goldyAlive = 1, rhanaAlive = 1, ballOwned = 0, houseOwned = 0, mermaidOwned = 0, ringOwned = 0, seesawOwned = 0;
    /**
     * Set only around frame reloads in the LEFT key handler. Any paint that runs while it is true
     * draws the PAUSED bar instead of the tank, so it does not touch frame rows that are being
     * replaced.
     */
    public boolean pausedFlag = false;
    // Booleans

    Image[] weedImages = new Image[2];
    
    // Position Arrays
    short[] weedXsA = {5, 10, 15, 20, 30, 80, 105, 120, 135, 150}; 
    /**
     * Back weed layer, drawn before the fish: weedXsA[i] and weedYs[i] give the bottom-right
     * corner of weed i, so both arrays must keep the same length.
     */
    short[] weedYs  = {130, 128, 135, 140, 130, 128, 140, 150, 130, 140}; 
    /**
     * Front weed layer, drawn after the fish and paired by index with weedYsB. At any moment it
     * uses the opposite weed image from the back layer.
     */
    short[] weedXsB = {25, 8, 10, 15, 18, 22, 213, 227, 222, 218, 215, 70, 74, 78, 83, 85}; 
    short[] weedYsB = {130, 128, 135, 130, 138, 128, 140, 150, 130, 140, 140, 135, 128, 130, 134, 140}; 
    // Position Arrays
    
    // Arrays   
    public String[] fishImagePaths = new String[]{"/g2.png", "/g4.png","/g6.png","/g8.png","/g9.png","/g88.png", "/gm2.png", "/gm4.png","/gm6.png","/gm8.png","/gm9.png","/gm88.png"};
    /**
     * The reload methods read both path lists in order, at index set * framesPerSet + frame. The
     * goldfish list holds 6 paths for set 0 and then 6 for set 1; this list holds 7 per set, so
     * its 14 entries fill fishFrames2[0][0..6] and fishFrames2[1][0..6].
     */
    public String[] rhanaImagePaths = new String[]{"/p1.png", "/p3.png", "/p4.png", "/p6.png", "/p7.png", "/p8.png", "/eatnew.png", "/pm1.png", "/pm3.png", "/pm4.png", "/pm6.png", "/pm7.png", "/pm8.png", "/eatnew2.png"};
    /**
     * rng2 drives both goldfish and the dirt placement; rng drives the piranha alone.
     */
    Random rng2;
    Random rng;
    // Arrays
    
    public Aquarium_N40()
    {
        new TimerTask() {
            public void run() {
                if (gameState == 20) {
                    gameCanvas2.refresh();
                } else {
                    gameCanvas.requestRepaint();
                }
            }
        };
        new Timer();
        String[] settingNames = {"cltime1", "cltime2", "g1grow", "pow1", "pow2", "pow3", "g2grow", "pgrow", "old1", "old2",
                "old3", "foodg1", "foodg2", "foodp", "vcredit", "vsnail", "vgolddust", "vfilter", "vgoldvit", "vfilsp",
                "goldfish1", "goldfish2", "pirhana", "vball", "vhouse", "vmermaid", "vring", "vseesaw"};
        System.out.println(soundOn);
        // MenuCanvas must be constructed before TankCanvas, because its constructor sets the
        // static screenWidth and screenHeight that the TankCanvas constructor reads for fishY.
        gameCanvas = new MenuCanvas();
        gameCanvas2 = new TankCanvas();
        display = Display.getDisplay(this);
    }

    // <editor-fold defaultstate="collapsed" desc="GAME CANVAS 1 ****************** ">
    class MenuCanvas extends FullCanvas
    {
        /**
         * Loads only the images the intro and menus need; tank images are loaded when the tank is
         * entered. If one load fails, the images after it in this list stay null, and the message
         * is printed.
         */
        MenuCanvas()
        {
            screenWidth = getWidth();
            screenHeight = getHeight();
            try {
                introImage = Image.createImage("/intro.png");
                eyesImage = Image.createImage("/eyes4intro.png");
                menuBarImage = Image.createImage("/menubar.png");
                arrowUpImage = Image.createImage("/aup.png");
                arrowDownImage = Image.createImage("/adown.png");
                arrowLeftImage = Image.createImage("/aleft.png");
                arrowRightImage = Image.createImage("/aright.png");
            } catch (Exception e) {
                System.out.println("intro");
            }
        }

        /**
         * Each timer tick paints one frame of the current gameState and also advances that
         * screen's counters, so these screens have no separate update step.
         */
        public void paint(Graphics g2)
        {
            DirectGraphics dg = DirectUtils.getDirectGraphics(g2);
            switch (gameState)
            {
                // introTimer grows by 1 per frame, and the bar is introTimer * 5 px wide, so it
                // fills the 105 px outline at introTimer 21, the same frame that switches to the
                // title and starts the intro tune.
                case 0:
                    introTimer++;
                    g2.setColor(255, 0, 0);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    g2.setColor(0, 0, 0);
                    g2.fillRect(12, 118, introTimer * 5, 5);
                    g2.setColor(255, 180, 0);
                    g2.drawRect(12, 118, 105, 5);
                    g2.setColor(0x00FFFFFF);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g2.drawString("Brought to you by", screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                    g2.drawString("Bluefin Soft", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    if (introTimer > 20) 
                    {
                        gameState = 1;
                        introTimer = 0;
                        introSound.play(1);
                    }
                    break;
                // introTimer cycles 1..21 and then wraps to 0. The eyes appear only at 18 and 20,
                // and "Press 5" is hidden at multiples of 5, which makes both blink.
                case 1:
                    introTimer++;
                    g2.drawImage(introImage, 0, 0, 20);
                    if (introTimer % 18 == 0 || introTimer % 20 == 0) {
                        g2.drawImage(eyesImage, screenWidth / 2 + 15, screenHeight / 2, 3);
                    }
                    if (introTimer % 5 != 0) {
                        g2.setColor(255, 255, 255);
                        g2.drawString("Press 5", screenWidth / 2, screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (introTimer > 20) {
                        introTimer = 0;
                    }
                    break;
                // Only the entry at menuIndex is drawn, between the two arrow images, so the menu
                // reads as a carousel.
                case 2:
                    frameCounter++;
                    g2.drawImage(introImage, 0, 0, 20);
                    if (frameCounter % 18 == 0 || frameCounter % 20 == 0) {
                        g2.drawImage(eyesImage, screenWidth / 2 + 15, screenHeight / 2, 3);
                    }
                    g2.drawImage(arrowLeftImage, 20, screenHeight - 10, 3);
                    g2.drawImage(arrowRightImage, screenWidth - 20, screenHeight - 10, 3);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // Entry 0 is relabelled from the tank's history: "Continue2play" once the tank
                    // has been played (musicMode 1) while no new tank is due, and "Play Again"
                    // after the new-tank notice has set newTankFlag.
                    if (musicMode == 1 && newTankFlag == 0) {
                        mainMenuItems[0] = "Continue2play";
                    }
                    if (newTankFlag == 1 && musicMode == 0) {
                        mainMenuItems[0] = "Play Again";
                    }
                    for (int i = 0; i < mainMenuItems.length; i++) {
                        if (i == menuIndex) {
                            g2.setColor(0xF6FF);
                            g2.drawString("" + mainMenuItems[menuIndex], screenWidth / 2, screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    // After each LEFT or RIGHT press, the bar image covers the entry for two
                    // frames.
                    if (menuBlinkFlag == 1) {
                        g2.drawImage(menuBarImage, screenWidth / 2, screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
                        menuBlinkCount++;
                        if (menuBlinkCount == 2) {
                            menuBlinkCount = 0;
                            menuBlinkFlag = 0;
                        }
                    }
                    break;
                // Arrows appear only when more text lies in that direction. The clip keeps text
                // between y 30 and 105, so lines past the bottom of the clip are cut off.
                case 3:
                    g2.setColor(70, 170, 200);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    if (gameInfoScroll != 0) {
                        g2.drawImage(arrowUpImage, screenWidth / 2, 22, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    if (gameInfoScroll != gameInfoText.length - 1) {
                        g2.drawImage(arrowDownImage, screenWidth / 2, screenHeight - 18, Graphics.TOP | Graphics.HCENTER);
                    }
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g2.setColor(0, 0, 0);
                    g2.drawString("Game2play", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                    g2.setClip(0, 30, screenWidth, 75);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    for (int i = gameInfoScroll; i < gameInfoText.length; i++) {
                        g2.drawString("" + gameInfoText[i], 5, 30 + ((i - gameInfoScroll) * 13), Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                // Same layout as the game info page, driven by howToScroll.
                case 4:
                    g2.setColor(70, 170, 200);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    if (howToScroll != 0) {
                        g2.drawImage(arrowUpImage, screenWidth / 2, 22, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    if (howToScroll != howToText.length - 1) {
                        g2.drawImage(arrowDownImage, screenWidth / 2, screenHeight - 18, Graphics.TOP | Graphics.HCENTER);
                    }
                    g2.setColor(0, 0, 0);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g2.drawString("How2play", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                    g2.setClip(0, 30, screenWidth, 75);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    for (int i = howToScroll; i < howToText.length; i++) {
                        g2.drawString("" + howToText[i], 5, 30 + ((i - howToScroll) * 13), Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 6:
                    g2.setColor(70, 170, 200);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    g2.setColor(0, 0, 0);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g2.drawString("About", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                    g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    for (int i = 0; i < aboutText.length; i++) {
                        g2.drawString("" + aboutText[i], 2, 30 + (i * 13), Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                // Reached through resetState once no fish is left. Setting newTankFlag here makes
                // the main menu offer "Play Again" and makes its Start entry call resetGame. FIRE
                // or the left soft key goes back to the main menu.
                case 10:
                    newTankFlag = 1;
                    musicMode = 0;
                    g2.setColor(70, 170, 200);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    g2.setColor(0, 0, 0);
                    g2.drawString("TIME TO GET", screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    g2.drawString("A NEW TANK.", screenWidth / 2, screenHeight / 2 + 15, Graphics.TOP | Graphics.HCENTER);
                    if (frameCounter % 5 != 0) {
                        g2.setColor(0, 0, 0);
                        g2.drawString("Press 5", screenWidth / 2, screenHeight - 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    frameCounter++;
                    break;     
                // Continue menu, reached by the left soft key in the tank. Several tank images are
                // released here, and the intro images are reloaded only if entering the tank had
                // released them.
                case 15:
                    g2.setColor(0, 0, 0);
                    g2.fillRect(0, 0, screenWidth, screenHeight);
                    try {
                        waterImage = null;
                        stonesImage = null;
                        wallImage = null;
                        aquariumTopImage = null;
                        bubblesImage = null;
                        rippleImage = null;
                        arrowImage = null;
                        // The null checks avoid reloading on every frame; after the first frame
                        // both images are already present.
                        if (introImage == null) {
                            introImage = Image.createImage("/intro.png");
                            System.out.println("created");
                        }
                        if (eyesImage == null) {
                            eyesImage = Image.createImage("/eyes4intro.png");
                        }
                    } catch (Exception e) {
                    }
                    frameCounter++;
                    g2.drawImage(introImage, 0, 0, 20);
                    if (frameCounter % 18 == 0 || frameCounter % 20 == 0) {
                        g2.drawImage(eyesImage, screenWidth / 2 + 15, screenHeight / 2, 3);
                    }
                    g2.drawImage(arrowLeftImage, 20, screenHeight - 10, 3);
                    g2.drawImage(arrowRightImage, screenWidth - 20, screenHeight - 10, 3);
                    for (int i = 0; i < continueMenuItems.length; i++) {
                        if (i == continueMenuIndex) {
                            g2.setColor(0xF6FF);
                            g2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g2.drawString("" + continueMenuItems[i], screenWidth / 2, screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (menuBlinkFlag == 1) {
                        g2.drawImage(menuBarImage, screenWidth / 2, screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
                        menuBlinkCount++;
                        if (menuBlinkCount == 2) {
                            menuBlinkCount = 0;
                            menuBlinkFlag = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Called by the timer task for every gameState except 20.
         */
        public void requestRepaint()
        {
            this.repaint();
        }

        /**
         * Keys are first mapped to game actions. Codes without a listed action fall to the default
         * branch, where the soft keys are matched by raw code.
         */
        public void keyPressed(int keyCode)
        {
            switch (getGameAction(keyCode))
            {
                // UP moves the text one line back and stops at the first line.
                case UP:
                    if (gameState == 3) {
                        if (gameInfoScroll > 0) {
                            gameInfoScroll--;
                        }
                    } else if (gameState == 4 && howToScroll > 0) {
                        howToScroll--;
                    }
                    break;
                // LEFT and RIGHT step through whichever carousel is showing, with wrap-around, and
                // restart the two-frame bar blink.
                case LEFT:
                    if (gameState == 2) 
                    {
                        menuBlinkFlag = 1;
                        menuIndex--;
                        if (menuIndex < 0) 
                        {
                            menuIndex = mainMenuItems.length - 1;
                        }
                    } else if (gameState == 15) {
                        menuBlinkFlag = 1;
                        continueMenuIndex--;
                        if (continueMenuIndex < 0) {
                            continueMenuIndex = continueMenuItems.length - 1;
                        }
                    }
                    break;
                case RIGHT:
                    if (gameState == 2) {
                        menuBlinkFlag = 1;
                        menuIndex++;
                        if (menuIndex > mainMenuItems.length - 1) {
                            menuIndex = 0;
                        }
                    } else if (gameState == 15) {
                        menuBlinkFlag = 1;
                        continueMenuIndex++;
                        if (continueMenuIndex > continueMenuItems.length - 1) {
                            continueMenuIndex = 0;
                        }
                    }
                    break;
                // DOWN stops when the last line has reached the top, that is at length - 1.
                case DOWN:
                    if (gameState == 3) {
                        if (gameInfoScroll < gameInfoText.length - 1) {
                            gameInfoScroll++;
                        }
                    } else if (gameState == 4 && howToScroll < howToText.length - 1) {
                        howToScroll++;
                    }
                    break;
                // On the new-tank notice FIRE only returns to the main menu; on other screens it
                // goes through handleSelect.
                case FIRE: //Code for selection of option menu 
                    if (gameState != 10) {
                        handleSelect();
                    } else {
                        gameState = 2;
                    }
                    break;
                default:
                    if (keyCode == -6) { //Code for selection of option menu if Left Softkey is pressed
                        if (gameState != 10) {
                            handleSelect();
                        } else {
                            gameState = 2;
                        }
                    } else if (keyCode == -7 && gameState == 7) {
                        gameState = 2;
                    }
                    break;
            }
        }

        /**
         * Acts on the current screen's selection. States 1, 2, 15 and the text pages each have a
         * branch, and any other state ignores the call.
         */
        public void handleSelect()
        {
            if (gameState == 1)
            {
                gameState = 2;
            }
            else if (gameState == 2) {
                // Start releases the intro images before loading the tank images, then shows the
                // tank canvas; gameState 20 moves the timer over to it. A failed load is printed,
                // and the tank opens anyway.
                if (menuIndex == 0) {
                    introImage = null;
                    eyesImage = null;
                    try {
                        aquariumTopImage = Image.createImage("/aquariumtop.png");
                        arrowImage = Image.createImage("/arrow.png");
                        bubblesImage = Image.createImage("/bubbles.gif");
                        restImage = Image.createImage("/rest.png");
                        rippleImage = Image.createImage("/ripple.png");
                        stonesImage = Image.createImage("/stones.png");
                        wallImage = Image.createImage("/wall.png");
                        waterImage = Image.createImage("/water.png");
                        weedImages[0] = Image.createImage("/weed1.png");
                        weedImages[1] = Image.createImage("/weed2.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception caught");
                    }
                    // After the new-tank notice, Start builds a fresh tank before showing it and
                    // clears the flag, so the next Start continues that tank instead.
                    if (newTankFlag == 1) {
                        resetGame();
                        newTankFlag = 0;
                    }
                    gameState = 20;
                    display.setCurrent(gameCanvas2);
                } else if (menuIndex == 3) {
                    // Flips the label and soundOn together, so the text shows the current setting.
                    // soundOn is not among the saved values, so each launch begins with sound on.
                    mainMenuItems[3] = mainMenuItems[3] == "Sound(on)" ? "Sound(off)" : "Sound(on)";
                    soundOn = !soundOn;
                    gameState = 2;
                } else if (menuIndex == mainMenuItems.length - 1) {
                    // Exit: saveSettings writes the save string and ends the MIDlet.
                    saveSettings();
                } else {
                    // The remaining entries open their pages: 1 opens state 3, 2 opens state 4,
                    // and 4 opens state 6.
                    gameState = menuIndex + 2;
                }
            }
            else if (gameState == 15) {
                // Continue reloads the tank images and returns to the unchanged tank.
                if (continueMenuIndex == 0) {
                    introImage = null;
                    eyesImage = null;
                    try {
                        aquariumTopImage = Image.createImage("/aquariumtop.png");
                        arrowImage = Image.createImage("/arrow.png");
                        bubblesImage = Image.createImage("/bubbles.gif");
                        restImage = Image.createImage("/rest.png");
                        rippleImage = Image.createImage("/ripple.png");
                        stonesImage = Image.createImage("/stones.png");
                        wallImage = Image.createImage("/wall.png");
                        waterImage = Image.createImage("/water.png");
                        weedImages[0] = Image.createImage("/weed1.png");
                        weedImages[1] = Image.createImage("/weed2.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception caught");
                    }
                    gameState = 20;
                    display.setCurrent(gameCanvas2);
                } else if (continueMenuIndex == 1) {
                    // New Tank loads the same images, then resetGame restarts the tank and sets
                    // gameState 20 itself. musicMode 1 keeps main menu entry 0 reading
                    // "Continue2play".
                    introImage = null;
                    eyesImage = null;
                    try {
                        aquariumTopImage = Image.createImage("/aquariumtop.png");
                        arrowImage = Image.createImage("/arrow.png");
                        bubblesImage = Image.createImage("/bubbles.gif");
                        restImage = Image.createImage("/rest.png");
                        rippleImage = Image.createImage("/ripple.png");
                        stonesImage = Image.createImage("/stones.png");
                        wallImage = Image.createImage("/wall.png");
                        waterImage = Image.createImage("/water.png");
                        weedImages[0] = Image.createImage("/weed1.png");
                        weedImages[1] = Image.createImage("/weed2.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception caught");
                    }
                    resetGame();
                    newTankFlag = 0;
                    musicMode = 1;
                    display.setCurrent(gameCanvas2);
                } else if (continueMenuIndex == 2) {
                    gameState = 2;
                } else if (continueMenuIndex == 3) {
                    saveSettings();
                }
            }
            else if (gameState == 3 || gameState == 4 || gameState == 6 || gameState == 8)
            {
                // Leaving a text page resets both scroll positions, so each page reopens at its
                // first line.
                gameState = 2;
                gameInfoScroll = 0;
                howToScroll = 0;
            }
        }

        /**
         * Restores the starting values of a new tank: 45 food and 45 play for each fish, 3 snails,
         * 6 gold dust, one filter, no credits, toys or carts, all fish alive, no dirt, and all
         * sequences idle. Fish positions and scroll offsets are left as they were.
         */
        public void resetGame()
        {
            goldiePlay = 45;
            goldyPlay = 45;
            rhanaPlay = 45;
            averagePlay = 45;
            goldieFood = 45;
            goldyFood = 45;
            rhanaFood = 45;
            selectedMode = 0;
            credits = 0;
            snailStock = 3;
            goldDustStock = 6;
            filterStock = 1;
            goldDustVitStock = 0;
            specialFilterStock = 0;
            ballCount = 0;
            houseCount = 0;
            mermaidCount = 0;
            ringCount = 0;
            seeswCount = 0;
            snailCount = 0;
            goldDustCount = 0;
            goldDustVitCount = 0;
            filterCount = 0;
            specialFilterCount = 0;
            piranhaCount = 0;
            goldfishCount = 0;
            rhanaEatActive = 0;
            eatAnimX = 8;
            fadeActive = 0;
            fadeAlpha = 128;
            eatAnimActive = 0;
            eatAnimDone = 0;
            eatenMessageActive = 0;
            goldieFed = 0;
            goldyFed = 0;
            rhanaFed = 0; 
            goldieAlive = 1;
            goldyAlive = 1;
            rhanaAlive = 1;
            ballOwned = 0; 
            houseOwned = 0;
            mermaidOwned = 0; 
            ringOwned = 0; 
            seesawOwned = 0;
            bubbleCount = 0;
            filterUseCount = 0;
            specialFilterUseCount = 0;
            goldieFeedCount = 0;
            goldyFeedCount = 0;
            rhanaFeedCount = 0;
            goldieFrameSet = 1;
            goldyFrameSet = 1;
            rhanaFrameSet = 1;
            // Sets the tank state directly, so callers only need to show gameCanvas2. paintStage 0
            // lets refresh repaint for two frames even before the canvas reports that it is shown.
            gameState = 20;
            paintStage = 0;
            paused = false;
        } 
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GAME CANVAS 2 ****************** ">
    class TankCanvas extends FullCanvas
    {
        /**
         * Runs inside the outer constructor, after MenuCanvas has set screenHeight, so the first
         * goldfish starts at mid-screen height.
         */
        TankCanvas()
        {
            rng2 = new Random();
            rng = new Random();
            fishY = screenHeight / 2;
            handY = 90;
            feedFadeY = 0;
        }

        /**
         * One call is one simulation step. It advances panning, timers, fish, sequences and the
         * menu animation, and draws in this order: wall, water, back weeds, stones, the ring's
         * back part, the first goldfish, toys, the other fish, the ring's front part, front weeds,
         * the feeding animation, the tank top, dirt, then messages and panels on top.
         */
        public void paint(Graphics g3) {
            // Either the user pause or the reload guard stops the whole step, so nothing advances
            // while either is set.
            if (!paused && !pausedFlag) {
                // Marking the tank as played here is what later makes the main menu read
                // "Continue2play".
                musicMode = 1;
                newTankFlag = 0;
                DirectGraphics dg = DirectUtils.getDirectGraphics(g3);
                // The intro tune restarts whenever it has stopped while the tank is calm: normal
                // mode, no death or eating sequence, no other sound playing, and sound enabled.
                // Any of those events stops or holds back the loop.
                if (selectedMode == 0 && goldieDead == 0 && rhanaDead == 0 && goldyDead == 0 && rhanaEatActive == 0 && introSound.getState() != Sound.SOUND_PLAYING && !paused && soundOn && gameState != 15 && deathSound.getState() != Sound.SOUND_PLAYING && biteSound.getState() != Sound.SOUND_PLAYING && eatSound.getState() != Sound.SOUND_PLAYING) {
                    introSound.play(1);
                }
                g3.setColor(0xFFFFFF);
                g3.fillRect(0, 0, screenWidth, screenHeight);
                // Horizontal panning in 5 px steps, only in normal and play modes. RIGHT lowers
                // scrollX to -110, stopping once it is below -105; LEFT raises it back to 0,
                // stopping at -4 or above.
                if (scrollKeyDir == 1 && scrollX >= -105 && (selectedMode == 0 || selectedMode == 1)) {
                    scrollX -= 5;
                } else if (scrollKeyDir == 2 && scrollX < -4 && (selectedMode == 0 || selectedMode == 1)) {
                    scrollX += 5;
                } else if (scrollKeyDir == 0) {
                    scrollX += 0;
                }
                // Vertical panning in 5 px steps. UP raises scrollY until it reaches 150. DOWN
                // lowers it to 5 in normal mode but only to 95 in play mode, so play starting at
                // 155 steps down 150, 145, and so on, and stops at 95.
                if (scrollDirection == 1 && scrollY < 150 && (selectedMode == 0 || selectedMode == 1)) {
                    scrollY += 5;
                } else if (scrollDirection == 2 && scrollY > 5 && selectedMode == 0) {
                    scrollY -= 5;
                } else if (scrollDirection == 2 && scrollY > 95 && selectedMode == 1) {
                    scrollY -= 5;
                } else if (scrollDirection == 0) {
                    scrollY += 0;
                }
                // Wall tiles at x 0, 24, ..., 216: ten tiles across the pannable width.
                for (int i = 0; i <= 216; i += 24) {
                    g3.drawImage(wallImage, i + scrollX, -154 + scrollY, 20);
                }
                // Water tiles at x 0, 49, ..., 196: five tiles.
                for (int i = 0; i <= 196; i += 49) {
                    g3.drawImage(waterImage, i + scrollX, waterY + scrollY, 20);
                }
                // weedFrame cycles 0..5 and advances only in the front layer later in this method.
                // This back layer draws the opposite image to the front layer, so the two layers
                // sway out of step.
                if (weedFrame < 3) {
                    for (int i = 0; i < weedXsA.length; i++) {
                        g3.drawImage(weedImages[1], weedXsA[i] + scrollX, weedYs[i] + scrollY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                } else if (weedFrame < 6) {
                    for (int i = 0; i < weedXsA.length; i++) {
                        g3.drawImage(weedImages[0], weedXsA[i] + scrollX, weedYs[i] + scrollY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                // Hunger and play morale drop over time; a filter halves the drop
                if (globalFrame % 60 == 0 && selectedMode == 0 && menuOpen == 0) {
                    if (filterStock != 1 && specialFilterStock != 1) {
                        averageFood -= 2;
                        if (goldieFood > 1) {
                            goldieFood -= 2;
                        }
                        if (goldyFood > 1) {
                            goldyFood -= 2;
                        }
                        if (rhanaFood > 1) {
                            rhanaFood -= 2;
                        }
                        if (goldiePlay > 1) {
                            goldiePlay -= 2;
                        }
                        if (goldyPlay > 1) {
                            goldyPlay -= 2;
                        }
                        if (rhanaPlay > 1) {
                            rhanaPlay -= 2;
                        }
                        averagePlay -= 2;
                    } else {
                        averageFood -= 1;
                        if (goldieFood > 0) {
                            goldieFood -= 1;
                        }
                        if (goldyFood > 0) {
                            goldyFood -= 1;
                        }
                        if (rhanaFood > 0) {
                            rhanaFood -= 1;
                        }
                        if (goldiePlay > 0) {
                            goldiePlay -= 1;
                        }
                        if (goldyPlay > 0) {
                            goldyPlay -= 1;
                        }
                        if (rhanaPlay > 0) {
                            rhanaPlay -= 1;
                        }
                        averagePlay -= 1;
                    }
                }

                // In feed mode only play morale drops, by the same amounts and with the same
                // floors as in normal mode.
                if (selectedMode == 2 && globalFrame % 60 == 0 && menuOpen == 0) {
                    if (filterStock != 1 && specialFilterStock != 1) {
                        if (goldiePlay > 1) {
                            goldiePlay -= 2;
                        }
                        if (goldyPlay > 1) {
                            goldyPlay -= 2;
                        }
                        if (rhanaPlay > 1) {
                            rhanaPlay -= 2;
                        }
                        averagePlay -= 2;
                    } else {
                        if (goldiePlay > 0) {
                            goldiePlay -= 1;
                        }
                        if (goldyPlay > 0) {
                            goldyPlay -= 1;
                        }
                        if (rhanaPlay > 0) {
                            rhanaPlay -= 1;
                        }
                        averagePlay -= 1;
                    }
                }
                // The wrap at 10000 shortens one interval: the last multiple of 60 before it is
                // 9960, and the count reaches 0 only 40 frames later, so one drop comes early.
                globalFrame++;
                if (globalFrame == 10000) {
                    globalFrame = 0;
                }
                // The second stone strip is the first one mirrored and placed at x 148.
                g3.drawImage(stonesImage, 0 + scrollX, screenHeight + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                dg.drawImage(stonesImage, 148 + scrollX, screenHeight + scrollY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                // ring2Image and restImage are drawn here, behind the fish, and ring1Image after
                // all fish further down, so the fish pass between the two parts. In play mode none
                // of the ring is drawn.
                if (ringOwned == 1 && selectedMode != 1) {
                    g3.drawImage(ring2Image, 115 + scrollX, -67 + scrollY + 24, 20);
                    g3.drawImage(restImage, 123 + scrollX, scrollY - 80, 17);
                }
                // The first goldfish moves only while it is alive and no feeding animation, eating
                // sequence or death sequence is running; during those sequences this block neither
                // moves nor draws it.
                if (fishPlacingMode == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0 && goldieAlive == 1) {
                    fishTimer++;
                    if (fishTimer == 5) {
                        // Every fifth frame a new step in -3..3 is drawn; Java's % keeps the sign
                        // of nextInt(), so negative steps occur. In play mode a fish lower than y
                        // -3 has its step made zero or negative, so it rises toward the hand.
                        fishDirection = rng2.nextInt() % 4;
                        if (selectedMode == 1 && fishY > -3) {
                            fishDirection = -Math.abs(fishDirection);
                        }
                    }
                    if (fishTimer == 5) {
                        fishTimer = 0;
                    }
                    // Horizontal speed comes from the same step: 0 gives 5 px, ±1 gives 4 px, and
                    // ±2 or ±3 gives 2 px, in the current swim direction.
                    if (fishSwimDir == 1) {
                        if (fishDirection == 0) {
                            fishX += 5;
                        } else if (fishDirection == 1 || fishDirection == -1) {
                            fishX += 4;
                        } else {
                            fishX += 2;
                        }
                    } else if (fishSwimDir == 2) {
                        if (fishDirection == 0) {
                            fishX -= 5;
                        } else if (fishDirection == 1 || fishDirection == -1) {
                            fishX -= 4;
                        } else {
                            fishX -= 2;
                        }
                    }
                    // fishX is the right edge, so the left-side test subtracts the frame width.
                    // The fish turns left once its right edge passes 230 and turns right once its
                    // left edge is under 5.
                    if (fishX > 230) {
                        fishSwimDir = 2;
                    } else {
                        if ((fishX - fishFrames[goldieFrameSet][5].getWidth()) < 5) {
                            fishSwimDir = 1;
                        }
                    }
                    // Vertical clamp: the fish's bottom stays 10 px above screenHeight, and its
                    // top goes no higher than -72.
                    if (fishY + fishFrames[goldieFrameSet][5].getHeight() + 10 > screenHeight) {
                        fishY = screenHeight - fishFrames[goldieFrameSet][5].getHeight() - 10;
                    } else {
                        if (fishY < -72) {
                            fishY = -72;
                        }
                    }
                    // With a ring, a fish inside the ring's horizontal span (right edge past 72,
                    // left edge before 178) is nudged instead of drifting: 2 px down while it sits
                    // in the band above y -44, and 2 px up while its top lies between -44 and -9.
                    // scrollX and scrollY appear on both sides of each test and cancel out.
                    if (ringOwned == 1 && (fishX + scrollX) > (72 + scrollX) && (fishX + scrollX - fishFrames[goldieFrameSet][3].getWidth()) < (178 + scrollX) && (fishY + scrollY + fishFrames[goldieFrameSet][3].getHeight()) > (-55 + scrollY) && (fishY + scrollY) < (-44 + scrollY)) {
                        if (fishY + scrollY < (-40 + scrollY)) {
                            fishY += 2;
                        }
                    } else if (ringOwned == 1 && (fishX + scrollX) > (72 + scrollX) && (fishX + scrollX - fishFrames[goldieFrameSet][3].getWidth()) < (178 + scrollX) && (fishY + scrollY) > (-44 + scrollY) && (fishY + scrollY) < (-9 + scrollY)) {
                        if ((fishY + scrollY + fishFrames[goldieFrameSet][3].getHeight()) > (-13 + scrollY)) {
                            fishY -= 2;
                        }
                    } else {
                        fishY += fishDirection;
                    }
                    // Play mode adds 2 px of horizontal speed in the swim direction.
                    if (selectedMode == 1 && fishSwimDir == 2) {
                        fishX -= 2;
                    }
                    if (selectedMode == 1 && fishSwimDir == 1) {
                        fishX += 2;
                    }
                    // Eight-frame cycle: frames 0–5 show image 3 and frames 6–7 show image 5.
                    // Swimming left draws the same images mirrored.
                    if (fishSwimDir == 1) {
                        if (fishAnimFrame < 6) {
                            g3.drawImage(fishFrames[goldieFrameSet][3], fishX + scrollX, fishY + scrollY, Graphics.TOP | Graphics.RIGHT);
                            fishAnimFrame++;
                        } else if (fishAnimFrame < 8) {
                            g3.drawImage(fishFrames[goldieFrameSet][5], fishX + scrollX, fishY + scrollY, Graphics.TOP | Graphics.RIGHT);
                            fishAnimFrame++;
                            if (fishAnimFrame == 8) {
                                fishAnimFrame = 0;
                            }
                        }
                    } else if (fishSwimDir == 2) {
                        if (fishAnimFrame < 6) {
                            dg.drawImage(fishFrames[goldieFrameSet][3], fishX + scrollX, fishY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                            fishAnimFrame++;
                        } else if (fishAnimFrame < 8) {
                            dg.drawImage(fishFrames[goldieFrameSet][5], fishX + scrollX, fishY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                            fishAnimFrame++;
                            if (fishAnimFrame == 8) {
                                fishAnimFrame = 0;
                            }
                        }
                    }
                    // In play mode, a fish swimming right whose x passes scrollX + 55 while fishY
                    // < 88 - scrollY turns back, which keeps it around the hand.
                    if (fishX - 55 > scrollX && fishSwimDir == 1 && selectedMode == 1 && ((128 - fishY) > (scrollY + 40))) {
                        fishSwimDir = 2;
                    }
                    // Mirrored rule for the goldieX fish: swimming left with goldieX below scrollX
                    // + 325 while high enough, it turns right.
                    if (goldieX - 325 < scrollX && goldieMoveDir == 2 && selectedMode == 1 && ((128 - goldieY) > (scrollY + 40))) {
                        goldieMoveDir = 1;
                    }
                    // Each play-mode frame this fish spends between scrollX + 55 and scrollX + 325
                    // adds to goldieNearCount, which is ranked against the other two counts at
                    // each scoring pass. Only the horizontal window is tested.
                    if (fishX - 55 > scrollX && selectedMode == 1 && fishX - 325 < scrollX) {
                        goldieNearCount++;
                    }
                    // A bubble starts at the fish's front edge when the step is 0 and no bubble is
                    // rising: at fishX when swimming right, and at fishX minus the width when
                    // swimming left.
                    if (fishDirection == 0 && bubbleActive == 0 && fishBubbleLock == 0 && fishSwimDir == 1) {
                        bubbleActive = 1;
                        bubbleX = fishX;
                        bubbleY = fishY + 5;
                    } else if (fishDirection == 0 && bubbleActive == 0 && fishBubbleLock == 0 && fishSwimDir == 2) {
                        bubbleActive = 1;
                        bubbleX = fishX - fishFrames[goldieFrameSet][5].getWidth();
                        bubbleY = fishY + 5;
                    }
                    if (bubbleActive == 1) {
                        // The y update sits inside the draw call: each frame the bubble rises 10
                        // px before it is drawn, and it is dropped once above -92.
                        g3.drawImage(bubblesImage, bubbleX + scrollX, scrollY + (bubbleY -= 10), Graphics.TOP | Graphics.LEFT);
                        if (bubbleY < -92) {
                            bubbleActive = 0;
                        }
                    }
                }
                // Play mode without a ring draws the hand here, before the toys and the other
                // fish; the ring branch further down draws it after them.
                if (ringOwned == 0 && selectedMode == 1) {
                    // After the menu closes in play mode, DOWN scrolling is forced until scrollY
                    // equals 95. Play starts at 155 and moves in steps of 5 while arrows are
                    // locked out, so 95 is reached exactly.
                    if (scrollBackFlag == 1) {
                        scrollDirection = 2;
                        if (scrollY == 95) {
                            scrollBackFlag = 0;
                        }
                    }
                    // Bite animation after the piranha catches the finger. Steps 0–3 jolt the hand
                    // by +10, -5, +5 and -10 px, a net of 0. Steps 4–24 show the bleeding finger
                    // and the message while panning up, and step 25 ends play mode and releases
                    // the hand images. At one step per frame, the message shows for 21 frames.
                    if (handAnimActive == 1) {
                        if (handAnimStep == 0) {
                            handY += 10;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 1) {
                            handY -= 5;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 2) {
                            handY += 5;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 3) {
                            handY -= 10;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep >= 4 && handAnimStep < 25) {
                            // scrollDirection 1 raises scrollY, but the vertical pan above stops
                            // at 150, so this scrolls only until then.
                            if (scrollY <= 190) {
                                scrollDirection = 1;
                            }
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            g3.drawImage(bleedingFingerImage, (screenWidth / 2) + 1, handY, Graphics.BOTTOM | Graphics.LEFT);
                            g3.setColor(0xFFFF00);
                            g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            g3.drawString("Play time is over.", screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                            handAnimStep++;
                        } else if (handAnimStep == 25) {
                            handAnimActive = 0;
                            handAnimStep = 0;
                            selectedMode = 0;
                            handImage = null;
                            bleedingFingerImage = null;
                        }
                    } else {
                        // Outside a bite, the hand stays still at handY.
                        g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                // Bob: 3 px down for 10 frames, then 3 px up for the next 10, so ballY returns to
                // its start every 20 frames.
                if (ballOwned == 1) {
                    if (ballAnimTimer < 10) {
                        ballY += 3;
                    } else if (ballAnimTimer < 20) {
                        ballY -= 3;
                    }
                    ballAnimTimer++;
                    if (ballAnimTimer == 20) {
                        ballAnimTimer = 0;
                    }
                    // The ball moves 3 px a frame and reverses once past 205 or below 8, so x
                    // ranges from 5 to 208.
                    if (ballX <= 205 && ballDir == 1) {
                        ballX += 3;
                        if (ballX > 205) {
                            ballDir = 2;
                        }
                    } else if (ballX >= 8 && ballDir == 2) {
                        ballX -= 3;
                        if (ballX < 8) {
                            ballDir = 1;
                        }
                    }
                    g3.drawImage(ballImage, ballX + scrollX, ballY + scrollY, Graphics.TOP | Graphics.LEFT);
                }
                // Owned toys are fixed scenery, drawn between the first goldfish and the other two
                // fish.
                if (houseOwned == 1) {
                    g3.drawImage(houseImage, 61 + scrollX, 58 + scrollY, Graphics.TOP | Graphics.LEFT);
                }
                if (mermaidOwned == 1) {
                    g3.drawImage(mermaidImage, -2 + scrollX, 48 + scrollY, Graphics.TOP | Graphics.LEFT);
                }
                if (seesawOwned == 1) {
                    g3.drawImage(seeswStandImage, 195 + scrollX, 105 + scrollY, Graphics.TOP | Graphics.LEFT);
                    g3.drawImage(seeswImage, 159 + scrollX, 92 + scrollY, Graphics.TOP | Graphics.LEFT);
                }
                // The second goldfish and the piranha share one gate: no feeding animation, no
                // eating sequence and no death sequence. Each then checks its own alive flag.
                if (fishPlacingMode == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                    if (goldyAlive == 1) {
                        goldieAnimTimer++;
                        if (goldieAnimTimer == 5) {
                            // This fish takes its steps from rng2, as the first goldfish does; its
                            // timer offset keeps the two picks on different frames.
                            goldieDirection = rng2.nextInt() % 4;
                            if (selectedMode == 1 && goldieY > -3) {
                                goldieDirection = -Math.abs(goldieDirection);
                            }
                        }
                        if (goldieAnimTimer == 5) {
                            goldieAnimTimer = 0;
                        }
                        if (goldieMoveDir == 1) {
                            if (goldieDirection == 0) {
                                goldieX += 5;
                            } else if (goldieDirection == 1 || goldieDirection == -1) {
                                goldieX += 4;
                            } else {
                                goldieX += 2;
                            }
                        } else if (goldieMoveDir == 2) {
                            if (goldieDirection == 0) {
                                goldieX -= 5;
                            } else if (goldieDirection == 1 || goldieDirection == -1) {
                                goldieX -= 4;
                            } else {
                                goldieX -= 2;
                            }
                        }
                        if (goldieX > 230) {
                            goldieMoveDir = 2;
                        } else {
                            // Same bounds and turning as the first goldfish, measured with image 5
                            // of goldyFrameSet.
                            if ((goldieX - fishFrames[goldyFrameSet][5].getWidth()) < 5) {
                                goldieMoveDir = 1;
                            }
                        }
                        if (goldieY + fishFrames[goldyFrameSet][5].getHeight() + 10 > screenHeight) {
                            goldieY = screenHeight - fishFrames[goldyFrameSet][5].getHeight() - 10;
                        } else {
                            if (goldieY < -72) {
                                goldieY = -72;
                            }
                        }
                        // Same ring nudging as the first goldfish, measured with image 0 of
                        // goldyFrameSet.
                        if (ringOwned == 1 && (goldieX + scrollX) > (72 + scrollX) && (goldieX + scrollX - fishFrames[goldyFrameSet][0].getWidth()) < (178 + scrollX) && (goldieY + scrollY + fishFrames[goldyFrameSet][0].getHeight()) > (-55 + scrollY) && (goldieY + scrollY) < (-44 + scrollY)) {
                            if (goldieY + scrollY < (-40 + scrollY)) {
                                goldieY += 2;
                            }
                        } else if (ringOwned == 1 && (goldieX + scrollX) > (72 + scrollX) && (goldieX + scrollX - fishFrames[goldyFrameSet][0].getWidth()) < (178 + scrollX) && (goldieY + scrollY) > (-44 + scrollY) && (goldieY + scrollY) < (-9 + scrollY)) {
                            if ((goldieY + scrollY + fishFrames[goldyFrameSet][0].getHeight()) > (-13 + scrollY)) {
                                goldieY -= 2;
                            }
                        } else {
                            goldieY += goldieDirection;
                        }
                        if (selectedMode == 1 && goldieMoveDir == 2) {
                            goldieX -= 2;
                        }
                        if (selectedMode == 1 && goldieMoveDir == 1) {
                            goldieX += 2;
                        }
                        if (goldieMoveDir == 1) {
                            if (goldieAnimFrame < 6) {
                                g3.drawImage(fishFrames[goldyFrameSet][3], goldieX + scrollX, goldieY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                goldieAnimFrame++;
                            } else if (goldieAnimFrame < 8) {
                                g3.drawImage(fishFrames[goldyFrameSet][5], goldieX + scrollX, goldieY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                goldieAnimFrame++;
                                if (goldieAnimFrame == 8) {
                                    goldieAnimFrame = 0;
                                }
                            }
                        } else if (goldieMoveDir == 2) {
                            if (goldieAnimFrame < 6) {
                                dg.drawImage(fishFrames[goldyFrameSet][3], goldieX + scrollX, goldieY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                goldieAnimFrame++;
                            } else if (goldieAnimFrame < 8) {
                                dg.drawImage(fishFrames[goldyFrameSet][5], goldieX + scrollX, goldieY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                goldieAnimFrame++;
                                if (goldieAnimFrame == 8) {
                                    goldieAnimFrame = 0;
                                }
                            }
                        }
                        // As for the first goldfish, only the horizontal play window is tested for
                        // this count.
                        if (goldieX - 55 > scrollX && selectedMode == 1 && goldieX - 325 < scrollX) {
                            goldyNearCount++;
                        }
                        if (goldieDirection == 0 && goldieBubbleActive == 0 && goldieBubbleLock == 0 && goldieMoveDir == 1) {
                            goldieBubbleActive = 1;
                            goldieBubbleX = goldieX;
                            goldieBubbleY = goldieY + 5;
                        } else if (goldieDirection == 0 && goldieBubbleActive == 0 && goldieBubbleLock == 0 && goldieMoveDir == 2) {
                            goldieBubbleActive = 1;
                            goldieBubbleX = goldieX - fishFrames[goldyFrameSet][5].getWidth();
                            goldieBubbleY = goldieY + 5;
                        }
                        if (goldieBubbleActive == 1) {
                            g3.drawImage(bubblesImage, goldieBubbleX + scrollX, scrollY + (goldieBubbleY -= 10), Graphics.TOP | Graphics.LEFT);
                            if (goldieBubbleY < -92) {
                                goldieBubbleActive = 0;
                            }
                        }
                    }
                    // The piranha follows the goldfish movement rules but uses rng, image 0 of
                    // fishFrames2 for its size, and a 20 px bottom margin.
                    if (rhanaAlive == 1) {
                        rhanaAnimTimer++;
                        if (rhanaAnimTimer == 5) {
                            rhanaDirection = rng.nextInt() % 4;
                            if (selectedMode == 1 && rhanaY > -3) {
                                rhanaDirection = -Math.abs(rhanaDirection);
                            }
                        }
                        if (rhanaAnimTimer == 5) {
                            rhanaAnimTimer = 0;
                        }
                        if (rhanaMoveDir == 1) {
                            if (rhanaDirection == 0) {
                                rhanaX += 5;
                            } else if (rhanaDirection == 1 || rhanaDirection == -1) {
                                rhanaX += 4;
                            } else {
                                rhanaX += 2;
                            }
                        } else if (rhanaMoveDir == 2) {
                            if (rhanaDirection == 0) {
                                rhanaX -= 5;
                            } else if (rhanaDirection == 1 || rhanaDirection == -1) {
                                rhanaX -= 4;
                            } else {
                                rhanaX -= 2;
                            }
                        }
                        if (rhanaX > 230) {
                            rhanaMoveDir = 2;
                        } else {
                            if ((rhanaX - fishFrames2[rhanaFrameSet][0].getWidth()) < 5) {
                                rhanaMoveDir = 1;
                            }
                        }
                        if (rhanaY + fishFrames2[rhanaFrameSet][0].getHeight() + 20 > screenHeight) {
                            rhanaY = screenHeight - fishFrames2[rhanaFrameSet][0].getHeight() - 20;
                        } else {
                            if (rhanaY < -72) {
                                rhanaY = -72;
                            }
                        }
                        // Rhana bites the finger held in the water during play mode
                        if (rhanaX > 70 - scrollX && (rhanaX - 4) <= 70 - scrollX && 208 - rhanaY <= 145 + scrollY && 208 - rhanaY >= 135 + scrollY && rhanaMoveDir == 1 && selectedMode == 1 && menuOpen == 0) {
                            rhanaEatFlag = 1;
                            handAnimActive = 1;
                            introSound.stop();
                            if (soundOn) {
                                biteSound.play(1);
                            }
                        }
                        // The left-moving test mirrors the one above, checked against the left
                        // edge, rhanaX minus the frame width.
                        if (((rhanaX + 4 - fishFrames2[rhanaFrameSet][0].getWidth()) > (70 - scrollX)) && (rhanaX - fishFrames2[rhanaFrameSet][0].getWidth()) <= 70 - scrollX && 208 - rhanaY <= 145 + scrollY && 208 - rhanaY >= 135 + scrollY && rhanaMoveDir == 2 && selectedMode == 1 && menuOpen == 0) {
                            rhanaEatFlag = 2;
                            handAnimActive = 1;
                            introSound.stop();
                            if (soundOn) {
                                biteSound.play(1);
                            }
                        }
                        // The piranha's ring nudging moves 1 px at a time and uses a higher band,
                        // reaching up to -79, than the goldfish use.
                        if (ringOwned == 1 && (rhanaX + scrollX) > (72 + scrollX) && (rhanaX + scrollX - fishFrames2[rhanaFrameSet][0].getWidth()) < (178 + scrollX) && (rhanaY + scrollY + fishFrames2[rhanaFrameSet][0].getHeight()) > (-79 + scrollY) && (rhanaY + scrollY) < (-44 + scrollY)) {
                            if (rhanaY + scrollY < (-45 + scrollY)) {
                                rhanaY += 1;
                            }
                        } else if (ringOwned == 1 && (rhanaX + scrollX) > (72 + scrollX) && (rhanaX + scrollX - fishFrames2[rhanaFrameSet][0].getWidth()) < (178 + scrollX) && (rhanaY + scrollY) > (-44 + scrollY) && (rhanaY + scrollY) < (-9 + scrollY)) {
                            if ((rhanaY + fishFrames2[rhanaFrameSet][0].getHeight() + scrollY) > (-78 + scrollY)) {
                                rhanaY -= 1;
                            }
                        } else {
                            rhanaY += rhanaDirection;
                        }
                        // Six-frame cycle: image 0 normally, or, when the bite flag matches the
                        // direction, image 3 for frames 0–2 and image 4 for frames 3–5. The flag
                        // is cleared at the end of the cycle, so one bite plays once.
                        if (rhanaMoveDir == 1) {
                            if (rhanaAnimFrame < 3) {
                                if (rhanaEatFlag == 0) {
                                    g3.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                    rhanaAnimFrame++;
                                } else if (rhanaEatFlag == 1) {
                                    g3.drawImage(fishFrames2[rhanaFrameSet][3], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                    rhanaAnimFrame++;
                                }
                            } else if (rhanaAnimFrame < 6) {
                                if (rhanaEatFlag == 0) {
                                    g3.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                    rhanaAnimFrame++;
                                } else if (rhanaEatFlag == 1) {
                                    g3.drawImage(fishFrames2[rhanaFrameSet][4], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT);
                                    rhanaAnimFrame++;
                                }
                                if (rhanaAnimFrame == 6) {
                                    rhanaAnimFrame = 0;
                                    rhanaEatFlag = 0;
                                }
                            }
                        } else if (rhanaMoveDir == 2) {
                            if (rhanaAnimFrame < 3) {
                                if (rhanaEatFlag == 0) {
                                    dg.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                    rhanaAnimFrame++;
                                } else if (rhanaEatFlag == 2) {
                                    dg.drawImage(fishFrames2[rhanaFrameSet][3], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                    rhanaAnimFrame++;
                                }
                            } else if (rhanaAnimFrame < 6) {
                                if (rhanaEatFlag == 0) {
                                    dg.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                    rhanaAnimFrame++;
                                } else if (rhanaEatFlag == 2) {
                                    dg.drawImage(fishFrames2[rhanaFrameSet][4], rhanaX + scrollX, rhanaY + scrollY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                                    rhanaAnimFrame++;
                                }
                                if (rhanaAnimFrame == 6) {
                                    rhanaAnimFrame = 0;
                                    rhanaEatFlag = 0;
                                }
                            }
                        }
                        // Counts toward the piranha's play bonus only inside the same horizontal
                        // window and while rhanaY < 88 - scrollY.
                        if (rhanaX - 55 > scrollX && selectedMode == 1 && rhanaX - 325 < scrollX && ((128 - rhanaY) > (scrollY + 40))) {
                            rhanaNearCount++;
                        }
                        // When swimming right, the piranha's bubble starts 10 px left of its right
                        // edge.
                        if (rhanaDirection == 0 && rhanaBubbleActive == 0 && rhanaBubbleLock == 0 && rhanaMoveDir == 1) {
                            rhanaBubbleActive = 1;
                            rhanaBubbleX = rhanaX - 10;
                            rhanaBubbleY = rhanaY + 5;
                        } else if (rhanaDirection == 0 && rhanaBubbleActive == 0 && rhanaBubbleLock == 0 && rhanaMoveDir == 2) {
                            rhanaBubbleActive = 1;
                            rhanaBubbleX = rhanaX - fishFrames2[rhanaFrameSet][5].getWidth();
                            rhanaBubbleY = rhanaY + 5;
                        }
                        if (rhanaBubbleActive == 1) {
                            g3.drawImage(bubblesImage, rhanaBubbleX + scrollX, scrollY + (rhanaBubbleY -= 10), Graphics.TOP | Graphics.LEFT);
                            if (rhanaBubbleY < -92) {
                                rhanaBubbleActive = 0;
                            }
                        }
                    }
                }
                // Front part of the ring, drawn after all fish.
                if (ringOwned == 1 && selectedMode != 1) {
                    g3.drawImage(ring1Image, 118 + scrollX, -72 + scrollY + 24, 20);
                }
                // Play mode with a ring runs the same bite animation as above, but drawn after the
                // fish, and the bleeding finger is placed at a fixed y of 89 rather than at handY.
                if (ringOwned == 1 && selectedMode == 1) {
                    if (scrollBackFlag == 1) {
                        scrollDirection = 2;
                        if (scrollY == 95) {
                            scrollBackFlag = 0;
                        }
                    }
                    if (handAnimActive == 1) {
                        if (handAnimStep == 0) {
                            handY += 10;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 1) {
                            handY -= 5;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 2) {
                            handY += 5;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep == 3) {
                            handY -= 10;
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            handAnimStep++;
                        } else if (handAnimStep >= 4 && handAnimStep < 25) {
                            if (scrollY <= 190) {
                                scrollDirection = 1;
                            }
                            g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                            g3.drawImage(bleedingFingerImage, (screenWidth / 2) + 1, 89, Graphics.BOTTOM | Graphics.LEFT);
                            g3.setColor(0xFFFF00);
                            g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            g3.drawString("Play time is over.", screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                            handAnimStep++;
                        } else if (handAnimStep == 25) {
                            handAnimActive = 0;
                            handAnimStep = 0;
                            selectedMode = 0;
                            handImage = null;
                            bleedingFingerImage = null;
                        }
                    } else {
                        g3.drawImage(handImage, screenWidth / 2, handY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                // Front weed layer. This is the only place weedFrame advances; it cycles 0..5,
                // three frames per image.
                if (weedFrame < 3) {
                    for (int i = 0; i < weedXsB.length; i++) {
                        g3.drawImage(weedImages[0], weedXsB[i] + scrollX, weedYsB[i] + scrollY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    weedFrame++;
                } else if (weedFrame < 6) {
                    for (int i = 0; i < weedXsB.length; i++) {
                        g3.drawImage(weedImages[1], weedXsB[i] + scrollX, weedYsB[i] + scrollY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    weedFrame++;
                    if (weedFrame == 6) {
                        weedFrame = 0;
                    }
                }
                // DONE in the feed menu: if any fish is marked, all fish are gathered at mid-width
                // at y 160, the food sprites are set above the top, and the feeding animation
                // starts. The normal swimming blocks then stop, because fishPlacingMode is 1.
                if (feedChoice == 3 && fishPlacingMode == 0) {
                    feedMenuDone = 1;
                    if (goldieFed != 0 || goldyFed != 0 || rhanaFed != 0) {
                        fishX = screenWidth / 2;
                        fishY = 160;
                        goldieX = screenWidth / 2;
                        goldieY = 160; 
                        rhanaX = screenWidth / 2;
                        rhanaY = 160;
                        feedFadeY = 128;
                        snailY = -5;
                        goldDustY = -5;
                        fishPlacingMode = 1;
                    }
                }
                if (fishPlacingMode == 1) {
                    // Only the first marked fish in the order Goldie, Goldy, Rhana animates; the
                    // others wait for later passes. This drawing uses screen coordinates without
                    // scroll offsets.
                    if (goldieFed == 1 && feedAnimCount < 50) {
                        // For 50 frames the fish rises 5 px a frame, from 160 until it stops at
                        // 85, while its food falls 5 px a frame. The clip limits the food to the
                        // top 85 px, or 90 px for the snail.
                        if (fishY >= 90) {
                            fishY -= 5;
                        }
                        g3.drawImage(fishFrames[goldieFrameSet][2], fishX, fishY, Graphics.TOP | Graphics.RIGHT);
                        g3.setClip(0, 0, screenWidth, 85);
                        g3.drawImage(golddustImage, screenWidth / 2, goldDustY += 5, Graphics.BOTTOM | Graphics.HCENTER);
                        g3.setClip(0, 0, screenWidth, screenHeight);
                        feedAnimCount++;
                    } else if (goldyFed == 1 && feedAnimCount < 50) {
                        if (goldieY >= 90) {
                            goldieY -= 5;
                        }
                        g3.drawImage(fishFrames[goldyFrameSet][2], goldieX, goldieY, Graphics.TOP | Graphics.RIGHT);
                        g3.setClip(0, 0, screenWidth, 85);
                        g3.drawImage(golddustImage, screenWidth / 2, goldDustY += 5, Graphics.BOTTOM | Graphics.HCENTER);
                        g3.setClip(0, 0, screenWidth, screenHeight);
                        feedAnimCount++;
                    } else if (rhanaFed == 1 && feedAnimCount < 50) {
                        if (rhanaY >= 90) {
                            rhanaY -= 5;
                        }
                        g3.drawImage(fishFrames2[rhanaFrameSet][4], rhanaX, rhanaY, Graphics.TOP | Graphics.RIGHT);
                        g3.setClip(0, 0, screenWidth, 90);
                        g3.drawImage(snailImage, (screenWidth / 2) - 5, snailY += 5, Graphics.BOTTOM | Graphics.HCENTER);
                        g3.setClip(0, 0, screenWidth, screenHeight);
                        feedAnimCount++;
                    }
                    // From frame 50 the fed message shows, and the fish swims off to the right at
                    // 4 px a frame for 30 more frames.
                    if (feedAnimCount >= 50) {
                        g3.setColor(0xFFFF00);
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        if (goldieFed == 1) {
                            g3.drawString("Goldie is well fed now", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                        } else if (goldyFed == 1) {
                            g3.drawString("Goldy is well fed now", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                        } else if (rhanaFed == 1) {
                            g3.drawString("Rhana is well fed now", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                        }
                        if (feedFadeDir == 0) {
                            feedFadeY -= 4;
                        } else if (feedFadeDir == 1) {
                            feedFadeY -= 4;
                        }
                        if (feedFadeY == 128) {
                            feedFadeDir = 1;
                        }
                        if (goldieFed == 1) {
                            // The fish changes image every two frames and is hidden on frame 60.
                            if ((feedAnimCount % 4 == 0 || feedAnimCount % 4 == 1) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames[goldieFrameSet][3], fishX, fishY, Graphics.TOP | Graphics.RIGHT);
                            } else if ((feedAnimCount % 4 == 2 || feedAnimCount % 4 == 3) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames[goldieFrameSet][4], fishX, fishY, Graphics.TOP | Graphics.RIGHT);
                            }
                            fishX += 4;
                        } else if (goldyFed == 1) {
                            if ((feedAnimCount % 4 == 0 || feedAnimCount % 4 == 1) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames[goldyFrameSet][3], goldieX, goldieY, Graphics.TOP | Graphics.RIGHT);
                            } else if ((feedAnimCount % 4 == 2 || feedAnimCount % 4 == 3) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames[goldyFrameSet][4], goldieX, goldieY, Graphics.TOP | Graphics.RIGHT);
                            }
                            goldieX += 4;
                        } else if (rhanaFed == 1) {
                            if ((feedAnimCount % 4 == 0 || feedAnimCount % 4 == 1) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX, rhanaY, Graphics.TOP | Graphics.RIGHT);
                            } else if ((feedAnimCount % 4 == 2 || feedAnimCount % 4 == 3) && feedAnimCount != 60) {
                                g3.drawImage(fishFrames2[rhanaFrameSet][0], rhanaX, rhanaY, Graphics.TOP | Graphics.RIGHT);
                            }
                            rhanaX += 4;
                        }
                        feedAnimCount++;
                        // At frame 80 only the flag of the fish just shown is cleared, because
                        // each test reads the flags before goldieFed is reset. With Goldie and
                        // Rhana marked, pass 1 clears goldieFed alone; pass 2 finds both goldfish
                        // flags at 0 and clears rhanaFed.
                        if (feedAnimCount == 80) {
                            if (goldyFed == 0 && goldieFed == 0) {
                                rhanaFed = 0;
                            }
                            if (goldieFed == 0) {
                                goldyFed = 0;
                            }
                            goldieFed = 0;
                            feedFadeDir = 0;
                            goldDustY = -5;
                            snailY -= 5;
                            feedFadeY = 128;
                            feedAnimCount = 0;
                            // When no marks remain, feeding ends: the tank returns to normal mode,
                            // normal swimming resumes and the food sprites are released.
                            if (goldieFed == 0 && goldyFed == 0 && rhanaFed == 0) {
                                selectedMode = 0;
                                fishPlacingMode = 0;
                                golddustImage = null;
                                snailImage = null;
                            }
                        }
                    }
                }
                // Two copies of the tank top, the second overlapping the first by 10 px.
                g3.drawImage(aquariumTopImage, 0 + scrollX, -126 + scrollY, 20);
                g3.drawImage(aquariumTopImage, aquariumTopImage.getWidth() + scrollX - 10, -126 + scrollY, 20);
                // Dirt specks are grey filled circles at their stored tank positions, drawn over
                // everything else in the tank.
                for (int i = 0; i < bubbleCount; i++) {
                    g3.setColor(0x595959);
                    g3.fillArc(bubbleXs[i] + scrollX, bubbleYs[i] + scrollY, bubbleWidths[i], bubbleHeights[i], 0, 360);
                }
                // Play mode raises play morale by how long each fish stayed near the hand
                if (selectedMode == 1 && menuOpen == 0) {
                    // Scoring runs whenever moraleTimer is a multiple of 120. moraleTimer counts
                    // only play-mode frames with the menu closed and is reset to 0 when Normal is
                    // chosen.
                    if (moraleTimer % 120 == 0) {
                        // The fish with the highest near count gains 6 play points, the next 4 and
                        // the last 2, each capped so play stays at or below 90. The tests are
                        // strict, so ties fall into else branches: counts 10, 5, 7 for Goldie,
                        // Goldy, Rhana give Goldie 6, Rhana 4, Goldy 2, and equal counts give
                        // Rhana 6, Goldy 4, Goldie 2.
                        if (goldieNearCount > goldyNearCount) {
                            if (goldieNearCount > rhanaNearCount) {
                                if (goldyNearCount > rhanaNearCount) {
                                    if (goldiePlay <= 84) {
                                        goldiePlay += 6;
                                    }
                                    if (goldyPlay <= 86) {
                                        goldyPlay += 4;
                                    }
                                    if (rhanaPlay <= 88) {
                                        rhanaPlay += 2;
                                    }
                                } else {
                                    if (goldiePlay <= 84) {
                                        goldiePlay += 6;
                                    }
                                    if (goldyPlay <= 88) {
                                        goldyPlay += 2;
                                    }
                                    if (rhanaPlay <= 86) {
                                        rhanaPlay += 4;
                                    }
                                }
                            } else {
                                if (goldiePlay <= 86) {
                                    goldiePlay += 4;
                                }
                                if (goldyPlay <= 88) {
                                    goldyPlay += 2;
                                }
                                if (rhanaPlay <= 84) {
                                    rhanaPlay += 6;
                                }
                            }
                        } else {
                            if (goldyNearCount > rhanaNearCount) {
                                if (goldieNearCount > rhanaNearCount) {
                                    if (goldyPlay <= 84) {
                                        goldyPlay += 6;
                                    }
                                    if (goldiePlay <= 86) {
                                        goldiePlay += 4;
                                    }
                                    if (rhanaPlay <= 88) {
                                        rhanaPlay += 2;
                                    }
                                } else {
                                    if (goldyPlay <= 84) {
                                        goldyPlay += 6;
                                    }
                                    if (rhanaPlay <= 86) {
                                        rhanaPlay += 4;
                                    }
                                    if (goldiePlay <= 88) {
                                        goldiePlay += 2;
                                    }
                                }
                            } else {
                                if (goldyPlay <= 86) {
                                    goldyPlay += 4;
                                }
                                if (rhanaPlay <= 84) {
                                    rhanaPlay += 6;
                                }
                                if (goldiePlay <= 88) {
                                    goldiePlay += 2;
                                }
                            }
                        }
                        // The near counts restart for the next 120-frame window.
                        goldieNearCount = 0;
                        goldyNearCount = 0;
                        rhanaNearCount = 0;
                        // Each scoring pass earns 10 credits plus a bonus per owned toy: ring 10,
                        // ball 10, house 20, mermaid 15, seesaw 13. With the house and the ring, a
                        // pass gives 10 + 10 + 20 = 40.
                        credits += 10;
                        if (ringOwned == 1) {
                            credits += 10;
                        }
                        if (ballOwned == 1) {
                            credits += 10;
                        }
                        if (houseOwned == 1) {
                            credits += 20;
                        }
                        if (mermaidOwned == 1) {
                            credits += 15;
                        }
                        if (seesawOwned == 1) {
                            credits += 13;
                        }
                        // Play costs food: each value of 6 or more drops by 6, and average play
                        // rises by 4 while it is at most 86.
                        if (goldieFood >= 6) {
                            goldieFood -= 6;
                        }
                        if (goldyFood >= 6) {
                            goldyFood -= 6;
                        }
                        if (rhanaFood >= 6) {
                            rhanaFood -= 6;
                        }
                        if (averageFood >= 6) {
                            averageFood -= 6;
                        }
                        if (averagePlay <= 86) {
                            averagePlay += 4;
                        }
                    }
                    moraleTimer++;
                }
                // Death fade timer: deadAnimAlpha falls 4 per frame from 128 and reaches -128
                // after 64 frames, after which it is reset and deadAnimDone marks the stage as
                // over. The value serves only as a timer; nothing is drawn with it.
                if (deadFadeActive == 1) {
                    if (deadAnimAlpha == -128) {
                        deadFadeActive = 0;
                        deadAnimAlpha = 128;
                        deadAnimDone = 1;
                    }
                    deadAnimAlpha -= 4;
                }
                // Phase 1 sinks the dead fish 2 px a frame from y 50, drawn at x 64 in screen
                // coordinates, and switches to phase 2 once y passes 101.
                if (deadAnimRunning == 1 && deadPhase == 1) {
                    if (deadAnimY <= 101) {
                        if (goldieDead == 1) {
                            g3.drawImage(fishFrames[goldieFrameSet][4], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        } else if (goldyDead == 1) {
                            g3.drawImage(fishFrames[goldyFrameSet][4], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        } else if (rhanaDead == 1) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][5], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    if (deadAnimY >= 101) {
                        deadPhase = 2;
                    }
                    deadAnimY += 2;
                }

                // Phase 2 lifts the fish 2 px a frame with a different image while scrollY rises
                // toward 150. Once the fish is above -79 + scrollY it counts as taken out, and the
                // fade restarts for the taken-out message.
                if (deadAnimRunning == 1 && deadPhase == 2) {
                    if (deadAnimY >= -79) {
                        if (goldieDead == 1) {
                            g3.drawImage(fishFrames[goldieFrameSet][1], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        } else if (goldyDead == 1) {
                            g3.drawImage(fishFrames[goldyFrameSet][1], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        } else if (rhanaDead == 1) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][2], 64, deadAnimY, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    if (deadAnimY < -79 + scrollY) {
                        takenOutFlag = 1;
                        deadAnimRunning = 0;
                        deadPhase = 0;
                        deadAnimY = 50;
                        deadFadeActive = 1;
                    }
                    deadAnimY -= 2;
                    if (scrollY < 150) {
                        scrollY += 5;
                    }
                }

                // Starts the death sequence and shows the "is dead" message. While deadAnimDone is
                // 0, this runs on every frame in normal mode with the menu closed and sets both
                // scroll offsets to 0 each time.
                if ((goldieDead == 1 || goldyDead == 1 || rhanaDead == 1) && deadAnimDone == 0 && menuOpen == 0 && selectedMode == 0) {
                    scrollX = 0;
                    scrollY = 0;
                    deadFadeActive = 1;
                    deadAnimRunning = 1;
                    deadPhase = 1;
                    g3.setColor(0xFFFF00);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    if (goldieDead == 1) {
                        g3.drawString("Goldie is", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("dead", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    } else if (goldyDead == 1) {
                        g3.drawString("Goldy is", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("dead", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    } else if (rhanaDead == 1) {
                        g3.drawString("Rhana is", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("dead", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    }
                }

                // After the lift-out, the taken-out message stays for one more 64-frame fade. On
                // the frame that fade reaches -128, the death is cleared and the dead fish's frame
                // set returns to 1, so a replacement starts young.
                if (takenOutFlag == 1) {
                    g3.setColor(0xFFFF00);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    if (goldieDead == 1) {
                        g3.drawString("Goldie has been taken", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("out of the tank", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    } else if (goldyDead == 1) {
                        g3.drawString("Goldy has been taken", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("out of the tank", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    } else if (rhanaDead == 1) {
                        g3.drawString("Rhana has been taken", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("out of the tank", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    }

                    if (deadAnimAlpha == -128) {
                        if (goldieDead == 1) {
                            goldieFrameSet = 1;
                        }
                        if (goldyDead == 1) {
                            goldyFrameSet = 1;
                        }
                        if (rhanaDead == 1) {
                            rhanaFrameSet = 1;
                        }
                        goldieDead = 0;
                        goldyDead = 0;
                        rhanaDead = 0;
                        takenOutFlag = 0;
                        deadAnimDone = 0;
                        deadFadeActive = 0;
                        deadAnimAlpha = 128;
                        // With no fish alive the tank is over, and resetState switches to the
                        // new-tank notice.
                        if (goldieAlive == 0 && goldyAlive == 0 && rhanaAlive == 0) {
                            resetState();
                        }
                        selectedMode = 0;
                    }
                }
                // A fish dies once both its food and its play morale have run low
                if (selectedMode == 0 && goldieFood <= 0 && goldiePlay < 45 && goldyDead == 0 && rhanaDead == 0 && goldieAlive == 1) {
                    goldieDead = 1;
                    introSound.stop();
                    if (soundOn) {
                        deathSound.play(1);
                    }
                    goldieAlive = 0;
                } else if (selectedMode == 0 && goldyFood <= 0 && goldyPlay < 45 && goldieDead == 0 && rhanaDead == 0 && goldyAlive == 1) {
                    goldyDead = 1;
                    introSound.stop();
                    if (soundOn) {
                        deathSound.play(1);
                    }
                    goldyAlive = 0;
                } else if (selectedMode == 0 && rhanaFood <= 0 && rhanaPlay < 45 && goldieDead == 0 && goldyDead == 0 && rhanaAlive == 1) {
                    rhanaDead = 1;
                    introSound.stop();
                    if (soundOn) {
                        deathSound.play(1);
                    }
                    rhanaAlive = 0;
                }
                // A hungry piranha (food under 5) eats a goldfish if one is alive, in normal mode,
                // with no goldfish death pending. The eat sound is started on every frame this
                // holds; the sequence below ends it by setting rhanaFood to 90.
                if (rhanaFood < 5 && rhanaAlive == 1 && (goldieAlive == 1 || goldyAlive == 1) && selectedMode == 0 && goldieDead != 1 && goldyDead != 1) {
                    rhanaEatActive = 1;
                    introSound.stop();
                    if (soundOn) {
                        eatSound.play(1);
                    }
                }
                // The eating animation is drawn in screen coordinates at y 80, with the victim
                // waiting at x 70 while eatAnimX is under 62.
                if (eatAnimActive == 1) {
                    // The victim is the first goldfish if it is alive, otherwise the second;
                    // eatenFish records which one for the message.
                    if (goldieAlive == 1 && eatAnimX < 62) {
                        g3.drawImage(fishFrames[goldieFrameSet][0], 70, 80, Graphics.LEFT | Graphics.TOP);
                        eatenFish = 1;
                    } else if (goldyAlive == 1 && eatAnimX < 62) {
                        g3.drawImage(fishFrames[goldyFrameSet][0], 70, 80, Graphics.LEFT | Graphics.TOP);
                        eatenFish = 2;
                    }
                    // eatAnimX rises 4 px a frame from 8, with image 0 up to x 35 and image 6
                    // after. Past 58 it moves 1 px a frame and changes image every 4 px, and at
                    // 120 the animation ends and the eaten message starts.
                    if (eatAnimX <= 58) {
                        if (eatAnimX <= 35) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][0], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        } else if (eatAnimX > 35 && eatAnimX <= 58) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][6], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        }
                        eatAnimX += 4;
                    }
                    if (eatAnimX > 58) {
                        eatAnimX++;
                        if (eatAnimX >= 58 && eatAnimX < 62) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][0], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        } else if (eatAnimX >= 62 && eatAnimX < 66) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][6], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        } else if (eatAnimX >= 66 && eatAnimX < 70) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][0], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        } else if (eatAnimX >= 70 && eatAnimX < 120) {
                            g3.drawImage(fishFrames2[rhanaFrameSet][1], eatAnimX, 80, Graphics.LEFT | Graphics.TOP);
                        } else if (eatAnimX == 120) {
                            eatAnimX = 0;
                            eatAnimActive = 0;
                            eatAnimDone = 0;
                            eatenMessageActive = 1;
                        }
                    }
                }
                // The eaten message clears the victim's alive flag directly; no death sequence
                // runs for that fish.
                if (eatenMessageActive == 1) {
                    g3.setColor(0xFFFF00);
                    if (eatenFish == 1) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g3.drawString("Rhana has eaten", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("Goldie", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                        goldieAlive = 0;
                    } else if (eatenFish == 2) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g3.drawString("Rhana has eaten", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                        g3.drawString("Goldy", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                        goldyAlive = 0;
                    }
                    rhanaEatActive = 0;
                    fadeActive = 1;
                }
                // Warning shown before the eating animation. The fadeAlpha == 128 test runs the
                // setup only on the first frame, because the fade below lowers fadeAlpha in that
                // same frame. Setting rhanaFood to 90 stops the hunger trigger above.
                if (rhanaEatActive == 1 && eatAnimDone == 0) {
                    g3.setColor(0xFFFF00);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.drawString("Rhana will eat", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
                    g3.drawString("a Goldfish", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
                    if (fadeAlpha == 128) {
                        scrollX = 0;
                        scrollY = 0;
                        fadeActive = 1;
                        eatAnimActive = 1;
                        rhanaFood = 90;
                    }
                }
                // Shared fade timer for the warning and the eaten message: 64 frames from 128 to
                // -128. It then sets eatAnimDone, which hides the warning, and clears the eaten
                // message.
                if (fadeActive == 1) {
                    if (fadeAlpha == -128) {
                        fadeActive = 0;
                        fadeAlpha = 128;
                        eatAnimDone = 1;
                        eatenMessageActive = 0;
                    }
                    fadeAlpha -= 4;
                }
                // Four-frame ripple cycle: frames 0–1 plain, frames 2–3 mirrored. Ripples mark the
                // ring at x 125, the hand in play mode, and in feed mode a food sprite crossing
                // the water surface band that starts at scrollY - 80.
                if (rippleFrame < 2) {
                    if (ringOwned == 1 && selectedMode != 1) {
                        g3.drawImage(rippleImage, 125 + scrollX, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    if (selectedMode == 1) {
                        g3.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    // selectedMode is tested before getHeight, so the food images are measured
                    // only in feed mode, where choosing Feed loads them.
                    if (selectedMode == 2 && goldDustY > (scrollY - 80) && goldDustY < (scrollY - 80 + golddustImage.getHeight())) {
                        g3.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (selectedMode == 2 && snailY > (scrollY - 80) && snailY < (scrollY - 80 + snailImage.getHeight())) {
                        g3.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    rippleFrame++;
                } else if (rippleFrame < 4) {
                    if (ringOwned == 1 && selectedMode != 1) {
                        dg.drawImage(rippleImage, 125 + scrollX, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    if (selectedMode == 1) {
                        dg.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    if (selectedMode == 2 && goldDustY > (scrollY - 80) && goldDustY < (scrollY - 80 + golddustImage.getHeight())) {
                        dg.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                    } else if (selectedMode == 2 && snailY > (scrollY - 80) && snailY < (scrollY - 80 + snailImage.getHeight())) {
                        dg.drawImage(rippleImage, screenWidth / 2, scrollY - 80 + 2, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    rippleFrame++;
                    if (rippleFrame == 4) {
                        rippleFrame = 0;
                    }
                }
                // Closing: the panel slides 16 px a frame back to 0, then the menu is closed and
                // reset to page 0. In play mode, scrollBackFlag then returns the view to the play
                // height.
                if (menuPending == 1) {
                    if (menuSlideX > 0) {
                        menuSlideX -= 16;
                    } else if (menuSlideX <= 0) {
                        menuAnimTimer = 0;
                        menuPending = 0;
                        menuOpen = 0;
                        menuPage = 0;
                        if (selectedMode == 1) {
                            scrollBackFlag = 1;
                        }
                    }
                }
                // Opening: menuSlideX grows 16 px a frame from 0 to 128, which takes eight frames.
                // All panel drawing is shifted by menuSlideX, so the panel slides in from the
                // left, and keys act on it only once it is at 128.
                if (menuOpen == 1 && menuPage == 0) {
                    menuAnimTimer++;
                    if (menuSlideX <= 112 && menuPending != 1) {
                        menuSlideX += 16;
                    }
                    // The arrows are hidden one frame in four, which makes them blink.
                    if (menuAnimTimer % 4 != 0) {
                        g3.drawImage(arrowImage, (menuSlideX) - 30, 5, Graphics.TOP | Graphics.LEFT);
                        dg.drawImage(arrowImage, (menuSlideX) - (screenWidth - 30), 5, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.setColor(0x000000);
                    g3.drawString("MODE", (menuSlideX) - (screenWidth / 2) + 1, 6, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("MODE", (menuSlideX) - (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if (menuSelected == 0) {
                        g3.setColor(0xFFFF00);
                    } else {
                        g3.setColor(0x181892);
                    }
                    g3.drawString("" + modeNames[0], (menuSlideX) - (screenWidth / 2), 40, Graphics.TOP | Graphics.HCENTER);
                    if (menuSelected == 1) {
                        g3.setColor(0xFFFF00);
                    } else {
                        g3.setColor(0x181892);
                    }
                    g3.drawString("" + modeNames[1], (menuSlideX) - (screenWidth / 2), 55, Graphics.TOP | Graphics.HCENTER);
                    if (menuSelected == 2) {
                        g3.setColor(0xFFFF00);
                    } else {
                        g3.setColor(0x181892);
                    }
                    g3.drawString("" + modeNames[2], (menuSlideX) - (screenWidth / 2), 70, Graphics.TOP | Graphics.HCENTER);
                    if (menuSelected == 3) {
                        g3.setColor(0xFFFF00);
                    } else {
                        g3.setColor(0x181892);
                    }
                    g3.drawString("" + modeNames[3], (menuSlideX) - (screenWidth / 2), 85, Graphics.TOP | Graphics.HCENTER);
                    // Once the panel is fully open, the feed panel's slide position and done flag
                    // are reset before it can be used.
                    if (menuSlideX == 128) {
                        menuPage = 0;
                        feedMenuSlide = 128;
                        feedMenuDone = 0;
                    }
                } else if (menuPage == 1) {
                    // Dead fish show as "Expired" and count as 0 in the averages. The averages
                    // computed here replace the running averages that are lowered elsewhere.
                    if (goldieAlive == 0) {
                        goldieFood = 0;
                        goldiePlay = 0;
                    }
                    if (goldyAlive == 0) {
                        goldyFood = 0;
                        goldyPlay = 0;
                    }
                    if (rhanaAlive == 0) {
                        rhanaFood = 0;
                        rhanaPlay = 0;
                    }
                    // Food of 60 and 30 with one dead fish gives (60 + 30 + 0) / 3 = 30.
                    averageFood = (goldieFood + goldyFood + rhanaFood) / 3;
                    averagePlay = (goldiePlay + goldyPlay + rhanaPlay) / 3;
                    menuAnimTimer++;
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.setColor(0x000000);
                    g3.drawString("FISH MORALE", (menuSlideX) - (screenWidth / 2) + 1, 6, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("FISH MORALE", (menuSlideX) - (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(255, 255, 255);
                    // Panel frame: lines at y 30 and y 92 and a right edge, all shifted by 128 -
                    // menuSlideX, which is 0 when the panel is fully open.
                    g3.drawLine(0 - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 30);
                    g3.drawLine(0 - (128 - menuSlideX), 92, screenWidth - (128 - menuSlideX), 92);
                    g3.drawLine(screenWidth - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 92);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g3.setColor(0x000000);
                    // The row title is drawn twice, first in black 1 px right and down, then in
                    // colour, giving a shadow; the page titles use the same pattern.
                    if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("MORALE", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 0) {
                        g3.drawString("PLAY", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("MORALE", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 0) {
                        g3.drawString("PLAY", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    // With the row selector active (column 1), the neighbouring row names are
                    // shown on either side, in the cyclic order PLAY, FOOD, CLEAN, MORALE.
                    if (menuRow == 0 && menuColumn == 1) {
                        g3.drawString("MORALE", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FOOD", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 1 && menuColumn == 1) {
                        g3.drawString("PLAY", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("CLEAN", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 2 && menuColumn == 1) {
                        g3.drawString("FOOD", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("MORALE", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3 && menuColumn == 1) {
                        g3.drawString("CLEAN", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("PLAY", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    }
                    g3.setColor(0x7C7F81);
                    // Grey 90 px tracks behind the bars. A bar's filled width equals its value, so
                    // 90 fills the track.
                    if (goldieAlive == 1 && (menuRow == 0 || menuRow == 1)) {
                        g3.fillRect(35 - (128 - menuSlideX), 49, 90, 9);
                    }
                    if (goldyAlive == 1 && (menuRow == 0 || menuRow == 1)) {
                        g3.fillRect(35 - (128 - menuSlideX), 63, 90, 9);
                    }
                    if (rhanaAlive == 1 && (menuRow == 0 || menuRow == 1)) {
                        g3.fillRect(35 - (128 - menuSlideX), 77, 90, 10);
                    }
                    if (menuRow == 2 || menuRow == 3) {
                        g3.fillRect(22 - (128 - menuSlideX), 59, 90, 10);
                    }
                    g3.setColor(0xFFFF00);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    if (menuRow == 0 || menuRow == 1) {
                        g3.drawString("Goldie", 2 - (128 - menuSlideX), 49, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Goldy", 2 - (128 - menuSlideX), 63, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Rhana", 2 - (128 - menuSlideX), 77, Graphics.TOP | Graphics.LEFT);
                    }
                    // A bar turns red when its value is below 16.
                    if (goldieAlive == 1) {
                        if (menuRow == 0) {
                            if (goldiePlay < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 49, goldiePlay, 9);
                        } else if (menuRow == 1) {
                            if (goldieFood < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 49, goldieFood, 9);
                        }
                    } else {
                        g3.setColor(0xff0000);
                        if (menuRow == 0 || menuRow == 1) {
                            g3.drawString("Expired", 60 - (128 - menuSlideX), 50, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (goldyAlive == 1) {
                        if (menuRow == 0) {
                            if (goldyPlay < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 63, goldyPlay, 9);
                        } else if (menuRow == 1) {
                            if (goldyFood < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 63, goldyFood, 9);
                        }
                    } else {
                        g3.setColor(0xff0000);
                        if (menuRow == 0 || menuRow == 1) {
                            g3.drawString("Expired", 60 - (128 - menuSlideX), 64, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (rhanaAlive == 1) {
                        if (menuRow == 0) {
                            if (rhanaPlay < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 77, rhanaPlay, 9);
                        } else if (menuRow == 1) {
                            if (rhanaFood < 16) {
                                g3.setColor(0xff0000);
                            } else {
                                g3.setColor(0xF6FF);
                            }
                            g3.fillRect(35 - (128 - menuSlideX), 77, rhanaFood, 9);
                        }
                    } else {
                        g3.setColor(0xff0000);
                        if (menuRow == 0 || menuRow == 1) {
                            g3.drawString("Expired", 60 - (128 - menuSlideX), 78, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    // Cleanliness is 90 minus 2 per dirt speck, so at the cap of 44 specks the bar
                    // is 2 px wide. The colour test adds 2, so the bar turns red only from 39
                    // specks on.
                    if (menuRow == 2) {
                        if (90 - (2 * bubbleCount) + 2 < 16) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.fillRect(22 - (128 - menuSlideX), 59, 90 - (2 * bubbleCount), 10);
                    }
                    // Overall morale is the mean of average food, average play and cleanliness:
                    // 45, 45 and no dirt give (45 + 45 + 90) / 3 = 60.
                    if (menuRow == 3) {
                        if ((averageFood + averagePlay + 90 - (2 * bubbleCount) + 2) / 3 < 16) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.fillRect(22 - (128 - menuSlideX), 59, (averageFood + averagePlay + (90 - (2 * bubbleCount))) / 3, 10);
                    }
                    // Header arrows in column 0 show that LEFT and RIGHT change the page; arrows
                    // by the row title in column 1 show that they change the row.
                    if (menuAnimTimer % 4 != 0) {
                        if (menuColumn == 0) {
                            g3.drawImage(arrowImage, screenWidth - 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.RIGHT);
                            dg.drawImage(arrowImage, 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (menuColumn == 1) {
                            g3.drawImage(arrowImage, (menuSlideX) - 42, 32, Graphics.LEFT | Graphics.TOP);
                            dg.drawImage(arrowImage, (menuSlideX) - (screenWidth - 42), 32, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                } else if (menuPage == 2) {
                    // Stock page rows are CREDIT, TOYS, FOOD and CLEAN; the right column shows
                    // owned flags or stock counts.
                    menuAnimTimer++;
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.setColor(0x000000);
                    g3.drawString("USER STOCK", (menuSlideX) - (screenWidth / 2) + 1, 6, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("USER STOCK", (menuSlideX) - (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(255, 255, 255);
                    g3.drawLine(0 - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 30);
                    g3.drawLine(0 - (128 - menuSlideX), 126, screenWidth - (128 - menuSlideX), 126);
                    g3.drawLine(screenWidth - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 126);
                    g3.setColor(0xFFFF00);
                    // The credit total is shown only on the CREDIT row.
                    if (menuRow == 0) {
                        g3.drawString("" + credits, screenWidth / 2 - (128 - menuSlideX), 50, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g3.setColor(0, 0, 0);
                    if (menuRow == 0) {
                        g3.drawString("CREDIT", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("TOYS", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("FOOD", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("CLEAN", (screenWidth / 2) + 1 - (128 - menuSlideX), 36, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    if (menuRow == 0) {
                        g3.drawString("CREDIT", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("TOYS", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    if (menuRow == 0 && menuColumn == 1) {
                        g3.drawString("CLEAN", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("TOYS", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 1 && menuColumn == 1) {
                        g3.drawString("CREDIT", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FOOD", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 2 && menuColumn == 1) {
                        g3.drawString("TOYS", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("CLEAN", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3 && menuColumn == 1) {
                        g3.drawString("FOOD", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("CREDIT", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    }
                    // Each row lists its item names at x 4 and its values at x 108, both shifted
                    // with the panel.
                    if (menuRow == 1) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g3.setColor(0xFFFF00);
                        g3.drawString("Ball: ", 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("House: ", 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Mermaid: ", 4 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Ring: ", 4 - (128 - menuSlideX), 96, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Sea-saw: ", 4 - (128 - menuSlideX), 111, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 2) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g3.setColor(0xFFFF00);
                        g3.drawString("Snail: ", 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Gold dust: ", 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Gold dust (xtra vit): ", 4 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g3.setColor(0xFFFF00);
                        g3.drawString("Filter: ", 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("Filter (special): ", 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                    }
                    if (menuRow == 1) {
                        if (ballOwned == 1) {
                            g3.drawString("Yes", 108 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g3.drawString("No", 108 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        }
                        if (houseOwned == 1) {
                            g3.drawString("Yes", 108 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g3.drawString("No", 108 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        }
                        if (mermaidOwned == 1) {
                            g3.drawString("Yes", 108 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g3.drawString("No", 108 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        }
                        if (ringOwned == 1) {
                            g3.drawString("Yes", 108 - (128 - menuSlideX), 96, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g3.drawString("No", 108 - (128 - menuSlideX), 96, Graphics.TOP | Graphics.LEFT);
                        }
                        if (seesawOwned == 1) {
                            g3.drawString("Yes", 108 - (128 - menuSlideX), 111, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g3.drawString("No", 108 - (128 - menuSlideX), 111, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (menuRow == 2) {
                        g3.drawString("" + snailStock, 108 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("" + goldDustStock, 108 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("" + goldDustVitStock, 108 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3) {
                        g3.drawString("" + filterStock, 108 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("" + specialFilterStock, 108 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                    }
                    if (menuAnimTimer % 4 != 0) {
                        if (menuColumn == 0) {
                            g3.drawImage(arrowImage, screenWidth - 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.RIGHT);
                            dg.drawImage(arrowImage, 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (menuColumn == 1) {
                            g3.drawImage(arrowImage, (menuSlideX) - 42, 32, Graphics.LEFT | Graphics.TOP);
                            dg.drawImage(arrowImage, (menuSlideX) - (screenWidth - 42), 32, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                } else if (menuPage == 3) {
                    // Purchase page rows are TOYS, FOOD, CLEAN and FISH. A line is red when
                    // menuItemCursor is on it, yellow when it can be bought now, and dark blue
                    // otherwise; the number after the name is the cart count.
                    menuAnimTimer++;
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.setColor(0x000000);
                    g3.drawString("PURCHASE LIST", (menuSlideX) - (screenWidth / 2) + 1, 6, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("PURCHASE LIST", (menuSlideX) - (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(255, 255, 255);
                    g3.drawLine(0 - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 30);
                    g3.drawLine(0 - (128 - menuSlideX), 126, screenWidth - (128 - menuSlideX), 126);
                    g3.drawLine(screenWidth - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 126);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g3.setColor(0x000000);
                    if (menuRow == 0) {
                        g3.drawString("TOYS", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("FISH", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    if (menuRow == 0) {
                        g3.drawString("TOYS", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("FISH", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    if (menuRow == 0 && menuColumn == 1) {
                        g3.drawString("FISH", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FOOD", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 1 && menuColumn == 1) {
                        g3.drawString("TOYS", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("CLEAN", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 2 && menuColumn == 1) {
                        g3.drawString("FOOD", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FISH", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3 && menuColumn == 1) {
                        g3.drawString("CLEAN", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("TOYS", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    }
                    // Toys show as buyable when credits cover the price and the toy is not owned;
                    // the cart count does not affect the colour.
                    if (menuRow == 0) {
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        if (menuItemCursor == 0) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 500 && ballOwned == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Ball: " + ballCount, 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 1) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 1100 && houseOwned == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("House: " + houseCount, 4 - (128 - menuSlideX), 64, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 2) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 900 && mermaidOwned == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Mermaid: " + mermaidCount, 4 - (128 - menuSlideX), 77, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 3) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 500 && ringOwned == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Ring: " + ringCount, 4 - (128 - menuSlideX), 90, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 4) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 700 && seesawOwned == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Sea-saw: " + seeswCount, 4 - (128 - menuSlideX), 103, Graphics.TOP | Graphics.LEFT);
                        // DONE is cursor position 5 in the toys row, and pressing FIRE there
                        // commits every cart.
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g3.setColor(0, 0, 0);
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX) + 1, 119, Graphics.TOP | Graphics.HCENTER);
                        if (menuItemCursor == 5) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX), 118, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        // Food lines stay yellow while credits cover one more unit.
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        if (menuItemCursor == 0) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 20) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Snail: " + snailCount, 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 1) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 20) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Gold dust: " + goldDustCount, 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 2) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 50) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Gold dust (vit): " + goldDustVitCount, 4 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g3.setColor(0, 0, 0);
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX) + 1, 119, Graphics.TOP | Graphics.HCENTER);
                        if (menuItemCursor == 3) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX), 118, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        // A filter shows as buyable only when no filter is held and neither filter
                        // is in the cart.
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        if (menuItemCursor == 0) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 500 && filterCount < 1 && specialFilterCount < 1 && filterStock == 0 && specialFilterStock == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Filter: " + filterCount, 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 1) {
                            g3.setColor(0xff0000);
                        } else if (credits >= 1000 && filterCount < 1 && specialFilterCount < 1 && filterStock == 0 && specialFilterStock == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Special Filter: " + specialFilterCount, 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g3.setColor(0, 0, 0);
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX) + 1, 119, Graphics.TOP | Graphics.HCENTER);
                        if (menuItemCursor == 2) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX), 118, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        // A piranha is offered only when the piranha is dead, and a goldfish only
                        // when at least one goldfish is dead.
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        if (menuItemCursor == 0) {
                            g3.setColor(0xff0000);
                        } else if (piranhaCount < 1 && credits >= 1500 && rhanaAlive == 0) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Piranha: " + piranhaCount, 4 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        if (menuItemCursor == 1) {
                            g3.setColor(0xff0000);
                        } else if (goldfishCount < 1 && credits >= 2000 && (goldieAlive == 0 || goldyAlive == 0)) {
                            g3.setColor(0xffff00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Goldfish: " + goldfishCount, 4 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g3.setColor(0, 0, 0);
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX) + 1, 119, Graphics.TOP | Graphics.HCENTER);
                        if (menuItemCursor == 2) {
                            g3.setColor(0xff0000);
                        } else {
                            g3.setColor(0xF6FF);
                        }
                        g3.drawString("DONE ", (screenWidth / 2) - (128 - menuSlideX), 118, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (menuAnimTimer % 4 != 0) {
                        if (menuColumn == 0) {
                            g3.drawImage(arrowImage, screenWidth - 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.RIGHT);
                            dg.drawImage(arrowImage, 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (menuColumn == 1) {
                            g3.drawImage(arrowImage, (menuSlideX) - 42, 32, Graphics.LEFT | Graphics.TOP);
                            dg.drawImage(arrowImage, (menuSlideX) - (screenWidth - 42), 32, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                } else if (menuPage == 4) {
                    // Price list: the same rows as the purchase page with fixed prices, yellow
                    // when affordable.
                    menuAnimTimer++;
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g3.setColor(0x000000);
                    g3.drawString("PRICE LIST", (menuSlideX) - (screenWidth / 2) + 1, 6, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("PRICE LIST", (menuSlideX) - (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(255, 255, 255);
                    g3.drawLine(0 - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 30);
                    g3.drawLine(0 - (128 - menuSlideX), 126, screenWidth - (128 - menuSlideX), 126);
                    g3.drawLine(screenWidth - (128 - menuSlideX), 30, screenWidth - (128 - menuSlideX), 126);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g3.setColor(0x000000);
                    if (menuRow == 0) {
                        g3.drawString("TOYS", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("FISH", (screenWidth / 2) - (128 - menuSlideX) + 1, 36, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setColor(0xF6FF);
                    if (menuRow == 0) {
                        g3.drawString("TOYS", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 1) {
                        g3.drawString("FOOD", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 2) {
                        g3.drawString("CLEAN", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    } else if (menuRow == 3) {
                        g3.drawString("FISH", (screenWidth / 2) - (128 - menuSlideX), 35, Graphics.TOP | Graphics.HCENTER);
                    }
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g3.setColor(0xF6FF);
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    if (menuRow == 0 && menuColumn == 1) {
                        g3.drawString("FISH", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FOOD", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 1 && menuColumn == 1) {
                        g3.drawString("TOYS", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("CLEAN", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 2 && menuColumn == 1) {
                        g3.drawString("FOOD", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("FISH", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    } else if (menuRow == 3 && menuColumn == 1) {
                        g3.drawString("CLEAN", 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.RIGHT);
                        g3.drawString("TOYS", screenWidth - 34 - (128 - menuSlideX), 35, Graphics.TOP | Graphics.LEFT);
                    }
                    // These prices are written again in the FIRE purchase code, so a change must
                    // be made in both places.
                    if (menuRow == 0) {
                        if (credits >= 500) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Ball: ", 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("500", screenWidth - 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 1100) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("House: ", 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("1100", screenWidth - 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 900) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Mermaid: ", 5 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("900", screenWidth - 5 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 500) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Ring: ", 5 - (128 - menuSlideX), 96, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("500", screenWidth - 5 - (128 - menuSlideX), 96, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 700) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Sea-saw: ", 5 - (128 - menuSlideX), 111, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("700", screenWidth - 5 - (128 - menuSlideX), 111, Graphics.TOP | Graphics.RIGHT);
                    } else if (menuRow == 1) {
                        if (credits >= 20) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Snail: ", 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("20", screenWidth - 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 20) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Gold dust: ", 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("20", screenWidth - 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 50) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Gold dust (xtra vit): ", 5 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("50", screenWidth - 5 - (128 - menuSlideX), 81, Graphics.TOP | Graphics.RIGHT);
                    } else if (menuRow == 2) {
                        if (credits >= 500) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Filter: ", 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("500", screenWidth - 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 1000) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Special filter: ", 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("1000", screenWidth - 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.RIGHT);
                    } else if (menuRow == 3) {
                        if (credits >= 1500) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Piranha: ", 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("1500", screenWidth - 5 - (128 - menuSlideX), 51, Graphics.TOP | Graphics.RIGHT);
                        if (credits >= 2000) {
                            g3.setColor(0xFFFF00);
                        } else {
                            g3.setColor(0x181892);
                        }
                        g3.drawString("Goldfish: ", 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.LEFT);
                        g3.drawString("2000", screenWidth - 5 - (128 - menuSlideX), 66, Graphics.TOP | Graphics.RIGHT);
                    }
                    if (menuAnimTimer % 4 != 0) {
                        if (menuColumn == 0) {
                            g3.drawImage(arrowImage, screenWidth - 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.RIGHT);
                            dg.drawImage(arrowImage, 10 - (128 - menuSlideX), 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (menuColumn == 1) {
                            g3.drawImage(arrowImage, (menuSlideX) - 42, 32, Graphics.LEFT | Graphics.TOP);
                            dg.drawImage(arrowImage, (menuSlideX) - (screenWidth - 42), 32, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                }
                // While open, the feed panel keeps menuPending at 1, so the options panel slides
                // away behind it.
                if (feedMenuOpen == 1) {
                    menuPending = 1;
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g3.setColor(0x000000);
                    g3.drawString("WHO DO YOU WANT", (screenWidth / 2) - (128 - feedMenuSlide) + 1, 16, Graphics.TOP | Graphics.HCENTER);
                    g3.drawString("TO FEED?", (screenWidth / 2) - (128 - feedMenuSlide) + 1, 31, Graphics.TOP | Graphics.HCENTER);
                    g3.setColor(0x93DE0E);
                    g3.drawString("WHO DO YOU WANT", (screenWidth / 2) - (128 - feedMenuSlide), 15, Graphics.TOP | Graphics.HCENTER);
                    g3.drawString("TO FEED?", (screenWidth / 2) - (128 - feedMenuSlide), 30, Graphics.TOP | Graphics.HCENTER);
                    if (feedMenuSelected == 0) {
                        g3.setColor(0xff0000);
                    } else {
                        g3.setColor(0xFFFF00);
                    }
                    g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g3.drawString("Feed Goldie", 40 - (128 - feedMenuSlide), 45, Graphics.TOP | Graphics.LEFT);
                    if (feedMenuSelected == 1) {
                        g3.setColor(0xff0000);
                    } else {
                        g3.setColor(0xFFFF00);
                    }
                    g3.drawString("Feed Goldy", 40 - (128 - feedMenuSlide), 60, Graphics.TOP | Graphics.LEFT);
                    if (feedMenuSelected == 2) {
                        g3.setColor(0xff0000);
                    } else {
                        g3.setColor(0xFFFF00);
                    }
                    g3.drawString("Feed Rhana", 40 - (128 - feedMenuSlide), 75, Graphics.TOP | Graphics.LEFT);
                    if (feedMenuSelected == 3) {
                        g3.setColor(0xff0000);
                    } else {
                        g3.setColor(0xFFFF00);
                    }
                    g3.drawString("DONE", (screenWidth / 2) - (128 - feedMenuSlide), 95, Graphics.TOP | Graphics.HCENTER);
                    // A filled circle marks a fish chosen for feeding, and an outline marks one
                    // that is not.
                    if (goldieFed == 1) {
                        g3.setColor(0xFFFF00);
                        g3.fillArc(20 - (128 - feedMenuSlide), 45, 8, 8, 0, 360);
                    } else if (goldieFed == 0) {
                        g3.setColor(0, 0, 0);
                        g3.drawArc(20 - (128 - feedMenuSlide), 45, 8, 8, 0, 360);
                    }
                    if (goldyFed == 1) {
                        g3.setColor(0xFFFF00);
                        g3.fillArc(20 - (128 - feedMenuSlide), 60, 8, 8, 0, 360);
                    } else if (goldyFed == 0) {
                        g3.setColor(0, 0, 0);
                        g3.drawArc(20 - (128 - feedMenuSlide), 60, 8, 8, 0, 360);
                    }
                    if (rhanaFed == 1) {
                        g3.setColor(0xFFFF00);
                        g3.fillArc(20 - (128 - feedMenuSlide), 75, 8, 8, 0, 360);
                    } else if (rhanaFed == 0) {
                        g3.setColor(0, 0, 0);
                        g3.drawArc(20 - (128 - feedMenuSlide), 75, 8, 8, 0, 360);
                    }
                    // After DONE, with nothing marked the tank returns to normal mode; otherwise
                    // the view jumps to the feeding spot at scrollY 155, scrollX 0. The panel then
                    // slides out 16 px a frame, and its state is reset.
                    if (feedMenuDone == 1) {
                        if (goldieFed == 0 && goldyFed == 0 && rhanaFed == 0) {
                            selectedMode = 0;
                        } else {
                            scrollY = 155;
                            scrollX = 0;
                        }
                        if (feedMenuSlide > 0) {
                            feedMenuSlide -= 16;
                        }
                        if (feedMenuSlide <= 0) {
                            feedMenuSlide = 128;
                            feedMenuOpen = 0;
                            feedMenuDone = 0;
                            feedMenuSelected = 0;
                            feedChoice = 0;
                        }
                    }
                }
                // Counts painted tank frames, capped at 2; refresh relies on this count.
                paintStage++;
                if (paintStage >= 2) {
                    paintStage = 2;
                }
            } else {
                // Paused: only a white bar with PAUSED is drawn, and no timer, animation or stat
                // advances.
                g3.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g3.setColor(255, 255, 255);
                g3.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
                g3.setColor(0, 0, 0);
                g3.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 5, Graphics.TOP | Graphics.HCENTER);
            }
        }

        /**
         * Repaints while the tank canvas is shown, or during the first two tank frames after
         * paintStage was reset. Otherwise it sets paused, which stays set until the right soft key
         * toggles it.
         */
        public void refresh() {
            if (gameCanvas2.isShown() || paintStage != 2) {
                repaint();
            } else {
                paused = true;
            }
        }

        /**
         * Direction keys pan and move menu cursors; FIRE acts on the feed panel, the mode page or
         * the purchase page; 0 opens and closes the options panel; the soft keys leave or pause.
         * While paused, only the pause toggle works.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                    if (!paused) {
                        // Panning starts only when no menu, bite, scroll-back, eating or death
                        // sequence is running; keyReleased stops it.
                        if (menuOpen == 0 && handAnimActive == 0 && scrollBackFlag == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                            scrollDirection = 1;
                        }
                        // Mode page: UP moves the highlight up, wrapping from Normal to Clean. The
                        // feedMenuOpen == 0 test sends the arrows to the feed panel while it is
                        // open.
                        if (menuSlideX == 128 && menuOpen == 1 && menuPage == 0 && feedMenuOpen == 0) {
                            if (menuSelected == 0) {
                                menuSelected = 3;
                            } else {
                                menuSelected--;
                            }
                        } else if (menuPage == 1 || menuPage == 2 || menuPage == 4) {
                            // Pages 1, 2 and 4 have only the header and the row selector, so UP
                            // toggles between them.
                            if (menuColumn == 1) {
                                menuColumn = 0;
                            } else if (menuColumn == 0) {
                                menuColumn = 1;
                            }
                        } else if (menuPage == 3) {
                            // Purchase page: from the row selector UP goes to the header; from the
                            // header it wraps to DONE at the bottom of the list (column -1);
                            // inside the list it steps up, and from item 0 it returns to the row
                            // selector. The DONE index per row is 5, 3, 3 and 2.
                            if (menuColumn == 1) {
                                menuColumn = 0;
                            } else {
                                if (menuRow == 0) {
                                    if (menuColumn == 0) {
                                        menuItemCursor = 5;
                                        menuColumn = -1;
                                    } else if (menuItemCursor == 0) {
                                        menuColumn = 1;
                                        menuItemCursor = -1;
                                    } else if (menuColumn == -1) {
                                        menuItemCursor--;
                                    }
                                } else if (menuRow == 1) {
                                    if (menuColumn == 0) {
                                        menuItemCursor = 3;
                                        menuColumn = -1;
                                    } else if (menuItemCursor == 0) {
                                        menuColumn = 1;
                                        menuItemCursor = -1;
                                    } else if (menuColumn == -1) {
                                        menuItemCursor--;
                                    }
                                } else if (menuRow == 2) {
                                    if (menuColumn == 0) {
                                        menuItemCursor = 3;
                                        menuColumn = -1;
                                    } else if (menuItemCursor == 0) {
                                        menuColumn = 1;
                                        menuItemCursor = -1;
                                    } else if (menuColumn == -1) {
                                        menuItemCursor--;
                                    }
                                } else if (menuRow == 3) {
                                    if (menuColumn == 0) {
                                        menuItemCursor = 2;
                                        menuColumn = -1;
                                    } else if (menuItemCursor == 0) {
                                        menuColumn = 1;
                                        menuItemCursor = -1;
                                    } else if (menuColumn == -1) {
                                        menuItemCursor--;
                                    }
                                }
                            }
                        } else if (feedMenuOpen == 1) {
                            // Feed panel: UP moves the highlight, wrapping from Feed Goldie to
                            // DONE.
                            if (feedMenuSelected == 0) {
                                feedMenuSelected = 3;
                            } else {
                                feedMenuSelected--;
                            }
                        }
                    }
                    break;
                case DOWN:
                    if (!paused) {
                        if (menuOpen == 0 && handAnimActive == 0 && scrollBackFlag == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                            scrollDirection = 2;
                        }
                        if (menuSlideX == 128 && menuOpen == 1 && menuPage == 0 && feedMenuOpen == 0) {
                            if (menuSelected == 3) {
                                menuSelected = 0;
                            } else {
                                menuSelected++;
                            }
                        } else if (menuPage == 1 || menuPage == 2 || menuPage == 4) {
                            if (menuColumn == 0) {
                                menuColumn = 1;
                            } else if (menuColumn == 1) {
                                menuColumn = 0;
                            }
                        } else if (menuPage == 3) {
                            // Purchase page DOWN, traced from the header: the first press sets
                            // column 1; the second sets column -1, and the row check then moves
                            // the cursor to item 0; later presses step down; DOWN on DONE returns
                            // to the header.
                            if (menuColumn == 0) {
                                menuColumn = 1;
                                menuItemCursor = -1;
                            } else if (menuColumn == 1) {
                                menuColumn = -1;
                                menuItemCursor = -1;
                            }
                            if (menuRow == 0) {
                                if (menuItemCursor == 5) {
                                    menuColumn = 0;
                                    menuItemCursor = -1;
                                } else if (menuColumn == -1) {
                                    menuItemCursor++;
                                }
                            } else if (menuRow == 1) {
                                if (menuItemCursor == 3) {
                                    menuColumn = 0;
                                    menuItemCursor = -1;
                                } else if (menuColumn == -1) {
                                    menuItemCursor++;
                                }
                            } else if (menuRow == 2) {
                                if (menuItemCursor == 3) {
                                    menuColumn = 0;
                                    menuItemCursor = -1;
                                } else if (menuColumn == -1) {
                                    menuItemCursor++;
                                }
                            } else if (menuRow == 3) {
                                if (menuItemCursor == 2) {
                                    menuColumn = 0;
                                    menuItemCursor = -1;
                                } else if (menuColumn == -1) {
                                    menuItemCursor++;
                                }
                            }
                        } else if (feedMenuOpen == 1) {
                            if (feedMenuSelected == 3) {
                                feedMenuSelected = 0;
                            } else {
                                feedMenuSelected++;
                            }
                        }
                    }
                    break;
                case LEFT:
                    if (!paused) {
                        if (menuOpen == 0 && handAnimActive == 0 && scrollBackFlag == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                            scrollKeyDir = 2;
                        }
                        // LEFT on the open panel: in the row selector it moves to the previous row
                        // with wrap; in the header it moves to the previous page with wrap, from
                        // page 0 to page 4, starting at row 0. Either way menuSelected is resynced
                        // to the current mode.
                        if (menuOpen == 1 && menuSlideX == 128) {
                            if (menuPage == 1 || menuPage == 2 || menuPage == 3 || menuPage == 4) {
                                if (menuColumn == 1) {
                                    if (menuRow == 0) {
                                        menuRow = 3;
                                    } else if (menuRow == 1) {
                                        menuRow = 0;
                                    } else if (menuRow == 2) {
                                        menuRow = 1;
                                    } else if (menuRow == 3) {
                                        menuRow = 2;
                                    }
                                }
                            }
                            menuSelected = selectedMode;
                            if (menuColumn == 0) {
                                if (menuPage == 0) {
                                    menuPage = 4;
                                    menuRow = 0;
                                } else if (menuPage == 1) {
                                    menuPage = 0;
                                    menuRow = 0;
                                } else if (menuPage == 2) {
                                    menuPage = 1;
                                    menuRow = 0;
                                } else if (menuPage == 3) {
                                    menuPage = 2;
                                    menuRow = 0;
                                } else if (menuPage == 4) {
                                    menuPage = 3;
                                    menuRow = 0;
                                }
                            }
                        }
                        // With a filter held, each LEFT press in the tank adds a dirt speck at a
                        // random tank position: x 0..244, y -79..127, width and height 3..5. At 45
                        // the count drops back to 44, so once the arrays are full the last slot is
                        // overwritten.
                        if (filterStock == 1 && menuOpen == 0) {
                            bubbleXs[bubbleCount] = Math.abs(rng2.nextInt() % 245);
                            bubbleYs[bubbleCount] = Math.abs(rng2.nextInt() % 207) - 79;
                            bubbleWidths[bubbleCount] = Math.abs(rng2.nextInt() % 3) + 3;
                            bubbleHeights[bubbleCount] = Math.abs(rng2.nextInt() % 3) + 3;
                            bubbleCount++;
                            if (bubbleCount == 45) {
                                bubbleCount = 44;
                            }
                        }
                        // Fish that have been fed often enough grow up, and full-grown ones die of old age
                        if (fishPlacingMode == 0) {
                            // Growth and old age are checked only on a LEFT press outside the
                            // feeding animation. Ten feedings at frame set 1 switch the fish to
                            // set 0 and reload the shared goldfish rows; ten more at set 0 kill
                            // the fish, unless another death is pending.
                            if (goldieFeedCount >= 10 && goldieFrameSet == 1) {
                                goldieFrameSet = 0;
                                goldieFeedCount = 0;
                                // pausedFlag brackets the reload, so a paint during it shows the
                                // PAUSED bar. imageIndex is reset afterwards because the reload
                                // leaves it at 12.
                                pausedFlag = true;
                                gameCanvas2.reloadGoldieFrames(goldieFrameSet);
                                pausedFlag = false;
                                imageIndex = 0;
                            } else if (goldieFeedCount >= 10 && goldieFrameSet == 0 && goldyDead != 1 && rhanaDead != 1) {
                                goldieDead = 1;
                                introSound.stop();
                                if (soundOn) {
                                    deathSound.play(1);
                                }
                                goldieFeedCount = 0;
                                goldieAlive = 0;
                                pausedFlag = true;
                                gameCanvas2.reloadGoldieFrames(goldieFrameSet);
                                pausedFlag = false;
                                imageIndex = 0;
                            }
                            if (goldyFeedCount >= 10 && goldyFrameSet == 1) {
                                goldyFrameSet = 0;
                                goldyFeedCount = 0;
                                pausedFlag = true;
                                gameCanvas2.reloadGoldyFrames(goldyFrameSet);
                                pausedFlag = false;
                                imageIndex = 0;
                            } else if (goldyFeedCount >= 10 && goldyFrameSet == 0 && goldieDead != 1 && rhanaDead != 1) {
                                goldyDead = 1;
                                introSound.stop();
                                if (soundOn) {
                                    deathSound.play(1);
                                }
                                goldyFeedCount = 0;
                                goldyAlive = 0;
                                pausedFlag = true;
                                gameCanvas2.reloadGoldyFrames(goldyFrameSet);
                                pausedFlag = false;
                                imageIndex = 0;
                            }
                            // The piranha grows and ages by the same rule, using its own frame
                            // rows and fishImageIndex.
                            if (rhanaFeedCount >= 10 && rhanaFrameSet == 1) {
                                rhanaFrameSet = 0;
                                rhanaFeedCount = 0;
                                pausedFlag = true;
                                gameCanvas2.reloadRhanaFrames(rhanaFrameSet);
                                pausedFlag = false;
                                fishImageIndex = 0;
                            } else if (rhanaFeedCount >= 10 && rhanaFrameSet == 0 && goldieDead != 1 && goldyDead != 1) {
                                rhanaDead = 1;
                                introSound.stop();
                                if (soundOn) {
                                    deathSound.play(1);
                                }
                                rhanaFeedCount = 0;
                                rhanaAlive = 0;
                                pausedFlag = true;
                                gameCanvas2.reloadRhanaFrames(rhanaFrameSet);
                                pausedFlag = false;
                                fishImageIndex = 0;
                            }
                        }
                    }
                    break;
                case RIGHT:
                    if (!paused) {
                        if (menuOpen == 0 && handAnimActive == 0 && scrollBackFlag == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                            scrollKeyDir = 1;
                        }
                        if (menuOpen == 1 && menuSlideX == 128) {
                            if (menuPage == 1 || menuPage == 2 || menuPage == 3 || menuPage == 4) {
                                if (menuColumn == 1) {
                                    if (menuRow == 0) {
                                        menuRow = 1;
                                    } else if (menuRow == 1) {
                                        menuRow = 2;
                                    } else if (menuRow == 2) {
                                        menuRow = 3;
                                    } else if (menuRow == 3) {
                                        menuRow = 0;
                                    }
                                }
                            }
                            menuSelected = selectedMode;
                            if (menuColumn == 0) {
                                if (menuPage == 0) {
                                    menuPage = 1;
                                    menuRow = 0;
                                } else if (menuPage == 1) {
                                    menuPage = 2;
                                    menuRow = 0;
                                } else if (menuPage == 2) {
                                    menuPage = 3;
                                    menuRow = 0;
                                } else if (menuPage == 3) {
                                    menuPage = 4;
                                    menuRow = 0;
                                } else if (menuPage == 4) {
                                    menuPage = 0;
                                    menuRow = 0;
                                }
                            }
                        }
                        // RIGHT adds a dirt speck in the same way, whether or not a filter is
                        // held.
                        if (menuOpen == 0) {
                            bubbleXs[bubbleCount] = Math.abs(rng2.nextInt() % 245);
                            bubbleYs[bubbleCount] = Math.abs(rng2.nextInt() % 207) - 79;
                            bubbleWidths[bubbleCount] = Math.abs(rng2.nextInt() % 3) + 3;
                            bubbleHeights[bubbleCount] = Math.abs(rng2.nextInt() % 3) + 3;
                            bubbleCount++;
                            if (bubbleCount == 45) {
                                bubbleCount = 44;
                            }
                        }
                    }
                    break;
                case FIRE:
                    if (!paused) {
                        // In the feed panel, FIRE first toggles the mark on the chosen fish. This
                        // is allowed only if the fish is alive and its food is in stock: gold
                        // dust, plain or vitamin, for the goldfish, and snails for the piranha.
                        if (feedMenuOpen == 1) {
                            feedChoice = feedMenuSelected;
                            if (feedChoice == 0 && goldieFed == 0 && (goldDustStock >= 1 || goldDustVitStock >= 1) && goldieAlive == 1) {
                                goldieFed = 1;
                            } else if (feedChoice == 0 && goldieFed == 1 && (goldDustStock >= 1 || goldDustVitStock >= 1) && goldieAlive == 1) {
                                goldieFed = 0;
                            }
                            if (feedChoice == 1 && goldyFed == 0 && (goldDustStock >= 1 || goldDustVitStock >= 1) && goldyAlive == 1) {
                                goldyFed = 1;
                            } else if (feedChoice == 1 && goldyFed == 1 && (goldDustStock >= 1 || goldDustVitStock >= 1) && goldyAlive == 1) {
                                goldyFed = 0;
                            }
                            if (feedChoice == 2 && rhanaFed == 0 && snailStock >= 1 && rhanaAlive == 1) {
                                rhanaFed = 1;
                            } else if (feedChoice == 2 && rhanaFed == 1 && snailStock >= 1 && rhanaAlive == 1) {
                                rhanaFed = 0;
                            }

                            // DONE applies food to every marked fish, and credits and feed counts
                            // are earned per serving.
                            if (feedChoice == 3) {
                                // Plain gold dust adds 30 when food is 60 or less. Each serving
                                // costs one dust, pays 20 credits and counts one feeding.
                                if (goldieFed == 1 && goldieFood <= 60 && goldDustStock >= 1) {
                                    goldieFood += 30;
                                    goldDustStock--;
                                    credits += 20;
                                    goldieFeedCount++;
                                } else if (goldieFed == 1 && goldieFood > 60 && goldDustStock >= 1) {
                                    // Above 60 the food is filled to exactly 90, since 90 - food
                                    // is added (75 gets 15), and 9 dirt specks are left when the
                                    // count is at most 35, which keeps it within the 44 cap.
                                    goldieFood += 90 - goldieFood;
                                    if (bubbleCount <= 35) {
                                        bubbleCount += 9;
                                    }
                                    goldDustStock--;
                                    credits += 20;
                                    goldieFeedCount++;
                                }
                                if (goldyFed == 1 && goldyFood <= 60 && goldDustStock >= 1) {
                                    goldyFood += 30;
                                    goldDustStock--;
                                    credits += 20;
                                    goldyFeedCount++;
                                } else if (goldyFed == 1 && goldyFood > 60 && goldDustStock >= 1) {
                                    goldyFood += 90 - goldyFood;
                                    if (bubbleCount <= 35) {
                                        bubbleCount += 9;
                                    }
                                    goldDustStock--;
                                    credits += 20;
                                    goldyFeedCount++;
                                }
                                // Vitamin dust is applied after plain dust, so a fish with both in
                                // stock gets two servings. Food 40 goes to 70 with plain dust,
                                // then vitamin dust fills it to 90 and adds 9 specks; that is +60
                                // credits and +3 to the feed count.
                                if (goldieFed == 1 && goldieFood <= 45 && goldDustVitStock >= 1) {
                                    goldieFood += 45;
                                    goldDustVitStock--;
                                    credits += 40;
                                    goldieFeedCount += 2;
                                } else if (goldieFed == 1 && goldieFood > 45 && goldDustVitStock >= 1) {
                                    goldieFood += 90 - goldieFood;
                                    if (bubbleCount <= 35) {
                                        bubbleCount += 9;
                                    }
                                    goldDustVitStock--;
                                    credits += 40;
                                    goldieFeedCount += 2;
                                }
                                if (goldyFed == 1 && goldyFood <= 45 && goldDustVitStock >= 1) {
                                    goldyFood += 45;
                                    goldDustVitStock--;
                                    credits += 40;
                                    goldyFeedCount += 2;
                                } else if (goldyFed == 1 && goldyFood > 45 && goldDustVitStock >= 1) {
                                    goldyFood += 90 - goldyFood;
                                    if (bubbleCount <= 35) {
                                        bubbleCount += 9;
                                    }
                                    goldDustVitStock--;
                                    credits += 40;
                                    goldyFeedCount += 2;
                                }
                                // A snail serving follows the plain dust rule: 20 credits and one
                                // feeding.
                                if (rhanaFed == 1 && rhanaFood <= 60) {
                                    rhanaFood += 30;
                                    snailStock--;
                                    credits += 20;
                                    rhanaFeedCount++;
                                } else if (rhanaFed == 1 && rhanaFood > 60) {
                                    rhanaFood += 90 - rhanaFood;
                                    if (bubbleCount <= 35) {
                                        bubbleCount += 9;
                                    }
                                    snailStock--;
                                    credits += 20;
                                    rhanaFeedCount++;
                                }
                            }
                        } else if (menuPage == 0 && menuSelected == 1 && menuOpen == 1 && filterStock == 1) {
                            // Play needs a filter. The view jumps to the play spot at scrollY 155,
                            // the panel closes, and the hand images are loaded.
                            scrollX = 0;
                            scrollY = 155;
                            selectedMode = 1;
                            menuPending = 1;
                            try {
                                handImage = Image.createImage("/hand.png");
                                bleedingFingerImage = Image.createImage("/bleedingfinger.png");
                            } catch (Exception e) {
                            }
                        } else if (menuPage == 0 && menuSelected == 0 && menuOpen == 1) {
                            // Normal resets the play scoring timer and releases the hand images.
                            selectedMode = 0;
                            menuPending = 1;
                            moraleTimer = 0;
                            handImage = null;
                            bleedingFingerImage = null;
                        } else if (menuPage == 0 && menuSelected == 2 && menuOpen == 1) {
                            // Feed opens the feed panel and loads the food sprites that the
                            // feeding and ripple code measure.
                            selectedMode = 2;
                            feedMenuOpen = 1;
                            handImage = null;
                            bleedingFingerImage = null;
                            try {
                                snailImage = Image.createImage("/snail.png");
                                golddustImage = Image.createImage("/golddust.png");
                            } catch (Exception e) {
                            }
                        } else if (menuPage == 0 && menuSelected == 3 && menuOpen == 1 && filterStock == 1) {
                            // Cleaning with the regular filter costs 20 credits when at least 20
                            // are held, and nothing otherwise. It counts one use (at 20 uses the
                            // filter is gone), removes all dirt, closes the panel and leaves the
                            // tank in normal mode. When both filters are held, the regular one is
                            // used first.
                            handImage = null;
                            bleedingFingerImage = null;
                            selectedMode = 3;
                            if (credits >= 20) {
                                credits -= 20;
                            }
                            filterUseCount++;
                            if (filterUseCount == 20) {
                                filterStock = 0;
                                filterUseCount = 0;
                            }
                            for (int i = 0; i < bubbleCount; i++) {
                                bubbleXs[bubbleCount] = 0;
                                bubbleYs[bubbleCount] = 0;
                                bubbleWidths[bubbleCount] = 0;
                                bubbleHeights[bubbleCount] = 0;
                            }
                            // Setting bubbleCount to 0 is what removes the dirt from the tank and
                            // from the cleanliness bar.
                            bubbleCount = 0;
                            menuPending = 1;
                            selectedMode = 0;
                        } else if (menuPage == 0 && menuSelected == 3 && menuOpen == 1 && specialFilterStock == 1) {
                            // Special filter: 10 credits and 40 uses; otherwise the same as the
                            // regular filter.
                            handImage = null;
                            bleedingFingerImage = null;
                            selectedMode = 3;
                            if (credits >= 10) {
                                credits -= 10;
                            }
                            specialFilterUseCount++;
                            if (specialFilterUseCount == 40) {
                                specialFilterStock = 0;
                                specialFilterUseCount = 0;
                            }
                            for (int i = 0; i < bubbleCount; i++) {
                                bubbleXs[bubbleCount] = 0;
                                bubbleYs[bubbleCount] = 0;
                                bubbleWidths[bubbleCount] = 0;
                                bubbleHeights[bubbleCount] = 0;
                            }
                            bubbleCount = 0;
                            menuPending = 1;
                            selectedMode = 0;
                        }
                        // Purchase page FIRE treats each line as a toggle: adding an item takes
                        // its price from credits, and removing it refunds the price. DONE at the
                        // end of any row commits every cart, not only that row's.
                        if (menuPage == 3) {
                            if (menuRow == 0) {
                                if (menuItemCursor == 0) {
                                    // A toy can enter the cart only if it is not owned and credits
                                    // cover it; pressing again removes it.
                                    if (ballCount < 1 && ballOwned == 0 && credits >= 500) {
                                        ballCount++;
                                        credits -= 500;
                                    } else if (ballCount == 1) {
                                        ballCount = 0;
                                        credits += 500;
                                    }
                                } else if (menuItemCursor == 1) {
                                    if (houseCount < 1 && houseOwned == 0 && credits >= 1100) {
                                        houseCount++;
                                        credits -= 1100;
                                    } else if (houseCount == 1) {
                                        houseCount = 0;
                                        credits += 1100;
                                    }
                                } else if (menuItemCursor == 2) {
                                    if (mermaidCount < 1 && mermaidOwned == 0 && credits >= 900) {
                                        mermaidCount++;
                                        credits -= 900;
                                    } else if (mermaidCount == 1) {
                                        mermaidCount = 0;
                                        credits += 900;
                                    }
                                } else if (menuItemCursor == 3) {
                                    if (ringCount < 1 && ringOwned == 0 && credits >= 500) {
                                        ringCount++;
                                        credits -= 500;
                                    } else if (ringCount == 1) {
                                        ringCount = 0;
                                        credits += 500;
                                    }
                                } else if (menuItemCursor == 4) {
                                    if (seeswCount < 1 && seesawOwned == 0 && credits >= 700) {
                                        seeswCount++;
                                        credits -= 700;
                                    } else if (seeswCount == 1) {
                                        seeswCount = 0;
                                        credits += 700;
                                    }
                                } else if (menuItemCursor == 5) {
                                    // Commit: toys in the cart become owned and their images load,
                                    // consumables move into stock, and all cart counts return to
                                    // 0.
                                    try {
                                        if (ballCount == 1) {
                                            ballOwned = 1;
                                            ballImage = Image.createImage("/ball.png");
                                        }
                                        if (houseCount == 1) {
                                            houseImage = Image.createImage("/house.png");
                                            houseOwned = 1;
                                        }
                                        if (mermaidCount == 1) {
                                            mermaidImage = Image.createImage("/mermaid.png");
                                            mermaidOwned = 1;
                                        }
                                        if (ringCount == 1) {
                                            ringOwned = 1;
                                            ring1Image = Image.createImage("/ring1.png");
                                            ring2Image = Image.createImage("/ring2.png");
                                        }
                                        if (seeswCount == 1) {
                                            seesawOwned = 1;
                                            seeswImage = Image.createImage("/seesw.png");
                                            seeswStandImage = Image.createImage("/seeswstand.png");
                                        }
                                    } catch (Exception e) {
                                    }
                                    snailStock += snailCount;
                                    goldDustStock += goldDustCount;
                                    goldDustVitStock += goldDustVitCount;
                                    filterStock += filterCount;
                                    specialFilterStock += specialFilterCount;
                                    ballCount = 0;
                                    houseCount = 0;
                                    mermaidCount = 0;
                                    ringCount = 0;
                                    seeswCount = 0;
                                    snailCount = 0;
                                    goldDustCount = 0;
                                    goldDustVitCount = 0;
                                    filterCount = 0;
                                    specialFilterCount = 0;
                                }
                            } else if (menuRow == 1) {
                                if (menuItemCursor == 0) {
                                    // Up to three of each food fit in the cart. A fourth press
                                    // empties that cart and refunds all three units: 3 × 20 = 60
                                    // credits for snails or gold dust, and 3 × 50 = 150 for
                                    // vitamin dust.
                                    if (snailCount < 3 && credits >= 20) {
                                        snailCount++;
                                        credits -= 20;
                                    } else if (snailCount == 3) {
                                        snailCount = 0;
                                        credits += 60;
                                    }
                                } else if (menuItemCursor == 1) {
                                    if (goldDustCount < 3 && credits >= 20) {
                                        goldDustCount++;
                                        credits -= 20;
                                    } else if (goldDustCount == 3) {
                                        goldDustCount = 0;
                                        credits += 60;
                                    }
                                } else if (menuItemCursor == 2) {
                                    if (goldDustVitCount < 3 && credits >= 50) {
                                        goldDustVitCount++;
                                        credits -= 50;
                                    } else if (goldDustVitCount == 3) {
                                        goldDustVitCount = 0;
                                        credits += 150;
                                    }
                                } else if (menuItemCursor == 3) {
                                    try {
                                        if (ballCount == 1) {
                                            ballOwned = 1;
                                            ballImage = Image.createImage("/ball.png");
                                        }
                                        if (houseCount == 1) {
                                            houseImage = Image.createImage("/house.png");
                                            houseOwned = 1;
                                        }
                                        if (mermaidCount == 1) {
                                            mermaidImage = Image.createImage("/mermaid.png");
                                            mermaidOwned = 1;
                                        }
                                        if (ringCount == 1) {
                                            ringOwned = 1;
                                            ring1Image = Image.createImage("/ring1.png");
                                            ring2Image = Image.createImage("/ring2.png");
                                        }
                                        if (seeswCount == 1) {
                                            seesawOwned = 1;
                                            seeswImage = Image.createImage("/seesw.png");
                                            seeswStandImage = Image.createImage("/seeswstand.png");
                                        }
                                    } catch (Exception e) {
                                    }
                                    snailStock += snailCount;
                                    goldDustStock += goldDustCount;
                                    goldDustVitStock += goldDustVitCount;
                                    filterStock += filterCount;
                                    specialFilterStock += specialFilterCount;
                                    ballCount = 0;
                                    houseCount = 0;
                                    mermaidCount = 0;
                                    ringCount = 0;
                                    seeswCount = 0;
                                    snailCount = 0;
                                    goldDustCount = 0;
                                    goldDustVitCount = 0;
                                    filterCount = 0;
                                    specialFilterCount = 0;
                                }
                            } else if (menuRow == 2) {
                                if (menuItemCursor == 0) {
                                    // A filter can be put in the cart only when none is held and
                                    // neither filter is in the cart, so at most one filter is ever
                                    // held.
                                    if (filterCount < 1 && specialFilterCount < 1 && filterStock == 0 && specialFilterStock == 0 && credits >= 500) {
                                        filterCount++;
                                        credits -= 500;
                                    } else if (filterCount == 1) {
                                        filterCount = 0;
                                        credits += 500;
                                    }
                                } else if (menuItemCursor == 1) {
                                    if (specialFilterCount < 1 && filterCount < 1 && filterStock == 0 && specialFilterStock == 0 && credits >= 1000) {
                                        specialFilterCount++;
                                        credits -= 1000;
                                    } else if (specialFilterCount == 1) {
                                        specialFilterCount = 0;
                                        credits += 1000;
                                    }
                                } else if (menuItemCursor == 3) {
                                    try {
                                        if (ballCount == 1) {
                                            ballOwned = 1;
                                            ballImage = Image.createImage("/ball.png");
                                        }
                                        if (houseCount == 1) {
                                            houseImage = Image.createImage("/house.png");
                                            houseOwned = 1;
                                        }
                                        if (mermaidCount == 1) {
                                            mermaidImage = Image.createImage("/mermaid.png");
                                            mermaidOwned = 1;
                                        }
                                        if (ringCount == 1) {
                                            ringOwned = 1;
                                            ring1Image = Image.createImage("/ring1.png");
                                            ring2Image = Image.createImage("/ring2.png");
                                        }
                                        if (seeswCount == 1) {
                                            seesawOwned = 1;
                                            seeswImage = Image.createImage("/seesw.png");
                                            seeswStandImage = Image.createImage("/seeswstand.png");
                                        }
                                    } catch (Exception e) {
                                    }
                                    snailStock += snailCount;
                                    goldDustStock += goldDustCount;
                                    goldDustVitStock += goldDustVitCount;
                                    filterStock += filterCount;
                                    specialFilterStock += specialFilterCount;
                                    ballCount = 0;
                                    houseCount = 0;
                                    mermaidCount = 0;
                                    ringCount = 0;
                                    seeswCount = 0;
                                    snailCount = 0;
                                    goldDustCount = 0;
                                    goldDustVitCount = 0;
                                    filterCount = 0;
                                    specialFilterCount = 0;
                                }
                            } else if (menuRow == 3) {
                                if (menuItemCursor == 0) {
                                    // A new piranha needs the old one dead; a new goldfish needs
                                    // at least one goldfish dead.
                                    if (piranhaCount < 1 && credits >= 1500 && rhanaAlive == 0) {
                                        piranhaCount++;
                                        credits -= 1500;
                                    } else if (piranhaCount == 1) {
                                        piranhaCount = 0;
                                        credits += 1500;
                                    }
                                } else if (menuItemCursor == 1) {
                                    if (goldfishCount < 1 && credits >= 2000 && (goldieAlive == 0 || goldyAlive == 0)) {
                                        goldfishCount++;
                                        credits -= 2000;
                                    } else if (goldfishCount == 1) {
                                        goldfishCount = 0;
                                        credits += 2000;
                                    }
                                } else if (menuItemCursor == 2) {
                                    try {
                                        if (ballCount == 1) {
                                            ballOwned = 1;
                                            ballImage = Image.createImage("/ball.png");
                                        }
                                        if (houseCount == 1) {
                                            houseImage = Image.createImage("/house.png");
                                            houseOwned = 1;
                                        }
                                        if (mermaidCount == 1) {
                                            mermaidImage = Image.createImage("/mermaid.png");
                                            mermaidOwned = 1;
                                        }
                                        if (ringCount == 1) {
                                            ringOwned = 1;
                                            ring1Image = Image.createImage("/ring1.png");
                                            ring2Image = Image.createImage("/ring2.png");
                                        }
                                        if (seeswCount == 1) {
                                            seesawOwned = 1;
                                            seeswImage = Image.createImage("/seesw.png");
                                            seeswStandImage = Image.createImage("/seeswstand.png");
                                        }
                                    } catch (Exception e) {
                                    }
                                    snailStock += snailCount;
                                    goldDustStock += goldDustCount;
                                    goldDustVitStock += goldDustVitCount;
                                    filterStock += filterCount;
                                    specialFilterStock += specialFilterCount;
                                    ballCount = 0;
                                    houseCount = 0;
                                    mermaidCount = 0;
                                    ringCount = 0;
                                    seeswCount = 0;
                                    snailCount = 0;
                                    goldDustCount = 0;
                                    goldDustVitCount = 0;
                                    filterCount = 0;
                                    specialFilterCount = 0;
                                    // The fish row's DONE also revives the bought fish with 45
                                    // food and 45 play; a new goldfish replaces the first dead
                                    // one, Goldie before Goldy.
                                    if (piranhaCount == 1) {
                                        rhanaAlive = 1;
                                        rhanaFood = 45;
                                        rhanaPlay = 45;
                                        piranhaCount = 0;
                                    }
                                    if (goldfishCount == 1) {
                                        if (goldieAlive == 0) {
                                            goldieAlive = 1;
                                            goldiePlay = 45;
                                            goldieFood = 45;
                                        } else if (goldyAlive == 0) {
                                            goldyAlive = 1;
                                            goldyPlay = 45;
                                            goldyFood = 45;
                                        }
                                        goldfishCount = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    // The left soft key leaves for the continue menu. gameState 15 makes the timer
                    // paint MenuCanvas, and paintStage 0 lets a later return repaint before the
                    // tank is reported as shown.
                    if (keyCode == -6 && !paused) {
                        introSound.stop();
                        paintStage = 0;
                        gameState = 15;
                        display.setCurrent(gameCanvas);
                    }
                    // The right soft key toggles pause at any time and repaints at once, so the
                    // PAUSED bar appears without waiting for a tick.
                    if (keyCode == -7) {
                        paused = !paused;
                        this.repaint();
                    }
                    // Key 0 opens the panel when the tank is idle; when the panel is fully open,
                    // it starts closing it and moves the cursor back to the header.
                    if (keyCode == KEY_NUM0 && !paused) {
                        if (menuOpen == 0 && fishPlacingMode == 0 && rhanaEatActive == 0 && goldieDead == 0 && goldyDead == 0 && rhanaDead == 0) {
                            menuOpen = 1;
                            menuSlideX = 0;
                            menuSelected = selectedMode;
                        } else if (menuSlideX == 128) {
                            menuPending = 1;
                            menuColumn = 0;
                            menuSelected = selectedMode;
                        }
                    }
                    break;
            }
        }

        /**
         * Releasing a direction stops the pan it started: LEFT or RIGHT clears the horizontal pan,
         * UP or DOWN the vertical one.
         */
        public void keyReleased(int k)
        {
            switch (getGameAction(k)) {
                case UP:
                    if (!paused) {
                        scrollDirection = 0;
                    }
                    break;
                case LEFT:
                    if (!paused) {
                        scrollKeyDir = 0;
                    }
                    break;
                case RIGHT:
                    if (!paused) {
                        scrollKeyDir = 0;
                    }
                    break;
                case DOWN:
                    if (!paused) {
                        scrollDirection = 0;
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Walks all 12 goldfish paths in order, using imageIndex, which must be 0 on entry; every
         * caller sets it back to 0 after the call. A row is loaded if either goldfish uses it and
         * nulled otherwise, so with sets 0 and 1 in use, both rows load.
         */
        void reloadGoldieFrames(int i) {
            try
            {
                for (int k = 0; k < 2; k++)
                {
                    for (int l = 0; l < 6; l++)
                    {
                        if (k != i && k != goldyFrameSet) {
                            fishFrames[k][l] = null;
                            imageIndex++;
                        } else {
                            // imageIndex equals k * 6 + l here, so paths 0–5 fill row 0 and paths
                            // 6–11 fill row 1. An image that fails to load ends the walk, and the
                            // remaining cells keep what they held.
                            fishFrames[k][l] = Image.createImage(fishImagePaths[imageIndex]);
                            imageIndex++;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println(e + " :in gamecanvas");
                e.printStackTrace();
            }
        }

        /**
         * Same walk as reloadGoldieFrames, with the roles swapped: it keeps row i and the other
         * goldfish's row.
         */
        void reloadGoldyFrames(int i) {
            try
            {
                int l;
                for (int k = 0; k < 2; k++)
                {
                    for (l = 0; l < 6; l++)
                    {
                        if (k != i && k != goldieFrameSet) {
                            fishFrames[k][l] = null;
                            imageIndex++;
                        } else {
                            fishFrames[k][l] = Image.createImage(fishImagePaths[imageIndex]);
                            imageIndex++;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println(e + " :in gamecanvas");
                e.printStackTrace();
            }
        }

        /**
         * Keeps only row n of the piranha frames, loading paths n * 7 to n * 7 + 6, and nulls the
         * other row; fishImageIndex must be 0 on entry.
         */
        void reloadRhanaFrames(int n) {
            try
            {
                int l = 0;
                for (int k = 0; k < 2; k++)
                {
                    for (l = 0; l < 7; l++)
                    {
                        if (k == n) {
                            fishFrames2[k][l] = Image.createImage(rhanaImagePaths[fishImageIndex]);
                            fishImageIndex++;
                        } else {
                            fishFrames2[k][l] = null;
                            fishImageIndex++;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println(e + " :in gamecanvas");
                e.printStackTrace();
            }
        }
    }
    // </editor-fold>


    public final void resetState() {
        this.selectedItem = 0;
        // Ends a tank once every fish is gone: it shows the new-tank notice (state 10) on the menu
        // canvas, whose paint then sets newTankFlag, so the next Start builds a fresh tank through
        // resetGame. The intro images are reloaded because entering the tank released them.
        Aquarium_N40.musicMode = 1;
        Aquarium_N40.newTankFlag = 0;
        Aquarium_N40.gameState = 10;
        try {
            this.introImage = Image.createImage("/intro.png");
            this.eyesImage = Image.createImage("/eyes4intro.png");
        } catch (Exception e) {
        }
        this.display.setCurrent(this.gameCanvas);
    }
    public int selectedItem;
    String saveDataBuffer;
    Image backbuttonImg, backbuttonPressedImg;
    public int gridSize, gridCount, eatRadius2, segmentWidth, maxFishLevels;

    /**
     * Reads a tone file into a Sound with one read call of at most the buffer's length, 200 bytes
     * for the callers here, and copies only the bytes read. A missing resource, an empty file
     * (read returns -1, which gives a negative array size) or any other failure is printed and
     * yields null.
     */
    public static final Sound loadSound(MIDlet mIDlet, String fileName, byte[] soundBuffer) {
        try {
            DataInputStream soundInputStream = new DataInputStream(mIDlet.getClass().getResourceAsStream(fileName));
            byte[] buffer = new byte[soundInputStream.read(soundBuffer)];
            System.arraycopy(soundBuffer, 0, buffer, 0, buffer.length);
            Sound sound = new Sound(buffer, 1);
            soundInputStream.close();
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Splits a "key~~value~~key~~value..." string into recordTable rows of {key, value}.
    public final void parseSettingsString(String raw) {
        System.out.println(raw);
        try {
            // The first cell starts as "" so that characters can be appended. For example,
            // "A~~12~~B~~3" gives row 0 {"A", "12"} and row 1 {"B", "3"}.
            this.recordTable[this.recordRow][this.recordColumn] = "";
            for (int i = 0; i < raw.length(); ++i) {
                // Each ~~ ends a cell: after a value (column 1) the cursor moves to the next row's
                // key, and after a key to its value. A string that ends in a single ~ makes
                // charAt(i + 1) throw, and more than 28 pairs run past the table; both are caught
                // and leave the cells parsed so far.
                if (raw.charAt(i) == '~' && raw.charAt(i + 1) == '~') {
                    if (this.recordColumn == 1) {
                        ++this.recordRow;
                        this.recordColumn = 0;
                    } else {
                        ++this.recordColumn;
                    }
                    this.recordTable[this.recordRow][this.recordColumn] = "";
                    // Skips the second ~ of the delimiter.
                    ++i;
                    continue;
                }
                this.recordTable[this.recordRow][this.recordColumn] = String.valueOf(this.recordTable[this.recordRow][this.recordColumn]) + raw.charAt(i);
            }
            for (int j = 0; j < this.recordCount; ++j) {
                this.recordTable[j][0].length();
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }


    /**
     * Writes each key followed by its value, all separated by ~~, in recordValues order: "A~~"
     * then filterUseCount, "~~B~~", and so on to A2. This is the layout parseSettingsString reads
     * and loadSettings maps by row index.
     */
    public final void buildSettingsString() {
        this.saveDataBuffer = "A~~" + this.recordValues[0] + "~~" + "B" + "~~" + this.recordValues[1] + "~~" + "C" + "~~" + this.recordValues[2] + "~~" + "D" + "~~" + this.recordValues[3] + "~~" + "E" + "~~" + this.recordValues[4] + "~~" + "F" + "~~" + this.recordValues[5] + "~~" + "G" + "~~" + this.recordValues[6] + "~~" + "H" + "~~" + this.recordValues[7] + "~~" + "I" + "~~" + this.recordValues[8] + "~~" + "J" + "~~" + this.recordValues[9] + "~~" + "K" + "~~" + this.recordValues[10] + "~~" + "L" + "~~" + this.recordValues[11] + "~~" + "M" + "~~" + this.recordValues[12] + "~~" + "N" + "~~" + this.recordValues[13] + "~~" + "O" + "~~" + this.recordValues[14] + "~~" + "P" + "~~" + this.recordValues[15] + "~~" + "Q" + "~~" + this.recordValues[16] + "~~" + "R" + "~~" + this.recordValues[17] + "~~" + "S" + "~~" + this.recordValues[18] + "~~" + "T" + "~~" + this.recordValues[19] + "~~" + "U" + "~~" + this.recordValues[20] + "~~" + "V" + "~~" + this.recordValues[21] + "~~" + "W" + "~~" + this.recordValues[22] + "~~" + "X" + "~~" + this.recordValues[23] + "~~" + "Y" + "~~" + this.recordValues[24] + "~~" + "Z" + "~~" + this.recordValues[25] + "~~" + "A1" + "~~" + this.recordValues[26] + "~~" + "A2" + "~~" + this.recordValues[27];
        // The finished string stays in saveDataBuffer and is passed to SaveManager.saveData.
        SaveManager.saveData(this.saveDataBuffer);
    }
    public int hungerTimerA, hungerTimerB, maxGoldyBubbles, maxRhanaBubbles, idleTimerA, idleTimerB, maxGuardiansToFeed, guardianFeedCount2, feedCount, food1, food2, maxSchools;
    public int bubbleLifetime, timeTillExitA;

    public byte guardiansCombined, musicOn, houseMotionA, houseMotionB, timeTillExitC, houseMotionC, debugEnabled;

    /**
     * Maps each row's value to a field, in the order saveSettings wrote them; keys are not
     * checked. A missing or non-numeric value throws at that field, so fields before it keep the
     * loaded values and fields after it keep their current ones. When saveDataBuffer is null, the
     * very first field fails and every field keeps its default.
     */
    final void loadSettings() {
        try {
            this.parseSettingsString(this.saveDataBuffer);
            this.filterUseCount = Integer.parseInt(this.recordTable[0][1]);
            this.specialFilterUseCount = Integer.parseInt(this.recordTable[1][1]);
            this.goldieFeedCount = Integer.parseInt(this.recordTable[2][1]);
            this.goldiePlay = Integer.parseInt(this.recordTable[3][1]);
            this.goldyPlay = Integer.parseInt(this.recordTable[4][1]);
            this.rhanaPlay = Integer.parseInt(this.recordTable[5][1]);
            this.goldyFeedCount = Integer.parseInt(this.recordTable[6][1]);
            this.rhanaFeedCount = Integer.parseInt(this.recordTable[7][1]);
            this.goldieFrameSet = Integer.parseInt(this.recordTable[8][1]);
            this.goldyFrameSet = Integer.parseInt(this.recordTable[9][1]);
            this.rhanaFrameSet = Integer.parseInt(this.recordTable[10][1]);
            this.goldieFood = Integer.parseInt(this.recordTable[11][1]);
            this.goldyFood = Integer.parseInt(this.recordTable[12][1]);
            this.rhanaFood = Integer.parseInt(this.recordTable[13][1]);
            this.credits = Integer.parseInt(this.recordTable[14][1]);
            this.snailStock = Integer.parseInt(this.recordTable[15][1]);
            this.goldDustStock = Integer.parseInt(this.recordTable[16][1]);
            this.filterStock = Integer.parseInt(this.recordTable[17][1]);
            this.goldDustVitStock = Integer.parseInt(this.recordTable[18][1]);
            this.specialFilterStock = Integer.parseInt(this.recordTable[19][1]);
            // The alive and owned flags are bytes holding 1 or 0 and are parsed as bytes; a saved
            // value outside -128..127 fails here.
            this.goldieAlive = Byte.parseByte(this.recordTable[20][1]);
            this.goldyAlive = Byte.parseByte(this.recordTable[21][1]);
            this.rhanaAlive = Byte.parseByte(this.recordTable[22][1]);
            this.ballOwned = Byte.parseByte(this.recordTable[23][1]);
            this.houseOwned = Byte.parseByte(this.recordTable[24][1]);
            this.mermaidOwned = Byte.parseByte(this.recordTable[25][1]);
            this.ringOwned = Byte.parseByte(this.recordTable[26][1]);
            this.seesawOwned = Byte.parseByte(this.recordTable[27][1]);
        } catch (Exception e) {
            System.out.println("Here is an exception in reading Game settings" + e);
        }
    }

    /**
     * Copies the saved fields into recordValues in the order loadSettings reads them, builds and
     * stores the string, then ends the MIDlet. It is reached only from the two Exit entries.
     */
    public final void saveSettings() {
        this.recordValues[0] = this.filterUseCount;
        this.recordValues[1] = this.specialFilterUseCount;
        this.recordValues[2] = this.goldieFeedCount;
        this.recordValues[3] = this.goldiePlay;
        this.recordValues[4] = this.goldyPlay;
        this.recordValues[5] = this.rhanaPlay;
        this.recordValues[6] = this.goldyFeedCount;
        this.recordValues[7] = this.rhanaFeedCount;
        this.recordValues[8] = this.goldieFrameSet;
        this.recordValues[9] = this.goldyFrameSet;
        this.recordValues[10] = this.rhanaFrameSet;
        this.recordValues[11] = this.goldieFood;
        this.recordValues[12] = this.goldyFood;
        this.recordValues[13] = this.rhanaFood;
        this.recordValues[14] = this.credits;
        this.recordValues[15] = this.snailStock;
        this.recordValues[16] = this.goldDustStock;
        this.recordValues[17] = this.filterStock;
        this.recordValues[18] = this.goldDustVitStock;
        this.recordValues[19] = this.specialFilterStock;
        this.recordValues[20] = this.goldieAlive;
        this.recordValues[21] = this.goldyAlive;
        this.recordValues[22] = this.rhanaAlive;
        this.recordValues[23] = this.ballOwned;
        this.recordValues[24] = this.houseOwned;
        this.recordValues[25] = this.mermaidOwned;
        this.recordValues[26] = this.ringOwned;
        this.recordValues[27] = this.seesawOwned;
        this.buildSettingsString();
        // notifyDestroyed ends the MIDlet without calling destroyApp, so the save has to happen
        // before it.
        this.notifyDestroyed();
    }

    /**
     * Restores the saved game, loads images for owned toys and the saved fish frame rows, then
     * starts the timer and shows the menu canvas, where state 0 begins the splash.
     */
    public final void startApp() {
        // The save is read before anything uses the frame sets, toy flags or stats.
        this.saveDataBuffer = SaveManager.getData();
        this.loadSettings();
        try {
            // Toy images load only for owned toys, and the drawing code reads each image only when
            // the matching flag is 1. A failed load skips the toys after it.
            if (this.ballOwned == 1) {
                this.ballImage = Image.createImage("/ball.png");
            }
            if (this.houseOwned == 1) {
                this.houseImage = Image.createImage("/house.png");
            }
            if (this.mermaidOwned == 1) {
                this.mermaidImage = Image.createImage("/mermaid.png");
            }
            if (this.ringOwned == 1) {
                this.ring1Image = Image.createImage("/ring1.png");
                this.ring2Image = Image.createImage("/ring2.png");
            }
            if (this.seesawOwned == 1) {
                this.seeswImage = Image.createImage("/seesw.png");
                this.seeswStandImage = Image.createImage("/seeswstand.png");
            }
        } catch (Exception e) {
        }
        // Settings must be loaded first, because these calls take the loaded goldieFrameSet,
        // goldyFrameSet and rhanaFrameSet.
        this.gameCanvas2.reloadGoldieFrames(this.goldieFrameSet);
        // Each reload walks its path list from index 0 and leaves the index at the end, so it is
        // reset between calls. Each goldfish reload keeps the other goldfish's row, so after both
        // have run, the rows for both saved sets are loaded.
        this.imageIndex = 0;
        this.gameCanvas2.reloadGoldyFrames(this.goldyFrameSet);
        this.imageIndex = 0;
        this.gameCanvas2.reloadRhanaFrames(this.rhanaFrameSet);
        this.fishImageIndex = 0;
        // Ticks the active screen every 80 ms.
        TimerTask task = new TimerTask() {
            public final void run() {
                if (Aquarium_N40.gameState == 20) {
                    Aquarium_N40.this.gameCanvas2.refresh();
                } else {
                    Aquarium_N40.this.gameCanvas.requestRepaint();
                }
            }
        };
        Timer proc = new Timer();
        // The timer starts with no delay and then ticks every 80 ms. The frame counts in the
        // canvases assume this rate; for example, the 60-frame morale drop is about 4.8 s.
        proc.schedule(task, 0L, 80L);
        // The menu canvas is shown first, with gameState at 0, so the splash runs before the tank.
        this.display.setCurrent(this.gameCanvas);
    }

    /**
     * Nothing is saved or stopped here; the tank pauses itself through refresh when its canvas is
     * no longer shown.
     */
    public final void pauseApp() {
    }

    /**
     * Saving happens only through the Exit entries, by way of saveSettings.
     */
    public final void destroyApp(boolean destroy) {
    }
}
