package CR7.Football2012;
import java.util.Vector;

class Game extends myGameCanvas {
	/**
	 * Coordinates are 16.16 fixed point, so 176 << 16 = 11534336 stands for 176 pixels; every
	 * position and pan value below uses the same scale.
	 */
	private static int w = 176 << 16; // screen width fixpoint
    private static int h = 208 << 16; // screen height fixpoint
	/**
	 * Half the screen in fixed point (88 << 16), used to centre the camera on its target.
	 */
	private static int hw = w >> 1;
	private static int hh = h >> 1;
	private long Globaltime;
    
	private long m_iTime;
	private boolean m_bExtraTime;
	private USoccer midlet;

	private boolean m_bTimeEvent;
	private int m_iTimeToShoot;
	private int m_iHalfTime;
	private long m_iGameTime;
	private int m_iGameMaxTime;
	public boolean m_bStart;
	public boolean m_bSelectMode;
	public int m_fxAnimSelect;
	public int m_iPanX, m_iPanY;
	public int m_fxSelectedX, m_fxSelectedY;
	private int[] m_fxExtraVel;
	private int m_iShootOut;
	public int m_aiTeamScore[];
	private boolean m_bAllowExtraTime;
	private int m_iUpTeam;
	private boolean m_bMatchEnd;

	private boolean m_abController[] = new boolean[11];
	private boolean m_bTimeOut;
	private int m_iLastPlayerShoot;
	public byte m_aidTeamTactics[];

	private int m_iPlayerA;

	public int m_aiTeam[];
	public byte[][] m_aiCupTeam;
	public byte[] m_aiCupPoints;
	public byte m_iCupStage;
	public byte[] m_aiCupGoals;
	int[][] menuMap;
	public boolean m_bCupActive;
	private short[][] m_aiStartPos;
	/* runtime variables */

	private int keyPressed;
	private int keyPressedAb;
	int cheat;

	boolean paused;
	boolean paused2;
	boolean loading;
	boolean firstTouch = true;
	
	private int numLangs = 1;

	/* graphic helpers */
	private int mapX, mapY;
	private boolean blink;	
	private int cnt;
	
	private int curChoice, minChoice;
	private int curMenuY;
	private int destMenuY;
	private int scrollMenuY;
	private int maxMenuY;
	
	Object[] drawActors;
	Vector actors;
	int drawActorsNum;

	boolean bFastPositioning;

	int iGK1, iGK2;
	private int logoMusic;
	public String m_aszTacticName[];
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
	           	  	if (g_iGameState >= 1 && !m_bTimeEvent && m_iFramesToStart == 0 && !m_bSelectMode && !paused) {
	           	  	// A Globaltime of -1 marks "no previous stamp", so the first live frame adds
	           	  	// nothing.
	           	  	if (Globaltime != -1) m_iGameTime += System.currentTimeMillis()-Globaltime;
	           	  		Globaltime = System.currentTimeMillis();
	           		} else if (g_iGameState >= 1) Globaltime = System.currentTimeMillis();
	        
