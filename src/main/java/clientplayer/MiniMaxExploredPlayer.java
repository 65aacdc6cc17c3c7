/*
 * Chooses a move by full minimax to the end of the game, with no depth or time limit, memoising
 * results in a map keyed by the stones placed since the root. Connection handling and the game
 * loop match the other network players. MakeMove parses the board, starts a fresh map and calls
 * Val with code zero. Val places and lifts stones on the shared board and builds each child's key
 * by adding that stone's two-bit value at its cell's position. Because addition ignores order,
 * different move orders that reach the same stones share one key.
 */
package clientplayer;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;

public class MiniMaxExploredPlayer implements Player {

	
	Socket connectToServer;
	BufferedReader isFromServer;
	PrintWriter osToServer;
	int BoardSize;
	int Side;
	int ResponseTime;
	Random r = new Random();
	/**
	 * Counts every Val call, including those answered from the map, across the player's lifetime.
	 */
	int count = 0;
	/**
	 * Counts finished-game positions met across all searches.
	 */
	int wincount=0;
	long Beginning;
	long Ending;
	int Port = 2001;
	String Server = "Local"; 
	String PlayerName = "MiniMaxExploredPlayer";
	
	HashMap<BigInteger,Branch> explored;
	  

	public MiniMaxExploredPlayer(int bs)
	{
		Side = BoardDataStructure.RedMove;
		BoardSize = bs;
	}
	
	public MiniMaxExploredPlayer(String name)
	{
		this("Local", 2001,name);
	}
	
	public MiniMaxExploredPlayer(String server, int port, String name)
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
	
	public String MakeMove(String board) {
		// A fresh map per call is needed because every key, zero included, describes only stones
		// added to this call's starting board.
		explored = new HashMap<BigInteger, Branch>();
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

		Branch b = Val(temp,true,0,BigInteger.ZERO,new Point(-1,-1));
		return b.move.x +","+b.move.y;
	}

	/**
	 * Max levels place Side and keep the highest score, min levels place the opponent via
	 * (Side%2)+1 and keep the lowest, and a ±1 child ends the scan. A code already in explored
	 * returns the stored Branch, move included, without searching.
	 */
	public Branch Val(BoardDataStructure node, boolean maxlevel, int l, BigInteger code, Point p)
	{
		count++;
		if(explored.containsKey(code))
		{
			return(explored.get(code));
		}
		
		double valsofar;
		if(maxlevel)
		{
			valsofar = Integer.MIN_VALUE;
		} else {
			valsofar = Integer.MAX_VALUE;
		}
		Point bestmove=new Point(-12,-12);
		BigInteger bestcode=BigInteger.ZERO;
		// pow is the cell's index in the x-outer, y-inner scan and advances for occupied cells
		// too, so each cell owns bits 2·pow and 2·pow+1.
		int pow = -1;
		for(int x=0;x<node.BoardSize;x++)
		{
			for(int y=0;y<node.BoardSize;y++)
			{
				pow++;
				if(node.Board[x][y]==BoardDataStructure.Empty)
				{
					Point newmove= new Point(x,y);
					
					if(maxlevel)
					{
						node.Board[x][y] = Side;
					} else {
						node.Board[x][y] = (Side %2)+1;
					}
					// Encode the board position: two bits per cell
					BigInteger bi = BigInteger.valueOf(node.Board[x][y]);
					// With BoardSize 3, cell (1,2) has pow 5, so a stone of value 2 adds 2 shifted
					// left by 10, which is 2048.
					bi = bi.shiftLeft(pow*2);
					BigInteger tempcode = code.add(bi);
				
					int win = node.CheckWinner();
					if(win != BoardDataStructure.Empty)
					{
						wincount++;
						node.Board[x][y]=BoardDataStructure.Empty;
						if(maxlevel)
						{
							// A win on this move is stored under code, the key before the stone;
							// the cutoffs below store under tempcode, the child's key.
							explored.put(code, new Branch(1.0,newmove));
							return(new Branch(1.0, newmove));
						} else {
							explored.put(code, new Branch(-1.0,newmove));
							return(new Branch(-1.0, newmove));
						}
					} else {
						Branch b;

						b = Val(node,!maxlevel, l+1,tempcode,newmove);
						node.Board[x][y]=BoardDataStructure.Empty;
						
						if(maxlevel)
						{
							if(b.value==1.0)
							{
								explored.put(tempcode, new Branch(1.0,newmove));
								return(new Branch(1.0,newmove));
							} else {
								if(b.value>valsofar)
								{
									valsofar = b.value;
									bestmove=newmove;
									bestcode=tempcode;
								}
							}
						} else {
							if(b.value==-1.0)
							{
								explored.put(tempcode, new Branch(-1.0,newmove));
								return(new Branch(-1.0,newmove));
							} else {
								if(b.value<valsofar)
								{
									valsofar = b.value;
									bestmove=newmove;
									bestcode=tempcode;
								}
							}
						}
					} 

				}
			}
		}
		// The closing entry is keyed by bestcode, the chosen child's key, which stays ZERO when no
		// cell was empty.
		explored.put(bestcode, new Branch(valsofar,bestmove));
		return new Branch(valsofar,bestmove);
	}

}
