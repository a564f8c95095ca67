package CR7.Football2012;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Game extends myGameCanvas
{
	static private Vector<TouchButtons> touch = new Vector<TouchButtons>();

	String stringBank[];
	Vector actors;

	boolean bRadar;
	boolean paused;
	boolean paused2;
	boolean firstTouch = true;

	private long m_iDelta;
	private long m_iTime;
	public int[] m_aiTeamScore;
	public String m_aszTeamName[];
	private boolean m_bExtraTime;
	private boolean m_bShootOut;
	public short[] m_aiTeamColor;
	public int[] m_aiTeamColorSco;
	private int m_iHalfTime;
	private long m_iGameTime;
	private int m_iGameMaxTime;
	public int[] m_aiTeam;
	public Image[] flag;
	public Image bgscore;

	public int m_iPanX;
	public int m_iPanY;

	private static int w = 176 << 16;
	private static int h = 208 << 16;
	private int mapX;
	private int mapY;
	int m_iYBall;

	int drawActorsNum;
	Object drawActors[];
	public int m_fxAnimSelect; 
	public boolean m_bSelectMode;
	private int m_iTimeEvent;
	private boolean m_bTimeEvent;
	private boolean m_bTimeOut;
	private boolean m_bAfterTouch;
	private int m_iAfterTouch;
	private boolean m_bMatchEnd;
	private int m_iPlayerA;
	private int textOffset = 0;
	private int keyPressedAb;
	private long Azatime;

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
	    	if (g_iGameState >= 1)
	    	{
	    		drawTileScreen(mapX >> 16, mapY >> 16);
	    		// The same sprite is drawn before and after the actors (the later call passes
	    		// true), so players sit between its two layers.
	    		drawSprite(100, (20447232 - mapX) >> 16, (44564480 - mapY) >> 16, 0);
	    		// Values 255, 0 and 11 get no yellow selection ellipse under the player.
	    		if (m_iPlayerA != 255 && m_iPlayerA != 0 && m_iPlayerA != 11)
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
	    					case 4:
	    					case 5:
	    						strings[0] = stringBank[20];
	    					break;
	    					case 3:
	    						strings[0] = stringBank[19];
	    					break;
	    					case 7:
	    						strings[0] = stringBank[17];
	    					break;
	    					case 8:
	    						strings[0] = stringBank[18];
	    					break;
	    					case 6:
	    						strings[0] = stringBank[23];
	    					break;
	    					case 1:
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
					if (m_iTimeEvent == 0)
						m_iTimeEvent = 1500;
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
			if (g_iGameState == 0)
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
		if (g_iGameState <= 1)
		{
			int count = 0;
			if (g_iGameState == 1 && m_aiTeamScore[0] == 0)
			{
				count = m_aiTeamScore[1];
			}
		}
	}

}
