/*
 * Stand-in for the Hex game server that the players join; not the real server. Run it from source
 * against the built classes: java -cp target/classes stubs/GameServer.java SIZE RESPONSETIME [PORT]
 * The first player to join plays RedMove (1) and moves first, the second BlueMove (2). An answer
 * that is not an empty cell on the board loses the game for its sender.
 */
import clientplayer.BoardDataStructure;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer
{
	public static void main(String[] args) throws Exception
	{
		int size = Integer.parseInt(args[0]);
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 2001;
		BufferedReader[] in = new BufferedReader[3];
		PrintWriter[] out = new PrintWriter[3];
		try(ServerSocket server = new ServerSocket(port))
		{
			System.out.println("Listening on port " + port);
			for(int side=BoardDataStructure.RedMove;side<=BoardDataStructure.BlueMove;side++)
			{
				Socket player = server.accept();
				in[side] = new BufferedReader(new InputStreamReader(player.getInputStream()));
				out[side] = new PrintWriter(player.getOutputStream(), true);
				System.out.println("Side " + side + ": " + in[side].readLine());
				out[side].println(size + "," + side + "," + args[1]);
			}
		}
		BoardDataStructure board = new BoardDataStructure(size);
		int side = BoardDataStructure.RedMove;
		int winner = BoardDataStructure.Empty;
		while(winner == BoardDataStructure.Empty)
		{
			out[side].println(BoardLine(board));
			String answer = in[side].readLine();
			try
			{
				String[] cell = answer.split(",");
				int c = Integer.parseInt(cell[0].trim());
				int r = Integer.parseInt(cell[1].trim());
				if(board.Board[c][r] != BoardDataStructure.Empty)
				{
					throw new IllegalArgumentException("cell taken");
				}
				board.Board[c][r] = side;
				System.out.println("Side " + side + " plays " + c + "," + r);
				winner = board.CheckWinner();
			} catch(RuntimeException e)
			{
				System.out.println("Side " + side + " loses by answering " + answer);
				winner = side % 2 + 1;
			}
			side = side % 2 + 1;
		}
		String finalBoard = BoardLine(board);
		System.out.println("Winner: " + winner);
		System.out.println("Final Board: " + finalBoard);
		for(side=BoardDataStructure.RedMove;side<=BoardDataStructure.BlueMove;side++)
		{
			out[side].println(winner);
			out[side].println(finalBoard);
		}
	}

	/**
	 * The board row by row, comma separated: the cell in column c, row r is value r*size+c.
	 */
	static String BoardLine(BoardDataStructure board)
	{
		StringBuilder line = new StringBuilder();
		for(int r=0;r<board.BoardSize;r++)
		{
			for(int c=0;c<board.BoardSize;c++)
			{
				line.append(r+c == 0 ? "" : ",").append(board.Board[c][r]);
			}
		}
		return line.toString();
	}
}
