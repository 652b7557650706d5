/*
 * Covers the edge cases behind the jobs. These are unsure, unknown or upper-case speech, the
 * ten-mark limit, marks kept through effect loss and re-adding, the freeze period and move
 * threshold of kill movement, danger sense upkeep and its twenty-line panel, what reflex blocks,
 * the 256-block reach of packets and the wheel's radius bounds. Like JobsTest, it runs on the
 * fresh game GameTest loads and drives it through scripted actions. Two tests also post Forge
 * events straight to the event bus.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/** The rules the jobs rest on: their branches and error paths. */
class RulesTest extends GameTest {

    @Test
    void unsureUnknownAndUnrecognisedSpeechDoesNothing() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 5);
        act("look 0 65 5");
        // One word at 0.49 confidence voids the whole result even though die is at 1.0. [unk], an
        // extra word and empty speech are dropped as well, while upper-case DIE is still acted on.
        Main.hear("{\"result\" : [{\"conf\" : 1.0, \"word\" : \"die\"}, {\"conf\" : 0.49, \"word\" : \"everyone\"}], \"text\" : \"die everyone\"}");
        act("say [unk]", "say die now", "say", "tick");
        assertTrue(zombie.m_6084_());
        act("say DIE", "tick");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void deathMarksStopAtTenRemarkingDoesNotCountAndTheDeadAreDropped() throws Exception {
        List<LivingEntity> zombies = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Eleven zombies stand on a circle of radius 10 around the origin, spaced 2π/11
            // radians apart, so each one can be aimed at alone.
            double angle = i * 2 * Math.PI / 11;
            zombies.add(spawn("zombie", 10 * Math.sin(angle), 64, 10 * Math.cos(angle)));
        }
        act("say death mark", "tick");
        // Zombie 0 is clicked twice. Re-marking does not count, so these eleven clicks make
        // exactly ten marks and show no limit message yet.
        for (int i : new int[] {0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}) {
            LivingEntity z = zombies.get(i);
            act("look " + z.m_20185_() + " 65 " + z.m_20189_(), "rightclick");
        }
        assertTrue(zombies.subList(0, 10).stream().allMatch(z -> "voicemod_dm_marked".equals(team(z))));
        assertFalse(player().actionBar.contains("limit"));
        LivingEntity eleventh = zombies.get(10);
        act("look " + eleventh.m_20185_() + " 65 " + eleventh.m_20189_(), "rightclick");
        assertEquals("Death Mark limit reached (10)", player().actionBar);
        assertEquals("voicemod_dm_hostile", team(eleventh));
        LivingEntity first = zombies.get(0);
        // Killing a marked zombie frees its slot, so the eleventh zombie can then be marked.
        act("look " + first.m_20185_() + " 65 " + first.m_20189_(), "say die", "tick");
        act("look " + eleventh.m_20185_() + " 65 " + eleventh.m_20189_(), "rightclick");
        assertEquals("voicemod_dm_marked", team(eleventh));
    }

    @Test
    void marksAreReappliedEachSecondAndOnRejoin() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        act("say death mark", "tick", "look 0 65 10", "rightclick", "say death mark", "tick");
        // m_21219_ is called on the zombie, and within 20 ticks its f_19619_ effect must be back.
        zombie.m_21219_();
        act("tick 20");
        assertTrue(has(zombie, MobEffects.f_19619_));
        ServerLevel level = serverPlayer().m_284548_();
        // m_6519_ is called with the zombie's string id and current team before the zombie is
        // stripped again, removed and re-added. Re-adding it must bring back both the marked team
        // and the effect.
        level.m_7654_().m_129896_().m_6519_(zombie.m_20149_(), (PlayerTeam) zombie.m_5647_());
        zombie.m_21219_();
        level.removeEntity(zombie);
        level.addFreshEntity(zombie);
        assertEquals("voicemod_dm_marked", team(zombie));
        assertTrue(has(zombie, MobEffects.f_19619_));
    }

    @Test
    void killMovementSparesMovesWhileFrozenAndBelowTheThreshold() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        String id = " " + zombie.m_19879_();
        // A 5-block move 30 ticks into the freeze leaves the zombie's x at 0.
        act("look 0 65 10", "say kill movement", "tick 30", "move" + id + " 5 64 10", "tick");
        assertEquals(0, zombie.m_20185_());
        // After 61 ticks in all, two steps of 0.05 blocks each stay below the kill threshold. The
        // zombie survives with its frozen ticks back at 0.
        act("tick 31", "move" + id + " 0.05 64 10", "tick", "move" + id + " 0.1 64 10", "tick");
        assertTrue(zombie.m_6084_());
        assertEquals(0, zombie.getTicksFrozen());
    }

    @Test
    void dangerSenseDropsMobsThatLeaveAndLeavesMarkedOnesTheirGlow() throws Exception {
        LivingEntity leaving = spawn("zombie", 0, 64, 30);
        LivingEntity marked = spawn("zombie", 10, 64, 0);
        act("say danger sense", "tick", "say death mark", "tick", "look 10 65 0", "rightclick", "say death mark", "tick 10");
        assertEquals("voicemod_ds_near", team(leaving));
        assertEquals("voicemod_dm_marked", team(marked));
        assertTrue(has(marked, MobEffects.f_19619_));
        // Moving the zombie to z 100 takes it out of danger sense range, and within 10 ticks both
        // its team and its glow are gone.
        act("move " + leaving.m_19879_() + " 0 64 100", "tick 10");
        assertNull(team(leaving));
        assertFalse(has(leaving, MobEffects.f_19619_));
        // Turning danger sense off must leave the marked zombie's team in place.
        act("say danger sense", "tick");
        assertEquals("voicemod_dm_marked", team(marked));
    }

    @Test
    void dangerSensePanelListsAtMostTwentyMobs() throws Exception {
        // All 21 zombies stand in a row 10 blocks out, but the panel draws only 20 Zombie lines.
        for (int i = 0; i < 21; i++) spawn("zombie", i - 10, 64, 10);
        act("say danger sense", "tick");
        assertEquals(20, Main.hud().stream().filter(line -> line.contains("Zombie")).count());
    }

    @Test
    void reflexOnlyStopsTargetingMobsTheirKindOfProjectilesAndNearHostileBlasts() throws Exception {
        act("say reflex", "tick");
        LivingEntity zombie = spawn("zombie", 0, 64, 2);
        act("attack " + zombie.m_19879_());
        assertTrue(zombie.m_6084_());
        // Reflex leaves a mob that is not targeting the player alone: its attack lands and costs 3
        // health.
        assertEquals(17, serverPlayer().getHealth());
        Projectile snowball = new Projectile(EntityType.ARROW, serverPlayer().m_9236_()) {};
        snowball.setOwner(zombie);
        // Forge's post returns true only for a cancelled event. The impact of an arrow-type
        // projectile owned by a zombie that is not targeting the player must be neither cancelled
        // nor removed.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(snowball, new EntityHitResult(serverPlayer()))));
        assertFalse(snowball.isRemoved());
        act("explode " + zombie.m_19879_());
        assertTrue(serverPlayer().getHealth() < 17);
        LivingEntity creeper = spawn("creeper", 0, 64, 100);
        List<Entity> affected = new ArrayList<>(List.of(serverPlayer()));
        // A creeper 100 blocks away is too far for reflex, so its detonation list keeps the
        // player.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(new Explosion(creeper), affected));
        assertEquals(List.of(serverPlayer()), affected);
    }

    @Test
    void packetsIgnoreTargetsBeyond256Blocks() throws Exception {
        LivingEntity zombie = spawn("zombie", 300, 64, 0);
        // Focusing on the zombie and then teleporting back to the origin leaves it 300 blocks
        // away, past 256, so the kill legs and die commands have no effect on it.
        act("/voicemod_target " + zombie.m_19879_(), "tp 0 64 0", "tick", "say kill legs", "tick", "say die", "tick");
        assertTrue(zombie.m_6084_());
        assertFalse(has(zombie, MobEffects.f_19597_));
    }

    @Test
    void shiftWheelRadiiStayWithinTheirBounds() throws Exception {
        // Fifteen steps up or down reach the kill radius caps of 80 and 20. Sense needs 17 steps
        // down to go from 256 to 20.
        for (int i = 0; i < 15; i++) act("scroll 1");
        assertEquals("Kill Radius: 80", player().actionBar);
        for (int i = 0; i < 15; i++) act("scroll -1");
        assertEquals("Kill Radius: 20", player().actionBar);
        act("say sense", "tick");
        for (int i = 0; i < 15; i++) act("scroll 1");
        assertEquals("Sense Radius: 256", player().actionBar);
        for (int i = 0; i < 17; i++) act("scroll -1");
        assertEquals("Sense Radius: 20", player().actionBar);
    }
}
