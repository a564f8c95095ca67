package CR7.Football2012;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

class Game extends myGameCanvas {
    /**
     * Marks that no player holds the ball; m_iBallPlayer starts at this value, so index 255 must
     * never be a real player slot.
     */
    static final int NULL_PLAYER = 255;
	private static final int BALL 		= 22;
	private static final int PLAYER 	= 0;
	private static final int PLAYER2 	= 11;
	
	private static final int TEAMS 		= 16;
	private static final int PLAYERS 	= 11;
	
	public static final int MENU_MAIN 			= 1;
	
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
	public int m_iOffsetBallTeam;
	public int m_iOffsetNoBallTeam;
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
            case K_SOFT_RIGHT:
                ab = AB_MENU;
                break;
            case K_RUSH1:
                ab = AB_RUSH;
                break;
            case K_PASS3:
            case K_PASS2:
                ab = AB_PASS;
                break;
            case K_RIGHT:
                ab = AB_RIGHT;
                break;
            case K_LEFT:
                ab = AB_LEFT;
                break;
            case K_DOWN:
                ab = AB_DOWN;
                break;
            case K_UP:
                ab = AB_UP;
                break;
            // diagonal keys: the vertical part goes through keyPressed/keyReleased
            case 8:
                if (press) keyPressed(K_UP);
                else keyReleased(K_UP);
                ab = AB_LEFT;
                break;
            case 10:
                if (press) keyPressed(K_UP);
                else keyReleased(K_UP);
                ab = AB_RIGHT;
                break;
            case 14:
                if (press) keyPressed(K_DOWN);
                else keyReleased(K_DOWN);
                ab = AB_LEFT;
                break;
            case 16:
                if (press) keyPressed(K_DOWN);
                else keyReleased(K_DOWN);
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
            key = K_SOFT_LEFT;
        else if (key == -999)
            key = K_SOFT_RIGHT;
        else if (key == K_SOFT_LEFT)
            key = K_SOFT_LEFT;
        else if (key == K_SOFT_RIGHT)
            key = K_SOFT_RIGHT;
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
                    key = K_UP;
                    break;
                case 11:
                    key = K_LEFT;
                    break;
                case 12:
                    key = K_FIRE;
                    break;
                case 13:
                    key = K_RIGHT;
                    break;
                case 15:
                    key = K_DOWN;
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

	
	
