/*
 * Checks each player's MakeMove on 3 by 3 positions given as server lines, then plays a whole game
 * through PlayGame against the stub server, run as a separate process. Parse turns a line into a
 * board. PlaceRed applies a player's answer after checking that the cell was empty, and
 * CheckWinner then judges the result.
 */
package clientplayer;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import org.junit.Test;

public class PlayersTest
{
	// Row by row, as the server sends it. Red wins at 2,2 only; after Red at 0,1, Blue wins at 2,2.
	static final String OneToWin = "2,1,2,0,1,1,2,2,0";

	static BoardDataStructure Parse(String line)
	{
		String[] cells = line.split(",");
		BoardDataStructure board = new BoardDataStructure((int) Math.sqrt(cells.length));
		for(int i=0;i<cells.length;i++)
		{
			// Index i is column i%size and row i/size, so in a size 3 line, index 5 is column 2,
			// row 1.
			board.Board[i % board.BoardSize][i / board.BoardSize] = Integer.parseInt(cells[i]);
		}
		return board;
	}

	/**
	 * The answer "column,row" names an empty cell of line, and returns the board with Red there.
	 */
	static BoardDataStructure PlaceRed(String line, String answer)
	{
		BoardDataStructure board = Parse(line);
		String[] cell = answer.split(",");
		int c = Integer.parseInt(cell[0]);
		int r = Integer.parseInt(cell[1]);
		assertEquals(BoardDataStructure.Empty, board.Board[c][r]);
		board.Board[c][r] = BoardDataStructure.RedMove;
		return board;
	}

	@Test(timeout = 10000)
	public void BanditPlayerPlaysTheWinningCell()
	{
		BanditPlayer player = new BanditPlayer(3);
		player.ResponseTime = 1;
		assertEquals(BoardDataStructure.RedMove, PlaceRed(OneToWin, player.MakeMove(OneToWin)).CheckWinner());
	}

	@Test(timeout = 10000)
	public void MinMaxLimitedPlayerPlaysTheWinningCell()
	{
		assertEquals(BoardDataStructure.RedMove, PlaceRed(OneToWin, new MinMaxLimitedPlayer(3).MakeMove(OneToWin)).CheckWinner());
	}

	@Test(timeout = 10000)
	public void MiniMaxExploredPlayerPlaysTheWinningCell()
	{
		assertEquals(BoardDataStructure.RedMove, PlaceRed(OneToWin, new MiniMaxExploredPlayer(3).MakeMove(OneToWin)).CheckWinner());
	}

	@Test(timeout = 10000)
	public void MinMaxLimitedPlayerAnswersWithFewEmptyCells()
	{
		String line = "1,0,0,0,2,0,0,0,0";
		// Passes if the answer names any empty cell, since PlaceRed's assertion is the only check.
		PlaceRed(line, new MinMaxLimitedPlayer(3).MakeMove(line));
	}

	static Thread Play(String player, int port)
	{
		Thread thread = new Thread(() -> PlayGame.main(new String[] {player, player, "localhost", "" + port}));
		thread.start();
		return thread;
	}

	@Test(timeout = 60000)
	public void WholeGameAgainstTheStandInServer() throws Exception
	{
		int port;
		// Binding port 0 lets the system pick a free port. The socket is closed at once so the
		// server process can bind that port.
		try(ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
			"stubs/GameServer.java", "3", "1", "" + port).redirectErrorStream(true).start();
		try
		{
			BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
			output.readLine(); // Listening on port
			Thread red = Play("MinMaxLimitedPlayer", port);
			output.readLine(); // Side 1 has joined: Blue joins second
			Thread blue = Play("MiniMaxExploredPlayer", port);
			// Skips the server's move lines up to the winner line. The line after it holds the
			// final board.
			String line = output.readLine();
			while(!line.startsWith("Winner: "))
			{
				line = output.readLine();
			}
			int winner = Integer.parseInt(line.substring("Winner: ".length()));
			BoardDataStructure board = Parse(output.readLine().substring("Final Board: ".length()));
			// Joining both threads waits until each player has finished its game.
			red.join();
			blue.join();
			// Holds only when the win came from a joined chain. A loss by an invalid answer leaves
			// CheckWinner at Empty.
			assertEquals(winner, board.CheckWinner());
		} finally {
			server.destroy();
		}
	}
}
