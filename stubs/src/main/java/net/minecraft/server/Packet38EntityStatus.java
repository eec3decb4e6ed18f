// Stand-in for the game server's entity status packet (status 2: hurt).
package net.minecraft.server;

public class Packet38EntityStatus extends Packet {

	private final int entityId;
	private final byte status;

	public Packet38EntityStatus(int entityId, byte status) {
		this.entityId = entityId;
		this.status = status;
	}

	public String toString() {
		return "Packet38EntityStatus entity " + entityId + " status " + status;
	}
}
