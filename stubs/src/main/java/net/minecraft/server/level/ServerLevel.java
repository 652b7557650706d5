// Stand-in for Minecraft's ServerLevel: the server's entities; particles and sounds are printed and kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    public final List<String> effectsPlayed = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public List<Entity> entities() { return entities; }
    @Override public Scoreboard getScoreboard() { return server.m_129896_(); }
    @Override public MinecraftServer m_7654_() { return server; } // getServer
    @Override public void removeEntity(Entity e) { entities.remove(e); }

    public void addFreshEntity(Entity e) {
        entities.add(e);
        // Adds before posting EntityJoinLevelEvent and ignores a cancel, whereas Forge posts first
        // and a cancel keeps the entity out.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
    }

    public Entity m_8791_(UUID uuid) { // getEntity
        return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) { // sendParticles
        // Only logs and returns count, whereas Minecraft sends packets and returns the number of
        // players reached.
        log(String.format("[particles] %d %s at %.1f %.1f %.1f", count, type, x, y, z));
        return count;
    }

    @Override protected void log(String line) {
        effectsPlayed.add(line);
        super.log(line);
    }
}
