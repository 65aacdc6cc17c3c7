/*
 * Checks CheckWinner on 3 by 3 boards built by PlayersTest.Parse, which reads cells row by row.
 */
package clientplayer;

import static clientplayer.PlayersTest.Parse;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoardDataStructureTest
{
	@Test
	public void EachSideWinsByJoiningItsOwnEdges()
	{
		// Red (1,0)-(0,1) is a (c-1,r+1) link, and (0,1)-(1,0) a (c+1,r-1) one.
		assertEquals(BoardDataStructure.RedMove, Parse("0,1,0,1,0,0,1,0,0").CheckWinner());
		assertEquals(BoardDataStructure.BlueMove, Parse("0,0,0,2,2,2,0,0,0").CheckWinner());
	}

	@Test
	public void ShortChainsOtherDiagonalAndOtherEdgesDoNotWin()
	{
		assertEquals(BoardDataStructure.Empty, Parse("0,1,0,1,0,0,0,0,0").CheckWinner());
		// Red on the diagonal (0,0),(1,1),(2,2) is unlinked, since (c+1,r+1) is not among the six
		// neighbours.
		assertEquals(BoardDataStructure.Empty, Parse("1,0,0,0,1,0,0,0,1").CheckWinner());
		// Red across row 0 reaches no other row.
		assertEquals(BoardDataStructure.Empty, Parse("1,1,1,0,0,0,0,0,0").CheckWinner());
	}
}
