/*
 * Picks a move by Monte Carlo sampling over the empty cells of a board sent by a game server. The
 * networking constructor connects through GetConnection, then answers each board line with
 * MakeMove until a short winner line arrives, so constructing it runs a whole game. MakeMove
 * parses the board and hands it to PlayRandomGames. That method seeds one random playout per empty
 * cell, spends the time budget choosing by upper confidence which cell to sample next, and returns
 * the cell with the best win ratio. PlayRandomGame is static, and other players reuse it for their
 * playouts.
 */
package clientplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.StringTokenizer;

public class BanditPlayer implements Player {

	  Socket connectToServer;
	  BufferedReader isFromServer;
	  PrintWriter osToServer;
	  int BoardSize;
	  int Side;
	  int ResponseTime=10;
	  /**
	   * Shared by all instances and by the static PlayRandomGame; loop counters named r below
	   * shadow it locally.
	   */
	  static Random r = new Random();
	  int Port = 2001;
	  String Server = "Local"; 
	  String PlayerName = "RandomPlayer";
	  

	/**
	 * Sets up an offline player as Red with no connection; the other fields keep their defaults.
	 */
	public BanditPlayer(int bs)
	{
		Side = BoardDataStructure.RedMove;
		BoardSize = bs;
	}
	
	public BanditPlayer(String name)
	{
		this("Local", 2001,name);
	}
	
	public BanditPlayer(String server, int port, String name)
	{
		PlayerName = name;
		Server = server;
		Port = port;
		GetConnection();  
		boolean GameOver=false;
		try{
			while(!GameOver)
			{
				String nextL = isFromServer.readLine();
				
				// A line of at most one character is the winner code, and the next line is the
				// final board; longer lines are boards to answer.
				if(nextL.length() > 1)
				{
					osToServer.println(MakeMove(nextL));
					osToServer.flush();
				} else {
					System.out.println("Winner: "+nextL);
					nextL = isFromServer.readLine();
					System.out.println("Final Board: "+nextL);
					GameOver = true;
				}
			} 
		 } catch (IOException ioe){ioe.printStackTrace();}		
		 finally
		 {
			 try{connectToServer.close();} catch (IOException ioe){}
		 }
	}

	/**
	 * Sends the player name, then expects "boardSize,side,responseTime". Server "Local" means this
	 * host. An IOException is thrown on as an UncheckedIOException.
	 */
	public void GetConnection()
	{ 
		  try {
			if(Server.equals("Local")) {
				connectToServer = new Socket(InetAddress.getLocalHost(), Port); 
		    } else { 
		    	connectToServer = new Socket(Server, Port); 
			}
		    isFromServer = new BufferedReader( new InputStreamReader (connectToServer.getInputStream())); 
		    osToServer = new PrintWriter (connectToServer.getOutputStream());
		    
		    System.out.println("Connected");
		    
		    osToServer.println(PlayerName);
		    osToServer.flush();
		    
		    String setup = isFromServer.readLine();
		    System.out.println(setup);
		    StringTokenizer st = new StringTokenizer(setup, ",");
		    BoardSize = Integer.parseInt(st.nextToken());
		    Side = Integer.parseInt(st.nextToken());
		    ResponseTime = Integer.parseInt(st.nextToken());
		     
		  } catch(IOException e){throw new UncheckedIOException(e);}  
	}

	
	/**
	 * Finishes the game on cur in place with random stones, flipping CurSide before each
	 * placement, and returns CurSide once CheckWinner reports a non-empty result, i.e. the side
	 * whose stone went in last. Each recursion adds one stone, so depth grows with the number of
	 * empty cells.
	 */
	public static int PlayRandomGame(BoardDataStructure cur, int BSize, int CurSide)
	{
		if(cur.CheckWinner() != BoardDataStructure.Empty)
		{
			return CurSide;
		} else {			
			// Starts at a random cell, then steps along the column index, wrapping to the next row
			// and from the last row back to row 0, until a cell is empty. With BSize 3, an
			// occupied (2,2) leads next to (0,0).
			int col = r.nextInt(BSize); 
			int row = r.nextInt(BSize);
			while(cur.Board[col][row] != BoardDataStructure.Empty)
			{
				col++;
				if(col == BSize)
				{
					col = 0;
					row++;
				}
				if(row == BSize){
					row = 0;
				}
			}		
			if(CurSide == BoardDataStructure.RedMove)
			{
				CurSide = BoardDataStructure.BlueMove;
			} else {
				CurSide = BoardDataStructure.RedMove;
			}
			cur.Board[col][row] = CurSide;
			return PlayRandomGame(cur,BSize, CurSide);
		}
	}
	
