/*
 * Draws held bows, crossbows and other items for living entities in third person, and computes bow
 * and crossbow draw progress. renderMainHandWithTranslate and renderOffHandWithTranslate move the
 * pose to the model's arm and call renderWeaponItem, which dispatches by item class to renderBow,
 * renderCrossbow or renderMeleeWeapon. Each method brackets its transforms between m_85836_ and
 * m_85849_, so mirroring and rotation end when the method returns. Bow and crossbow drawing writes
 * use-state tags onto renderStack before drawing, using progress formulas shared with
 * calculateBowPullProgress and calculateCrossbowChargeProgress.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

public class WeaponRenderUtils {
    
    /**
     * Null or empty stacks draw nothing. BowItem is tested before CrossbowItem, and any other
     * item, including non-weapons, falls through to renderMeleeWeapon.
     */
    public static void renderWeaponItem(LivingEntity entity, ItemStack itemStack, 
                                       HumanoidArm arm, PoseStack poseStack, 
                                       MultiBufferSource buffer, int packedLight,
                                       float partialTicks) {
        
        if (itemStack == null || itemStack.m_41619_()) {
            return;
        }

        if (itemStack.m_41720_() instanceof BowItem) {
            renderBow(entity, itemStack, arm, poseStack, buffer, packedLight, partialTicks);
        } 
        else if (itemStack.m_41720_() instanceof CrossbowItem) {
            renderCrossbow(entity, itemStack, arm, poseStack, buffer, packedLight, partialTicks);
        }
        else {
            renderMeleeWeapon(entity, itemStack, arm, poseStack, buffer, packedLight);
        }
    }
    
    /**
     * Callers must pass a non-null itemStack, because only renderWeaponItem checks for null.
     * Unlike the crossbow and melee paths, no -90 rotation is applied here.
     */
    public static void renderBow(LivingEntity entity, ItemStack itemStack,
                                HumanoidArm arm, PoseStack poseStack,
                                MultiBufferSource buffer, int packedLight,
                                float partialTicks) {
        if (itemStack.m_41619_()) {
            return;
        }
        
        poseStack.m_85836_();

        boolean isLeftHand = arm == HumanoidArm.LEFT;
        
        if (isLeftHand) {
            // Scaling X by -1 mirrors the whole item for the left arm, so one right-handed setup
            // serves both hands; it pairs with the LEFT_HAND display context chosen below.
            poseStack.m_85841_(-1.0F, 1.0F, 1.0F);
        }

        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        ItemDisplayContext displayContext = isLeftHand ? 
            ItemDisplayContext.THIRD_PERSON_LEFT_HAND : 
            ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        
        // The tags below go on renderStack, the m_41777_ result, rather than on itemStack, so the
        // stack the entity holds keeps its data.
        ItemStack renderStack = itemStack.m_41777_();

        // == is an identity test, so only the exact stack instance currently in use gets pull
        // tags; an equal but separate stack renders without them.
        if (entity.m_6117_() && entity.m_21211_() == itemStack) {
            int useDuration = itemStack.m_41779_();
            int useRemaining = entity.m_21212_();
            float pullProgress = 0.0F;
        
            if (useDuration > 0) {
                // Elapsed use ticks plus the frame fraction, divided by 20: useDuration 72000,
                // 71990 remaining and partialTicks 0.5 give 10.5 / 20 = 0.525. Unlike
                // calculateBowPullProgress, no cap is applied here.
                pullProgress = (useDuration - useRemaining + partialTicks) / 20.0F;
            }

            renderStack.m_41784_().m_128379_("pulling", true);
            renderStack.m_41784_().m_128350_("pull", pullProgress);
        }
        
        itemRenderer.m_269128_(
                renderStack,
                displayContext,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );
        
        poseStack.m_85849_();
    }
    
    /**
     * Same null precondition and left-hand mirroring as renderBow, then a -90 turn about
     * Axis.f_252529_ and a Y shift of -0.2 times the charge; at charge 0.5 the shift is -0.1.
     */
    public static void renderCrossbow(LivingEntity entity, ItemStack itemStack,
                                     HumanoidArm arm, PoseStack poseStack,
                                     MultiBufferSource buffer, int packedLight,
                                     float partialTicks) {
        if (itemStack.m_41619_()) {
            return;
        }
        
        poseStack.m_85836_();

        boolean isLeftHand = arm == HumanoidArm.LEFT;
        
        if (isLeftHand) {
            poseStack.m_85841_(-1.0F, 1.0F, 1.0F);
        }

        float chargeProgress = calculateCrossbowChargeProgress(entity, itemStack, partialTicks);

        // This -90 matches the crossbow entry returned by getItemRenderRotation.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        
        if (chargeProgress > 0.0F) {
            poseStack.m_252880_(0.0F, -0.2F * chargeProgress, 0.0F);
        }

        ItemStack renderStack = itemStack.m_41777_();
        // Both tags are written on every call, so an idle crossbow renders with Charging false and
        // Charge 0.
        renderStack.m_41784_().m_128379_("Charging", chargeProgress > 0.0F);
        renderStack.m_41784_().m_128350_("Charge", chargeProgress);
        
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        ItemDisplayContext displayContext = isLeftHand ? 
            ItemDisplayContext.THIRD_PERSON_LEFT_HAND : 
            ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        
        itemRenderer.m_269128_(
                renderStack,
                displayContext,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );
        
        poseStack.m_85849_();
    }
    
    /**
     * Draws the original itemStack with no tag changes, after left-hand mirroring and the same -90
     * turn used for crossbows.
     */
    public static void renderMeleeWeapon(LivingEntity entity, ItemStack itemStack,
                                       HumanoidArm arm, PoseStack poseStack,
                                       MultiBufferSource buffer, int packedLight) {
        if (itemStack.m_41619_()) {
            return;
        }
        
        poseStack.m_85836_();

        boolean isLeftHand = arm == HumanoidArm.LEFT;
        
        // 左手需要翻转
        if (isLeftHand) {
            poseStack.m_85841_(-1.0F, 1.0F, 1.0F);
        }

        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));

        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        ItemDisplayContext displayContext = isLeftHand ? 
            ItemDisplayContext.THIRD_PERSON_LEFT_HAND : 
            ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        
        itemRenderer.m_269128_(
            itemStack,
            displayContext,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
            entity.m_9236_(),
            entity.m_19879_()
        );
        
        poseStack.m_85849_();
    }

    
    /**
     * Returns a value from 0 to 1. Active use of this exact stack comes first. Otherwise a Mob is
     * asked through reflection for a public no-argument getBowChargeTime, and every other case
     * yields 0.
     */
    public static float calculateBowPullProgress(LivingEntity entity, ItemStack itemStack, float partialTicks) {
        if (entity == null) return 0.0F;

        if (entity.m_6117_() && entity.m_21211_() == itemStack) {
            int useDuration = itemStack.m_41779_();
            int useRemaining = entity.m_21212_();

            if (useDuration > 0) {
                // Same formula as renderBow, but capped: after 30 elapsed ticks, 30 / 20 = 1.5
                // becomes 1.0. A useDuration of 0 skips to the Mob path.
                float progress = (useDuration - useRemaining + partialTicks) / 20.0F;
                return Math.min(progress, 1.0F);
            }
        }

        if (entity instanceof Mob) {
            try {

                Class<?> entityClass = entity.getClass();
                // getMethod finds only public methods, inherited ones included; a missing method
                // throws NoSuchMethodException, which the catch below turns into a 0 result.
                Method getBowChargeTime = entityClass.getMethod("getBowChargeTime");
                Object chargeTime = getBowChargeTime.invoke(entity);
                
                // Only an Integer result counts. For example, 10 gives 10 / 20 = 0.5, and 40 is
                // capped at 1.0.
                if (chargeTime instanceof Integer) {
                    int bowChargeTime = (Integer) chargeTime;
                    return Math.min(bowChargeTime / 20.0F, 1.0F);
                }
            } catch (Exception e) {
                // no charge time available; treat as not pulled
            }
        }
        
        return 0.0F;
    }
    
    /**
     * Nonzero only while this exact stack is in use with use animation UseAnim.CROSSBOW and a
     * positive useDuration; a null entity and every other case give 0.
     */
    public static float calculateCrossbowChargeProgress(LivingEntity entity, ItemStack itemStack, float partialTicks) {
        if (entity == null) return 0.0F;

        if (entity.m_6117_() && entity.m_21211_() == itemStack) {
            UseAnim useAction = itemStack.m_41780_();
            if (useAction == UseAnim.CROSSBOW) {
                int useDuration = itemStack.m_41779_();
                int useRemaining = entity.m_21212_();

                if (useDuration > 0) {
                    // Divides by what CrossbowItem.m_40939_ returns for the stack: if it returns
                    // 25 and 10.0 ticks have passed, progress is 0.4; values above 1 are capped.
                    float progress = (useDuration - useRemaining + partialTicks) / CrossbowItem.m_40939_(itemStack);
                    return Math.min(progress, 1.0F);
                }
            }
        }
        
        return 0.0F;
    }
    
    /**
     * Moves the pose to the model's arm with m_6002_ inside its own m_85836_/m_85849_ pair, then
     * draws the main-hand stack; renderWeaponItem's bracket nests inside this one.
     */
    public static void renderMainHandWithTranslate(HumanoidModel<?> model, LivingEntity entity,
                                                   HumanoidArm arm, PoseStack poseStack,
                                                   MultiBufferSource buffer, int packedLight,
                                                   float partialTicks) {
        if (entity == null) return;
        
        ItemStack mainHandItem = entity.m_21205_();
        if (mainHandItem.m_41619_()) return;
        
        poseStack.m_85836_();

        model.m_6002_(arm, poseStack);

        renderWeaponItem(entity, mainHandItem, arm, poseStack, buffer, packedLight, partialTicks);
        
        poseStack.m_85849_();
    }
    
    /**
     * Works like renderMainHandWithTranslate, but derives the arm itself from m_5737_ through
     * m_20828_ instead of taking it as a parameter.
     */
    public static void renderOffHandWithTranslate(HumanoidModel<?> model, LivingEntity entity,
                                                  PoseStack poseStack, MultiBufferSource buffer,
                                                  int packedLight, float partialTicks) {
        if (entity == null) return;
        
        ItemStack offhandItem = entity.m_21206_();
        if (offhandItem.m_41619_()) return;
        
        poseStack.m_85836_();
 
        HumanoidArm offhand = entity.m_5737_().m_20828_();
 
        model.m_6002_(offhand, poseStack);

        renderWeaponItem(entity, offhandItem, offhand, poseStack, buffer, packedLight, partialTicks);
        
        poseStack.m_85849_();
    }
    
    /**
     * Builds a new three-element array on each call: bows get all zeros, crossbows {0, 0.125,
     * -0.5}, and any other item {0, 0.125, 0}.
     */
    public static float[] getItemRenderOffset(ItemStack itemStack) {
        if (itemStack.m_41720_() instanceof BowItem) {
            return new float[]{0.0F, 0.0F, 0.0F};
        } else if (itemStack.m_41720_() instanceof CrossbowItem) {
            return new float[]{0.0F, 0.125F, -0.5F};
        } else {
            return new float[]{0.0F, 0.125F, 0.0F};
        }
    }
    
    /**
     * Bows get no rotation, matching renderBow; crossbows and every other item get -90 in the
     * first slot, matching the -90 turn in renderCrossbow and renderMeleeWeapon.
     */
    public static float[] getItemRenderRotation(ItemStack itemStack) {
        if (itemStack.m_41720_() instanceof BowItem) {
            return new float[]{0.0F, 0.0F, 0.0F};
        } else if (itemStack.m_41720_() instanceof CrossbowItem) {
            return new float[]{-90.0F, 0.0F, 0.0F};
        } else {
            return new float[]{-90.0F, 0.0F, 0.0F};
        }
    }
}
