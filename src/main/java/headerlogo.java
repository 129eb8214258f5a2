/*
 * Draws a one-line banner, a bold title followed by a smaller plain notice, centred as one run
 * across the canvas at three quarters of its height. The size given to the constructor is set as
 * the canvas size and is also reported as both the minimum and the preferred size, so a layout
 * manager has no reason to resize it.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class headerlogo extends Canvas
{
	Dimension size;  

	public headerlogo(int xLength, int yLength) 
	{
		size = new Dimension(xLength, yLength);
		this.setSize(xLength, yLength);
	}

	public Dimension getPreferredSize() 
	{
		return getMinimumSize();
	}

	public Dimension getMinimumSize() 
	{
		return size;
	}

    public void paint(Graphics g)
    {
		Dimension d = this.getSize();

		System.out.println("Size" + d.width + "," + d.height);
    	Font f = new Font("Helvetica", Font.BOLD, 16 );
         
		Font f1 = new Font("Helvetica", Font.PLAIN, 12 );
		FontMetrics fm;
		FontMetrics fm1;
		fm = g.getFontMetrics(f);
		fm1 = g.getFontMetrics(f1);

        String s = "Xiang Qi Viewer 1.02  ";
		String s1 ="Copyright(C), 1998, www.viewer-site.example/xiangqi" ;

		int string_width;
		int string_width1;
		string_width = fm.stringWidth(s);
		string_width1 = fm1.stringWidth(s1);

        g.setColor( Color.darkGray );

        g.setFont(f);
        // Both string widths are subtracted so the pair is centred together, e.g. canvas width 500
        // with widths 180 and 260 starts the title at (500-440)/2 = 30 and the notice right after
        // it at 210.
        g.drawString(s, (d.width - string_width - string_width1) /2, d.height*3/4);
        g.setFont(f1);
        g.drawString(s1, (d.width - string_width - string_width1) /2 +string_width, d.height*3/4);

    }
}
