/*
 * Drives a client-side topple animation for entities counted in PoJei.CDEATH_TICKS. Each client
 * tick advances every entity's counter and, once it passes 20, removes the entity from both
 * CDEATH_TICKS and CHEALTH_PROCESS. installRendererHook redefines the render dispatcher's class so
 * its render method forwards every argument to render here. That method draws the model, fire,
 * shadow and hitbox itself, and for a counted living entity it draws the model with cleared
 * rotations, marked hurt and rotated about the Z axis by an amount that grows with the counter.
 */
package com.privitro.apocalypse_ends.client.power;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.items.PoJei;
import com.privitro.apocalypse_ends.power.Agt;
import com.privitro.apocalypse_ends.power.MyClassWriter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.security.ProtectionDomain;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

@EventBusSubscriber(modid = "apocalypse_ends", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientPoJeiHooks {
    /**
     * Set only after Agt.redefine returns, so a throwing redefine leaves it false and a later call
     * tries again.
     */
    private static boolean rendererHookInstalled;

    private ClientPoJeiHooks() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Iterator<Map.Entry<Entity, Integer>> iterator = PoJei.CDEATH_TICKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Entity, Integer> entry = iterator.next();
            // The iterator's remove is used so entries can be dropped during the loop; a stored 19
            // becomes 20 and stays one more tick, while a stored 20 becomes 21 and is removed.
            int tick = entry.getValue() + 1;
            entry.setValue(tick);
            if (tick > 20) {
                PoJei.CHEALTH_PROCESS.remove(entry.getKey());
                iterator.remove();
            }
        }
    }

    /**
     * Synchronized with the flag so concurrent callers cannot redefine the dispatcher class twice.
     */
    public static synchronized void installRendererHook() {
        if (rendererHookInstalled) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        Agt.redefine(dispatcher.getClass(), ClientPoJeiHooks::patchDispatcher, true);
        rendererHookInstalled = true;
    }

    // Replaces EntityRenderDispatcher.render with a call forwarding all arguments to render(...) below.
    private static byte[] patchDispatcher(ClassLoader loader, Class<?> classBeingRedefined,
                                          ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        try {
            ClassReader reader = new ClassReader(classfileBuffer);
            ClassNode node = new ClassNode();
            reader.accept(node, ClassReader.SKIP_FRAMES);
            for (MethodNode method : node.methods) {
                String signature = method.desc + " " + method.name;
                // Only the overload with this exact descriptor and the name m_114384_ is replaced;
                // other methods keep their code.
                if (!signature.equals("(Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V m_114384_")) {
                    continue;
                }
                InsnList insnList = new InsnList();
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 0));
                // Slot 0 holds this, and each argument takes type.getSize() slots, so for this
                // descriptor entity is 1, x 2, y 4, z 6, yaw 8, partialTick 9, poseStack 10,
                // buffers 11 and packedLight 12; getOpcode picks the matching ALOAD, DLOAD, FLOAD
                // or ILOAD.
                int slot = 1;
                for (Type type : Type.getArgumentTypes(method.desc)) {
                    insnList.add(new VarInsnNode(type.getOpcode(Opcodes.ILOAD), slot));
                    slot += type.getSize();
                }
                insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/privitro/apocalypse_ends/client/power/ClientPoJeiHooks",
                        "render",
                        "(Lnet/minecraft/client/renderer/entity/EntityRenderDispatcher;Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
                        false));
                insnList.add(new InsnNode(Opcodes.RETURN));
                // The old exception and local variable tables refer to labels that the new body no
                // longer contains.
                if (method.tryCatchBlocks != null) {
                    method.tryCatchBlocks.clear();
                }
                if (method.localVariables != null) {
                    method.localVariables.clear();
                }
                method.instructions.clear();
                method.instructions.add(insnList);
            }
            MyClassWriter writer = new MyClassWriter(reader);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable error) {
            CalleRixMod.LOGGER.error("Unable to install PoJei client renderer hook", error);
            // The failure is logged and null is returned in place of rewritten bytes.
            return null;
        }
    }

    /**
     * Receives the dispatcher as its first argument because it stands in for an instance method;
     * the renderer is looked up before the try so the crash report can name it.
     */
    public static <E extends Entity> void render(EntityRenderDispatcher dispatcher, E entity, double x, double y, double z,
                                                 float yaw, float partialTick, PoseStack poseStack,
                                                 MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = dispatcher.getRenderer(entity);
        try {
            // The renderer's offset is added for drawing the model and fire and removed again
            // before the shadow and hitbox, which use the unshifted position.
            Vec3 offset = renderer.getRenderOffset(entity, partialTick);
            double rx = x + offset.x();
            double ry = y + offset.y();
            double rz = z + offset.z();
            poseStack.pushPose();
            poseStack.translate(rx, ry, rz);
            // Every rotation and timer field changed below is saved first and written back after
            // the draw, so the change lasts only for this one draw.
            if (entity instanceof LivingEntity living && PoJei.CDEATH_TICKS.containsKey(living)) {
                float oldYRot = living.yRot;
                float oldYRotO = living.yRotO;
                float oldHead = living.yHeadRot;
                float oldHeadO = living.yHeadRotO;
                float oldBody = living.yBodyRot;
                float oldBodyO = living.yBodyRotO;
                int oldDeath = living.deathTime;
                int oldHurt = living.hurtTime;
                poseStack.pushPose();
                // Facing is applied through this pose rotation while the yaw fields are zeroed, so
                // the Z rotation pushed later tips the model relative to its own facing.
                poseStack.mulPose(Axis.YP.rotationDegrees(-living.getViewYRot(1.0F)));
                living.yHeadRotO = 0.0F;
                living.yHeadRot = 0.0F;
                living.yRotO = 0.0F;
                living.yRot = 0.0F;
                living.yBodyRotO = 0.0F;
                living.yBodyRot = 0.0F;
                // deathTime is zeroed so the renderer adds no death rotation of its own, and
                // hurtTime is set to 20 so it is drawn as hurt.
                living.deathTime = 0;
                living.hurtTime = 20;
                // Raw progress is (ticks + partialTick - 1) / 20 * 1.6, then square-rooted and
                // capped at 1; for 6 ticks and partialTick 0.25 that is 5.25 / 20 * 1.6 = 0.42,
                // sqrt about 0.648, so about 58 degrees, and the full 90 degrees is reached once
                // ticks plus partialTick reach 13.5.
                float progress = (PoJei.CDEATH_TICKS.get(living) + partialTick - 1.0F) / 20.0F * 1.6F;
                progress = Math.min(1.0F, Mth.sqrt(progress));
                poseStack.mulPose(Axis.ZP.rotationDegrees(progress * 90.0F));
                renderer.render(entity, 0.0F, partialTick, poseStack, buffers, packedLight);
                poseStack.popPose();
                living.yRot = oldYRot;
                living.yRotO = oldYRotO;
                living.yHeadRot = oldHead;
                living.yHeadRotO = oldHeadO;
                living.yBodyRot = oldBody;
                living.yBodyRotO = oldBodyO;
                living.deathTime = oldDeath;
                living.hurtTime = oldHurt;
            } else {
                renderer.render(entity, yaw, partialTick, poseStack, buffers, packedLight);
            }
            // Fire is drawn while the render offset is still applied.
            if (entity.displayFireAnimation()) {
                dispatcher.renderFlame(poseStack, buffers, entity, dispatcher.cameraOrientation());
            }
            poseStack.translate(-offset.x(), -offset.y(), -offset.z());
            if (dispatcher.options.entityShadows().get() && dispatcher.shouldRenderShadow && renderer.shadowRadius > 0.0F && !entity.isInvisible()) {
                double distance = dispatcher.distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
                // Strength falls off with squared distance as 1 - d²/256, reaching zero at 16
                // blocks; at 8 blocks d² is 64, giving 0.75 times shadowStrength, and the radius
                // passed is capped at 32.
                float strength = (float) (1.0 - distance / 256.0) * renderer.shadowStrength;
                if (strength > 0.0F) {
                    EntityRenderDispatcher.renderShadow(poseStack, buffers, entity, strength, partialTick,
                            dispatcher.level, Math.min(renderer.shadowRadius, 32.0F));
                }
            }
            // Hitboxes are drawn only while the dispatcher's hitbox display is on and reduced
            // debug info is off.
            if (dispatcher.renderHitBoxes && !entity.isInvisible() && !Minecraft.getInstance().showOnlyReducedInfo()) {
                EntityRenderDispatcher.renderHitbox(poseStack, buffers.getBuffer(RenderType.lines()), entity,
                        partialTick, 1.0F, 1.0F, 1.0F);
            }
            poseStack.popPose();
        } catch (Throwable throwable) {
            // Any failure is turned into a ReportedException whose report lists the entity, its
            // renderer, location, rotation and partial tick.
            CrashReport report = CrashReport.forThrowable(throwable, "Rendering entity in world");
            CrashReportCategory entityCategory = report.addCategory("Entity being rendered");
            entity.fillCrashReportCategory(entityCategory);
            CrashReportCategory rendererCategory = report.addCategory("Renderer details");
            rendererCategory.setDetail("Assigned renderer", renderer);
            rendererCategory.setDetail("Location", CrashReportCategory.formatLocation(dispatcher.level, x, y, z));
            rendererCategory.setDetail("Rotation", yaw);
            rendererCategory.setDetail("Delta", partialTick);
            throw new ReportedException(report);
        }
    }
}
