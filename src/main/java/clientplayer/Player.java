/*
 * Contract for game clients: connect to a server, then answer boards with moves.
 */
package clientplayer;

public interface Player { 
	
 	public void GetConnection(); 
 	
 	public String MakeMove(String Board);

 }
