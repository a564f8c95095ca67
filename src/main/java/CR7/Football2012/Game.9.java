package CR7.Football2012;
import java.util.Vector;

class Game extends myGameCanvas {
	boolean bFastPositioning;
	boolean bNoFollow;
	boolean bStopAI;
	boolean bStopAITackle;
	boolean bStopTeam;
	private int keyPressed;
	private int keyPressedAb;
	public byte[] m_aidTeamTactics;
	private boolean m_bAfterTouch;
	public boolean m_bSelectMode;
	private boolean m_bShootOut;
	private boolean m_bTimeEvent;
	public int m_fxSelectedX;
	public int m_fxSelectedY;
	private int m_iAfterTouch;
	private int m_iLastPlayerShoot;
	private int m_iLastPlayerShootBlock;
	private int m_iLastTeamShoot;
	public int m_iOffsetBallTeam;
	public int m_iOffsetNoBallTeam;
	// select mode
	public int m_iPanX;
	public int m_iPanY;
	private int m_iShootOut;
	private int m_iShootOutCount;
	private int m_iUpTeam;
	private boolean[] m_abController = new boolean[11];
	private long m_iTime;
	private long m_iUpdateAI;
	private long m_iMovementTime;
	Vector actors;
	private short[][] m_aiStartPos;
	public int[] m_aiTeam;
	private int m_iTurn;
	private int m_iPlayer;
	private int m_iPlayerA;
	private int m_iPlayerB;
	private int m_iPlayerIgnore;
	private long[] m_iLen2Min;
	private int m_iBallPlayer;
	private boolean m_bPlayerStopGo;
	private int[] m_fxExtraVel;
	int[] m_vVec;
	int[] m_vBallTarget;
	int m_iYBall;
	private long Azatime;
	int[] sAiTackle;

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
		if (g_iGameState == 2 && m_iPlayer != 255) {
			int[] sPlayer = (int[]) actors.elementAt(m_iPlayer);
			// The controlled player's target is reset to its current position every frame. It only
			// moves if input pushes the target away again below.
			sPlayer[6] = sPlayer[1];
			sPlayer[7] = sPlayer[2];

			// stop moving
			if (this.keyPressedAb == 9) {
				this.m_bPlayerStopGo = !this.m_bPlayerStopGo;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			}

			// check movement input
			int curAngle = GetDisplacement(sPlayer[4]);
			int newAngle = -1;
			int newState = 8;

			if (keyPressedAb == 5) {
				newState = 1;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			} else if (keyPressedAb == 4) {
				newState = -1;
				this.keyPressed = 0;
				this.keyPressedAb = 0;
			} else if (!m_bPlayerStopGo) {
				// move player forwards
				newState = 0;

			}

			if (this.m_abController[2] == true) { // down
				if (this.m_abController[1] == true) { // right
					newAngle = 5;
				} else {
					if (this.m_abController[0] == true) { // left
						newAngle = 3;
					} else {
						newAngle = 4;
					}
				}
			} else {
				if (this.m_abController[1] == true) { // right
					if (this.m_abController[3] == true) { // up
						newAngle = 7;
					} else {
						newAngle = 6;
					}
				} else {
					if (this.m_abController[3] == true) { // up
						if (this.m_abController[0] == true) { // left
							newAngle = 1;
						} else {
							newAngle = 0;
						}
					} else {
						if (this.m_abController[0] == true) { // left
							if (this.m_abController[2] == true) { // down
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
					if (g_iGameState == 2) {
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
				if ((e == 0 || e == 11) && (!m_bSelectMode || g_iGameState >= 7)) {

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
						this.g_iGameState = 2;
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
						int[] sBall = (int[]) actors.elementAt(22);
						if (this.m_iBallPlayer != 255) {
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
				if (g_iGameState >= 2 && e != 0 && e != 11) {

					// get id of player and position to look at for obtaining
					// offset x, y
					int iOffSet = (e - 1 - actor[13] * 11) * 2;
					boolean bFlip = false;

					// get position from ball position - then offset depending
					// on team
					int[] sPlayer;
					int sect;
					if (m_iBallPlayer == 255) {
						sPlayer = (int[]) actors.elementAt(22);
						sect = sPlayer[14];
						if (actor[13] == m_iUpTeam) {
							bFlip = true;
							// Teams heading up the field mirror the sector number, so sector s is
							// read as 11 - s in the shared table.
							sect = 11 - sect;
						}
						if (g_iGameState == 2) {
							iOffSet += sect * 20 + 0;
						}
					} else if (this.m_iBallPlayer / 11 == actor[13]) {
						sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
						sect = sPlayer[14];
						if (actor[13] == m_iUpTeam) {
							bFlip = true;
							sect = 11 - sect;
						}
						if (g_iGameState == 2 || g_iGameState == 6
								|| g_iGameState == 7) {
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
						if (g_iGameState == 2 || g_iGameState == 6
								|| g_iGameState == 7) {
							iOffSet += sect * 20 + 240;
						} else {
							iOffSet += m_iOffsetNoBallTeam;
						}
					}

					if ((e == this.m_iPlayerA || e == this.m_iPlayerB)
							&& g_iGameState == 2) {
						// players chasing the ball keep their own target
					} else if ((g_iGameState == 6 || g_iGameState == 7 || g_iGameState == 8)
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

						if (m_iBallPlayer != 255) {

							int[] sBallPlayer = (int[]) actors
									.elementAt(m_iBallPlayer);
							// make move forward if getting to close to player
							if (g_iGameState > 2 && g_iGameState != 5
									&& g_iGameState != 4 && g_iGameState != 8) {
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
				if (g_iGameState == 2 && keyPressedAb == 6
						&& this.m_iBallPlayer < 11 && m_iBallPlayer != 0) {
					AutoShoot();
					this.keyPressed = 0;
					this.keyPressedAb = 0;
				} else if (g_iGameState == 2 && keyPressedAb == 7
						&& this.m_iBallPlayer < 11 && m_iBallPlayer != 0) {
					int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
					GetDisplacement(sPlayer[4]);
					Shoot(sPlayer[1] + (m_vVec[0] << 16)
							* 200, sPlayer[2]
							+ (m_vVec[1] << 16) * 200, 2, 6, false);
					this.keyPressed = 0;
					this.keyPressedAb = 0;

				} else if (this.m_iPlayerA != 255 && this.m_iBallPlayer != 0
						&& this.m_iBallPlayer != 11 && g_iGameState == 2
						&& keyPressedAb == 6) {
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
				if (m_iBallPlayer == 255 && actor[8] > 0) {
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
						if (m_abController[1] == true) { // right
							aTouch = -1;
						} else if (m_abController[0] == true) { // left
							aTouch = 1;
						} else if (keyPressedAb == 5) {
							if (m_iUpTeam == 1) {
								aTouch = -1;
							} else {
								aTouch = 1;
							}
						} else if (keyPressedAb == 4) {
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
				} else if (actor[4] == 1 && m_iBallPlayer == 255) {
					startState(actor, 0); // ball is on ground not moving
					m_iYBall = 0;
					actor[9] = 0;

					// set actor position to be slightly in front of player
				} else if (m_iBallPlayer != 255
						&& (g_iGameState == 2 || g_iGameState == 3
								|| g_iGameState == 7 || g_iGameState == 8)) {
					int[] sPlayer = (int[]) actors.elementAt(m_iBallPlayer);
					GetDisplacement(sPlayer[4]);
					actor[1] = sPlayer[1] + (m_vVec[0] << 16) * 8;
					actor[2] = sPlayer[2] + (m_vVec[1] << 16) * 8;
					actor[14] = GetSector(actor);

					// make sure his stance matches ball's
					if (sPlayer[4] >= 8 && sPlayer[4] < 15) {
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
				} else if (m_iBallPlayer != 255) {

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
				if (this.m_iBallPlayer == 255) {
					iFirstTeam = 0;
					iLastTeam = 1;

					if (this.keyPressedAb == 9) { // skip current nearest player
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
					if (this.keyPressedAb == 9) { // skip current nearest player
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
				if (this.m_iBallPlayer == 255) {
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
								&& (m_iBallPlayer == 255 || (k != 0 && k != 11))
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
				if (g_iGameState == 2) {
					int[] sPlayerB = (int[]) actors.elementAt(m_iPlayerB);
					int[] sPlayerA = (int[]) actors.elementAt(m_iPlayerA);

					// offset the target while someone holds the ball
					int iVar = 0;
					if (this.m_iBallPlayer != 255)
						iVar = 0x60000;

					if (this.m_iPlayerA != 0
							|| (this.m_iBallPlayer == 255
									&& this.m_iLen2Min[0] <= this.m_iLen2Min[1] && actor[8] < 0x40000)) {
						if (this.m_iBallPlayer != this.m_iPlayerA
							&& sPlayerA[9] == 0) {
								// force ball position in their
								// direction
									sPlayerA[6] = actor[1] + iVar;
									sPlayerA[7] = actor[2] + iVar;
							
						}
					}
					
					if ((this.m_iPlayerA != 11)
							|| (this.m_iBallPlayer == 255
									&& this.m_iLen2Min[1] <= this.m_iLen2Min[0] && actor[8] < 0x40000)) {
						int iSecPerc;
						// find a % chance to attempt a tackle
						if (this.m_iBallPlayer == 255) {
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
					if (this.m_iBallPlayer == 255) {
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
					} else if (this.m_iBallPlayer != 255 && this.m_iYBall < 15) {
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
								// in front of the fouled carrier, and state 7 shows where the foul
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
		                            g_iGameState = 7;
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
						this.m_iPlayer = 255;
					}

					// set field for free kick
					if ((this.m_iBallPlayer == 0 || this.m_iBallPlayer == 11)
							&& this.g_iGameState != 3) {
						g_iGameState = 3;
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
						&& (!bWalkAll || !bCpu) && (g_iGameState == 4 || g_iGameState == 5)) {
					// set ball state when throw in chosen and ball walking is
					// over
					Shoot(this.m_fxSelectedX, this.m_fxSelectedY, 2, 5, true);
					this.g_iGameState = 2;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;

					// do cpu throw in
				} else if (bCheck1
						&& bCheck2&& g_iGameState == 6) {
					// set ball state when throw in chosen and ball walking is
					// over
					int iPlayer = 255;
					if (actor[1] >= 0x1380000&& m_iBallPlayer / 11 != 0) {
						iPlayer = SearchInCone(m_iBallPlayer, 2);
					} else if(m_iBallPlayer / 11 != 0){
						iPlayer = SearchInCone(m_iBallPlayer, 6);
					}

					if (iPlayer == 255) {
						Shoot(this.m_fxSelectedX, this.m_fxSelectedY, 0, 2,
								true);
					} else {
						int[] sPlayer = (int[]) actors.elementAt(iPlayer);
						Shoot(sPlayer[1], sPlayer[2], 0, 2, true);
					}

					this.g_iGameState = 2;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;

					// do CPU free kick
				} else if (bCheck1
						&& bCheck2&& (this.g_iGameState == 7 ||  this.g_iGameState == 8)) {
					// set ball state when free kick chosen and ball walking is
					// over
					int iPot = 3;

					if (this.g_iGameState == 8)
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

					if (iPlayer != 255&&this.g_iGameState!=8) {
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
							if (m_abController[1] == true) { // right
								aJump = -1;
							} else if (m_abController[0] == true) { // left
								aJump = 1;
							} else if (keyPressedAb == 5) {
								if (m_iUpTeam == 1) {
									aJump = -1;
								} else {
									aJump = 1;
								}
							} else if (keyPressedAb == 4) {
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

					this.g_iGameState = 2;
					this.m_fxSelectedX = 0x1380000;
					this.m_fxSelectedY = 0x1680000;
				} else if (g_iGameState == 2) {
					if (m_iBallPlayer != 255) {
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

							this.g_iGameState =6;
						}
					} else {

                        melody(R.raw.shor,1);

						Azatime = System.currentTimeMillis();
						m_bTimeEvent =true;

						int iUp;
						int iLeft;

						if (actor[2] < 0x280000) {
							this.g_iGameState  = 4;
							iUp = 1;
							m_iPanY = m_fxSelectedY = 0x5a0000;
							if (actor[1] >= 0x1380000) {
								iLeft = 0;
							} else {
								iLeft = 1;
							}
						} else {
							this.g_iGameState  = 5;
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
