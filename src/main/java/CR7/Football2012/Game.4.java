package CR7.Football2012;
import java.lang.reflect.Array;
import java.util.Vector;

class Game extends myGameCanvas {

    private static Vector<TouchButtons> touch = new Vector<TouchButtons>();
    public Image bgscore;
    private int keyPressed;
    private int keyReleased;
    public short[] m_aiTeamColor;
    public byte[] m_aiTeamSpec;
    private boolean m_bAfterTouch;
    public boolean m_bCupActive;
    private boolean m_bMatchEnd;
    public boolean m_bSelectMode;
    public boolean m_bStart;
    private boolean m_bTimeEvent;
    private boolean m_bTimeOut;
    public int m_fxAnimSelect;
    public int m_fxSelectedX;
    public int m_fxSelectedY;
    private int m_iGameMaxTime;
    private long m_iGameTime;
    private int m_iGoalTeam;
    private int m_iHalfTime;
    private int m_iLastPlayerShoot;
    private int m_iLastPlayerShootBlock;
    private int m_iShootOut;
    private int m_iTimeEvent;
    private int m_iTimeToShoot;
    private int m_iUpTeam;
    private int mapX;
    private int mapY;
    boolean paused;
    boolean paused2;
    String[] stringBank;
    boolean firstTouch = true;
    Vector actors;
    int drawActorsNum;
    public Image[] menu;
    public Image[] bgMenu;
    public Image[] softk;
    public Image[] bgquad;
    private short[][] m_aiStartPos;
    public int[] m_aiTeam;
    public int[] m_aiTeamColorSco;
    public int[] m_aiTeamScore;
    private int m_iBallPlayer;
    int m_iYBall;
    private long Globaltime;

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
        // In attract mode only one side is recoloured per menu: team 0 when curMenu is not 3, team
        // 1 when it is. Outside attract mode both are recoloured.
        if (xEngine.attractmode && this.curMenu != 3 || !xEngine.attractmode) {
            i = 0;
            while (i < 32) {
                this.ChangeColor(i, this.m_aiTeamColor[this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[1 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[2 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[3 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[4 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]], this.m_aiTeamColor[5 + this.m_aiTeam[0] * 12 + this.m_aiTeamColorSco[0]]);
                ++i;
            }
        }
        if (xEngine.attractmode && this.curMenu == 3 || !xEngine.attractmode) {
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
        this.g_iGameState = 1;
        this.m_iBallPlayer = 255;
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
        this.m_iLastPlayerShootBlock = 255;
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
        if (this.curMenu == 14 || this.curMenu == 0) return;
        g.setClip(0, 0, 800, 800);
        if (this.curMenu != 6 && this.curMenu != 5) {
            g.drawImage(this.softk[0], 10, this.getHeight() - this.softk[0].getHeight() - 1, 0);
        }
        if (this.curMenu != 15) {
            g.drawImage(this.softk[1], this.getWidth() - this.softk[1].getWidth() - 10, this.getHeight() - this.softk[1].getHeight() - 1, 0);
        }
        String ok = this.stringBank[0];
        String back = this.stringBank[1];
        // Menus 1 and 11 relabel the right key with string 8, and menus 16 and 17 show yes/no
        // (strings 58 and 59) instead of ok/back.
        if (this.curMenu == 1 || this.curMenu == 11) {
            back = this.stringBank[8];
        }
        if (this.curMenu == 17 || this.curMenu == 16) {
            ok = this.stringBank[58];
            back = this.stringBank[59];
        }
        int y = this.getHeight() - this.softk[0].getHeight() / 2 - 1 - this.fontHeight / 2;
        int x1 = this.softk[1].getWidth() / 3 + 10 - this.getFontLen(ok, 0, ok.length()) / 2;
        int x2 = this.getWidth() - this.softk[1].getWidth() - 10 + this.softk[1].getWidth() / 3 - this.getFontLen(back, 0, back.length()) / 2;
        if (this.curMenu != 6 && this.curMenu != 5) {
            this.drawTextBox(ok, 0, x1, y, -1, -1, g);
            // Touch areas are added only while firstTouch is set, because the static touch list
            // would otherwise grow by two entries every frame. The OK area reuses softk[1]'s size.
            if (this.firstTouch) {
                touch.addElement(new TouchButtons(10, this.getHeight() - this.softk[1].getHeight() - 1, this.softk[1].getWidth(), this.softk[1].getHeight(), -998));
            }
        }
        if (this.curMenu != 15) {
            // Codes -998 and -999 mark the left and right soft keys in the touch list.
            if (this.firstTouch && this.curMenu != 15) {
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
}
