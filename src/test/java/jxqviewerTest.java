/*
 * These tests load the applet with the parameters from the shipped launch file, overriding some of
 * them per test. The host is a dynamic proxy that implements both AppletStub and AppletContext,
 * and the applet is shown in a real frame. Tests move through the game by sending ItemEvents
 * straight to itemStateChanged. Results are read back through reflection: the board's pieces are
 * flattened to one string of two-character squares, so a whole position compares at once. The info
 * text and the side to move are read from private fields. Each open disposes any earlier frame,
 * and close runs after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Drives jxqviewer as its host does: the parameters of the shipped page (page/jxqviewer.jnlp),
 * some replaced per test, page/ as document base, the applet in a shown frame, and list clicks as
 * the ItemEvents a java.awt.List sends.
 */
public class jxqviewerTest
{
	/**
	 * Thirty-two squares in the order that squares() reports pieces: a file letter A to I, then a
	 * rank digit 0 to 9. Piece i occupies characters 2i and 2i+1. The shipped parameters open with
	 * this position, as goingBackRestoresCapturesAndStart checks.
	 */
	static final String START = "A0B0C0D0E0F0G0H0I0B2H2A3C3E3G3I3A9B9C9D9E9F9G9H9I9B7H7A6C6E6G6I6";
	/**
	 * The info text for a move joins its lines with the platform separator, while the header text
	 * uses "\n".
	 */
	static final String NL = System.getProperty("line.separator");
	private Frame frame;

