/*
 * Applet that reads the game setup from its parameters and lays out a banner on top, a read-only
 * text area for notes below, the move list on the right between the black and red player names,
 * and the board in the centre. Picking a list row shows the game notes for row 0, or that move's
 * text and comment for any other row, and then calls the board's newmove with the row number.
 * Focus that reaches the notes area is handed straight to the move list.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class jxqviewer extends Applet implements ItemListener, FocusListener
{
	private xiangqiboard board;
	public List lstMove;
	private TextArea info;
	private headerlogo header;
	private String newline;
	private String sGameInfo;

	
    public void init()
    {
		
		// Used to put a move's text and its comment on separate lines in the notes area.
		newline= System.getProperty("line.separator");

		int nMoveFirst;
		int nNotation;
		String sPosition;
		String sRedPlayer;
		String sBlackPlayer;
		String sMoveList;

		// Both numeric parameters must be present and hold integers; a missing or malformed value
		// makes parseInt throw a NumberFormatException, and init stops before any component is
		// added.
		nNotation = Integer.parseInt(getParameter("movenotation"));
		nMoveFirst = Integer.parseInt(getParameter("movefirst"));
		sMoveList =  getParameter("movelist");
		sPosition = getParameter("position");
		sRedPlayer = getParameter("redplayer");
		sBlackPlayer = getParameter("blackplayer");
		sGameInfo = getParameter("gameinfo");


        setBackground(Color.white);
        
		setLayout(new BorderLayout(2,2));
		header = new headerlogo(500, 50);	
		info = new TextArea(sGameInfo, 3, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		info.setFont(new Font( "MonoSpaced", Font.PLAIN, 12));
		info.setEditable(false);		
		info.addFocusListener(this);
		lstMove = new List();
		lstMove.setFont(new Font("MonoSpaced", Font.PLAIN, 12 ));
		lstMove.addItemListener(this);

		add( "North", header);
		add( "South", info);
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		Label l1 = new Label(sBlackPlayer);

		l1.setFont(new Font("MonoSpaced", Font.BOLD, 12 ));
		p.add("North", l1);
		p.add( "Center", lstMove);
		Label l2 = new Label(sRedPlayer);
		l2.setFont( new Font("MonoSpaced", Font.BOLD, 12 ));
		l2.setForeground( Color.red);
		p.add( "South", l2);
		p.add("East", new Label(" "));		
		add("East", p);

		board = new xiangqiboard(this, 460, 200, sPosition, 
			sMoveList, nNotation, nMoveFirst );
     
		add("Center", board);         
		add("West", new Label(" "));


	}

   public void destroy()
   {

    }
  
    public void start()
    {
    }

    public void stop()
    {
        
    } 

	public void itemStateChanged( ItemEvent ie )
	{
		// For a java.awt.List the event item is the row index boxed as an Integer, so this cast
		// yields the row number.
		int nOffset = (Integer)ie.getItem();

		if ( ie.getStateChange() == ItemEvent.SELECTED)
		{
			String tmp;

			if ( nOffset == 0)
			{
				tmp = sGameInfo;
			}
			else
			{
				// Row 0 holds the game notes, so row n maps to element n-1 of the board's move
				// vector, e.g. row 3 shows the list text plus the comment of element 2.
				tmp = lstMove.getItem(nOffset) + newline + 
					((movestep) board.m_vMove.elementAt(nOffset-1)).GetComment();
			}

			info.setText(tmp);
			board.newmove(nOffset);
		}
	}

	public void focusGained(FocusEvent e) 
	{   
		lstMove.requestFocus();
	}
 
	public void focusLost(FocusEvent e) 
	{
	}


}
