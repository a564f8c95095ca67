package CR7.Football2012;

import java.util.Random;
import java.util.Vector;

class Game extends myGameCanvas {
    /**
     * Marks that no player holds the ball; m_iBallPlayer starts at this value, so index 255 must
     * never be a real player slot.
     */
    static final int NULL_PLAYER = 255;
    /**
     * Angles are kept as integers scaled by 100: PI is 3.14, PI_34 is about three quarters of it
     * and PI_Q about one quarter.
     */
    public static final int PI = 314;
    public static final int PI_34 = 235;
    public static final int PI_Q = 78;
    public static final int PI_DOUBLE = 6434;
    public static final int sLogo = R.raw.logo;
    public static final int sGoal = R.raw.goal;
    public static final int sEnd = R.raw.end;
    public static final int sShort = R.raw.shor;
    public static final int sTackle = R.raw.takle;
    public static final int sHalf = R.raw.half;
    static final int AB_LEFT = 0;
    static final int AB_RIGHT = 1;
    static final int AB_UP = 2;
    static final int AB_DOWN = 3;
    static final int AB_TURNLEFT = 4;
    static final int AB_TURNRIGHT = 5;
    static final int AB_PASS = 6;
    static final int AB_CROSS = 7;
    static final int AB_RUSH = 8;
    static final int AB_STOPGO = 9;
    static final int AB_MENU = 10;
    static final int K_MENU_UP = -1;
    static final int K_MENU_DOWN = -2;
    static final int K_PASS3 = -5;
    static final int K_RUSH1 = -6;
    static final int K_CROSS2 = 18;
    static final int K_PASS2 = 12;
    static final int ANIMFRAME = 5;
    static final int m_iGFriction = 2;
    static final int m_fxVel = 327680;
    /**
     * 54613 / 65536 is about 0.833, so friction is a 16.16 fraction just under one; with m_fxVel,
     * 327680 / 65536 = 5.0.
     */
    static final int m_fxFriction = 54613;
    // pitch sizes below are 16.16 fixed-point values
    private static final int m_iNetStart = 17432576;
    /**
     * Divided by 65536 these read as whole units: the net spans 266.0 to 358.0, and the line range
     * is 40.0.
     */
    private static final int m_iNetEnd = 23461888;
    private static final int m_iLineRange = 2621440;
    private final int m_iWCol = 208;
    private final int m_iHRow = 180;
    /**
     * cw is 624.0 and ch is 720.0 in 16.16; chw and chh are exactly half of them, 312.0 and 360.0,
     * so change them together.
     */
    private static final int cw = 40894464;
    private static final int ch = 47185920;
    private static final int chw = 20447232;

    private static final int chh = 23592960;
    /**
     * w is 176.0 and h is 208.0 in 16.16; hw and hh are computed from them once at class load, so
     * later changes to w or h don't update the halves.
     */
    private static int w = 11534336;
    private static int h = 13631488;
    private static int hw = w / 2;
    private static int hh = h / 2;
    private long m_iTime = 0;
    private long m_iDelta = 1;
    private long m_iUpdateAI = 0;
    private long m_iGameTime;
    private int m_iGameMaxTime;
    private int m_iHalfTime;
    private boolean m_bExtraTime;
    private boolean m_bAfterTouch;
    private int m_iAfterTouch;
    private long m_iMovementTime = 0;
    private static final long MOVEMENT_TIME = 250;
    private boolean m_bAllowExtraTime = true;
    private boolean m_bTimeOut;
    private int m_iGoalTeam;
    private int m_iShootOut;
    private boolean m_bShootOut;
    private int m_iShootOutCount;
    private boolean m_bMatchEnd;
    private int m_iLastTeamShoot;
    private int m_iLastPlayerShoot;
    private int m_iLastPlayerShootBlock;
    private int m_iTimeEvent;
    private boolean m_bTimeEvent;
    private int m_iTimeToShoot;

    // GFX Frame Definition
    static final int TYPE = 0;
    static final int X = 1;
    static final int Y = 2;
    static final int IMG = 3;
    static final int STATE = 4;
    /**
     * Index 5 has no named slot, so a frame layout uses index 5 only through code that does not
     * use these names.
     */
    static final int PARAM0 = 6;
    static final int PARAM1 = 7;
    static final int PARAM2 = 8;
    static final int PARAM3 = 9;
    static final int PARAM4 = 10;
    static final int PARAM5 = 11;
    static final int PARAM6 = 12;
    static final int PARAM7 = 13;
    static final int PARAM8 = 14;
    static final int DISP_ANIM = 15;

