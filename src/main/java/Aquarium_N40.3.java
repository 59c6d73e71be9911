import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Aquarium_N40 extends MIDlet {

    Display display;
    MainCanvas gameCanvas;
    GameScreen gameCanvas2;
    public final void resetState() {
        this.selectedItem = 0;
        Aquarium_N40.menuPage = 1;
        Aquarium_N40.newTankFlag = 0;
        Aquarium_N40.gameState = 10;
        // Sets the state to 10 and shows gameCanvas together, so the timer and the display switch
        // to the same screen.
        this.display.setCurrent(this.gameCanvas);
    }
    public int selectedItem;
    public static byte newTankFlag, menuPage;
    public static int gameState, screenWidth;
    Sound eatSound;
    String saveDataBuffer;
    int[] loadedFishArray;
    public int maxFish;
    int tableRow, tableColumn;
    String[][] settingsTable;
    Image backbuttonImg, backbuttonPressedImg;
    public int imageIndex, fishImageIndex;
    public int gridSize, eatRadius, gridCount, eatRadius2, segmentWidth, eatAnimDone, maxFishLevels;

    public static final Sound loadSound(MIDlet mIDlet, String fileName, byte[] soundBuffer) {
        try {
            DataInputStream soundInputStream = new DataInputStream(mIDlet.getClass().getResourceAsStream(fileName));
            // Only one read is made, so the clip holds at most soundBuffer.length bytes. It holds
            // fewer if the stream returns less in that call.
            byte[] buffer = new byte[soundInputStream.read(soundBuffer)];
            System.arraycopy(soundBuffer, 0, buffer, 0, buffer.length);
            Sound sound = new Sound(buffer, 1);
            soundInputStream.close();
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing resource, yields null, so callers must handle a
            // null Sound.
            return null;
        }
    }

    // Splits a "key~~value~~key~~value..." string into settingsTable rows of {key, value}.
    public final void parseSettingsString(String raw) {
        System.out.println(raw);
        try {
            this.settingsTable[this.tableRow][this.tableColumn] = "";
            for (int i = 0; i < raw.length(); ++i) {
                // A single '~' as the last character makes charAt(i + 1) throw. The catch below
                // then ends parsing, keeping only the rows filled so far.
                if (raw.charAt(i) == '~' && raw.charAt(i + 1) == '~') {
                    // Column 1 holds the value, so the next token starts a new row's key.
                    // "A~~5~~B~~7" gives {A,5} and {B,7}.
                    if (this.tableColumn == 1) {
                        ++this.tableRow;
                        this.tableColumn = 0;
                    } else {
                        ++this.tableColumn;
                    }
                    this.settingsTable[this.tableRow][this.tableColumn] = "";
                    // Skips the second '~' of the separator.
                    ++i;
                    continue;
                }
                this.settingsTable[this.tableRow][this.tableColumn] = String.valueOf(this.settingsTable[this.tableRow][this.tableColumn]) + raw.charAt(i);
            }
            for (int j = 0; j < this.maxFish; ++j) {
                this.settingsTable[j][0].length();
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }


    public final void buildSettingsString() {
        // Keys A to Z, then A1 and A2, sit at rows 0 to 27 in this order. loadSettings reads only
        // column 1 by row index, so this order must match saveSettings and loadSettings.
        this.saveDataBuffer = "A~~" + this.loadedFishArray[0] + "~~" + "B" + "~~" + this.loadedFishArray[1] + "~~" + "C" + "~~" + this.loadedFishArray[2] + "~~" + "D" + "~~" + this.loadedFishArray[3] + "~~" + "E" + "~~" + this.loadedFishArray[4] + "~~" + "F" + "~~" + this.loadedFishArray[5] + "~~" + "G" + "~~" + this.loadedFishArray[6] + "~~" + "H" + "~~" + this.loadedFishArray[7] + "~~" + "I" + "~~" + this.loadedFishArray[8] + "~~" + "J" + "~~" + this.loadedFishArray[9] + "~~" + "K" + "~~" + this.loadedFishArray[10] + "~~" + "L" + "~~" + this.loadedFishArray[11] + "~~" + "M" + "~~" + this.loadedFishArray[12] + "~~" + "N" + "~~" + this.loadedFishArray[13] + "~~" + "O" + "~~" + this.loadedFishArray[14] + "~~" + "P" + "~~" + this.loadedFishArray[15] + "~~" + "Q" + "~~" + this.loadedFishArray[16] + "~~" + "R" + "~~" + this.loadedFishArray[17] + "~~" + "S" + "~~" + this.loadedFishArray[18] + "~~" + "T" + "~~" + this.loadedFishArray[19] + "~~" + "U" + "~~" + this.loadedFishArray[20] + "~~" + "V" + "~~" + this.loadedFishArray[21] + "~~" + "W" + "~~" + this.loadedFishArray[22] + "~~" + "X" + "~~" + this.loadedFishArray[23] + "~~" + "Y" + "~~" + this.loadedFishArray[24] + "~~" + "Z" + "~~" + this.loadedFishArray[25] + "~~" + "A1" + "~~" + this.loadedFishArray[26] + "~~" + "A2" + "~~" + this.loadedFishArray[27];
        SaveManager.saveData(this.saveDataBuffer);
    }
    public int hungerTimerA, hungerTimerB, maxGoldyBubbles, maxRhanaBubbles, idleTimerA, idleTimerB, maxGuardiansToFeed, guardianFeedCount2, feedCount, food1, food2, maxSchools;
    public int lightLevel, bubbleLifetime, timeTillExitA;

    public byte guardiansCombined, musicOn, musicMode, houseMotionA, houseMotionB, timeTillExitC, houseMotionC, debugEnabled;

    final void loadSettings() {
        try {
            // A parse failure on any row skips every later assignment. Those fields keep their
            // previous values.
            this.parseSettingsString(this.saveDataBuffer);
            this.idleTimerA = Integer.parseInt(this.settingsTable[0][1]);
            this.idleTimerB = Integer.parseInt(this.settingsTable[1][1]);
            this.maxGuardiansToFeed = Integer.parseInt(this.settingsTable[2][1]);
            this.guardianFeedCount2 = Integer.parseInt(this.settingsTable[3][1]);
            this.maxGoldyBubbles = Integer.parseInt(this.settingsTable[4][1]);
            this.maxRhanaBubbles = Integer.parseInt(this.settingsTable[5][1]);
            this.hungerTimerA = Integer.parseInt(this.settingsTable[6][1]);
            this.hungerTimerB = Integer.parseInt(this.settingsTable[7][1]);
            this.gridSize = Integer.parseInt(this.settingsTable[8][1]);
            this.eatRadius = Integer.parseInt(this.settingsTable[9][1]);
            this.gridCount = Integer.parseInt(this.settingsTable[10][1]);
            this.eatRadius2 = Integer.parseInt(this.settingsTable[11][1]);
            this.segmentWidth = Integer.parseInt(this.settingsTable[12][1]);
            this.maxFishLevels = Integer.parseInt(this.settingsTable[13][1]);
            this.feedCount = Integer.parseInt(this.settingsTable[14][1]);
            this.maxSchools = Integer.parseInt(this.settingsTable[15][1]);
            this.lightLevel = Integer.parseInt(this.settingsTable[16][1]);
            this.bubbleLifetime = Integer.parseInt(this.settingsTable[17][1]);
            this.food1 = Integer.parseInt(this.settingsTable[18][1]);
            this.food2 = Integer.parseInt(this.settingsTable[19][1]);
            // Byte fields round-trip as long as the saved text stays within -128..127. Anything
            // else throws and stops loading here.
            this.guardiansCombined = Byte.parseByte(this.settingsTable[20][1]);
            this.musicOn = Byte.parseByte(this.settingsTable[21][1]);
            this.musicMode = Byte.parseByte(this.settingsTable[22][1]);
            this.houseMotionA = Byte.parseByte(this.settingsTable[23][1]);
            this.houseMotionB = Byte.parseByte(this.settingsTable[24][1]);
            this.timeTillExitC = Byte.parseByte(this.settingsTable[25][1]);
            this.houseMotionC = Byte.parseByte(this.settingsTable[26][1]);
            this.debugEnabled = Byte.parseByte(this.settingsTable[27][1]);
        } catch (Exception e) {
            System.out.println("Here is an exception in reading Game settings" + e);
        }
    }

    public final void saveSettings() {
        // Indices mirror loadSettings row for row. Moving a field here means moving its row there
        // and its key in buildSettingsString.
        this.loadedFishArray[0] = this.idleTimerA;
        this.loadedFishArray[1] = this.idleTimerB;
        this.loadedFishArray[2] = this.maxGuardiansToFeed;
        this.loadedFishArray[3] = this.guardianFeedCount2;
        this.loadedFishArray[4] = this.maxGoldyBubbles;
        this.loadedFishArray[5] = this.maxRhanaBubbles;
        this.loadedFishArray[6] = this.hungerTimerA;
        this.loadedFishArray[7] = this.hungerTimerB;
        this.loadedFishArray[8] = this.gridSize;
        this.loadedFishArray[9] = this.eatRadius;
        this.loadedFishArray[10] = this.gridCount;
        this.loadedFishArray[11] = this.eatRadius2;
        this.loadedFishArray[12] = this.segmentWidth;
        this.loadedFishArray[13] = this.maxFishLevels;
        this.loadedFishArray[14] = this.feedCount;
        this.loadedFishArray[15] = this.maxSchools;
        this.loadedFishArray[16] = this.lightLevel;
        this.loadedFishArray[17] = this.bubbleLifetime;
        this.loadedFishArray[18] = this.food1;
        this.loadedFishArray[19] = this.food2;
        this.loadedFishArray[20] = this.guardiansCombined;
        this.loadedFishArray[21] = this.musicOn;
        this.loadedFishArray[22] = this.musicMode;
        this.loadedFishArray[23] = this.houseMotionA;
        this.loadedFishArray[24] = this.houseMotionB;
        this.loadedFishArray[25] = this.timeTillExitC;
        this.loadedFishArray[26] = this.houseMotionC;
        this.loadedFishArray[27] = this.debugEnabled;
        // The data is persisted before notifyDestroyed. The platform does not call destroyApp
        // after notifyDestroyed, so nothing later would save it.
        this.buildSettingsString();
        this.notifyDestroyed();
    }

    public final void startApp() {
        this.saveDataBuffer = SaveManager.getData();
        this.loadSettings();
        // Settings must be loaded first, because these calls take the loaded gridSize, eatRadius
        // and gridCount.
        this.gameCanvas2.applyGridSize(this.gridSize);
        this.imageIndex = 0;
        this.gameCanvas2.applyEatRadius(this.eatRadius);
        this.imageIndex = 0;
        this.gameCanvas2.applyGridCount(this.gridCount);
        this.fishImageIndex = 0;
        // Ticks the active screen every 80 ms.
        TimerTask task = new TimerTask() {
            public final void run() {
                // Only state 20 drives gameCanvas2. Every other state, including the 10 set by
                // resetState, drives gameCanvas.
                if (Aquarium_N40.gameState == 20) {
                    Aquarium_N40.this.gameCanvas2.update();
                } else {
                    Aquarium_N40.this.gameCanvas.update();
                }
            }
        };
        Timer proc = new Timer();
        // Runs on the Timer's own thread, with the first tick at once and then one every 80 ms
        // after the previous tick.
        proc.schedule(task, 0L, 80L);
        this.display.setCurrent(this.gameCanvas);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean destroy) {
    }

}
