/*
 * Drives each mod job end to end through the host's Main. Tests spawn mobs around the origin, run
 * scripted inputs through act (look, say, key, rightclick, scroll, move, tick), then read the
 * outcome from entities, teams, effects, chat, the action bar and the recorded HUD lines. Each
 * spoken command is followed by a tick before its effects are asserted. Every test starts from the
 * fresh game GameTest loads, so spawned mobs and toggled modes never carry over between tests.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** One test for each job of JOBS.md, acting as the player does through the host. */
class JobsTest extends GameTest {

    @Test
    void loadingRegistersPacketsKeyCommandAndClientEvents() {
        SimpleChannel channel = NetworkRegistry.CHANNELS.get(0);
        assertEquals("voicemod:main", channel.getName().toString());
        // Thirteen message types must be registered on the channel, so adding or removing a packet
        // means changing this count.
        assertEquals(13, channel.messageCount());
        assertEquals("key.voicemod.push_to_talk", Main.keyMappings.get(0).getName());
        assertEquals(GLFW.GLFW_KEY_V, Main.keyMappings.get(0).getKey());
        // The command is looked up on the integrated server's dispatcher, where the mod registers
        // it.
        assertTrue(Minecraft.m_91087_().server.getDispatcher().getRootNames().contains("voicemod_target"));
        assertTrue(Main.hud().stream().anyMatch(s -> s.contains("Death Ability")));
    }

    @Test
    void pushToTalkWithoutModelSaysSoAndHudShowsOff() throws Exception {
        act("key v", "tick");
        assertTrue(chat().startsWith("Voice model not loaded"));
        // 307 is the stub GUI width of 427 minus 120, which is the stub Font's 6 px for each of
        // the 20 characters, the two-character colour code included. The label therefore ends
        // exactly at the right edge.
        assertTrue(Main.hud().contains("text 307,10 Death Ability: \u00a7cOFF"));
    }

