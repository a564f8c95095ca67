package CR7.Football2012;

import java.io.DataInputStream;
import java.util.Vector;

class Game extends myGameCanvas {
	
	private static final int BALL 		= 22;
	private static final int PLAYER 	= 0;
	private static final int PLAYER2 	= 11;
	
	private static final int TEAMS 		= 16;
	private static final int PLAYERS 	= 11;
	
	public static final int MENU_MAIN 			= 1;
	
	/**
	 * Screen sizes are 16.16 fixed point, so 176 << 16 is 176 pixels; LoadGame case 0 replaces
	 * them with the real canvas size.
	 */
	private static int w = 176 << 16, h = 208 << 16, hw = 88 << 16, hh = 104 << 16;
	public Image title;
	public Image logo;
	String[] creditsBank;
	String[] instructionsBank;
	String[] stringBank;
	public int defaultLang = -1;
	private int numLangs = 1;
	public Image prelogo;
	public short[] m_aiTeamColor;
	public byte[] m_aiTeamSpec;
	public byte[] m_aidTeamTactics;
	private boolean m_bAllowExtraTime;
	boolean loading;
	private int minChoice;
	private int destMenuY;
	private int scrollMenuY;
	private int maxMenuY;
	private int logoMusic;
	Vector actors;
	public Image[] flag;
	private short[][] m_aiStartPos;
	public String[] m_aszTacticName;
	public boolean m_bSelectMode;
	public int[] m_aiTeam;
	private boolean m_bMatchEnd;
	private boolean m_bTimeEvent;
	private int m_iGoalTeam;
	private int m_iUpTeam;
	private boolean m_bShootOut;
	private int m_iBallPlayer;
	public int m_fxSelectedX;
	public int m_fxSelectedY;
	public int m_iPanX;
	public int m_iPanY;
	public int m_iOffsetBallTeam;
	public int m_iOffsetNoBallTeam;
	public int[] m_aiTeamScore;
	public byte m_iCupStage;
	public byte[] m_aiCupGroups;
	public byte[][][][] m_aiCupStage1;
	public byte[][][] m_aiCupStage2;
	public byte[] m_aiCupPoints;
	public byte[] m_aiCupGoals;
	public byte[] m_aiCupStands;
	public byte[][] m_aiCupOrder;
	public String[] m_aszTeamName;
	public boolean m_bCupActive;
	public byte m_iYourGroup;
	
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
			curMenu = 10;
		else
			if(m_aiTeam[1] == m_aiTeam[0])
				curMenu = 9;
			else
				curMenu = 8;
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
		// num 4 that means a lead of more than 2.
		if((num >= 10 && num % 2 == 0 && m_aiTeamScore[0] != m_aiTeamScore[1]) ||
		   (num < 10 && num % 2 == 0 && Math.max(m_aiTeamScore[0],m_aiTeamScore[1]) > Math.min(m_aiTeamScore[0],m_aiTeamScore[1]) + (4 - (num / 2))))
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
		g_iGameState = 8;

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
		g_iGameState = 3;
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
}