	private jxqviewer open(String... replaced) throws Exception
	{
		// Every param element's name maps to its value, and a repeated name keeps its last value.
		final Map<String, String> params = new HashMap<>();
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new File("page/jxqviewer.jnlp")).getElementsByTagName("param");
		for (int i = 0; i < list.getLength(); i++)
		{
			Element e = (Element) list.item(i);
			params.put(e.getAttribute("name"), e.getAttribute("value"));
		}
		// The overrides are name, value pairs. An odd count throws at replaced[i + 1].
		for (int i = 0; i < replaced.length; i += 2)
			params.put(replaced[i], replaced[i + 1]);
		final URL base = new File("page").toURI().toURL();
		// One handler answers both interfaces. getAppletContext returns the proxy itself, so the
		// applet's getImage calls come back here. Any other method gets null.
		InvocationHandler host = (proxy, method, args) ->
		{
			switch (method.getName())
			{
			case "getParameter":
				return params.get(args[0]);
			case "getDocumentBase":
				return base;
			case "getAppletContext":
				return proxy;
			case "getImage":
				return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
			default:
				return null;
			}
		};
		jxqviewer applet = new jxqviewer();
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class }, host));
		// init runs before the applet is in a frame. close() then disposes the frame left by an
		// earlier open in the same test.
		applet.init();
		close();
		frame = new Frame();
		frame.add(applet);
		frame.setSize(720, 660);
		frame.setVisible(true);
		frame.validate();
		return applet;
	}

	@After
	public void close()
	{
		if (frame != null)
			frame.dispose();
	}

	/**
	 * Only fields declared on the object's own class are found, not inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static xiangqiboard board(jxqviewer a) throws Exception
	{
		return (xiangqiboard) field(a, "board");
	}

	/** The square of each piece in constructor order, "A0" style, or "--" for one off the board. */
	private static String squares(jxqviewer a) throws Exception
	{
		StringBuilder s = new StringBuilder();
		// Status 1 means the piece is on the board. X and Y are 1-based, so X=1, Y=1 becomes "A0".
		for (piece p : (piece[]) field(board(a), "m_piece"))
			s.append(p.GetStatus() == 1 ? "" + (char) ('A' + p.GetX() - 1) + (char) ('0' + p.GetY() - 1) : "--");
		return s.toString();
	}

	/** Checks pieces given as "index=square" pairs, such as "10=E2 29=--". */
	private static void expect(jxqviewer a, String pieces) throws Exception
	{
		String all = squares(a);
		for (String one : pieces.split(" "))
		{
			// For "10=E2", i is 10, and characters 20 and 21 are compared. A failure shows both
			// pairs.
			int i = Integer.parseInt(one.substring(0, one.indexOf('=')));
			assertEquals(one, i + "=" + all.substring(2 * i, 2 * i + 2));
		}
	}

	private static String place(String position, int index, String square)
	{
		// Index 8 replaces characters 16 and 17.
		return position.substring(0, 2 * index) + square + position.substring(2 * index + 2);
	}

	private static void pick(jxqviewer a, int row)
	{
		// The item is the row index, as a java.awt.List reports it. Row 0 is the start, and row n
		// is the position after n moves.
		a.itemStateChanged(new ItemEvent(a.lstMove, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
	}

	private static String info(jxqviewer a) throws Exception
	{
		return ((TextArea) field(a, "info")).getText();
	}

	private static int whoMoves(jxqviewer a) throws Exception
	{
		return (Integer) field(board(a), "m_nWhoMove");
	}

	@Test
	public void openShowsHeaderPlayersInfoListAndBoard() throws Exception
	{
		// The 100 zero chars become 100 copies of one move, so the row labels can be checked as
		// they widen from "1." to "100.".
		String moves = new String(new char[100]).replace("\0", "C2.5[c]");
		jxqviewer a = open("movelist", moves);
		BorderLayout layout = (BorderLayout) a.getLayout();
		Panel side = (Panel) layout.getLayoutComponent(BorderLayout.EAST);
		Label black = (Label) ((BorderLayout) side.getLayout()).getLayoutComponent(BorderLayout.NORTH);
		Label red = (Label) ((BorderLayout) side.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		assertEquals("Black: Zhang Min", black.getText());
		assertEquals("Red: Li Wei", red.getText());
		assertEquals(Color.red, red.getForeground());
		assertEquals("Friendly game, 2026\nWXF notation, red moves first", info(a));
		assertEquals(101, a.lstMove.getItemCount());
		assertEquals("===start===", a.lstMove.getItem(0));
		assertEquals("1.   C2.5", a.lstMove.getItem(1));
		assertEquals("10.  C2.5", a.lstMove.getItem(10));
		assertEquals("100. C2.5", a.lstMove.getItem(100));

		// The header's two strings are centred as one dark run.
		Component header = layout.getLayoutComponent(BorderLayout.NORTH);
		assertTrue(header instanceof headerlogo);
		// left ends at the first dark column and right at the last, so the dark run must sit
		// within 4 pixels of the centre.
		BufferedImage top = paint(header);
		int left = top.getWidth(), right = 0;
		for (int x = 0; x < top.getWidth(); x++)
			for (int y = 0; y < top.getHeight(); y++)
				if (top.getRGB(x, y) == Color.darkGray.getRGB())
				{
					left = Math.min(left, x);
					right = x;
				}
		assertTrue(right > left);
		assertTrue(Math.abs(left - (top.getWidth() - 1 - right)) <= 4);

		// Every piece of the start position stands on its point, drawn in the art's colour; the
		// river's points are bare.
		xiangqiboard b = board(a);
		BufferedImage shown = paint(b);
		int art = new Color(0xe8c888).getRGB();
		// Nine files share the width less 10 and ten ranks share the height less 4, and each point
		// is sampled at the centre of its cell. Rank 9 is drawn at the top, so A0 samples at y = 5
		// + dy/2 + 9dy.
		int dx = (b.getWidth() - 10) / 9, dy = (b.getHeight() - 4) / 10;
		for (int i = 0; i < 64; i += 2)
			assertEquals(START.substring(i, i + 2), art, shown.getRGB(5 + dx / 2 + (START.charAt(i) - 'A') * dx,
				5 + dy / 2 + (9 - (START.charAt(i + 1) - '0')) * dy));
		// File E, fifth row from the top, is a river point with no piece.
		assertNotEquals(art, shown.getRGB(5 + dx / 2 + 4 * dx, 5 + dy / 2 + 4 * dy));
	}

	private static BufferedImage paint(Component c)
	{
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
		c.paint(g);
		g.dispose();
		return image;
	}

	@Test
	public void wxfReplaysForwardToThePickedRow() throws Exception
	{
		jxqviewer a = open();
		pick(a, 3);
		expect(a, "10=E6 29=--");
		pick(a, 9);
		assertEquals("A0B0C0D0E0F0G0G2H6B2E6A3C3E3G3I3A9B9C9E8E9F9G9G7I9A7E7A6C6--G6I6", squares(a));
		assertEquals("9.   R2+6" + NL + "The rook reaches the river bank", info(a));
		// The ninth move drives piece 7 to H6, and the move stores it 1-based as (8, 7).
		movestep last = (movestep) board(a).m_vMove.elementAt(8);
		assertEquals(8, last.getToX());
		assertEquals(7, last.getToY());

		// movefirst 2 hands the first move to the second half of the pieces.
		a = open("movefirst", "2", "movelist", "C8.5[a]");
		// C8.5 moves piece 26, from the second half, to E7, while red's piece 10 stays on H2.
		pick(a, 1);
		expect(a, "26=E7 10=H2");
	}

	@Test
	public void iccsReplaysForwardAndCaptures() throws Exception
	{
		// Comments run from "[" to the next "[" or to the end. The third move starts from the
		// empty E5.
		jxqviewer a = open("movenotation", "2", "movelist", "H2-E2[centre]H7-H0[takes the horse]E5-E4[nothing there");
		pick(a, 2);
		expect(a, "10=E2 26=H0 7=--");
		String before = squares(a);
		int side = whoMoves(a);
		pick(a, 3);
		assertEquals(before, squares(a));
		assertEquals(side, whoMoves(a));
	}

	@Test
	public void goingBackRestoresCapturesAndStart() throws Exception
	{
		jxqviewer a = open();
		pick(a, 9);
		pick(a, 2);
		// Going back from row 9 to row 2 puts the captured pieces 7 and 29 back on their start
		// squares.
		assertEquals(place(place(START, 10, "E2"), 26, "E7"), squares(a));
		pick(a, 0);
		assertEquals(START, squares(a));
		assertEquals("Friendly game, 2026\nWXF notation, red moves first", info(a));
		assertEquals(1, whoMoves(a));
	}

	@Test
	public void focusOnTheInfoAreaGoesBackToTheList() throws Exception
	{
		jxqviewer a = open();
		// The frame is brought to the front so the focus request can take effect. The applet is
		// expected to pass the focus from the info area to the list, where VK_DOWN selects row 1.
		frame.toFront();
		((TextArea) field(a, "info")).requestFocus();
		Robot robot = new Robot();
		robot.waitForIdle();
		Thread.sleep(500);
		assertEquals(a.lstMove, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
		robot.keyPress(KeyEvent.VK_DOWN);
		robot.keyRelease(KeyEvent.VK_DOWN);
		robot.waitForIdle();
		Thread.sleep(500);
		assertEquals("1.   C2.5" + NL + "Central cannon", info(a));
		expect(a, "10=E2");
	}

	@Test
	public void wxfHorseElephantAndAdvisorForBothSides() throws Exception
	{
		// Moves here are separated by "]" alone, with no comments.
		jxqviewer a = open("movelist", "H2+3]H8+7]H8+6]H2+4]E7+5]E3+5]A4+5]A6+5]E5-7]A5-6]H6-8]H7-8");
		pick(a, 8);
		assertEquals("A0D1E2D0E0E1G0G2I0B2H2A3C3E3G3I3A9D8E7D9E9E8G9G7I9B7H7A6C6E6G6I6", squares(a));
		pick(a, 12);
		assertEquals("A0B0C0D0E0E1G0G2I0B2H2A3C3E3G3I3A9D8E7D9E9F9G9H9I9B7H7A6C6E6G6I6", squares(a));
	}

	@Test
	public void wxfFrontAndRearOfTwoLikePieces() throws Exception
	{
		// With rooks at A0/A4 and A9/A5, the rear rooks step to A1 and A8. The front rooks then
		// cross to file 2, which is H for red, counted from its right, and B for black.
		String position = place(place(START, 8, "A4"), 24, "A5");
		jxqviewer a = open("position", position, "movelist", "R-+1]R-+1]R+.2]R+.2");
		pick(a, 4);
		expect(a, "0=A1 16=A8 8=H4 24=B5");
	}

	@Test
	public void wxfStackedPawnsAreNamedByGetPawnIndex() throws Exception
	{
		// One stack of three red pawns: front, middle and rear.
		String position = place(place(START, 11, "E5"), 12, "E4");
		jxqviewer a = open("position", position, "movelist", "P++1]P3+1]PP.4]P7+1]P-+1");
		pick(a, 5);
		expect(a, "11=E6 12=F4 13=E4 28=C5");

		// Two red stacks are named by their files; a black stack by 'P' and black's front.
		position = place(place(place(START, 12, "A4"), 14, "E4"), 31, "G5");
		// Red file 9 is A, so that stack's front pawn 12 reaches A5. Black's front pawn is its
		// lower one, so 31 goes from G5 to G4. The rear pawn on red file 5 crosses from E3 to F3.
		a = open("position", position, "movelist", "9++1]P++1]5-.4");
		pick(a, 3);
		expect(a, "12=A5 31=G4 13=F3");
	}

	@Test
	public void wxfCaptureRemovesOnlyAnOpposingPiece() throws Exception
	{
		jxqviewer a = open("movelist", "R9+3]C8+7");
		// R9+3 lands piece 0 on its own pawn at A3, and both stay. C8+7 takes piece 7 at H0.
		pick(a, 2);
		expect(a, "0=A3 11=A3 26=H0 7=--");
	}

	@Test
	public void goingBackLeavesAnEarlierCaptureOnTheSameSquareOff() throws Exception
	{
		jxqviewer a = open("movenotation", "2", "movelist", "H7-H0[]I0-H0[");
		// Piece 8 takes piece 26 on H0, which had just taken piece 7. Going back to row 1 restores
		// 26 and 8 but not 7.
		pick(a, 2);
		expect(a, "26=--");
		pick(a, 1);
		expect(a, "26=H0 7=-- 8=I0");
	}

	@Test
	public void otherNotationLeavesBoardAndStep() throws Exception
	{
		jxqviewer a = open("movenotation", "3");
		pick(a, 2);
		assertEquals(START, squares(a));
		// With notation 3, picking a row leaves the board at the start and the step count at 0.
		assertEquals(0, field(board(a), "m_nCurrentStep"));
	}

	@Test
	public void moveListAndPositionParsing() throws Exception
	{
		// The empty entry between "]]" is skipped, leaving 2 moves. A move without "[" gets the
		// comment " ". The unreadable square "Z6" leaves piece 31 off the board.
		jxqviewer a = open("movelist", "C2.5[a]]C8.5]", "position", place(START, 31, "Z6"));
		assertEquals(2, board(a).m_vMove.size());
		assertEquals(3, a.lstMove.getItemCount());
		assertEquals("a", ((movestep) board(a).m_vMove.elementAt(0)).GetComment());
		assertEquals(" ", ((movestep) board(a).m_vMove.elementAt(1)).GetComment());
		expect(a, "31=--");
	}
}