	public void pointerPressed(int x, int y, int id) {
		// Any on-screen button claims the touch first. When one matches with a status of 0 or
		// more, the press only records curChoice and skips all stick handling.
		for (int i=0;i<touch.size();i++)
		{
			TouchButtons temp	= touch.elementAt(i);
			if (temp.isInRect(x, y)){
				if(temp.getStatus()>=0){
					curChoice=temp.getStatus();
					return;
				}
			}
		}
		// Touches above the bar steer relative to the pan cursor in select mode, or else relative
		// to the controlled player, converted from 16.16 map coordinates to screen pixels.
		if(y<touchbar_y)
		{
			// 0xff, 0x00 and 0x0b are excluded from steering here. pointerDragged still allows
			// them when m_bSelectMode is set.
			if(m_iPlayerA != 0xff && m_iPlayerA != 0x00 && m_iPlayerA != 0x0b)
			{
				int px, py;
				if(m_bSelectMode){
					px=m_iPanX-mapX>>16;
					py=m_iPanY-mapY>>16;
				}
				else {
					int []sPlayer = (int[])actors.elementAt(m_iPlayerA);
					px=sPlayer[1]-mapX>>16;
					py=sPlayer[2]-mapY>>16;
				}
				dir_touch[id]=Calculate_pos(x,y,px,py);
				
			} 
			// Status 0 means the field, 1 means the virtual stick and 2 means the soft keys or
			// fire buttons. pointerDragged and pointerReleased branch on this value per pointer
			// id.
			TouchStatus[id]=0;
		}
		else if(x<=touch_sx_field+touch_field_size)
		{
			TouchStatus[id]=1;
			
			// The knob image is clamped so it stays fully inside the stick square. Its centre, not
			// the raw touch, sets the direction.
			touch_ball_x= x-touch_ball.getWidth()/2;
			touch_ball_y= y-touch_ball.getHeight()/2;
			if(touch_ball_x<touch_sx_field)touch_ball_x=touch_sx_field;
			if(touch_ball_y<touchbar_y+touch_top_field)touch_ball_y=touchbar_y+touch_top_field;
			if(touch_ball_x>(touch_sx_field+touch_field_size-touch_ball.getWidth()))touch_ball_x=touch_sx_field+touch_field_size-touch_ball.getWidth();
			if(touch_ball_y>touchbar_y+(touch_top_field+touch_field_size-touch_ball.getHeight()))touch_ball_y=touchbar_y+(touch_top_field+touch_field_size-touch_ball.getHeight());
			
			int i=touch_ball_x+touch_ball.getWidth()/2;
			int i1=touch_ball_y+touch_ball.getHeight()/2;
			int px=touch_sx_field+(touch_field_size/2);
			int py=touchbar_y+(touch_top_field+(touch_field_size/2));
			
			dir_touch[id]=Calculate_pos(i,i1,px,py);
		}
		else
		{
			TouchStatus[id]=2;
			if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_l_y&&y<=touchbar_y+touch_soft_l_y+touch_soft_size)
			{
				touch_lsk_pressed=true;
			}
			else if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_r_y&&y<=touchbar_y+touch_soft_r_y+touch_soft_size)
			{
				touch_rsk_pressed = true;
			}
			else if(x>=touch_fire_x&&x<=touch_fire_x+touch_fire_w&&
					y>=touchbar_y+touch_fire_1_y&&y<=touchbar_y+touch_fire_1_y+touch_fire_h)
			{
				touch_fire1_pressed= true;
			}
			else if(x>=touch_fire_x&&x<=touch_fire_x+touch_fire_w&&
					y>=touchbar_y+touch_fire_2_y&&y<=touchbar_y+touch_fire_2_y+touch_fire_h)
			{
				touch_fire2_pressed=true;
			}
		}
		// Codes map onto the directional keys. 1 is -3, 2 is -1, 4 is -4 and 6 is -2, and the
		// diagonals press two keys. pointerReleased must release exactly the same pair for
		// dir_touch[id].
		if(dir_touch[id]==1)keyPressed(K_LEFT);
		else if(dir_touch[id]==2)keyPressed(K_UP);
		else if(dir_touch[id]==3){
			keyPressed(K_UP);
			keyPressed(K_LEFT);
		}
		else if(dir_touch[id]==4)keyPressed(K_RIGHT);
		else if(dir_touch[id]==5){
			keyPressed(K_UP);
			keyPressed(K_RIGHT);
		}
		else if(dir_touch[id]==6)keyPressed(K_DOWN);
		else if(dir_touch[id]==7){
			keyPressed(K_DOWN);
			keyPressed(K_LEFT);
		}else if(dir_touch[id]==8){
			keyPressed(K_DOWN);
			keyPressed(K_RIGHT);
		}
	}
	
	public void pointerDragged(int x, int y, int id) 
	{
		// Unlike pointerPressed, this returns on any button hit even when the status is negative,
		// so dragging over a button freezes stick input.
		for (int i=0;i<touch.size();i++)
		{
			TouchButtons temp	= touch.elementAt(i);
			if (temp.isInRect(x, y)){
				if(temp.getStatus()>=0)	curChoice=temp.getStatus();
				return;
			}
		}
		if(TouchStatus[id]==0)
		{
			if((m_bSelectMode || m_iPlayerA != 0xff && m_iPlayerA != 0x00 && m_iPlayerA != 0x0b))
			{
				int px,py,dir;
				
				if(m_bSelectMode){
					px=(m_iPanX-mapX)>>16;
					py=(m_iPanY-mapY)>>16;
				}
				else {
					int []sPlayer = (int[])actors.elementAt(m_iPlayerA);
					px=(sPlayer[1]-mapX)>>16;
					py=(sPlayer[2]-mapY)>>16;	
				}
				dir=Calculate_pos(x,y,px,py);
				// A new key press happens only when the direction code changes. The old keys are
				// released through pointerReleased, which also resets TouchStatus, so the status
				// is restored right after that call.
				if(dir==dir_touch[id]) return;
				pointerReleased(x,y,id);
				TouchStatus[id]=0;
				dir_touch[id]=dir;
			}
		}
		else if(TouchStatus[id]==1)
		{
			touch_ball_x= x-touch_ball.getWidth()/2;
			touch_ball_y= y-touch_ball.getHeight()/2;
			if(touch_ball_x<touch_sx_field)touch_ball_x=touch_sx_field;
			if(touch_ball_y<touchbar_y+touch_top_field)touch_ball_y=touchbar_y+touch_top_field;
			if(touch_ball_x>(touch_sx_field+touch_field_size-touch_ball.getWidth()))touch_ball_x=touch_sx_field+touch_field_size-touch_ball.getWidth();
			if(touch_ball_y>touchbar_y+(touch_top_field+touch_field_size-touch_ball.getHeight()))touch_ball_y=touchbar_y+(touch_top_field+touch_field_size-touch_ball.getHeight());
			
			int i=touch_ball_x+touch_ball.getWidth()/2;
			int i1=touch_ball_y+touch_ball.getHeight()/2;
			int px=touch_sx_field+(touch_field_size/2);
			int py=touchbar_y+(touch_top_field+(touch_field_size/2));
			int dir=Calculate_pos(i,i1,px,py);
			if(dir==dir_touch[id]) return;
			// This passes the clamped knob centre rather than the raw finger position, so the
			// button hit-test in pointerReleased sees the knob location.
			pointerReleased(i,i1,id);
			TouchStatus[id]=1;
			dir_touch[id]=dir;
		}
		if(dir_touch[id]==1)keyPressed(K_LEFT);
		else if(dir_touch[id]==2)keyPressed(K_UP);
		else if(dir_touch[id]==3){
			keyPressed(K_UP);
			keyPressed(K_LEFT);
		}
		else if(dir_touch[id]==4)keyPressed(K_RIGHT);
		else if(dir_touch[id]==5){
			keyPressed(K_UP);
			keyPressed(K_RIGHT);
		}
		else if(dir_touch[id]==6)keyPressed(K_DOWN);
		else if(dir_touch[id]==7){
			keyPressed(K_DOWN);
			keyPressed(K_LEFT);
		}else if(dir_touch[id]==8){
			keyPressed(K_DOWN);
			keyPressed(K_RIGHT);
		}
	}
	
	public void pointerReleased(int x, int y, int id) {
		for (int i=0;i<touch.size();i++)
		{
			TouchButtons temp	= touch.elementAt(i);
			if (temp.isInRect(x, y)){
				// Action 0 is sent as key 12, the same code the second fire button produces.
				if(temp.getTouchButtonsAction()==0){
					keyPressed(12);
					keyReleased(12);
					
				}
				else {
					keyPressed(temp.getTouchButtonsAction());
					keyReleased(temp.getTouchButtonsAction());
				}
				break;
			}
		}
		
		
		if(dir_touch[id]==1)keyReleased(K_LEFT);
		else if(dir_touch[id]==2)keyReleased(K_UP);
		else if(dir_touch[id]==3){
			keyReleased(K_UP);
			keyReleased(K_LEFT);
		}
		else if(dir_touch[id]==4)keyReleased(K_RIGHT);
		else if(dir_touch[id]==5){
			keyReleased(K_UP);
			keyReleased(K_RIGHT);
		}
		else if(dir_touch[id]==6)keyReleased(K_DOWN);
		else if(dir_touch[id]==7){
			keyReleased(K_DOWN);
			keyReleased(K_LEFT);
		}else if(dir_touch[id]==8){
			keyReleased(K_DOWN);
			keyReleased(K_RIGHT);
		}
		// A soft key or fire button fires only if the finger lifts inside the same rectangle that
		// was flagged on press. Sliding off cancels it.
		if(TouchStatus[id]==2){
			if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_l_y&&y<=touchbar_y+touch_soft_l_y+touch_soft_size&&
						touch_lsk_pressed){
				keyPressed(K_SOFT_LEFT);
				keyReleased(K_SOFT_LEFT);
			}else if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_r_y&&y<=touchbar_y+touch_soft_r_y+touch_soft_size&&
					touch_rsk_pressed){
				keyPressed(K_SOFT_RIGHT);
				keyReleased(K_SOFT_RIGHT);
			}else if(x>=touch_fire_x&&x<=touch_fire_x+touch_fire_w&&
					y>=touchbar_y+touch_fire_1_y&&y<=touchbar_y+touch_fire_1_y+touch_fire_h&&
					touch_fire1_pressed){
				keyPressed(18);
				keyReleased(18);
			}else if(x>=touch_fire_x&&x<=touch_fire_x+touch_fire_w&&
					y>=touchbar_y+touch_fire_2_y&&y<=touchbar_y+touch_fire_2_y+touch_fire_h&&
					touch_fire2_pressed){
				keyPressed(12);
				keyReleased(12);
			}
		}
		// The pressed flags are shared by all pointers, so any release clears them for every
		// touch.
		touch_lsk_pressed=false;
		touch_rsk_pressed=false;
		touch_fire1_pressed=false;
		touch_fire2_pressed=false;
		// The knob snaps back to the stick centre only when a direction was active.
		if(dir_touch[id]!=-1){
			touch_ball_x =(touch_sx_field+(touch_field_size/2))-touch_ball.getWidth()/2;
			touch_ball_y =touchbar_y+(touch_top_field+((touch_field_size/2))-touch_ball.getHeight()/2);
		}
		dir_touch[id]=-1;
		TouchStatus[id]=-1;
	}
	
	/**
	 * Integer-only angle estimate. Because (absdx-absdy)/(absdx+absdy) is integer division, the
	 * ratio is truncated to -1, 0 or 1 before the *78 scaling. The result is therefore coarse,
	 * with values near 0, 78, 156, 235 or 314, and that figure is then divided by 100. dx=dy=0
	 * divides by zero here.
	 */
	public final static int atan(int dx,int dy)
	{
		int absdx=dx*100;
		int sdy=dy*100;
		int absdy=sdy;
		int r=0;
		if(absdy<0)
			absdy=-absdy;
		if(absdx>=0)
		{
			// For dx>=0 with dx=3, dy=1: (300-100)/400 = 0, so r = 78, and 78/100 gives 0.
			r=78-(absdx-absdy)/(absdx+absdy)*78;
		}
		else
		{
			r=235-(absdx+absdy)/(absdy-absdx)*78;
		}
		// For negative dy the angle is mirrored through 628 (314+314) before the final division by
		// 100.
		if(sdy<0)
			r=(314-r+314)/100;
		else
			r=r/100;
			
		return r;
	}
	 // direction code 1..8 from (px,py) towards (x,y), 0 when on an axis
	 public int Calculate_pos(int x,int y,int px,int py){
		 int posx=x-px;
		 int posy=y-py;
		 int distance=Distance_point_to_point(x,y,px,py);
		 int distance1,distance2,distance3;
		 // pos stays 0 when either offset is exactly zero, so a touch straight along an axis or on
		 // the centre gives no direction.
		 int pos=0;
		 if(posx<0&&posy<0)//trai~ + len
		 {
			 distance1=Distance_point_to_point(x,y,px-distance,py);
			 distance2=Distance_point_to_point(x,y,px,py-distance);
			 distance3=Distance_point_to_point(x,y,px-distance/2,py-distance/2);
			 if(distance1<distance2&&distance1<distance3)pos=1;//trai~
			 else if(distance2<distance1&&distance2<distance3)pos=2;//len
			 else pos=3;//trai~ + len
		 }
		 else if(posx>0&&posy<0)//phai + len
		 {
			 distance1=Distance_point_to_point(x,y,px+distance,py);
			 distance2=Distance_point_to_point(x,y,px,py-distance);
			 distance3=Distance_point_to_point(x,y,px+(distance/2),py-(distance/2));
			 if(distance1<distance2&&distance1<distance3)pos=4;//phai
			 else if(distance2<distance1&&distance2<distance3)pos=2;//len
			 else pos=5;//phai+len
		 }
		 else if(posx<0&&posy>0)//trai~ + xuô'ng
		 {
			 distance1=Distance_point_to_point(x,y,px-distance,py);
			 distance2=Distance_point_to_point(x,y,px,py+distance);
			 distance3=Distance_point_to_point(x,y,px-(distance/2),py+(distance/2));
			 if(distance1<distance2&&distance1<distance3)pos=1;//trai~
			 else if(distance2<distance1&&distance2<distance3)pos=6;//xuô'ng
			 else pos=7;//trai +xuô'ng
		 }
		 else if(posx>0&&posy>0)//phai xuô'ng
		 {
			 distance1=Distance_point_to_point(x,y,px+distance,py);
			 distance2=Distance_point_to_point(x,y,px,py+distance);
			 distance3=Distance_point_to_point(x,y,px+(distance/2),py+(distance/2));
			 if(distance1<distance2&&distance1<distance3)pos=4;//phai
			 else if(distance2<distance1&&distance2<distance3)pos=6;//xuô'ng
			 else pos=8; //phai xuô'ng
		 }
		 
		 return pos;
	 }
	 public int Distance_point_to_point(int x1,int y1,int x2,int y2){
		 int a1,a2,ab;
		 a1=Math.abs(x1-x2)*Math.abs(x1-x2);
		 a2=Math.abs(y1-y2)*Math.abs(y1-y2);
		 ab=(int)Math.sqrt(a1+a2);
		 return ab;
	 }
	
	/**
	 * keyGetAb returns a negative value for keys with no controller slot, and those keys leave
	 * m_abController unchanged. Index 6 at match end restarts the end melody and clears
	 * m_iTimeEvent.
	 */
	public final void keyPressed(int key)
	{
		keyPressedAb = keyGetAb(keyPressed	= keyGet(key),true);

		if (keyPressedAb >= 0) {
			m_abController[keyPressedAb] = true;
		}

		if (m_bMatchEnd && keyPressedAb == AB_PASS) {
			melody(R.raw.end, -1);
			m_iTimeEvent = -1;
		}
	}

	public final void keyReleased(int key)
	{
		keyReleasedAb = keyGetAb(keyReleased = keyGet(key),false);

		if (keyReleasedAb >= 0) {
			m_abController[keyReleasedAb] = false;
		}

	}

	public final void hideNotify()
	{		
		paused = true;
		forceStop();
	}

	public final void showNotify()
	{
		firstTouch=true;
		paused = false;
		if(g_iGameState<GS_GAME_START&&curMenu!=mPREOPTIONS){
			melody(R.raw.logo, 0);
			logoMusic=-1;
		}
	}
	
	int GetRand(int _i){
        // The absolute value of Integer.MIN_VALUE is still negative, so this can rarely return a
        // negative value. _i must be non-zero.
        int r = Math.abs(Rand.nextInt()) % Math.abs(_i);
        return r;
    }
	
	 /**
	  * This resets the 16 teams' points and goal difference. All group-stage (4 groups x 3 rounds
	  * x 4 slots x 2) and knockout (7 x 2 x 2) slots are set to -1.
	  */
	 void NewCup(int team)
    {
        m_iCupStage = 0;
        m_aiTeam[0] = team;

        int i ;

        for (i = 0; i < 16; i++)
            m_aiCupPoints[i] = 0 ;
        for (i = 0; i < 16; i++)
            m_aiCupGoals[i] = 0 ;

        for (i = 0; i < 4; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 4; k++)
                    for (int h = 0; h < 2; h++)
                        m_aiCupStage1[i][j][k][h] = -1 ;
        for (i = 0; i < 7; i++)
            for (int j = 0; j < 2; j++)
                for (int k = 0; k < 2; k++)
                    m_aiCupStage2[i][j][k] = -1 ;

        m_iYourGroup = GetGroup(team);
        CalcStands();
    }
	   byte GetGroup(int team)
    {
        byte group;
        // A linear search of the 16 entries, where each block of 4 forms one group. A team that is
        // not found yields length/4, which is 4 for 16 entries.
        for (group = 0; group < m_aiCupGroups.length && m_aiCupGroups[group] != team; group++) ;
        return (byte)(group / 4);
    }
	  void RandomGroups()
    {
        int i, j;
        byte swap;

        // Every position is swapped with a random one, which mixes the order but is not a uniform
        // shuffle.
        for (i = 0; i < 16; i++)
        {
            j = GetRand(16);
            swap = m_aiCupGroups[i];
            m_aiCupGroups[i] = m_aiCupGroups[j];
            m_aiCupGroups[j] = swap;
        }

        m_iYourGroup = GetGroup(m_aiTeam[0]);
        CalcStands();
    }
	    /**
	     * This maps a strength score to goals. Scores of 0 or less give 0, 1..6 give 1, 7..10 give
	     * 2, 11..13 give 3, and anything higher gives 4.
	     */
	    int CalcGoals(int val)
    {
        if (val <= 0) return 0;
        if (val <= 6) return 1;
        if (val <= 10) return 2;
        if (val <= 13) return 3;
        return 4;
    }
	    void RandomMatch(byte[] home, byte[] away)
    {
        // Matches with the user's team are stored in m_aiCupTeam and played, not simulated.
        // m_iUpTeam records which side the user is on.
        if (home[0] == m_aiTeam[0])
        {
            m_aiTeam[1] = away[0];
            m_iUpTeam = 1;
            
            m_aiCupTeam[0] = home;
            m_aiCupTeam[1] = away;
        }
        else if (away[0] == m_aiTeam[0])
        {
            m_aiTeam[1] = home[0];
            m_iUpTeam = 0;
            
            m_aiCupTeam[1] = home;
            m_aiCupTeam[0] = away;
        }
        else
        {
            // Each team's score is its spec[1] plus a random 0..9, minus the opponent's spec[3],
            // plus half its own spec[2]. Spec rows are 4 bytes per team.
            home[1] = (byte)CalcGoals(m_aiTeamSpec[home[0] * 4 + 1] + GetRand(10) - m_aiTeamSpec[away[0] * 4 + 3] + m_aiTeamSpec[home[0] * 4 + 2] / 2);
            away[1] = (byte)CalcGoals(m_aiTeamSpec[away[0] * 4 + 1] + GetRand(10) - m_aiTeamSpec[home[0] * 4 + 3] + m_aiTeamSpec[away[0] * 4 + 2] / 2);

            // A draw gives 1 point each and a win gives 3. Goal difference accumulates in byte
            // arrays, so large totals would wrap.
            if (home[1] == away[1])
            {
                m_aiCupPoints[home[0]] ++ ;
                m_aiCupPoints[away[0]] ++ ;
            }
            else if (home[1] > away[1])
            {
                m_aiCupPoints[home[0]] += 3 ;
            }
            else
            {
                m_aiCupPoints[away[0]] += 3 ;
            }            
            m_aiCupGoals[home[0]] += (home[1] - away[1]);
            m_aiCupGoals[away[0]] += (away[1] - home[1]);
        }
    }
	    
	    void CalcStands()
	    {
	        // The standings start as a copy of the group order. Each block of 4 is bubble-sorted
	        // by points and then by goal difference, in descending order.
	        System.arraycopy(m_aiCupGroups,0,m_aiCupStands,0,16);
	
	        int sss = 16 / 4;
	
	        for (int k = 0; k < sss; k++)
	        {
	            for (int i = 0; i < sss; i++)
	                for (int j = 0; j < sss - (i + 1); j++)
	                {
	                    byte t0 = m_aiCupStands[k*4+j];
	                    byte t1 = m_aiCupStands[k*4+j + 1];
	                    if (m_aiCupPoints[t0] < m_aiCupPoints[t1] || (m_aiCupPoints[t0] == m_aiCupPoints[t1] && m_aiCupGoals[t0] < m_aiCupGoals[t1]))
	                    {
	                        byte swap = m_aiCupStands[k*4+j];
	                        m_aiCupStands[k*4+j] = m_aiCupStands[k*4+j + 1];
	                        m_aiCupStands[k*4+j+1] = swap;
	                    }
	                }
	        }
	    }
	
	/**
	 * Moves the cup on by one stage. A -1 in m_aiTeam[1] means the user's team has no match now;
	 * m_aiTeam[1] equal to m_aiTeam[0] means that team won the final.
	 */
	void NextMatch()
	{
		// prepare the next cup match
		m_aiTeam[1] = -1;
		CalcStands();
		m_bAllowExtraTime = true;
		switch(m_iCupStage)
		{
		// Stage 0 builds the group schedule and then falls through, so it also plays group round 0
		// with m_iCupStage as the round index.
		case 0:
			// build the group schedule from the group draw
			for(int i=0;i<4;i++)
				for(int j=0;j<3;j++)
					for(int k=0;k<4;k++)
					{
						m_aiCupStage1[i][j][k][0] = m_aiCupGroups[i*4 + m_aiCupOrder[j][k]];
						m_aiCupStage1[i][j][k][1] = -1;
					}
			// fall through
		case 1:
		case 2:
			// Group games never go to extra time; every other stage leaves the flag true.
			m_bAllowExtraTime = false;
			for(int j=0;j<4;j++)
			{
				RandomMatch(m_aiCupStage1[j][m_iCupStage][0],m_aiCupStage1[j][m_iCupStage][1]);
				RandomMatch(m_aiCupStage1[j][m_iCupStage][2],m_aiCupStage1[j][m_iCupStage][3]);
			}
			break;
		// Points are reset here, so from the quarter-finals on m_aiCupPoints holds only knockout
		// results.
		case 3:
			for(int i=0;i<TEAMS;i++)
				m_aiCupPoints[i] = 0;
			for(int j=0;j<4;j++)
			{
				for(int i=0;i<2;i++)
				{
					m_aiCupStage2[j][i][0] = m_aiCupStands[m_aiCupOrder[3][j*2 + i]];
					m_aiCupStage2[j][i][1] = -1;
				}
				RandomMatch(m_aiCupStage2[j][0],m_aiCupStage2[j][1]);
			}
			break;
		case 4:
			for(int j=0;j<2;j++)
			{
				for(int i=0;i<2;i++)
				{
					// A tie in points goes to the second team, because the test is a strict
					// greater-than.
					m_aiCupStage2[j + 4][i][0] = m_aiCupPoints[m_aiCupStage2[j*2 + i][0][0]] > m_aiCupPoints[m_aiCupStage2[j*2 + i][1][0]] ? m_aiCupStage2[j*2 + i][0][0] : m_aiCupStage2[j*2 + i][1][0];
					m_aiCupStage2[j + 4][i][1] = -1;
				}
				RandomMatch(m_aiCupStage2[j + 4][0],m_aiCupStage2[j + 4][1]);
			}
			break;
		case 5:
			for(int j=0;j<2;j++)
			{
				// The final uses the score field [1] of each semi-final, and a tie again goes to
				// the second team.
				m_aiCupStage2[6][j][0] = m_aiCupStage2[j + 4][0][1] > m_aiCupStage2[j + 4][1][1] ? m_aiCupStage2[j + 4][0][0] : m_aiCupStage2[j + 4][1][0];
				m_aiCupStage2[6][j][1] = -1;
			}
			RandomMatch(m_aiCupStage2[6][0],m_aiCupStage2[6][1]);
			break;
		case 6:
			if(m_aiCupStage2[6][0][1] > m_aiCupStage2[6][1][1])
			{
				if(m_aiCupStage2[6][0][0] == m_aiTeam[0])
					m_aiTeam[1] = m_aiTeam[0];
			}
			else
				if(m_aiCupStage2[6][1][0] == m_aiTeam[0])
					m_aiTeam[1] = m_aiTeam[0];
			
			m_bCupActive = false;
			// Set to -1 so that the increment below leaves the stage at 0 for a new cup.
			m_iCupStage = -1;
			break;
		}
		m_iCupStage++;
	}
	
	/**
	 * The record is 175 bytes: 0 stage, 1 team, 2-17 groups, 18-33 points, 34-49 goals, 50-145
	 * group schedule (4*3*4*2 = 96), 146-173 knockout (7*2*2 = 28), 174 language.
	 * DecodeRecordBuffer must read them in the same order.
	 */
	void PrepareRecordBuffer()
	{
		xEngine.record = new byte[175];
		xEngine.record[0] = m_iCupStage;
		xEngine.record[1] = (byte)m_aiTeam[0];
		System.arraycopy(m_aiCupGroups, 0, xEngine.record, 2, 16);
		System.arraycopy(m_aiCupPoints, 0, xEngine.record, 18, 16);
		System.arraycopy(m_aiCupGoals, 0, xEngine.record, 34, 16);
		int cur = 50;
		for(int x=0;x<4;x++)
			for(int y=0;y<3;y++)
				for(int z=0;z<4;z++)
					for(int i=0;i<2;i++)
						xEngine.record[cur++] = m_aiCupStage1[x][y][z][i];
		for(int x=0;x<7;x++)
			for(int y=0;y<2;y++)
				for(int z=0;z<2;z++)
					xEngine.record[cur++] = m_aiCupStage2[x][y][z];
		xEngine.record[174] = (byte)curLang;
	}
	
	void DecodeRecordBuffer()
	{
		// With no stored record there is no cup in progress.
		if(xEngine.record == null || xEngine.record.length == 0)
		{
			m_bCupActive = false;
			return;
		}
		m_bCupActive = true;
		m_iCupStage = xEngine.record[0];
		m_aiTeam[0] = xEngine.record[1];
		// Must follow the team read, since the group comes from it.
		m_iYourGroup = GetGroup(m_aiTeam[0]);
		System.arraycopy(xEngine.record, 2, m_aiCupGroups, 0, 16);
		System.arraycopy(xEngine.record, 18, m_aiCupPoints, 0, 16);
		System.arraycopy(xEngine.record, 34, m_aiCupGoals, 0, 16);
		int cur = 50;
		for(int x=0;x<4;x++)
			for(int y=0;y<3;y++)
				for(int z=0;z<4;z++)
					for(int i=0;i<2;i++)
						m_aiCupStage1[x][y][z][i] = xEngine.record[cur++];
		for(int x=0;x<7;x++)
			for(int y=0;y<2;y++)
				for(int z=0;z<2;z++)
					m_aiCupStage2[x][y][z] = xEngine.record[cur++];
		curLang = xEngine.record[174];
	}
	
	void menuMain()
	{
		curMenu = MENU_MAIN;
		minChoice = 1;
		scrollMenuY = maxMenuY = destMenuY = 0;
		if(logoMusic >= 0)
			melody(R.raw.logo, 0);
		logoMusic = -1;
	}
	
	void menuNextMatch()
	{
		// The cup is saved before NextMatch changes the stage, so a reload repeats this step.
		PrepareRecordBuffer();
		xEngine.recordStore(true);
		NextMatch();
		// 10 means no match for the user, 9 means the user won the cup, and 8 means a match to
		// play.
		if(m_aiTeam[1] == -1)
			curMenu = mCUP_LOST;
		else
			if(m_aiTeam[1] == m_aiTeam[0])
				curMenu = mCUP_WON;
			else
				curMenu = mNEXT_MATCH;
		minChoice = 4;
		scrollMenuY = maxMenuY = destMenuY = 0;
	}

	/**
	 * Scales val by (spec - 3) / 16. For example, spec 5 with val 160 gives cp 2 and a result of
	 * 160 + 20 = 180; a spec of 3 leaves val unchanged.
	 */
	int ApplySpec(int val, int team, int spec)
	{
		int cp = m_aiTeamSpec[m_aiTeam[team] * 4 + spec] - 3;
		return val + ((val * cp) >> 4);
	}
	
	void doPenaltyShootout(int num)
	{
		melody(R.raw.shor, 1);
		m_bShootOut = true;
		
		// The check runs only after both teams have kicked (num even). From kick 10 on it is
		// sudden death. Before that, the shootout ends when the lead exceeds the kicks left; at
		// num 4 that means a lead of more than 3.
		if((num >= 10 && num % 2 == 0 && m_aiTeamScore[0] != m_aiTeamScore[1]) ||
		   (num < 10 && num % 2 == 0 && Math.max(m_aiTeamScore[0],m_aiTeamScore[1]) > Math.min(m_aiTeamScore[0],m_aiTeamScore[1]) + (5 - (num / 2))))
		{
			m_bMatchEnd = true;
			m_bShootOut = false;
			m_bTimeEvent = true;
			melody(R.raw.end,1);
			return;
		}
		// The kicker is player 9 of the kicking team (index team * 11 + 9).
		m_iBallPlayer = (num % 2) * PLAYERS + 9;
		m_iUpTeam = num % 2;
		doPenalty(0, num % 2); // set pan
		// Player 9 of the other team is moved out of the way.
		int[] p = (int[])actors.elementAt(((num + 1) % 2) * PLAYERS + 9);
		p[1] = p[6] = m_iPanX;
		p[7] = p[2] = 104 * 65536;
		p = (int[])actors.elementAt(m_iBallPlayer);
		p[9] = 50;
		startState(p, 0);
		m_bSelectMode = p[13] == 0;
		m_bTimeEvent = true;
		p[1] = p[6] = m_iPanX;
		p[7] = p[2] = 616 * 65536;
		// Player 0 of each team is treated as the keeper: the kicking side's at y 50, the other in
		// goal at y 670.
		p = (int[])actors.elementAt((num % 2) * PLAYERS);
		p[1] = p[6] = m_iPanX;
		p[7] = p[2] = 50 * 65536;
		p = (int[])actors.elementAt(((num + 1) % 2) * PLAYERS);
		p[1] = p[6] = m_iPanX;
		p[7] = p[2] = 670 * 65536;
		startState(p, 4);
	}
	
	/**
	 * Positions use 16.16 fixed point (x * 65536). up chooses which goal end the camera pans to.
	 */
	void doPenalty(int up, int team)
	{
		melody(R.raw.shor, 1);
		g_iGameState = GS_GAME_PENALTY;

		m_iOffsetNoBallTeam = 840;
		m_iOffsetBallTeam = 860;
		m_iPanX = 313 * 65536;
		m_fxSelectedX = 313 * 65536;
		if(up == 1)
		{
			m_iPanY = 44 * 65536;
			m_fxSelectedY = 44 * 65536;
		}
		else
		{
			m_iPanY = 676 * 65536;
			m_fxSelectedY = 676 * 65536;
		}
		// When team 1 is selected, the aim x is randomised between 252 and 371.
		if(team == 1)
			m_fxSelectedX = (252 + GetRand(120)) * 65536;
	}
	
	void doGoal(int up)
	{
		melody(R.raw.goal, 1);
		gamePause(500);
		m_bTimeEvent = true;
		// 0 when the scoring end matches the team going up, otherwise 1.
		m_iGoalTeam = m_iUpTeam == up ? 0 : 1; // team, which scored
		m_aiTeamScore[m_iGoalTeam]++;
		
		if(!m_bShootOut)
			PrepareTeams();
		else
		{
			int[] b = (int[])actors.elementAt(BALL);
			// In a shootout, the ball goes back to the penalty spot with all motion fields
			// cleared, and the teams are not reset.
			b[6] = b[1] = 312 * 65536;
			b[7] = b[2] = 616 * 65536;
			b[8] = b[7] = b[6] = b[11] = b[10] = b[9] = b[12] = 0;
		}
	}

	void doGoalKick(int up)
	{
		melody(R.raw.shor,1);
		gamePause(500);
		m_bTimeEvent = true;
		if(up == 1)
			m_iBallPlayer = (m_iUpTeam == 0 ? PLAYER : PLAYER2);
		else 
			m_iBallPlayer = (m_iUpTeam == 0 ? PLAYER2 : PLAYER);
		int[] p = (int[])actors.elementAt(m_iBallPlayer);
		int[] b = (int[])actors.elementAt(BALL);
		if(up == 1)
		{
			// In a shootout the keeper keeps his current position.
			if(!m_bShootOut)
			{
				p[1] = p[6] = 232 * 65536;
				p[2] = 40 * 65536;
			}
			if(m_iUpTeam == 0)
			{
				startState(p, 0);
				b[1] = p[1];
				b[2] = p[2] + 10 * 65536;
				m_bSelectMode = true;
			}
		}
		else
		{
			if(!m_bShootOut)
			{
				p[1] = p[6] = 392 * 65536;
				p[2] = 680 * 65536;
			}
			if(m_iUpTeam == 1)
			{
				startState(p, 4);
				b[1] = p[1];
				b[2] = p[2] - 10 * 65536;
				m_bSelectMode = true;
			}
		}
		if(m_bShootOut)
			m_bSelectMode = false; // penalty don't control
		m_iPanX = 312 * 65536;
		m_fxSelectedX = 312 * 65536;
		m_iPanY = 360 * 65536;
		m_fxSelectedY = 360 * 65536;
		g_iGameState = GS_GAME_GOALKICK;
		m_iOffsetNoBallTeam = 840;
		m_iOffsetBallTeam = 860;
	}
	
	void LoadGame(int _iResource)
	{
		DataInputStream res_in;
		byte[] tmpb;
		int i, j;
		switch(_iResource)
		{
		case 0:
			xEngine.recordStore(false);
			DecodeRecordBuffer();
			// Replaces the 176x208 defaults with the real canvas size in 16.16, with half sizes
			// for centring.
			w = getWidth() << 16; 
			h = getHeight() << 16;
			hw = w >> 1;
			hh = h >> 1;
			freeTileScreen();
			
			engine.resourceOpen("/main.tmr");
			tmpb = engine.resourceReadBinary();
			logo = Image.createImage(tmpb,0,tmpb.length);
			tmpb = engine.resourceReadBinary();
			title = Image.createImage(tmpb,0,tmpb.length);
			// Load title image
			logo = Image.createImage("/title.png");
			tmpb = engine.resourceReadBinary();
			prelogo = Image.createImage(tmpb,0,tmpb.length);
			// The resources after this must be read in stored order: colours, tactics, specs,
			// three sounds, menus, font, 16 flags, tiles, then the map.
			numLangs = engine.resourceReadInts()[0];
			res_in = engine.resourceGetStream();
			try
			{
				System.out.println("AZA load1 ");
				m_aiTeamColor = engine.resourceReadShorts();
				m_aidTeamTactics = engine.resourceReadBytes();
				m_aiTeamSpec = engine.resourceReadBytes();
				// Load all sound
				resourceReadSound(0);
				resourceReadSound(0);
				resourceReadSound(0);
				System.out.println("AZA load2 ");
				// Load all menus
				loadMenu();
				System.out.println("AZA load3 ");
				loadFont();
				System.out.println("AZA load4 ");
				// Load all flags
				for(i=0;i<TEAMS;i++)
				{
					System.out.println("AZA load5 ");
					tmpb = engine.resourceReadBinary();
					System.out.println("AZA load6 ");
					flag[i] = Image.createImage(tmpb,0,tmpb.length);
					System.out.println("AZA load7 ");
				}
				System.out.println("AZA load8 ");
				resourceReadTiles();
				System.out.println("AZA load9 ");
				
				res_in.readInt();
				System.out.println("AZA load10 ");
				engine.initMap(res_in);
				System.out.println("AZA load11 ");
				engine.resourceClose();
				System.out.println("AZA load12 ");

				// A negative curLang means no language has been stored yet.
				if(curLang < 0)
					switchLang(defaultLang);
				else
					switchLang(curLang);
				System.out.println("AZA load13 ");
			}
			catch(Exception e){
				}
			
			break;
			
			
		case 1:
			// gameplay resources
			loading = true;
			freeTileScreen();
			// tactic positions from file
			m_aiStartPos[0] = null;
			System.gc();
			engine.resourceOpen(m_aszTacticName[m_aidTeamTactics[m_aiTeam[0]]] + ".tmr");
			m_aiStartPos[0] = engine.resourceReadShorts();
			m_aiStartPos[1] = null;
			System.gc();
			engine.resourceOpen(m_aszTacticName[m_aidTeamTactics[m_aiTeam[1]]] + ".tmr");
			m_aiStartPos[1] = engine.resourceReadShorts();
			engine.resourceClose();
			int extra = 4;
			int dim = 32;
			// The sprite table has 100 slots. The first 32 are loaded with room for 3 * 32 copies,
			// and the last 4 (96-99) hold extra sprites.
			int dim_real = extra + dim * 3;
			engine.resourceOpen("/match.tmr"); // open for sprites
			resetSprites();
			for(i=0;i<dim;i++)
			{
				System.out.println("AZA check " + i);
				tmpb = engine.resourceReadBinary();
				loadSprite(tmpb, i, dim_real , dim);
			}
			for(i=dim_real - extra; i< dim_real; i++)
			{
				System.out.println("AZA check1 " + i);
				tmpb = engine.resourceReadBinary();
				loadSprite(tmpb, i);
			}
			engine.resourceClose();
			
			ChangeTeamColors();
			
			i = getWidth() + 16;
			j = getHeight() + 16;
			// Rounds up to a multiple of 16 for the tiles; for example, 176 + 16 = 192 stays 192,
			// and 200 + 16 = 216 becomes 224.
			i = (i + 15) >> 4 << 4;
			j = (j + 15) >> 4 << 4;

			initTileScreen(i, j);
			loading = false;
			break;
		}
	}
	
	
	void switchLang(int lang)
	{
		curLang = lang;
		// An out-of-range language falls back to 0.
		if(curLang < 0 || curLang >= numLangs)
			curLang = 0;
		engine.resourceOpen("/Lang" + curLang + ".tmr");
		stringBank = engine.resourceReadStrings();
		instructionsBank = engine.resourceReadStrings();
		creditsBank = engine.resourceReadStrings();
		m_aszTeamName = engine.resourceReadStrings();
		engine.resourceClose();
		System.gc();
		
		// The language is stored in byte 174, so the record is rewritten on every change.
		PrepareRecordBuffer();
		xEngine.recordStore(true);
	}
	
	void CopyMagentaPlayers(int dir)
	{
		int i;
		// dir > 0 copies sprites 32-63 to 0-31, dir < 0 copies the other way, and 0 does nothing.
		if(dir > 0)
			for(i=0;i<32;i++)
				CopySprite(i+32,i);
		if(dir < 0)
			for(i=0;i<32;i++)
				CopySprite(i,i+32);
	}

    void ChangeTeamColors() {
        int i;
        this.m_aiTeamColorSco[0] = 0;
        this.m_aiTeamColorSco[1] = 0;
        // Offset 6 selects the second six-entry colour set inside a team's 12-entry record.
        // Attract mode keeps both teams on their first set.
        if (this.m_aiTeamSpec[this.m_aiTeam[0] * 4] == this.m_aiTeamSpec[this.m_aiTeam[1] * 4] && !xEngine.attractmode) {
            // same team colours: one random team switches to its alternate kit
            this.m_aiTeamColorSco[GetRand(1)] = 6;
        }
        // In attract mode only one side is recoloured per menu: team 0 when curMenu is not
        // mCHOOSE_OPP, team 1 when it is. Outside attract mode both are recoloured.
        if (xEngine.attractmode && this.curMenu != mCHOOSE_OPP || !xEngine.attractmode) {
            i = 0;
            while (i < 32) {
                this.ChangeColor(i, this.m_aiTeamColor[this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[1 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[2 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[3 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[4 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[5 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]]);
                ++i;
            }
        }
        if (xEngine.attractmode && this.curMenu == mCHOOSE_OPP || !xEngine.attractmode) {
            i = 32;
            while (i < 64) {
                this.ChangeColor(i, this.m_aiTeamColor[this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]], this.m_aiTeamColor[1 + this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]], this.m_aiTeamColor[2 + this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]], this.m_aiTeamColor[3 + this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]], this.m_aiTeamColor[4 + this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]], this.m_aiTeamColor[5 + this.m_aiTeam[1] * 12 + this.m_aiTeamColorSco[1]]);
                ++i;
            }
        }
        // Palette slots 64..95 (goalkeepers and ball) always get the same fixed grey values
        // regardless of teams.
        for (i = 64; i < 96; ++i) {
            this.ChangeColor(i, 128, 128, 128, 40, 40, 40);
        }
    }

    void PrepareTeams() {
        this.g_iGameState = GS_GAME_START;
        this.m_iBallPlayer = NULL_PLAYER;
        this.m_bAfterTouch = false;
        this.m_iYBall = 0;
        this.m_iFramesToStart = 100;
        int cont = 0;
        // Goal side is chosen from the half only at kick-off of a half (game time zero); restarts
        // after goals keep the current side.
        if (this.m_iGameTime == 0L) {
            this.m_iGoalTeam = this.m_iHalfTime % 2;
        }
        // Goal-side flag picks which block of start positions each team reads: index 740 for the
        // team whose goal is indicated by m_iGoalTeam, 720 for the other. Each outfield player
        // then consumes two consecutive entries (x then y) from that offset.
        int[] checkSide = new int[]{this.m_iGoalTeam == 0 ? 740 : 720, this.m_iGoalTeam == 1 ? 740 : 720};
        for (int i = 0; i < 23; ++i) {
            int[] actor = (int[]) this.actors.elementAt(i);
            switch (actor[0]) {
                case 0: {
                    if (i == 11) {
                        // cont counts start-table entries per team, so it restarts at the second
                        // team's first actor (index 11, its goalkeeper).
                        cont = 0;
                    }
                    // Actors 0..10 get team 0 and 11..21 team 1; integer division by 11 relies on
                    // exactly 11 players per team in order.
                    actor[13] = i / 11;
                    if (!this.m_bStart) {
                        // Horizontal spacing of 5<<16 per cont step; skipped once the match has
                        // started so players keep their current positions.
                        actor[1] = 327680 * cont;
                    }
                    if (actor[13] == this.m_iUpTeam) {
                        if (!this.m_bStart) {
                            actor[2] = 22937600 - GetRand(5);
                        }
                        if (i != 0 && i != 11) {
                            // The up team's positions are mirrored by subtracting from fixed 16.16
                            // values (40894464 = 624<<16, 47185920 = 720<<16), so the same table
                            // serves both halves of the pitch.
                            actor[6] = 40894464 - (this.m_aiStartPos[this.m_iUpTeam][checkSide[this.m_iUpTeam] + cont] << 16);
                            ++cont;
                            actor[7] = 47185920 - (this.m_aiStartPos[this.m_iUpTeam][checkSide[this.m_iUpTeam] + cont] << 16);
                            ++cont;
                        }
                        if (i % 11 == 10) {
                            actor[8] = 3;
                        } else if (i % 11 == 9) {
                            actor[8] = 7;
                        } else {
                            actor[8] = 1;
                        }
                    } else {
                        if (!this.m_bStart) {
                            actor[2] = 24248320 + GetRand(5);
                        }
                        if (i != 0 && i != 11) {
                            int otherTeam = this.m_iUpTeam == 1 ? 0 : 1;
                            actor[6] = this.m_aiStartPos[otherTeam][checkSide[otherTeam] + cont] << 16;
                            ++cont;
                            actor[7] = this.m_aiStartPos[otherTeam][checkSide[otherTeam] + cont] << 16;
                            ++cont;
                        }
                        if (i % 11 == 10) {
                            actor[8] = 7;
                        } else if (i % 11 == 9) {
                            actor[8] = 3;
                        } else {
                            actor[8] = 5;
                        }
                    }
                    actor[12] = 0;
                    actor[11] = 0;
                    actor[9] = 0;
                    // Outfield players take palette block 0 or 32 by team, matching the two
                    // 32-entry ranges recoloured in ChangeTeamColors; goalkeepers fall through to
                    // the shared block at 64.
                    if (i != 0 && i != 11) {
                        actor[15] = actor[13] * 32;
                        break;
                    }
                    // goalkeepers
                    if (actor[13] == this.m_iUpTeam) {
                        actor[7] = 2621440;
                    } else {
                        actor[7] = 44564480;
                    }
                    actor[6] = 20447232;
                    actor[15] = 64;
                    break;
                }
                case 1: {
                    // Ball is centred: 20447232 = 312<<16 and 23592960 = 360<<16, the same values
                    // StartGame uses for the selection and map origin.
                    actor[1] = 20447232;
                    actor[2] = 23592960;
                    actor[8] = 0;
                    actor[7] = 0;
                    actor[6] = 0;
                    actor[11] = 0;
                    actor[10] = 0;
                    actor[9] = 0;
                    actor[12] = 0;
                    actor[15] = 64;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Resources are read sequentially from the engine stream, so the order and counts of these
     * loads must match the packed resource file exactly; menu[4] is read after the bgquad images.
     */
    public void loadMenu() {
        int i;
        for (i = 0; i < 4; ++i) {
            byte[] tmpb = engine.resourceReadBinary();
            this.menu[i] = Image.createImage(tmpb, 0, tmpb.length);
        }
        for (i = 0; i < 5; ++i) {
            byte[] tmpb = engine.resourceReadBinary();
            this.bgMenu[i] = Image.createImage(tmpb, 0, tmpb.length);
        }
        for (i = 0; i < 4; ++i) {
            byte[] tmpb = engine.resourceReadBinary();
            this.bgquad[i] = Image.createImage(tmpb, 0, tmpb.length);
        }
        byte[] tmpb2 = engine.resourceReadBinary();
        this.menu[4] = Image.createImage(tmpb2, 0, tmpb2.length);
        for (i = 0; i < 2; ++i) {
            tmpb2 = engine.resourceReadBinary();
            this.softk[i] = Image.createImage(tmpb2, 0, tmpb2.length);
        }
        tmpb2 = engine.resourceReadBinary();
        this.cmnd = Image.createImage(tmpb2, 0, tmpb2.length);
        tmpb2 = engine.resourceReadBinary();
        this.bgscore = Image.createImage(tmpb2, 0, tmpb2.length);
    }

    public void loadFont() {
        byte[] tmpb = engine.resourceReadBinary();
        this.fontImg = Image.createImage(tmpb, 0, tmpb.length);
        this.fontStr = engine.resourceReadStrings();
        this.fontBank = engine.resourceReadInts();
        this.fontHeight = this.createFontTable(this.fontStr);
    }

    /**
     * fontBank layout as used here: [1] number of rows, [2] first row y, [3] row height, and from
     * index 4 one right-edge x per glyph in string order. Each character's entry stores start x,
     * row y and width (edge minus previous edge). For example, edges 5 then 11 give widths 6 and 6
     * starting at x 0 and 6.
     */
    int createFontTable(String[] str) {
        int i;
        int y = this.fontBank[2];
        int[] dims = new int[2];
        dims[0] = 256;
        dims[1] = 3;
        this.fontCoords = (int[][]) Array.newInstance(int.class, dims);
        int c = 4;
        for (i = 0; i < this.fontBank[1]; ++i) {
            int prev = -1;
            int j = 0;
            while (j < str[i].length()) {
                int cc = str[i].charAt(j);
                // charAt never returns a negative value, so this adjustment has no effect; the
                // index must already be below 256 or fontCoords overflows.
                if (cc < 0) {
                    cc = cc + 256;
                }
                this.fontCoords[cc][0] = prev + 1;
                this.fontCoords[cc][1] = y;
                this.fontCoords[cc][2] = this.fontBank[c] - prev;
                prev = this.fontBank[c];
                ++j;
                ++c;
            }
            // One pixel of spacing is added between rows, and the returned line height includes
            // it.
            y += this.fontBank[3] + 1;
        }
        return this.fontBank[3] + 1;
    }

    /**
     * Frame pieces: [4] tiled fill, [3] top and bottom edge (transform 3 flips the top), [1] side
     * edges (transform 2 mirrors the right), [0] and [2] the top and bottom corners. Clips keep
     * the tiling from overdrawing the border. The return value is the y just below the top border
     * plus 10.
     */
    int drawBGMenu(Graphics g, int dx, int centerY, int offsety, int maxy) {
        g.setClip(dx + this.bgMenu[4].getWidth(), centerY + offsety + this.bgMenu[4].getHeight(), this.getWidth() - (dx + this.bgMenu[4].getWidth()) - (dx + this.bgMenu[4].getWidth()), maxy - (centerY + offsety + this.bgMenu[4].getHeight()));
        for (int px = dx + this.bgMenu[4].getWidth(); px < this.getWidth() - (dx + this.bgMenu[4].getWidth()); px += this.bgMenu[4].getWidth()) {
            for (int py = centerY + offsety + this.bgMenu[4].getHeight(); py < maxy; py += this.bgMenu[4].getHeight()) {
                g.drawRegion(this.bgMenu[4], 0, 0, this.bgMenu[4].getWidth(), this.bgMenu[4].getHeight(), 0, px, py, 0);
            }
        }
        g.setClip(dx + this.bgMenu[4].getWidth(), 0, this.getWidth() - (dx + this.bgMenu[4].getWidth()) - (dx + this.bgMenu[4].getWidth()), 800);
        for (int px = dx + this.bgMenu[3].getWidth(); px < this.getWidth() - (dx + this.bgMenu[4].getWidth()); px += this.bgMenu[3].getWidth()) {
            g.drawRegion(this.bgMenu[3], 0, 0, this.bgMenu[3].getWidth(), this.bgMenu[3].getHeight(), 3, px, centerY + offsety, 0);
            g.drawRegion(this.bgMenu[3], 0, 0, this.bgMenu[3].getWidth(), this.bgMenu[3].getHeight(), 0, px, maxy, 0);
        }
        g.setClip(0, centerY + offsety + this.bgMenu[4].getHeight(), 800, maxy - (centerY + offsety + this.bgMenu[4].getHeight()));
        for (int py = centerY + offsety + this.bgMenu[1].getHeight(); py < maxy; py += this.bgMenu[2].getHeight()) {
            g.drawRegion(this.bgMenu[1], 0, 0, this.bgMenu[1].getWidth(), this.bgMenu[1].getHeight(), 2, this.getWidth() - (dx + this.bgMenu[4].getWidth()), py, 0);
            g.drawRegion(this.bgMenu[1], 0, 0, this.bgMenu[1].getWidth(), this.bgMenu[1].getHeight(), 0, dx, py, 0);
        }
        g.setClip(0, 0, 800, 800);
        g.drawImage(this.bgMenu[0], dx, centerY + offsety, 0);
        g.drawRegion(this.bgMenu[0], 0, 0, this.bgMenu[0].getWidth(), this.bgMenu[0].getHeight(), 2, this.getWidth() - (dx + this.bgMenu[4].getWidth()), centerY + offsety, 0);
        // The bottom-right corner draws bgMenu[2] using bgMenu[0]'s dimensions, so the two corner
        // images are expected to be the same size.
        g.drawRegion(this.bgMenu[2], 0, 0, this.bgMenu[0].getWidth(), this.bgMenu[0].getHeight(), 2, this.getWidth() - (dx + this.bgMenu[4].getWidth()), maxy, 0);
        g.drawImage(this.bgMenu[2], dx, maxy, 0);
        return offsety + (centerY + 10);
    }

    void StartGame() {
        int i;
        this.m_iTimeToShoot = 0;
        this.Globaltime = -1L;
        this.m_bTimeOut = false;
        this.m_bMatchEnd = false;
        this.m_iHalfTime = 0;
        this.m_iShootOut = 0;
        this.m_iTimeEvent = 0;
        this.m_iGameTime = 0L;
        int[] scores = this.m_aiTeamScore;
        scores[0] = 0;
        scores[1] = 0;
        this.m_fxAnimSelect = 983040;
        this.m_bSelectMode = false;
        this.m_bStart = false;
        this.paused = false;
        this.paused2 = false;
        this.m_iLastPlayerShoot = 10;
        this.m_iLastPlayerShootBlock = NULL_PLAYER;
        this.keyReleased = 0;
        this.keyPressed = 0;
        this.drawActorsNum = 0;
        this.m_iGoalTeam = 0;
        // In cup mode the up team set earlier is kept; otherwise team 1 always starts at the top.
        if (!this.m_bCupActive) {
            this.m_iUpTeam = 1;
        }
        this.mapX = 0;
        this.mapY = 23592960;
        this.m_fxSelectedX = 20447232;
        this.m_fxSelectedY = 23592960;
        this.m_bTimeEvent = false;
        if (xEngine.time) {
            // Match length in milliseconds: 150000 is 2.5 minutes when xEngine.time is set,
            // otherwise 5 minutes.
            this.m_iGameMaxTime = 150000;
        } else {
            this.m_iGameMaxTime = 300000;
        }
        // The tile screen is the view size plus a spare 16-pixel margin, rounded up to a multiple
        // of 16.
        this.initTileScreen(this.getWidth() + 16 + 15 >> 4 << 4, this.getHeight() + 16 + 15 >> 4 << 4);
        this.actors.removeAllElements();
        // 22 players followed by the ball
        for (i = 0; i < 23; i++) {
            try {
                int[] act = new int[16];
                if (i != 22) {
                    act[0] = 0;
                } else {
                    act[0] = 1;
                }
                act[4] = 0;
                this.actors.addElement(act);
            } catch (Throwable th1) {
                break;
            }
        }
        this.melody(R.raw.goal, 1);
        this.PrepareTeams();
        System.gc();
        this.keyPressed = 0;
    }

    private void askConfirm(Graphics g) {
        int centerY = 90;
        int offy = 40;
        g.setClip(0, 0, 800, 800);
        this.drawBGMenu(g, 2, centerY, 10, this.getHeight() - this.getHeight() / 5 - offy);
        g.drawImage(this.softk[0], 2, this.getHeight() - this.getHeight() / 5 - offy - this.softk[0].getHeight() - 1, 0);
        g.drawImage(this.softk[1], this.getWidth() - this.softk[1].getWidth() - 2, this.getHeight() - this.getHeight() / 5 - offy - this.softk[1].getHeight() - 1, 0);
        String yes = this.stringBank[58];
        String no = this.stringBank[59];
        int y = this.getHeight() - this.getHeight() / 5 - offy - this.softk[0].getHeight() / 2 - 1 - this.fontHeight / 2;
        int x1 = this.softk[1].getWidth() / 2 + 2 - this.getFontLen(yes, 0, yes.length()) / 2;
        int x2 = this.getWidth() - this.softk[1].getWidth() - 2 + this.softk[1].getWidth() / 2 - this.getFontLen(no, 0, no.length()) / 2;
        this.drawTextBox(yes, 0, x1, y, -1, -1, g);
        this.drawTextBox(no, 0, x2, y, -1, -1, g);
    }

    private void drawSoft(Graphics g) {
        if (this.curMenu == mLOGO || this.curMenu == mPRELOGO) return;
        g.setClip(0, 0, 800, 800);
        if (this.curMenu != mCREDITS && this.curMenu != mINSTRUCTIONS) {
            g.drawImage(this.softk[0], 10, this.getHeight() - this.softk[0].getHeight() - 1, 0);
        }
        if (this.curMenu != mPREOPTIONS) {
            g.drawImage(this.softk[1], this.getWidth() - this.softk[1].getWidth() - 10, this.getHeight() - this.softk[1].getHeight() - 1, 0);
        }
        String ok = this.stringBank[0];
        String back = this.stringBank[1];
        // Menus 1 and 11 relabel the right key with string 8, and menus 16 and 17 show yes/no
        // (strings 58 and 59) instead of ok/back.
        if (this.curMenu == mMAIN || this.curMenu == mPAUSED) {
            back = this.stringBank[8];
        }
        if (this.curMenu == mEXITGAME || this.curMenu == mEXIT) {
            ok = this.stringBank[58];
            back = this.stringBank[59];
        }
        int y = this.getHeight() - this.softk[0].getHeight() / 2 - 1 - this.fontHeight / 2;
        int x1 = this.softk[1].getWidth() / 3 + 10 - this.getFontLen(ok, 0, ok.length()) / 2;
        int x2 = this.getWidth() - this.softk[1].getWidth() - 10 + this.softk[1].getWidth() / 3 - this.getFontLen(back, 0, back.length()) / 2;
        if (this.curMenu != mCREDITS && this.curMenu != mINSTRUCTIONS) {
            this.drawTextBox(ok, 0, x1, y, -1, -1, g);
            // Touch areas are added only while firstTouch is set, because the static touch list
            // would otherwise grow by two entries every frame. The OK area reuses softk[1]'s size.
            if (this.firstTouch) {
                touch.addElement(new TouchButtons(10, this.getHeight() - this.softk[1].getHeight() - 1, this.softk[1].getWidth(), this.softk[1].getHeight(), -998));
            }
        }
        if (this.curMenu != mPREOPTIONS) {
            // Codes -998 and -999 mark the left and right soft keys in the touch list.
            if (this.firstTouch && this.curMenu != mPREOPTIONS) {
                touch.addElement(new TouchButtons(this.getWidth() - this.softk[1].getWidth() - 10, this.getHeight() - this.softk[1].getHeight() - 1, this.softk[1].getWidth(), this.softk[1].getHeight(), -999));
            }
            this.drawTextBox(back, 0, x2, y, -1, -1, g);
        }
    }

    private int drawTextBox(String[] strings, boolean[] active, Graphics g, int centerX, int centerY, boolean centered, int image, boolean arrowimage, int cucho) {
        // An int image value maps to the full overload: only 1 enables the image, and the last two
        // flags are inverted between the two cases.
        if (image != 1) return this.drawTextBox(strings, active, g, centerX, centerY, centered, false, arrowimage, false, true, true, cucho);
        return this.drawTextBox(strings, active, g, centerX, centerY, centered, true, arrowimage, false, true, false, cucho);
    }

    private int drawTextBox(String[] strings, boolean[] active, Graphics g, int centerX, int centerY, boolean centered, boolean image, boolean arrowimage, int cucho) {
        return this.drawTextBox(strings, active, g, centerX, centerY, centered, image, arrowimage, false, false, false, cucho);
    }

	private int drawTextBox(String []str,boolean []act,Graphics g,int x,int y,boolean bottom,boolean image_menu,boolean arrowimage,boolean bgGreen,boolean bgTitle,boolean bgSoccer,int cucho){
		int ret=0;
		if (bgGreen){
			y=30;
		}
		int w=0,i=0,added=0,h;
		int cx=0,cy;
		h=str.length;
		
		for (;i<h;i++){
			int wi=getFontLen(str[i], 0, str[i].length())+5;
			if (textOffset!=0){
				wi+=Math.abs(textOffset);
			}
			if (wi>w){
				w=wi;
			}
				if ((bgSoccer || bgGreen) && w>getWidth()-30){
					w=getWidth()-30;
				}
		}
		// Four pixels of padding on top of the widest line; the per-line width already includes
		// five pixels plus the absolute text offset, and is capped at screen width minus 30 for
		// soccer and green backgrounds.
		w+=4;
		cy=0;
		int fH;
		if (image_menu){
			fH=menu[0].getHeight();
			// vertical offset of the text inside the menu image
			cy=(menu[0].getHeight()/2)-(fontHeight/2);
		} else{
			cy=0;
			fH=fontHeight;
		}
		
		fH+=3;
		// Total box height: each row takes its image or font height plus three pixels, minus one
		// for the last row, so 4 rows of 20 give 4*23-1 = 91.
		h=h*fH-1;
		if (bgSoccer){
			drawBGMenu(g, 10, y, cy-10, y+cy+h-10);
		}
		int offy=0;
		
		if (bgGreen){
			drawBGMenu(g, 10, y, cy, getHeight()-(getHeight()/5)-offy);
			
			g.setClip(10,bgMenu[0].getHeight()+y,
					getWidth()-bgMenu[4].getWidth()-10,
					getHeight()-(getHeight()/5)-y-bgMenu[0].getHeight()-offy
					);
		}
		// A box taller than the screen (less the bottom fifth on green backgrounds) ignores the
		// given y and is placed at the scroll position, and maxMenuY records how far it can
		// scroll.
		if (h>getHeight()-((bgGreen)?getHeight()/5:0)){
			y=scrollMenuY;
			maxMenuY=(bgGreen)?getHeight()/5+h:h;
		}else{
			if (bgGreen){
				y+=bgMenu[0].getHeight();
			}
		}
		// Left edge of the box, centred on x; callers use it to place a flag beside the text.
		lastTextBoxX=x-(w>>1)+1;
		if (textOffset>0){
			lastTextBoxX+=textOffset;
			
		}
		if (textOffset>0){
			cx=x+1+(textOffset/2);
		}else if (textOffset<0){
			cx=x+1+(textOffset/2);
		}else{
			cx=x+1;
		}
		int oldx=x;
		for (i=0;i<str.length;i++){
			// In menu 11 the status stored on each touch button is the row index and each row's
			// arrow flag comes from menuArrowMap, whatever the caller passed.
			if (curMenu==mPAUSED){
				cucho=i;
			}
			if (bgSoccer){
				x=oldx-(getFontLen(str[i], 0, str[i].length())/2);
			}
			if (curMenu==mPAUSED){
				arrowimage=menuArrowMap[curMenu][i];
			}
			
			if (bgTitle && image_menu){
				// Touch areas are only added while firstTouch is set, so they are built once per
				// menu and not on every frame.
				if (firstTouch){
					touch.addElement(new TouchButtons(0,y+(fH*i)+1,getWidth(),menu[4].getHeight(),-999));
				}
				g.drawImage(menu[4],(getWidth()-menu[4].getWidth())/2,y+(fH*i)+1,0);
			}else if (image_menu&&arrowimage&&(act==null||act[i])){
				if (firstTouch){
					touch.addElement(new TouchButtons(menu[2].getWidth()/5,y+(fH*i)+1,getWidth()-(menu[2].getWidth()/5)-(menu[2].getWidth()/5),menu[4].getHeight(),13));
					touch.lastElement().setStatus(cucho);
					touch.addElement(new TouchButtons(0,y+(fH*i)+1,menu[2].getWidth()/5,menu[4].getHeight(),11));
					touch.lastElement().setStatus(cucho);
					touch.addElement(new TouchButtons(getWidth()-(menu[2].getWidth()/5),y+(fH*i)+1,menu[2].getWidth()/5,menu[4].getHeight(),13));
					touch.lastElement().setStatus(cucho);
				}
				g.drawImage(menu[2],(getWidth()-menu[2].getWidth())/2,y+(fH*i)+1,0);
			}else if (image_menu&&arrowimage&&!act[i]){
				if (firstTouch){
					touch.addElement(new TouchButtons(menu[2].getWidth()/5,y+(fH*i)+1,getWidth()-(menu[2].getWidth()/5)-(menu[2].getWidth()/5),menu[4].getHeight(),13));
					touch.lastElement().setStatus(cucho);
					touch.addElement(new TouchButtons(0,y+(fH*i)+1,menu[2].getWidth()/5,menu[4].getHeight(),11));
					touch.lastElement().setStatus(cucho);
					touch.addElement(new TouchButtons(getWidth()-(menu[2].getWidth()/5),y+(fH*i)+1,menu[2].getWidth()/5,menu[4].getHeight(),13));
					touch.lastElement().setStatus(cucho);
				}
				g.drawImage(menu[3],(getWidth()-menu[3].getWidth())/2,y+(fH*i)+1,0);
			}else if (image_menu&&(act==null||act[i])){
				if (firstTouch){
					touch.addElement(new TouchButtons(0,y+(fH*i)+1,getWidth(),menu[4].getHeight(),0));
					touch.lastElement().setStatus(cucho);
				}
				g.drawImage(menu[0],(getWidth()-menu[0].getWidth())/2,y+(fH*i)+1,0);
			}else if (image_menu&&!act[i]){
				if (firstTouch){
					touch.addElement(new TouchButtons(0,y+(fH*i)+1,getWidth(),menu[4].getHeight(),0));
					touch.lastElement().setStatus(cucho);
				}
				g.drawImage(menu[1],(getWidth()-menu[1].getWidth())/2,y+(fH*i)+1,0);
			}
			
			// too wide: split the line at a space near its middle
			if (getFontLen(str[i], 0, str[i].length())+5>w){
				// Searches backwards from four characters past the middle for a space; a line with
				// no space there is not drawn at all.
				for (int j=(str[i].length()/2)+4;j>=0;j--){
					if (str[i].charAt(j)==' '){
						if (bottom)
							drawTextBox(str[i].substring(0,j), 12,cx,y+(fH*i)+cy+1,-1,-1,g);
						else
							drawTextBox(str[i].substring(0,j), 9,x,y+(fH*i)+cy+1,-1,-1,g);
						if (bgSoccer){
							// Flags use the standings table of the player's group, four entries
							// per group, so the row index must stay below 4.
							int fl=m_aiCupStands[m_iYourGroup*4+i];
							drawFlag(fl, g, 25, (y+(fH*i)+cy+1));
						}
						// The second half goes one row lower, and the extra height is added to the
						// returned height and the scroll limit.
						cy+=fH+1;
						added+=fH+1;
						if (bottom)
							drawTextBox(str[i].substring(j,str[i].length()), 12,cx,y+(fH*i)+cy+1,-1,-1,g);
						else
							drawTextBox(str[i].substring(j, str[i].length()),9,x,y+(fH*i)+cy+1,-1,-1,g);
						maxMenuY+=fH+1;
						break;
					}
				}
			}else{
				if (bottom){
					drawTextBox(str[i],12,cx,y+cy+(fH*i)+1,-1,-1,g);
				}else{
					drawTextBox(str[i],9,x,y+(fH*i)+cy+1,-1,-1,g);
				}
				if (bgSoccer){
					int fl=m_aiCupStands[m_iYourGroup*4+i];
					drawFlag(fl, g, 25, (y+cy+(fH*i)+1+fontHeight/2-flag[0].getHeight()/2));
				}
			}
			// Returned height covers all rows so far plus any extra rows from split lines.
			ret=(i+1)*fH+added;
		}
		if (textOffset>0) {
			lastTextBoxX-=textOffset;
		}
		// textOffset applies to one call only and is cleared so the next box starts without it.
		textOffset=0;
		return ret;
	}

	private int drawSpec(int team,Graphics g,int x,int yy){
		System.out.println("AZAcenterY "+yy);
		int y=0;
		
		int team2[][]=
		{
				{255,20,20},
				{20,255,20},
				{20,20,255},
				{255,255,9}
		};
		int off[][]={
				{-1,-1},
				{-1,1},
				{1,-1},
				{1,1}
		};
		int pos=9;
		int spoff=21;
		int team3[]=new int[4];
		team3[0]=m_aiTeamSpec[team*4+1];
		team3[1]=m_aiTeamSpec[team*4+2];
		team3[2]=m_aiTeamSpec[team*4+3];
		// The fourth bar is derived from the first three: with 5, 5 and 4 it is (15+15+8-8)/4 = 7
		// quads.
		team3[3]=(team3[0]*3+team3[1]*3+team3[2]*2-8)/4;
		int cy=fontHeight+10;
		cy+=10;
		int maxy=yy+cy+fontHeight*4;
		cy=drawBGMenu(g, pos, yy, cy, maxy);
		for (int i=0;i<4;i++){ 
			int w=(getWidth()/5);
			y=cy;
			drawFont(stringBank[48+i], -1, -1,false, false, false, pos+8, y, g);
			y++;
			for (int j=0;j<team3[i];j++){
				int k=x+((bgquad[0].getWidth())*j+spoff);
				g.drawImage(bgquad[i],k,y,0);
			}
			cy+=fontHeight;
		}
		// Returns the y just below the last bar so the caller can keep laying out after the panel.
		return y+fontHeight+3;
	}

	private void drawFlag(int m_cit, Graphics g,int x,int y){
		g.drawImage(flag[m_cit], x, y, 0);
	}

	private void doMenu(Graphics g){
		String str[];
		boolean act[];
		int wi=g.getClipWidth();
		int hi=g.getClipHeight();
		int dy=10;
		int maxMenu=0;
		int minMenu=99;
		int numMenu=0;
		int py=dy;
		
		switch (curMenu){
		case mPRELOGO:
		case mLOGO:
			destMenuY=0;
			curMenuY=0;
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, 800, 800);
			if (curMenu==mPRELOGO){
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(prelogo, wi/2-prelogo.getWidth()/2, hi/2-prelogo.getHeight()/2, 0);
				// The first logo stays for 3 seconds, then the second for 5 seconds, before the
				// main menu opens.
				if (System.currentTimeMillis()-Globaltime>3000){
					firstTouch=true;
					curMenu=mLOGO;
					scrollMenuY=0;
					Globaltime=System.currentTimeMillis();
					return;
				}
				break;
			}
			g.setColor(0);
			int iLogoI=0;
			
			// On screens taller than 600 including the touch bar, the logo is centred vertically,
			// assuming a 720-pixel logo.
			if (getHeight()+touch_bar.getHeight()>600){
				iLogoI=((getHeight()+touch_bar.getHeight())/2)-360;
			}
			
			g.fillRect(0, 0, getWidth(), getHeight()+touchbar_y);
			g.drawImage(logo, 0, iLogoI,0);
			if (System.currentTimeMillis()-Globaltime>5000){
				firstTouch=true;
				destMenuY=0;
				curMenuY=0;
				// -1 marks that the splash timer has finished.
				Globaltime=-1;
				menuMain();
				return;
			}
			break;
		case mMAIN:
		case mCHOOSE_TEAM:
		case mCHOOSE_OPP:
		case mOPTIONS:
		case mYOUR_GROUP:
		case mNEXT_MATCH:
		case mCUP_WON:
		case mCUP_LOST:
		case mYOUR_GROUP_RANDOM:
		case mPREOPTIONS:
		case mEXIT:
		case mEXITGAME:
			int offY=0;
			if (curMenu==mMAIN){
				g.setClip(0,0,getWidth(),getHeight());
				g.drawImage(title,getWidth()-title.getWidth()>>1 ,py, 0);
				py=title.getHeight()+10;
			}
			for (int i=0;i<menuMap[curMenu].length;++i){
				if (i==minChoice){
					py+=dy;
				}
				int cm=menuMap[curMenu][i];
				// Entry 31 is hidden while no cup is running (m_iCupStage of -1).
				if (cm!=31||m_iCupStage!=-1){
					int lt=-1;
					str=new String[1];
					act=new boolean[1];
					if (py>0){
						if (i<minMenu) minMenu=i;
					}

					if ((curMenu==mOPTIONS||curMenu==mPREOPTIONS)&&i==1){
						str[0]=stringBank[cm]+(xEngine.sound?stringBank[26]:stringBank[27]);
					}else if ((curMenu==mOPTIONS||curMenu==mPREOPTIONS)&&i==2){
						str[0]=stringBank[cm]+
						(xEngine.time?stringBank[28]:stringBank[29]);
					}else if ((curMenu==mOPTIONS||curMenu==mPREOPTIONS)&&i==3){
						str[0]=stringBank[curLang+cm];
					}else if (cm==-1){
						lt=m_aiTeam[0];
						str[0]=m_aszTeamName[lt];
						textOffset=22;
					}else if (cm==-2){
						lt=m_aiTeam[1];
						str[0]=m_aszTeamName[lt];
						textOffset=22;
					}else if (cm==-11||cm==-12){
						++menuCount;
						if (menuCount>=48){
							menuCount=0;
						}
					}else if (cm==-30){
						str=new String[4];
						act=new boolean[4];
						py+=dy;
						for (int j=0;j<4;++j){
							lt=m_aiCupStands[m_iYourGroup*4+j];
							if (m_iCupStage==0){
								str[j]=m_aszTeamName[lt];
								textOffset=22;
							}
							else{
								str[j]=""+m_aiCupPoints[lt]+stringBank[34]+m_aszTeamName[lt];
								textOffset=22;
							}
							act[j]=true;
						}
					}else{
						str[0]=stringBank[cm];
					}
					// The current choice is drawn as the inactive image, which marks it as
					// selected.
					act[0]=curChoice!=i;
					if (cm==-11){
						if (!loading){
							int frame=cAnim[0][8+(menuCount/6)][menuCount%6];
							int spriteY=getHeight()/4;
							py=0;
							drawSprite(frame, wi>>1, spriteY, py);
						}
						py=drawSpec(m_aiTeam[0],g,wi>>1, getHeight()/4);
					}else if (cm==-12){
						if (!loading){
							// The second team's sprite frames start 32 past the first team's.
							int frame=cAnim[0][8+(menuCount/6)][menuCount%6]+32;
							int spriteY=getHeight()/3;
							py=0;
							drawSprite(frame, wi>>1, spriteY, py);
						}
						py=drawSpec(m_aiTeam[1],g,wi>>1,getHeight()/4);
					}else{
						// Entries starting below the clip are skipped and so don't count toward
						// maxMenu, which shows the down arrow.
						if (py<hi-3){
							if (curMenu==mNEXT_MATCH&&cm==-1){
								drawBGMenu(g, 10, py, 0, fontHeight*3+py+10);
								py+=5;
							}
							if (cm==-30){
								offY=drawTextBox(str, act, g, wi>>1,py,cm!=-30,2,menuArrowMap[curMenu][i],i);
							}else if (i==0 && curMenu!=mMAIN){	
							offY=drawTextBox(str, act, g, wi>>1,py,cm!=-30,1,menuArrowMap[curMenu][i],i);
							}
							else if ((curMenu==mMAIN && i!=0)||curMenu!=mMAIN){
							offY=drawTextBox(str,act, g, wi>>1,py,cm!=-30,(i==0)?false:(str.length>1)?false:i>=minChoice,menuArrowMap[curMenu][i],i);
							}
							
							py+=offY;
							numMenu=menuMap[curMenu].length-1;
							if (i>maxMenu) maxMenu=i;
							// On the main menu, entry 0 is the title row and gets no flag.
							if (curMenu==mMAIN&&i==0) continue;
						}
					}
					// Flags are only drawn for single-team entries; cup standings draw their own
					// flags inside the text box.
					if (cm!=-30&&lt>=0) {
						int precOffY=0;
						if (i<minChoice){
							drawFlag(lt, g, lastTextBoxX+2, py-offY-precOffY);
						}else{
							drawFlag(lt, g, lastTextBoxX+2, py-offY+(menu[0].getHeight()/2-fontHeight/2)-precOffY);
						}
					}
				}
			}
			// arrows showing that the menu can be scrolled
			if (minMenu>0){
				g.setColor(0x399CEF);
				g.fillArc(0, -10,20, 20, 245, 50);
				g.fillArc(wi-20-1, -10,20, 20, 245, 50);
			}
			if (maxMenu<numMenu){
				g.setColor(0x399CEF);
				g.fillArc(0, hi-11,20, 20, 65, 50);
				g.fillArc(wi-20-1,hi-11,20, 20, 65, 50);
			}
			break;
		case mINSTRUCTIONS://How to Play
			if (instructionsBank.length*(fontHeight+3)>getHeight()){
				py=10;
			}else 
				py=(getHeight()-instructionsBank.length*(fontHeight))>>1;
			drawTextBox(instructionsBank, null, g, wi>>1, py, true, false,false,true,false,false,0);
			break;
		case mCREDITS://Credits
			if (creditsBank.length*(fontHeight+3)>getHeight()){
				py=fontHeight+10;
			}else 
				py=(getHeight()-creditsBank.length*(fontHeight))>>1;
			drawTextBox(creditsBank, null, g, wi>>1, py, true, false,false,true,false,false,0);
			break;
		case mPAUSED:
		case mTACTICS:
			str=new String[menuMap[curMenu].length];
			act=new boolean[menuMap[curMenu].length];
			int i;
			for (i=0;i<menuMap[curMenu].length;++i){
				str[i]=stringBank[menuMap[curMenu][i]];
				if (menuMap[curMenu][i]==43){
					str[i]=str[i]+stringBank[m_aidTeamTactics[m_aiTeam[0]]+44];
				}
				act[i]=curChoice!=i;
			}
			// Centres the whole list vertically on the screen.
			py=(getHeight()-(str.length*menu[0].getHeight()+3))>>1;
			drawTextBox(str, act, g, wi>>1, py, true, true,false,i);
			break;
		default:
			break;

		}

		// The scroll moves up to 4 pixels per frame toward its target; a new target is only chosen
		// once it has arrived, and it moves by one step when the choice leaves the visible range.
		if (curMenuY<destMenuY){
			curMenuY+=2;
			if ((curMenuY)<destMenuY){
				curMenuY+=2;
			}
		}else if (curMenuY>destMenuY){
			curMenuY-=2;
			if ((curMenuY)>destMenuY){
				curMenuY-=2;
			}
		}else {
			if (curChoice>maxMenu){
				destMenuY-=dy;
			}
			if (curChoice<minMenu){
				destMenuY+=dy;
			}
		}
		drawSoft(g);
		// Cleared after the first full frame so later frames reuse the touch areas already built.
		firstTouch=false;
	}

	@Override
	public void gPaint(Graphics g)
	{
		// Touch buttons are rebuilt on every paint, so the list is cleared first.
		if (firstTouch)
		{
			touch.removeAllElements();
		}
		int wi = g.getClipWidth(),
			hi = g.getClipHeight();
		try
		{
	    	if (g_iGameState >= GS_GAME_START)
	    	{
	    		drawTileScreen(mapX >> 16, mapY >> 16);
	    		// The same sprite is drawn before and after the actors (the later call passes
	    		// true), so players sit between its two layers.
	    		drawSprite(100, (20447232 - mapX) >> 16, (44564480 - mapY) >> 16, 0);
	    		// Values 255, 0 and 11 get no yellow selection ellipse under the player.
	    		if (m_iPlayerA != NULL_PLAYER && m_iPlayerA != 0 && m_iPlayerA != 11)
	    		{
	    			int sPlayer[] = (int[])actors.elementAt(m_iPlayerA);
	        		g.setColor(0xffff00);
	        		g.fillArc(((sPlayer[1] - mapX) >> 16) - 7, (sPlayer[2] - mapY) >> 16, 15, 10, 0, 360);
	        	}
	    		// Locks against concurrent updates of drawActors while iterating up to
	    		// drawActorsNum.
	    		synchronized (drawActors)
	    		{
	    	    	int iBall = -1;
	    	    	for (int i = 0; i < drawActorsNum; i++)
	    	    	{
	    	    		int actor[] = (int[])drawActors[i];
	    	    		if (actor[0] == 1)
	    	    		{
	    	    			iBall = i;
	    	    			// Ball shadow sits on the ground, while the ball is lifted by its
	    	    			// height m_iYBall.
	    	    			drawSprite(99, ((actor[1] - mapX) >> 16) + 1, ((actor[2] - mapY) >> 16) + 1, 0);
	    	    			drawSprite(actor[3], (actor[1] - mapX) >> 16, ((actor[2] - mapY) >> 16) - m_iYBall, 0);
	    	    		}
	    	    		else
	    	    		{
	    		    		int px = (actor[1] - mapX) >> 16,
	    		    			py = (actor[2] - mapY) >> 16,
	    		    			dist = 0;
	    		    			
	    	    			int cazz = drawSprite(actor[3], px, py, 0);
	    	    			// off-screen player: draw an edge marker sized by distance
	    	    			if (cazz < 0 && Math.abs(actor[3]) < 64 && !bRadar)
	    	    			{
	    		    			if (px < 0)
	        	    			{
	        	    				dist -= px;
	        	    				px = 0;
	        	    			}
	        	    			if (px >= wi)
	        	    			{
	        	    				dist += px - wi;
	        	    			}
	        	    			if (py < 0)
	        	    			{
	        	    				dist -= py;
	        	    				py = 0;
	        	    			}
	        	    			if (py >= hi)
	        	    			{
	        	    				dist += py - hi;
	        	    			}
	        	    			// Marker size falls off with distance past the screen edge: under
	        	    			// 42 px it is 6, from 42 to 256 it is 256/dist (e.g. 128 gives 2),
	        	    			// beyond 256 no marker is drawn.
	        	    			if (dist > 256)
	        	    				dist = 0;
	        	    			else
	        	    			if (dist < 42)
	        	    				dist = 6;
	        	    			else
	        	    				dist = 256 / dist;
	        	    			// Right and bottom overshoot is clamped after sizing so the whole
	        	    			// square stays inside the clip.
	        	    			if (px >= wi)
	        	    				px = wi - dist;
	        	    			if (py >= hi)
	        	    				py = hi - dist;
	        	    			if (dist > 0)
	        	    			{
	        	    				g.setColor(0x000000);
	        	    				g.drawRect(px - 1, py - 1, dist + 1, dist + 1);
	        	    				// Team colors are stored as 12 shorts per team, read as an RGB
	        	    				// triple starting at the selected color offset.
	        	    				if (Math.abs(actor[3]) < 32)
	        	    					g.setColor(m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0]],
	        	    						m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0] + 1], 
	        	    						m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0] + 2]);
	        	    				else
	        	    					g.setColor(m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1]],
	        	    						m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1] + 1], 
	        	    						m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1] + 2]);
	        	    				g.fillRect(px, py, dist, dist);
	        	    			}
	        	    		}
	    	    		}
	    	    		if (bRadar)
	    	    		{
	    	    			// Radar scales pitch coordinates into the clip; the divide comes
	    	    			// before the multiply so the 16.16 value does not overflow int.
	    	    			int px = ((actor[1] / 624) * wi) >> 16,
	    	    			py = ((actor[2] / 720) * hi) >> 16;
	    	    			if (actor[0] == 1)
	    	    			{
	    	    				g.setColor(0xffffff);
	    	    				g.fillRect(px - 1, py - 1, 4, 4);
	    	    				g.setColor(0x000000);
	    	    				g.fillRect(px, py, 2, 2);
	    	    			}
	    	    			else
	    	    			if (Math.abs(actor[3]) < 64)
	    	    			{
	    	    				g.setColor(0x000000);
	    	    				g.drawRect(px - 2, py - 2, 5, 5);
	    	    				if (Math.abs(actor[3]) < 32)
	    	    					g.setColor(m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0]],
	    	    						m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0] + 1], 
	    	    						m_aiTeamColor[m_aiTeam[0] * 12 + m_aiTeamColorSco[0] + 2]);
	    	    				else
	    	    					g.setColor(m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1]],
	    	    						m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1] + 1], 
	    	    						m_aiTeamColor[m_aiTeam[1] * 12 + m_aiTeamColorSco[1] + 2]);
	    	    				g.fillRect(px - 1, py - 1, 4, 4);
	    	    			}
	    	    		}
	    	    	}
	    	    	drawSprite(100, (20447232 - mapX) >> 16, (44564480 - mapY) >> 16, 0, true);

	    	    	// a high ball is drawn again on top
	    	    	if (m_iYBall >= 15 && (iBall >= 0))
	    	    	{
						int actor[] = (int[])drawActors[iBall];
						drawSprite(actor[3], (actor[1] - mapX) >> 16, ((actor[2] - mapY) >> 16) - m_iYBall, 0);
					}
	    		}

	    		if (m_bSelectMode)
	    		{
	    			drawSprite(99, (m_iPanX - mapX) >> 16, (m_iPanY - mapY) >> 16, 0);
					g.setColor(0xff0000);
					// Select arrow bobs via m_fxAnimSelect, 40 px above the pan point in 16.16
					// units.
					g.fillArc(((m_iPanX - mapX) >> 16) - 10, (m_iPanY - mapY - (40 * 65536 - m_fxAnimSelect)) >> 16, 20, 20, 45, 90);
					g.setColor(0xff8888);
					g.fillArc(((m_iPanX - mapX) >> 16) - 10, (m_iPanY - mapY - (40 * 65536 - m_fxAnimSelect)) >> 16, 20, 20, 45, 45);
					g.drawArc(((m_iPanX - mapX) >> 16) - 10, (m_iPanY - mapY - (40 * 65536 - m_fxAnimSelect)) >> 16, 20, 20, 45, 90);
	    		}
	    		if (m_bAfterTouch)
	    		{
	    			g.setColor(0xff0000);
					g.fillRect((wi >> 1) - 2, hi - 6, 4, 4);
					g.setColor(0x000000);
					g.drawRect((wi >> 1) - 3, hi - 3, 5, 5);
					g.setColor(0xff8888);
	    			// After-touch bar grows right for positive and left for negative values, 6 px
	    			// per unit.
	    			if (m_iAfterTouch > 0)
	    				g.fillRect((wi >> 1) + 2, hi - 5, m_iAfterTouch * 6, 2);
	    			else
					if (m_iAfterTouch < 0)
						g.fillRect((wi >> 1) - 2 + (m_iAfterTouch * 6), hi - 5, -m_iAfterTouch * 6, 2);
				}
	    		String strings[] = new String[1];
	    		boolean active[] = {true, true};
	    		// Event banner stays for 1500 ms measured from Azatime; m_iTimeEvent only counts
	    		// down while the match is not over.
	    		if (m_bTimeEvent)
	    		{
	    			if (m_bMatchEnd)
	    			{
	    				strings = new String[] {m_aszTeamName[m_aiTeam[0]] + " - " + m_aszTeamName[m_aiTeam[1]],
	    					"" + m_aiTeamScore[0] + " - " + m_aiTeamScore[1]};
	    			}
	    			else
	    			{
	    				switch (g_iGameState)
	    				{
	    					case GS_GAME_CORNER_UP:
	    					case GS_GAME_CORNER_DOWN:
	    						strings[0] = stringBank[20];
	    					break;
	    					case GS_GAME_GOALKICK:
	    						strings[0] = stringBank[19];
	    					break;
	    					case GS_GAME_FOUL:
	    						strings[0] = stringBank[17];
	    					break;
	    					case GS_GAME_PENALTY:
	    						strings[0] = stringBank[18];
	    					break;
	    					case GS_GAME_THROW_IN:
	    						strings[0] = stringBank[23];
	    					break;
	    					case GS_GAME_START:
	    						if (m_bTimeOut)
	    						{
		    						if (m_iHalfTime > 3)
		    							strings[0] = stringBank[14];
		    						else
		    	     				if (m_iHalfTime > 1)
		    	     					strings[0] = stringBank[11];
		    	     				else
		    	     					strings[0] = stringBank[22];
	    						}
	    						else
	    							strings[0] = stringBank[21];
	    					break;
	    					// Unknown states end the event at once, leaving strings[0] null so no
	    					// box is drawn.
	    					default:
	    						m_bTimeEvent = false;
	    					break;
	    				}
	    			}
	    			if (strings[0] != null)
	    				drawTextBox(strings, active, g, wi >> 1, hi >> 1, true, false,false, 0);
					if (m_iTimeEvent == 0) {
						m_iTimeEvent = 1500;
						Azatime = System.currentTimeMillis();
					}
	    			if (!m_bMatchEnd)
	    				m_iTimeEvent -= m_iDelta;
	    			if ((System.currentTimeMillis() - Azatime) > 1500)
	    			{
	    				m_iTimeEvent = 0;
	    				m_bTimeEvent = false;
						m_bTimeOut = false;
	    				keyPressedAb = 0;
	    			}
	    		}
	    		// Score bar is always shown on screens wider than 150 px; on narrower ones only
	    		// while paused or during an event.
	    		if (paused || (m_bTimeEvent) || wi > 150)
	    		{
	    			strings = new String[1];
	    			
	    			//счет
	    			int fWi, timeTextX;
    				int xt = flag[0].getWidth() + 5 + 3;
	    			int score_Y_Text = 5 + (flag[0].getHeight() / 2) - (fontHeight / 2);
					int yt = score_Y_Text; 
	    			int yf;
	    			
	    			g.drawImage(bgscore, 5, 5, 0);
	    			yt = 5 + (bgscore.getHeight() / 2) - (fontHeight / 2);
	    			yf = 5 + (bgscore.getHeight() / 2) - (flag[0].getHeight() / 2);

        	    	strings[0] = "" + m_aiTeamScore[0];
        	    	// textOffset is set before each score so the two scores are placed on opposite
        	    	// sides.
        	    	textOffset = 22; 
        	    	drawTextBox(strings, active, g, xt, yt, false, false, false, 0);
					drawFlag(m_aiTeam[0], g, 5 + 1, yf);
        			fWi = getFontLen(strings[0], 0, strings[0].length());
	    			strings[0] = "-";
        	    	drawTextBox(strings, active, g, xt + fWi + 2, yt, false, false, false, 0);
        	    	fWi += getFontLen(strings[0], 0, strings[0].length());
        	    	textOffset = -22; 
	    			strings[0] = "" + m_aiTeamScore[1];
        	    	drawTextBox(strings, active, g, xt + fWi + 4, yt, false, false, false, 0);
					drawFlag(m_aiTeam[1], g, xt + 3 + fWi * 2, yf);
	    			// Match clock scaled so m_iGameMaxTime of play shows as 45 minutes; e.g. max
	    			// 180000 ms and 90000 ms elapsed gives (90*2700/180)/60 = 22. Seconds are not
	    			// shown.
	    			long iCTime = (((m_iGameTime / 1000L) * 45L * 60L) / (m_iGameMaxTime / 1000)) / 60L;
	    			// Extra time halves run a third as long on the display, so 45 becomes 15
	    			// minutes.
	    			if (m_bExtraTime)
	    				iCTime /= 3L;
	    			// Each later period adds the minutes of the periods already played to the
	    			// shown clock.
	    			if (m_iHalfTime > 0)
	    			{
	    				iCTime += 45L;
		    			if (m_bExtraTime)
		    			{
		    				if (m_iHalfTime > 1)
		    					iCTime += 45L;
		    				if (m_iHalfTime > 2)
		    					iCTime += 15L;
		    				if (m_bShootOut)
		    					iCTime += 15L;
		    			}
	    			}
	    			strings[0] = iCTime + ":00";
	    			
	    			fWi = getFontLen(strings[0], 0, strings[0].length());
					timeTextX = wi - fWi - 5;
		    		g.drawImage(bgscore, wi - bgscore.getWidth() - 5, 5, 0);

	    	    	drawTextBox(strings, active, g, wi - 5 - bgscore.getWidth() / 2 - fWi / 2, yt, false, false, false, 0);
	    		}
	    	} else
			if (g_iGameState == GS_MENU)
			{
	    		// Menu background centres the view on a fixed pitch point, taking half of the
	    		// 176x208 screen in 16.16 units.
	    		mapX = 20447232 - (w >> 1);
	    		mapY = 23592960 - (h >> 1);
	    		this.drawTileScreen(mapX >> 16, mapY >> 16);
	    		g.setClip(0,0, getWidth(), getHeight());
				doMenu(g);
			}
	    	if (paused)
			{
	    		g.setClip(0, 0, getWidth(), getHeight());
	    		doMenu(g);
	    	}
		} catch (Exception e)
	    {}
		// Delta is zero while paused so game time does not advance; otherwise it is at least 1 ms.
		if (paused || paused2)
			m_iDelta = 0;
		else
		{
			m_iDelta = System.currentTimeMillis() - m_iTime;
			if (m_iDelta == 0)
				m_iDelta = 1;
		}
		if (g_iGameState <= GS_GAME_START)
		{
			int count = 0;
			if (g_iGameState == GS_GAME_START && m_aiTeamScore[0] == 0)
			{
				count = m_aiTeamScore[1];
			}
		}
	}

    public void run() {
        while (true) {
        	m_iTime = System.currentTimeMillis();
    		for (int u = 0; u < 11; u++)
    		{
    			// Any positive extra velocity shrinks to a fifth each frame, so the 400000 boost
    			// set on a key press drops to 80000, then 16000, and fades within a few frames.
    			if (m_fxExtraVel[u] > 0)
    			m_fxExtraVel[u] /= 5;   			
    		}
    		try {
	           	  	// The match clock only advances while play is live. Otherwise Globaltime is
	           	  	// just re-stamped, so time spent paused, selecting or waiting for kickoff is
	           	  	// never added on resume.
	           	  	if (g_iGameState >= GS_GAME_START && !m_bTimeEvent && m_iFramesToStart == 0 && !m_bSelectMode && !paused) {
	           	  	// A Globaltime of -1 marks "no previous stamp", so the first live frame adds
	           	  	// nothing.
	           	  	if (Globaltime != -1) m_iGameTime += System.currentTimeMillis()-Globaltime;
	           	  		Globaltime = System.currentTimeMillis();
	           		} else if (g_iGameState >= GS_GAME_START) Globaltime = System.currentTimeMillis();
	        
	            if (g_iGameState == GS_MENU || paused) {
	            	if (++cnt >= 5) { 
	            		cnt = 0;
	            		blink = !blink; 
	            	}
	            	if (keyPressed == K_UP) {	            		
	            		// With no cup stage (-1), moving up from item 3 jumps straight to item 1,
	            		// skipping item 2.
	            		if (curMenu == mMAIN && m_iCupStage == -1 && curChoice == 3) { curChoice = 1; } 
	            		else {
	            			// Moving up from the first selectable item wraps to the last entry of
	            			// the current menu.
	            			curChoice = curChoice > minChoice ? curChoice - 1 : menuMap[curMenu].length - 1;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			// Scrolls the menu down by 10, but never past fontHeight * 2 + 10.
	            			if (scrollMenuY + 10 < fontHeight * 2 + 10) scrollMenuY += 10; else scrollMenuY = fontHeight * 2 + 10;
	            		}
	            	} else if (keyPressed == K_DOWN) {
	            		// The mirror of the up-key rule: with no cup stage, item 2 is skipped
	            		// going down from item 1.
	            		if (curMenu == mMAIN && m_iCupStage == -1 && curChoice == 1) { curChoice = 3; } 
	            		else {
	            			curChoice = curChoice < menuMap[curMenu].length - 1 ? curChoice + 1 : minChoice;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			// Scrolls up by 10, but never above getHeight() - maxMenuY - 10, so
	            			// the last item stays on screen.
	            			if (scrollMenuY - 10 > getHeight() - maxMenuY - 10) scrollMenuY -= 10; else scrollMenuY = getHeight() - maxMenuY - 10;
	            		}
	            	} else if (keyPressed == K_FIRE || keyPressed == K_SOFT_LEFT || keyPressed == K_PASS2) {
	            		int oldMenu = curMenu;
	            		scrollMenuY = 10;
	                	switch (curMenu) { 
	                	case mMAIN:
			        		firstTouch = true;
	                		if (logoMusic >= 0) melody(R.raw.logo, -1);
	                		logoMusic = -1;
	                		destMenuY = 0;
	                		m_bCupActive = false;
	                        switch (curChoice) {
	                        // This case falls through on purpose. Choice 1 sets the cup flag and
	                        // then opens the same team menu as choice 3.
	                        case 1: m_bCupActive = true;
	                        case 3:
	                        	curMenu = mCHOOSE_TEAM;
	                        	scrollMenuY = 0; 
	                        	minChoice = 2;
	                        	break;
	                        case 4:
	                        	curMenu = mINSTRUCTIONS;
	                        	scrollMenuY = fontHeight * 2 + 10;
	                        	break;
	                        case 2:
	                        	// If the record store fails, fall back to the main menu without
	                        	// decoding anything.
	                        	if (!xEngine.recordStore(false)) {
	                        		menuMain();
	                        		break;
	                        	}
	                        	scrollMenuY = 0; 
	                        	DecodeRecordBuffer();
	                        	CalcStands();                        	
	                        	// While m_iCupStage is below 4 the standings menu is shown; from
	                        	// stage 4 on, the next match is opened directly.
	                        	if (m_iCupStage < 4) {
			                		curMenu = mYOUR_GROUP;
			                		minChoice = 2;
	                        	} else {
	                        		menuNextMatch();
	                        	}
	                        	break;
	                        case 5:
	                        	curMenu = mOPTIONS;
	                        	scrollMenuY = 0; 
	                        	break;
	                        }                        	
	                		break;
	                	case mCHOOSE_TEAM:
	                		if (keyPressed == K_SOFT_LEFT) {
	                			firstTouch = true;
	                			destMenuY = 0;
	                			if (m_bCupActive) {
	                				NewCup(m_aiTeam[0]);
		                			curMenu = mYOUR_GROUP_RANDOM;
		                        	minChoice = 2;
				                	scrollMenuY = 0; 
	                			} else {
			                		curMenu = mCHOOSE_OPP;                		
			                		// The opponent defaults to the next team index, wrapping over
			                		// the 16 teams, e.g. 15 -> 0.
			                		m_aiTeam[1] = m_aiTeam[0] + 1; if (m_aiTeam[1] >= 16) m_aiTeam[1] = 0;
			                		ChangeTeamColors();
			                		scrollMenuY = 0;                		
	                			}
	                		} else {
	                			++m_aiTeam[0]; if (m_aiTeam[0] >= 16) m_aiTeam[0] = 0;
	                			ChangeTeamColors();
	                		}
		                	break;
	                	case mCHOOSE_OPP:
	                		if (keyPressed == K_SOFT_LEFT) {
	                			firstTouch = true;
	                			xEngine.attractmode = false;
	                			LoadGame(1);
	                			StartGame();
	                			minChoice = 0;
	                			curChoice = 1;
	                			curMenu = mPAUSED;
			                	scrollMenuY = 0; 
	                		} else {
		                		++m_aiTeam[1]; if (m_aiTeam[1] >= 16) m_aiTeam[1] = 0;
	
		                		ChangeTeamColors();
		                		// The two sides may not be the same team, so an equal pick is
		                		// stepped once more.
		                		if (m_aiTeam[1] == m_aiTeam[0]) {
		                			m_aiTeam[1]++; if (m_aiTeam[1] >= 16) m_aiTeam[1] = 0;
		                		}
		                		ChangeTeamColors();
	                		}
		                	break;
	                	case mEXIT:
	                		firstTouch = true;
	                		midlet.quit(); 
	                		return; 
	                	case mPREOPTIONS:
	                		if (keyPressed == K_SOFT_LEFT) {
	                			firstTouch = true;
	                			curMenu = mPRELOGO;
		                		scrollMenuY = 0;
		                		Globaltime = System.currentTimeMillis();
	                		} else {
			        			firstTouch = true;
	                			switch (curChoice) {
		                    	case 1:
		                    		xEngine.sound = !xEngine.sound;
		                    		if (xEngine.sound) {
		                				if (g_iGameState == GS_MENU) melody(R.raw.logo, 0);
		                			} else melody(-1, 0);
		                    		break;
		                    	case 2: xEngine.time = !xEngine.time; break;
		                    	case 3: 
		                    		++curLang;
		                    		if (curLang >= numLangs) curLang = 0;
		                    		switchLang(curLang);
		                    		break;
		                    	}
	                		}
	                	break;
	                	case mOPTIONS:

		        			firstTouch = true;
	                		switch (curChoice) {
	                    	case 1:
	                    		xEngine.sound = !xEngine.sound;
	                    		if (xEngine.sound) {
	                				if (g_iGameState == GS_MENU) melody(R.raw.logo, 0);
	                			} else melody(-1, 0);
	                    		break;
	                    	case 2: xEngine.time = !xEngine.time; break;
	                    	case 3: 
	                    		++curLang;
	                    		if (curLang >= numLangs) curLang = 0;
	                    		switchLang(curLang);
	                    		break;
	                    	case 4:
	                    		curMenu = mCREDITS; 
	                    		scrollMenuY = fontHeight * 2 + 10; 
	                    		break;
	                    	}
	                		break;
	                	case mINSTRUCTIONS:
	                		// How to play opened from the pause menu returns to it.
	                		if (g_iGameState >= GS_GAME_START) { firstTouch = true; minChoice = 0; curChoice = 0; curMenu = mPAUSED; break; }
	                	case mCUP_LOST:
	                	case mCUP_WON:
	                	case mLOGO:
		        			firstTouch = true;
	                		destMenuY = 0;	                	
	                		curMenuY = 0;	                	
	            			menuMain();
	                		break;
	                	case mYOUR_GROUP:
		        			firstTouch = true;
	                		menuNextMatch();
		                	scrollMenuY = 0;
	                		break;
	                	case mEXITGAME:
			        			firstTouch = true;
			        			paused = false;
			        			xEngine.attractmode = true;
			        			g_iGameState = GS_MENU;
			        			LoadGame(1);
			        			melody(R.raw.logo, 0);
		                		curChoice = 1;
		                		minChoice = 1;
		                		destMenuY = 0;
		                		curMenuY = 0;
		                		menuMain();
	                		break;
	                	case mCREDITS:
		        			firstTouch = true;
	                		curMenu = mOPTIONS; 
		                	scrollMenuY = 0;
	                		break;
	                	case mNEXT_MATCH:
		        			firstTouch = true;
		        			xEngine.attractmode = false;
		        			LoadGame(1);
		        			StartGame();
		        			minChoice = 0;
		        			curChoice = 1;
		        			curMenu = mPAUSED;
		                	scrollMenuY = 0;
	                		break;
	                	case mYOUR_GROUP_RANDOM:
		        			firstTouch = true;
		        			if (keyPressed == K_SOFT_LEFT) {
		        				menuNextMatch();
		        			} else if (keyPressed == K_FIRE) {
		        				RandomGroups();
		        			}
		                	scrollMenuY = 0;
	                		break;
	                	case mPAUSED:
	                		firstTouch = true;
	                		destMenuY = 0;
		                	scrollMenuY = 0; 
			        		switch (curChoice) {
			    			case 0: paused = false; break;
			        		case 1:
			    				loading = true;
			    				// The tile screen and old start positions are released before the
			    				// new tactic file is read. The tile screen is rebuilt only after
			    				// the resource is closed.
			    				freeTileScreen();
			    				m_aiStartPos[0] = null;
			    				System.gc();
			        			// Tactics cycle through 0..3 and wrap from 3 back to 0.
			        			m_aidTeamTactics[m_aiTeam[0]] = m_aidTeamTactics[m_aiTeam[0]] < 3 ? (byte)(m_aidTeamTactics[m_aiTeam[0]] + 1) : 0;						
			            		engine.resourceOpen(m_aszTacticName[m_aidTeamTactics[m_aiTeam[0]]] + ".tmr");
								m_aiStartPos[0] = engine.resourceReadShorts();
			    	            engine.resourceClose();					
			    	            System.gc();
			    	            // Tile buffer size is the screen plus 16, rounded up to a multiple
			    	            // of 16. For example, width 176 gives (176 + 31) >> 4 << 4 = 192.
			    	            initTileScreen(((this.getWidth()+16+15)>>4)<<4, ((this.getHeight()+16+15)>>4)<<4);
			    	            System.gc();
			    	            loading = false;
			            		break;
			        		case 2:
			                	curMenu = mINSTRUCTIONS; 
			                	scrollMenuY = fontHeight * 2 + 10; 
			                	minChoice = 1;
			                	break;
			        		case 3:
			        			curMenu = mOPTIONS;
			                	minChoice = 1;
			                	break;
			        		}
	                		break;
	                	}
	                	// entering a new menu starts at its first selectable item
	                	if (curMenu != oldMenu) curChoice = minChoice;
	                	xEngine.vibration = false;
	                	keyPressed = 0;
	                	keyPressedAb = 0;
	            	} else if (keyPressed == K_SOFT_RIGHT) {
	            		switch (curMenu) {
	            		case mMAIN:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = mEXIT;
	            			scrollMenuY = 0;
	            			break;
	            		case mCHOOSE_TEAM:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			scrollMenuY = 0;
	            			break;
	            		case mCHOOSE_OPP:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			scrollMenuY = 0;
	            			ChangeTeamColors();
	            			break;
	            		case mOPTIONS:
	            			if (g_iGameState >= GS_GAME_START) {
	            				firstTouch = true;
	            				minChoice = 0;
	            				curChoice = 0;
	            				curMenu = mPAUSED;
	            			} else {
	            				firstTouch = true;
	            				curChoice = 1;
	            				menuMain();
	            				scrollMenuY = 0;
	            			}
	            			break;
	            		case mINSTRUCTIONS:
	            			if (g_iGameState >= GS_GAME_START) { firstTouch = true; minChoice = 0; curChoice = 0; curMenu = mPAUSED; break; }
	            		case mCUP_LOST:
	            		case mCUP_WON:
	            		case mLOGO:
	            			firstTouch = true;
	            			curChoice = 1;
	            			destMenuY = 0;
	            			curMenuY = 0;
	            			menuMain();
	            			break;
	            		case mCREDITS:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = mOPTIONS;
	            			scrollMenuY = 0;
	            			break;
	            		case mYOUR_GROUP:
	            		case mNEXT_MATCH:
	            		case mYOUR_GROUP_RANDOM:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			break;
	            		case mPAUSED:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = mEXITGAME;
	            			scrollMenuY = 0;
	            			break;
	            		case mEXIT:
	            			firstTouch = true;
	            			curChoice = 1;
	            			destMenuY = 0;
	            			curMenuY = 0;
	            			menuMain();
	            			break;
	            		case mEXITGAME:
	            			firstTouch = true;
	            			minChoice = 0;
	            			curChoice = 1;
	            			curMenu = mPAUSED;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			paused = true;
	            			break;
	            		}
	            	} else if (keyPressed == K_LEFT || keyPressed == K_RIGHT) {
	                	switch (curMenu) { 
	                	case mCHOOSE_OPP:
	                		switch (curChoice) {
		                    case 2:
		                		// Left steps the index down and right steps it up, wrapping within
		                		// 0..15. A second step below skips the home team.
		                		if (keyPressed == K_LEFT) --m_aiTeam[1]; else ++m_aiTeam[1]; if (m_aiTeam[1] >= TEAMS) m_aiTeam[1] = 0; if (m_aiTeam[1] < 0) m_aiTeam[1] = TEAMS-1;
		                		ChangeTeamColors();
		                		if (m_aiTeam[1] == m_aiTeam[0]) {
		                			if (keyPressed == K_LEFT) --m_aiTeam[1]; else ++m_aiTeam[1]; if (m_aiTeam[1] >= TEAMS) m_aiTeam[1] = 0; if (m_aiTeam[1] < 0) m_aiTeam[1] = TEAMS-1;
		                		}
		                		ChangeTeamColors();
		                		break;
		                	}
	                		break;
	                	case mCHOOSE_TEAM:
	                		switch (curChoice) {
		                    case 2:
		                		if (keyPressed == K_LEFT) --m_aiTeam[0]; else ++m_aiTeam[0]; if (m_aiTeam[0] >= TEAMS) m_aiTeam[0] = 0; if (m_aiTeam[0] < 0) m_aiTeam[0] = TEAMS-1;
		                		ChangeTeamColors();
		                		break;
		                	}
	                		break;
	                	case mOPTIONS:
	                	case mPREOPTIONS:
				        	switch (curChoice) {
			                case 1:
			                	xEngine.sound = !xEngine.sound;
			                	// Here menu 15 only flips the flag; the music follows the sound
			                	// flag only from menu 4.
			                	if (curMenu == mOPTIONS) {
				                	if (xEngine.sound) {
				                		if (g_iGameState == GS_MENU) melody(R.raw.logo, 0);
				                	} else melody(-1, 0);
			                    }
			                	break;
			                case 2: xEngine.time = !xEngine.time; break;
			                // The language index wraps in both directions within 0..numLangs-1.
			                case 3: if (keyPressed == K_RIGHT) {
			                			++curLang;
			                			if (curLang >= numLangs) curLang = 0;
			                		} else {
			                			--curLang;
			                			if (curLang < 0) curLang = numLangs-1;			                		
			                		}
			                		switchLang(curLang);
			                		break;	    			
				        	}
				        	break;
	                	case mPAUSED:
	                		destMenuY = 0;
	                		switch (curChoice) {
	                		case 1:
		        				loading = true;
		        				freeTileScreen();
		        				m_aiStartPos[0] = null;
		        				System.gc();
		        				// Left/right cycle the tactic backward or forward through 0..3,
		        				// then reload the start positions as in menu 11's select case.
		        				if (keyPressed == K_LEFT) m_aidTeamTactics[m_aiTeam[0]] = m_aidTeamTactics[m_aiTeam[0]] > 0 ? (byte)(m_aidTeamTactics[m_aiTeam[0]] - 1) : 3;
		        				else m_aidTeamTactics[m_aiTeam[0]] = m_aidTeamTactics[m_aiTeam[0]] < 3 ? (byte)(m_aidTeamTactics[m_aiTeam[0]] + 1) : 0;						
			            		engine.resourceOpen(m_aszTacticName[m_aidTeamTactics[m_aiTeam[0]]] + ".tmr");
								m_aiStartPos[0] = engine.resourceReadShorts();
			    	            engine.resourceClose();					
			    	            System.gc();
			    	            initTileScreen(((this.getWidth()+16+15)>>4)<<4, ((this.getHeight()+16+15)>>4)<<4);
			    	            System.gc();
			    	            loading = false;
	                		}
	                	}
		        		xEngine.vibration = false;
		        		keyPressed = 0;
		        		keyPressedAb = 0;
	            	}
	            	// Menus 5, 9, 10 and 14 close on any remaining key, or when cheat is -1.
	            	if (keyPressed != 0 || cheat == -1) {
		                switch (curMenu) {
	                	case mINSTRUCTIONS:
	                		if (g_iGameState >= GS_GAME_START) { firstTouch = true; minChoice = 0; curChoice = 0; curMenu = mPAUSED; break; }
	                	case mCUP_LOST:
	                	case mCUP_WON:
	                	case mLOGO:
	    	            	firstTouch = true;
	    	            	menuMain();
		                	break;
		                }
		                keyPressed = 0;
		                keyPressedAb = 0;
	            	}
	            } 
	            // During play the same key opens menu 11 paused, with choice 0 (resume) selected.
	            if (keyPressed == K_SOFT_RIGHT) {
	            	minChoice = 0;
	        		curChoice = 0;
		            curMenu = mPAUSED;
		            keyPressedAb = 0;
		            keyPressed = 0;
		            paused = true;
	            }
	            // Pressing action 8 during a stoppage or the kickoff countdown speeds up the
	            // positioning.
	            if (keyPressedAb == AB_RUSH && (m_bTimeEvent || m_iFramesToStart > 0)) {
	            	bFastPositioning = true;
	            	keyPressed = 0;
	            }
	    		engine.doSync(0);
	            if (g_iGameState >= GS_GAME_START && !paused && !paused2) {
		    		// One boost at a time. A new one (25*16*1000 = 400000) is only given once the
		    		// previous one has decayed to 0. Index 255 means no controlled player.
		    		if (keyPressedAb == AB_RUSH && m_iPlayerA != NULL_PLAYER && m_fxExtraVel[m_iPlayerA] == 0) { m_fxExtraVel[m_iPlayerA] = 25*16*1000; keyPressed = 0; keyPressedAb = 0; }
		    		// Once time is up, ran shrinks as the overrun grows, down to 1. A period
		    		// therefore ends randomly a little after its nominal length, sooner the longer
		    		// it overruns.
		    		int ran = 100 - (int)(m_iGameTime - m_iGameMaxTime); if (ran < 1) ran = 1;
	    			// The period ends only when checkEnd() agrees and no stoppage or target
	    			// selection is in progress.
	    			if ((m_iGameTime >= m_iGameMaxTime) && checkEnd() && !m_bTimeEvent && !m_bSelectMode && GetRand(ran)==0) {
	            		m_bTimeEvent = true;
	    	    		m_bTimeOut = true;
	    	    		m_iGameTime = 0;
	    	    		// The sides swap ends at every period break.
	    	    		m_iUpTeam = m_iUpTeam == 0 ? 1 : 0;
	    	    		m_bStart = false;
	    	    		m_iLastPlayerShoot = 10;
	            		if (m_iHalfTime == 0) {
	            			m_iHalfTime = 1;
	            			melody(R.raw.half, 1);
	            			PrepareTeams();
	            		} else if (m_iHalfTime == 1) {
	            			m_iHalfTime = 2;	        				
	            			// Extra time is played only when allowed and the score is level. Each
	            			// extra period lasts a third of a regular period.
	            			if (m_bAllowExtraTime && m_aiTeamScore[0] == m_aiTeamScore[1]) {
	            				m_bExtraTime = true;
	            				m_iGameMaxTime /= 3; 
	            				melody(R.raw.half, 1);
	            				PrepareTeams();
	            			} else {
	    	            		m_bMatchEnd = true;
	            				melody(R.raw.end, 1);
	            			}
	            		} else if (m_iHalfTime >= 2) {
	            			m_iHalfTime++;
	            			if (m_aiTeamScore[0] == m_aiTeamScore[1]) {
	            				// A draw after both extra periods (m_iHalfTime reaching 4) goes to
	            				// a shootout. m_iShootOut counts the rounds.
	            				if (m_iHalfTime >= 3 + 1) doPenaltyShootout(m_iShootOut++);
	            				else { 
	            					PrepareTeams();	        						
	            					melody(R.raw.half, 1);
	            				}
	            			} else {
	    	            		m_bMatchEnd = true;
	            				melody(R.raw.end, 1);
	            			}
	            			
	            		}
	            	}
	    	    	// Results are handled only after the end-of-match stoppage has cleared.
	    	    	if (m_bMatchEnd && !m_bTimeEvent) {
	    	    		if (m_bCupActive) {
	    	    			// A cup match awards 3 points for a win and 1 each for a draw. The
	    	    			// goal totals store goal difference, e.g. 3-1 adds +2 and -2.
	    	    			m_aiCupTeam[0][1] = (byte) m_aiTeamScore[0];
	    	    			m_aiCupTeam[1][1] = (byte) m_aiTeamScore[1];
	    	    			if (m_aiTeamScore[0] == m_aiTeamScore[1]) {
	    	    				m_aiCupPoints[m_aiTeam[0]]++;
	    	    				m_aiCupPoints[m_aiTeam[1]]++;
		        			} else if (m_aiTeamScore[0] > m_aiTeamScore[1]) {
		        				m_aiCupPoints[m_aiTeam[0]] += 3;
		        			} else {
		        				m_aiCupPoints[m_aiTeam[1]] += 3;
		        			}
		        			m_aiCupGoals[m_aiTeam[0]] += m_aiTeamScore[0] - m_aiTeamScore[1];
		        			m_aiCupGoals[m_aiTeam[1]] += m_aiTeamScore[1] - m_aiTeamScore[0];
		        			CalcStands();
		        			
	    	    		} 
	    	    		if (m_bCupActive) {
	    	    			paused = false;
	    	    			xEngine.attractmode = true;
		                	destMenuY = 0;
		                	curMenuY = 0;
	    	    			g_iGameState = GS_MENU;
			            	if (m_iCupStage < 4) {
								curMenu = mYOUR_GROUP;
								minChoice = 2;
								curChoice = 2;
			            	} else {
			            		menuNextMatch();
			            	}
	    	    		} else {	    	    			
			            	paused = false;
			        		xEngine.attractmode = true;
	    	    			g_iGameState = GS_MENU;
	        				LoadGame(1);
	        				melody(R.raw.logo, 0);
	        				curMenu = mLOGO;
	        				curChoice = 1;
	    	    		}
    					keyPressed = 0;
    					keyPressedAb = 0;
	    	    	
	    	    	}
	                int iRet = handleActors();
	                // Kickoff happens once handleActors reports 0 and the start countdown has run
	                // out; GS_GAME_START then moves to GS_GAME_PLAY.
	                if (g_iGameState == GS_GAME_START && iRet == 0 && m_iFramesToStart == 0) {
						melody(R.raw.shor, 1);
	                	m_bStart = true;
	                	g_iGameState++;
	                }
	                if (m_bSelectMode) {
	                	// The shot target must be chosen within 120 frames, or the current pan
	                	// point is taken automatically.
	                	if (m_iTimeToShoot == 0) m_iTimeToShoot = 120*1;
	                	m_iTimeToShoot--;

	                	if (m_abController[AB_LEFT]) m_iPanX -= 10 << 16;
	                	else if (m_abController[AB_RIGHT]) m_iPanX += 10 << 16;
	                	if (m_abController[AB_UP]) m_iPanY -= 10 << 16;
	                	else if (m_abController[AB_DOWN]) m_iPanY += 10 << 16;
	                	// The target is fixed on action 6 or 7, or when the timer runs out. This
	                	// is never done during a stoppage.
	                	if (!m_bTimeEvent && (keyPressedAb == AB_PASS || keyPressedAb == AB_CROSS || m_iTimeToShoot == 0)) {
	                		m_fxSelectedX = m_iPanX;
	                		m_fxSelectedY = m_iPanY;
	                		keyPressed = 0;
	                		keyPressedAb = 0;
	                		m_iTimeToShoot = 0;
	                		m_bSelectMode = false;
	                	} 
	                	// The pan point stays within 0..624 by 0..720 pixels in fixed point.
	                	if (m_iPanX < 0) m_iPanX = 0; else if (m_iPanX > (624 << 16)) m_iPanX = 624 << 16;
	    				if (m_iPanY < 0) m_iPanY = 0; else if (m_iPanY > (720 << 16)) m_iPanY = 720 << 16;
		                // Eases toward 30 by a fifth of the gap each frame and jumps back to 15 on
		                // reaching 29, so the marker pulses continuously.
		                m_fxAnimSelect += ((30 << 16) - m_fxAnimSelect) / 5;
		                if (m_fxAnimSelect >= 29 << 16) m_fxAnimSelect = 15 << 16;	                
	                }
	            
	                
	                int x; int y;
	                // The camera follows actor 22 except early in the kickoff countdown, when it
	                // stays on the last shooter. Actor entries hold x at [1] and y at [2].
	                if (!m_bSelectMode && (g_iGameState != GS_GAME_START || m_iFramesToStart <= 50)) {
	                	m_iPanX = ((int[]) actors.elementAt(BALL))[1];
	                	m_iPanY = ((int[]) actors.elementAt(BALL))[2];
	                } else if (!m_bSelectMode) {
	                	m_iPanX = ((int[]) actors.elementAt(m_iLastPlayerShoot))[1];
						m_iPanY = ((int[]) actors.elementAt(m_iLastPlayerShoot))[2];
	                }
                    x = m_iPanX - (mapX+hw);
                    y = m_iPanY - (mapY+hh);
                    if (m_iFramesToStart>0) {
                    	m_iFramesToStart--;
                    }

	                // The camera covers a third of the remaining gap per frame, which smooths its
	                // motion.
	                mapX += x / 3; 
	                mapY += y / 3;
	                   
	                // Keeps the view inside the map. Map sizes are in pixels and are shifted to
	                // fixed point here.
	                if (mapX < 0) mapX = 0; else if (mapX > ((engine.mapWidth<<16) - w) ) mapX = ((engine.mapWidth<<16) - w);
	                if (mapY < 0) mapY = 0; else if (mapY > ((engine.mapHeight<<16) - h) ) mapY = ((engine.mapHeight<<16) - h);	                
	                // Drawing reads drawActors and drawActorsNum under the same lock, so the copy
	                // and sort must stay inside this block.
	                synchronized(drawActors) {
			                actors.copyInto(drawActors);
			                drawActorsNum = actors.size();
			
			                // sort actors by y for drawing, keeping track of the goalkeepers' indices
			                {
			                    // The goalkeepers start at indices 0 and 11. Every swap updates
			                    // these indices so they keep pointing to the same actors after
			                    // sorting.
			                    iGK1 = 0;
			                    iGK2 = 11;
				                for (int i = 0; i<drawActorsNum; i++) {
				                    for (int j = i+1; j<drawActorsNum; j++) {
				                    	int a[] = ((int[])drawActors[i]);
				                    	int b[] = ((int[])drawActors[j]);
		                                // Actors with a smaller y are moved forward, so they are
		                                // drawn first and sit behind those lower on screen.
		                                if (b[2] < a[2]) {             
				                            drawActors[i] = b;
				                            drawActors[j] = a;
		                                    if (i == iGK1) iGK1=j; 
		                                    else if (j == iGK1) iGK1=i;
		                                    if (i == iGK2) iGK2=j;
		                                    else if (j == iGK2) iGK2=i;
		                                	
		                                }
				                    }
				                }
			                }
	                }
	            } 
	            GameThread.requestRepaint(this);
	            // Waits for the frame interval before the next loop iteration.
	            engine.doSync(100);
	    	} catch (Exception e) {
	    		
	    	}
        }
        
    }
    



