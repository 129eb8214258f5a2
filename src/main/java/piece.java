/**
 * Tracks one piece's board position as a 1-based column and row, a status and the step recorded by
 * SetKilledStep, and moves it from single move-notation characters. The constructor and the char
 * overloads map a column letter from 'A' and a row digit from '0' to 1-based numbers. MoveAdvance,
 * MoveRetreat and MoveTraverse take one digit of a move and update the position according to the
 * piece letter. For Red the digit counts columns from the opposite side, and the row direction is
 * reversed.
 */
class piece
{
	private int m_nIndex;
	private int m_xPos,m_yPos;
	private int m_nStatus;
	private int m_nImgIndex;
	private int m_nKilledStep;
	private char m_cName;

	public piece( int nIndex, int nImgIndex, char cxPos, char cyPos, char cName)
	{
		m_cName = cName;
		m_nIndex = nIndex;
		m_nImgIndex = nImgIndex;
		// 'A' maps to column 1 and '0' to row 1, e.g. ('C','5') gives column 3, row 6.
		m_xPos = cxPos - 'A' + 1;
		m_yPos = cyPos - '0' + 1;

		// Status becomes -1 when the column letter lies past 'I', the ninth column, and 1
		// otherwise.
		if ( cxPos > 'I')
			m_nStatus = -1;
		else
			m_nStatus = 1;
	}
	
	public int GetImageIndex()
	{
		return m_nImgIndex;
	}

	public int GetStatus()
	{
		return m_nStatus;
	}


	public int GetIndex()
	{
		return m_nIndex;
	}

	public int GetX()
	{
		return m_xPos;
	}

	/**
	 * Returns the column as a digit character, mirrored when asked: column 3 gives '3', or '7'
	 * mirrored ('9'-3+1).
	 */
	public char GetCharX(boolean fMirror)
	{
		if ( fMirror == true)
			return (char)('9'-m_xPos+1);
		else
			return (char)('0'+m_xPos);
	}

	
	public int GetY()
	{
		return m_yPos;
	}

	public void MovePiece( char cxPos, char cyPos)
	{
		m_xPos = cxPos - 'A' + 1;
		m_yPos = cyPos - '0' + 1;
	}

	public void MovePiece( int nxPos, int nyPos)
	{
		m_xPos = nxPos;
		m_yPos = nyPos;
	}


	public void MoveAdvance( char ch, boolean fRed)
	{

		switch( m_cName )
		{
		case 'H':               // Horse's moving rule,  special
			int nOldXPos;
	
			if ( fRed)
			{
				nOldXPos = m_xPos;
				// Red digits count from the other side, so 10 minus digit 7 is column 3; a horse
				// landing one column away moved two rows, otherwise one, e.g. column 2 to digit 7
				// gives column 3 and row +2.
				m_xPos = 10 - ( ch - '0');

				if ((m_xPos == nOldXPos+1) || (m_xPos == nOldXPos -1))
					m_yPos+=2;
				else
					m_yPos+=1;

			}
			else // Black
			{
				nOldXPos = m_xPos;
				// Black uses the digit as the column directly and moves toward lower rows.
				m_xPos = ch - '0';
       
				if ((m_xPos == nOldXPos+1) || (m_xPos == nOldXPos -1))
					m_yPos-=2;
				else
					m_yPos-=1;
			}
			break;

		case 'E':             // Elephant's move rule,  special
			if ( fRed)
			{
				// An elephant always covers two rows and an advisor one, so only the column comes
				// from the digit.
				m_xPos = 10 - ( ch - '0');
				m_yPos+= 2;
			}
			else
			{
				m_xPos = ch - '0';
				m_yPos-= 2;
			}
			break;
		case 'A':            // Advisor's move rule, special
			if ( fRed)
			{
				m_xPos = 10 - ( ch - '0');
				m_yPos+= 1;
			}
			else
			{
				m_xPos = ch - '0';
				m_yPos-= 1;
			}
			break;

		default:                       // other pieces' straight move rule,  general
			if ( fRed)
				m_yPos+= ch -'0';
			else
				m_yPos-= ch -'0';
			break;

		} // switch
	}

	public void MoveRetreat( char ch, boolean fRed)
	{
	
		// Mirrors MoveAdvance with every row direction reversed; columns are computed the same
		// way.
		switch( m_cName )
		{
		case 'H':               // Horse's moving rule,  special
			int nOldXPos;
     
			if ( fRed )
			{
				nOldXPos = m_xPos;
				m_xPos = 10 - ( ch - '0');
				if ((m_xPos == nOldXPos+1) || (m_xPos == nOldXPos -1))
					m_yPos-=2;
				else
					m_yPos-=1;

			}
			else // Black
			{
				nOldXPos = m_xPos;
				m_xPos = ch - '0';
       
				if ((m_xPos == nOldXPos+1) || (m_xPos == nOldXPos - 1))
					m_yPos+=2;
				else
					m_yPos+=1;
			}
			break;

		case 'E':             // Elephant's move rule,  special
			if ( fRed )
			{
				m_xPos = 10 - ( ch - '0');
				m_yPos-= 2;
			}
			else
			{
				m_xPos = ch - '0';
				m_yPos+= 2;
			}
			break;

		case 'A':            // Advisor's move rule, special
			if ( fRed)
			{
				m_xPos = 10 - ( ch - '0');
				m_yPos-= 1;
			}
			else
			{
				m_xPos = ch - '0';
				m_yPos+= 1;
			}
			break;

		default:                       // other pieces' straight move rule,  general
			if ( fRed)
				m_yPos-= ch -'0';
			else
				m_yPos+= ch -'0';
			break;
		} //switch
	}

	public void MoveTraverse( char ch, boolean fRed)
	{
		if ( fRed ) 
		{
			// Only the column changes, e.g. Red '4' gives column 6 and Black '4' column 4.
			m_xPos = 10 - (ch - '0');
		}
		else
		{
			m_xPos = ch - '0';
		}
	}

	public boolean IsPiece(char cxPos, char cyPos)
	{
		// Uses the same letter and digit mapping as the constructor, so ('A','0') matches column
		// 1, row 1.
		if ((m_xPos == cxPos-'A'+1) && (m_yPos == cyPos-'0'+1))
			return true;
		else
			return false;
	}

	public boolean IsPiece(int nxPos, int nyPos)
	{
		if ((m_xPos == nxPos) && (m_yPos == nyPos))
			return true;
		else
			return false;
	}

	public void SetStatus( int nStatus)
	{
		m_nStatus = nStatus;
	}

	public void SetKilledStep(int nStep)
	{
		m_nKilledStep = nStep;
	}

	public int GetKilledStep()
	{
		return m_nKilledStep;
	}


}
