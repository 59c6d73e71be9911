import com.nokia.mid.sound.Sound;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Extends MIDlet, so the device's application manager, not this code, creates the instance.
 */
public class Aquarium_N40 extends MIDlet 
{
    Display display;
    AquariumGameCanvas gameCanvas;
    AquariumSecondCanvas secondCanvas;
    /**
     * Instance ints start at 0 and booleans at false, since no instance field here has an
     * initializer.
     */
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
    public boolean flag1;
    public boolean flag2;
    
    /**
     * Static bytes hold -128 to 127, and a compound add such as += wraps past 127 to a negative
     * value without error.
     */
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
    /**
     * Every image and array reference starts null, so any reader must assign it first or check for
     * null.
     */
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

    /**
     * Static, so every instance shares one copy; each table holds 45 entries, indices 0 to 44, all
     * zero until written.
     */
    public static int[] table1 = new int[45];
    public static int[] table2 = new int[45];

    /**
     * These have the same 45-entry length as table1 and table2, so one index loop stays in bounds
     * for all four only while the lengths match.
     */
    public static int[] table3 = new int[45];
    public static int[] table4 = new int[45];

    /**
     * An explicit zero matches the default for a static int, so dropping the initializer changes
     * nothing.
     */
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

    /**
     * These share the byte range of the static bytes, so counters kept here also wrap silently
     * past 127.
     */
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
    /**
     * Both generators stay null until created.
     */
    Random random1;
    Random random2;
}
