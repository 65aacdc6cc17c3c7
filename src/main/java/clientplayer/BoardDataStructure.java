/*
 * Holds a Hex board as a square grid of side codes and decides whether a side has joined its two
 * edges. CheckWinner asks Joins about Red, then Blue. Joins runs a depth-first flood fill from
 * that side's first edge over its own stones, stepping through the six offsets in the two
 * neighbour tables.
 */
package clientplayer;

/**
 * A Hex board, indexed Board[column][row]. RedMove wins by joining row 0 to row BoardSize-1,
 * BlueMove by joining column 0 to column BoardSize-1.
 */
public class BoardDataStructure
{
	public static final int Empty = 0;
	public static final int RedMove = 1;
	public static final int BlueMove = 2;

	// The six neighbours of (c,r): (c-1,r), (c+1,r), (c,r-1), (c,r+1), (c+1,r-1) and (c-1,r+1).
	static final int[] NeighbourColumn = {-1, 1, 0, 0, 1, -1};
	static final int[] NeighbourRow = {0, 0, -1, 1, -1, 1};

	public int BoardSize;
	public int[][] Board;

	public BoardDataStructure(int size)
	{
		BoardSize = size;
		Board = new int[size][size];
	}

	public BoardDataStructure clone()
	{
		BoardDataStructure copy = new BoardDataStructure(BoardSize);
		for(int c=0;c<BoardSize;c++)
		{
			// Copies each column array, so changing the copy leaves this board as it was.
			System.arraycopy(Board[c], 0, copy.Board[c], 0, BoardSize);
		}
		return copy;
	}

	/**
	 * The side whose stones join its two edges, else Empty.
	 */
	public int CheckWinner()
	{
		// Red is tested first, so a board on which both sides join reports Red.
		if(Joins(RedMove))
		{
			return RedMove;
		}
		if(Joins(BlueMove))
		{
			return BlueMove;
		}
		return Empty;
	}

	/**
	 * Searches side's stones from its first edge (row 0 for RedMove, column 0 for BlueMove) for
	 * one on its last edge.
	 */
	boolean Joins(int side)
	{
		boolean[][] seen = new boolean[BoardSize][BoardSize];
		// Seen is set when a cell is pushed, so no cell is pushed twice and BoardSize*BoardSize
		// slots always suffice.
		int[] stack = new int[BoardSize*BoardSize];
		int top = 0;
		for(int i=0;i<BoardSize;i++)
		{
			int c = side == RedMove ? i : 0;
			int r = side == RedMove ? 0 : i;
			if(Board[c][r] == side)
			{
				seen[c][r] = true;
				// Packs (c,r) as c*BoardSize+r. On a size 3 board, (1,2) becomes 5, which the loop
				// unpacks as 5/3=1 and 5%3=2.
				stack[top++] = c*BoardSize+r;
			}
		}
		while(top > 0)
		{
			int c = stack[--top] / BoardSize;
			int r = stack[top] % BoardSize;
			if((side == RedMove ? r : c) == BoardSize-1)
			{
				return true;
			}
			for(int k=0;k<6;k++)
			{
				int nc = c+NeighbourColumn[k];
				int nr = r+NeighbourRow[k];
				if(nc>=0 && nr>=0 && nc<BoardSize && nr<BoardSize && !seen[nc][nr] && Board[nc][nr] == side)
				{
					seen[nc][nr] = true;
					stack[top++] = nc*BoardSize+nr;
				}
			}
		}
		return false;
	}
}
