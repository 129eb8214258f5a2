/*
 * Holds one move parsed from text split at '[' into the move notation and an optional comment,
 * plus from and to coordinates that callers store later through the setters.
 */
import java.util.StringTokenizer;

class movestep
{
	private String m_sStep;
	private String m_sComment;
	private int m_nxFrom, m_nyFrom;
	private int m_nxTo, m_nyTo;


	public movestep( String sInfo)
	{
		String delim = "[";

		// StringTokenizer skips empty tokens, so text starting with '[' puts the comment into
		// m_sStep and empty text makes nextToken throw; a closing ']' stays inside the comment,
		// and text after a second '[' is dropped.
		StringTokenizer tokenizer = new StringTokenizer(sInfo, delim);
		m_sStep = tokenizer.nextToken();

		if ( tokenizer.hasMoreTokens())
              m_sComment = tokenizer.nextToken();
		else
			m_sComment = " ";

	}

	public String GetComment()
	{
		return m_sComment;
	}

	public String GetMove()
	{
		return m_sStep;
	}

	public void setFromPos(int nxPos, int nyPos)
	{
		m_nxFrom = nxPos;
		m_nyFrom = nyPos;
	}

	public void setToPos(int nxPos, int nyPos)
	{
		m_nxTo = nxPos;
		m_nyTo = nyPos;
	}

	public int getFromX()
	{
		return m_nxFrom;
	}

	public int getFromY()
	{
		return m_nyFrom;
	}

	public int getToX()
	{
		return m_nxTo;
	}

	public int getToY()
	{
		return m_nyTo;
	}
}
