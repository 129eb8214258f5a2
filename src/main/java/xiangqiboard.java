/*
 * Draws a xiangqi board on an AWT canvas and replays a recorded game on it. The constructor loads
 * the piece sprite strip, reads 32 piece positions from a string at two characters per piece,
 * splits the move text into movestep entries and lists them in the viewer's list. newmove is the
 * stepping entry point: it hands forward steps to a notation-specific routine, which resolves each
 * move to a piece, records its from and to squares in the movestep, and stamps any captured piece
 * with the step number. moveBack relies on those recorded squares and stamps to undo steps.
 * m_nCurrentStep and m_nWhoMove are shared by all these routines and must stay consistent with the
 * pieces.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.StringTokenizer;
import java.util.Vector;

class xiangqiboard extends Canvas
{
	/**
	 * Slots 0–15 are moved when m_nWhoMove is 1 and slots 16–31 otherwise; fixed slots such as 4
	 * and 20 for 'K', pairs such as 0/8 and 9/10, and pawns 11–15 and 27–31 are hard-wired into
	 * newWXFmove and getPawnIndex, so this order must not change.
	 */
	private piece[] m_piece;
	/**
	 * Sprite strip that paint cuts into 14 equal-width cells across its width.
	 */
	private Image m_imgPiece;
	public xiangqiboard(jxqviewer main, int width, int height, String fen, String strMove, 
		int notation, int who)
	{
		int i;
		// Waiting on the tracker lets paint read the real width and height; while an image is
		// still loading, Image.getWidth returns -1. An interrupt is swallowed, so construction
		// goes on either way.
		MediaTracker mt = new MediaTracker(this);
		m_imgPiece = main.getImage(main.getDocumentBase(), "piece.gif");
		mt.addImage(m_imgPiece, 1);
		try
		{
			mt.waitForID(1);
		}
		catch (InterruptedException e)
		{
		}
		m_size = new Dimension(width, height);
		m_nNotation = notation;
		m_nWhoMove = who;

		// fen is read as 32 character pairs, 64 characters in all, in the slot order of m_piece; a
		// shorter string throws StringIndexOutOfBoundsException. The second arguments take 14
		// values, 0 to 13, the same count as the sprite cells in paint.
		i = 0;
		m_piece = new piece[32];
		m_piece[0] = new piece(0, 0, fen.charAt(i++), fen.charAt(i++), 'R');
		m_piece[1] = new piece(1, 1, fen.charAt(i++), fen.charAt(i++), 'H');
		m_piece[2] = new piece(2, 2, fen.charAt(i++), fen.charAt(i++), 'E');
		m_piece[3] = new piece(3, 3, fen.charAt(i++), fen.charAt(i++), 'A');
		m_piece[4] = new piece(4, 4, fen.charAt(i++), fen.charAt(i++), 'K');
		m_piece[5] = new piece(5, 3, fen.charAt(i++), fen.charAt(i++), 'A');
		m_piece[6] = new piece(6, 2, fen.charAt(i++), fen.charAt(i++), 'E');
		m_piece[7] = new piece(7, 1, fen.charAt(i++), fen.charAt(i++), 'H');
		m_piece[8] = new piece(8, 0, fen.charAt(i++), fen.charAt(i++), 'R');
		m_piece[9] = new piece(9, 5, fen.charAt(i++), fen.charAt(i++), 'C');
		m_piece[10] = new piece(10, 5, fen.charAt(i++), fen.charAt(i++), 'C');
		m_piece[11] = new piece(11, 6, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[12] = new piece(12, 6, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[13] = new piece(13, 6, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[14] = new piece(14, 6, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[15] = new piece(15, 6, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[16] = new piece(16, 7, fen.charAt(i++), fen.charAt(i++), 'R');
		m_piece[17] = new piece(17, 8, fen.charAt(i++), fen.charAt(i++), 'H');
		m_piece[18] = new piece(18, 9, fen.charAt(i++), fen.charAt(i++), 'E');
		m_piece[19] = new piece(19, 10, fen.charAt(i++), fen.charAt(i++), 'A');
		m_piece[20] = new piece(20, 11, fen.charAt(i++), fen.charAt(i++), 'K');
		m_piece[21] = new piece(21, 10, fen.charAt(i++), fen.charAt(i++), 'A');
		m_piece[22] = new piece(22, 9, fen.charAt(i++), fen.charAt(i++), 'E');
		m_piece[23] = new piece(23, 8, fen.charAt(i++), fen.charAt(i++), 'H');
		m_piece[24] = new piece(24, 7, fen.charAt(i++), fen.charAt(i++), 'R');
		m_piece[25] = new piece(25, 12, fen.charAt(i++), fen.charAt(i++), 'C');
		m_piece[26] = new piece(26, 12, fen.charAt(i++), fen.charAt(i++), 'C');
		m_piece[27] = new piece(27, 13, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[28] = new piece(28, 13, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[29] = new piece(29, 13, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[30] = new piece(30, 13, fen.charAt(i++), fen.charAt(i++), 'P');
		m_piece[31] = new piece(31, 13, fen.charAt(i++), fen.charAt(i++), 'P');

		// StringTokenizer drops empty tokens, so "a]]b]" yields just two moves.
		m_vMove = new Vector(25);
		StringTokenizer st = new StringTokenizer(strMove, "]");
		while (st.hasMoreTokens())
		{
			String move = st.nextToken();
			m_vMove.addElement(new movestep(move));
		}

		// Row 0 is the start marker, so list row n holds step n, the position after n moves.
		main.lstMove.add("===start===");
		for (i = 0; i < m_vMove.size(); i++)
		{
			String strStep;
			// Padding keeps move text aligned up to three digits: 7 gives "7.   ", 42 gives "42.
			// ", 123 gives "123. ".
			if (i + 1 < 10)
				strStep = String.valueOf(i + 1) + ".   ";
			else if (i + 1 < 100)
				strStep = String.valueOf(i + 1) + ".  ";
			else 
				strStep = String.valueOf(i + 1) + ". ";
			strStep += ((movestep)m_vMove.elementAt(i)).GetMove();
			main.lstMove.add(strStep);
		}
		main.lstMove.select(0);
		m_nCurrentStep = 0;
	}

	/**
	 * Last seen canvas size; a fresh buffer image is still created on every paint.
	 */
	private int m_nxImgBuffer = 0;
	private int m_nyImgBuffer = 0;
	private int m_nxImgPiece = 0;
	private int m_nyImgPiece = 0;
	public Vector m_vMove;
	/**
	 * Number of moves applied from the start position; paint marks the destination of entry
	 * m_nCurrentStep − 1.
	 */
	private int m_nCurrentStep;
	/**
	 * 1 routes newmove to newWXFmove, 2 to newICCSmove; any other value makes newmove do nothing.
	 */
	private int m_nNotation;
	/**
	 * Side to move: 1 for slots 0–15, otherwise slots 16–31. It flips once per step in either
	 * direction.
	 */
	private int m_nWhoMove;
	private Dimension m_size;

	/**
	 * Layout gets the constructor's size as both preferred and minimum.
	 */
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	public Dimension getMinimumSize()
	{
		return m_size;
	}

	/**
	 * Everything is drawn into an off-screen image first and copied to the screen in one call, so
	 * a partly drawn board is never shown.
	 */
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		if ((m_nxImgBuffer != d.width) || (m_nyImgBuffer != d.height))
		{
			m_nxImgBuffer = d.width;
			m_nyImgBuffer = d.height;
		}
		Image imgBuffer = createImage(m_nxImgBuffer, m_nyImgBuffer);
		Graphics gPaintSurface = imgBuffer.getGraphics();

		int x = 0;
		int y = 0;

		// Nine columns and ten rows of cells fit the canvas. For 460×504, dx = 50 and dy = 50, so
		// x0 = y0 = 30 and the grid spans 400×450 pixels.
		int dx = (d.width - 10) / 9;
		int dy = (d.height - 4) / 10;
		// x0 and y0 are the left and top edges of the grid. The first loop's x counts rows.
		int y0 = 5 + dy / 2;
		int x0 = 5 + dx / 2;
		gPaintSurface.setColor(Color.gray);
		// Ten horizontal lines, then the two outer verticals at full height.
		for (x = 0; x < 10; x++)
			gPaintSurface.drawLine(x0, y0 + dy * x, x0 + dx * 8 - 1, y0 + dy * x);
		gPaintSurface.drawLine(x0, y0, x0, y0 + dy * 9 - 1);
		gPaintSurface.drawLine(x0 + dx * 8, y0, x0 + dx * 8, y0 + dy * 9 - 1);
		// Inner columns 1–7 are drawn as two pieces, rows 0–4 and rows 5–9, which leaves the band
		// between rows 4 and 5 open.
		for (x = 1; x < 8; x++)
		{
			gPaintSurface.drawLine(x0 + dx * x, y0, x0 + x * dx, y0 + dy * 4 - 1);
			gPaintSurface.drawLine(x0 + dx * x, y0 + dy * 5, x0 + x * dx, y0 + dy * 9 - 1);
		}
		// Crossed diagonals over columns 3–5, first for rows 7–9, then for rows 0–2.
		gPaintSurface.drawLine(x0 + dx * 3, y0 + dy * 9, x0 + dx * 5, y0 + dy * 7);
		gPaintSurface.drawLine(x0 + dx * 5, y0 + dy * 9, x0 + dx * 3, y0 + dy * 7);
		gPaintSurface.drawLine(x0 + dx * 3, y0 + dy * 2, x0 + dx * 5, y0);
		gPaintSurface.drawLine(x0 + dx * 5, y0 + dy * 2, x0 + dx * 3, y0); 

		// Each mark is an L: r1 and r3 set its gap from the intersection, r2 and r4 its arm ends.
		// With dx = dy = 50 the values are 5, 12, 5 and 12.
		int r1 = dx / 10;
		int r2 = dx / 4;
		int r3 = dy / 10;
		int r4 = dy / 4;
		// Pass y draws right-side marks at column 2y and left-side marks at column 8 − 2y on rows
		// 3 and 6. Edge columns 0 and 8 get one side, and columns 2, 4 and 6 get both.
		for (y = 0; y <= 3; y++) // 兵位置标志
		{
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 3 + r3, 
				x0 + dx * 2 * y + r2, y0 + dy * 3 + r3);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 3 - r3, 
				x0 + dx * 2 * y + r2, y0 + dy * 3 - r3);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 + r3, 
				x0 + dx * (8 - 2 * y) - r2, y0 + dy * 3 + r3);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 - r3, 
				x0 + dx * (8 - 2 * y) - r2, y0 + dy * 3 - r3);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 6 + r3, 
				x0 + dx * 2 * y + r2, y0 + dy * 6 + r3);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 6 - r3, 
				x0 + dx * 2 * y + r2, y0 + dy * 6 - r3);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 + r3, 
				x0 + dx * (8 - 2 * y) - r2, y0 + dy * 6 + r3);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 - r3, 
				x0 + dx * (8 - 2 * y) - r2, y0 + dy * 6 - r3);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 3 + r3, 
				x0 + dx * 2 * y + r1, y0 + dy * 3 + r4);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 3 - r3, 
				x0 + dx * 2 * y + r1, y0 + dy * 3 - r4);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 + r3, 
				x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 + r4);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 - r3, 
				x0 + dx * (8 - 2 * y) - r1, y0 + dy * 3 - r4);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 6 + r3, 
				x0 + dx * 2 * y + r1, y0 + dy * 6 + r4);
			gPaintSurface.drawLine(x0 + dx * 2 * y + r1, y0 + dy * 6 - r3, 
				x0 + dx * 2 * y + r1, y0 + dy * 6 - r4);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 + r3, 
				x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 + r4);
			gPaintSurface.drawLine(x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 - r3, 
				x0 + dx * (8 - 2 * y) - r1, y0 + dy * 6 - r4);
		}
		// Columns 1 and 7, rows 2 and 7, with marks in all four quadrants around the intersection.
		for (y = 0; y <= 1; y++) // 炮位置标志
		{
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 + r3, 
				x0 + dx * (1 + y * 6) + r2, y0 + dy * 2 + r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 + r3, 
				x0 + dx * (1 + y * 6) - r2, y0 + dy * 2 + r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 - r3, 
				x0 + dx * (1 + y * 6) + r2, y0 + dy * 2 - r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 - r3, 
				x0 + dx * (1 + y * 6) - r2, y0 + dy * 2 - r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 + r3, 
				x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 + r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 + r3, 
				x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 + r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 - r3, 
				x0 + dx * (1 + y * 6) + r1, y0 + dy * 2 - r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 - r3, 
				x0 + dx * (1 + y * 6) - r1, y0 + dy * 2 - r4);

			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 + r3, 
				x0 + dx * (1 + y * 6) + r2, y0 + dy * 7 + r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 + r3, 
				x0 + dx * (1 + y * 6) - r2, y0 + dy * 7 + r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 - r3, 
				x0 + dx * (1 + y * 6) + r2, y0 + dy * 7 - r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 - r3, 
				x0 + dx * (1 + y * 6) - r2, y0 + dy * 7 - r3);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 + r3, 
				x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 + r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 + r3, 
				x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 + r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 - r3, 
				x0 + dx * (1 + y * 6) + r1, y0 + dy * 7 - r4);
			gPaintSurface.drawLine(x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 - r3, 
				x0 + dx * (1 + y * 6) - r1, y0 + dy * 7 - r4);
		}
		// Three nested rectangles 4 to 6 pixels outside the grid form a thick border.
		gPaintSurface.drawRect(x0 - 4, y0 - 4, dx * 8 + 8, dy * 9 + 8);
		gPaintSurface.drawRect(x0 - 5, y0 - 5, dx * 8 + 10, dy * 9 + 10);
		gPaintSurface.drawRect(x0 - 6, y0 - 6, dx * 8 + 12, dy * 9 + 12);
		int wImgPiece = m_imgPiece.getWidth(this);
		int hImgPiece = m_imgPiece.getHeight(this);
		// Cell width in the strip; a cell's height is the whole strip height.
		int dImgPiece = wImgPiece / 14;

		for (x = 0; x < 32; x++)
		{
			// Only pieces with status 1 are drawn; captured pieces stay in the array with status
			// 0.
			if (m_piece[x].GetStatus() == 1)
			{
				int sx = m_piece[x].GetX();
				int sy = m_piece[x].GetY();
				// Board X 1–9 maps to column X − 1 and Y 1–10 maps to row 10 − Y, so Y 10 is the
				// top row. The sprite is centred on the intersection. Example: X = 5, Y = 1, dx =
				// dy = 50 and x0 = y0 = 30 give centre (230, 480).
				gPaintSurface.drawImage(m_imgPiece, x0 + (sx - 1) * dx - dImgPiece / 2, y0 + 
					(10 - sy) * dy - hImgPiece / 2, x0 + (sx - 1) * dx - dImgPiece / 2 + dImgPiece, 
					y0 + (10 - sy) * dy - hImgPiece / 2 + hImgPiece, dImgPiece * m_piece[x].GetImageIndex(), 
					0, dImgPiece * m_piece[x].GetImageIndex() + dImgPiece, hImgPiece, this);
			}
		}
		// Outlines the to-square of the last applied step, using the position its forward routine
		// recorded.
		if (m_nCurrentStep > 0)
		{
			gPaintSurface.setColor(Color.magenta);
			int sx1 = ((movestep)m_vMove.elementAt(m_nCurrentStep - 1)).getToX();
			int sy1 = ((movestep)m_vMove.elementAt(m_nCurrentStep - 1)).getToY();
			gPaintSurface.drawRect(x0 + dx * (sx1 - 1) - dImgPiece / 2, y0 + dy * (10 - sy1) - hImgPiece / 2,
				dImgPiece, hImgPiece);
		}
		gPaintSurface.dispose();
		g.drawImage(imgBuffer, 0, 0, this);
	}

	/**
	 * Canvas.update first fills the area with the background colour; calling paint directly skips
	 * that blank frame, since the buffer covers the whole canvas anyway.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Chooses between the two slots of a paired piece type. '+' takes the larger Y for red and the
	 * smaller Y otherwise, and '-' does the reverse; a tie gives secondid. Example: red pieces at
	 * Y 3 and Y 7 with '+' pick the one at Y 7.
	 */
	private int getPieceIndex(int firstid, int secondid, char c, boolean red)
	{		
		switch (c)
		{
		case '+': 
			if (red)
				return m_piece[firstid].GetY() > m_piece[secondid].GetY() ? 
					firstid : secondid;
			else
				return m_piece[firstid].GetY() < m_piece[secondid].GetY() ? 
					firstid : secondid;

		case '-': 
			if (red)
				return m_piece[firstid].GetY() < m_piece[secondid].GetY() ? 
					firstid : secondid;
			else
				return m_piece[firstid].GetY() > m_piece[secondid].GetY() ? 
					firstid : secondid;

		default:
			// Any other c is taken as a column character. firstid wins only if it is alive and on
			// that column; otherwise secondid is returned without any check.
			if ((m_piece[firstid].GetCharX(red) == c) && 
				(m_piece[firstid].GetStatus() == 1))
				return firstid;
			else
				return secondid;
		}
	}
	/**
	 * Gives each of the side's five pawns a (name, place) label from how the pawns stack in
	 * columns. It returns the slot whose label equals (name, c), or 0 if none does.
	 */
	private int getPawnIndex(char name, char c, boolean red)
	{		
		int pawnid[] = new int[5];
		char pawnname[] = new char[5];
		char pawnplace[] = new char[5];
		boolean haspawnleftright = false;
		int x0 = -1;

		if (red)
		{
			pawnid[0] = 11;
			pawnid[1] = 12;
			pawnid[2] = 13;
			pawnid[3] = 14;
			pawnid[4] = 15;
		}
		else
		{
			pawnid[0] = 27;
			pawnid[1] = 28;
			pawnid[2] = 29;
			pawnid[3] = 30;
			pawnid[4] = 31;
		}
		// 两个兵左右排序，分别处理，不可能三个兵左右排序
		for (int i = 0; i < 5; i++) 
		{
			// First pass: x0 keeps the first column found holding two or more live pawns.
			// haspawnleftright is set if a different column also holds such a stack; stacked pawns
			// are then named by their column character instead of 'P'.
			if (m_piece[pawnid[i]].GetStatus() == 1)
				for (int j = 0; j < 5; j++)
				{
					if ((i != j) && 
						(m_piece[pawnid[j]].GetX() == 
						m_piece[pawnid[i]].GetX()) && 
						(m_piece[pawnid[j]].GetStatus() == 1))
						if (x0 == -1)
							x0 = m_piece[pawnid[i]].GetX();
						else
						{
							if (x0 != m_piece[pawnid[i]].GetX())
								haspawnleftright = true;
						}
				}
		}
		// 得到每个兵的排序数字
		for (int i = 0; i < 5; i++)
		{
			if (m_piece[pawnid[i]].GetStatus() == 1)
			{
				// count is the number of live pawns in this pawn's column, itself included; count2
				// is how many of them have a smaller Y.
				int count = 1;
				int count2 = 0;
				for (int j = 0; j < 5; j++)
				{
					if ((i != j) && (m_piece[pawnid[j]].GetX() == 
						m_piece[pawnid[i]].GetX()) && 
						(m_piece[pawnid[j]].GetStatus() == 1))
					{
						count++;
						if (m_piece[pawnid[i]].GetY() > 
							m_piece[pawnid[j]].GetY())
							count2++;
					}
				}
				// Example for red with two pawns in one column at Y 5 and Y 7 and no other stack:
				// the Y 5 pawn gets ('P', '-') and the Y 7 pawn gets ('P', '+'). A lone pawn keeps
				// 'P' and its column character.
				switch (count)
				{
				case 1: 
					pawnname[i] = 'P';
					pawnplace[i] = m_piece[pawnid[i]].GetCharX(red);
					break;
				case 2:
					if (haspawnleftright)
						pawnname[i] = m_piece[pawnid[i]].GetCharX(red);
					else
						pawnname[i] = 'P';
					switch (count2)
					{
					case 0: 
						if (red)
							pawnplace[i] = '-';
						else
							pawnplace[i] = '+';
						break;
					default:
						if (red)
							pawnplace[i] = '+';
						else
							pawnplace[i] = '-';
					}
					break;
				case 3:
					if (haspawnleftright)
						pawnname[i] = m_piece[pawnid[i]].GetCharX(red);
					else
						pawnname[i] = 'P';
					switch (count2)
					{
					case 0: 
						if (red)
							pawnplace[i] = '-';
						else
							pawnplace[i] = '+';
						break;
					case 1:
						// The middle pawn of three is told apart by the place character 'P'.
						pawnplace[i] = 'P';
						break;
					default:
						if (red)
							pawnplace[i] = '+';
						else
							pawnplace[i] = '-';
					}
					break;
				case 4:
					switch (count2)
					{
					case 0:
						if (red)
						{
							pawnname[i] = '-';
							pawnplace[i] = '-';
						}
						else
						{
							pawnname[i] = '+';
							pawnplace[i] = '+';
						}
						break;
					case 1:
						pawnname[i] = 'P';
						if (red)
							pawnplace[i] = '-'; 
						else
							pawnplace[i] = '+';
						break;
					case 2:
						pawnname[i] = 'P';
						if (red)
							pawnplace[i] = '+';
						else
							pawnplace[i] = '-';
						break;
					default:
						if (red)
						{
							pawnname[i] = '+';
							pawnplace[i] = '+';
						}
						else
						{
							pawnname[i] = '-';
							pawnplace[i] = '-';
						}
					}
					break;
				case 5:
					switch (count2)
					{
					case 0:
						if (red)
						{
							pawnname[i] = '-';
							pawnplace[i] = '-';
						}
						else
						{
							pawnname[i] = '+';
							pawnplace[i] = '+';
						}
						break;
					case 1:
						pawnname[i] = 'P';
						if (red)
							pawnplace[i] = '-'; 
						else
							pawnplace[i] = '+';
						break;
					case 2:
						pawnname[i] = 'P';
						pawnplace[i] = 'P';
						break;
					case 3:
						pawnname[i] = 'P';
						if (red)
							pawnplace[i] = '+'; 
						else
							pawnplace[i] = '-';
						break;
					default:
						if (red)
						{
							pawnname[i] = '+';
							pawnplace[i] = '+';
						}
						else
						{
							pawnname[i] = '-';
							pawnplace[i] = '-';
						}
					}
				}
			}
			else
			{
				// Dead pawns get 'Z' labels, so they match only a request whose name and c are
				// both 'Z'.
				pawnname[i] = 'Z';
				pawnplace[i] = 'Z';
			}
		}
		// 得到结果
		for (int i = 0; i < 5; i++)
			if ((pawnname[i] == name) && (pawnplace[i] == c))
				return pawnid[i];
		return 0;
	}

	/**
	 * Move text here is read as piece letter, selector (column, '+' or '-'), direction ('+', '-'
	 * or '.') and a target character, at positions 0 to 3.
	 */
	private void newWXFmove(int nStep)
	{
		int aid, nMoveStep;
		String strMove;
		char p1, p2, p3;
		
		// Steps are replayed one at a time from the current position, because each step's piece
		// lookup depends on where the earlier steps left the pieces.
		if (nStep > m_nCurrentStep)
		{
			System.out.println("Move forward to " + nStep);
			for (nMoveStep = m_nCurrentStep; nMoveStep < nStep; 
				nMoveStep++)
			{
				strMove = ((movestep)m_vMove.elementAt(nMoveStep)).GetMove();
				p1 = strMove.charAt(1);
				p2 = strMove.charAt(2);
				p3 = strMove.charAt(3);
				if (m_nWhoMove == 1)
				{
					switch (strMove.charAt(0))
					{
						case 'R': // 走车
							aid = getPieceIndex(0, 8, p1, true);
							break;
						case 'H': // 走马
							aid = getPieceIndex(1, 7, p1, true);
							break;
						case 'E': // 走象
							aid = getPieceIndex(2, 6, p1, true);
							break;
						case 'A': // 走士
							aid = getPieceIndex(3, 5, p1, true);
							break;
						case 'K': // 走帅
							aid = 4;
							break;
						case 'C': // 走炮
							aid = getPieceIndex(9, 10, p1, true);
							break;
						// Any first character other than R, H, E, A, K or C counts as a pawn move.
						// It may be 'P', a column character, or '+' or '-', matching the labels
						// built by getPawnIndex.
						default: // 兵
							aid = getPawnIndex(strMove.charAt(0), p1, true);
					}
					((movestep)m_vMove.elementAt(nMoveStep)).setFromPos(m_piece[aid].GetX(), 
						m_piece[aid].GetY());
					// A direction character other than '+', '-' or '.' leaves the piece where it
					// is, yet the from and to squares are still recorded.
					switch (p2)
					{
						case '+': // 进
							m_piece[aid].MoveAdvance(p3, true);
							break;
						case '-': // 退
							m_piece[aid].MoveRetreat(p3, true);
							break;
						case '.': // 平
							m_piece[aid].MoveTraverse(p3, true);
					}
					((movestep)m_vMove.elementAt(nMoveStep)).setToPos(m_piece[aid].GetX(),
						 m_piece[aid].GetY());
					// The capture scan runs after the move but covers only the opponent's slots
					// 16–31, so the moved piece is never matched. The first live piece on the
					// destination is removed and stamped with this step index, which moveBack uses
					// to revive it.
					for (int i = 16; i < 32; i++)
					{
						if ((m_piece[i].GetStatus() == 1) && (m_piece[i].IsPiece(
							m_piece[aid].GetX(), m_piece[aid].GetY())))
						{
							m_piece[i].SetStatus(0);
							m_piece[i].SetKilledStep(nMoveStep);
							break;
						}
					}
					m_nWhoMove = 2;
				}
				else
				{
					switch (strMove.charAt(0))
					{
						case 'R': // 走车
							aid = getPieceIndex(16, 24, p1, false);
							break;
						case 'H': // 走马
							aid = getPieceIndex(17, 23, p1, false);
							break;
						case 'E': // 走象
							aid = getPieceIndex(18, 22, p1, false);
							break;
						case 'A': // 走士
							aid = getPieceIndex(19, 21, p1, false);
							break;
						case 'K': // 走帅
							aid = 20;
							break;
						case 'C': // 走炮
							aid = getPieceIndex(25, 26, p1, false);
							break;
						default: // 兵
							aid = getPawnIndex(strMove.charAt(0), p1, false);
					}
					((movestep)m_vMove.elementAt(nMoveStep)).setFromPos(m_piece[aid].GetX(), 
						m_piece[aid].GetY());

					switch (p2)
					{
						case '+': // 进
							m_piece[aid].MoveAdvance(p3, false);
							break;
						case '-': // 退
							m_piece[aid].MoveRetreat(p3, false);
							break;
						case '.': // 平
							m_piece[aid].MoveTraverse(p3, false);
					}

					((movestep)m_vMove.elementAt(nMoveStep)).setToPos(m_piece[aid].GetX(),
						 m_piece[aid].GetY());
					for (int i = 0; i < 16; i++)
					{
						if ((m_piece[i].GetStatus() == 1) && (m_piece[i].IsPiece(
							m_piece[aid].GetX(), m_piece[aid].GetY())))
						{
							m_piece[i].SetStatus(0);
							m_piece[i].SetKilledStep(nMoveStep);
							break;
						}
					}
					m_nWhoMove = 1;
				}
			}
		}
		else
			moveBack(nStep);
		// Set even when nStep equals the current step, in which case moveBack undoes nothing.
		m_nCurrentStep = nStep;
		repaint();
	}

	/**
	 * Move text here gives the source square at positions 0–1 and the destination at 3–4; position
	 * 2 is not read.
	 */
	private void newICCSmove(int nStep)
	{
		int nMoveStep, i, j;
		String strMove;

		if (nStep > m_nCurrentStep)
		{
			System.out.println("Move forward to " + nStep);
			for (nMoveStep = m_nCurrentStep; nMoveStep < nStep; 
				nMoveStep++)
			{
				strMove = ((movestep)m_vMove.elementAt(nMoveStep)).GetMove();
				// Each step picks the first live piece, of either side, standing on the source
				// square.
				for (i = 0; i < 32; i++)
				{
					if ((m_piece[i].GetStatus() == 1) && (m_piece[i].IsPiece(strMove.charAt(0), strMove.charAt(1))))
					{
						// The capture runs before the move, while the mover still sits on its
						// source square, so it cannot remove itself. It may remove a piece of
						// either side.
						for (j = 0; j < 32; j++)
							if ((m_piece[j].GetStatus() == 1) && (m_piece[j].IsPiece(strMove.charAt(3), strMove.charAt(4))))
							{
								m_piece[j].SetStatus(0);
								m_piece[j].SetKilledStep(nMoveStep);
								break;
							}
						((movestep)m_vMove.elementAt(nMoveStep)).setFromPos(m_piece[i].GetX(),m_piece[i].GetY());
						m_piece[i].MovePiece(strMove.charAt(3), strMove.charAt(4));
						((movestep)m_vMove.elementAt(nMoveStep)).setToPos(m_piece[i].GetX(), m_piece[i].GetY());
						// The side flips only when a piece was found on the source square;
						// otherwise the step changes nothing yet still counts toward
						// m_nCurrentStep.
						if (m_nWhoMove == 1)
							m_nWhoMove = 2;
						else
							m_nWhoMove = 1;
						break;
					}
				}
			}
		}
		else
			moveBack(nStep);
		this.m_nCurrentStep = nStep;
		repaint();
	}

	/**
	 * Undoes steps from m_nCurrentStep − 1 down to nStep, newest first. Every such step was played
	 * forward earlier, so its from and to squares are already recorded.
	 */
	private void moveBack(int nStep)
	{
		for (int i = m_nCurrentStep - 1; i >= nStep; i--)
		{
			for (int j = 0; j < 32; j++)
			{
				int x = ((movestep)m_vMove.elementAt(i)).getToX();
				int y = ((movestep)m_vMove.elementAt(i)).getToY();
				if ((m_piece[j].GetStatus() == 1) && (m_piece[j].IsPiece(x, y)))
				{
					for (int k = 0; k < 32; k++)
					{
						// Revival also matches the capture stamp, because pieces captured on the
						// same square at different steps can lie there together with status 0.
						if ((m_piece[k].GetStatus() == 0) && (m_piece[k].IsPiece(x, y)) &&
							(m_piece[k].GetKilledStep() == i))
						{
							m_piece[k].SetStatus(1);
							m_piece[k].SetKilledStep(0);
							break;
						}
					}
					// The piece that made the step goes back to its recorded from-square; the
					// revived piece stays on the to-square.
					m_piece[j].MovePiece(((movestep)m_vMove.elementAt(i)).getFromX(), ((movestep)m_vMove.elementAt(i)).getFromY());
					break;
				}
			}
			// The side flips once for each undone step, mirroring the forward routines.
			if (m_nWhoMove == 1)
				m_nWhoMove = 2;
			else
				m_nWhoMove = 1;
		}
		System.out.println("Move back to " + nStep);
	}

	/**
	 * Public stepping entry point. Moving forward goes through the routine chosen by m_nNotation;
	 * moving back, or staying put, ends in moveBack.
	 */
	public void newmove(int nStep)
	{
		switch (m_nNotation)
		{
		case 1:
			newWXFmove(nStep);
			break;
		case 2:
			newICCSmove(nStep);
		}
	}
}
