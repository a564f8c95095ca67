/*
 * Provides the game's drawing surface. The constructor waits for the Android display size. Each
 * onDraw wraps the platform Canvas in one reused Graphics and calls paint, which resets
 * translation and clip, hands the frame to the subclass's gPaint, then overlays the on-screen
 * touch bar with its pressed highlights and match icons. paint stores the Graphics in sg and
 * caches width and height, so drawTileScreen, drawSprite and drawTextBox only work after a paint
 * has run. Tiles, sounds and sprites come in sequence from engine.resourceReadBinary. Music goes
 * through a single MediaPlayer that each melody call replaces.
 */
package CR7.Football2012;

import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.Display;

import java.util.Vector;

abstract class myGameCanvas {

    private static final int BASE = 65521;
    private static final int NMAX = 5552;

    private static final int T_TILE = 0;
    private static final int T_SPEED = 1;
    private static final int T_LEN = 2;
    private static final int T_CNTPOS = 3;
    private static final int T_CNTSPEED = 4;
    private static final int T_LENTILES = 5;

    /**
     * Negative key codes for arrows and softkeys; the K_ constants below repeat the same values,
     * so K_FIRE, K_FIRE1 and KEY_SOFTKEY3 are all -5.
     */
    static final int KEY_UP_ARROW=-1;
    static final int KEY_DOWN_ARROW=-2;
    static final int KEY_LEFT_ARROW=-3;
    static final int KEY_RIGHT_ARROW=-4;
    static final int KEY_SOFTKEY3=-5;
    static final int KEY_SOFTKEY1=-6;
    static final int KEY_SOFTKEY2=-7;

    /**
     * paint treats any state >= GS_GAME_START as a running match, so GS_MENU must stay the only
     * value below GS_GAME_START.
     */
    static final int GS_MENU=0;
    static final int GS_GAME_START=1;
    static final int GS_GAME_PLAY=2;
    static final int GS_GAME_GOALKICK=3;
    static final int GS_GAME_CORNER_UP=4;
    static final int GS_GAME_CORNER_DOWN=5;
    static final int GS_GAME_THROW_IN=6;
    static final int GS_GAME_FOUL=7;
    static final int GS_GAME_PENALTY=8;

    /**
     * Column indices into each fontCoords row: FONT_X and FONT_Y give the glyph's origin in the
     * font sheet, and FONT_DX is its width, used both to clip the glyph and to advance the pen.
     */
    public static final int FONT_X = 0;
    public static final int FONT_Y = 1;
    public static final int FONT_DX = 2;
    public static final int FONT_DY = 3;

    /**
     * Bit flags OR-ed into drawTextBox's alignment mask; COLOR_YELLOW and STYLE_BLOCK take further
     * bits of the same mask, and COLOR_YELLOW switches drawing to fontImg2.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 4;
    public static final int ALIGN_TOP = 8;
    public static final int ALIGN_BOTTOM = 16;

    public static final int STYLE_BLOCK = 64;
    public static final int COLOR_YELLOW = 32;

    static final int K_UP = -1;
    static final int K_DOWN = -2;
    static final int K_RIGHT = -4;
    static final int K_LEFT = -3;
    public static final int K_SOFT_LEFT = -6;
    public static final int K_SOFT_RIGHT = -7;
    public static final int K_FIRE = -5;

    static final int K_FIRE1 = -5;
    static final int K_FIRE2 = -6;
    static final int K_FIRE3 = -7;

    /**
     * Values for curMenu; paint leaves out the touch bar while curMenu is mLOGO.
     */
    public static final int mPRELOGO = 0;
    public static final int mMAIN = 1;
    public static final int mCHOOSE_TEAM = 2;
    public static final int mCHOOSE_OPP = 3;
    public static final int mOPTIONS = 4;
    public static final int mINSTRUCTIONS = 5;
    public static final int mCREDITS = 6;
    public static final int mYOUR_GROUP = 7;
    public static final int mNEXT_MATCH = 8;
    public static final int mCUP_WON = 9;
    public static final int mCUP_LOST = 10;
    public static final int mPAUSED = 11;
    public static final int mTACTICS = 12;
    public static final int mYOUR_GROUP_RANDOM = 13;
    public static final int mLOGO = 14;
    public static final int mPREOPTIONS = 15;
    public static final int mEXIT = 16;
    public static final int mEXITGAME = 17;
    private Canvas canvas;
    /**
     * Filled by the constructor. getWidth returns the full width, but getHeight returns
     * touchbar_y, so the game area stops at the top of the touch bar.
     */
    public static int trueScreenWidth = 0, trueScreenHeight = 0;
    private int width;

