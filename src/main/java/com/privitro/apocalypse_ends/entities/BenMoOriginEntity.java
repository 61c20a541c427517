/*
 * Defines a boss entity whose health, mode and spawn countdown are kept in synched data rather
 * than the inherited health field. Because of that, the inherited health, effect and coordinate
 * paths are overridden to do nothing or to go through bmSetHealth and bmgethealth. Each tick
 * m_8119_ advances the countdown and calls ssTick. On the server, ssTick kills non-player living
 * entities within 128 blocks and hits anything inside its contact radius; m_8119_ then runs its
 * own copy of the living-entity base tick. Damage counts only from creative, non-spectator players
 * standing close, and each hit removes a small random fraction of the 1000 health. Renaming it
 * while a sign holder is near switches it to HQ mode or triggers the "v3" path. Death plays out
 * over 100 calls of m_6153_ before the final kill.
 */
package com.privitro.apocalypse_ends.entities;

import com.google.common.collect.ImmutableList;
import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.agent.VirtualEntityHunter;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.api.FloatObf;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.privitro.apocalypse_ends.level.BMBossEvent;
import com.privitro.apocalypse_ends.power.AgentBridge;
import com.privitro.apocalypse_ends.power.EntityDeathKiller;
import com.privitro.apocalypse_ends.power.EntityReferenceReplacer;
import com.privitro.apocalypse_ends.utils.BMUtil;
import com.privitro.apocalypse_ends.utils.ClientOnlyBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class BenMoOriginEntity extends BenMoOriginEntityBase {

	/**
	 * Created only when the level is not client-side, in the type constructor, and rebuilt on
	 * every load in m_20258_.
	 */
	private BMBossEvent bossEvent;
	private ItemStack targetItem = ItemStack.f_41583_;
	/**
	 * Cached target returned by m_5448_. It is replaced by the closest non-creative entity
	 * whenever it is null, dead, or another origin entity.
	 */
	private LivingEntity target;

	/**
	 * Last finite position, recorded each server tick in ssTick and restored when any coordinate
	 * becomes NaN or infinite. It starts at the zero vector.
	 */
	private Vec3 safePos = Vec3.f_82478_;
	
	private static final String EASTER_EGG_PLAYER = "sample_player_one";

	/**
	 * Called last in both constructors, after registration, so instances built from a spawn packet
	 * and from an entity type get the same inherited values.
	 */
	private void init() {
		this.f_19816_ = 1.62f;
		this.f_19793_ = 0.6f;
		this.f_21364_ = 100;
		this.m_21557_(false);
	}
	
	/**
	 * Shared static stacks. Held items are compared against them with equals(..., false), and
	 * EOP_LITE_ITEM is also handed out as the main-hand item and used for drops.
	 */
	private static final ItemStack EOP_LITE_ITEM = new ItemStack(Items.f_42388_);
	private static final ItemStack SSP_SIGN_ITEM = new ItemStack(Items.f_42656_);
	
	/**
	 * Sound event in the mod namespace, played client-side from onAddedToWorld and onAddedToLevel.
	 */
	public static final SoundEvent ORIGIN_DESCENSION_DIVINE_JUDGMENT = SoundEvent.m_262824_(new ResourceLocation("apocalypse_ends", "origin_descension_divine_judgment"));

	/**
	 * Called first in both constructors so the shared SS_INSTANCES map, keyed by m_19879_, holds
	 * this object. Using putIfAbsent keeps an existing entry, so a second object with the same id
	 * is added to that entry instead of replacing it.
	 */
	private void ssInit() {
		// Registers this instance under its entity id; in server mode the client side only adds to an existing entry.
		if (!this.f_19853_.m_5776_()){
			CalleRixMod.SS_INSTANCES.putIfAbsent(this.m_19879_(), new EntityInstance<>());
	        CalleRixMod.SS_INSTANCES.get(this.m_19879_()).put(this);
	    }else {
	    	if (BMUtil.SERVER_MODE) {
				// getOrDefault does not store its default, so when no entry exists the put goes
				// into a throwaway EntityInstance that is not kept in the map.
				CalleRixMod.SS_INSTANCES.getOrDefault(this.m_19879_(),new EntityInstance<BenMoOriginEntity>()).put(this);
			}else {
				CalleRixMod.SS_INSTANCES.putIfAbsent(this.m_19879_(), new EntityInstance<>());
		        CalleRixMod.SS_INSTANCES.get(this.m_19879_()).put(this);
			}
	    }
	}

	/**
	 * Client-side constructor fed by a Forge spawn packet. Packet angles are byte steps of 1/256
	 * turn, converted to degrees; for example 64 * 360 / 256 = 90. Head yaw is used for both the
	 * head and body setters.
	 */
	public BenMoOriginEntity(PlayMessages.SpawnEntity packet, Level world) {
		super(BMModEntities.BEN_MO_ORIGIN.get(), world);
		m_20234_(packet.getEntityId());
		m_20084_(packet.getUuid());
		m_217006_(packet.getPosX(), packet.getPosY(), packet.getPosZ());
		m_19890_(packet.getPosX(), packet.getPosY(), packet.getPosZ(), (float) (packet.getYaw() * 360) / 256, (float) (packet.getPitch() * 360) / 256);
		m_5616_((float) (packet.getHeadYaw() * 360) / 256);
		m_5618_((float) (packet.getHeadYaw() * 360) / 256);
		m_6034_(packet.getPosX(), packet.getPosY(), packet.getPosZ());

		// Registration runs after the packet's id is applied, so the instance is filed under the
		// server's id.
		ssInit();
		init();
	}

	/**
	 * Server-side and type-based constructor. The inherited constructor has already assigned an
	 * id, and ssInit files the instance under it.
	 */
	public BenMoOriginEntity(EntityType<BenMoOriginEntityBase> type, Level world) {
		super(type, world);
		ssInit();
		init();

		if (!this.f_19853_.m_5776_()) {
			this.bossEvent = new BMBossEvent(this.m_20148_(), this.m_7770_(),
					BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
		}
	}

	/**
	 * Adds each player passed in to the boss bar. The companion override below does nothing, so
	 * bar membership is cleared only by removeAllPlayers in ssTick and m_20258_.
	 */
	public void m_6457_(ServerPlayer player) {
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
	}

	/**
	 * Bar progress is custom health over 1000; for example 250 health gives 0.25.
	 */
	public void m_8024_() {
		this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
	}

	/**
	 * These effect overrides report no effects and refuse new ones. The collection getters return
	 * a fresh empty collection on every call.
	 */
	public boolean m_21023_(MobEffect p_21024_) {
		return false;
	}

	@Override
	public MobEffectInstance m_21124_(MobEffect p_21125_) {
		return null;
	}

	@Override
	public boolean m_7292_(MobEffectInstance p_147209_) {
		return false;
	}

	@Override
	public Collection<MobEffectInstance> m_21220_() {
		return new ArrayList<>();
	}
	
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return new HashMap<>();
    }

	public void m_147215_(MobEffectInstance p_147216_, Entity p_147217_) {
	}

	public boolean m_147207_(MobEffectInstance p_147208_, Entity p_147209_) {
		return false;
	}

	/**
	 * Writes are accepted only when the caller is the entity itself; any other caller object is
	 * silently ignored. The value is encoded with FloatObf.enc before it goes into synched data.
	 */
	@Override
	public void bmSetHealth(float health, Object caller) {
		if (caller != this) {
			return;
		}
		this.m_20088_().m_135381_(DATA_SS_HEALTH_ID, FloatObf.enc(health));
	}

	/**
	 * The first element of the decoded array is the health. If decoding throws, health is reset to
	 * the full 1000 and that value is returned.
	 */
	@Override
	public float bmgethealth() {
		try {
			return FloatObf.dec(m_20088_().m_135370_(DATA_SS_HEALTH_ID))[0];
		} catch (Throwable e) {
			bmSetHealth(1000, this);
			return 1000;
		}
	}

	public float m_6113_() {
		return 1;
	}

	/**
	 * Always reports BEN_MO_ORIGIN, whatever type was passed to the constructor.
	 */
	@Override
	public EntityType<?> m_6095_() {
		return BMModEntities.BEN_MO_ORIGIN.get();
	}

	/**
	 * Every equipment slot reads as empty, even after m_8061_ stores items during an HQ rename.
	 */
	@Override
	public ItemStack m_6844_(EquipmentSlot p_21127_) {
		return ItemStack.f_41583_;
	}

	/**
	 * The main hand yields EOP_LITE_ITEM in either mode, and the off hand is empty.
	 */
	@Override
	public ItemStack m_21120_(InteractionHand p_21121_) {
		switch (p_21121_) {
			case MAIN_HAND:
				return (ssGetMode() == SSMode.HQ) ? EOP_LITE_ITEM : EOP_LITE_ITEM;
			case OFF_HAND:
				return ItemStack.f_41583_;
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Forge's spawning packet makes the client build the entity through the packet constructor
	 * above. If that call throws, the inherited packet is used instead.
	 */
	public Packet<ClientGamePacketListener> m_5654_() {
		try {
			return NetworkHooks.getEntitySpawningPacket(this);
		} catch (Throwable e) {
			return super.m_5654_();
		}
	}

	/**
	 * Lower priority numbers run first. The melee goal's reach is returned squared (4 * 4 = 16).
	 * The nearest-target goal accepts any LivingEntity, though m_6710_ discards whatever target a
	 * goal proposes.
	 */
	protected static void registerGoals(PathfinderMob pe) {
		pe.f_21345_.m_25352_(1, new MeleeAttackGoal(pe, 1.5, true) {
			@Override
			public double m_6639_(LivingEntity p_25556_) {
					double reach = 4.0D;
					return reach * reach;
			}
		});
		pe.f_21346_.m_25352_(2, new HurtByTargetGoal(pe, new Class[0]));
		pe.f_21345_.m_25352_(3, new RandomStrollGoal(pe, 1.5));
		pe.f_21345_.m_25352_(4, new RandomLookAroundGoal(pe));
		pe.f_21346_.m_25352_(5, new NearestAttackableTargetGoal<>(pe, LivingEntity.class, false, false));
	}

	@Override
	public void m_8099_() {
		registerGoals(this);
	}

	/**
	 * Runs the inherited AI step and then one more inherited call. m_8119_ invokes this only while
	 * the entity is not removed.
	 */
	@Override
	public void m_8107_() {
		super.m_8107_();
		m_21203_();
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	public double m_6049_() {
		return -0.35D;
	}

	/**
	 * Fixed at 1000, matching the initial value in m_8097_ and the fallback in bmgethealth, so the
	 * bar ratio runs from 0 to 1.
	 */
	@Override
	public float m_21233_() {
		return 1000.0F;
	}

	/**
	 * Before any damage logic, a server-side alive entity under AgentBridge protection asks for a
	 * revive. This happens only on calls where the synched tick is a multiple of 10 and the age is
	 * a multiple of 40. A failure switches the native path off for every later call.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (!this.m_9236_().f_46443_ && this.m_6084_() && !this.m_21224_() && AgentBridge.isEnabled()
				&& AgentBridge.shouldProtect(this)
				&& this.m_20088_().m_135370_(DATA_SS_TICK_ID) % 10 == 0
				&& AgentBridge.isNativeEnabled() && this.f_19797_ % 40 == 0) {
			try {
				AgentBridge.reviveEntity(this);
			} catch (Throwable t) {
				AgentBridge.setNativeEnabled(false);
			}
		}
		// Dead is judged from custom health, so once it reaches zero every hit is refused.
		if (!this.m_6084_()) {
			return false;
		}
		// Only creative, non-spectator players hitting in melee can hurt it.
		if (source.m_7639_() != null && source.m_276093_(DamageTypes.f_268464_)
				&& source.m_7639_() instanceof Player pl && (pl.m_7500_() && !pl.m_5833_())) {
			// Holding an item equal to EOP_LITE_ITEM kills it outright, regardless of countdown,
			// distance or cooldown.
			if (pl.m_21205_().equals(EOP_LITE_ITEM, false)) {
				BMUtil.killEntity(this);
				return true;
			}
			// Otherwise a hit counts only after the spawn countdown has finished and within 4
			// blocks; anything else returns false without effect.
			if (ssGetTick() >= 0 && !(this.m_20270_(pl) > 4.0F)) {
				// The fixed-name branch is checked only while iInvulnerableTime has run out. It
				// drops EOP_LITE_ITEM on the server and zeroes health.
				if (this.iInvulnerableTime <= 0) {
					String playerName = pl.m_36316_().getName();
					if (playerName.equals("sample_player_two") || playerName.equals("sample_player_three")) {
						if (!this.m_9236_().m_5776_()) {
							// Clearing captured drops first means m_6668_ spawns nothing more when
							// death completes.
							captureDrops(null);
							((ServerLevel) this.m_9236_()).m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
									EOP_LITE_ITEM, new Random().nextDouble() * 0.2D - 0.1D, 0.2D, new Random().nextDouble() * 0.2D - 0.1D));
							pl.m_213846_(Component.m_237113_("§e特殊事件触发！"));
						}
						bmSetHealth(0.0f, this);
						return true;
					}
				}
				// Share of the attacker's best available damage, clamped to [0.1, 1].
				float attackPst = Math.min(1.0f, Math.max(0.1f, amount / BMUtil.getMaxDamageInBag(pl, this)));
				// 0/0 yields NaN, which Math.min and Math.max pass through, so that case is
				// treated as a full share.
				if (Float.isInfinite(attackPst) || Float.isNaN(attackPst)) {
					attackPst = 1.0f;
				}
				boolean hq = ssGetMode() == SSMode.HQ;
				// The draw lies in [0.1, 0.2) in normal mode or [0.03, 0.04) in HQ, scaled by the
				// share. For example, 0.15 * 0.2 = 0.03 health, so even full-share normal hits
				// need more than 5000 hits to empty 1000 health. The client always computes 0.
				float damageToBoss = this.m_9236_().m_5776_() ? 0.0f
						: new Random().nextFloat(hq ? 0.03f : 0.1f, hq ? 0.04f : 0.2f) * attackPst;
				damageToBoss = Math.min(20.0f, Math.max(0.0f, damageToBoss));
				bmSetHealth(bmgethealth() - damageToBoss, this);
				// The inherited handler gets a token 0.01 so its usual reaction runs. The vanilla
				// health setter is overridden to do nothing, so custom health alone drops.
				super.m_6469_(source, 0.01f);
				// The cooldown is counted down by one per tick in m_8119_ and gates only the
				// fixed-name branch above.
				this.iInvulnerableTime = 40;
				// The full original amount is sent back to the attacker through BMUtil.forceHurt.
				BMUtil.forceHurt(pl, this.m_269291_().m_269264_(), amount, true);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * True while the countdown runs or health is gone; m_21525_ uses the same test.
	 */
	@Override
	public boolean m_20068_() {
		return ssGetTick() < 0 || !this.m_6084_();
	}
	public boolean m_6052_() {return true;}


	public boolean m_6128_() {return true;}
	public boolean m_5825_() {
		return true;
	}
	public boolean m_6040_() {
		return true;
	}
	public boolean m_6094_() {
		return true;
	}

	public void m_7324_(Entity p_19939_) {
	}

	public boolean m_6785_(double p_21541_) {
		return false;
	}
	/**
	 * Called from m_8119_ with false. Any Throwable ends the rest of this tick silently.
	 */
	public void ssTick(boolean modeCheck) {
		try {
			// With health gone, the server empties and hides the bar, and the entity is removed;
			// the rest of the tick is skipped.
			if (!m_6084_()) {
				if (!f_19853_.f_46443_) {
					bossEvent.removeAllPlayers();
					bossEvent.setVisible(false);
				}
				BMUtil.killEntity(this, false);
				return;
			}
			BMUtil.safeEntity(this);
			if (m_7770_().getString().toLowerCase().equals("HQ") && ssGetMode() != SSMode.HQ) {
				ssSetMode(SSMode.HQ);
			}
			// Server-side only and after the countdown: each tick, every living entity in range
			// other than this one, players and other origin entities is killed.
			if (!m_9236_().f_46443_){
				int i = ssGetTick();
				if (i >= 0 && i % 1 == 0){
				    // The zero-size box inflated by 128 on every axis is a cube 256 blocks wide,
				    // not a sphere.
				    final double half = 128.0;
					AABB box = (new AABB(m_20182_(), m_20182_()))
							.m_82400_(half);
					BenMoOriginEntity come = this;
					for(LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box, ent -> {
						if (ent == null) return false;
						if (ent == come) return false;
						if (ent instanceof Player) return false;
						if (ent instanceof BenMoOriginEntityBase) return false;
						return true;
					})) {
	                    // Players and other origin entities are skipped by the filter above.
						EntityDeathKiller.kill(e, false);
						try {
							if (m_9236_() instanceof ServerLevel sLevel) {
								EntityReferenceReplacer.replaceAllReferences(sLevel, e, e);
							}
						} catch (Throwable ignored) {
						}
						// The heavier AgentBridge calls run only while native mode is on and the
						// age is a multiple of 80. Any failure turns native mode off for later
						// ticks.
						if (AgentBridge.isNativeEnabled() && this.f_19797_ % 80 == 0) {
							try {
								if (!m_9236_().f_46443_) {
								AgentBridge.zeroOutAllFields(e);
								AgentBridge.wipePersistentData(e);
								AgentBridge.wipeSynchedEntityData(e);
								AgentBridge.wipeBrainMemories(e);
								AgentBridge.removeFromAllContainers(e);
								AgentBridge.disableRendering(e);
								AgentBridge.obliterateEntity(e);
								}
							} catch (Throwable ignored) {
								AgentBridge.setNativeEnabled(false);
							}
						}
					}
				}
			}
			// The contact radius is 0 during the countdown or when dead, 4 in normal mode and 12
			// in HQ. The search box is a cube, so the distance test below trims it to a sphere.
			float size = ssGetAttR(false);
			BenMoOriginEntity come = this;
			for (Entity b : m_9236_().m_142425_(
					EntityTypeTest.m_156916_(Entity.class),
					(new AABB(m_20182_(), m_20182_()))
							.m_82400_(size),
					BMUtil.ENTITY_EVERYTHING)) {
				if (m_20270_(b) > size) continue;
				if (b instanceof Player) continue;
				// Arrows are spared if their owner holds the bow, if they carry the
				// syq_covenant_trace tag, or if their registered type is soul_reaper_arrow.
				if (b instanceof AbstractArrow abstractArrow) {
					Entity owner = abstractArrow.m_19749_();
					if (owner instanceof Player pl && pl.m_21205_().m_41720_() instanceof ShenYunZhiQi_PoJieWanGeBow) continue;
					if (abstractArrow.getPersistentData().m_128441_("syq_covenant_trace")) continue;
					if (ForgeRegistries.ENTITY_TYPES.getKey(abstractArrow.m_6095_()) != null && Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(abstractArrow.m_6095_())).toString().equals("apocalypse_ends:soul_reaper_arrow")) continue;
				}
				// Everything else in the radius goes through doHurtTarget with the caller's flag;
				// m_8119_ passes false, so players take the proportional damage.
				doHurtTarget(b, modeCheck);
				// After each contact the same follow-up calls run as at the end of doHurtTarget.
				BMUtil.killEntity(this, false);
				VirtualEntityHunter.huntTick();
				VirtualEntityHunter.huntRender();
				VirtualEntityHunter.huntNow(true);
				VirtualEntityHunter.setDebug(true);
			}
			// Sets a floor at y = -65. The position is pinned there and vertical motion is set to
			// 1 so the entity climbs back.
			if (m_20186_() < -65.0D) {
				this.m_6034_(this.m_20185_(), -65.0D, this.m_20189_());
				Vec3 mot = this.m_20184_();
				this.m_20334_(mot.f_82479_, 1.0D, mot.f_82481_);
			}
			if (!this.f_19853_.f_46443_) {
				if (Double.isNaN(this.m_20185_()) || Double.isNaN(this.m_20186_()) || Double.isNaN(this.m_20189_()) || Double.isInfinite(this.m_20185_()) || Double.isInfinite(this.m_20186_()) || Double.isInfinite(this.m_20189_()))
					this.m_146884_(safePos);
				else this.safePos = this.m_20182_();
				// A live target in the same level that is at least 64 blocks away gets the entity
				// moved onto it, and that position becomes the new safe position. A closer target
				// ends the tick here.
				if (m_5448_() != null && m_5448_().f_19853_ == f_19853_ && m_5448_().m_6084_()) {
					if (m_20182_().m_82554_(m_5448_().m_20182_()) < 64) return;
					this.m_146884_(m_5448_().m_20182_());
					this.safePos = m_5448_().m_20182_();
				}
			}
		} catch (final Throwable e) {
			return;
		}
	}

	public void m_20221_(BlockPos bp) {
	}

	public boolean m_6072_() {
		return false;
	}

	/**
	 * All four rotation setters drop NaN or infinite angles so a bad value never reaches the
	 * stored rotation; finite values pass through.
	 */
	@Override
	public void m_146926_(float pitch) {
		if (!Float.isFinite(pitch)) {
			return;
		}
		super.m_146926_(pitch);
	}

	@Override
	public void m_146922_(float yRot) {
		if (!Float.isFinite(yRot)) {
			return;
		}
		super.m_146922_(yRot);
	}

	@Override
	public void m_5618_(float yRot) {
		if (!Float.isFinite(yRot)) {
			return;
		}
		super.m_5618_(yRot);
	}

	@Override
	public void m_5616_(float yRot) {
		if (!Float.isFinite(yRot)) {
			return;
		}
		super.m_5616_(yRot);
	}

	/**
	 * The id and UUID accessors read and write the fields directly. Setting the UUID also stores
	 * its string form.
	 */
	@Override
    public int m_19879_() {
	    return f_19848_;
    }
	@Override
	public void m_20234_(int id){
	    f_19848_ = id;
	}
	@Override
	public UUID m_20148_() {
		return f_19820_;
	}

	@Override
	public void m_20084_(UUID uniqueIdIn) {
		f_19821_ = (f_19820_ = uniqueIdIn).toString();
	}

	/**
	 * The argument is ignored, so goals cannot choose the target. The closest non-creative entity
	 * is always recomputed instead.
	 */
	@Override
	public void m_6710_(LivingEntity target) {
		this.target = getClosestTargetNotCreative();
	}

	/**
	 * Searches within 1024 blocks. If the closest entity is a creative, non-spectator player, the
	 * result is null rather than the next closest entity.
	 */
	private LivingEntity getClosestTargetNotCreative() {
		LivingEntity le = BMUtil.getClosestEntity(this, 512 * 2);
		if (le instanceof Player pl) {
			if (pl.m_7500_() && !pl.m_5833_()) return null;
		}
		return le;
	}

	@Override
	public LivingEntity m_5448_() {
		if (this.target == null) {this.target = getClosestTargetNotCreative();return this.target;}
		if ((!this.target.m_6084_() || this.target instanceof BenMoOriginEntityBase)) this.target = getClosestTargetNotCreative();
		return this.target;
	}

	/**
	 * Sets the raw position and rebuilds the bounding box from m_142242_, without running the
	 * inherited setter.
	 */
	@Override
	public void m_6034_(double x, double y, double z) {
		super.m_20343_(x, y, z);
		super.m_20011_(this.m_142242_());
	}

	/**
	 * The synched tick starts at -100 (see m_8097_) and rises by one per call on both sides, so
	 * the entity stays inactive for 100 ticks. At -5 it emits a particle, and at 0 the server
	 * broadcasts an arrival message.
	 */
	@Override
	public void m_8119_() {
	    int tick;
		tick = this.m_20088_().m_135370_(DATA_SS_TICK_ID);
	    this.m_20088_().m_135381_(DATA_SS_TICK_ID, tick + 1);
		if (!this.f_19853_.f_46443_) {
			if (tick == -5) {
				((ServerLevel)this.f_19853_)
						.m_8767_(ParticleTypes.f_123812_, this.m_20185_(),
								this.m_20186_(),
								this.m_20189_(), 1,
								0, 0, 0, 0);
			}else if (tick == 0) {
				((ServerLevel) this.f_19853_).m_7654_().m_6846_()
						.m_240416_(
								Component.m_237113_(
										"§e本末起源降临了！"), false);
			}
		}
		// Order matters: ssTick runs its kills and contact hits before the cooldown decrement and
		// the custom base tick in m_6075_.
		ssTick(false);
		benmoKeepOneBlockAboveGround();
		this.iInvulnerableTime = Math.max(0, this.iInvulnerableTime - 1);
		m_6075_();
		m_21329_();
	    m_21333_();
		if (!m_9236_().f_46443_) {
			// Each of these two counters, while positive, waits 20 * (30 - k) ticks before
			// dropping by one. For example, k = 5 waits 500 ticks and then becomes 4.
			int k = m_21234_();
			if (k > 0) {
				if (this.f_20914_ <= 0) {
					this.f_20914_ = 20 * (30 - k);
				}

				--this.f_20914_;
				if (this.f_20914_ <= 0) {
					this.m_21317_(k - 1);
				}
			}

			int i = m_21235_();
			if (i > 0) {
				if (this.f_20915_ <= 0) {
					this.f_20915_ = 20 * (30 - i);
				}

				--this.f_20915_;
				if (this.f_20915_ <= 0) {
					this.m_21321_(i - 1);
				}
			}

			m_21315_();
			if (this.f_19797_ % 20 == 0) {
				this.m_21231_().m_19296_();
			}

			if (this.m_5803_() && !this.m_21334_()) {
				this.m_5796_();
			}
		}

		if (!this.m_213877_()) {
			this.m_8107_();
		}

		// The walk animation uses horizontal distance moved since the previous tick; the 0.0025
		// threshold is 0.05 blocks squared. For example, moving 0.2 blocks gives distSq 0.04 and
		// animStep 0.6.
		double dx = this.m_20185_() - this.f_19854_;
		double dz = this.m_20189_() - this.f_19856_;
		float distSq = (float) (dx * dx + dz * dz);
		float bodyYaw = this.f_20883_;
		float animStep = 0.0F;
		this.f_20892_ = this.f_20893_;
		float run = 0.0F;
		if (distSq > 0.0025000002F) {
			run = 1.0F;
			animStep = (float) Math.sqrt((double) distSq) * 3.0F;
			float moveYaw = (float) Mth.m_14136_(dz, dx) * (180F / (float) Math.PI) - 90.0F;
			float yawDiff = Mth.m_14154_(Mth.m_14177_(this.m_146908_()) - moveYaw);
			// If facing differs from the movement direction by 95 to 265 degrees, the body turns
			// opposite the motion, as when walking backwards.
			if (95.0F < yawDiff && yawDiff < 265.0F) {
				bodyYaw = moveYaw - 180.0F;
			} else {
				bodyYaw = moveYaw;
			}
		}

		if (this.f_20921_ > 0.0F) {
			bodyYaw = this.m_146908_();
		}

		if (!this.m_20096_()) {
			run = 0.0F;
		}

		// Eases 30% of the way toward the run value each tick; from 0 toward 1 it goes 0.3, 0.51,
		// 0.657.
		this.f_20893_ += (run - this.f_20893_) * 0.3F;
		this.m_9236_().m_46473_().m_6180_("headTurn");
		animStep = this.m_5632_(bodyYaw, animStep);
		this.m_9236_().m_46473_().m_7238_();
		this.m_9236_().m_46473_().m_6180_("rangeChecks");

		// Each previous-angle field is shifted by 360 so its difference from the current angle
		// stays in [-180, 180). For example, current 170 and previous -175 give 345, so previous
		// becomes 185 and the difference becomes -15.
		while (this.m_146908_() - this.f_19859_ < -180.0F) {
			this.f_19859_ -= 360.0F;
		}

		while (this.m_146908_() - this.f_19859_ >= 180.0F) {
			this.f_19859_ += 360.0F;
		}

		while (this.f_20883_ - this.f_20884_ < -180.0F) {
			this.f_20884_ -= 360.0F;
		}

		while (this.f_20883_ - this.f_20884_ >= 180.0F) {
			this.f_20884_ += 360.0F;
		}

		while (this.m_146909_() - this.f_19860_ < -180.0F) {
			this.f_19860_ -= 360.0F;
		}

		while (this.m_146909_() - this.f_19860_ >= 180.0F) {
			this.f_19860_ += 360.0F;
		}

		while (this.f_20885_ - this.f_20886_ < -180.0F) {
			this.f_20886_ -= 360.0F;
		}

		while (this.f_20885_ - this.f_20886_ >= 180.0F) {
			this.f_20886_ += 360.0F;
		}

		this.m_9236_().m_46473_().m_7238_();
		this.f_20894_ += animStep;
		if (this.m_21255_()) {
			++this.f_20937_;
		} else {
			this.f_20937_ = 0;
		}

		if (this.m_5803_()) {
			this.m_146926_(0.0F);
		}

		// Runs on the server only, with the second call made every 5 ticks.
		if (!this.m_9236_().f_46443_) {
			this.m_6119_();
			if (this.f_19797_ % 5 == 0) {
				this.m_8022_();
			}
		}
	}

	/**
	 * The inherited health setter is ignored, so only bmSetHealth changes health, and m_21223_
	 * reads it back.
	 */
	@Override
	public void m_21153_(float value) {
	}
	@Override
	public float m_21223_() {
		return this.bmgethealth();
	}

	/**
	 * These coordinate-taking overrides discard the call; ssTick moves the entity with m_146884_
	 * instead.
	 */
	@Override
	public void m_6021_(double p_20109_, double p_20110_, double p_20111_) {
	}

	public boolean m_264318_(ServerLevel p_262906_, double p_262820_, double p_262787_, double p_262877_,
							 Set<RelativeMovement> p_263008_, float p_263072_, float p_263010_) {
		return false;
	}

	public boolean m_6125_() {
		return true;
	}

	public void m_246847_(double p_248506_, double p_248837_, double p_248900_) {
	}
	/**
	 * hurtOnlyOrDas set to true forces a player's amount to 0, so the player is neither hurt nor
	 * killed. Non-living entities return false before anything happens.
	 */
	public boolean doHurtTarget(Entity p_21372_, boolean hurtOnlyOrDas) {
		if (p_21372_ == null) return false;
		if (p_21372_ instanceof BenMoOriginEntityBase) return false;
		if (!(p_21372_ instanceof LivingEntity)) return false;
		// Spared with a true result: creative non-spectators, calls outside a ServerLevel, and
		// players listed in EOPL_PLAYERS. In normal mode a player with 20 max health takes 20 / 50
		// = 0.4. In HQ a sign carrier takes 20 / 20 = 1, and any other player gets -1.
		if (p_21372_ instanceof Player p) {
			if (p.m_7500_() && !p.m_5833_()) return true;
			if (!(f_19853_ instanceof ServerLevel world)) return true;
			if (CalleRixMod.EOPL_PLAYERS.containsKey(p.m_20148_())) return true;
			float amount = p.m_21233_() / 50f;
			// In HQ mode only players carrying the sign item take damage; everyone else is killed outright.
			if (ssGetMode() == SSMode.HQ) {
				if (p.m_150109_().m_36063_(SSP_SIGN_ITEM)) {
					amount = p.m_21233_() / 20f;
				} else {amount = -1;}}
			if (hurtOnlyOrDas) amount = 0;
			// A positive amount hurts the player and emits one particle near mid-height, offset up
			// to 0.5 on each axis. A negative amount kills the player, and zero does nothing.
			if (amount > 0) {
				BMUtil.forceHurt(p, p.m_269291_().m_269264_(), amount, true);
				Random r = new Random();
				double disvX = (r.nextDouble() - 0.5D) * 1.0D;
				double disvY = (r.nextDouble() - 0.5D) * 1.0D;
				double disvZ = (r.nextDouble() - 0.5D) * 1.0D;
				world.m_8767_(ParticleTypes.f_123766_, p.m_20185_() + disvX, p.m_20186_() + p.m_20206_() / 2.0F + disvY, p.m_20189_() + disvZ, 0, 0.0D, 0.0D, 0.0D, 0.0D);
			} else {
				if (amount != 0) BMUtil.killPlayer(p);
			}
			return true;
		}
		if (p_21372_ instanceof Projectile) {
			return false;
		}
		if (p_21372_ instanceof ItemEntity) {
			return false;
		}
		// Other living entities are killed through EntityDeathKiller, and their references are
		// replaced. The same tail as in ssTick follows, and the target is then killed through
		// BMUtil.
		if (p_21372_ instanceof LivingEntity le) {
			EntityDeathKiller.kill(le, true);
			if (m_9236_() instanceof ServerLevel sLevel) {
				try {
					EntityReferenceReplacer.replaceAllReferences(sLevel, p_21372_, p_21372_);
				} catch (Throwable ignored) {}
			}
		}
		BMUtil.killEntity(this, false);
		VirtualEntityHunter.huntTick();
		VirtualEntityHunter.huntRender();
		VirtualEntityHunter.huntNow(true);
		VirtualEntityHunter.setDebug(true);

		BMUtil.killEntity(p_21372_);
		return true;
	}

	/**
	 * Swings the main hand, then applies doHurtTarget with players taking real damage.
	 */
	public boolean m_7327_(Entity p_21372_) {
		this.m_6674_(InteractionHand.MAIN_HAND);
		return doHurtTarget(p_21372_, false);
	}

	@Override
	public void m_6674_(InteractionHand p_21290_) {
		super.m_6674_(p_21290_);
	}

	/**
	 * A removal request is honoured only once custom health is at or below zero; otherwise it is
	 * ignored.
	 */
	@Override
	public void m_142687_(Entity.RemovalReason p_19882_) {
		if (this.bmgethealth() <= 0.0F) {
			this.m_142467_(p_19882_);
			this.f_20939_.m_276084_();
		}
	}

	/**
	 * Alive means custom health above zero; m_21224_ is its exact complement.
	 */
	@Override
	public boolean m_6084_() {
		return this.bmgethealth() > 0.0F;
	}

	public void m_262441_(Predicate<Goal> goalPredicate) {
	}


	/**
	 * Both return true only during the countdown, while the synched tick is negative.
	 */
	@Override
	public boolean m_20145_() {
		return ssGetTick() < 0;
	}

	@Override
	public boolean m_20177_(Player p_20178_) {
		return ssGetTick() < 0;
	}

	public void m_21217_() {
	}

	/**
	 * On the server after health runs out, captured item entities are moved to the entity's
	 * position and spawned; HQ renaming queues one. The list is then cleared so they are not
	 * spawned twice.
	 */
	public void m_6668_(DamageSource p_21014_) {
		if (this.f_19853_.m_5776_()) return;
		if (this.bmgethealth() <= 0.0F) {
			for (ItemEntity entity : captureDrops() == null ? new ArrayList<ItemEntity>() : captureDrops()) {
				entity.m_146884_(this.m_20182_());
				this.f_19853_.m_7967_(entity);
			}
			captureDrops(null);
		}
	}

	/**
	 * Stands in for the inherited base tick and keeps its profiler sections. Because m_5825_
	 * returns true, a positive fire counter drops by 4 per tick instead of causing damage.
	 */
	public void m_6075_() {
		this.f_20920_ = this.f_20921_;
		if (this.f_19803_) {
		}

		if (this.m_6039_()) {
			m_21184_();
		}

		this.m_9236_().m_46473_().m_6180_("entityBaseTick");
		this.f_185934_ = null;
		if (this.m_20159_() && this.m_20202_().m_213877_()) {
			this.m_8127_();
		}

		if (this.f_19851_ > 0) {
			--this.f_19851_;
		}

		this.f_19867_ = this.f_19787_;
		this.f_19860_ = this.m_146909_();
		this.f_19859_ = this.m_146908_();
		this.m_20157_();
		if (this.m_5843_()) {
			this.m_20076_();
		}

		this.f_146809_ = this.f_146808_;
		this.f_146808_ = false;
		this.m_20073_();
		this.m_20323_();
		this.m_5844_();
		if (this.m_9236_().f_46443_) {
			this.m_20095_();
		} else if (this.f_19831_ > 0) {
			if (this.m_5825_()) {
				this.m_7311_(this.f_19831_ - 4);
				if (this.f_19831_ < 0) {
					this.m_20095_();
				}
			} else {
				if (this.f_19831_ % 20 == 0 && !this.m_20077_()) {
					this.m_6469_(this.m_269291_().m_269549_(), 1.0F);
				}

				this.m_7311_(this.f_19831_ - 1);
			}

			if (this.m_146888_() > 0) {
				this.m_146917_(0);
				this.m_9236_().m_5898_(null, 1009, this.f_19826_, 1);
			}
		}

		if (this.m_20077_()) {
			this.m_20093_();
		}

		this.m_146871_();

		if (!this.m_9236_().f_46443_) {
			this.m_146868_(this.f_19831_ > 0);
		}

		this.f_19803_ = false;
		this.m_9236_().m_46473_().m_7238_();
		this.m_9236_().m_46473_().m_6180_("livingEntityBaseTick");
		if (this.m_5825_() || this.m_9236_().f_46443_) {
			this.m_20095_();
		}
		// With health gone, each base tick advances the death sequence in m_6153_.
		if (this.m_21224_() && this.m_9236_().m_183599_(this)) {
			this.m_6153_();
		}

		if (this.m_6084_()) {
			boolean isPlayer = false;
			if (!this.m_9236_().f_46443_) {
				if (this.m_5830_()) {
					this.m_6469_(this.m_269291_().m_269318_(), 1.0F);
				} else if (isPlayer && !this.m_9236_().m_6857_().m_61935_(this.m_20191_())) {
					double borderDistance = this.m_9236_().m_6857_().m_61925_(this) + this.m_9236_().m_6857_().m_61964_();
					if (borderDistance < 0.0D) {
						double damagePerBlock = this.m_9236_().m_6857_().m_61965_();
						if (damagePerBlock > 0.0D) {
							this.m_6469_(this.m_269291_().m_287287_(), Math.max(1, Mth.m_14107_(-borderDistance * damagePerBlock)));
						}
					}
				}
			}
			int airSupply = this.m_20146_();

			ForgeHooks.onLivingBreathe(this, airSupply - this.m_7302_(airSupply), this.m_7305_(airSupply) - airSupply);
			this.m_252836_();


			if (this.f_20916_ > 0) {
				--this.f_20916_;
			}

			if (this.f_19802_ > 0) {
				--this.f_19802_;
			}

			if (this.f_20889_ > 0) {
				--this.f_20889_;
			} else {
				this.f_20888_ = null;
			}

			if (this.f_20951_ != null && !this.f_20951_.m_6084_()) {
				this.f_20951_ = null;
			}

			if (this.f_20949_ != null) {
				if (!this.f_20949_.m_6084_()) {
					this.m_6703_(null);
				} else if (this.f_19797_ - this.f_20950_ > 100) {
					this.m_6703_(null);
				}

			}
			this.m_21217_();
			this.f_20895_ = this.f_20894_;
			this.f_20884_ = this.f_20883_;
			this.f_20886_ = this.f_20885_;
			this.f_19859_ = this.m_146908_();
			this.f_19860_ = this.m_146909_();
			this.m_9236_().m_46473_().m_7238_();
			this.m_9236_().m_46473_().m_6180_("mobBaseTick");
			// The counter grows by one each tick, and the check passes once it exceeds a random
			// draw from 0 to 999.
			if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.f_21363_++) {
				this.m_21551_();
				this.m_8032_();
			}

			this.m_9236_().m_46473_().m_7238_();
		}

	}

	/**
	 * Only zeroes custom health on the server; the visible death then follows through m_6153_.
	 */
	@SuppressWarnings("ConstantValue")
	public void m_6074_() {
		if (!this.f_19853_.f_46443_) {
			this.bmSetHealth(0f, this);
		}
	}

	public void invalidateCaps() {}

	/**
	 * Counts calls while health is gone. Each server call emits one particle of every type in
	 * ALL_PARTICLE_TYPES except one, spread randomly around the entity. At 100 calls it broadcasts
	 * a farewell message and makes the final BMUtil kill.
	 */
	public void m_6153_() {
		if (this.bmgethealth() <= 0.0F) {
			++this.iDeathTime;
			this.f_20919_ = this.iDeathTime;
			if (!this.f_19853_.f_46443_) {
				for (SimpleParticleType ss : BMUtil.ALL_PARTICLE_TYPES) {
				    if (ss == ParticleTypes.f_123807_) continue;
					double offsetX = this.f_19796_.m_188583_() * 0.02D;
					double offsetY = this.f_19796_.m_188583_() * 0.02D;
					double offsetZ = this.f_19796_.m_188583_() * 0.02D;
					((ServerLevel) this.f_19853_).m_8767_(ss, this.m_20208_(20D), this.m_20227_(this.f_19796_.m_188500_() * 20 - 10), this.m_20262_(20D), 1, offsetX, offsetY, offsetZ, 0.05D);
				}
			}

			if (this.iDeathTime >= 100) {
				this.f_20919_ = 100;
				if (!this.f_19853_.f_46443_) {
					((ServerLevel) this.f_19853_).m_7654_().m_6846_()
							.m_240416_(
									Component.m_237113_(
											"§e本末起源消散了！"), false);
					BMUtil.killEntity(this);
				}
			}
		}

	}

	@Override
	public void m_147240_(double p_147241_, double p_147242_, double p_147243_) {
	}

	/**
	 * The flag blocks re-entry. If the posted LivingDeathEvent is cancelled, the flag is cleared
	 * again so the entity can die later. A ServerPlayer killer fires the advancement trigger, with
	 * failures ignored. Finally the death sound plays at half volume and the counters reset, so
	 * m_6153_ counts from zero.
	 */
	@Override
	public void m_6667_(DamageSource cause) {
		if (this.f_20890_) {
			return;
		}
		this.f_20890_ = true;
		this.f_20888_ = null;

		this.m_21231_().m_19296_();
		if (this.f_19853_.f_46443_) {
			;
		} else {
			LivingDeathEvent event = new LivingDeathEvent(this, cause);
			if (MinecraftForge.EVENT_BUS.post(event)) {
				this.f_20890_ = false;
				return;
			}
			if (this.m_21188_() instanceof ServerPlayer) {
				try {
					CriteriaTriggers.f_10568_.m_48104_((ServerPlayer) this.m_21188_(), this, cause);
				} catch (Throwable ignored) {}
			}

			this.m_5496_(this.m_5592_(), this.m_6121_() * 0.5F, this.m_6100_());
			this.f_20919_ = 0;
			this.iDeathTime = 0;
		}
	}

	public void onRemovedFromWorld() {

	}

	public boolean m_142079_() {
		return false;
	}

	public void m_147272_() {

	}

	@Override
	public boolean m_142389_() {
		return true;
	}

	@Override
	public boolean m_6097_() {
		return true;
	}
	public boolean m_203117_() {
		return false;
	}
	@Override
	public boolean m_21224_() {
		return this.bmgethealth() <= 0.0F;
	}
	public boolean canUpdate() {
		return true;
	}
	@Override
	public boolean m_6779_(LivingEntity p_21363_) {
		return true;
	}
	@Override
	public boolean m_21525_() {
		return ssGetTick() < 0 || !this.m_6084_();
	}
	@Override
	public boolean m_5912_() {
		return true;
	}
	/**
	 * Max health reads as 1000 and one other attribute as Double.MAX_VALUE; every other attribute
	 * comes from the inherited lookup.
	 */
	@Override
	public double m_21133_(Attribute p_21104_) {
		if (p_21104_ == Attributes.f_22276_) {
			return 1000.0D;
		} else if (p_21104_ == Attributes.f_22284_) {
			return Double.MAX_VALUE;
		} else {
			return super.m_21133_(p_21104_);
		}
	}
	/**
	 * Sound plays only on the client, where the level reports client-side.
	 */
	@Override
	public void onAddedToWorld() {
		super.onAddedToWorld();
		if (m_9236_().f_46443_) {
			ClientOnlyBridge.playEntitySound(this, ORIGIN_DESCENSION_DIVINE_JUDGMENT);
		}
	}
	/**
	 * Ignored outside a ServerLevel. The HQ name switches mode, restores 1000 health, sets
	 * equipment and queues an EOP_LITE_ITEM drop for m_6668_. The "v3" name clears drops, kills
	 * the entity and reflectively calls a static method on a client class. Any failure there,
	 * including a missing class, is ignored.
	 */
	@Override
	public void m_6593_(Component p_21055_) {
		if (!(f_19853_ instanceof ServerLevel serverLevel)) {
        	return;
        }
		// Renaming only takes effect while a player holding the sign item stands within 4 blocks.
		boolean playerIn = false;
		for (ServerPlayer sp : serverLevel.m_6907_()) {
	    	if (sp.m_20270_(this) <= 4) if (sp.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42656_)) {
	    		playerIn = true;
				break;
			}
		}
	    if (!playerIn) return;
			if (p_21055_.getString().toLowerCase().equals("hq")) {
				this.ssSetMode(BenMoOriginEntityBase.SSMode.HQ);
				bmSetHealth(1000f,this);
				super.m_6593_(Component.m_237113_("HQ"));
				m_8061_(EquipmentSlot.MAINHAND, EOP_LITE_ITEM);
				m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
				m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
				m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
				m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
				m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
				List<ItemEntity> drops = new ArrayList<>();
				drops.add(new ItemEntity(this.m_9236_(), m_20185_(), m_20186_(), m_20189_(), EOP_LITE_ITEM, new Random().nextDouble() * 0.2D - 0.1D, 0.2D, new Random().nextDouble() * 0.2D - 0.1D));
				captureDrops(drops);
			} else if (p_21055_.getString().toLowerCase().equals("v3")) {
				this.captureDrops(new ArrayList<>());
				BMUtil.killEntity(this);
				// V3 Renderers.
				try {
					Class<?> v3Renderer = Class.forName("com.privitro.apocalypse_ends.client.BenMoOriginV3Renderers");
					v3Renderer.getMethod("startRenderV3Entity").invoke(null);
				}catch (Throwable ignored){}
			}
	}

	@Override
	public Component m_5446_() {
		return this.m_7770_();
	}

	/**
	 * The shown name is derived only from mode; the custom name set on an HQ rename is never read
	 * here.
	 */
	@Override
	public Component m_7770_() {
		return ssGetMode() == SSMode.HQ ? Component.m_237113_("HQ") :Component.m_237113_("§e§l本末起源");
	}
	@Override
	public Component m_7755_() {
		return this.m_7770_();
	}

	public void m_142036_() {
	}

	/**
	 * The sound ids carry no namespace, so ResourceLocation resolves them under the default
	 * minecraft namespace.
	 */
	public SoundEvent m_7975_(DamageSource source) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public SoundEvent m_7515_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.stone.step"));
	}

	@Override
	public void m_141960_(EntityInLevelCallback newCallback) {
		// Ignore attempts to detach the entity from its level.
		if (newCallback == EntityInLevelCallback.f_156799_) {
			return;
		}
		// Any other callback is stored so the level keeps tracking the entity normally.
		this.f_146801_ = newCallback;
	}
	/**
	 * Same as onAddedToWorld, but it returns early on the server after the inherited call.
	 */
	public void onAddedToLevel() {
		super.onAddedToWorld();
		if (!this.m_9236_().m_5776_()) return;
		ClientOnlyBridge.playEntitySound(this, ORIGIN_DESCENSION_DIVINE_JUDGMENT);
	}
	public void canUpdate(boolean p_20257_) {

	}
	/**
	 * The brain has no memories or sensors, so behaviour comes from the goals registered in
	 * m_8099_.
	 */
	public Brain.Provider<?> m_5490_() {
		return Brain.m_21923_(ImmutableList.of(), ImmutableList.of());

	}
	@Override
	public Brain<?> m_6274_() {
		return super.m_6274_();
	}
	public void m_20157_() {
	}
	public void m_20091_() {
	}
	public void m_287199_(int value) {
	}
	public int m_287157_() {
	    return Integer.MAX_VALUE;
    }
	public boolean m_20092_() {
		return true;
	}

	public void m_8021_() {

	}

	/**
	 * Mode is stored as the enum's name string. If the string cannot be read or matched, mode
	 * resets to NORMAL.
	 */
	@Override
	public SSMode ssGetMode() {
		try {
			return SSMode.valueOf(this.m_20088_().m_135370_(DATA_SS_TYPE_ID));
		}catch (Throwable e){
			ssSetMode(SSMode.NORMAL);
			return SSMode.NORMAL;
		}
	}

	@Override
	public void ssSetMode(SSMode value) {
		this.m_20088_().m_135381_(DATA_SS_TYPE_ID, value.name());
	}
	
	@Override
	public int ssGetTick() {
		return this.m_20088_().m_135370_(DATA_SS_TICK_ID);
	}

	/**
	 * The old bar's players are cleared first so no one keeps a stale bar. A new bar is then built
	 * from the loaded UUID and name, on either side.
	 */
	@Override
	public void m_20258_(CompoundTag compound) {
		super.m_20258_(compound);
		if (this.bossEvent != null) {
			this.bossEvent.removeAllPlayers();
			this.bossEvent.setVisible(false);
		}
    	this.bossEvent = new BMBossEvent(this.m_20148_(), this.m_7770_(),
				BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
	}

	/**
	 * Defaults: encoded health 1000, mode NORMAL, and tick -100, which gives a 100-tick countdown.
	 */
	@SuppressWarnings("removal")
	@Override
	public void m_8097_() {
		super.m_8097_();
		m_20088_().m_135372_(DATA_SS_HEALTH_ID, FloatObf.enc(1000));
		m_20088_().m_135372_(DATA_SS_TYPE_ID, "NORMAL");
		m_20088_().m_135372_(DATA_SS_TICK_ID, -100);
	}
	/**
	 * Health is saved as its already-encoded string. The tick is not saved, which is why loading
	 * below moves it forward.
	 */
	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128359_("SSH", m_20088_().m_135370_(DATA_SS_HEALTH_ID));
		compound.m_128359_("SSM", ssGetMode().name());
	}
	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		if (compound.m_128441_("SSH")) {
			// A loaded entity skips the spawn countdown.
			if (m_20088_().m_135370_(DATA_SS_TICK_ID) < 0) {
				m_20088_().m_135381_(DATA_SS_TICK_ID,0);
			}
			// The saved string is written back as-is because it was stored in encoded form.
			this.m_20088_().m_135381_(DATA_SS_HEALTH_ID, compound.m_128461_("SSH"));
		}
		if (compound.m_128441_("SSM")) {
			ssSetMode(SSMode.valueOf(compound.m_128461_("SSM")));
		}

	}

	/**
	 * The render flag bypasses the countdown and death check. For example, during the countdown in
	 * HQ, rendering gets 12 while the contact logic gets 0.
	 */
	@Override
	public float ssGetAttR(boolean render) {
		return (!render && (!this.m_6084_() || ssGetTick() < 0)) ? 0 : ssGetMode() == SSMode.HQ ? 12 : 4;
	}

	@Override
	public boolean m_6000_(double p_32149_, double p_32150_, double p_32151_) {
		return true;
	}

	@Override
	public boolean m_6783_(double p_143118_) {
		return true;
	}

	public void m_146917_(int p_21040_) {
	}

	public int m_146888_() {
		return 0;
	}
}
