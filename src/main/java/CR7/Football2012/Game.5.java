package CR7.Football2012;
import java.util.Vector;

class Game extends myGameCanvas{
	public byte m_iCupStage;
	public byte []m_aiCupPoints;		//Stig í hverjum riðli bikakeppni
	public byte []m_aiCupStands;		//Stöðutafla í bikar
	public byte m_iYourGroup;
	private static Vector<TouchButtons> touch=new Vector<TouchButtons>();
	
	String[] stringBank;
	String[] creditsBank;
	String[] instructionsBank;
	public String []m_aszTeamName;
	public byte []m_aiTeamSpec;
	public byte []m_aidTeamTactics;
	public int []m_aiTeam;
	public Image title;
	public Image prelogo;
	public Image logo;
	public Image[] menu;
	public Image []bgMenu;
	public Image[]bgquad;
	public Image []flag;
	private long Globaltime;
	int cAnim[][][];
	boolean loading;
	private int curChoice,minChoice,curMenuY,destMenuY,scrollMenuY,maxMenuY;
	boolean firstTouch=true;
	private int lastTextBoxX;

	private int menuCount;

	int[][] menuMap;

	boolean[][] menuArrowMap;

	private int textOffset;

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
			if (curMenu==11){
				cucho=i;
			}
			if (bgSoccer){
				x=oldx-(getFontLen(str[i], 0, str[i].length())/2);
			}
			if (curMenu==11){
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
		case 0:
		case 14:
			destMenuY=0;
			curMenuY=0;
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, 800, 800);
			if (curMenu==0){
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(prelogo, wi/2-prelogo.getWidth()/2, hi/2-prelogo.getHeight()/2, 0);
				// The first logo stays for 3 seconds, then the second for 5 seconds, before the
				// main menu opens.
				if (System.currentTimeMillis()-Globaltime>3000){
					firstTouch=true;
					curMenu=14;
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
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 13:
		case 15:
		case 16:
		case 17:
			int offY=0;
			if (curMenu==1){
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

					if ((curMenu==4||curMenu==15)&&i==1){
						str[0]=stringBank[cm]+(xEngine.sound?stringBank[26]:stringBank[27]);
					}else if ((curMenu==4||curMenu==15)&&i==2){
						str[0]=stringBank[cm]+
						(xEngine.time?stringBank[28]:stringBank[29]);
					}else if ((curMenu==4||curMenu==15)&&i==3){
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
							if (curMenu==8&&cm==-1){
								drawBGMenu(g, 10, py, 0, fontHeight*3+py+10);
								py+=5;
							}
							if (cm==-30){
								offY=drawTextBox(str, act, g, wi>>1,py,cm!=-30,2,menuArrowMap[curMenu][i],i);
							}else if (i==0 && curMenu!=1){	
							offY=drawTextBox(str, act, g, wi>>1,py,cm!=-30,1,menuArrowMap[curMenu][i],i);
							}
							else if ((curMenu==1 && i!=0)||curMenu!=1){
							offY=drawTextBox(str,act, g, wi>>1,py,cm!=-30,(i==0)?false:(str.length>1)?false:i>=minChoice,menuArrowMap[curMenu][i],i);
							}
							
							py+=offY;
							numMenu=menuMap[curMenu].length-1;
							if (i>maxMenu) maxMenu=i;
							// On the main menu, entry 0 is the title row and gets no flag.
							if (curMenu==1&&i==0) continue;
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
		case 5://How to Play
			if (instructionsBank.length*(fontHeight+3)>getHeight()){
				py=10;
			}else 
				py=(getHeight()-instructionsBank.length*(fontHeight))>>1;
			drawTextBox(instructionsBank, null, g, wi>>1, py, true, false,false,true,false,false,0);
			break;
		case 6://Credits
			if (creditsBank.length*(fontHeight+3)>getHeight()){
				py=fontHeight+10;
			}else 
				py=(getHeight()-creditsBank.length*(fontHeight))>>1;
			drawTextBox(creditsBank, null, g, wi>>1, py, true, false,false,true,false,false,0);
			break;
		case 11:
		case 12:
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
}