    /**
     * Loaded together on the first getHeight call.
     */
    public static Image touch_bar;
    public static Image touch_ball;
    public static Image touch_bar_sel;
    
    public static Image run_icon;
    public static Image run_icon_press;

    /**
     * Top-left of the ball image, computed on the first getHeight so the ball sits centred in the
     * direction field.
     */
    public static int touch_ball_x=0, touch_ball_y=0;
    
    private Graphics graphics;
    private int height;

    /**
     * paint highlights at most one button, taking the first set flag in the order left soft, right
     * soft, fire 1, fire 2.
     */
    public static boolean touch_lsk_pressed=false;
    public static boolean touch_rsk_pressed=false;
    public static boolean touch_fire1_pressed=false;
    public static boolean touch_fire2_pressed=false;

    
    /**
     * Touch-bar layout in pixels, measured from the screen's left edge and from touchbar_y: a
     * 124-pixel direction square at x 6, two 49-pixel soft-key squares at x 148, and two 99x58
     * fire buttons at x 214.
     */
    public static int touch_sx_field=6;
    public static int touch_top_field=5;
    public static int touch_field_size=124;

    public static int touch_soft_x=148;
    public static int touch_soft_l_y=9;
    public static int touch_soft_r_y=75;
    public static int touch_soft_size=49;

    public static int touch_fire_x=214;
    public static int touch_fire_1_y=4;
    public static int touch_fire_2_y=71;
    public static int touch_fire_w=99;
    public static int touch_fire_h=58;

    /**
     * When zero during a match, the run icon is drawn on the left soft key; above zero, a strip of
     * cmnd is drawn there instead.
     */
    public int m_iFramesToStart;

    public int curMenu = myGameCanvas.mPREOPTIONS;
    public int curLang = -1;

    public int fontHeight;
    public Image fontImg, fontImg2;
    public Image cmnd;

    public int[][] fontCoords;
    public int[] fontBank;
    public String[] fontStr;
    public int g_iGameState=GS_MENU;

    public int touchbar_y=0;

    int[] crc_table;
    byte[] pre_png;
    byte[] end_png;

    public boolean n95quit = false;

    xEngine engine = new xEngine();