    //Sprite Animations
    static final int ST_PLAYER = 0;
    static final int ST_BALL = 1;
    static final int AT_STOP_BALL = 0;
    static final int AT_MOVE_BALL = 1;
    static final int AT_STOP_1 = 0;
    static final int AT_STOP_2 = 1;
    static final int AT_STOP_3 = 2;
    static final int AT_STOP_4 = 3;
    static final int AT_STOP_5 = 4;
    static final int AT_STOP_6 = 5;
    static final int AT_STOP_7 = 6;
    static final int AT_STOP_8 = 7;
    static final int AT_WALK_1 = 8;
    static final int AT_WALK_2 = 9;
    static final int AT_WALK_3 = 10;
    static final int AT_WALK_4 = 11;
    static final int AT_WALK_5 = 12;
    static final int AT_WALK_6 = 13;
    static final int AT_WALK_7 = 14;
    static final int AT_WALK_8 = 15;
    static final int AT_SLIDE_1 = 16;
    static final int AT_SLIDE_2 = 17;
    static final int AT_SLIDE_3 = 18;
    static final int AT_SLIDE_4 = 19;
    static final int AT_SLIDE_5 = 20;
    static final int AT_SLIDE_6 = 21;
    static final int AT_SLIDE_7 = 22;
    static final int AT_SLIDE_8 = 23;

    //Tactics
    static final byte TACTIC_442 = 0;
    static final byte TACTIC_433 = 1;
    static final byte TACTIC_343 = 2;
    static final byte TACTIC_451 = 3;
    static final byte TACTIC_532 = 4;

    static final int TEAM_COLOR = 0;
    static final int TEAM_SHOOT = 1;
    static final int TEAM_SPEED = 2;
    static final int TEAM_DEFEN = 3;
    static final int TEAM_SPEC = 4;
    //behavior
    static final int OFFSET_POS_FREEBALL = 0;
    /**
     * The first three blocks are 240 entries apart and the set pieces after them 20 apart, so each
     * offset must stay clear of the next block.
     */
    static final int OFFSET_POS_OPPBALL = 240;
    static final int OFFSET_POS_OWNBALL = 480;
    static final int OFFSET_POS_KICKOFF_ATT = 720;
    static final int OFFSET_POS_KICKOFF_DIF = 740;
    static final int OFFSET_POS_CORNER_LEFT_ATT = 760;
    static final int OFFSET_POS_CORNER_LEFT_DIF = 780;
    static final int OFFSET_POS_CORNER_RIGHT_ATT = 800;
    static final int OFFSET_POS_CORNER_RIGHT_DIF = 820;
    static final int OFFSET_POS_GOAL_KICK_DIF = 840;
    static final int OFFSET_POS_GOAL_KICK_ATT = 860;
    public boolean m_bSelectMode;
    public int m_fxSelectedX;
    public int m_fxSelectedY;
    public int m_fxAnimSelect;
    /**
     * One flag per AB_ action code, 0 to 10, so the length must grow if an action is added.
     */
    private boolean[] m_abController = new boolean[11];
    public Image logo;
    public Image prelogo;
    public Image title;
    public Image bgscore;
    public Image[] menu = new Image[5];
    public Image help;

    public Image[] bgMenu = new Image[5];
    public Image[] softk = new Image[2];
    public Image[] bgquad = new Image[4];
    public Image[] flag = new Image[16];
    private static final int OFF_FLAG = 22;
    // player sprite's colors
    public short[] m_aiTeamColor;
    private short[][] m_aiStartPos = new short[2][];
    public String[] m_aszTacticName = {"442", "433", "343", "451"};
    public byte[] m_aidTeamTactics;
    public byte[] m_aiTeamSpec;
    // panning
    public int m_iPanX;
    public int m_iPanY;
    // team name
    public String[] m_aszTeamName;
    public int[] m_aiTeam = new int[2];
    public int[] m_aiTeamColorSco = new int[2];
    public int[] m_aiTeamScore = new int[2];
    public boolean m_bStart;
    public boolean m_bCupActive;
    public byte m_iCupStage = -1;
    public byte[][] m_aiCupTeam = new byte[2][];
    /**
     * A permutation of the 16 team indices 0 to 15; a repeated or missing value would leave a team
     * out of the cup.
     */
    public byte[] m_aiCupGroups = {15, 10, 9, 8, 5, 13, 2, 6, 4, 1, 11, 7, 12, 14, 3, 0};
    public byte[][][][] m_aiCupStage1 = new byte[4][3][4][2];
    public byte[][][] m_aiCupStage2 = new byte[7][2][2];
    /**
     * Per-team cup tables, indexed by the same 16 team numbers.
     */
    public byte[] m_aiCupPoints = new byte[16];
    public byte[] m_aiCupGoals = new byte[16];
    public byte[] m_aiCupStands = new byte[16];
    /**
     * Read as pairs, the first three rows give (0,1)(2,3), (1,2)(3,0) and (2,0)(3,1), so each pair
     * of the four group members meets exactly once over three rounds.
     */
    public byte[][] m_aiCupOrder =
            {
                    {0, 1, 2, 3},
                    {1, 2, 3, 0},
                    {2, 0, 3, 1},
                    {0, 5, 8, 13, 1, 4, 9, 12}
            };

