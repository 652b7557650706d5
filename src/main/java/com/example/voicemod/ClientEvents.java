/*
 * Turns flags raised by VoiceListener into client actions: once per client tick, onClientTick
 * drains each flag with compareAndSet or getAndSet, flips mode booleans and sends ModNetwork
 * packets that carry entity ids or radii to the server. The static fields are shared state that
 * links the handlers. Shift-scroll changes the radius of the first active mode, right-click marks
 * or kills depending on the mode, and the HUD handlers draw panels from entities whose scoreboard
 * team matches the team-name constants. selectTarget starts a spectator focus, and
 * handleDieCommand ends it by scheduling finishSpectatorFocus for three seconds later.
 * Single-target actions pick the focused mob first, then the selected target, then a raycast.
 */
package com.example.voicemod;

import com.example.voicemod.network.ClearEffectsPacket;
import com.example.voicemod.network.ClearMarksPacket;
import com.example.voicemod.network.DangerSenseDisablePacket;
import com.example.voicemod.network.DangerSenseScanPacket;
import com.example.voicemod.network.DeathMarkPacket;
import com.example.voicemod.network.DeathMarkPreviewPacket;
import com.example.voicemod.network.DieSelectedPacket;
import com.example.voicemod.network.DisablePartPacket;
import com.example.voicemod.network.KillEntityPacket;
import com.example.voicemod.network.KillMovementPacket;
import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.ReflexTogglePacket;
import com.example.voicemod.network.SenseGlowPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class ClientEvents {

    /**
     * Inflation of the handleSenses search box; half of it (128) is the raycast range for
     * right-click and for resolveTargetId while sensing.
     */
    private static final double SENSE_RADIUS = 256.0;
    /**
     * Shift-scroll changes it in steps of 5 within [20, 80], only when no other mode is active. It
     * sets the raycast range for "die" and the sphere radius for the kill-all and disable-all
     * actions.
     */
    private static double killRadius = 20.0;
    /**
     * -1 means no selection. selectTarget sets it, handleDieCommand takes it with getAndSet(-1),
     * resolveTargetId reads it without clearing it, and finishSpectatorFocus resets it.
     */
    private static final AtomicInteger SELECTED_TARGET = new AtomicInteger(-1);

    // spectator focus state
    private static boolean inSpectatorFocus = false;
    /**
     * Saved only on the first focus, so moving focus between mobs still returns the player to
     * where focusing began.
     */
    private static Vec3 preFocusPos;
    private static GameType preFocusMode;
    private static int focusedMobId = -1;
    /**
     * Wall-clock millis at which finishSpectatorFocus runs. -1 means no return is pending.
     */
    private static long focusEndTime = -1;

    private static boolean sensingActive = false;
    /**
     * Starts at 80. Shift-scroll moves it in steps of 16 within [20, 256].
     */
    private static double senseRadius = 80.0;

    private static boolean reflexEnabled = false;
    /**
     * Eased value added to the field of view. It moves toward 14 or 0 in onComputeFov.
     */
    private static double reflexFov = 0.0;

    private static boolean dangerSenseActive = false;
    /**
     * The same 16-step, [20, 256] scroll rule applies to this radius and to deathMarkRadius.
     */
    private static double dangerSenseRadius = 80.0;
    private static boolean deathMarkModeActive = false;
    private static double deathMarkRadius = 64.0;

    /**
     * collectByTeams matches entity team names against these constants to build the HUD panels and
     * the targeting beep.
     */
    private static final String TEAM_DS_FAR = "voicemod_ds_far";
    private static final String TEAM_DS_NEAR = "voicemod_ds_near";
    private static final String TEAM_DS_TARGET = "voicemod_ds_target";
    private static final String TEAM_DM_MARKED = "voicemod_dm_marked";

    /**
     * Caps the rows in the danger panel. Entities are sorted nearest first, so the farthest ones
     * are dropped.
     */
    private static final int DANGER_MAX_DISPLAY = 20;
    /**
     * Ids that were in TEAM_DS_TARGET on the previous tick. A sound plays only for ids missing
     * from this set.
     */
    private static final Set<Integer> targetingNow = new HashSet<>();

    /**
     * Returns without changing anything if the player or the entity id is missing. Otherwise it
     * runs commands as chat text, moves the player 1.5 above the entity and records the id in both
     * focusedMobId and SELECTED_TARGET.
     */
    public static void selectTarget(int id) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Entity e = mc.f_91073_ != null ? mc.f_91073_.m_6815_(id) : null;
        if (e == null) return;

        if (!inSpectatorFocus) {
            preFocusPos = mc.f_91074_.m_20182_();
            preFocusMode = mc.f_91072_.m_105295_();
        }
        inSpectatorFocus = true;
        focusedMobId = id;

        // Command feedback is turned off before the gamemode command so that switch is not echoed.
        // finishSpectatorFocus turns it back on only after restoring the mode.
        mc.f_91074_.f_108617_.m_246623_("gamerule sendCommandFeedback false");
        mc.f_91074_.f_108617_.m_246623_("gamemode spectator");
        mc.f_91074_.m_6034_(e.m_20185_(), e.m_20186_() + 1.5, e.m_20189_());

        // While focused, handleDieCommand uses focusedMobId first. This copy is what a "die" falls
        // back to during the three-second return window.
        SELECTED_TARGET.set(id);

        mc.f_91074_.m_5661_(
                Component.m_237113_("Focusing " + e.m_7755_().getString() + " - say \"die\" to kill and return")
                        .m_130940_(ChatFormatting.GREEN), false);
    }

    /**
     * Acts only when Screen.m_96638_() is true and the delta is non-zero. The first active mode in
     * the order danger, death mark, sense gets the change, and killRadius gets it otherwise.
     * Example: dangerSenseRadius 80 scrolled up becomes 96, at 256 it stays 256, and at 20
     * scrolled down it stays 20.
     */
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!Screen.m_96638_()) return;
        Minecraft mc = Minecraft.m_91087_();
        double scroll = event.getScrollDelta();
        if (scroll == 0) return;

        if (dangerSenseActive) {
            if (scroll > 0) dangerSenseRadius = Math.min(256.0, dangerSenseRadius + 16.0);
            else dangerSenseRadius = Math.max(20.0, dangerSenseRadius - 16.0);
            mc.f_91074_.m_5661_(Component.m_237113_("Danger Sense Radius: " + (int) dangerSenseRadius)
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
        } else if (deathMarkModeActive) {
            if (scroll > 0) deathMarkRadius = Math.min(256.0, deathMarkRadius + 16.0);
            else deathMarkRadius = Math.max(20.0, deathMarkRadius - 16.0);
            mc.f_91074_.m_5661_(Component.m_237113_("Death Mark Radius: " + (int) deathMarkRadius)
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
        } else if (sensingActive) {
            if (scroll > 0) senseRadius = Math.min(256.0, senseRadius + 16.0);
            else senseRadius = Math.max(20.0, senseRadius - 16.0);
            mc.f_91074_.m_5661_(Component.m_237113_("Sense Radius: " + (int) senseRadius)
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
        } else {
            // Kill radius uses a step of 5 and a cap of 80. Example: 20 up gives 25, 80 up stays
            // 80.
            if (scroll > 0) killRadius = Math.min(80.0, killRadius + 5.0);
            else killRadius = Math.max(20.0, killRadius - 5.0);
            mc.f_91074_.m_5661_(Component.m_237113_("Kill Radius: " + (int) killRadius)
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), true);
        }
        // Cancelled in every branch that adjusts a radius, so the scroll does not also reach other
        // handlers.
        event.setCanceled(true);
    }

    /**
     * Ignores blocks entirely, so entities behind walls can be picked. Candidates are alive,
     * living, non-player entities near the segment from the eyes to range along the look vector.
     * Each candidate's box, grown by 0.5, is clipped against that segment, and the hit nearest the
     * eyes wins. Returns null when nothing intersects.
     */
    private Entity raycastPierce(Minecraft mc, double range) {
        Entity player = mc.f_91074_;
        if (player == null) return null;
        Vec3 eyes = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eyes.m_82549_(look.m_82490_(range));
        // The candidate box covers the player's box swept along the ray, plus a 1.0 margin, so
        // entities near the ray's edge are still tested.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        List<Entity> list = mc.f_91073_.m_6249_(player, box,
                e -> e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_());
        Entity closest = null;
        double minD = Double.MAX_VALUE;
        for (Entity e : list) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.5).m_82371_(eyes, end);
            if (hit.isPresent()) {
                // Squared distance is enough here because it only orders the hits.
                double d = eyes.m_82557_(hit.get());
                if (d < minD) { minD = d; closest = e; }
            }
        }
        return closest;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick at START and needs both mc.f_91074_ and mc.f_91073_. Every handler
        // called below depends on that check.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // The while loop drains every queued press. When the model is missing, each press only
        // prints the error and does not toggle listening.
        while (KeyBindings.PUSH_TO_TALK.m_90859_()) {
            if (!VoiceListener.isModelLoaded()) {
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Voice model not loaded - put a Vosk model in .../voicemod/model")
                                .m_130940_(ChatFormatting.RED), false);
                continue;
            }
            boolean nowOn = VoiceListener.toggle();
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Voice listening " + (nowOn ? "ON" : "OFF"))
                            .m_130940_(nowOn ? ChatFormatting.GREEN : ChatFormatting.YELLOW), true);
        }

        // When the three-second return window after a focused kill has elapsed, this restores the
        // saved mode and position once and resets focusEndTime.
        if (focusEndTime != -1 && System.currentTimeMillis() >= focusEndTime) {
            focusEndTime = -1;
            finishSpectatorFocus(mc);
        }

        // While focused with no return pending, m_20334_(0, 0, 0) is applied to both the player
        // and the focused entity every tick. During the return window, only the player gets it.
        if (inSpectatorFocus && focusEndTime == -1) {
            Entity e = mc.f_91073_.m_6815_(focusedMobId);
            if (e != null) {
                mc.f_91074_.m_20334_(0, 0, 0);
                e.m_20334_(0, 0, 0);
            }
        } else if (focusEndTime != -1) {
            mc.f_91074_.m_20334_(0, 0, 0);
        }

        // compareAndSet(true, false) clears each flag as it reads it, so every raised flag runs
        // its action exactly once.
        if (VoiceListener.reflexTriggered.compareAndSet(true, false)) {
            reflexEnabled = !reflexEnabled;
            ModNetwork.CHANNEL.sendToServer(new ReflexTogglePacket(reflexEnabled));
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Reflex " + (reflexEnabled ? "Enabled" : "Disabled"))
                            .m_130940_(ChatFormatting.GREEN), true);
        }
        if (VoiceListener.dieEffectTriggered.compareAndSet(true, false)) { handleDieEffect(mc); }
        if (VoiceListener.globalSenseTriggered.compareAndSet(true, false)) { handleSenses(mc); }

        if (VoiceListener.dangerSenseTriggered.compareAndSet(true, false)) {
            dangerSenseActive = !dangerSenseActive;
            if (dangerSenseActive) {
                mc.f_91074_.m_5661_(Component.m_237113_("Danger Sense Enabled").m_130940_(ChatFormatting.GREEN), true);
            } else {
                // Turning danger sense off notifies the server and clears targetingNow, so
                // enabling it again beeps for targets that are already present.
                ModNetwork.CHANNEL.sendToServer(new DangerSenseDisablePacket());
                targetingNow.clear();
                mc.f_91074_.m_5661_(Component.m_237113_("Danger Sense Disabled").m_130940_(ChatFormatting.RED), true);
            }
        }
        if (VoiceListener.deathMarkTriggered.compareAndSet(true, false)) {
            deathMarkModeActive = !deathMarkModeActive;
            if (deathMarkModeActive) {
                mc.f_91074_.m_5661_(Component.m_237113_("Death Mark Enabled").m_130940_(ChatFormatting.GREEN), true);
            } else {
                // On disable, a preview with radius 0.0 is sent in place of the periodic radius.
                ModNetwork.CHANNEL.sendToServer(new DeathMarkPreviewPacket(0.0));
                mc.f_91074_.m_5661_(Component.m_237113_("Death Mark Disabled").m_130940_(ChatFormatting.RED), true);
            }
        }
        if (VoiceListener.dieSelectedTriggered.compareAndSet(true, false)) {
            ModNetwork.CHANNEL.sendToServer(new DieSelectedPacket());
            mc.f_91074_.m_5661_(Component.m_237113_("Die Selected").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        }
        if (VoiceListener.clearMarksTriggered.compareAndSet(true, false)) {
            ModNetwork.CHANNEL.sendToServer(new ClearMarksPacket());
            mc.f_91074_.m_5661_(Component.m_237113_("Marks Cleared").m_130940_(ChatFormatting.YELLOW), true);
        }

        if (VoiceListener.killMovementTriggered.compareAndSet(true, false)) { handleKillMovement(mc); }
        if (VoiceListener.killAllTriggered.compareAndSet(true, false)) { handleKillAll(mc); }
        if (VoiceListener.dieTriggered.compareAndSet(true, false)) { handleDieCommand(mc); }

        // getAndSet(0) consumes the request. 0 means none, and any other value is a part index
        // that must lie in 1..5 for the names arrays.
        int part = VoiceListener.disablePartTriggered.getAndSet(0);
        if (part != 0) { handleDisablePart(mc, part); }
        int allPart = VoiceListener.disableAllPartTriggered.getAndSet(0);
        if (allPart != 0) { handleDisableAllParts(mc, allPart); }

        if (VoiceListener.senseTriggered.compareAndSet(true, false)) {
            sensingActive = !sensingActive;
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Sensing " + (sensingActive ? "Enabled" : "Disabled"))
                            .m_130940_(ChatFormatting.GREEN), true);
        }

        // While a mode is active, its scan packet is resent whenever f_19797_ is a multiple of 10,
        // not on every tick.
        if (sensingActive && mc.f_91074_.f_19797_ % 10 == 0) {
            ModNetwork.CHANNEL.sendToServer(new SenseGlowPacket(senseRadius));
        }
        if (dangerSenseActive && mc.f_91074_.f_19797_ % 10 == 0) {
            ModNetwork.CHANNEL.sendToServer(new DangerSenseScanPacket(dangerSenseRadius));
        }
        if (deathMarkModeActive && mc.f_91074_.f_19797_ % 10 == 0) {
            ModNetwork.CHANNEL.sendToServer(new DeathMarkPreviewPacket(deathMarkRadius));
        }

        // Only one sound plays per tick, however many ids are new. Example: previous {5}, current
        // {5, 9, 12} gives one sound, and the same set on the next tick gives none.
        if (dangerSenseActive) {
            Set<Integer> current = new HashSet<>();
            for (Entity e : collectByTeams(mc, Set.of(TEAM_DS_TARGET))) {
                current.add(e.m_19879_());
            }
            // play a sound once when a new entity starts targeting the player
            for (int id : current) {
                if (!targetingNow.contains(id)) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11699_, 1.0F, 1.0F));
                    break;
                }
            }
            // Replacing the set drops ids that stopped targeting, so an entity that leaves and
            // comes back beeps again.
            targetingNow.clear();
            targetingNow.addAll(current);
        } else if (!targetingNow.isEmpty()) {
            targetingNow.clear();
        }
    }

    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        // Each FOV computation closes 12% of the gap to the target. Example: 0, then 1.68, then
        // 3.16, moving toward 14. Values at or below 0.05 are not applied, so the decayed tail
        // leaves the FOV untouched.
        double target = reflexEnabled ? 14.0 : 0.0;
        reflexFov += (target - reflexFov) * 0.12;
        if (reflexFov > 0.05) { event.setFOV(event.getFOV() + reflexFov); }
    }

    @SubscribeEvent
    public void onRenderDangerOverlay(RenderGuiOverlayEvent.Post event) {
        // While danger sense is on, a translucent black fill (0x55000000) is drawn over the whole
        // screen after the crosshair overlay.
        if (!dangerSenseActive) return;
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        GuiGraphics g = event.getGuiGraphics();
        g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), 0x55000000);
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame after the hotbar overlay. The status text sits 120 px from the
        // right edge, and the panels stack down from (6, 6).
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.f_91062_;

        String status = "Death Ability: " + (VoiceListener.isListening() ? "\u00a7aON" : "\u00a7cOFF");
        g.m_280488_(font, status, g.m_280182_() - 120, 10, 0xFFFFFF);

        int x = 6, y = 6;
        if (dangerSenseActive) {
            List<Component> rows = buildDangerRows(mc);
            String title = "DANGER SENSE  " + (int) dangerSenseRadius + "m";
            // y moves past the danger panel's returned height plus a 6 px gap, so the death-mark
            // panel is drawn below it.
            y += renderInfoPanel(g, font, x, y, title, 0xB30D0D, rows) + 6;
        }
        List<Component> marks = buildDeathMarkRows(mc);
        // The death-mark panel stays visible after the mode is turned off as long as any entity is
        // still on TEAM_DM_MARKED. Its title shows the radius only while the mode is active.
        if (deathMarkModeActive || !marks.isEmpty()) {
            String title = deathMarkModeActive
                    ? "DEATH MARK  " + marks.size() + "/" + DeathMarkManager.MAX_MARKS + "  " + (int) deathMarkRadius + "m"
                    : "DEATH MARK  " + marks.size() + "/" + DeathMarkManager.MAX_MARKS;
            renderInfoPanel(g, font, x, y, title, 0x4A5A78, marks);
        }
    }

    /** Collects loaded non-player living entities belonging to any of the given scoreboard teams, nearest first. */
    private List<Entity> collectByTeams(Minecraft mc, Set<String> teams) {
        List<Entity> out = new ArrayList<>();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return out;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_()) {
                Team t = e.m_5647_();
                // Entities without a team are skipped. A matching entity is kept whichever of the
                // given teams it is on.
                if (t != null && teams.contains(t.m_5758_())) out.add(e);
            }
        }
        // Sorting by squared distance gives the same order as true distance and avoids the square
        // root.
        out.sort(Comparator.comparingDouble(mc.f_91074_::m_20280_));
        return out;
    }

    /**
     * Row colour follows the team: the target team is light purple with a " !" suffix, the near
     * team is red, and any other matched team is dark red. Distance is rounded by %.0f, so a
     * squared distance of 100 shows as "  10m".
     */
    private List<Component> buildDangerRows(Minecraft mc) {
        List<Component> rows = new ArrayList<>();
        for (Entity e : collectByTeams(mc, Set.of(TEAM_DS_FAR, TEAM_DS_NEAR, TEAM_DS_TARGET))) {
            if (rows.size() >= DANGER_MAX_DISPLAY) break;
            Team t = e.m_5647_();
            String tn = t == null ? "" : t.m_5758_();
            boolean targeting = false;
            ChatFormatting nameColor;
            if (TEAM_DS_TARGET.equals(tn)) { nameColor = ChatFormatting.LIGHT_PURPLE; targeting = true; }
            else if (TEAM_DS_NEAR.equals(tn)) nameColor = ChatFormatting.RED;
            else nameColor = ChatFormatting.DARK_RED;
            double dist = Math.sqrt(mc.f_91074_.m_20280_(e));
            Component row = Component.m_237113_(e.m_7755_().getString())
                    .m_130940_(nameColor)
                    .m_7220_(Component.m_237113_(String.format("  %.0fm", dist))
                            .m_130940_(ChatFormatting.WHITE));
            if (targeting) row = row.m_6881_().m_7220_(Component.m_237113_(" !").m_130940_(ChatFormatting.LIGHT_PURPLE));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Not capped here. The panel title compares the row count with DeathMarkManager.MAX_MARKS.
     */
    private List<Component> buildDeathMarkRows(Minecraft mc) {
        List<Component> rows = new ArrayList<>();
        for (Entity e : collectByTeams(mc, Set.of(TEAM_DM_MARKED))) {
            double dist = Math.sqrt(mc.f_91074_.m_20280_(e));
            rows.add(Component.m_237113_(e.m_7755_().getString())
                    .m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_(String.format("  %.0fm", dist)).m_130940_(ChatFormatting.GRAY)));
        }
        return rows;
    }

    /**
     * Width is the widest of the title and the rows plus padding on both sides, at least 104.
     * Height is headerH + max(1, rows) * lineH + pad, and it is returned so callers can stack
     * panels. Example: a font height of 9 gives lineH 12 and headerH 16, so three rows give 16 +
     * 36 + 5 = 57.
     */
    private int renderInfoPanel(GuiGraphics g, Font font, int x, int y, String title, int accent, List<Component> rows) {
        int pad = 5, lineH = font.f_92710_ + 3, headerH = font.f_92710_ + 7;
        int width = font.m_92895_(title) + pad * 2;
        for (Component c : rows) width = Math.max(width, font.m_92852_(c) + pad * 2);
        width = Math.max(width, 104);
        int bodyRows = rows.isEmpty() ? 1 : rows.size();
        int totalH = headerH + bodyRows * lineH + pad;
        // Layers are drawn back to front: a shadow offset by 2, a 1 px black border, the body, the
        // accent header, then a 1 px opaque accent line under it.
        g.m_280509_(x + 2, y + 2, x + width + 2, y + totalH + 2, 0x66000000);
        g.m_280509_(x - 1, y - 1, x + width + 1, y + totalH + 1, 0xFF000000);
        g.m_280509_(x, y, x + width, y + totalH, 0xD20E0E12);
        g.m_280509_(x, y, x + width, y + headerH, withAlpha(accent, 230));
        g.m_280509_(x, y + headerH, x + width, y + headerH + 1, withAlpha(accent, 255));
        g.m_280488_(font, title, x + pad, y + 5, -1);
        int ry = y + headerH + 4;
        // An empty list still reserves one row, which holds the grey "none" text.
        if (rows.isEmpty()) {
            g.m_280430_(font, Component.m_237113_("none").m_130940_(ChatFormatting.DARK_GRAY), x + pad, ry, -1);
        } else {
            for (Component c : rows) { g.m_280430_(font, c, x + pad, ry, -1); ry += lineH; }
        }
        return totalH;
    }

    /**
     * Keeps the low 24 colour bits and puts the alpha in the top byte. Example:
     * withAlpha(0xB30D0D, 230) gives 0xE6B30D0D.
     */
    private static int withAlpha(int rgb, int alpha) { return (alpha << 24) | (rgb & 0xFFFFFF); }

    /**
     * Lists every alive, living non-player entity within 256 of the player's box in chat. The list
     * is sorted farthest first, so the nearest entity appears last, just above the input line.
     * Each entry runs "/voicemod_target <id>" when clicked.
     */
    private void handleSenses(Minecraft mc) {
        Player player = mc.f_91074_;
        AABB box = player.m_20191_().m_82400_(SENSE_RADIUS);
        List<Entity> mobs = mc.f_91073_.m_6249_(player, box,
                e -> e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_());
        mobs.sort(Comparator.comparingDouble(player::m_20280_).reversed());
        if (mobs.isEmpty()) {
            player.m_5661_(Component.m_237113_("Senses: no mobs detected nearby.").m_130940_(ChatFormatting.GREEN), false);
            return;
        }
        // The count line is sent first, and one clickable line per entity follows.
        player.m_5661_(Component.m_237113_("Senses: " + mobs.size() + " mob(s)").m_130940_(ChatFormatting.GREEN), false);
        for (Entity e : mobs) {
            BlockPos p = e.m_20183_();
            double dist = Math.sqrt(player.m_20280_(e));
            String label = String.format("\u00a7n%s\u00a7r  [%d, %d, %d]  %.0fm",
                    e.m_7755_().getString(), p.m_123341_(), p.m_123342_(), p.m_123343_(), dist);
            Component line = Component.m_237113_(label).m_130938_(style ->
                    style.m_131140_(ChatFormatting.GREEN)
                         .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                 "/voicemod_target " + e.m_19879_())));
            player.m_5661_(line, false);
        }
    }

    /**
     * The box is a cube around the player. The squared-distance check then trims it to a sphere.
     * Example: with radius 20, an entity 15 blocks along each of two axes has a squared distance
     * of 450, which exceeds 400, so it is skipped. One KillEntityPacket is sent per entity.
     */
    private void handleKillAll(Minecraft mc) {
        mc.f_91074_.m_5661_(
                Component.m_237113_("DIE EVERYONE").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        double radius = killRadius;
        AABB box = mc.f_91074_.m_20191_().m_82400_(radius);
        mc.f_91073_.m_6249_(mc.f_91074_, box,
                e -> e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_())
               .forEach(e -> {
                   if (mc.f_91074_.m_20280_(e) <= radius * radius) {
                       ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(e.m_19879_()));
                   }
               });
    }

    private void handleDieCommand(Minecraft mc) {
        mc.f_91074_.m_5661_(
                Component.m_237113_("DIE").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);

        // A focused mob is killed, and the return is delayed 3000 ms instead of happening at once.
        // A second "die" during that window falls through to SELECTED_TARGET, which still holds
        // the focused id.
        if (inSpectatorFocus && focusEndTime == -1) {
            ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(focusedMobId));
            focusEndTime = System.currentTimeMillis() + 3000L;
            return;
        }
        // getAndSet consumes the selection, so the next "die" with no focus falls back to the
        // raycast.
        int sel = SELECTED_TARGET.getAndSet(-1);
        if (sel != -1) { ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(sel)); return; }
        Entity target = raycastPierce(mc, killRadius);
        if (target != null) ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(target.m_19879_()));
    }

    /**
     * Uses the same priority as handleDieCommand but does not clear the selection. The raycast
     * reaches 128 while sensing and killRadius otherwise. Returns -1 when nothing resolves.
     */
    private int resolveTargetId(Minecraft mc) {
        if (inSpectatorFocus && focusedMobId != -1) return focusedMobId;
        int sel = SELECTED_TARGET.get();
        if (sel != -1) return sel;
        Entity target = raycastPierce(mc, sensingActive ? SENSE_RADIUS / 2 : killRadius);
        return target != null ? target.m_19879_() : -1;
    }

    private void handleDisablePart(Minecraft mc, int part) {
        int id = resolveTargetId(mc);
        // With no target it returns silently: no message is shown and no packet is sent.
        if (id == -1) return;
        // Index 0 is an empty placeholder, so part values 1..5 map to LEGS through VOICE.
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL " + names[part]).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        ModNetwork.CHANNEL.sendToServer(new DisablePartPacket(id, part));
    }

    /**
     * Uses the same cube-then-sphere selection as handleKillAll and sends one DisablePartPacket
     * per entity with the same part index.
     */
    private void handleDisableAllParts(Minecraft mc, int part) {
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL EVERYONE " + names[part]).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        double radius = killRadius;
        AABB box = mc.f_91074_.m_20191_().m_82400_(radius);
        mc.f_91073_.m_6249_(mc.f_91074_, box,
                e -> e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_())
               .forEach(e -> {
                   if (mc.f_91074_.m_20280_(e) <= radius * radius) {
                       ModNetwork.CHANNEL.sendToServer(new DisablePartPacket(e.m_19879_(), part));
                   }
               });
    }

    private void finishSpectatorFocus(Minecraft mc) {
        inSpectatorFocus = false;
        // preFocusMode and preFocusPos must have been set by selectTarget. Feedback is turned back
        // on only after the gamemode command, so that command stays silent.
        mc.f_91074_.f_108617_.m_246623_("gamemode " + preFocusMode.m_46405_());
        mc.f_91074_.f_108617_.m_246623_("gamerule sendCommandFeedback true");
        mc.f_91074_.m_6034_(preFocusPos.f_82479_, preFocusPos.f_82480_, preFocusPos.f_82481_);
        // Clearing both ids ends the per-tick m_20334_ resets in onClientTick and prevents a later
        // "die" from targeting the old mob.
        focusedMobId = -1;
        SELECTED_TARGET.set(-1);
    }

    private void handleKillMovement(Minecraft mc) {
        int id = resolveTargetId(mc);
        // The message is shown even when no target resolves, but the packet is sent only when the
        // id is not -1.
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL MOVEMENT").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        if (id != -1) ModNetwork.CHANNEL.sendToServer(new KillMovementPacket(id));
    }

    private void handleDieEffect(Minecraft mc) {
        Entity target = raycastPierce(mc, killRadius);
        // Sends -1 when the raycast hits nothing, so the packet is sent on every trigger.
        int targetId = (target instanceof LivingEntity && !(target instanceof Player)) ? target.m_19879_() : -1;
        ModNetwork.CHANNEL.sendToServer(new ClearEffectsPacket(targetId));
        mc.f_91074_.m_5661_(
                Component.m_237113_("Die Effect Applied").m_130940_(ChatFormatting.GREEN), true);
    }

    @SubscribeEvent
    public void onMouseInput(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        // right button press with no screen open
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT && event.getAction() == GLFW.GLFW_PRESS && mc.f_91080_ == null) {
            // Death-mark mode takes priority over sensing, and the raycast reaches 128. The click
            // is cancelled only when a target is hit, so an ordinary right-click goes through when
            // nothing is under the ray.
            if (deathMarkModeActive) {
                Entity target = raycastPierce(mc, SENSE_RADIUS / 2);
                if (target instanceof LivingEntity && !(target instanceof Player)) {
                    ModNetwork.CHANNEL.sendToServer(new DeathMarkPacket(target.m_19879_()));
                    event.setCanceled(true);
                }
            } else if (sensingActive) {
                Entity target = raycastPierce(mc, SENSE_RADIUS / 2);
                if (target instanceof LivingEntity && !(target instanceof Player)) {
                    ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(target.m_19879_()));
                    event.setCanceled(true);
                }
            }
        }
    }
}
