package CR7.Football2012;
import java.util.Random;
import java.util.Vector;

class Game extends myGameCanvas {

	private static Vector<TouchButtons> touch = new Vector<TouchButtons>(); 
	private static int h = 0xD00000;
	private int keyPressed, keyPressedAb, keyReleased, keyReleasedAb;
	public byte[] m_aiTeamSpec;
	private boolean m_bMatchEnd;
	public boolean m_bSelectMode;
	public int m_iPanX;
	public int m_iPanY;
	private int m_iTimeEvent;
	private int m_iUpTeam;
	public byte m_iYourGroup;
	private int mapX;
	private int mapY;
	boolean paused;
	boolean firstTouch = true;
	private Random Rand = new Random(System.currentTimeMillis());
	private boolean[] m_abController = new boolean[11];
	private int curChoice;
	private int logoMusic; 
	
	Vector actors;
	public int[] m_aiTeam;
	public byte m_iCupStage;
	public byte[][] m_aiCupTeam;
	public byte[] m_aiCupGroups;
	public byte[][][][] m_aiCupStage1;
	public byte[][][] m_aiCupStage2;
	public byte[] m_aiCupPoints;
	public byte[] m_aiCupGoals;
	public byte[] m_aiCupStands;
	private int	  m_iPlayerA;
	
	
	public int[]dir_touch;
	public int[]TouchStatus;
	
	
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
		if(dir_touch[id]==1)keyPressed(-3);
		else if(dir_touch[id]==2)keyPressed(-1);
		else if(dir_touch[id]==3){
			keyPressed(-1);
			keyPressed(-3);
		}
		else if(dir_touch[id]==4)keyPressed(-4);
		else if(dir_touch[id]==5){
			keyPressed(-1);
			keyPressed(-4);
		}
		else if(dir_touch[id]==6)keyPressed(-2);
		else if(dir_touch[id]==7){
			keyPressed(-2);
			keyPressed(-3);
		}else if(dir_touch[id]==8){
			keyPressed(-2);
			keyPressed(-4);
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
		if(dir_touch[id]==1)keyPressed(-3);
		else if(dir_touch[id]==2)keyPressed(-1);
		else if(dir_touch[id]==3){
			keyPressed(-1);
			keyPressed(-3);
		}
		else if(dir_touch[id]==4)keyPressed(-4);
		else if(dir_touch[id]==5){
			keyPressed(-1);
			keyPressed(-4);
		}
		else if(dir_touch[id]==6)keyPressed(-2);
		else if(dir_touch[id]==7){
			keyPressed(-2);
			keyPressed(-3);
		}else if(dir_touch[id]==8){
			keyPressed(-2);
			keyPressed(-4);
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
				return;
			}
		}
		
		
		if(dir_touch[id]==1)keyReleased(-3);
		else if(dir_touch[id]==2)keyReleased(-1);
		else if(dir_touch[id]==3){
			keyReleased(-1);
			keyReleased(-3);
		}
		else if(dir_touch[id]==4)keyReleased(-4);
		else if(dir_touch[id]==5){
			keyReleased(-1);
			keyReleased(-4);
		}
		else if(dir_touch[id]==6)keyReleased(-2);
		else if(dir_touch[id]==7){
			keyReleased(-2);
			keyReleased(-3);
		}else if(dir_touch[id]==8){
			keyReleased(-2);
			keyReleased(-4);
		}
		// A soft key or fire button fires only if the finger lifts inside the same rectangle that
		// was flagged on press. Sliding off cancels it.
		if(TouchStatus[id]==2){
			if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_l_y&&y<=touchbar_y+touch_soft_l_y+touch_soft_size&&
						touch_lsk_pressed){
				keyPressed(-6);
				keyReleased(-6);
			}else if(x>=touch_soft_x&&x<=touch_soft_x+touch_soft_size&&
					y>=touchbar_y+touch_soft_r_y&&y<=touchbar_y+touch_soft_r_y+touch_soft_size&&
					touch_rsk_pressed){
				keyPressed(-7);
				keyReleased(-7);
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

		if (m_bMatchEnd && keyPressedAb == 6) {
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
		if(g_iGameState<1&&curMenu!=15){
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
}
