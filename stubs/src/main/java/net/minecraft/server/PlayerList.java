// Stand-in for the game server's list of connected players; no client is connected, so a packet is only printed.
package net.minecraft.server;

import java.io.PrintStream;

public class PlayerList {

	private final PrintStream out;

	public PlayerList(PrintStream out) {
		this.out = out;
	}

	public void sendAll(Packet packet) {
		out.println("sendAll " + packet);
	}
}