    public byte m_iYourGroup;
    int m_iYBall = 0;
    private int m_iTurn = 0;
    private int m_iPlayer = 0;
    private int m_iPlayerA = 0;
    private int m_iPlayerB = 0;
    private int m_iPlayerIgnore = -1;
    private long[] m_iLen2Min = new long[2];
    private int m_iBallPlayer = NULL_PLAYER;
    private boolean m_bPlayerStopGo = false;
    private int[] m_fxExtraVel = new int[11];
    int[] m_vBallTarget = {0, 0};
    private int m_iUpTeam;

    int iGK1;
    int iGK2;
    private long Azatime = -1;
    private long Globaltime = -1;

    boolean bFastPositioning;
    boolean bRadar;
    boolean bNoFollow;
    boolean bStopAI;
    boolean bStopAITackle;
    boolean bStopTeam;
    int cheat;

    int[] sAiTackle = {5, 10, 5, 15, 25, 15, 40, 50, 40, 90, 90, 90};

    int[][][] cAnim = {
            {
                    {1, 0},
                    {2, 1},
                    {3, 2},
                    {4, 3},
                    {5, 4},
                    {6, 5},
                    {7, 6},
                    {8, 7},
                    {9, 9, 1, 10, 10, 1, 8},
                    {11, 11, 2, 12, 12, 2, 9},
                    {13, 13, 3, 14, 14, 3, 10},
                    {15, 15, 4, 16, 16, 4, 11},
                    {17, 17, 5, 18, 18, 5, 12},
                    {19, 19, 6, 20, 20, 6, 13},
                    {21, 21, 7, 22, 22, 7, 14},
                    {23, 23, 8, 24, 24, 8, 15},
                    {25, 16},
                    {26, 17},
                    {27, 18},
                    {28, 19},
                    {29, 20},
                    {30, 21},
                    {31, 22},
                    {32, 23}
            },
            {
                    {33, 0},
                    {33, 34, 1}
            }
    };

    int[] m_vVec = new int[2];
    long lastMem = 0;
    static boolean released = false;
    public int[] dir_touch = {-1, -1};
    public int[] TouchStatus = {-1, -1};
    public int defaultLang = -1;
    boolean firstTouch = true;
    private int numLangs = 1;
    boolean reverseArch = false;

    String[] creditsBank;
    String[] instructionsBank;
    String[] stringBank;

    private int keyPressed;
    private int keyPressedAb;
    private int keyReleased;
    private int keyReleasedAb;
    boolean pressed_up = false;
    boolean pressed_left = false;
    boolean pressed_right = false;
    boolean pressed_down = false;

    private int mapX;
    private int mapY;
    boolean paused;
    boolean paused2;
    /**
     * Seeded from the clock, so AI choices differ from one run to the next.
     */
    private Random Rand = new Random(System.currentTimeMillis());
    boolean loading = true;

