/*
 * Turns key presses into packets on the dark channel, once at the end of each client tick, and
 * only while a player exists and no screen is open. Each clicked skill key sends one
 * DarkSkillUsePacket naming its skill, and the exit key sends ExitCloneControlPacket. While
 * CloneControlState.isControllingClone is set, the same tick reads the movement keys and copies
 * the player's yaw and pitch onto the camera entity. It predicts a DarkKnightCloneEntity camera's
 * flight locally and sends the raw input to the server every tick. A separate high-priority
 * interaction handler turns attack clicks into CloneAttackPacket and cancels attack and use while
 * controlling.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.network.CloneAttackPacket;
import com.example.dawnsword.network.CloneControlInputPacket;
import com.example.dawnsword.network.DarkSkillUsePacket;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.ExitCloneControlPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 暗骑士键位输入处理
 * 处理暗骑士的技能键和分身操控输入
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END, so filtering to one phase keeps keys from
        // being polled twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (Minecraft.getInstance().player == null) return;
        if (Minecraft.getInstance().screen != null) return; // GUI打开时不响应

        // 暗影侦查
        if (DarkKnightKeyRegistration.KEY_DARK_SCOUT.consumeClick()) {
            // consumeClick takes one pending press per call, so two presses within a tick send one
            // packet now and one on the next tick.
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkSkillUsePacket("dark_scout"),
                PacketDistributor.SERVER.noArg());
        }

        // 腐蚀毒气
        if (DarkKnightKeyRegistration.KEY_CORROSIVE_GAS.consumeClick()) {
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkSkillUsePacket("corrosive_gas"),
                PacketDistributor.SERVER.noArg());
        }

        // 亡灵召唤
        if (DarkKnightKeyRegistration.KEY_NECRO_SUMMON.consumeClick()) {
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkSkillUsePacket("necro_summon"),
                PacketDistributor.SERVER.noArg());
        }

        // 暗影降临
        if (DarkKnightKeyRegistration.KEY_DARK_DESCENT.consumeClick()) {
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkSkillUsePacket("dark_descent"),
                PacketDistributor.SERVER.noArg());
        }

        // 黑暗时刻
        if (DarkKnightKeyRegistration.KEY_DARK_HOUR.consumeClick()) {
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkSkillUsePacket("dark_hour"),
                PacketDistributor.SERVER.noArg());
        }

        // 退出分身操控
        if (DarkKnightKeyRegistration.KEY_EXIT_CLONE_CONTROL.consumeClick()) {
            // This does not clear CloneControlState.isControllingClone, so the control block below
            // still runs for the rest of this tick.
            DawnKnightNetwork.DARK_CHANNEL.send(new ExitCloneControlPacket(),
                PacketDistributor.SERVER.noArg());
        }

        // 分身操控输入：WASD 移动 + 鼠标视角
        Minecraft mc = Minecraft.getInstance();
        if (CloneControlState.isControllingClone && mc.player != null) {
            // forward and strafe are each -1, 0 or 1; opposite keys held together cancel to 0, and
            // strafe is positive for the left key.
            float forward = 0;
            float strafe = 0;
            if (mc.options.keyUp.isDown()) forward += 1;
            if (mc.options.keyDown.isDown()) forward -= 1;
            if (mc.options.keyLeft.isDown()) strafe += 1;
            if (mc.options.keyRight.isDown()) strafe -= 1;
            boolean jumping = mc.options.keyJump.isDown();
            boolean sneaking = mc.options.keyShift.isDown();
            // Sprinting counts if the player is already sprinting or the sprint key is held.
            boolean sprinting = mc.player.isSprinting() || mc.options.keySprint.isDown();

            // Client-side camera + movement: update clone rotation to match player
            Entity camEntity = mc.getCameraEntity();
            // Rotation and local movement apply only when the camera sits on another entity; with
            // the camera still on the player, only the packet below is sent.
            if (camEntity != null && camEntity != mc.player) {
                float targetYRot = mc.player.getYRot();
                float targetXRot = mc.player.getXRot();
                // interpolate yaw/pitch (needed for camera)
                camEntity.yRotO = camEntity.getYRot();
                camEntity.xRotO = camEntity.getXRot();
                camEntity.setYRot(targetYRot);
                camEntity.setXRot(targetXRot);
                // sync body/head rotation
                if (camEntity instanceof LivingEntity livingCam) {
                    livingCam.yHeadRotO = livingCam.yHeadRot;
                    livingCam.yBodyRotO = livingCam.yBodyRot;
                    livingCam.yHeadRot = targetYRot;
                    livingCam.yBodyRot = targetYRot;
                    // For DarkKnightCloneEntity: client-side prediction of gravity-free flight
                    if (camEntity instanceof DarkKnightCloneEntity cloneCam) {
                        // Gravity is turned off on the client copy so the local move below isn't
                        // pulled downward between server updates.
                        cloneCam.setNoGravity(true);
                        // One-shot calc (not incremental)
                        cloneCam.xo = cloneCam.getX();
                        cloneCam.yo = cloneCam.getY();
                        cloneCam.zo = cloneCam.getZ();
                        
                        // Per-tick speed is 2.5 times the movement-speed attribute; an attribute
                        // of 0.3 gives 0.75 blocks per tick.
                        double speed = cloneCam.getAttributeValue(Attributes.MOVEMENT_SPEED) * 2.5;
                        // MC yaw: 0=south, 90=west, 180=north, 270=east
                        float yaw = targetYRot * (float)(Math.PI / 180.0);
                        // Forward = W key, Strafe = A key
                        double dx = -Math.sin(yaw) * forward + Math.cos(yaw) * strafe;
                        double dz = Math.cos(yaw) * forward + Math.sin(yaw) * strafe;
                        // Normalizing makes diagonal input as fast as straight input: W+A has
                        // length √2 before scaling, and each component becomes speed/√2
                        // afterwards; no input gives zero motion.
                        double inputLen = Math.sqrt(dx * dx + dz * dz);
                        if (inputLen > 0.001) {
                            dx = (dx / inputLen) * speed;
                            dz = (dz / inputLen) * speed;
                        } else {
                            dx = 0;
                            dz = 0;
                        }
                        // Vertical movement
                        double dy = 0;
                        if (jumping) dy = speed;
                        // Sneak is tested after jump, so holding both moves the clone down.
                        if (sneaking) dy = -speed;
                        cloneCam.setDeltaMovement(dx, dy, dz);
                        // Moving with MoverType.SELF applies block collision, so the predicted
                        // clone stops at walls the same way an entity's own movement does.
                        cloneCam.move(MoverType.SELF, cloneCam.getDeltaMovement());
                        // Walk animation
                        if (inputLen > 0.001) {
                            // Setting walkDistO equal to the new walkDist means the walk animation
                            // steps by the full speed with no interpolation within the tick.
                            cloneCam.walkDist += (float) speed;
                            cloneCam.walkDistO = cloneCam.walkDist;
                        }
                    }
                }
            }

            // The packet carries the player's rotation and raw key state even when the camera
            // isn't on the clone, so the server receives input every tick while controlling.
            float yRot = mc.player.getYRot();
            float xRot = mc.player.getXRot();
            DawnKnightNetwork.DARK_CHANNEL.send(
                new CloneControlInputPacket(forward, strafe, yRot, xRot, jumping, sneaking, sprinting),
                PacketDistributor.SERVER.noArg());
        }
    }

    // --- 控制模式：攻击不破坏方块（高优先级处理取消事件） ---
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Outside clone control, attack and use events pass through untouched.
        if (!CloneControlState.isControllingClone) return;

        if (event.isAttack()) {
            // 发给服务端让分身攻击
            DawnKnightNetwork.DARK_CHANNEL.send(new CloneAttackPacket(),
                PacketDistributor.SERVER.noArg());
            event.setCanceled(true); // 阻止原版攻击和破坏方块
        }
        // Use-item clicks are only cancelled; nothing is sent, so right-click does nothing while
        // controlling.
        if (event.isUseItem()) {
            // 阻止原版使用物品
            event.setCanceled(true);
        }

    }
}
