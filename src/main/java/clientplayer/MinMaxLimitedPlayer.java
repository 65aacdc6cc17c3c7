/*
 * Chooses a move by depth-limited minimax whose frontier is scored with random playouts.
 * Connection and game loop match the other network players: GetConnection reads board size, side
 * and response time, and each board line is answered by MakeMove. MakeMove parses the board, sizes
 * MaxLevel from the empty-cell count and NrRandom from ResponseTime, then calls Val at the root.
 * Val places and lifts stones on one shared board and borrows BanditPlayer.PlayRandomGame for its
 * leaf estimates.
 */
package clientplayer;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Random;
import java.util.StringTokenizer;

public class MinMaxLimitedPlayer implements Player {

	public int MaxLevel = 3;
	public int NrRandom = 50;
	/**
	 * Running total of playouts over the player's lifetime; nothing in this class resets it.
	 */
	public int randomcount= 0;
	
	Socket connectToServer;
	BufferedReader isFromServer;
	PrintWriter osToServer;
	int BoardSize;
	int Side;
	int ResponseTime=20;
	Random r = new Random();
	long Beginning;
	long Ending;
	int Port = 2001;
	String Server = "Local"; 
	String PlayerName = "MiniMaxPlayer";
	  

	public MinMaxLimitedPlayer(int bs)
	{
		Side = BoardDataStructure.RedMove;
		BoardSize = bs;
	}
	
	public MinMaxLimitedPlayer(String name)
	{
		this("Local", 2001,name);
	}
	
	public MinMaxLimitedPlayer(String server, int port, String name)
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
	 * Falling factorial x*(x-1)*...*(x-y+1), the number of ordered y-move sequences over x empty
	 * cells. For example, (5,3) gives 60.
	 */
	public int FallingFactorial(int x, int y)
	{
		int prod=1;
		while(y>0)
		{
			prod=prod*x;
			x--;
			y--;
		}
		return prod;
	}
	
	public String MakeMove(String board) {
		int NrEmpty=0;
		BoardDataStructure temp = new BoardDataStructure(BoardSize);
		StringTokenizer st = new StringTokenizer(board, ",");
		System.out.println(board);
		for(int r=0;r<BoardSize;r++)
		{
			for(int c=0;c<BoardSize;c++)
			{
				temp.Board[c][r] = Integer.parseInt(st.nextToken());
				if(temp.Board[c][r]==BoardDataStructure.Empty)
				{
					NrEmpty++;
				}
			}
		}
		
		// Depth is the first level whose sequence count reaches 1500000/(BoardSize²), minus one.
		// With BoardSize 5 and 20 empty cells, the budget is 60000. 20*19*18*17 = 116280 first
		// reaches it at level 4, so the depth becomes 3. The depth is at most NrEmpty: a search
		// that deep already reaches every end of the game.
		MaxLevel=1;
		while(MaxLevel<=NrEmpty && FallingFactorial(NrEmpty,MaxLevel)<1500000/(BoardSize*BoardSize)) 
		{
			MaxLevel++;
		}
		// ResponseTime 20 gives 38 playouts per leaf and 10 gives 19; the cast truncates.
		NrRandom =(int) (38*(ResponseTime/20.0));
		System.out.println("Nr Random"+NrRandom);
		// If the empty count alone already meets the budget, MaxLevel was never raised and drops
		// to 0, so Val scores each root move directly by playouts.
		MaxLevel--;
		System.out.println("Max Level "+MaxLevel);
		
		Branch b = Val(temp,true,0);
		// With no empty cell, Val returns its placeholder move and the reply is "-12,-12".
		return b.move.x +","+b.move.y;
	}

	/**
	 * Returns the best score and move for the side to play at level l: a max level places Side and
	 * keeps the highest value, a min level places the opponent and keeps the lowest. Scores lie in
	 * [-1,1], ±1 for a finished game and a playout mean otherwise, so a child reaching +1 (max) or
	 * −1 (min) ends the scan because no sibling can beat it. The board is back in its entry state
	 * at every return.
	 */
	public Branch Val(BoardDataStructure node, boolean maxlevel, int l)
	{
		double valsofar;
		if(maxlevel)
		{
			// Starting at the int extremes lets the first child always replace valsofar.
			valsofar = Integer.MIN_VALUE;
		} else {
			valsofar = Integer.MAX_VALUE;
		}
		Point bestmove=new Point(-12,-12);
		for(int x=0;x<node.BoardSize;x++)
		{
			for(int y=0;y<node.BoardSize;y++)
			{
				if(node.Board[x][y]==BoardDataStructure.Empty)
				{
					Point newmove= new Point(x,y);
					
					if(maxlevel)
					{
						node.Board[x][y] = Side;
					} else {
						// (Side%2)+1 turns 1 into 2 and 2 into 1, giving the opponent's stone.
						node.Board[x][y] = (Side %2)+1;
					}
					
					int win = node.CheckWinner();
					// Any non-empty CheckWinner after this stone scores +1 at a max level and −1
					// at a min level; the stone is lifted first so the caller's board is
					// unchanged.
					if(win != BoardDataStructure.Empty)
					{
						node.Board[x][y]=BoardDataStructure.Empty;
						if(maxlevel)
						{
							return(new Branch(1.0, newmove));
						} else {
							return(new Branch(-1.0, newmove));
						}
					} else {
						Branch b;
						// With MaxLevel 3, levels 0 and 1 recurse and level 2 runs playouts, so
						// three stones are placed before sampling.
						if(l<MaxLevel-1)
						{
							b = Val(node,!maxlevel, l+1);
						} else {
							double ratio=0.0;
							// Each playout on a clone counts +1 when PlayRandomGame returns Side
							// and −1 otherwise, and the sum becomes a mean. With 38 games and 25
							// returns of Side: (25 − 13)/38 ≈ 0.316.
							for(int i=0;i<NrRandom;i++)
							{
								BoardDataStructure test = node.clone();
								randomcount++;
								int res = BanditPlayer.PlayRandomGame(test,BoardSize, Side);
								if(res == Side)
								{
									ratio = ratio+1.0;
								} else {
									ratio = ratio-1.0;
								}								
							}
							ratio=ratio/NrRandom;
							b= new Branch(ratio, newmove);
						}
						// Lifting the stone before comparing keeps node equal to the caller's
						// board for the next candidate.
						node.Board[x][y]=BoardDataStructure.Empty;
						if(maxlevel)
						{
							if(b.value==1.0)
							{
								return(new Branch(1.0,newmove));
							} else {
								if(b.value>valsofar)
								{
									valsofar = b.value;
									bestmove=newmove;
								}
							}
						} else {
							if(b.value==-1.0)
							{
								return(new Branch(-1.0,newmove));
							} else {
								if(b.value<valsofar)
								{
									valsofar = b.value;
									bestmove=newmove;
								}
							}
						}
					} 

				}
			}
		}
		return new Branch(valsofar,bestmove);
	}

}
