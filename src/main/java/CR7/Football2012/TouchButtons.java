/*
 * Describes one rectangular on-screen touch button. Its bounds are hit-tested by isInRect and
 * outlined by paint, and it carries an action code and a status value that callers set and read
 * back.
 */
package CR7.Football2012;

public class TouchButtons {

	/**
	 * The order is x, y, width, height. getTouchButtonRect returns this same array, so writes
	 * through it move or resize the button.
	 */
	public int [] rect = new int[4];

	public static final byte BUTTON_TYPE_ALL = 1;
	public static final byte BUTTON_TYPE_MENU = 2;
	public static final byte BUTTON_TYPE_GAME = 3;
	
	
	private int type = 0;
	public int current = 0;
	private int status = -1 ;

	private int action;
	
		
	public TouchButtons( int x, int y, int width, int height ,int action) {

		this.rect[0] = x;
		this.rect[1] = y;
		this.rect[2] = width;
		this.rect[3] = height;
		this.action = action;
	}
	
	public void setStatus(int s){
		status = s;
	}
	
	public int getStatus(){
		
		return status;
	}
	
	public int getTouchButtonsAction(){
		    
		return action;
	}

	public int[] getTouchButtonRect(){

		return rect;
	}

	public int getTouchButtonType(){
		
		return this.type;
	}

	public int getTouchButtonCurrent(){
		
		return this.current;
	}


	/**
	 * Edges are inclusive, so a button at x 10 with width 20 accepts x from 10 through 30, one
	 * pixel wider than its width.
	 */
	public boolean isInRect(int x, int y){

		if((x>=rect[0])&&(x<=rect[0]+rect[2])) {
			if((y >= rect[1])&&(y <= rect[1] + rect[3])) {
				return true;
			}
		} 
		return false;
	}
	
	public void paint(Graphics g){
		
		
		g.setClip(0, 0, 800, 800);
		
		g.setColor(0xffffff);
		
		g.drawRect(rect[0],rect[1], rect[2], rect[3]);
		
	}
	
	
}