	            if (g_iGameState == 0 || paused) {
	            	if (++cnt >= 5) { 
	            		cnt = 0;
	            		blink = !blink; 
	            	}
	            	if (keyPressed == -1) {	            		
	            		// With no cup stage (-1), moving up from item 3 jumps straight to item 1,
	            		// skipping item 2.
	            		if (curMenu == 1 && m_iCupStage == -1 && curChoice == 3) { curChoice = 1; } 
	            		else {
	            			// Moving up from the first selectable item wraps to the last entry of
	            			// the current menu.
	            			curChoice = curChoice > minChoice ? curChoice - 1 : menuMap[curMenu].length - 1;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			// Scrolls the menu down by 10, but never past fontHeight * 2 + 10.
	            			if (scrollMenuY + 10 < fontHeight * 2 + 10) scrollMenuY += 10; else scrollMenuY = fontHeight * 2 + 10;
	            		}
	            	} else if (keyPressed == -2) {
	            		// The mirror of the up-key rule: with no cup stage, item 2 is skipped
	            		// going down from item 1.
	            		if (curMenu == 1 && m_iCupStage == -1 && curChoice == 1) { curChoice = 3; } 
	            		else {
	            			curChoice = curChoice < menuMap[curMenu].length - 1 ? curChoice + 1 : minChoice;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			// Scrolls up by 10, but never above getHeight() - maxMenuY - 10, so
	            			// the last item stays on screen.
	            			if (scrollMenuY - 10 > getHeight() - maxMenuY - 10) scrollMenuY -= 10; else scrollMenuY = getHeight() - maxMenuY - 10;
	            		}
	            	} else if (keyPressed == -5 || keyPressed == -6 || keyPressed == 12) {
	            		int oldMenu = curMenu;
	            		scrollMenuY = 10;
	                	switch (curMenu) { 
	                	case 1:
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
	                        	curMenu = 2;
	                        	scrollMenuY = 0; 
	                        	minChoice = 2;
	                        	break;
	                        case 4:
	                        	curMenu = 5;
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
			                		curMenu = 7;
			                		minChoice = 2;
	                        	} else {
	                        		menuNextMatch();
	                        	}
	                        	break;
	                        case 5:
	                        	curMenu = 4;
	                        	scrollMenuY = 0; 
	                        	break;
	                        }                        	
	                		break;
	                	case 2:
	                		if (keyPressed == -6) {
	                			destMenuY = 0;
	                			if (m_bCupActive) {
	                				NewCup(m_aiTeam[0]);
		                			curMenu = 13;
		                        	minChoice = 2;
				                	scrollMenuY = 0; 
	                			} else {
			                		curMenu = 3;                		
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
	                	case 3:
	                		if (keyPressed == -6) {
	                			xEngine.attractmode = false;
	                			LoadGame(1);
	                			StartGame();
	                			minChoice = 0;
	                			curChoice = 1;
	                			curMenu = 11;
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
	                	case 16:
	                		firstTouch = true;
	                		midlet.quit(); 
	                		return; 
	                	case 15:
	                		if (keyPressed == -6) {
	                			firstTouch = true;
	                			curMenu = 0;
		                		scrollMenuY = 0;
		                		Globaltime = System.currentTimeMillis();
	                		} else {
			        			firstTouch = true;
	                			switch (curChoice) {
		                    	case 1:
		                    		xEngine.sound = !xEngine.sound;
		                    		if (xEngine.sound) {
		                				if (g_iGameState == 0) melody(R.raw.logo, 0);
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
	                	case 4:

		        			firstTouch = true;
	                		switch (curChoice) {
	                    	case 1:
	                    		xEngine.sound = !xEngine.sound;
	                    		if (xEngine.sound) {
	                				if (g_iGameState == 0) melody(R.raw.logo, 0);
	                			} else melody(-1, 0);
	                    		break;
	                    	case 2: xEngine.time = !xEngine.time; break;
	                    	case 3: 
	                    		++curLang;
	                    		if (curLang >= numLangs) curLang = 0;
	                    		switchLang(curLang);
	                    		break;
	                    	case 4:
	                    		curMenu = 6; 
	                    		scrollMenuY = fontHeight * 2 + 10; 
	                    		break;
	                    	}
	                		break;
	                	case 5:
	                	case 10:
	                	case 9:
	                	case 14:
		        			firstTouch = true;
	                		destMenuY = 0;	                	
	                		curMenuY = 0;	                	
	            			menuMain();
	                		break;
	                	case 7:
		        			firstTouch = true;
	                		menuNextMatch();
		                	scrollMenuY = 0;
	                		break;
	                	case 17:
			        			firstTouch = true;
			        			paused = false;
			        			xEngine.attractmode = true;
			        			g_iGameState = 0;
			        			LoadGame(1);
			        			melody(R.raw.logo, 0);
		                		curChoice = 1;
		                		minChoice = 1;
		                		destMenuY = 0;
		                		curMenuY = 0;
		                		menuMain();
	                		break;
	                	case 6:
		        			firstTouch = true;
	                		curMenu = 4; 
		                	scrollMenuY = 0;
	                		break;
	                	case 8:
		        			firstTouch = true;
		        			xEngine.attractmode = false;
		        			LoadGame(1);
		        			StartGame();
		        			minChoice = 0;
		        			curChoice = 1;
		        			curMenu = 11;
		                	scrollMenuY = 0;
	                		break;
	                	case 13:
		        			firstTouch = true;
		        			if (keyPressed == -6) {
		        				menuNextMatch();
		        			} else if (keyPressed == -5) {
		        				RandomGroups();
		        			}
		                	scrollMenuY = 0;
	                		break;
	                	case 11:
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
			                	curMenu = 5; 
			                	scrollMenuY = fontHeight * 2 + 10; 
			                	minChoice = 1;
			                	break;
			        		case 3:
			        			curMenu = 4;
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
	            	} else if (keyPressed == -7) {
	            		switch (curMenu) {
	            		case 1:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = 16;
	            			scrollMenuY = 0;
	            			break;
	            		case 2:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			scrollMenuY = 0;
	            			break;
	            		case 3:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			scrollMenuY = 0;
	            			ChangeTeamColors();
	            			break;
	            		case 4:
	            			if (g_iGameState >= 1) {
	            				firstTouch = true;
	            				minChoice = 0;
	            				curChoice = 0;
	            				curMenu = 11;
	            			} else {
	            				firstTouch = true;
	            				curChoice = 1;
	            				menuMain();
	            				scrollMenuY = 0;
	            			}
	            			break;
	            		case 5:
	            		case 10:
	            		case 9:
	            		case 14:
	            			firstTouch = true;
	            			curChoice = 1;
	            			destMenuY = 0;
	            			curMenuY = 0;
	            			menuMain();
	            			break;
	            		case 6:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = 4;
	            			scrollMenuY = 0;
	            			break;
	            		case 7:
	            		case 8:
	            		case 13:
	            			firstTouch = true;
	            			curChoice = 1;
	            			menuMain();
	            			break;
	            		case 11:
	            			firstTouch = true;
	            			curChoice = 1;
	            			curMenu = 17;
	            			scrollMenuY = 0;
	            			break;
	            		case 16:
	            			firstTouch = true;
	            			curChoice = 1;
	            			destMenuY = 0;
	            			curMenuY = 0;
	            			menuMain();
	            			break;
	            		case 17:
	            			firstTouch = true;
	            			minChoice = 0;
	            			curChoice = 1;
	            			curMenu = 11;
	            			keyPressedAb = 0;
	            			keyPressed = 0;
	            			paused = true;
	            			break;
	            		}
	            	} else if (keyPressed == -3 || keyPressed == -4) {
	                	switch (curMenu) { 
	                	case 3:
	                		switch (curChoice) {
		                    case 2:
		                		// Left steps the index down and right steps it up, wrapping within
		                		// 0..15. A second step below skips the home team.
		                		if (keyPressed == -3) --m_aiTeam[1]; else ++m_aiTeam[1]; if (m_aiTeam[1] >= 16) m_aiTeam[1] = 0; if (m_aiTeam[1] < 0) m_aiTeam[1] = 16-1;
		                		ChangeTeamColors();
		                		if (m_aiTeam[1] == m_aiTeam[0]) {
		                			if (keyPressed == -3) --m_aiTeam[1]; else ++m_aiTeam[1]; if (m_aiTeam[1] >= 16) m_aiTeam[1] = 0; if (m_aiTeam[1] < 0) m_aiTeam[1] = 16-1;
		                		}
		                		ChangeTeamColors();
		                		break;
		                	}
	                		break;
	                	case 2:
	                		switch (curChoice) {
		                    case 2:
		                		if (keyPressed == -3) --m_aiTeam[0]; else ++m_aiTeam[0]; if (m_aiTeam[0] >= 16) m_aiTeam[0] = 0; if (m_aiTeam[0] < 0) m_aiTeam[0] = 16-1;
		                		ChangeTeamColors();
		                		break;
		                	}
	                		break;
	                	case 4:
	                	case 15:
				        	switch (curChoice) {
			                case 1:
			                	xEngine.sound = !xEngine.sound;
			                	// Here menu 15 only flips the flag; the music follows the sound
			                	// flag only from menu 4.
			                	if (curMenu == 4) {
				                	if (xEngine.sound) {
				                		if (g_iGameState == 0) melody(R.raw.logo, 0);
				                	} else melody(-1, 0);
			                    }
			                	break;
			                case 2: xEngine.time = !xEngine.time; break;
			                // The language index wraps in both directions within 0..numLangs-1.
			                case 3: if (keyPressed == -4) {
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
	                	case 11:
	                		destMenuY = 0;
	                		switch (curChoice) {
	                		case 1:
		        				loading = true;
		        				freeTileScreen();
		        				m_aiStartPos[0] = null;
		        				System.gc();
		        				// Left/right cycle the tactic backward or forward through 0..3,
		        				// then reload the start positions as in menu 11's select case.
		        				if (keyPressed == -3) m_aidTeamTactics[m_aiTeam[0]] = m_aidTeamTactics[m_aiTeam[0]] > 0 ? (byte)(m_aidTeamTactics[m_aiTeam[0]] - 1) : 3;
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
	                	case 5:
	                	case 10:
	                	case 9:
	                	case 14:
	    	            	menuMain();
		                	break;
		                }
		                keyPressed = 0;
		                keyPressedAb = 0;
	            	}
	            } 
	            // During play the same key opens menu 11 paused, with choice 0 (resume) selected.
	            if (keyPressed == -7) {
	            	minChoice = 0;
	        		curChoice = 0;
		            curMenu = 11;
		            keyPressedAb = 0;
		            keyPressed = 0;
		            paused = true;
	            }
	            // Pressing action 8 during a stoppage or the kickoff countdown speeds up the
	            // positioning.
	            if (keyPressedAb == 8 && (m_bTimeEvent || m_iFramesToStart > 0)) {
	            	bFastPositioning = true;
	            	keyPressed = 0;
	            }
	    		engine.doSync(0);
	            if (g_iGameState >= 1 && !paused && !paused2) {
		    		// One boost at a time. A new one (25*16*1000 = 400000) is only given once the
		    		// previous one has decayed to 0. Index 255 means no controlled player.
		    		if (keyPressedAb == 8 && m_iPlayerA != 255 && m_fxExtraVel[m_iPlayerA] == 0) { m_fxExtraVel[m_iPlayerA] = 25*16*1000; keyPressed = 0; keyPressedAb = 0; }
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
	    	    			g_iGameState = 0;
			            	if (m_iCupStage < 4) {
								curMenu = 7;
								minChoice = 2;
								curChoice = 2;
			            	} else {
			            		menuNextMatch();
			            	}
	    	    		} else {	    	    			
			            	paused = false;
			        		xEngine.attractmode = true;
	    	    			g_iGameState = 0;
	        				LoadGame(1);
	        				melody(R.raw.logo, 0);
	        				curMenu = 14;
	        				curChoice = 1;
	    	    		}
    					keyPressed = 0;
    					keyPressedAb = 0;
	    	    	
	    	    	}
	                int iRet = handleActors();
	                // Kickoff happens once handleActors reports 0 and the start countdown has run
	                // out; state 1 then moves to 2.
	                if (g_iGameState == 1 && iRet == 0 && m_iFramesToStart == 0) {
						melody(R.raw.shor, 1);
	                	m_bStart = true;
	                	g_iGameState++;
	                }
	                if (m_bSelectMode) {
	                	// The shot target must be chosen within 120 frames, or the current pan
	                	// point is taken automatically.
	                	if (m_iTimeToShoot == 0) m_iTimeToShoot = 120*1;
	                	m_iTimeToShoot--;

	                	if (m_abController[0]) m_iPanX -= 10 << 16;
	                	else if (m_abController[1]) m_iPanX += 10 << 16;
	                	if (m_abController[2]) m_iPanY -= 10 << 16;
	                	else if (m_abController[3]) m_iPanY += 10 << 16;
	                	// The target is fixed on action 6 or 7, or when the timer runs out. This
	                	// is never done during a stoppage.
	                	if (!m_bTimeEvent && (keyPressedAb == 6 || keyPressedAb == 7 || m_iTimeToShoot == 0)) {
	                		m_fxSelectedX = m_iPanX;
	                		m_fxSelectedY = m_iPanY;
	                		keyPressed = 0;
	                		keyPressedAb = 0;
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
	                if (!m_bSelectMode && (g_iGameState != 1 || m_iFramesToStart <= 50)) {
	                	m_iPanX = ((int[]) actors.elementAt(22))[1];
	                	m_iPanY = ((int[]) actors.elementAt(22))[2];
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
    

}