	public String MakeMove(String board) {
		// Expects BoardSize² comma-separated tokens, row by row, each stored at
		// Board[column][row]; too few tokens make nextToken throw NoSuchElementException.
		BoardDataStructure temp = new BoardDataStructure(BoardSize);
		StringTokenizer st = new StringTokenizer(board, ",");
		for(int r=0;r<BoardSize;r++)
		{
			for(int c=0;c<BoardSize;c++)
			{
				temp.Board[c][r] = Integer.parseInt(st.nextToken());
			}
		}
		// Call the random game playing method to pick a position
		return PlayRandomGames(temp, BoardSize, Side, ResponseTime);
	}
	
	public class PlayStats
	{
		/**
		 * Starts at 1 to count the seeding playout each empty cell receives.
		 */
		int playcount=1;
		int wincount=0;
		double score=0.0;
		/**
		 * True only for cells empty at decision time; other cells are skipped in both selection
		 * and the final pick.
		 */
		boolean empty = false;
	}

	public String PlayRandomGames(BoardDataStructure temp,int BSize, int theSide, int rt)
	{
		// Play random games from each empty cell until the time limit is reached
		long Beginning = new GregorianCalendar().getTimeInMillis(); 
		BoardDataStructure test = new BoardDataStructure(BSize);
		long Ending = new GregorianCalendar().getTimeInMillis();
		
		PlayStats [][]ps = new PlayStats[BSize][BSize];
		int TotalPlays=0;
		for(int r=0;r<BSize;r++)
		{
			for(int c=0;c<BSize;c++)
			{
				ps[c][r]=new PlayStats();
				if(temp.Board[c][r] == BoardDataStructure.Empty)
				{
					// Each playout needs its own clone because PlayRandomGame fills the board in
					// place; temp stays the position being decided.
					test = temp.clone();
					test.Board[c][r] = theSide;
					ps[c][r].empty=true;
					int res = PlayRandomGame(test,BSize, theSide);
					if(res == theSide)
					{
						ps[c][r].wincount++;
					}
					TotalPlays++;					
				}
			}
		}
		
		int j=0;
		// The budget is rt*900 ms, so rt 10 stops sampling after 9000 ms. Ending is refreshed only
		// after a playout, so the first check does not yet include the seeding pass.
		while(Ending - Beginning < rt*900)
		{
			int maxr=0;
			int maxc=0;
			double maxp= 0.0;
			for(int r=0;r<BSize;r++)
			{
				for(int c=0;c<BSize;c++)
				{
					if(ps[c][r].empty)
					{
						// Win ratio plus 2·sqrt(ln TotalPlays / playcount). With 3 wins in 5 plays
						// and TotalPlays 40, that is 0.6 + 2·sqrt(3.689/5) ≈ 2.32. Rarely tried
						// cells get a larger bonus, so sampling spreads before it concentrates.
						ps[c][r].score = (ps[c][r].wincount/(ps[c][r].playcount * 1.0))+2*Math.sqrt(Math.log(TotalPlays)/ps[c][r].playcount);
						// Strict > keeps the first highest score in scan order; maxc and maxr
						// start at 0, 0.
						if(ps[c][r].score > maxp)
						{
							maxr = r;
							maxc = c;
							maxp = ps[c][r].score;
						}
					}
				}
			}		
			ps[maxc][maxr].playcount++;
			test = temp.clone();
			test.Board[maxc][maxr] = theSide;
			j++;
			int res = PlayRandomGame(test,BSize, theSide);
			if(res == theSide)
			{
				ps[maxc][maxr].wincount++;
			}
			TotalPlays++;	
			Ending = new GregorianCalendar().getTimeInMillis();
		}
		System.out.println(Ending - Beginning+" "+j);

		// max starts below any ratio, so the first empty cell always replaces it, ties keep the
		// earlier cell, and "0,0" comes back only when no cell is empty. The answer is
		// "column,row".
		double max=-1.0;
		String pos="0,0";
		for(int r=0;r<BSize;r++)
		{
			for(int c=0;c<BSize;c++)
			{
				double winratio = ps[c][r].wincount/(ps[c][r].playcount * 1.0) ;
				if(ps[c][r].empty && winratio > max)
				{
					max = winratio;
					pos = c+","+r;
				}
			}
		}		
		return pos;
	}
}