    @Test
    void confidentFinalResultIsActedOn() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 5);
        act("look 0 65 5");
        // Feeds a raw recogniser result instead of using say. A word at confidence 0.93 is acted
        // on, while RulesTest shows that a result holding a 0.49 word is dropped.
        Main.hear("{\"result\" : [{\"conf\" : 0.93, \"word\" : \"die\"}], \"text\" : \"die\"}");
        act("tick");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void dieKillsTheLookedAtMobWithParticlesAndSounds() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 5);
        act("look 0 65 5", "say die", "tick");
        assertFalse(zombie.m_6084_());
        // assertSame checks by identity that the kill's last damage source leads back to this
        // server player.
        assertSame(serverPlayer(), zombie.getLastDamageSource().m_7639_());
        // effectsPlayed gathers what the server level played, so both the particle id and the
        // sound id must appear in the joined text.
        String played = String.join("\n", serverPlayer().m_284548_().effectsPlayed);
        assertTrue(played.contains("minecraft:soul_fire_flame") && played.contains("minecraft:entity.generic.explode"));
        // Focusing on the player's own entity id and saying die again checks how the command
        // treats the player as its own target.
        act("/voicemod_target " + player().m_19879_(), "tick", "say die", "tick");
        assertTrue(serverPlayer().m_6084_());
    }

    @Test
    void dieEveryoneKillsWithinTheKillRadiusOnly() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        // The cow stands about 17 blocks from the origin (the square root of 288) and the far
        // zombie about 21.2, so the kill radius cut must lie between them.
        LivingEntity cow = spawn("cow", -12, 64, 12);
        LivingEntity outside = spawn("zombie", 15, 64, 15); // inside the search box, 21 blocks away
        act("say die everyone", "tick");
        assertFalse(zombie.m_6084_());
        assertFalse(cow.m_6084_());
        assertTrue(outside.m_6084_());
    }

    @Test
    void killPartsDisableTheLookedAtMob() throws Exception {
        Mob zombie = (Mob) spawn("zombie", 0, 64, 10);
        Mob skeleton = (Mob) spawn("skeleton", 10, 64, 0);
        Mob bee = (Mob) spawn("bee", -10, 64, 0);
        Mob cow = (Mob) spawn("cow", 0, 64, -10);
        // m_6710_ is given the server player beforehand, so the later assertNull on m_5448_ shows
        // a change made by the spoken commands.
        zombie.m_6710_(serverPlayer());
        act("look 0 65 10", "say kill legs", "tick", "say kill eyes", "tick");
        act("look 10 65 0", "say kill arms", "tick");
        // The lower aim heights of 64.3 and 64.7 hit the small bee and the cow, instead of the 65
        // used for the taller zombie and skeleton.
        act("look -10 64.3 0", "say kill wings", "tick");
        act("look 0 64.7 -10", "say kill voice", "tick");
        assertTrue(has(zombie, MobEffects.f_19597_));
        assertEquals(0, zombie.m_21051_(Attributes.f_22279_).getBaseValue());
        assertNull(zombie.m_5448_());
        assertTrue(zombie.f_21346_.getAvailableGoals().isEmpty());
        assertTrue(zombie.f_21345_.getAvailableGoals().stream().anyMatch(g -> g instanceof MeleeAttackGoal));
        assertTrue(has(skeleton, MobEffects.f_19613_));
        assertEquals(0, skeleton.m_21051_(Attributes.f_22281_).getBaseValue());
        assertSame(ItemStack.f_41583_, skeleton.m_21120_(InteractionHand.MAIN_HAND));
        assertTrue(skeleton.f_21345_.getAvailableGoals().isEmpty());
        assertTrue(bee.isNoAi() && !bee.isNoGravity() && bee.m_20184_().f_82480_ < 0);
        assertTrue(cow.isSilent() && !zombie.isSilent());
        // This is the same self-target check for a body part: kill legs aimed at the player's own
        // id must not give the player the effect the zombie got.
        act("/voicemod_target " + player().m_19879_(), "tick", "say kill legs", "tick");
        assertFalse(has(serverPlayer(), MobEffects.f_19597_));
    }

    @Test
    void killEveryonePartHitsEveryMobInTheKillRadius() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        LivingEntity cow = spawn("cow", -10, 64, 0);
        // At 30 blocks this cow lies beyond the default kill radius, which one wheel step raises
        // only to 25.
        LivingEntity outside = spawn("cow", 30, 64, 0);
        act("say kill everyone voice", "tick");
        assertTrue(zombie.isSilent() && cow.isSilent());
        assertFalse(outside.isSilent());
    }

    @Test
    void senseGlowsByKindAndRightClickKills() throws Exception {
        LivingEntity cow = spawn("cow", -10, 64, 0);
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        LivingEntity wither = spawn("wither", 0, 64, -15);
        // Sense can reach 256 blocks after scrolling (see RulesTest), but at the default range a
        // mob 90 blocks away must get no team.
        LivingEntity outside = spawn("zombie", 0, 64, 90);
        act("say sense", "tick");
        assertEquals("voicemod_green", team(cow));
        assertEquals("voicemod_red", team(zombie));
        assertEquals("voicemod_purple", team(wither));
        assertTrue(has(cow, MobEffects.f_19619_));
        assertNull(team(outside));
        // Right-clicking the sensed zombie under the crosshair is enough to kill it; no spoken
        // command is needed.
        act("look 0 65 10", "rightclick");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void globalSenseListsMobsFarthestFirstWithTargetClicks() throws Exception {
        spawn("cow", 5, 64, 0);
        LivingEntity far = spawn("zombie", 0, 64, 200);
        // Of the three mobs only the zombie 300 blocks away is left out of the count of 2, and the
        // list runs from the zombie at 200 down to the cow at 5.
        spawn("zombie", 300, 64, 0);
        act("say global sense", "tick");
        List<String> lines = List.of(chat().split("\n"));
        assertEquals("Senses: 2 mob(s)", lines.get(0));
        assertTrue(lines.get(1).startsWith("\u00a7nZombie\u00a7r  [0, 64, 200]  200m"));
        assertTrue(lines.get(2).contains("Cow"));
        // Chat entry 1 is the first mob line, and its click event must type the focus command with
        // that mob's id.
        assertEquals("/voicemod_target " + far.m_19879_(), player().chat.get(1).getStyle().clickEvent().value());
    }

    @Test
    void focusedTargetDiesAndThePlayerReturnsAfterThreeSeconds() throws Exception {
        LivingEntity cow = spawn("cow", 40, 64, 0);
        act("/voicemod_target " + cow.m_19879_(), "tick");
        // Focusing puts the server player in spectator mode and moves the client player to the
        // cow's x of 40.
        assertEquals(GameType.SPECTATOR, serverPlayer().gameMode);
        assertEquals(40, player().m_20185_());
        act("say die", "tick");
        assertFalse(cow.m_6084_());
        // 61 ticks is just over three seconds at 20 ticks a second. After that the player is back
        // in survival at x 0, with no vanilla game-mode chat message.
        act("tick 61");
        assertEquals(GameType.SURVIVAL, serverPlayer().gameMode);
        assertEquals(0, player().m_20185_());
        assertFalse(chat().contains("Set own game mode"));
        LivingEntity first = spawn("cow", 40, 64, 0);
        LivingEntity second = spawn("zombie", -40, 64, 0);
        // Refocusing from first to second before the kill must still return the player to x 0, its
        // position before the first focus, and not to the first target at x 40.
        act("/voicemod_target " + first.m_19879_(), "tick", "/voicemod_target " + second.m_19879_(), "tick");
        act("say die", "tick 61");
        assertFalse(second.m_6084_());
        assertEquals(GameType.SURVIVAL, serverPlayer().gameMode);
        assertEquals(0, player().m_20185_());
    }

    @Test
    void reflexKillsTheAttackerDiscardsArrowsAndSparesFromCreepers() throws Exception {
        act("say reflex", "tick 10");
        // The reflex state is read from the voicemod_reflex key of the server player's persistent
        // data, and after ten ticks Main.fov must be above 75.
        assertTrue(serverPlayer().getPersistentData().m_128471_("voicemod_reflex"));
        assertTrue(Main.fov > 75);
        LivingEntity zombie = spawn("zombie", 0, 64, 2);
        LivingEntity skeleton = spawn("skeleton", 10, 64, 0);
        LivingEntity creeper = spawn("creeper", 2, 64, 0);
        // target, attack, shoot and explode are scripted host events caused by the named mob.
        // Health staying at 20 shows that none of them hurt the player.
        act("target " + zombie.m_19879_(), "attack " + zombie.m_19879_());
        act("shoot " + skeleton.m_19879_(), "explode " + creeper.m_19879_());
        assertFalse(zombie.m_6084_());
        assertEquals(20, serverPlayer().getHealth());
        assertTrue(serverPlayer().m_284548_().entities().stream().noneMatch(e -> e instanceof Arrow));
        assertTrue(creeper.isRemoved());
    }

    @Test
    void dieEffectClearsTheLookedAtMobOrElseThePlayer() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 5);
        act("say sense", "tick", "say sense", "tick");
        assertTrue(has(zombie, MobEffects.f_19619_));
        // The player gets an effect of its own (100 ticks, amplifier 0), so the first die effect
        // can show that the player's effects are left alone while a mob is looked at.
        serverPlayer().m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false));
        act("look 0 65 5", "say die effect", "tick");
        assertTrue(zombie.getActiveEffects().isEmpty());
        assertFalse(serverPlayer().getActiveEffects().isEmpty());
        // Looking at empty ground at z -5 makes die effect fall back to clearing the player's own
        // effects.
        act("look 0 65 -5", "say die effect", "tick");
        assertTrue(serverPlayer().getActiveEffects().isEmpty());
    }

    @Test
    void dangerSenseGlowsByDangerListsOnHudAndClearsWhenOff() throws Exception {
        LivingEntity near = spawn("zombie", 0, 64, 10);
        LivingEntity far = spawn("zombie", 0, 64, 40);
        Mob hunter = (Mob) spawn("skeleton", 20, 64, 0);
        LivingEntity cow = spawn("cow", 5, 64, 0);
        act("say danger sense", "tick");
        // Only the skeleton is made to target the player, which puts it in the ds_target team
        // rather than one picked by distance. The zombies at 10 and 40 split between near and far,
        // and the passive cow gets no team.
        act("target " + hunter.m_19879_(), "tick 10");
        assertEquals("voicemod_ds_near", team(near));
        assertEquals("voicemod_ds_far", team(far));
        assertEquals("voicemod_ds_target", team(hunter));
        assertNull(team(cow));
        // Across all those ticks, the client sound manager must record exactly one sound,
        // f_11699_.
        assertEquals(List.of(SoundEvents.f_11699_), Minecraft.m_91087_().m_91106_().played.stream().map(s -> s.sound()).toList());
        List<String> hud = Main.hud();
        // The whole 427 by 240 stub GUI is filled with ARGB 0x55000000. The list shows the
        // skeleton with its ! mark at y 38, above the far zombie at y 50.
        assertTrue(hud.contains("fill 0,0..427,240 #55000000"));
        assertTrue(hud.contains("text 11,38 Skeleton  20m !") && hud.contains("text 11,50 Zombie  40m"));
        act("say danger sense", "tick");
        assertTrue(team(near) == null && team(hunter) == null && !has(near, MobEffects.f_19619_));
    }

    @Test
    void deathMarkPreviewsMarksKillsSelectedAndClears() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        LivingEntity cow = spawn("cow", -10, 64, 0);
        LivingEntity other = spawn("zombie", 10, 64, 0);
        act("say death mark", "tick");
        assertEquals("voicemod_dm_hostile", team(zombie));
        assertEquals("voicemod_dm_passive", team(cow));
        act("look 0 65 10", "rightclick", "look 10 65 0", "rightclick", "tick");
        assertEquals("voicemod_dm_marked", team(zombie));
        // A duration of -1 is checked on the first effect of the marked zombie.
        assertTrue(zombie.getActiveEffects().iterator().next().getDuration() == -1);
        // The HUD counts the 2 marks against the limit of 10 that RulesTest enforces.
        assertTrue(Main.hud().contains("text 11,11 DEATH MARK  2/10  64m"));
        act("say clear marks", "tick");
        assertNull(team(other));
        // The view still rests on the zombie at x 10, so this click marks it again. die selected
        // then kills it alone, and the first zombie, no longer marked, is left untouched.
        act("rightclick", "say die selected", "tick");
        assertFalse(other.m_6084_());
        assertTrue(zombie.m_6084_());
    }

    @Test
    void killMovementFreezesThenKillsOnMove() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        // Two ticks are enough to give the zombie frozen ticks; moving it a full block after 60
        // more ticks kills it.
        act("look 0 65 10", "say kill movement", "tick 2");
        assertTrue(zombie.getTicksFrozen() > 0);
        act("tick 60", "move " + zombie.m_19879_() + " 1 64 10", "tick");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void shiftWheelChangesTheRadiusOfTheActiveMode() throws Exception {
        // With no mode spoken, the wheel adjusts the kill radius. After a mode is said, the same
        // step acts on that mode's radius instead.
        act("scroll 1");
        assertEquals("Kill Radius: 25", player().actionBar);
        act("say sense", "tick", "scroll -1");
        assertEquals("Sense Radius: 64", player().actionBar);
        act("say death mark", "tick", "scroll 1");
        assertEquals("Death Mark Radius: 80", player().actionBar);
        act("say danger sense", "tick", "scroll 1");
        assertEquals("Danger Sense Radius: 96", player().actionBar);
    }

    @Test
    void logoutClearsDangerSenseGlowAndDeathMarkPreview() throws Exception {
        LivingEntity zombie = spawn("zombie", 0, 64, 10);
        LivingEntity cow = spawn("cow", -10, 64, 0);
        // Both modes are turned on in one tick, and the preview teams that result are death
        // mark's.
        act("say danger sense", "say death mark", "tick");
        assertEquals("voicemod_dm_hostile", team(zombie));
        assertEquals("voicemod_dm_passive", team(cow));
        // Logging out must take away the preview teams and the f_19619_ effect that the modes had
        // set.
        act("logout");
        assertNull(team(zombie));
        assertNull(team(cow));
        assertFalse(has(zombie, MobEffects.f_19619_));
    }
}
