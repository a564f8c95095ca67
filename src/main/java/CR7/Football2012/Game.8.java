package CR7.Football2012;

import java.util.Vector;

/*
 * Ball-handling, shooting, tackling and cone-search logic, plus helpers for
 * sector and interpolated positions.
 */
class Game extends myGameCanvas
{
// ******************** Refernces ******************************* //
	Vector actors;
	private short m_aiStartPos[][];
// ******************** Game Status ******************************* //
	private int m_iPlayerA;	//id player team A
	private int m_iPlayerB;	//id player team B
	private int m_iBallPlayer;	//id player who controll the ball
	private boolean m_bShootOut;	//Shoot Out
	private int m_iUpTeam;
	private boolean m_bAfterTouch;	//after touch on Player
	private int m_iAfterTouch;	//shoot with player after touch on it
	private int m_iLastTeamShoot;	//last team shoot
	private int m_iLastPlayerShoot;	//last player shoot
	private int m_iLastPlayerShootBlock;	//last player shoot block
// ******************** Vectors ******************************* //
	int m_vVec[];
	int m_vBallTarget[];
// ******************** Animations ******************************* //
	int cAnim[][][];


// ****************************************************************************** METHODS ***** //


	private boolean checkEnd()
	{
		int sBall[] = (int[])actors.elementAt(22);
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
		int[] sBall = (int[])actors.elementAt(22);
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
		m_iBallPlayer = 255;

		// When only one shooter is blocked, the last shooter is recorded so that player cannot
		// take the ball straight back; 255 blocks nobody.
		if(_bOnlyOne)
			m_iLastPlayerShootBlock = m_iLastPlayerShoot;
		else
			m_iLastPlayerShootBlock = 255;
	}
	
	boolean Tackle(int iTeam){
		int [] sPlayer1;		
		if (iTeam == 0)
			sPlayer1 = (int []) actors.elementAt(m_iPlayerA);
		else
			sPlayer1 = (int []) actors.elementAt(m_iPlayerB);
		int[] sBall = (int[])actors.elementAt(22);
			// Tackles only reach within 100 pixels of the ball; m_vVec then points from player to
			// ball.
			if (GetRoot((long)sPlayer1[1], sPlayer1[2], sBall[1], sBall[2]) > 100 << 16)
				return false;
			else
			{
				
				sPlayer1[10] = (int)m_vVec[0];
				sPlayer1[11] = (int)m_vVec[1];
	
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
	    if(m_iBallPlayer == 255)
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
	    if((iCastSector == 0 || iCastSector == 2) && iCPlayer != 255 && !(sPlayer[1] >= 150<<16 && sPlayer[1] <= 474<<16))
	    {
	        int[] sCPlayer = (int[])actors.elementAt(iCPlayer);
	        Shoot(sCPlayer[1], sCPlayer[2], 2, 5, false);
	        
	        return true;	        
	    }
	
		int iP = SearchInCone(m_iBallPlayer, iState);
	
	    // Shoots at goal only when nobody is in the cone, the player faces the goal, and is within
	    // 190 pixels of that goal line.
	    if(iP == 255 && bVGoal && ((sPlayer[2] < 190<<16 && m_iUpTeam != sPlayer[13]) || (sPlayer[2] > 530<<16 && m_iUpTeam == sPlayer[13])))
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
	        if(iP != 255)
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
	 * Returns the team-local index 0..10 of the first player whose slot 14 equals the sector, or
	 * 255 when none.
	 */
	public int SearchFirstInSector(int _iTeam, int _iSector, int _iExclude)
	{
	    for(int i = 0; i < 11; i++)
	    {
	        int[] sPlayer = (int[])actors.elementAt(_iTeam * 11 + i);
	        if(i != _iExclude && sPlayer[14] == _iSector)
	            return i;
	    }
	    return 255;
	}
	
	/**
	 * Picks the teammate nearest along x inside a 45 degree cone around the x axis; navigate 1
	 * looks right only, -1 left only. 255 means no one.
	 */
	public int SearchInConeX(int _iTeam, int iExclude, int fxXCone, int fxYCone, int iNavigateValue)
	{
	    int fxXMinLen = 16777215;
	    int iRet = 255;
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
	                iState == 6 ? SearchInConeX(sPlayer[13], iPlayer, sPlayer[1], sPlayer[2], 1) : 255;
	}

	/**
	 * Same as SearchInConeX with the axes swapped.
	 */
	public int SearchInConeY(int _iTeam, int iExclude, int fxXCone, int fxYCone, int iNavigateValue)
	{
	    int fxYMinLen = 16777215;
	    int iRet = 255;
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
	    int iRet = 255;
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
}