// ****************************************************************************** METHODS ***** //


	private boolean checkEnd()
	{
		int sBall[] = (int[])actors.elementAt(BALL);
		// 360 is half the 720 pitch height. The end test depends on which half the ball is in and
		// whether the owner's team is m_iUpTeam; a shoot-out never ends here.
		return m_bShootOut ? false : sBall[2] > 360 << 16 && m_iBallPlayer / 11 != m_iUpTeam ? true : sBall[2] < 360 << 16 && m_iBallPlayer / 11 == m_iUpTeam;
	}
	
	

	
	/**
	 * Sets the animation, restarts at frame 0 and adds the per-sprite frame offset in slot 15.
	 */
	private void startState(int [] chara, int anim)	{
		chara[4] = anim;
		chara[5] = 0;
		chara[3] = cAnim[chara[0]][anim][0];
		chara[3] += chara[15];
	}
	
	private void doState(int [] sprite){
		// The last entry of an animation row holds the next animation id, so reaching it chains
		// into that animation.
		if (sprite[5] == cAnim[sprite[0]][sprite[4]].length - 1) startState(sprite, cAnim[sprite[0]][sprite[4]][sprite[5]]);
		sprite[3] = cAnim[sprite[0]][sprite[4]][sprite[5]];
		sprite[3] += sprite[15];
		sprite[5]++;
	}


	/**
	 * Returns the distance in 16.16 and leaves the 16.16 unit direction in m_vVec; e.g. a 3,4
	 * offset gives 5<<16 and m_vVec 39321, 52428 (0.6, 0.8). m_vVec is zeroed when the distance is
	 * under one pixel, avoiding a divide by zero.
	 */
	long GetRoot(long _x1, long _y1, long _x2, long _y2)
	{
		long fxA = _x2 - _x1;
		long fxB = _y2 - _y1;
		// Each square is shifted back by 16 so the sum stays in 16.16 before isqrt.
		long fxLen = isqrt((fxA * fxA >> 16) + (fxB * fxB >> 16));
		if (fxLen >> 16 > 0)
		{
			m_vVec[0] = (int)(fxA / (fxLen >> 16));
			m_vVec[1] = (int)(fxB / (fxLen >> 16));
		}
		else
		{
			m_vVec[0] = m_vVec[1] = 0;
		}
		return fxLen;
	}

	/**
	 * Sends the ball toward the target and releases it: after this m_iBallPlayer is 255, meaning
	 * nobody holds the ball, so the owner's team is read before that.
	 */
	void Shoot(long _fxX, long _fxY, int _iForce, int _iZ, boolean _bOnlyOne)
	{
		int[] sBall = (int[])actors.elementAt(BALL);
		long fxLen = GetRoot((long)sBall[1], sBall[2], _fxX, _fxY);
		// Distance is clamped to 1..240 pixels so speed never comes from a zero or very long shot.
		if (fxLen >> 16 == 0)
		{
			fxLen = 1 << 16;
		}
		else if (fxLen >= 240 << 16)
		{
			fxLen = 240 << 16;
		}

		sBall[6] = m_vVec[0];
		sBall[7] = m_vVec[1];
		// Speed grows with the square root of distance plus force; e.g. 200 pixels and force 8
		// give isqrt(400<<16) = 20<<16, plus 8<<16 = 28<<16.
		sBall[8] = (int)isqrt(2 * fxLen) + (_iForce << 16);
		if (fxLen > 190 << 16)        	
		{
			// Long shots derive height from speed: with the numbers above, (28 - 8) >> 1 = 10. The
			// subtraction binds before the shift.
			sBall[10] = sBall[9] = (sBall[8] >> 16) - _iForce >> 1;
		}
		else
			sBall[9] = sBall[10] = _iZ;

		
		
		m_vBallTarget[0] = (int)_fxX;
		m_vBallTarget[1] = (int)_fxY;
		m_iLastTeamShoot = ((int[])actors.elementAt(m_iBallPlayer))[13];
		m_iLastPlayerShoot = m_iBallPlayer;
		m_iBallPlayer = NULL_PLAYER;

		// When only one shooter is blocked, the last shooter is recorded so that player cannot
		// take the ball straight back; 255 blocks nobody.
		if(_bOnlyOne)
			m_iLastPlayerShootBlock = m_iLastPlayerShoot;
		else
			m_iLastPlayerShootBlock = NULL_PLAYER;
	}
	
	boolean Tackle(int iTeam){
		int [] sPlayer1;		
		if (iTeam == 0)
			sPlayer1 = (int []) actors.elementAt(m_iPlayerA);
		else
			sPlayer1 = (int []) actors.elementAt(m_iPlayerB);
		int[] sBall = (int[])actors.elementAt(BALL);
			// Tackles only reach within 100 pixels of the ball; m_vVec then points from player to
			// ball.
			if (GetRoot((long)sPlayer1[1], sPlayer1[2], sBall[1], sBall[2]) > 100 << 16)
				return false;
			else
			{
				
				sPlayer1[10] = m_vVec[0];
				sPlayer1[11] = m_vVec[1];
	
				sPlayer1[12] = 10 << 16;
				// 21845 is about 1/3 in 16.16. A direction component at or below it counts as
				// straight, otherwise diagonal, giving eight tackle states 16..23.
				int iSec = 21845;				
				int i = 65536-iSec;
				// Torno lo stato di tackle
				int iState = 0;
				int iVec0=Math.abs(m_vVec[0]);
				int iVec1=Math.abs(m_vVec[1]);
				
				if (iVec0 <= iSec && m_vVec[1] < 0)
					iState = 20;
				else
				if (iVec0 <= iSec && m_vVec[1] > 0)
					iState = 16;
				else
				if (iVec1 <= iSec && m_vVec[0] < 0)
					// Se č andata solo avanti o indietro allora solo tackle orizzontale
					iState = 18;
				else
				if (iVec1 <= iSec&& m_vVec[0] > 0)
					iState = 22;
				else
				if (iVec0 > iSec && m_vVec[1] >0 && m_vVec[0] > 0)					
					iState = 23;
				else
				if (iVec0 > iSec && m_vVec[1] < 0 && m_vVec[0] > 0)					
					iState = 21;
				else
				if (iVec0 > iSec && m_vVec[1] > 0 && m_vVec[0] < 0)					
					iState = 17;
				else
				if (iVec0 > iSec && m_vVec[1] < 0 && m_vVec[0] < 0)					
					iState = 19;
				// Aggiusto il tackle in modo da far cadere il tackle dalla parte del pallone
				startState(sPlayer1, iState);
				
				// piccolo effetto sound
				melody(R.raw.takle,1);
				return true;
			}
	}

	/**
	 * Returns false only when no player holds the ball. Sectors are mirrored for the up team so
	 * both sides use the same corner numbers.
	 */
	boolean AutoShoot()
	{
	    if(m_iBallPlayer == NULL_PLAYER)
	        return false;

	    int[] sPlayer = (int[])actors.elementAt(m_iBallPlayer);
	    int iState = GetDisplacement(sPlayer[4]);
	    int iSector = GetSector(sPlayer);
	
	    int iCastSector = iSector;
	    if(sPlayer[13] == m_iUpTeam)
	        iCastSector = 11 - iSector;
	        
	    
	    boolean bVGoal = false;
	    if(sPlayer[13] != m_iUpTeam && (iState > 2 && iState < 6))
	        bVGoal = true;
	    else if(sPlayer[13] == m_iUpTeam && (iState < 2 || iState > 6))
	        bVGoal = true;
	
	
	    int iCPlayer;
	    if(sPlayer[13] != m_iUpTeam)
	        iCPlayer = SearchFirstInSector(sPlayer[13], 1, m_iBallPlayer);
	    else
	        iCPlayer = SearchFirstInSector(sPlayer[13], 10, m_iBallPlayer);
	    // outside the central shooting band: pass to the player in the corner sector
	    if((iCastSector == 0 || iCastSector == 2) && iCPlayer != NULL_PLAYER && !(sPlayer[1] >= 150<<16 && sPlayer[1] <= 474<<16))
	    {
	        int[] sCPlayer = (int[])actors.elementAt(iCPlayer);
	        Shoot(sCPlayer[1], sCPlayer[2], 2, 5, false);
	        
	        return true;	        
	    }
	
		int iP = SearchInCone(m_iBallPlayer, iState);
	
	    // Shoots at goal only when nobody is in the cone, the player faces the goal, and is within
	    // 190 pixels of that goal line.
	    if(iP == NULL_PLAYER && bVGoal && ((sPlayer[2] < 190<<16 && m_iUpTeam != sPlayer[13]) || (sPlayer[2] > 530<<16 && m_iUpTeam == sPlayer[13])))
	    {
	        if(m_iUpTeam == sPlayer[13])
	        {
	            if(m_iBallPlayer < 11)	//player
	            {
	                m_bAfterTouch = true;
	                m_iAfterTouch = 0;
	                Shoot(sPlayer[1] + m_vVec[0] * ((720 << 16) - sPlayer[2]), 720 << 16, 8, GetRand(3)+4, false);
	            }
	            else	//com
	            {
	                // 624<<15 is the pitch centre x, 312; the aim spreads randomly around it by a
	                // width reduced by ApplySpec.
	                Shoot((624 << 15) - ((90 - (ApplySpec(40, 1, 1) >> 1)) << 16) + (GetRand(180 - ApplySpec(40, 1, 1))<<16), 720 << 16, 8, GetRand(3)+4, false);
	            }
	        }
	        else
	        {
	            if(m_iBallPlayer < 11)      //player
	            {
	                m_bAfterTouch = true;
	                m_iAfterTouch = 0;
	                Shoot(sPlayer[1] + (m_vVec[0] * sPlayer[2]), 0, 8, GetRand(3)+4, false);
	            }
	            else    //com
	            {
	            	Shoot((624 << 15) - ((90 - (ApplySpec(40, 1, 1) >> 1)) << 16) + (GetRand(180 - ApplySpec(40, 1, 1))<<16), 0, 8, GetRand(3)+4, false);
	            }
	        }
	    }
	    else
	    {
	        if(iP != NULL_PLAYER)
	        {
	            int[] sP = (int[])actors.elementAt(iP);
	            Shoot(sP[1], sP[2], 2, 0, false);
	        }
	        else
	        {
	            // No receiver and no shot: plays the ball 80 pixels ahead in the facing direction.
	            Shoot(sPlayer[1] + m_vVec[0] * (80 << 16), sPlayer[2] + m_vVec[1] * (80 << 16), 2, 0, false);
	        }
	    }

	    // Sideways facings (2 and 6) cancel after-touch.
	    if(iState == 2 || iState == 6)
	        m_bAfterTouch = false;

	    return true;
	
	}
	
	public int GetDistance2(int x1, int y1, int x2, int y2)
	{
		int x = x2 - x1;
		int y = y2 - y1;
		x >>= 16;
		y >>= 16;
		int fxLen2 = x * x + y * y;
		return  fxLen2;
	}

	/**
	 * Pitch is 3 columns of 208 and 4 rows of 180 pixels, giving sectors 0..11; e.g. x 300, y 400
	 * gives 1 + 2*3 = 7.
	 */
	public int GetSector(int[] sActor)	
	{
		return (sActor[1] >> 16) / 208 + (sActor[2] >> 16) / 180 * 3; 
	}

	/**
	 * Bilinear blend of start positions from the sector and its neighbours toward the ball,
	 * written into slots 6 and 7 as 16.16. Flip mirrors the pitch for the other side.
	 */
	public void CalcInterpPos(int[] sActor, int[] sBall, int offs, int sect, boolean flip)	{
		int px = sBall[1] >> 16;
		int py = sBall[2] >> 16;
		if(flip)	{
			px = 624 - px;
			py = 720 - py;
			}
		// Offsets are measured from the sector centre, e.g. sector 7 centre is 312, 450.
		px = px - ((sect % 3) * 208 + 104);
		py = py - ((sect / 3) * 180 + 90);
	
	
		//sector
		int newSectX;
		int newSectY;
		if (px >= 0)
			newSectX = sect % 3 + 1;
		else
			newSectX = sect % 3 - 1;
		if (py >= 0)
			newSectY = sect / 3 + 1;
		else
			newSectY = sect / 3 - 1;
		//sector ok
		if (newSectX >= 2)
			newSectX = 2;
		else if (newSectX < 0)
			newSectX = 0;
		if (newSectY >= 3)
			newSectY = 3;
		else if (newSectY < 0)
			newSectY = 0;
		//procentuali
		int percX = Math.abs((px << 8) / 208);
		int percY = Math.abs((py << 8) / 180);
		if (percX > 255)
			percX = 255;
		if (percY > 255)
			percY = 255;
		if (percX < 0)
			percX = 0;
		if (percY < 0)
			percY = 0;
	
	
		int team;
		if(flip)
			team = m_iUpTeam;
		else
			if (m_iUpTeam == 1)
				team = 0;
			else
				team = 1;
		
		// The start table holds 20 entries per sector, so offs becomes relative to the sector's
		// block.
		offs = offs - sect * 20;
	
	    int quad[] = new int[4];
	    int quadPos[][] = new int[4][2];
	
	    quad[0] = sect;
	    quad[1] = (sect / 3) * 3 + newSectX;
	    quad[2] = (sect % 3) + newSectY * 3;
	    quad[3] = newSectY * 3 + newSectX;
	
	    for(int i = 0; i < 4; i++)
	    {
	        quadPos[i][0] = m_aiStartPos[team][quad[i] * 20 + offs];
	        quadPos[i][1] = m_aiStartPos[team][quad[i] * 20 + offs + 1];
	    }
	    for(int i = 0; i < 2; i++)
	    {
	        quadPos[0][i] = (quadPos[0][i] * (256 - percX) + quadPos[1][i] * percX) >> 8;
	        quadPos[2][i] = (quadPos[2][i] * (256 - percX) + quadPos[3][i] * percX) >> 8;
	        quadPos[1][i] = (quadPos[0][i] * (256 - percY) + quadPos[2][i] * percY) >> 8;
	    }
	    if (!flip){
	        sActor[6] = quadPos[1][0] << 16;
	        sActor[7] = quadPos[1][1] << 16;
	    }
	    else{
	        sActor[6] = (624 << 16) - (quadPos[1][0] << 16);
	        sActor[7] = (720 << 16) - (quadPos[1][1] << 16);
	    }

	}  
	
	/**
	 * Returns the actor index of the team's first player, other than _iExclude, whose slot 14
	 * equals the sector, or 255 when none.
	 */
	public int SearchFirstInSector(int _iTeam, int _iSector, int _iExclude)
	{
	    for(int i = _iTeam * 11; i < _iTeam * 11 + 11; i++)
	    {
	        int[] sPlayer = (int[])actors.elementAt(i);
	        if(i != _iExclude && sPlayer[14] == _iSector)
	            return i;
	    }
	    return NULL_PLAYER;
	}
	
	/**
	 * Picks the teammate nearest along x inside a 45 degree cone around the x axis; navigate 1
	 * looks right only, -1 left only. 255 means no one.
	 */
	public int SearchInConeX(int _iTeam, int iExclude, int fxXCone, int fxYCone, int iNavigateValue)
	{
	    int fxXMinLen = 16777215;
	    int iRet = NULL_PLAYER;
	    int[] actor;
	    for(int i = 0; i < 22; i++)
	    {
	        actor = (int[])actors.elementAt(i);
	        if(actor[13] == _iTeam && i != iExclude && 
				(iNavigateValue != 1 || fxXCone <= actor[1]) && (iNavigateValue != -1 || fxXCone >= actor[1]))
	        {
	            int fxXLen = Math.abs(fxXCone - actor[1]);
	            int fxY1 = fxYCone - fxXLen;
	            int fxY2 = fxYCone + fxXLen;
	            if(actor[2] > fxY1 && actor[2] < fxY2 && fxXLen < fxXMinLen)
	            {
	                fxXMinLen = fxXLen;
	                iRet = i;
	            }
	        }
	    }
	    
	    return iRet;
	}

	/**
	 * Maps the eight facing states to the cone search in that direction; any other state returns
	 * 255.
	 */
	public int SearchInCone(int iPlayer, int iState)
	{
	    int[] sPlayer = (int[])actors.elementAt(iPlayer);
	    return iState == 0 ? SearchInConeY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], 1) :
	                iState == 1 ? SearchInConeXY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], -1, 1) :
	                iState == 7 ? SearchInConeXY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], 1, 1) :
	                iState == 4 ? SearchInConeY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], -1) :
	                iState == 3 ? SearchInConeXY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], -1, -1) :
	                iState == 5 ? SearchInConeXY(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], 1, -1) :
	                iState == 2 ? SearchInConeX(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], -1) :
	                iState == 6 ? SearchInConeX(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], 1) : NULL_PLAYER;
	}

	/**
	 * Same as SearchInConeX with the axes swapped.
	 */
	public int SearchInConeY(int _iTeam, int iExclude, int fxXCone, int fxYCone, int iNavigateValue)
	{
	    int fxYMinLen = 16777215;
	    int iRet = NULL_PLAYER;
		int[] actor;
	    for(int i = 0; i < 22; i++)
	    {
	        actor = (int[])actors.elementAt(i);
	        if(actor[13] == _iTeam && i != iExclude && 
				(iNavigateValue != 1 || fxYCone <= actor[2]) && (iNavigateValue != -1 || fxYCone >= actor[2]))
	        {
	            int fxYLen = Math.abs(fxYCone - actor[2]);
	            int fxX1 = fxXCone - fxYLen;
	            int fxX2 = fxXCone + fxYLen;
	            if(actor[1] > fxX1 && actor[1] < fxX2 && fxYLen < fxYMinLen)
	            {
	                fxYMinLen = fxYLen;
	                iRet = i;
	            }
	        }
	    }

	    return iRet;
	}

	/**
	 * Diagonal search: nearest by Manhattan distance within the quadrant given by the two signs; 0
	 * allows both sides.
	 */
	public int SearchInConeXY(int _iTeam, int iExclude, int fxXCone, int fxYCone, int iNavigateValueX, int iNavigateValueY) 
	{
	    int fxYMinLen = 16777215;
	    int iRet = NULL_PLAYER;
		int[] actor;
	    for(int i = 0; i < 22; i++)
	    {
	        actor = (int[])actors.elementAt(i);
	        if(actor[13] == _iTeam && i != iExclude && 
				(iNavigateValueX <= 0 || fxXCone <= actor[1]) && (iNavigateValueX >= 0 || fxXCone >= actor[1]) &&
				(iNavigateValueY <= 0 || fxYCone <= actor[2]) && (iNavigateValueY >= 0 || fxYCone >= actor[2]))
	        {
	            int fxYLen = Math.abs(fxXCone - actor[1]) + Math.abs(fxYCone - actor[2]);
	            if(fxYLen < fxYMinLen)
	            {
	                fxYMinLen = fxYLen;
	                iRet = i;
	            }
	        }
	    }
	    
	    return iRet;
	}

	/**
	 * Integer square root of a 16.16 value's whole part, rounded to nearest, returned as 16.16;
	 * e.g. 25<<16 gives 5<<16, and 30<<16 gives 5<<16 (5.48 rounds down).
	 */
	public long isqrt(long x)
	{
	    long l = x >> 16;
	    long r = 0;
	    long m = 1 << 30;		//1073741824
	    m <<= 2;                //4294967296
	    do
	    {
	        long nr = r + m;
	        if(nr <= l)
	        {
	            l -= nr;
	            r = nr + m;
	        }
	        r >>= 1;
	        m >>= 2;
	    }while(m != 0);
	    
	    if(l > r)
	        r += 1;
	    
	    return r << 16;
	}

	/**
	 * Advances every actor by one frame: pad input for the controlled player, then movement,
	 * goalkeeper and formation targets for each player, then ball flight, possession, AI and set
	 * pieces. Indices 0..10 are team 0, 11..21 are team 1, and 22 is the ball. Index 0 and index
	 * 11 are the goalkeepers. The return value is 1 if any player moved this frame.
	 */
	int handleActors() {
		int iRet = 0;
		boolean bWalkAll = false;
		boolean bBallWalk = false;

		// process controlled actor
		if (g_iGameState == GS_GAME_PLAY && m_iPlayer != NULL_PLAYER) {
			int[] sPlayer = (int[]) actors.elementAt(m_iPlayer);
			// The controlled player's target is reset to its current position every frame. It only
			// moves if input pushes the target away again below.
			sPlayer[6] = sPlayer[1];
			sPlayer[7] = sPlayer[2];

			// stop moving
			if (this.keyPressedAb == AB_STOPGO) {
				this.m_bPlayerStopGo = !this.m_bPlayerStopGo;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			}

			// check movement input
			int curAngle = GetDisplacement(sPlayer[4]);
			int newAngle = -1;
			int newState = 8;

			if (keyPressedAb == AB_TURNRIGHT) {
				newState = 1;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			} else if (keyPressedAb == AB_TURNLEFT) {
				newState = -1;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			} else if (!m_bPlayerStopGo) {
				// move player forwards
				newState = 0;

			}

			if (this.m_abController[AB_UP] == true) { // up
				if (this.m_abController[AB_RIGHT] == true) { // right
					newAngle = 5;
				} else {
					if (this.m_abController[AB_LEFT] == true) { // left
						newAngle = 3;
					} else {
						newAngle = 4;
					}
				}
			} else {
				if (this.m_abController[AB_RIGHT] == true) { // right
					if (this.m_abController[AB_DOWN] == true) { // down
						newAngle = 7;
					} else {
						newAngle = 6;
					}
				} else {
					if (this.m_abController[AB_DOWN] == true) { // down
						if (this.m_abController[AB_LEFT] == true) { // left
							newAngle = 1;
						} else {
							newAngle = 0;
						}
					} else {
						if (this.m_abController[AB_LEFT] == true) { // left
							if (this.m_abController[AB_UP] == true) { // up
								newAngle = 3;
							} else {
								newAngle = 2;
							}
						}
					}
				}
			}

			if (!(newState == 8 && newAngle == -1)) {

				// The player turns at most one direction step every 250 ms, so holding the pad
				// rotates the facing gradually rather than snapping to it.
				if (newAngle != -1&&m_iMovementTime + 250 < m_iTime) {
					m_iMovementTime = m_iTime;

					// Finds the shortest turn from the current facing to the pad direction,
					// wrapped into -4..4. From facing 7 to pad 0 the difference is -7, which
					// becomes 1, so the player turns one step clockwise instead of seven steps the
					// other way.
					newAngle = (newAngle - curAngle) % 8;

					if (newAngle > 4) {
						newAngle -= 8;
					}
					if (newAngle < -4) {
						newAngle += 8;
					}

					if (newAngle > 0) {
						curAngle++;
					}
					if (newAngle < 0) {
						curAngle--;
					}
					this.m_bPlayerStopGo = false;
				} else {
					if (newState != 8) {
						// Keys 5 and 4 turn the facing by +1 or -1 when no direction is held. The
						// wrap below keeps the result within 0..7.
						curAngle += newState;
						this.m_bPlayerStopGo = false;

					}
				}

				if (curAngle < 0)
					curAngle = 7;
				else if (curAngle > 7)
					curAngle = 0;
				GetDisplacement(curAngle);
				// Places the move target one displacement step ahead of the player. The step is
				// shifted left 4 then 16, so each unit of m_vVec is 16 pixels in 16.16 fixed
				// point.
				sPlayer[6] += m_vVec[0] << 4 << 16;
				sPlayer[7] += m_vVec[1] << 4 << 16;
			}
		}

		m_iUpdateAI++;
		// process all actors
		for (int e = 0; e < actors.size(); e++) {
			int[] actor = (int[]) actors.elementAt(e);
			doState(actor);

			// update actor
			switch (actor[0]) {
			case 0: // let player run around according to behaviour
				if (actor[9] > 0)
					actor[9]--;

				if (actor[12] == 0 && actor[9] == 0) {

					// alter velocity according to attributes etc.
					int fxVel;
					if (m_iBallPlayer == e) {
						fxVel = 0x40000;
					} else {
						fxVel = 0x50000;
					}
					// The base speed is halved before ApplySpec adds the team's adjustment. The
					// ball carrier uses 0x40000 and is slower than the others, which use 0x50000.
					fxVel = (fxVel >> 1);
					fxVel = fxVel + ApplySpec(fxVel, e / 11, 2);
					if (e < 11) {
						if (m_fxExtraVel[e] > 0) {
							fxVel += m_fxExtraVel[e];
						}
					}

					int fxX = 1; // move faster across field
					if (g_iGameState == GS_GAME_PLAY) {
						if (e == 0 || e == 11) {
							// While play is running, goalkeepers move twice as fast sideways. This
							// lets them cover the goal mouth in time.
							fxX = 2;
						}
					}

					// calculate distance between target and current position
					int x = 0;
					int y = 0;
					
					// Fast positioning jumps actors straight to their targets in one frame. The
					// flag is cleared again at the end of this method.
					if(bFastPositioning){
						x=actor[6]-actor[1];
						y=actor[7]-actor[2];
						m_iFramesToStart=0;
					}else{

					// The step toward the target is clamped to the speed on each axis, and the
					// exact remainder is used on the last step so actors land on the target
					// without overshooting.
					if (actor[1] < actor[6] - fxVel * fxX) {
						x = fxVel * fxX;
					} else if (actor[1] > actor[6] + fxVel * fxX) {
						x = -fxVel * fxX;
					} else if (actor[1] != actor[6]) {
						x = actor[6] - actor[1];
					}
					if (actor[2] < actor[7] - fxVel) {
						y = fxVel;
					} else if (actor[2] > actor[7] + fxVel) {
						y = -fxVel;
					} else if (actor[2] != actor[7]) {
						y = actor[7] - actor[2];
					}

					 }
					// change position of actors

					// the position change happens for player 1 and team that can
					// play
					
					if (e == m_iPlayer || (e / 11 == 0 && !bStopTeam)
							|| (e / 11 == 1 && !bStopAI)) {
						// add to position
						actor[1] += x;
						actor[2] += y;

						// movement update and animation
						boolean bWalk = false;
						if (actor[4] >= 8 && actor[4] <= 15)
							bWalk = true;
						if (bWalk) {
							bWalkAll = true;
							if (e == m_iBallPlayer)
								bBallWalk = true;
						}

						// if actor is moving then update sector player is closest
						// too
						if (x != 0 || y != 0) {
							iRet = 1;
							actor[14] = GetSector(actor);
						}

						// check movement input
						int newAct = 0;
						if (x == 0 && y > 0)
							newAct = 8;
						else if (x < 0 && y > 0)
							newAct = 9;
						else if (x < 0 && y == 0)
							newAct = 10;
						else if (x < 0 && y < 0)
							newAct = 11;
						else if (x == 0 && y < 0)
							newAct = 12;
						else if (x > 0 && y < 0)
							newAct = 13;
						else if (x > 0 && y == 0)
							newAct = 14;
						else if (x > 0 && y > 0)
							newAct = 15;

						// The walk animation switches only when the step is big enough, more than
						// 0x28000 summed over both axes. This keeps tiny corrections from
						// restarting the animation every frame.
						if (actor[4] != newAct
								&& Math.abs(x) + Math.abs(y) > 0x28000) {
							startState(actor, newAct); // start walking routine
						} else if (bWalk && actor[8] > 0 && x == 0 && y == 0) {
							// actor[8] holds a standing direction plus 1 for when walking ends.
							// Zero means none, so after the walk the actor either faces that
							// direction or keeps the direction it was walking.
							startState(actor, actor[8] - 1);
							actor[8] = 0;
						} else if (bWalk && x == 0 && y == 0)
							startState(actor, actor[4] - 8); // stop because
															// player doesn't
															// need to move
					}

				} else if (actor[12] != 0) {
					// This is a knock-back or dive movement. The speed is in the high 16 bits of
					// actor[12] and falls by 2 each frame until the normal state returns.
					actor[1] += actor[10] * (actor[12] >> 16);
					actor[2] += actor[11] * (actor[12] >> 16);
					actor[12] -= 0x20000;

					// end of shot over so reset actor to normal state
					if (actor[12] <= 0) {
						actor[12] = 0;
						if (actor[4] >= 16)
							startState(actor, actor[4] - 16);
						else if (actor[4] >= 8)
							startState(actor, actor[4] - 8);
						actor[14] = GetSector(actor);
						// After a knock-back ends, the target is set to the landing spot so the
						// actor does not walk back to where it was hit.
						actor[6] = actor[1];
						actor[7] = actor[2];
					}
				}

				// select mode so can't move goalies
				if ((e == 0 || e == 11) && (!m_bSelectMode || g_iGameState >= GS_GAME_FOUL)) {

					// check if team is heading up the field and set goalie
					// y position
					boolean bUp = false;
					if (e / 11 == m_iUpTeam) {
						bUp = true;
					}

					// set goalie x and y positions
					int y = 0;
					int yGoalKick = 0;
					if (bUp) {
						y = 50 << 16;
						// A keeper holding the ball walks 15 pixels out of goal. On reaching that
						// spot it kicks the ball back into play.
						yGoalKick = y + (15 << 16);
					} else {
						y = 670 << 16;
						yGoalKick = y - (15 << 16);
					}

					if (this.m_iBallPlayer == e && yGoalKick == actor[2]
							&& !this.m_bShootOut) { // goalies can't pick up in
													// Shootout
						this.g_iGameState = GS_GAME_PLAY;
						// goalie kicks ball instead of throw in
						Shoot(this.m_fxSelectedX, this.m_fxSelectedY, 3, 5,
								false);
						this.m_fxSelectedX = 0x1380000;
						this.m_fxSelectedY = 0x1680000;

					} else if (this.m_iBallPlayer == e) { // hold ball a little
															// while
						actor[7] = yGoalKick;
					} else if (e == this.m_iPlayerA || e == this.m_iPlayerB) {
						// do nothing players will walk into goal keeper
						// so try to shoot over him - do nothing
					} else {
						// position keeper to keep ball in line with goal frame
						// get ball position
						int[] sBall = (int[]) actors.elementAt(BALL);
						if (this.m_iBallPlayer != NULL_PLAYER) {
							actor[6] = sBall[1];
							actor[7] = sBall[2];

						} else {
							actor[6] = m_vBallTarget[0];
							actor[7] = m_vBallTarget[1];

						}

						// The keeper's x target is clamped to the goal-frame span so the keeper
						// never leaves the goal mouth sideways.
						if (actor[6] < 0x1100000)
							actor[6] = 0x1100000;
						if (actor[6] > 0x1600000)
							actor[6] = 0x1600000;
						actor[7] = y;

						// set standing state
						if (bUp) {
							actor[8] = 1;
						} else {
							actor[8] = 5;
						}
					}
				}

				// do position offset stuff for AI players
				if (g_iGameState >= GS_GAME_PLAY && e != 0 && e != 11) {

					// get id of player and position to look at for obtaining
					// offset x, y
					int iOffSet = (e - 1 - actor[13] * 11) * 2;
					boolean bFlip = false;

					// get position from ball position - then offset depending
					// on team
					int[] sPlayer;
					int sect;
					if (m_iBallPlayer == NULL_PLAYER) {
						sPlayer = (int[]) actors.elementAt(BALL);
						sect = sPlayer[14];
						if (actor[13] == m_iUpTeam) {
							bFlip = true;
							// Teams heading up the field mirror the sector number, so sector s is
							// read as 11 - s in the shared table.
							sect = 11 - sect;
						}
						if (g_iGameState == GS_GAME_PLAY) {
							iOffSet += sect * 20 + 0;
						}
					} else if (this.m_iBallPlayer / 11 == actor[13]) {
						sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
						sect = sPlayer[14];
						if (actor[13] == m_iUpTeam) {
							bFlip = true;
							sect = 11 - sect;
						}
						if (g_iGameState == GS_GAME_PLAY || g_iGameState == GS_GAME_THROW_IN
								|| g_iGameState == GS_GAME_FOUL) {
							iOffSet += sect * 20 + 480;
						} else {
							iOffSet += m_iOffsetBallTeam;
						}
					} else {
						sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
						sect = sPlayer[14];
						if (actor[13] == m_iUpTeam) {
							bFlip = true;
							sect = 11 - sect;
						}
						if (g_iGameState == GS_GAME_PLAY || g_iGameState == GS_GAME_THROW_IN
								|| g_iGameState == GS_GAME_FOUL) {
							iOffSet += sect * 20 + 240;
						} else {
							iOffSet += m_iOffsetNoBallTeam;
						}
					}

					if ((e == this.m_iPlayerA || e == this.m_iPlayerB)
							&& g_iGameState == GS_GAME_PLAY) {
						// players chasing the ball keep their own target
					} else if ((g_iGameState == GS_GAME_THROW_IN || g_iGameState == GS_GAME_FOUL || g_iGameState == GS_GAME_PENALTY)
							&& e == m_iBallPlayer) {
						// do nothing, just stand still
					} else {

						// check to set actor pos from static array
						if (iOffSet >= 720) {
							if (!bFlip) {
								actor[6] = m_aiStartPos[(m_iUpTeam == 1 ? 0
										: 1)][iOffSet] << 16;
								actor[7] = m_aiStartPos[(m_iUpTeam == 1 ? 0 : 1)][iOffSet + 1] << 16;
							} else {
								// A flipped layout is mirrored through the field size, 0x2700000
								// by 0x2d00000.
								actor[6] = 0x2700000
										- (m_aiStartPos[m_iUpTeam][iOffSet] << 16);
								actor[7] = 0x2d00000
										- (m_aiStartPos[m_iUpTeam][iOffSet + 1] << 16);
							}

						} else {
							CalcInterpPos(actor, sPlayer, iOffSet, sect, bFlip);
						}

						if (m_iBallPlayer != NULL_PLAYER) {

							int[] sBallPlayer = (int[]) actors
									.elementAt(m_iBallPlayer);
							// make move forward if getting to close to player
							if (g_iGameState > GS_GAME_PLAY && g_iGameState != GS_GAME_CORNER_DOWN
									&& g_iGameState != GS_GAME_CORNER_UP && g_iGameState != GS_GAME_PENALTY) {
								// Teammates closer than 100 pixels on both axes to the ball
								// carrier are moved 100 pixels toward the nearer end. The
								// 150-pixel margin check stops them being pushed off the field.
								if (Math.abs(actor[6] - sBallPlayer[6]) < 0x640000
										&& Math.abs(actor[7] - sBallPlayer[7]) < 0x640000) {
									if (actor[7] < 0x1680000) {
										if (actor[7] > 0x960000) {
											actor[7] -= 0x640000;
										}
									} else {
										if (actor[7] + 0x960000 < 0x2d00000) {
											actor[7] += 0x640000;
										}
									}

								}
							}
						}
					}
				}
				break;
			case 1: // only ball is handled here
				// check buttons here - get side ball is kicked toward, etc.
				int iOlbBallPlayer = this.m_iBallPlayer;
				// Key 6 shoots and key 7 kicks 200 pixels in the facing direction. Both apply only
				// to the human team's outfield carrier, indices 1..10.
				if (g_iGameState == GS_GAME_PLAY && keyPressedAb == AB_PASS
						&& this.m_iBallPlayer < 11 && m_iBallPlayer != 0) {
					AutoShoot();
					this.keyPressed = 0;
					this.keyPressedAb = 0;
				} else if (g_iGameState == GS_GAME_PLAY && keyPressedAb == AB_CROSS
						&& this.m_iBallPlayer < 11 && m_iBallPlayer != 0) {
					int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
					GetDisplacement(sPlayer[4]);
					Shoot(sPlayer[1] + (m_vVec[0] << 16)
							* 200, sPlayer[2]
							+ (m_vVec[1] << 16) * 200, 2, 6, false);
					this.keyPressed = 0;
					this.keyPressedAb = 0;

				} else if (this.m_iPlayerA != NULL_PLAYER && this.m_iBallPlayer != 0
						&& this.m_iBallPlayer != 11 && g_iGameState == GS_GAME_PLAY
						&& keyPressedAb == AB_PASS) {
					int[] sPlayer = (int[]) actors.elementAt(m_iPlayerA);
					if (sPlayer[4] < 16)
						Tackle(0); // tackle enemy of closest player
					this.keyPressed = 0;
					this.keyPressedAb = 0;

				}

				// penalty shootout countdown
				if (m_bShootOut) {
					m_iShootOutCount--;
					if (m_iShootOutCount == 0) {
						// When the countdown reaches zero, the next penalty runs and the kick
						// counter moves on.
						doPenaltyShootout(m_iShootOut++);
					}
				}

				// after touch for ball while airborne
				if (m_iBallPlayer == NULL_PLAYER && actor[8] > 0) {
					// control ball while it is airborne
					if (actor[9] > 0 || m_iYBall > 0) {
						// m_iYBall is the ball's height and actor[9] is its vertical speed, which
						// gravity reduces by 2 each frame. After landing, the stored bounce speed
						// in actor[10] is halved and reused, so each bounce is lower than the one
						// before.
						m_iYBall += actor[9];
						actor[9] -= 0x2;
						if (m_iYBall < 0)
							m_iYBall = 0;
					} else if (actor[9] != 0) {
						actor[10] = actor[10] >> 1;
						actor[9] = actor[10];
					}

					int ballSpeed = actor[8] >> 16;
					// Aftertouch stops once the ball slows below speed 10.
					if (ballSpeed<10) {
						m_bAfterTouch = false;
					}
					if (m_bAfterTouch) {

						// set the after touch
						int aTouch = 0;
						if (m_abController[AB_RIGHT] == true) { // right
							aTouch = -1;
						} else if (m_abController[AB_LEFT] == true) { // left
							aTouch = 1;
						} else if (keyPressedAb == AB_TURNRIGHT) {
							if (m_iUpTeam == 1) {
								aTouch = -1;
							} else {
								aTouch = 1;
							}
						} else if (keyPressedAb == AB_TURNLEFT) {
							if (m_iUpTeam == 1) {
								aTouch = 1;
							} else {
								aTouch = -1;
							}
						}

						if (aTouch != 0) {
							m_iAfterTouch -= aTouch;

							// plus angle in direction of aftertouch
							if (aTouch < 0) {
								// Aftertouch bends the flight by shifting both direction
								// components in opposite ways by 0x1800.
								actor[6] += 0x1800;
								actor[7] -= 0x1800;
							} else {
								actor[6] -= 0x1800;
								actor[7] += 0x1800;
							}
							keyPressed = 0;
							keyPressedAb = 0;
						}
					}

					// set the ball state for flying ball
					if (actor[4] != 1)
						startState(actor, 1);

					actor[1] += actor[6] * ballSpeed;
					actor[2] += actor[7] * ballSpeed;
					actor[14] = GetSector(actor);
					// The ball loses 0xd555 of speed per frame. About 19 frames take away one
					// whole unit of speed.
					actor[8] -= 0xd555;

					// check for ball on floor which rebounds
				} else if (actor[4] == 1 && m_iBallPlayer == NULL_PLAYER) {
					startState(actor, 0); // ball is on ground not moving
					m_iYBall = 0;
					actor[9] = 0;

					// set actor position to be slightly in front of player
				} else if (m_iBallPlayer != NULL_PLAYER
						&& (g_iGameState == GS_GAME_PLAY || g_iGameState == GS_GAME_GOALKICK
								|| g_iGameState == GS_GAME_FOUL || g_iGameState == GS_GAME_PENALTY)) {
					int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
					GetDisplacement(sPlayer[4]);
					actor[1] = sPlayer[1] + (m_vVec[0] << 16) * 8;
					actor[2] = sPlayer[2] + (m_vVec[1] << 16) * 8;
					actor[14] = GetSector(actor);

					// make sure his stance matches ball's
					if (sPlayer[4] >= 8 && sPlayer[4] <= 15) {
						if (actor[4] != 1)
							startState(actor, 1);
					} else if (sPlayer[4] < 8 || sPlayer[4] > 15) {
						if (actor[4] == 1)
							startState(actor, 0);
					}

					m_iYBall = 0;
					actor[9] = 0;
					m_bAfterTouch = false;

					// set ball in front of player
				} else if (m_iBallPlayer != NULL_PLAYER) {

					int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
					startState(actor, 0); // ball is on ground not moving
					actor[1] = sPlayer[6];
					actor[2] = sPlayer[7];

					actor[9] = 0;
					actor[14] = GetSector(actor);
					m_iYBall = 0;
					m_bAfterTouch = false;
				}

				// look for ball's closest actor for auto picking up ball/steal
				// ball
				int iFirstTeam;
				int iLastTeam;
				// 0x640000 is the starting best distance. Only players nearer than this become
				// m_iPlayerA or m_iPlayerB.
				this.m_iLen2Min[1] = 0x640000; // max range for picking up the
												// ball
				this.m_iLen2Min[0] = 0x640000; // max range for picking up the
												// ball
				if (this.m_iBallPlayer == NULL_PLAYER) {
					iFirstTeam = 0;
					iLastTeam = 1;

					if (this.keyPressedAb == AB_STOPGO) { // skip current nearest player
						m_iPlayerIgnore = m_iPlayerA;
						keyPressed = 0;
						keyPressedAb = 0;
					}
				} else if (this.m_iBallPlayer >= 11) {
					iFirstTeam = 0;
					iLastTeam = 0;
					// When a team holds the ball, its closest-player entry is pinned to the
					// carrier at distance 0, and only the other team is searched.
					this.m_iLen2Min[1] = 0;
					this.m_iPlayerB = this.m_iBallPlayer;
					if (this.keyPressedAb == AB_STOPGO) { // skip current nearest player
						m_iPlayerIgnore = m_iPlayerA;
						keyPressed = 0;
						keyPressedAb = 0;
					}
				} else {
					iFirstTeam = 1;
					iLastTeam = 1;
					this.m_iLen2Min[0] = 0;
					this.m_iPlayerA = this.m_iBallPlayer;
				}

				int ballX;
				int ballY;
				if (this.m_iBallPlayer == NULL_PLAYER) {
					ballX = actor[1];
					ballY = actor[2];
				} else {

					GetDisplacement(((int[]) actors.elementAt(m_iBallPlayer))[4]);

					// With a carrier, distances are measured to a point 20 pixels ahead of the
					// ball. Chasers aim for where the carrier is heading.
					ballX = actor[1] + (m_vVec[0] << 16)
							* 20;
					ballY = actor[2] + (m_vVec[1] << 16)
							* 20;
				}

				for (int k = iFirstTeam * 11; k < (iLastTeam + 1) * 11; k++) {
					int[] oPlayerS = (int[]) actors.elementAt(k);

					if (k != m_iPlayerIgnore) {

						int iLen2 = GetDistance2(oPlayerS[1],
								oPlayerS[2], ballX, ballY);

						if (iLen2 < this.m_iLen2Min[k / 11]
								&& (m_iBallPlayer == NULL_PLAYER || (k != 0 && k != 11))
										&& k != this.m_iLastPlayerShootBlock) {
							this.m_iLen2Min[k / 11] = iLen2;
							if (k / 11 == 0)
								this.m_iPlayerA = k;
							else
								this.m_iPlayerB = k;

						}
					}
				}

				// distance of the chosen players to the ball
				if (this.m_iPlayerA != this.m_iBallPlayer) {
					int[] oPlayerS = (int[]) actors.elementAt(m_iPlayerA);
					this.m_iLen2Min[0] = GetDistance2(oPlayerS[1],
							oPlayerS[2], actor[1], actor[2]);
				}
				if (this.m_iPlayerB != this.m_iBallPlayer) {
					int[] oPlayerS = (int[]) actors.elementAt(m_iPlayerB);
					this.m_iLen2Min[1] = GetDistance2(oPlayerS[1],
							oPlayerS[2], actor[1], actor[2]);
				}

				// do the actual AI stuff here controlling the real players
				if (g_iGameState == GS_GAME_PLAY) {
					int[] sPlayerB = (int[]) actors.elementAt(m_iPlayerB);
					int[] sPlayerA = (int[]) actors.elementAt(m_iPlayerA);

					// offset the target while someone holds the ball
					int iVar = 0;
					if (this.m_iBallPlayer != NULL_PLAYER)
						iVar = 0x60000;

					if (this.m_iPlayerA != 0
							|| (this.m_iBallPlayer == NULL_PLAYER
									&& this.m_iLen2Min[0] <= this.m_iLen2Min[1] && actor[8] < 0x40000)) {
						if (this.m_iBallPlayer != this.m_iPlayerA
							&& sPlayerA[9] == 0) {
								// force ball position in their
								// direction
									sPlayerA[6] = actor[1] + iVar;
									sPlayerA[7] = actor[2] + iVar;
							
						}
					}
					
					if ((this.m_iPlayerB != 11)
							|| (this.m_iBallPlayer == NULL_PLAYER
									&& this.m_iLen2Min[1] <= this.m_iLen2Min[0] && actor[8] < 0x40000)) {
						int iSecPerc;
						// find a % chance to attempt a tackle
						if (this.m_iBallPlayer == NULL_PLAYER) {
							iSecPerc = 100;
						} else if (this.m_iUpTeam == 1) {
							// The tackle chance comes from sAiTackle indexed by the ball holder's
							// sector. It is mirrored for the up team, and a loose ball is always
							// chased.
							iSecPerc = sAiTackle[11 - sPlayerA[14]];
						} else {
							iSecPerc = sAiTackle[sPlayerA[14]];
						}

						int rn = GetRand(100);
						if (this.m_iBallPlayer != this.m_iPlayerB
								&& sPlayerB[9] == 0
								&& rn < iSecPerc
								&& (this.m_iLen2Min[1]<iSecPerc*50||GetRand(100)<ApplySpec(25,1,3))) {
							
							if(!bNoFollow){
								sPlayerB[6] = actor[1] - iVar;
								sPlayerB[7] = actor[2] - iVar;
							}

							// tackle when the chance is good or the target is reached
							if (this.m_iBallPlayer == this.m_iPlayerA && GetRand(100)<15+(iSecPerc/10)
									|| (sPlayerB[6] == sPlayerB[1] && sPlayerB[7] == sPlayerB[2])) {
																							
								if (sPlayerB[9] == 0&&!bStopAITackle) {
									Tackle(1);
								}
							}
						}
					}
					
					// this bit of code handles AI behaviour when in control of
					// the ball.

					if (this.m_iBallPlayer == this.m_iPlayerB
							&& this.m_iBallPlayer != 11) {

						if (sPlayerB[13] == this.m_iUpTeam) {
							// The AI carrier runs straight toward the far goal, targeting 16
							// pixels ahead each frame.
							sPlayerB[7] = sPlayerB[2] + 0x100000;
						} else {
							sPlayerB[7] = sPlayerB[2] - 0x100000;
						}

						// m_iTurn is a countdown reseeded to 30..70 frames. While it is above 40
						// the carrier veers toward the middle of the field.
						if (this.m_iTurn < 0) {
							this.m_iTurn = 30 + GetRand(5) * 10;
						}

						// set turn position of player
						if (sPlayerB[1] >= 0x14c0000
								&& sPlayerB[1] <= 0x1f80000
								&& sPlayerB[2] > 0x640000
								&& sPlayerB[2] < 0x26c0000 && this.m_iTurn > 40) {
							sPlayerB[6] = sPlayerB[1] - 0x100000;

						} else if (sPlayerB[1] < 0x1240000
								&& sPlayerB[1] >= 0x780000
								&& sPlayerB[2] > 0x640000
								&& sPlayerB[2] < 0x26c0000 && this.m_iTurn > 40) {
							sPlayerB[6] = sPlayerB[1] + 0x100000;
						}
						m_iTurn--;
						// take the shot

						boolean bVGoal = false;
						int iState = GetDisplacement(sPlayerB[4]);

						// The carrier shoots when facing the opponent's goal inside shooting
						// range. Otherwise it takes a random 7% chance to shoot each frame.
						if (sPlayerB[13] != this.m_iUpTeam
								&& iState > 2 && iState < 6) {
							bVGoal = true;
						} else if (sPlayerB[13] == this.m_iUpTeam
								&&( iState < 2 ||iState > 6)) {
							bVGoal = true;
						}

						if (bVGoal
								&& ((sPlayerB[2] < 0xbe0000 && this.m_iUpTeam != sPlayerB[13]) || (sPlayerB[2] > 0x2120000 && this.m_iUpTeam == sPlayerB[13]))) {
							AutoShoot();
						} else if (GetRand(100) < 7) {
							AutoShoot();
						}
					}

					// AI code for picking up deflected ball
					if (this.m_iBallPlayer == NULL_PLAYER) {
						int a;
						int b;

						// Goalkeepers get 30 extra pick-up range and 15 extra pick-up height.
						if (this.m_iPlayerA == 0) {
							a = 30;
						} else {
							a = 0;
						}

						if (this.m_iPlayerB == 11) {
							b = 30;
						} else {
							b = 0;
						}

						// The previous holder can never pick the ball straight back up, which
						// prevents re-catching your own kick.
						if (iOlbBallPlayer != this.m_iPlayerA
								&& this.m_iLen2Min[0] <= this.m_iLen2Min[1]
								&& this.m_iLen2Min[0] < 70 + a
								&& this.m_iYBall < 15 + a / 2) {
							this.m_iBallPlayer = this.m_iPlayerA;
							sPlayerA[11] = 0;
							sPlayerA[10] = 0;

							if (this.m_iUpTeam == 0) {
								startState(sPlayerA, 8);
							} else {
								startState(sPlayerA, 12);
							}
						} else if (iOlbBallPlayer != this.m_iPlayerB
								&& this.m_iLen2Min[1] < this.m_iLen2Min[0]
								&& this.m_iLen2Min[1] < 70 + b
								&& this.m_iYBall < 15 + b / 2) {
							this.m_iBallPlayer = this.m_iPlayerB;
							sPlayerB[11] = 0;
							sPlayerB[10] = 0;
						}

						// collision between players
					} else if (this.m_iBallPlayer != NULL_PLAYER && this.m_iYBall < 15) {
						int iPlayerNoBall;

						if (this.m_iBallPlayer == this.m_iPlayerA)
							iPlayerNoBall = this.m_iPlayerB;
						else
							iPlayerNoBall = this.m_iPlayerA;
						
						//find distance between players 
						long iLen;
						if(this.m_iBallPlayer == this.m_iPlayerA){
							iLen=this.m_iLen2Min[1];
							}else{
							iLen=this.m_iLen2Min[0];
							}
						
						//check for collision for chance to succeed
						if( iLen < 80 ) {
							
							int[] sP = (int[]) actors.elementAt(iPlayerNoBall);
							// A challenge needs the defender to be in tackle state 16 or above.
							// Human defenders succeed half the time. At zero distance it is always
							// a coin flip.
							if (sP[4] >= 16
									&& ((iPlayerNoBall / 11) != 0 || (GetRand(100) < 50)) || (iLen==0&& GetRand(100)<50)) {

								int[] sP2 = (int[]) actors.elementAt(m_iBallPlayer);
								
								// create bounceback from collision
								sP2[9]=10;
								// attempt tackle for ball/regain ball from
								// bounce
								int iRand = GetRand(100);
								// 15% of close challenges are fouls. The ball is placed 60 pixels
								// in front of the fouled carrier, and GS_GAME_FOUL shows where the foul
								// happened.
								if (iLen < 50&& iRand<15) { // foul
									m_iPanX = m_fxSelectedX = sP2[1];

									if (sP2[13] != this.m_iUpTeam) {
										startState(sP2, 4);
										m_iPanY = m_fxSelectedY = sP2[2] - 0x3c0000;
									} else {
										startState(sP2, 0);
										m_iPanY = m_fxSelectedY = sP2[2] + 0x3c0000;
									}

									// turn on select mode - only to show ball area where foul occurred
									// done so don't have to create custom code for this case
									m_bSelectMode=(sP2[13]==0);
		                            g_iGameState = GS_GAME_FOUL;
		                            Azatime = System.currentTimeMillis();
		                            m_bTimeEvent =true;

		                            // foul inside a penalty area gives a penalty
		                            if (sP2[13] != this.m_iUpTeam && sP2[1] > 0xaa0000 && sP2[1] < 0x1c60000
											&& sP2[2] > 0x280000 && sP2[2] < 0x870000) {
										doPenalty(1, sP2[13]);

										sP2[1] = sP2[6] = m_iPanX;

										sP2[7] = sP2[2] = 0x680000;
									} else if (sP2[13] == this.m_iUpTeam
											&& sP2[1] > 0xaa0000 && sP2[1] < 0x1c60000
											&& sP2[2] < 0x2a80000 && sP2[2] > 0x2490000) {
										doPenalty(0, sP2[13]);
										sP2[1] = sP2[6] = m_iPanX;

										sP2[7] = sP2[2] = 0x2680000;
									} else {
		                                melody(R.raw.shor,1);



									}

								} else if (iRand < 90
										&& iPlayerNoBall == this.m_iPlayerA) {									
										this.m_iBallPlayer = iPlayerNoBall;
										this.m_iPlayerIgnore=-1;
									
								} else if (iRand<60) {
									this.m_iBallPlayer = iPlayerNoBall;
									this.m_iPlayerIgnore=-1;
								} else { // clear ball
									this.m_iBallPlayer = iPlayerNoBall;
									this.m_iPlayerIgnore=-1;
									Shoot(sP[1] + sP[10] * 60, sP[2]
											+ sP[11] * 60, 3, 10, false);
								}

							}
						}
					}

					// set controlled actor as the one with the ball
					if (this.m_iBallPlayer > 0 && this.m_iBallPlayer < 11) {
						this.m_iPlayer = this.m_iBallPlayer;
					} else {
						this.m_iPlayer = NULL_PLAYER;
					}

					// set field for free kick
					if ((this.m_iBallPlayer == 0 || this.m_iBallPlayer == 11)
							&& this.g_iGameState != GS_GAME_GOALKICK) {
						g_iGameState = GS_GAME_GOALKICK;
						this.m_iOffsetNoBallTeam = 0x348;
						this.m_iOffsetBallTeam = 0x35c;
					}

				}

				boolean bCpu = false;
				if (this.m_iBallPlayer / 11 != 0) {
					bCpu = true;
				}

				boolean bCheck1 = false;
				// Set pieces are taken only after the carrier has stopped walking and no select or
				// timed event is pending. The CPU also waits for its team to stop walking, except
				// for a random 5% chance each frame.
				if (!bBallWalk && !m_bSelectMode && !m_bTimeEvent) {
					bCheck1 = true;
				}

				boolean bCheck2 = false;
				if (!bWalkAll || GetRand(100) < 5 || !bCpu) {
					bCheck2 = true;
				}
				// do throw in switching and play on

				if (bCheck1
						&& (!bWalkAll || !bCpu) && (g_iGameState == GS_GAME_CORNER_UP || g_iGameState == GS_GAME_CORNER_DOWN)) {
					// set ball state when throw in chosen and ball walking is
					// over
					Shoot(this.m_fxSelectedX, this.m_fxSelectedY, 2, 5, true);
					this.g_iGameState = GS_GAME_PLAY;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;

					// do cpu throw in
				} else if (bCheck1
						&& bCheck2&& g_iGameState == GS_GAME_THROW_IN) {
					// set ball state when throw in chosen and ball walking is
					// over
					int iPlayer = NULL_PLAYER;
					if (actor[1] >= 0x1380000&& m_iBallPlayer / 11 != 0) {
						iPlayer = SearchInCone(m_iBallPlayer, 2);
					} else if(m_iBallPlayer / 11 != 0){
						iPlayer = SearchInCone(m_iBallPlayer, 6);
					}

					if (iPlayer == NULL_PLAYER) {
						Shoot(this.m_fxSelectedX, this.m_fxSelectedY, 0, 2,
								true);
					} else {
						int[] sPlayer = (int[]) actors.elementAt(iPlayer);
						Shoot(sPlayer[1], sPlayer[2], 0, 2, true);
					}

					this.g_iGameState = GS_GAME_PLAY;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;

					// do CPU free kick
				} else if (bCheck1
						&& bCheck2&& (this.g_iGameState == GS_GAME_FOUL ||  this.g_iGameState == GS_GAME_PENALTY)) {
					// set ball state when free kick chosen and ball walking is
					// over
					int iPot = 3;

					if (this.g_iGameState == GS_GAME_PENALTY)
						iPot = 6;

					// find a pass
					int iPlayer;

					// A free kick searches for a pass within a cone toward the attacking
					// direction. State 8, the penalty, never passes and shoots at the selected
					// spot instead.
					if (m_iBallPlayer / 11 == m_iUpTeam) { // up team so search
															// from sector 0
						iPlayer = SearchInCone(m_iBallPlayer, 0);
					} else {
						iPlayer = SearchInCone(m_iBallPlayer, 4);
					}

					if (iPlayer != NULL_PLAYER&&this.g_iGameState!=GS_GAME_PENALTY) {
						if (m_iBallPlayer / 11 == 1) {
							int[] sPlayer = (int[]) actors.elementAt(iPlayer);
							Shoot(sPlayer[1], sPlayer[2], iPot, 2, true); // free
																			// kick
																			// in
																			// play
						} else {
							Shoot(this.m_fxSelectedX, this.m_fxSelectedY, iPot,
									2, true); // free kick in play
						}

					} else {
						// handles case where in penalty shootout mode and
						// change up team to attacking team
						if (m_bShootOut) {
							this.m_iUpTeam = m_iBallPlayer / 11;
						}

						int aJump = 0;
						if ((m_iBallPlayer / 11) == 1) {
							// check keeper side for goalkeeper dive
							if (m_abController[AB_RIGHT] == true) { // right
								aJump = -1;
							} else if (m_abController[AB_LEFT] == true) { // left
								aJump = 1;
							} else if (keyPressedAb == AB_TURNRIGHT) {
								if (m_iUpTeam == 1) {
									aJump = -1;
								} else {
									aJump = 1;
								}
							} else if (keyPressedAb == AB_TURNLEFT) {
								if (m_iUpTeam == 1) {
									aJump = 1;
								} else {
									aJump = -1;
								}
							}
						} else { // cpu keeper picks a side at random
							switch (GetRand(3)) {
							case 0:
								aJump = 0;
								break;
							case 1:
								aJump = 1;
								break;
							case 2:
								aJump = -1;
							}
						}

						// now do actual movement for goalkeeper
						if (aJump != 0) {
							int[] keeper;
							if (m_iBallPlayer / 11 == 1) {
								keeper = (int[]) actors.elementAt(0);
							} else {
								keeper = (int[]) actors.elementAt(11);
							}
							// The keeper dive is an instant 30-pixel sideways jump, worked out
							// before the penalty kick is taken.
							if (aJump < 0) {
								keeper[1] += 0x1e0000;
							} else {
								keeper[1] -= 0x1e0000;
							}

							this.keyPressed = 0;
							this.keyPressedAb = 0;
						}

						Shoot(this.m_fxSelectedX, this.m_fxSelectedY, iPot, 2,
								true);
						if (m_bShootOut) {
							// In a shootout the next kick comes 20 ball frames after this one.
							m_iShootOutCount = 20;

						}
					}

					this.g_iGameState = GS_GAME_PLAY;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;
				} else if (g_iGameState == GS_GAME_PLAY) {
					if (m_iBallPlayer != NULL_PLAYER) {
						m_iLastPlayerShoot = m_iBallPlayer;
						m_iLastTeamShoot = m_iBallPlayer / 11;
					}

					// check goal
					if (actor[1] > 0x10a0000 && actor[1] < 0x1660000
							&& m_iYBall < 15) {
						if (actor[2] < 0x280000) {
							doGoal(1);
						} else if (actor[2] > 0x2a80000) {
							doGoal(0);
						}
					} else if (actor[2] < 0x280000 && m_iLastTeamShoot != m_iUpTeam) { // goal kick
						doGoalKick(1);
					} else if (actor[2] > 0x2a80000 && m_iLastTeamShoot == m_iUpTeam) { // goal kick
						doGoalKick(0);

						// check throw in
					} else if (actor[2] >= 0x280000 && actor[2] <= 0x2a80000) { // throw
																		// in
						if (actor[1] < 0x280000 || actor[1] > 0x2480000) {

                            melody(R.raw.shor,1);


							Azatime = System.currentTimeMillis();
							m_bTimeEvent =true;


							// The team that did not touch it last takes the throw-in. 4 and 15 are
							// the fallback takers when no closest player is known.
							if (m_iLastTeamShoot==1) {
								m_bSelectMode = true;
								if (m_iPlayerA >= 0) {
									m_iBallPlayer = m_iPlayerA;
								} else {
									m_iBallPlayer = 4;
								}
							} else {
								if (m_iPlayerB >= 0) {
									m_iBallPlayer = m_iPlayerB; // closest
																	// player
								} else {
									m_iBallPlayer = 15;
								}
							}

							int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);

							if (actor[1] < 0x280000) {
								// The thrower stands on the touch line, while the camera and
								// selection start 30 pixels inside it.
								m_iPanX = m_fxSelectedX = 0x460000;
								sPlayer[1] = sPlayer[6] = 0x280000;
								sPlayer[8] = 7;
							} else {
								m_iPanX = m_fxSelectedX = 0x22a0000;
								sPlayer[1] = sPlayer[6] = 0x2480000;
								sPlayer[8] = 3;
							}

							m_fxSelectedY = m_iPanY = actor[2];
							sPlayer[7] = actor[2];

							this.g_iGameState =GS_GAME_THROW_IN;
						}
					} else {

                        melody(R.raw.shor,1);

						Azatime = System.currentTimeMillis();
						m_bTimeEvent =true;

						int iUp;
						int iLeft;

						if (actor[2] < 0x280000) {
							this.g_iGameState  = GS_GAME_CORNER_UP;
							iUp = 1;
							m_iPanY = m_fxSelectedY = 0x5a0000;
							if (actor[1] >= 0x1380000) {
								iLeft = 0;
							} else {
								iLeft = 1;
							}
						} else {
							this.g_iGameState  = GS_GAME_CORNER_DOWN;
							iUp = 0;
							m_iPanY = m_fxSelectedY = 0x2760000;
							if (actor[1] >= 0x1380000) {
								iLeft = 1;
							} else {
								iLeft = 0;
							}
						}

						// establish the player taking the kick
						m_fxSelectedX = m_iPanX = 0x1380000;

						// For a corner the taker depends on the side and on tactic 2. The
						// formation offsets 380 to 410 pick the corner layouts.
						if (this.m_iUpTeam == iUp) {
							m_bSelectMode = true;
							if (iLeft == 0) {
								if (this.m_aidTeamTactics[this.m_aiTeam[0]] == 2)
									m_iBallPlayer = 3;
								else
									m_iBallPlayer = 4;
							} else {
								m_iBallPlayer = 1;
							}

						} else { // AI takes the kick

							if (iLeft == 0) {
								if (this.m_aidTeamTactics[this.m_aiTeam[1]] == 2)
									m_iBallPlayer = 14;
								else
									m_iBallPlayer = 15;
							} else {
								m_iBallPlayer = 12;
							}

						}

						int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
						// set ball kick side

						if (iLeft == 0) {
							if (iUp == 1) {
								sPlayer[8] = 2;
							} else {
								sPlayer[8] = 8;
							}
							this.m_iOffsetNoBallTeam = 2 * 410;
							this.m_iOffsetBallTeam = 2 * 400;
						} else {
							if (iUp == 1) {
								sPlayer[8] = 8;
							} else {
								sPlayer[8] = 4;
							}
							this.m_iOffsetNoBallTeam = 2 * 390;
							this.m_iOffsetBallTeam = 2 * 380;
						}
					}
				}

				break;

			}

			// check bounds for each actor.
			int iRange = 0xa0000;
			boolean bSetX = false;
			boolean bSetY = false;
			if ((actor[1] - iRange) < 0) {
				actor[1] = iRange + 1;
				bSetX = true;
			} else if ((actor[1] + iRange) > 0x2700000) {
				actor[1] = 0x2700000 - iRange - 1;
				bSetX = true;
			}

			if ((actor[2] - iRange) < 0) {
				actor[2] = iRange + 1;
				bSetY = true;
			} else if ((actor[2] + iRange) > 0x2d00000) {
				actor[2] = 0x2d00000 - iRange - 1;
				bSetY = true;
			}

			// now reverse ball velocity if it hits the side of the field
			// automatically
			if (actor[0] == 1) {
				if (bSetX) {
					actor[6] = -actor[6];
				}
				if (bSetY) {
					actor[7] = -actor[7];
				}

			}

		}

		bFastPositioning=false;
		return iRet;
	}

	void gamePause(int mill) {
		GameThread.requestRepaint(this);
		long l = (long) mill;
		try {
			GameThread.sleep(l);
		} catch (Exception e) {
		}

		// The game clock is reset after the sleep so the pause does not count toward movement
		// timing.
		m_iTime = System.currentTimeMillis();

	}

	/**
	 * Maps a state to one of 8 directions and writes the unit step into m_vVec as a side effect.
	 * States 8..15 and 16..23 fold onto 0..7, so 13 and 21 both give direction 5, which is (1,-1).
	 * It returns the folded direction, and callers use that return value as the current facing.
	 */
	int GetDisplacement(int _iState) {
		// get rid of repeat direction and get displacemnet
		if (_iState >= 16) {
			_iState -= 16;
		} else if (_iState >= 8) {
			_iState -= 8;
		}

		if (_iState == 0) {
			m_vVec[0] = 0;
			m_vVec[1] = 1;
		} else if (_iState == 1) {
			m_vVec[0] = -1;
			m_vVec[1] = 1;
		} else if (_iState == 2) {
			m_vVec[0] = -1;
			m_vVec[1] = 0;
		} else if (_iState == 3) {
			m_vVec[0] = -1;
			m_vVec[1] = -1;
		} else if (_iState == 4) {
			m_vVec[0] = 0;
			m_vVec[1] = -1;
		} else if (_iState == 5) {
			m_vVec[0] = 1;
			m_vVec[1] = -1;
		} else if (_iState == 6) {
			m_vVec[0] = 1;
			m_vVec[1] = 0;
		} else if (_iState == 7) {
			m_vVec[0] = 1;
			m_vVec[1] = 1;
		}

		return _iState;
	}
}
