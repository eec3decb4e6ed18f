// Stand-in for the game server's network packet base.
package net.minecraft.server;

public abstract class Packet {
}
