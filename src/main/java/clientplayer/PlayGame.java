/*
 * Picks a player class from the first argument and constructs it. An unknown class, or an argument
 * count other than 2 or 4, falls through to the usage message and exit status 1.
 */
package clientplayer;

/**
 * Starts one player, which plays its whole game in its constructor:
 * PlayGame PLAYER NAME [SERVER PORT]. With NAME alone it joins server "Local" on port 2001.
 */
public class PlayGame
{
	public static void main(String[] args)
	{
		if(args.length == 2)
		{
			switch(args[0])
			{
				case "BanditPlayer": new BanditPlayer(args[1]); return;
				case "MinMaxLimitedPlayer": new MinMaxLimitedPlayer(args[1]); return;
				case "MiniMaxExploredPlayer": new MiniMaxExploredPlayer(args[1]); return;
			}
		} else if(args.length == 4)
		{
			int port = Integer.parseInt(args[3]);
			switch(args[0])
			{
				// The constructor takes SERVER first and NAME last.
				case "BanditPlayer": new BanditPlayer(args[2], port, args[1]); return;
				case "MinMaxLimitedPlayer": new MinMaxLimitedPlayer(args[2], port, args[1]); return;
				case "MiniMaxExploredPlayer": new MiniMaxExploredPlayer(args[2], port, args[1]); return;
			}
		}
		System.err.println("Usage: PlayGame BanditPlayer|MinMaxLimitedPlayer|MiniMaxExploredPlayer NAME [SERVER PORT]");
		System.exit(1);
	}
}