    // menu state
    private int curChoice = 1;
    private int minChoice = 1;
    private int curMenuY = 0;
    private int destMenuY = 0;
    private int scrollMenuY = 0;
    private int maxMenuY = 0;
    private int lastTextBoxX = 0;
    private int menuCount = 0;
    /**
     * Each row is one menu screen; menuArrowMap must have a row of the same length at the same
     * index, because the two are read in parallel.
     */
    int[][] menuMap = {
            {},
            {3, 30, 31, 4, 5, 6},
            {9, -11, -1},
            {10, -12, -2},
            {6, 12, 13, 52, 7},
            {11},
            {14},
            {32, -30},
            {35, -1, 36, -2},
            {40, -1, 41, 42},
            {37, -1, 38, 39},
            {15, 43, 5, 6},
            {44, 45, 46, 47},
            {32, -30, 33},
            {},
            {6, 12, 13, 52},
            {8},
            {8}
    };
    /**
     * Parallel to menuMap: a true entry marks the item at that position as one that shows arrows.
     */
    boolean[][] menuArrowMap = {
            {},
            {false, false, false, false, false, false},
            {false, false, true},
            {false, false, true},
            {false, true, true, true, false},
            {false},
            {false},
            {false, false},
            {false, false, false, false},
            {false, false, false, false},
            {false, false, false, false},
            {false, true, false, false},
            {false, false, false, false},
            {false, false, false},
            {},
            {false, true, true, true},
            {false},
            {false}
    };
    private boolean blink = false;
    private int cnt = 0;
    private int choice = 0;
    /**
     * spx is 3.0 and spy is 6.0 in the same 16.16 format.
     */
    private int spx = 196608;
    private int spy = 393216;
    private int logoCount = 0;
    private int logoMusic = 0;
    private int textOffset = 0;

    Vector actors = new Vector();
    /**
     * Fixed capacity of 30 actors per frame, with drawActorsNum holding how many slots are in use.
     */
    Object[] drawActors = new Object[30];
    int drawActorsNum = 0;

    private static Vector<TouchButtons> touch = new Vector<TouchButtons>();
    private USoccer midlet;

    public Game(USoccer midl) {
        super();
        midlet = midl;
    }

    void PrintMem(String pre) {

    }

    /**
     * Returns an AB_ action code for a key, or -1 when the key has no action. The diagonal keys
     * also send their vertical half to keyPressed or keyReleased as a side effect, depending on
     * press.
     */
    public final int keyGetAb(int key, boolean press) {
        int ab = -1;
        switch (key) {
            // -7 is the soft key that keyGet produces from -999.
            case -7:
                ab = AB_MENU;
                break;
            case K_RUSH1:
                ab = AB_RUSH;
                break;
            case K_PASS3:
            case K_PASS2:
                ab = AB_PASS;
                break;
            case -4:
                ab = AB_RIGHT;
                break;
            case -3:
                ab = AB_LEFT;
                break;
            case -2:
                ab = AB_DOWN;
                break;
            case -1:
                ab = AB_UP;
                break;
            // diagonal keys: the vertical part goes through keyPressed/keyReleased
            case 8:
                if (press) keyPressed(-1);
                else keyReleased(-1);
                ab = AB_LEFT;
                break;
            case 10:
                if (press) keyPressed(-1);
                else keyReleased(-1);
                ab = AB_RIGHT;
                break;
            case 14:
                if (press) keyPressed(-2);
                else keyReleased(-2);
                ab = AB_LEFT;
                break;
            case 16:
                if (press) keyPressed(-2);
                else keyReleased(-2);
                ab = AB_RIGHT;
                break;
            case K_CROSS2:
                ab = AB_CROSS;
                break;
            default:
                break;
        }
        return ab;
    }

    /**
     * Folds device key codes into the set that keyGetAb understands: -998 and -999 become the soft
     * keys -6 and -7, and 9, 11, 13 and 15 become the directions up, left, right and down. 12
     * becomes the pass key -5.
     */
    int keyGet(int key) {
        // soft keys
        if (key == -998)
            key = -6;
        else if (key == -999)
            key = -7;
        else if (key == -6)
            key = -6;
        else if (key == -7)
            key = -7;
        else {
            // 7, 8, 10, 14 and 16 pass through unchanged because keyGetAb needs the raw diagonal
            // codes to split them into two moves.
            switch (key) {
                case 7:
                case 8:
                case 10:
                case 14:
                case 16:
                    break;
                case 9:
                    key = -1;
                    break;
                case 11:
                    key = -3;
                    break;
                case 12:
                    key = -5;
                    break;
                case 13:
                    key = -4;
                    break;
                case 15:
                    key = -2;
                    break;
                default:
                    break;
            }
        }
        return key;
    }

    public static void touchpaint(Graphics g) {
        int i = 0;
        for (i = 0; i < touch.size(); ++i) {
            touch.elementAt(i).paint(g);
        }
        for (i = 0; i < touch.size(); ++i) {
            touch.elementAt(i).paint(g);
        }
    }

}