    /**
     * Blocks the calling thread, polling the window manager every 500 ms until both dimensions are
     * nonzero. An interrupt is printed and polling continues. Because the sizes are static, later
     * instances skip the loop.
     */
    myGameCanvas()
    {
        // Wait until the display reports a usable size.
        while(trueScreenHeight == 0 || trueScreenWidth == 0)
        {
            try
            {
                Thread.sleep(500L);
                Display display = USoccer.midlet.getWindowManager().getDefaultDisplay();
                trueScreenWidth = display.getWidth();
                trueScreenHeight = display.getHeight();
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Keeps one Graphics instance and rebinds it to each frame's Canvas instead of allocating a
     * new one.
     */
    protected void onDraw(Canvas c){
        canvas = c;
        if(graphics == null) graphics = new Graphics(canvas);
        else graphics.setCanvas(canvas);
        paint(graphics);
    }

    public int getWidth()
    {
        return trueScreenWidth;
    }

    /**
     * The first call loads the touch-bar images and derives the ball and bar positions. For
     * example, with a 20-pixel-wide ball, touch_ball_x = 6 + 124/2 - 10 = 58. With a 480-pixel
     * screen and a 150-pixel bar, it returns touchbar_y = 330. Load errors are swallowed.
     */
    public int getHeight()
    {
        if(touch_bar == null) {
            try
            {
            touch_bar=Image.createImage("/Touch_Provv.png");
            touch_ball=Image.createImage("/Touch_Ball.png");
            touch_bar_sel=Image.createImage("/Touch_Provv_Press.png");
            
            run_icon=Image.createImage("/run_icon.png");
            run_icon_press=Image.createImage("/run_icon_pressed.png");
            }
            catch (Throwable ex)
            {

            }
            touch_ball_x=touch_sx_field+touch_field_size/2-touch_ball.getWidth()/2;
            touchbar_y=trueScreenHeight-touch_bar.getHeight();
            touch_ball_y=touchbar_y+touch_top_field+touch_field_size/2-touch_ball.getHeight()/2;
            
        }
        
        return touchbar_y;
    }

    
    protected void sizeChanged(int w, int h) {
    }
    
    /**
     * Resets translation and clips to the game area so gPaint starts at the origin. Afterwards it
     * widens the clip to reach the bar and draws the overlay. Any exception is swallowed, ending
     * that frame's drawing early.
     */
    public final void paint(Graphics g){
    try
    {
            width = getWidth();
        height = getHeight();
        sg=g;

        g.translate(-g.getTranslateX(),-g.getTranslateY());
        g.setClip(0,0,getWidth(),getHeight());
        
        gPaint(g);

        if(touch_bar != null && curMenu != mLOGO)
        {
        
        g.setClip(0,0,getWidth(),getHeight()+touch_bar.getHeight());
        g.drawImage(touch_bar, 0, touchbar_y, 0);
        
        g.drawImage(touch_ball, touch_ball_x, touch_ball_y, 0);
        // Clipping to the button's rectangle and then redrawing the whole pressed-bar image makes
        // only that button appear pressed.
        if(touch_lsk_pressed) {g.setClip(touch_soft_x, touchbar_y+touch_soft_l_y, touch_soft_size, touch_soft_size); g.drawImage(touch_bar_sel, 0, touchbar_y, 0);}
        else if(touch_rsk_pressed) {g.setClip(touch_soft_x, touchbar_y+touch_soft_r_y, touch_soft_size, touch_soft_size); g.drawImage(touch_bar_sel, 0, touchbar_y, 0);}
        else if(touch_fire1_pressed) {g.setClip(touch_fire_x, touchbar_y+touch_fire_1_y, touch_fire_w, touch_fire_h); g.drawImage(touch_bar_sel, 0, touchbar_y, 0);}
        else if(touch_fire2_pressed) {g.setClip(touch_fire_x, touchbar_y+touch_fire_2_y, touch_fire_w, touch_fire_h); g.drawImage(touch_bar_sel, 0, touchbar_y, 0);}    
        if(g_iGameState>=GS_GAME_START)
            {
                g.setClip(0,0,getWidth(),getHeight()+touch_bar.getHeight());
                if(m_iFramesToStart==0 && !touch_lsk_pressed) g.drawImage(run_icon, touch_soft_x, touchbar_y+touch_soft_l_y, 0);
                else if(m_iFramesToStart==0 && touch_lsk_pressed)  g.drawImage(run_icon_press, touch_soft_x, touchbar_y+touch_soft_l_y, 0);
            }

        if(g_iGameState>=GS_GAME_START)
            {        
                g.setClip(0,0,getWidth(),getHeight()+touch_bar.getHeight());
                // Takes the right half of cmnd's bottom quarter and centres it on the right soft
                // key: subtracting cmnd width/4 and height/8 removes half the strip's width and
                // half its height.
                g.drawRegion(cmnd, cmnd.getWidth()/2, cmnd.getHeight()-cmnd.getHeight()/4, cmnd.getWidth()/2, cmnd.getHeight()/4, 0, touch_soft_x+touch_soft_size/2-cmnd.getWidth()/4, touchbar_y+touch_soft_r_y+touch_soft_size/2-cmnd.getHeight()/8, 0);
                
                if(m_iFramesToStart>0)
                    {
                        // While the start countdown runs, a strip from cmnd's second quarter takes
                        // the left soft key's place instead of the run icon.
                        g.drawRegion(cmnd, 0, cmnd.getHeight()/4, cmnd.getWidth()/2, cmnd.getHeight()/4, 0, touch_soft_x+touch_soft_size/2-cmnd.getWidth()/4,touchbar_y+ touch_soft_l_y+touch_soft_size/2-cmnd.getHeight()/8, 0);
                    }
                }
            }
    }
    catch(Exception ex)
    {

    }
    }

    final void vibration(int freq, int time){
    }

    /**
     * Any earlier track is released first, so a negative id only stops. nloop == -1 loops forever;
     * any other value plays once. Nothing is started while xEngine.sound is off.
     */
    final void melody(int id, int nloop){
        if (player != null)
        {
            player.release();
            player = null;
        }
	if(xEngine.sound && id>=0){
		// id is an Android raw resource id resolved against the activity context.
		player=MediaPlayer.create(USoccer.midlet,id);
                player.setLooping(nloop == -1);
                player.start();
	}
    }
    MediaPlayer player;
    /**
     * Releases only a player that is currently playing; a paused or finished player stays held
     * until the next melody call.
     */
    public void forceStop()
    {
        if (player != null && player.isPlaying())
        {
            player.release();
            player = null;
        }
    }
    
    /**
     * Raw bytes of each loaded sound, indexed by the value resourceReadSound returns.
     */
    Vector soundBank = new Vector();
    int lastSound = -1;
    public int fontDivisor = 1;
    Graphics sg;

    /**
     * Drops the old sheet before decoding so it can be collected first. tilesW is the number of
     * 16-pixel tiles per sheet row; a 256-pixel-wide sheet gives 16.
     */
    final void resourceReadTiles() throws Exception{
        tiles = null;
        
	byte[] img = engine.resourceReadBinary();
	tiles = Image.createImage(img,0,img.length);
	tilesW = tiles.getWidth()/16;
    }

    Image tiles;
    int tilesW;

    Image tileScreen;
    Graphics tileScreenG;
    int tileScreenW, tileScreenH;

    /**
     * Takes tx and ty in pixels; shifting by 4 gives tile counts, so 240x320 gives 15x20. Setting
     * oldMapX and oldMapY to -1, which clamped positions never reach, forces the next
     * drawTileScreen to rebuild the cached image.
     */
    final void initTileScreen(int tx, int ty){
	tileScreenW = tx>>4;
	tileScreenH = ty>>4;
	tileScreen = Image.createImage(tx,ty);
	tileScreenG = tileScreen.getGraphics();
	engine.oldMapX=-1;
	engine.oldMapY=-1;
	System.gc();
    }

    final void freeTileScreen(){
	tileScreen = null;
	tileScreenG = null;
	System.gc();
    }

    /**
     * Splits the pixel position into a tile coordinate (>>4) and a sub-tile offset (&0xf). For
     * example, positionX 37 gives tile 2 and scroll 5. The cached image is redrawn only when the
     * tile coordinate changes, and each frame blits it shifted left and up by the scroll.
     * Exceptions are swallowed.
     */
    final void drawTileScreen(int positionX, int positionY){
        try
        {
        
        sg.translate(-sg.getTranslateX(),-sg.getTranslateY());
        sg.setClip(0,0,getWidth(),getHeight());
        
        int w = sg.getClipWidth(), h = sg.getClipHeight();
	int mapPX = positionX>>4;
	int mapPY = positionY>>4;
	int tileScreenW = this.tileScreenW;
	int tileScreenH = this.tileScreenH;
	if(tileScreen!=null){
		// Negative positions are clamped to the map's top or left edge.
		if (mapPX<0) mapPX=0;
		else if (mapPX>engine.mapWidthInTiles-this.tileScreenW) tileScreenW = engine.mapWidthInTiles-mapPX;
		if (mapPY<0) mapPY=0;
		else if (mapPY>engine.mapHeightInTiles-this.tileScreenH) tileScreenH = engine.mapHeightInTiles-mapPY;
		if (mapPX!=engine.oldMapX || mapPY!=engine.oldMapY){
			engine.oldMapX=mapPX;
			engine.oldMapY=mapPY;
			int tsw=this.tileScreenW + 1;
			int tsh=this.tileScreenH + 1;
			byte[] map = engine.map;
			int len = map.length;
			int mapW = engine.mapWidthInTiles;
			for (int i=0;i<tsw;i++){
				for (int j=0;j<tsh;j++){
					// The map is row-major: with mapW 40, mapPX 2 and mapPY 3, cell i=1, j=0 reads
					// index 3*40+2+1 = 123. The bounds test skips cells past either end of the
					// array.
					int add = (j+mapPY)*mapW+mapPX+i;
					if(add>=0 && add < len){
						// Masking reads the byte as 0–255, so tile ids of 128 and above are not
						// negative.
						int til =  map[add] & 0xff;
						tileScreenG.setClip(i<<4,j<<4,16,16);
						// Draws the whole sheet clipped to one 16x16 cell, offset so tile til
						// lands there. With tilesW 16 and til 35, that is column 3, row 2, so the
						// sheet goes to ((i-3)*16, (j-2)*16).
						tileScreenG.drawImage(tiles, (i-til%tilesW)<<4, (j-til/tilesW)<<4,0);
					}
				}
			}
		}
		int scrollX = positionX&0xf;
		int scrollY = positionY&0xf;
		sg.setClip(0,0,w,h);
		sg.drawImage(tileScreen,-scrollX,-scrollY,0);
	 }
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Sums each character's FONT_DX, measuring accented letters by their base glyph. A null string
     * gives 0, a negative st becomes 0, and an end that is negative or past the length becomes the
     * length.
     */
    public int getFontLen(String str, int st, int end )
    {
        int len= 0;
        if( str == null )
        {
            return len;
        }
        if( st < 0 )
        {
            st = 0;
        }
        if( end < 0 || end > str.length() )
        {
               end = str.length();
        }
        for( int i = st; i < end; i++ )
        {
            len += fontCoords[ getPrimaryChar( str.charAt( i ) ) ][ FONT_DX ];
        }

        return len;
    }

    /**
     * A negative colour means that part is not drawn. The text is inset by 3 pixels when the box
     * is filled, 2 when only outlined, and 0 otherwise. With ALIGN_RIGHT, a filled box, a 50-pixel
     * string and x 200, the text starts at 147. Returns the string width, or 0 for null.
     */
    public int drawTextBox(String str, int alignment, int x, int y, int textColor, int borderColor, Graphics g)
    {
        if( str == null )
        {
            return 0;
        }

        int BOX_OFFSET_X = 3;
        int BOX_OFFSET_Y = 3;

        int border= 0;
        if( textColor >= 0 )
        {
            border= BOX_OFFSET_X;
        }
        else
        {
            if( borderColor >= 0 )
            {
                border= BOX_OFFSET_X - 1;
            }
        }

        int strWidth= getFontLen( str, -1, -1 );

        if( ( alignment & ALIGN_BOTTOM ) != 0 )
        {
            y -= fontHeight + border;
        }

        if( ( alignment & ALIGN_RIGHT ) != 0 )
        {
            x -= strWidth + border;
        }

        if( ( alignment & ALIGN_LEFT ) != 0 )
        {
            x += border;
        }

        if( textColor >= 0 )
        {
            g.setColor( textColor );

            // A centred box spans the whole cached screen width rather than the text's width.
            if( ( alignment & ALIGN_CENTER ) != 0 )
            {
                g.fillRect( 0, y - BOX_OFFSET_Y, width, fontHeight + BOX_OFFSET_Y * 2 );
            }
            else
            {
                g.fillRect( x - BOX_OFFSET_X, y - BOX_OFFSET_Y, strWidth + BOX_OFFSET_X * 2, fontHeight + BOX_OFFSET_Y * 2 );
            }
        }

        if( borderColor >= 0 )
        {
            g.setColor( borderColor );

            if( ( alignment & ALIGN_CENTER ) != 0 )
            {
                g.drawRect( -1, y - BOX_OFFSET_Y + 1, width + 1, fontHeight + ( BOX_OFFSET_Y - 1 ) * 2 - 1 );
            }
            else
            {
                g.drawRect( x - BOX_OFFSET_X + 1, y - BOX_OFFSET_Y + 1, strWidth + ( BOX_OFFSET_X - 1 ) * 2 - 1, fontHeight + ( BOX_OFFSET_Y - 1 ) * 2 - 1 );
            }
        }

        // The COLOR_YELLOW bit selects the highlight font image.
        drawFont(str, -1, -1,(alignment & COLOR_YELLOW) != 0, (alignment & ALIGN_CENTER) != 0,false, x, y, g);

        return strWidth;
    }

    private char getPrimaryChar( char ch )
    {
        switch( ch )
        {
            case '\u2019':
                return '\'';

            case '\u00fd':
            case '\u00ff':
                return 'y';

            case '\u00c0':
            case '\u00c1':
            case '\u00c2':
            case '\u00c3':
            case '\u00c4':

            case '\u00c5':
                return 'A';

            case '\u00c7':
                return 'C';

            case '\u00c8':
            case '\u00c9':
            case '\u00ca':
            case '\u00cb':
                return 'E';

            case '\u00cc':
            case '\u00cd':
            case '\u00ce':
            case '\u00cf':
                return 'I';

            case '\u00d0':
                return 'D';
            case '\u00d1':
                return 'N';

            case '\u00d2':
            case '\u00d3':
            case '\u00d4':
            case '\u00d5':
            case '\u00d6':
                return 'O';

            case '\u00d8':
                return 'O';

            case '\u00d9':
            case '\u00da':
            case '\u00db':
            case '\u00dc':
                return 'U';

            case '\u00dd':
                return 'Y';

            case '\u00de':
                return 'b';

            case '\u00e0':
            case '\u00e1':
            case '\u00e2':
            case '\u00e3':
            case '\u00e4':
            case '\u00e5':
                return 'a';

            case '\u00e6':
                return '\u00c6';

            case '\u00e7':
                return 'c';

            case '\u00e8':
            case '\u00e9':
            case '\u00ea':
            case '\u00eb':
                return 'e';

            case '\u00ec':
            case '\u00ed':
            case '\u00ee':
            case '\u00ef':
                return 'i';

            case '\u00f1':
                return 'n';

            case '\u00f2':
            case '\u00f3':
            case '\u00f4':
            case '\u00f5':
            case '\u00f6':
            case '\u00f8':
                return 'o';

            case '\u00f9':
            case '\u00fa':
            case '\u00fb':
            case '\u00fc':
                return 'u';
                
            case '\u00fe':
                return 'b';

            default:
                return ch;
        }
    }

    /**
     * Returns the character whose font slot is overlaid as the accent: the apostrophe serves for
     * both grave and acute, and '&', '%', ',', '-' and '/' stand for diaeresis, ring, cedilla, the
     * D bar and the o stroke. 0 means there is no mark.
     */
    private char getSecondaryChar( char ch )
    {
        switch( ch )
        {
            case '\u00c0':
            case '\u00e0':
            case '\u00c8':
            case '\u00e8':
            case '\u00cc':
            case '\u00ec':
            case '\u00d2':
            case '\u00f2':
            case '\u00d9':
            case '\u00f9':
            case '\u00e1':
            case '\u00c1':
            case '\u00f3':
            case '\u00d3':
            case '\u00fa':
            case '\u00da':
            case '\u00dd':
            case '\u00e9':
            case '\u00c9':
            case '\u00ed':
            case '\u00cd':
            case '\u00fd':
                return '\'';

            case '\u00c2':
            case '\u00e2':
            case '\u00ca':
            case '\u00ea':
            case '\u00ce':
            case '\u00ee':
            case '\u00d4':
            case '\u00f4':
            case '\u00db':
            case '\u00fb':
                return '^';

            case '\u00c3':
            case '\u00e3':
            case '\u00d1':
            case '\u00f1':
            case '\u00d5':
            case '\u00f5':
                return '~';

            case '\u00c4':
            case '\u00e4':
            case '\u00cb':
            case '\u00eb':
            case '\u00cf':
            case '\u00ef':
            case '\u00d6':
            case '\u00f6':
            case '\u00dc':
            case '\u00fc':
            case '\u00ff':
                return '&';

            case '\u00c5':
            case '\u00e5':
                return '%';

            case '\u00c7':
            case '\u00e7':
                return ',';

            case '\u00d0':
                return '-';

            case '\u00d8':
            case '\u00f8':
                return '/';

            default:
                return (char) 0;
        }
    }

    /**
     * Draws each glyph by clipping to its cell and drawing the whole font sheet offset by the
     * glyph's origin, restoring the caller's clip before each glyph and at the end. With center
     * set, x moves left by half the width. Spaces advance the pen without drawing. Returns the
     * measured width.
     */
    public int drawFont(String str, int st, int end, boolean highlight, boolean center, boolean spacing, int x, int y, Graphics g)
    {

        int space = 0 ;
        int dx = 0;

        if( str == null )
        {
            return 0;
        }
        if( st < 0 )
        {
            st = 0;
        }
        if( end < 0 || end > str.length() )
        {
               end = str.length();
        }

        int xOff= 0, strWidth;

        if( spacing )
        {
            strWidth= str.length() * dx;
        }
        else
        {
            strWidth= getFontLen( str, st, end );
        }

        if( center )
        {
            x -= strWidth >> 1;
        }

        int oldClipX= g.getClipX();
        int oldClipY= g.getClipY();
        int oldClipWidth= g.getClipWidth();
        int oldClipHeight= g.getClipHeight();

        for( int j= st; j < end; j++ )
        {
                int index = getPrimaryChar(str.charAt(j));
                if(spacing) xOff= (dx - fontCoords[ index ][ FONT_DX ]) >> 1;
                if( str.charAt(j) != 32 ) {
                    g.setClip( oldClipX, oldClipY, oldClipWidth, oldClipHeight );
                    // The base glyph is drawn one pixel below y, while the accent below is drawn
                    // at y.
                    g.clipRect( x + xOff + space, y + 1, fontCoords[ index ][ FONT_DX ], fontHeight );
                    g.drawImage( highlight ? fontImg2 : fontImg, x + xOff + space - fontCoords[ index ][ FONT_X ], y + 1 - fontCoords[ index ][ FONT_Y ], 0 );

                    char ch = getSecondaryChar(str.charAt(j));
                    if( (int) ch > 0 )
                    {
                        g.setClip( oldClipX, oldClipY, oldClipWidth, oldClipHeight );
                        
                        int index2 = ch;

                        // Centres the accent over the base letter: base width 8 and accent width 3
                        // give (8-3+1)>>1 = 3 pixels of shift.
                        int sh = ((fontCoords[index][FONT_DX] - fontCoords[index2][FONT_DX] + 1) >> 1);
                        g.clipRect( x + sh + xOff + space, y, fontCoords[index2][FONT_DX], fontHeight );
                        g.drawImage( ((highlight) ? fontImg2 : fontImg),
                            x + sh + xOff + space - fontCoords[index2][FONT_X],
                            y - fontCoords[index2][FONT_Y], 0);
                    }

                }
                
                if(spacing) space += dx;
                else space += fontCoords[ index ][ FONT_DX ];
        }

        g.setClip( oldClipX, oldClipY, oldClipWidth, oldClipHeight );
        return strWidth;
    }


    /**
     * Appends the next binary resource and returns its index, so the first call returns 0.
     */
    final int resourceReadSound(int type){
	    byte[] tmpb = engine.resourceReadBinary();
	    soundBank.addElement(tmpb);
	    return soundBank.size()-1;
    }


    /**
     * spritesList holds images addressed by 1-based sprite ids in drawSprite. spritesImg and
     * spritesImgLen hold pixel copies made by duplicateSprite, and spritesLen is the next free
     * slot in engine.sprites, starting at 1.
     */
    Image[] spritesList;
    short[][] spritesImg=new short[0][];
    int spritesImgLen=0;
    int spritesLen = 1;

     /**
      * Returns both counters to their starting values.
      */
     final void resetSprites(){
    	for (int i=0;i<spritesImgLen;i++) spritesList[i]=null;
    	System.gc();
	spritesImgLen=0;
    	spritesLen=1;
    }

    boolean start=true;
    /**
     * Centres the sprite on (x,y) and returns -1 without drawing when it lies wholly outside the
     * game area. Otherwise it draws only the 98x43 region at offset (15,6) of the image, in the
     * same place it would occupy within the full sprite, and returns 1.
     */
    final int drawSprite(int ID, int x, int y, int manipulation, boolean inside){
    	int top = y-spritesList[ID-1].getHeight()/2;
    	int left = x-spritesList[ID-1].getWidth()/2;
    	if((top+spritesList[ID-1].getHeight())<0 || top>getHeight() || ((left+spritesList[ID-1].getWidth())<0|| left > getWidth()))
        return (-1);
                sg.drawRegion(spritesList[ID-1],15,6,98,43,0,left+15,top+6,0);
    	return 1;
    }

    /**
     * ID 0 returns -1 with nothing drawn. Sprites are centred, so a 40x30 image at (100,50) has
     * its top-left at (80,35). Culling uses getHeight, so sprites entirely below the top of the
     * touch bar are skipped. Exceptions are swallowed and 1 is still returned.
     */
    final int drawSprite(int ID, int x, int y, int manipulation){

    	if(ID==0) return (-1);
        try
        {
    	int top = y-spritesList[ID-1].getHeight()/2;
    	int left = x-spritesList[ID-1].getWidth()/2;
    	if((top+spritesList[ID-1].getHeight())<0 || top>getHeight() || ((left+spritesList[ID-1].getWidth())<0|| left > getWidth()))
        return (-1);
        sg.drawImage(spritesList[ID-1],left,top,0);

        }
        catch(Exception ex)
        {
            
        }
    	return 1;
    }


    final void loadSprite(byte[] tmpb, int i){
    	spritesList[i] = Image.createImage(tmpb,0,tmpb.length);
    }

    Image temp;
    int[][] MagentalRgb;

    /**
     * The first call sizes spritesList to total and MagentalRgb to step. Each call decodes the
     * same bytes into slots i, i+step and i+2*step, so total must be at least 3*step and i below
     * step; for example, step 10 and i 4 fill slots 4, 14 and 24. The first copy's ARGB pixels are
     * kept for ChangeColor.
     */
    final void loadSprite(byte[] tmpb, int i, int total, int step){
	if(spritesList==null) {
            spritesList = new Image[total];
            MagentalRgb = new int[step][];
        }
    	spritesList[i] = Image.createImage(tmpb,0,tmpb.length);
    	MagentalRgb[i] = new int[spritesList[i].getWidth()*spritesList[i].getHeight()];
    	spritesList[i].getRGB(MagentalRgb[i], 0, spritesList[i].getWidth(), 0, 0, spritesList[i].getWidth(), spritesList[i].getHeight());
    	spritesList[i+step] = Image.createImage(tmpb,0,tmpb.length);
    	spritesList[i+step*2] = Image.createImage(tmpb,0,tmpb.length);
    }

    /**
     * Creates a new engine.sprites entry copying the width, height and two further header values
     * of entry id+1, plus a fresh copy of spritesImg[id]'s w*h pixels. The entry's second row
     * records where that copy sits in spritesImg. Both arrays grow by 5 slots when full. Returns
     * the new slot, so with spritesLen 3 it returns 3 and the next call uses 4.
     */
    final int duplicateSprite(int id) throws Exception {
	int w = engine.sprites[id+1][0][0];
	int h = engine.sprites[id+1][0][1];
	int [][] tmp = new int[3][];
        tmp[0] = new int[4];
	tmp[0][0] = w;
	tmp[0][1] = h;
        tmp[0][2] = engine.sprites[id+1][0][2];
        tmp[0][3] = engine.sprites[id+1][0][3];
        int le = w*h;
	tmp[ 1 ] = new int[ 1 ];
	tmp[ 1 ][ 0 ] = spritesImgLen;
	short [] tmps = new short[ le ];
        System.arraycopy( spritesImg[ id ], 0, tmps, 0, le );
	if(spritesLen==engine.sprites.length) {
		int[][][] tmp2=new int[spritesLen+5][][];
                System.arraycopy(engine.sprites, 0, tmp2, 0, spritesLen);
		engine.sprites=tmp2;
	}
	if(spritesImgLen==spritesImg.length) {
		short[][] tmp2=new short[spritesImgLen+5][];
                System.arraycopy( spritesImg, 0, tmp2, 0, spritesImgLen );
		spritesImg=tmp2;
	}
        engine.sprites[ spritesLen ] = tmp;
	spritesImg[spritesImgLen++] = tmps;
	return spritesLen++;
}
	abstract void gPaint(Graphics g);

        /**
         * Copies w*h pixels using src's dimensions, so dst's array must be at least that long.
         */
        void CopySprite( int src, int dst )
        {
            int w = engine.sprites[ src + 1 ][ 0 ][ 0 ];
            int h = engine.sprites[ src + 1 ][ 0 ][ 1 ];
            int le = w * h;
            
            System.arraycopy(spritesImg[src], 0, spritesImg[dst], 0, le);
        }
        /**
         * Inside this method sg is the green tint argument, not the Graphics field. Recolouring
         * always starts from the pixels kept in MagentalRgb, so repeated calls do not compound.
         * With step 10, iSprite 24 reduces to 14 and then to 4.
         */
        void ChangeColor(int iSprite,int r,int g,int b,int sr,int sg,int sb)
        {
        // Sprites are stored in three copies; map the index back to its source pixels.
        int k=iSprite;
        if (k>=MagentalRgb.length) k-=MagentalRgb.length;
        if (k>=MagentalRgb.length) k-=MagentalRgb.length;
        
        int w = spritesList[iSprite].getWidth();
        int h = spritesList[iSprite].getHeight();
        int[] rgb = new int[MagentalRgb[k].length];
        
        for(int i=0;i<w*h;i++)
        {
            int wRed;
            int wGreen;
            int wBlue;
            int wAlpha = (MagentalRgb[k][i]>>24) & 0xFF;
            wRed = (MagentalRgb[k][i]>>16) & 0xFF;
            wGreen  = (MagentalRgb[k][i]>>8) & 0xFF;   
            wBlue = (MagentalRgb[k][i]) & 0xFF; 
            
            // Bluish, non-transparent pixels (blue above 2, red and green each under four fifths
            // of blue) take the r,g,b tint scaled by their blue intensity. For example, blue 200
            // with r 255 gives red 255*200>>8 = 199.
            if ((wBlue>2)&&((wGreen*5)<(wBlue*4))&&((wRed*5)<(wBlue*4)) && (wAlpha>0))
            	{
            		wRed = r*wBlue>>8;
			wGreen = g*wBlue>>8;
			wBlue = b*wBlue>>8;
            	}
            else
                if ((wBlue==wRed)&&((wGreen*2)<wBlue) && (wAlpha>14))
                    {

                        // Pixels with red equal to blue, green under half of blue and alpha above
                        // 14 take the sr,sg,sb tint, scaled the same way.
                        wRed = sr*wBlue>>8;
			wGreen = sg*wBlue>>8;
			wBlue = sb*wBlue>>8;

                    }
            
            
            // Tints from 0 to 255 times a channel from 0 to 255, shifted by 8, stay within 0–254,
            // so these clamps only act on tint arguments outside 0–255.
            if(wRed < 0) wRed = 0;
            else if (wRed > 255) wRed = 255;
            if(wGreen <0) wGreen = 0;
            else if (wGreen > 255) wGreen = 255;
            if(wBlue < 0) wBlue = 0;
            else if (wBlue > 255) wBlue = 255;
            
            rgb[i] = ( wAlpha  << 24 ) |
                 ( wRed << 16 ) |
                 ( wGreen  << 8 ) |
                 wBlue;   
        }
                
            
            // Alpha was carried through unchanged, and the rebuilt image is created with alpha
            // processing on.
            spritesList[iSprite] = Image.createRGBImage(rgb,w,h,true);
        }
}
